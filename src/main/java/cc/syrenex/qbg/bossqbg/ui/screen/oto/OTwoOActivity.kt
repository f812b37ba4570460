/*
 * Shows a two-page pager whose page 0 is a statistics fragment and page 1 a comment fragment, both
 * built from intent extras with fallback defaults. The header tabs and arrows follow the selected
 * page. Image taps in the comment fragment come back through a listener and are zoomed from the
 * thumbnail's bounds to the full content area over a fading backdrop; tapping the big image or
 * pressing back reverses this. The zoom and dismiss animations share mCurrentAnimator as a guard,
 * and dismiss reuses the startBounds that zoom computed, so a zoom must happen before any dismiss.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.oto

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.mvp.EmptyContract
import cc.syrenex.qbg.bossqbg.mvp.EmptyPresenter
import cc.syrenex.qbg.bossqbg.ui.BaseActivity
import cc.syrenex.qbg.bossqbg.ui.view.StatusBarUtil
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.toColor

import com.example.kotlin.zsj.kotlindemo.util.addOnPageChangeListener

import javax.inject.Inject

import kotlinx.android.synthetic.main.ac_oto.*

import org.joda.time.DateTime

class OTwoOActivity : BaseActivity<EmptyContract.View, EmptyContract.Presenter>(),
    EmptyContract.View {
    /**
     * initPresenter returns the lateinit mPresenter, which only this injection sets, so injection
     * has to run before initPresenter is called.
     */
    override fun injectDependencies() {
        activityComponent.inject(this)
    }

    @Inject
    lateinit var mPresenter: EmptyPresenter
    override fun initPresenter(): EmptyPresenter {
        return mPresenter
    }

    /**
     * Holds whichever zoom-in or zoom-out set is running and is reset to null when that set ends;
     * both animation methods return early while it is running, so taps during a 200 ms transition
     * are ignored.
     */
    private var mCurrentAnimator: Animator? = null
    /**
     * Thumbnail rectangle in content-relative coordinates, collapsed to a zero-width or
     * zero-height line; written by zoomImageFromThumb and read by disMissBigImage as the target to
     * shrink back to.
     */
    private lateinit var startBounds: Rect
    /**
     * Kept as a field so its imageClick listener can be set after the fragment is created.
     */
    lateinit var commentFragment: OTwoOCommentFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_oto)
        StatusBarUtil.setColor(this, color(this, R.color.mainGreen))

        ivBack.setOnClickListener { finish() }
        val d = ContextCompat.getDrawable(this, R.mipmap.arrow_white_top)
        ivArrowLeft.setImageDrawable(d.toColor(Color.WHITE))
        ivArrowRight.setImageDrawable(d.toColor(Color.WHITE))
        tvTopRight.isSelected = true
        val fList = ArrayList<Fragment>()
        // A missing star extra becomes "0", and "3" is mapped to "-1"; any other value passes
        // through unchanged.
        var star: String? = intent.getStringExtra("star")
        if (star == null) {
            star = "0"
        }
        if (star == "3") {
            star = "-1"
        }
        var startTime: String? = intent.getStringExtra("startTime")
        if (startTime == null) {
            // With no extras, the range runs from six days before now to now, and both ends use
            // the same toParamsFormart formatting.
            startTime = DateTime.now().minusDays(6).toParamsFormart()
        }
        var endTime: String? = intent.getStringExtra("endTime")
        if (endTime == null) {
            endTime = DateTime.now().toParamsFormart()
        }
        val sort = intent.getIntExtra("sort", 0)
        val isTwo = intent.getBooleanExtra("isTwo", false)
        val qijin = intent.getBooleanExtra("qijin", false)
        val pingtai = intent.getIntExtra("pingtai", 0)
        var shop: String? = intent.getStringExtra("shop")
        // An absent shop becomes an empty string, so the fragments never receive null here.
        if (shop == null) {
            shop = ""
        }
        val isWaimai = intent.getBooleanExtra("waimai", false)
        // The waimai flag relabels the left tab and is also passed to both fragments.
        if (isWaimai) {
            tvTopLeft.text = "外卖平台"
        }

        commentFragment = OTwoOCommentFragment.newInstance(
            star,
            startTime,
            endTime,
            sort,
            qijin,
            pingtai,
            shop,
            isWaimai
        )
        // The list order fixes the page indexes: 0 is statistics and 1 is comments. The tab
        // clicks, the page listener, toComment and the isTwo choice all rely on these indexes.
        fList.add(ShujuTongjiFragment.newInstance(isWaimai,startTime,endTime,shop))
        fList.add(commentFragment)

        viewPager.adapter = PagerAdapter(fList, supportFragmentManager)
        // Routes image taps inside the comment fragment to the zoom animation of this activity.
        commentFragment.imageClick = object : ImageClickListener {
            override fun OnImageClick(imageView: ImageView, url: String) {
                zoomImageFromThumb(imageView, url)
            }
        }
        ivBigImage.setOnClickListener {
            disMissBigImage()
        }
        tvTopLeft.setOnClickListener { viewPager.currentItem = 1 }
        tvTopRight.setOnClickListener { viewPager.currentItem = 0 }
        // Page 1 shows the left arrow and selects the left tab. Any other page shows the right
        // arrow and selects the right tab, matching the initial selection made on tvTopRight.
        viewPager.addOnPageChangeListener {
            onPageSelected {
                if (it == 1) {
                    ivArrowRight.visibility = View.GONE
                    ivArrowLeft.visibility = View.VISIBLE
                    tvTopLeft.isSelected = true
                    tvTopRight.isSelected = false
                } else {
                    ivArrowRight.visibility = View.VISIBLE
                    ivArrowLeft.visibility = View.GONE
                    tvTopLeft.isSelected = false
                    tvTopRight.isSelected = true
                }
            }
        }
        // isTwo opens on page 0. The default, false, opens on the comment page.
        if (isTwo) {
            viewPager.currentItem = 0
        } else {
            viewPager.currentItem = 1
        }

    }

    private fun zoomImageFromThumb(thumbView: View, url: String) {
        // Ignores a new tap while the zoom or dismiss animation is still running.
        if (mCurrentAnimator?.isRunning == true) return
        val expandedImageView: ImageView = ivBigImage
        GlideUtil.loadNoTransforms(
            mActivity,
            url,
            expandedImageView
        )

        startBounds = Rect()
        val finalBounds = Rect()
        val globalOffset = Point()

        // Both rectangles are shifted by the content view's global offset so they share that
        // view's origin, which is what the X and Y animations expect.
        thumbView.getGlobalVisibleRect(startBounds)
        findViewById<FrameLayout>(android.R.id.content)
            .getGlobalVisibleRect(finalBounds, globalOffset)
        startBounds.offset(-globalOffset.x, -globalOffset.y)
        finalBounds.offset(-globalOffset.x, -globalOffset.y)

        val startScale: Float
        // The aspect-ratio test picks which axis to collapse. Because startScale is 0, the start
        // size is 0 and the delta is minus half the thumbnail's size. For a thumbnail with left
        // 100 and right 300, deltaWidth is -100, giving left 200 and right 200, a zero-width line
        // at its centre.
        if (finalBounds.width().toFloat() / finalBounds.height()
            > startBounds.width().toFloat() / startBounds.height()
        ) {
            // Extend start bounds horizontally
            startScale = 0f
            val startWidth: Float = startScale * finalBounds.width()
            val deltaWidth: Float = (startWidth - startBounds.width()) / 2
            startBounds.left -= deltaWidth.toInt()
            startBounds.right += deltaWidth.toInt()
        } else {
            // Extend start bounds vertically
            startScale = 0f
            // Same collapse vertically: top 50 and bottom 250 both become 150.
            val startHeight: Float = startScale * finalBounds.height()
            val deltaHeight: Float = (startHeight - startBounds.height()) / 2
            startBounds.top -= deltaHeight.toInt()
            startBounds.bottom += deltaHeight.toInt()
        }
        // The backdrop is made visible as its fade-in starts, so it is hidden before the first
        // zoom and after each dismiss.
        val backAnimator = ObjectAnimator.ofFloat(viewTBack, View.ALPHA, 0.0f, 1.0f)
        backAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                viewTBack.visibility = View.VISIBLE
            }
        })
        backAnimator.duration = 200L
        backAnimator.start()
        // Show the zoomed-in view.
        expandedImageView.visibility = View.VISIBLE

        // Set the pivot point for SCALE_X and SCALE_Y transformations
        // to the top-left corner of the zoomed-in view (the default
        // is the center of the view).
        expandedImageView.pivotX = 0f
        expandedImageView.pivotY = 0f

        // Construct and run the parallel animation of the four translation and
        // scale properties (X, Y, SCALE_X, and SCALE_Y).
        val set = AnimatorSet()
        // Moves the top-left corner from the collapsed start to the content origin while scaling
        // from 0 to 1. With the pivot at the top-left, the image grows out of that corner.
        set
            .play(
                ObjectAnimator.ofFloat(
                    expandedImageView, View.X,
                    startBounds.left.toFloat(), finalBounds.left.toFloat()
                )
            )
            .with(
                ObjectAnimator.ofFloat(
                    expandedImageView, View.Y,
                    startBounds.top.toFloat(), finalBounds.top.toFloat()
                )
            )
            .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_X, startScale, 1f))
            .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_Y, startScale, 1f))
        set.duration = 200L
        set.interpolator = DecelerateInterpolator()
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                mCurrentAnimator = null
            }
        })
        set.start()
        // Assigned right after start. The end callback runs later and clears it, so the guard is
        // active only during the animation.
        mCurrentAnimator = set

    }

    private fun disMissBigImage() {
        if (mCurrentAnimator?.isRunning == true) return
        val set = AnimatorSet()
        // Single-value animators run from each property's current value back to the saved
        // startBounds corner and scale 0, reversing the zoom.
        set.play(ObjectAnimator.ofFloat(ivBigImage, View.X, startBounds.left.toFloat()))
            .with(ObjectAnimator.ofFloat(ivBigImage, View.Y, startBounds.top.toFloat()))
            .with(ObjectAnimator.ofFloat(ivBigImage, View.SCALE_X, 0f))
            .with(ObjectAnimator.ofFloat(ivBigImage, View.SCALE_Y, 0f))
        set.duration = 200L
        set.interpolator = DecelerateInterpolator()
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // The image is hidden only after the shrink completes, so it stays visible while
                // it animates out.
                ivBigImage.visibility = View.GONE
                mCurrentAnimator = null
            }
        })

        val backAnimator = ObjectAnimator.ofFloat(viewTBack, View.ALPHA, 1.0f, 0.0f)
        backAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                viewTBack.visibility = View.GONE
            }
        })
        backAnimator.duration = 200L
        backAnimator.start()

        set.start()
        mCurrentAnimator = set
    }

    /**
     * Public entry for switching to the comment page, index 1.
     */
    fun toComment() {
        viewPager.currentItem = 1
    }

    override fun onBackPressed() {
        // Back first closes the enlarged image, and only a press with no image showing leaves the
        // screen. If an animation is running, disMissBigImage returns early and the press does
        // nothing.
        if (ivBigImage.visibility == View.VISIBLE) disMissBigImage()
        else super.onBackPressed()

    }

    /**
     * Serves the fragments by list position, and the page count equals the list size.
     */
    class PagerAdapter(
        private val fList: ArrayList<Fragment>,
        fm: FragmentManager
    ) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return fList[position]
        }

        override fun getCount(): Int {
            return fList.size
        }

    }
}
