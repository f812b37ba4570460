/*
 * Shows one Weibo item passed in the launching intent. It fills the included viewMine layout with
 * avatar, name, time, highlighted text, place and counters, and adds one tappable thumbnail per
 * picture URL. Tapping a thumbnail runs zoomImageFromThumb, which loads that picture into
 * ivBigImage, records the thumbnail's bounds in startBounds, grows the image from there and fades
 * in viewTBack. Tapping the big image, or pressing back while it is visible, runs disMissBigImage,
 * which shrinks it back toward startBounds. Both check the shared mCurrentAnimator and return
 * early while the other's AnimatorSet is still running.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Point
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.mvp.EmptyContract
import cc.syrenex.qbg.bossqbg.mvp.EmptyPresenter
import cc.syrenex.qbg.bossqbg.ui.BaseActivity
import cc.syrenex.qbg.bossqbg.ui.screen.yuqing.Weibo
import cc.syrenex.qbg.bossqbg.ui.view.StatusBarUtil
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.dp

import kotlinx.android.synthetic.main.ac_weibo_detail.*

import javax.inject.Inject

class WeiboDetailActivity : BaseActivity<EmptyContract.View, EmptyContract.Presenter>(), EmptyContract.View {


    /**
     * Holds the zoom or dismiss AnimatorSet after it starts; each set's end listener resets it to
     * null, so a new request is accepted only once the previous set has finished.
     */
    private var mCurrentAnimator: Animator? = null

    /**
     * Reads the lateinit mPresenter, so a call before injectDependencies has run throws.
     */
    override fun initPresenter(): EmptyContract.Presenter {
        return mPresenter
    }

    @Inject
    lateinit var mPresenter: EmptyPresenter

    @Inject
    lateinit var inf: LayoutInflater


    override fun injectDependencies() {
        activityComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_weibo_detail)
        StatusBarUtil.setColor(this, color(this, R.color.mainGreen))
        ivBack.setOnClickListener { finish() }

        // One LayoutParams is used for every thumbnail: 60 dp wide, the row's full height, and a
        // 10 dp gap on the right.
        val picLp = LinearLayout.LayoutParams(dp(this, 60), LinearLayout.LayoutParams.MATCH_PARENT)
        picLp.rightMargin = dp(this, 10)

        // The item is read as a Parcelable from the "weibo" extra of the launching intent.
        val item = intent.getParcelableExtra<Weibo>("weibo")

        GlideUtil.loadCircle(mActivity, item.userPic, viewMine.findViewById(R.id.ivHeader))
        viewMine.findViewById<TextView>(R.id.tvName).text = item.userName
        viewMine.findViewById<TextView>(R.id.tvTime).text = item.time
        // A null or empty comment is replaced by a fixed placeholder, so t is non-null from here
        // on and the later t!! cannot throw.
        val t: String? = if (item.comment.isNullOrEmpty()) "暂无评论" else item.comment
        val span = SpannableString(t)
        // Each non-empty keyword is coloured and bolded only at its first occurrence, because
        // indexOf returns the first match. For example, keyword "ab" in "xabyab" gets spans over
        // indices 1 to 3 only.
        if (!item.keyWord.isNullOrEmpty()) {
            item.keyWord.forEach {
                if (!it.isNullOrEmpty()) {
                    if (t!!.contains(it!!)) {
                        val pos = t.indexOf(it)
                        if (pos != -1) {
                            span.setSpan(ForegroundColorSpan(color(mActivity, R.color.mainGreen)), pos, pos + it.length,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            span.setSpan(StyleSpan(Typeface.BOLD), pos, pos + it.length,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                    }
                }
            }
        }
        viewMine.findViewById<TextView>(R.id.tvContent).text = span
        // Lifts any line limit so the whole text is shown.
        viewMine.findViewById<TextView>(R.id.tvContent).maxLines = Integer.MAX_VALUE
        viewMine.findViewById<TextView>(R.id.tvPlace).text = item.shop
        // The share, comment and like counters are looked up inside the mParent child rather than
        // directly in viewMine.
        viewMine.findViewById<View>(R.id.mParent).findViewById<TextView>(R.id.tvShare).text = item.forwardNum
        viewMine.findViewById<View>(R.id.mParent).findViewById<TextView>(R.id.tvComment).text = item.commentsNum
        viewMine.findViewById<View>(R.id.mParent).findViewById<TextView>(R.id.tvGood).text = item.goodNum

        // When there are no picture URLs, the scroll row is hidden and no thumbnails are built.
        val hasPics = !item.commentPic.isEmpty()
        viewMine.findViewById<HorizontalScrollView>(R.id.hsvPics).visibility = if (hasPics) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (hasPics) {
            // Clearing first keeps the row at exactly one ImageView per URL.
            viewMine.findViewById<LinearLayout>(R.id.llPicContent).removeAllViews()
            item.commentPic.forEach {
                val image = ImageView(mActivity)
                // The URL is captured here because, inside the click lambda below, it refers to
                // the clicked View instead.
                val url = it
                GlideUtil.load(mActivity, it, image)
                viewMine.findViewById<LinearLayout>(R.id.llPicContent).addView(image, picLp)
                image.setOnClickListener {
                    zoomImageFromThumb(image, url)
                }
            }
        }
        ivBigImage.setOnClickListener {
            disMissBigImage()
        }
    }

    internal fun zoomImageFromThumb(thumbView: View, url: String) {
        // If an animation is still running, ignore this request.
        if (mCurrentAnimator?.isRunning ?: false) {
            return
        }

        // Load the high-resolution "zoomed-in" image.
        val expandedImageView = findViewById<ImageView>(R.id.ivBigImage)
        GlideUtil.loadNoTransforms(mActivity, url, expandedImageView)

        // Calculate the starting and ending bounds for the zoomed-in image.
        startBounds = Rect()
        val finalBounds = Rect()
        val globalOffset = Point()

        // Both rects start in window coordinates. Shifting them by the content view's offset makes
        // them relative to the content FrameLayout, matching the X and Y values animated below.
        // For example, a thumbnail at global (40, 300) with offset (0, 75) starts at (40, 225).
        thumbView.getGlobalVisibleRect(startBounds)
        findViewById<FrameLayout>(android.R.id.content).getGlobalVisibleRect(finalBounds, globalOffset)
        startBounds.offset(-globalOffset.x, -globalOffset.y)
        finalBounds.offset(-globalOffset.x, -globalOffset.y)

        val startScale: Float
        // Both ratios use integer division. For example, 1080x1845 content gives 0 and a 60x60
        // thumbnail gives 1, which takes the else branch.
        if (finalBounds.width() / finalBounds.height() > startBounds.width() / startBounds.height()) {
            // Extend start bounds horizontally
            startScale = 0f
            val startWidth = startScale * finalBounds.width()
            val deltaWidth = (startWidth - startBounds.width()) / 2
            startBounds.left -= deltaWidth.toInt()
            startBounds.right += deltaWidth.toInt()
        } else {
            // Extend start bounds vertically
            startScale = 0f
            // With startScale 0, deltaHeight is minus half the thumbnail height, so a 60-px-tall
            // rect moves top down 30 and bottom up 30. This collapses it to a zero-height line
            // across the thumbnail's middle, where the image starts.
            val startHeight = startScale * finalBounds.height()
            val deltaHeight = (startHeight - startBounds.height()) / 2
            startBounds.top -= deltaHeight.toInt()
            startBounds.bottom += deltaHeight.toInt()
        }

        // The backdrop fade runs alongside the zoom but is not stored in mCurrentAnimator. It is
        // made visible when the fade starts, so the rising alpha can be seen.
        val alphAnim = ObjectAnimator.ofFloat(viewTBack, View.ALPHA, 0f, 1f)
        alphAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                viewTBack.visibility = View.VISIBLE
            }
        })
        alphAnim.duration = 200L
        alphAnim.start()

        // Show the zoomed-in view. When the animation begins, it will
        // position the zoomed-in view in the place of the thumbnail.
        expandedImageView.visibility = View.VISIBLE

        // Set the pivot point for SCALE_X and SCALE_Y transformations
        // to the top-left corner of the zoomed-in view (the default
        // is the center of the view).
        expandedImageView.pivotX = 0f
        expandedImageView.pivotY = 0f

        // Construct and run the parallel animation of the four translation and
        // scale properties (X, Y, SCALE_X, and SCALE_Y).
        val set = AnimatorSet()
        // With the pivot at the top-left corner, moving X and Y to finalBounds' corner while
        // scaling to 1 leaves the image covering the content area when the set ends.
        set.play(ObjectAnimator.ofFloat(expandedImageView, View.X,
                startBounds.left.toFloat(), finalBounds.left.toFloat()))
                .with(ObjectAnimator.ofFloat(expandedImageView, View.Y,
                        startBounds.top.toFloat(), finalBounds.top.toFloat()))
                .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_X,
                        startScale, 1f))
                .with(ObjectAnimator.ofFloat(expandedImageView,
                        View.SCALE_Y, startScale, 1f))
        set.duration = 200L
        set.interpolator = DecelerateInterpolator()
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                mCurrentAnimator = null
            }
        })
        set.start()
        mCurrentAnimator = set
    }

    /**
     * Single-value ofFloat animators start from each property's current value, so the image
     * shrinks from wherever it is to scale 0 at startBounds' top-left corner. The backdrop fades
     * out at the same time.
     */
    private fun disMissBigImage() {
        if (mCurrentAnimator?.isRunning ?: false) {
            return
        }
        val set = AnimatorSet()
        set.play(ObjectAnimator.ofFloat(ivBigImage, View.X, startBounds.left.toFloat()))
                .with(ObjectAnimator.ofFloat(ivBigImage, View.Y, startBounds.top.toFloat()))
                .with(ObjectAnimator.ofFloat(ivBigImage, View.SCALE_X, 0f))
                .with(ObjectAnimator.ofFloat(ivBigImage,
                        View.SCALE_Y, 0f))
        set.duration = 200L
        set.interpolator = DecelerateInterpolator()
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Hiding at the end means onBackPressed no longer sees the big image as visible
                // and falls through to finishing the activity.
                ivBigImage.visibility = View.GONE
                mCurrentAnimator = null
            }
        })
        val alphAnim = ObjectAnimator.ofFloat(viewTBack, View.ALPHA, 1f, 0f)
        alphAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                viewTBack.visibility = View.GONE
            }
        })
        alphAnim.duration = 200L
        alphAnim.start()

        set.start()
        mCurrentAnimator = set

    }

    /**
     * Visibility is set before the zoom starts, so a back press during the zoom reaches
     * disMissBigImage, which returns early. The press is then consumed with no effect.
     */
    override fun onBackPressed() {
        if (ivBigImage.visibility == View.VISIBLE) {
            disMissBigImage()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Only zoomImageFromThumb assigns this, and disMissBigImage reads it. Being lateinit, a read
     * before any zoom throws.
     */
    private lateinit var startBounds: Rect

}
