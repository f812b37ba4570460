/*
 * Hosts two pages in a ViewPager: a comment list and a reply-rate page. Both start from a date
 * range taken from intent extras, or the last seven days when the extras are missing. The header
 * tabs and arrows follow the selected page. Tapping the date label opens a TimeDialog whose
 * confirm button checks the range and pushes it into both fragments. A tapped comment image grows
 * from its thumbnail into a full-screen ImageView over a fading backdrop, and disMissBigImage
 * shrinks it back. The two animations share startBounds and mCurrentAnimator, so a zoom must set
 * the bounds before a dismiss reads them, and a running animation blocks starting another.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.dialog.TimeDialog
import cc.syrenex.qbg.bossqbg.ui.screen.fragment.HuifuRetaFragment
import cc.syrenex.qbg.bossqbg.ui.screen.index.CommentFragment
import cc.syrenex.qbg.bossqbg.ui.screen.oto.ImageClickListener
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOActivity
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.bigThanOneYear
import cc.syrenex.qbg.bossqbg.util.formartThree
import cc.syrenex.qbg.bossqbg.util.formartTwo
import cc.syrenex.qbg.bossqbg.util.toColor
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import cc.syrenex.qbg.bossqbg.util.toShowFormart
import cc.syrenex.qbg.bossqbg.util.withMyArrow

import com.example.kotlin.zsj.kotlindemo.util.addOnPageChangeListener

import org.joda.time.DateTime

open class CommentHuifuActivity : MActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A tap on the enlarged image closes it.
        findViewById<ImageView>(R.id.ivBigImage).setOnClickListener { disMissBigImage() }
    }

    override fun onBackPressed() {
        // Back closes an open zoomed image first, and only leaves the screen when no image is
        // showing.
        if (findViewById<ImageView>(R.id.ivBigImage).visibility == View.VISIBLE) {
            disMissBigImage()
        } else super.onBackPressed()
    }

    /**
     * Both fragments are assigned in iniView and later used by the image click, the date dialog's
     * confirm button and clickCommentItem.
     */
    private lateinit var commentFragment: CommentFragment
    private lateinit var commentRateFragment: HuifuRetaFragment


    override val layoutResId: Int get() {
        return R.layout.ac_huifu_pinglun
    }

    fun setShowTime(str: String) {
        findViewById<TextView>(R.id.tvMDay).text = str.withMyArrow()
    }


    override fun iniView() {
        // One arrow drawable is tinted white and used for both header arrows.
        var image = ContextCompat.getDrawable(this, R.mipmap.arrow_white_top)
        findViewById<ImageView>(R.id.ivArrowLeft).setImageDrawable(image.toColor(Color.WHITE))
        findViewById<ImageView>(R.id.ivArrowRight).setImageDrawable(image.toColor(Color.WHITE))

        // The right tab starts selected because the pager starts on page 0.
        findViewById<TextView>(R.id.tvTopRight).isSelected = true
        var fragments = ArrayList<Fragment>().apply {
            // A missing extra becomes an empty string, star defaults to "0" and isWaimai defaults
            // to false.
            var endDay = intent.getStringExtra("endTime") ?: ""
            var startDay = intent.getStringExtra("startTime") ?: ""
            var branch = intent.getStringExtra("branch") ?: ""
            var star = intent.getStringExtra("star") ?: "0"
            var isWaimai = intent.getBooleanExtra("isWaimai", false)

            val today = DateTime.now()
            // If today is day 10, an empty start becomes day 4 and an empty end becomes day 10,
            // which is seven days counting both ends.
            if (startDay.length == 0) {
                startDay = today.minusDays(6).toParamsFormart()
            }
            if (endDay.length == 0) {
                endDay = today.toParamsFormart()
            }
            // The fragments get the raw strings, while these parsed DateTime values are kept to
            // preload the dialog.
            mStartDate = startDay.formartThree()
            mEndDate = endDay.formartThree()
            findViewById<TextView>(R.id.tvMDay).text =
                    "${mStartDate.toShowFormart()}~${mEndDate.toShowFormart()}".withMyArrow()


            // The order of add() sets the page indices: the comment list is page 0 and the
            // reply-rate fragment is page 1. The tab and arrow code below depends on this order.
            commentFragment = CommentFragment.newInstance(star, startDay, endDay, 0, 0, branch, isWaimai)
            add(commentFragment)
            commentRateFragment = HuifuRetaFragment.newInstance(startDay, endDay)
            add(commentRateFragment)
        }
        findViewById<ViewPager>(R.id.viewPager).adapter = OTwoOActivity.PagerAdapter(fragments, supportFragmentManager)
        // This must run after the apply block, because commentFragment is only assigned inside it.
        commentFragment.imageClick = object : ImageClickListener {
            override fun OnImageClick(imageView: ImageView, url: String) {
                zoomImageFromThumb(imageView, url)
            }

        }
        // Page 1 shows the left arrow and selects the left tab, and every other page shows the
        // reverse.
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener {
            onPageSelected {
                if (it == 1) {
                    findViewById<ImageView>(R.id.ivArrowRight).visibility = View.GONE
                    findViewById<ImageView>(R.id.ivArrowLeft).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvTopLeft).isSelected = true
                    findViewById<TextView>(R.id.tvTopRight).isSelected = false
                } else {
                    findViewById<ImageView>(R.id.ivArrowRight).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.ivArrowLeft).visibility = View.GONE
                    findViewById<TextView>(R.id.tvTopLeft).isSelected = false
                    findViewById<TextView>(R.id.tvTopRight).isSelected = true
                }
            }
        }
        // The page listener is registered before this, so moving to page 1 updates the header.
        // Staying on page 0 keeps the header state set above.
        var isTwo = intent.getBooleanExtra("isTwo", false)
        if (isTwo) {
            findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        } else findViewById<ViewPager>(R.id.viewPager).currentItem = 0

    }

    fun disMissBigImage() {
        // The method returns early while an animation is running, so taps during a zoom are
        // ignored.
        mCurrentAnimator?.run {
            if (isRunning) return
        }

        // Animate the four positioning/sizing properties in parallel,
        // back to their original values.
        val set = AnimatorSet()
        // The image goes back to the stored thumbnail corner and scale 0. Because
        // zoomImageFromThumb set the pivot to 0,0, it shrinks toward that corner.
        set.play(ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivBigImage),
                View.X, startBounds.left.toFloat()))
            .with(ObjectAnimator
                .ofFloat(findViewById<ImageView>(R.id.ivBigImage),
                        View.Y, startBounds.top.toFloat()))
            .with(ObjectAnimator
                .ofFloat(findViewById<ImageView>(R.id.ivBigImage),
                        View.SCALE_X, 0f))
            .with(ObjectAnimator
                .ofFloat(findViewById<ImageView>(R.id.ivBigImage),
                        View.SCALE_Y, 0f))
        set.duration = 200
        set.interpolator = DecelerateInterpolator()
        // When the animation ends the image is hidden and the animator is cleared, so the next
        // zoom can start.
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                findViewById<ImageView>(R.id.ivBigImage).visibility = View.GONE
                mCurrentAnimator = null
            }

        })
        // The backdrop fades on its own 200 ms animator. It is not part of the set, so
        // mCurrentAnimator does not track it.
        ObjectAnimator.ofFloat(findViewById<View>(R.id.viewTBack), View.ALPHA, 1f, 0f).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    findViewById<View>(R.id.viewTBack).visibility = View.GONE
                }

            })
            duration = 200
        }.start()
        set.start()
        // The set is stored so the isRunning guards can see it.
        mCurrentAnimator = set

    }

    override fun listener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.ivBigImage).setOnClickListener {
            disMissBigImage()
        }
        // The left tab opens page 1 and the right tab opens page 0.
        findViewById<TextView>(R.id.tvTopLeft).setOnClickListener {
            findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        }
        findViewById<TextView>(R.id.tvTopRight).setOnClickListener {
            findViewById<ViewPager>(R.id.viewPager).currentItem = 0
        }
        // The dialog opens with the range that is currently shown.
        findViewById<TextView>(R.id.tvMDay).setOnClickListener {
            timeDialog.setCheckDate(mStartDate, mEndDate)
            timeDialog.show()
        }
    }


    /**
     * Holds the thumbnail's rectangle relative to the content view. zoomImageFromThumb writes it
     * and disMissBigImage reads it.
     */
    lateinit var startBounds: Rect
    var mCurrentAnimator: Animator? = null


    fun zoomImageFromThumb(thumbView: View, url: String) {
        mCurrentAnimator?.run {
            if (isRunning) return
        }
        val expandedImageView = findViewById<ImageView>(R.id.ivBigImage)
        // The load is started before the animation, and the view is animated whether or not the
        // image has arrived yet.
        GlideUtil.loadNoTransforms(mActivity, url, expandedImageView)


        startBounds = Rect()
        val finalBounds = Rect()
        val globalOffset = Point()


        // For example, a thumbnail at global (100,300)-(200,400) with a content offset of (0,75)
        // gives startBounds of (100,225)-(200,325).
        thumbView.getGlobalVisibleRect(startBounds)
        findViewById<FrameLayout>(android.R.id.content)
            .getGlobalVisibleRect(finalBounds, globalOffset)
        startBounds.offset(-globalOffset.x, -globalOffset.y)
        finalBounds.offset(-globalOffset.x, -globalOffset.y)

        val startScale: Float
        // The branch compares the aspect ratios. startScale is 0 in both branches, so the delta is
        // minus half the size. A width of 100 gives a delta of -50, which moves left from 100 to
        // 150 and right from 200 to 150, collapsing the rectangle to its centre line.
        if ((finalBounds.width().toFloat() / finalBounds.height() > startBounds.width().toFloat() / startBounds.height())) {
            // Extend start bounds horizontally
            startScale = 0f
            val startWidth: Float = startScale * finalBounds.width()
            val deltaWidth: Float = (startWidth - startBounds.width()) / 2
            startBounds.left -= deltaWidth.toInt()
            startBounds.right += deltaWidth.toInt()
        } else {
            // Extend start bounds vertically
            startScale = 0f
            val startHeight: Float = startScale * finalBounds.height()
            val deltaHeight: Float = (startHeight - startBounds.height()) / 2
            startBounds.top -= deltaHeight.toInt()
            startBounds.bottom += deltaHeight.toInt()
        }


        // The backdrop becomes visible when its fade-in starts, so it is already shown while its
        // alpha rises from 0 to 1.
        ObjectAnimator.ofFloat(findViewById<View>(R.id.viewTBack), View.ALPHA, 0f, 1f).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    findViewById<View>(R.id.viewTBack).visibility = View.VISIBLE
                }

            })
            duration = 200
        }.start()
        expandedImageView.visibility = View.VISIBLE
        // With the pivot at the top-left, X and Y place the image's corner and the scale grows
        // down and to the right.
        expandedImageView.pivotX = 0f
        expandedImageView.pivotY = 0f
        val set = AnimatorSet()
        // The image moves from the collapsed start corner at scale 0 to the content view's corner
        // at full scale.
        set.play(ObjectAnimator
            .ofFloat(expandedImageView,
                View.X, startBounds.left.toFloat(),
                finalBounds.left.toFloat()))
            .with(ObjectAnimator
                .ofFloat(expandedImageView,
                    View.Y, startBounds.top.toFloat(),
                    finalBounds.top.toFloat()))
            .with(ObjectAnimator
                .ofFloat(expandedImageView,
                    View.SCALE_X, startScale, 1f))
            .with(ObjectAnimator
                .ofFloat(expandedImageView,
                    View.SCALE_Y, startScale, 1f))
        set.duration = 200
        set.interpolator = DecelerateInterpolator()
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // Clearing the animator here lets a dismiss proceed once the zoom-in has finished.
                mCurrentAnimator = null
            }
        })
        set.start()
        mCurrentAnimator = set

    }

    /**
     * The dialog is built on the first tap of the date label. Confirm shows a toast and keeps the
     * dialog open when bigThanOneYear rejects the range. Otherwise it saves the dates, refreshes
     * both fragments and closes.
     */
    private val timeDialog: TimeDialog by lazy {
        TimeDialog(mActivity).apply {
            confirm.setOnClickListener {
                if (bigThanOneYear(getStartDate().formartTwo(), getEndDate().formartTwo())) {
                    Toast.makeText(this@CommentHuifuActivity, "请选择一年内的数据", Toast.LENGTH_SHORT).show()
                } else {
                    mStartDate = getStartDate().formartTwo()
                    mEndDate = getEndDate().formartTwo()

                    commentFragment.refresh(mStartDate, mEndDate)
                    commentRateFragment.refresh(mStartDate, mEndDate)
                    dismiss()
                }
            }
            cancle.setOnClickListener {
                dismiss()
            }
        }
    }
    /**
     * These dates are first set in iniView and are replaced on each accepted dialog confirm.
     */
    private lateinit var mEndDate: DateTime
    private lateinit var mStartDate: DateTime

    /**
     * Switches to the comment list page, then refreshes it for the given shop.
     */
    fun clickCommentItem(shop: String) {
        findViewById<ViewPager>(R.id.viewPager).currentItem = 0
        commentFragment.refresh(shop)
    }

}
