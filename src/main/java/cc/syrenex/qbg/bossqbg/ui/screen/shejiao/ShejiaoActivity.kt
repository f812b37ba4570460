/*
 * Hosts a single-page pager showing either a Weixin article list or a Weibo list, chosen by the
 * "isWeixin" intent extra, and overlays a zoomed image when a Weibo image is tapped.
 * zoomImageFromThumb grows ivBigImage from the thumbnail's rectangle and fades in viewTBack;
 * disMissBigImage shrinks it back to the same startBounds, so zoom must run before dismiss.
 * mCurrentAnimator is shared by both, so a tap during a running animation is ignored.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.mvp.EmptyContract
import cc.syrenex.qbg.bossqbg.mvp.EmptyPresenter
import cc.syrenex.qbg.bossqbg.ui.BaseActivity
import cc.syrenex.qbg.bossqbg.ui.screen.oto.ImageClickListener
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOActivity
import cc.syrenex.qbg.bossqbg.ui.view.StatusBarUtil
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.toParamsFormart

import javax.inject.Inject

import kotlinx.android.synthetic.main.ac_weixin.*

import org.joda.time.DateTime

class ShejiaoActivity : BaseActivity<EmptyContract.View, EmptyContract.Presenter>(), EmptyContract.View {

    /**
     * Read once in onCreate from the intent; it picks the title text and which fragment is
     * created.
     */
    var isWeixin = false
    @Inject
    lateinit
    var mPresenter: EmptyPresenter
    /**
     * Non-null only while a zoom or dismiss set is running; each set's end listener clears it.
     */
    private var mCurrentAnimator: Animator? = null
    /**
     * Written by zoomImageFromThumb and read back by disMissBigImage as the rectangle to shrink
     * toward.
     */
    private lateinit var startBounds: Rect
    /**
     * Only assigned in the Weibo branch; it stays uninitialised when isWeixin is true.
     */
    private lateinit var weiboFragment:WeiboFragment

    override fun initPresenter(): EmptyPresenter = mPresenter

    override fun injectDependencies() {
        activityComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_weixin)
        isWeixin = intent.getBooleanExtra("isWeixin", false)
        StatusBarUtil.setColor(this, color(R.color.mainGreen))
        if (isWeixin) {
            tvTopRight.text = "微信文章"
        } else {
            tvTopRight.text = "微博"
        }
        ivBack.setOnClickListener { finish() }
        val fragments = ArrayList<Fragment>()
        // Optional extras passed only to the Weibo fragment; missing strings become empty.
        val isWeixinAddVerify = intent.getBooleanExtra("qiandao",false)
        var shop = intent.getStringExtra("shop")?:""
        var startTime = intent.getStringExtra("startTime")?:""
        var endTime = intent.getStringExtra("endTime")?:""
        var qijin = false
        // If either date is missing, both are replaced by a one-month window ending now, and qijin
        // becomes true. For example, a missing endTime also discards a given startTime.
        if(startTime.isNullOrEmpty() || endTime.isNullOrEmpty()){
            qijin = true
            startTime = DateTime.now().minusMonths(1).toParamsFormart()
            endTime = DateTime.now().toParamsFormart()
        }
        if (isWeixin) {
            fragments.add(WeixinFragment.newInstance(startTime,endTime))
        } else {
           weiboFragment = WeiboFragment.newInstance(startTime,endTime,qijin,isWeixinAddVerify,shop)
            // Routes image taps from the Weibo list into the zoom overlay of this activity.
            weiboFragment.imageClick = (object : ImageClickListener {
                override fun OnImageClick(imageView: ImageView, url: String) {
                    zoomImageFromThumb(imageView,url)
                }
            })
            fragments.add(weiboFragment)
        }
        // The list always holds exactly one fragment, so the pager has a single page.
        viewPager.adapter = OTwoOActivity.PagerAdapter(fragments, supportFragmentManager)
        ivBigImage.setOnClickListener {
           disMissBigImage()
        }
        // With one page, this always selects that same page.
        tvTopRight.setOnClickListener {
            viewPager.currentItem = 0
        }
    }
    /**
     * Loads url into ivBigImage, then animates its position and scale from the thumbnail's bounds
     * to the full content area while the backdrop fades in.
     */
    private fun zoomImageFromThumb(thumbView: View, url: String) {
        if (mCurrentAnimator?.isRunning == true) {
            return
        }
        val expandedImageView = ivBigImage
        GlideUtil.loadNoTransforms(mActivity, url, expandedImageView)
        // 定义最终图像视图位置和大小
        startBounds = Rect()
        val finalBounds = Rect()
        val globalOffset = Point()
        // Both rectangles start in screen coordinates; the shift below makes them relative to the
        // content view's top-left.
        thumbView.getGlobalVisibleRect(startBounds)
        findViewById<FrameLayout>(android.R.id.content)
                .getGlobalVisibleRect(finalBounds, globalOffset)
        startBounds.offset(-globalOffset.x, -globalOffset.y)
        finalBounds.offset(-globalOffset.x, -globalOffset.y)

        var startScale: Float
        // Both ratios use integer division. Either branch collapses startBounds to its centre line
        // because startScale is 0: a thumbnail with left 40 and right 140 gives deltaWidth -50, so
        // both edges become 90.
        if ((finalBounds.width() / finalBounds.height())
                > startBounds.width() / startBounds.height()) {
            // 通过高度的比率来扩展启动边界水平（“投信”）
            startScale = 0.toFloat()
            val startWidth: Float = startScale * finalBounds.width()
            val deltaWidth: Float = (startWidth - startBounds.width()) / 2
            startBounds.left -= deltaWidth.toInt()
            startBounds.right += deltaWidth.toInt()
        } else {
            // 通过宽度的比率来扩展开始边界垂直（“板式）
            startScale = 0.toFloat()
            val startHeight: Float = startScale * finalBounds.height()
            val deltaHeight: Float = (startHeight - startBounds.height()) / 2
            startBounds.top -= deltaHeight.toInt()
            startBounds.bottom += deltaHeight.toInt()
        }
        val a = ObjectAnimator.ofFloat(viewTBack, View.ALPHA, 0f, 1f)
        a.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                viewTBack.visibility = View.VISIBLE
            }
        })
        a.duration = 200
        a.start()
        expandedImageView.visibility = View.VISIBLE
        // A top-left pivot makes scaling grow from the corner that X and Y are animating, so the
        // view fills finalBounds at scale 1.
        expandedImageView.pivotX = 0f
        expandedImageView.pivotY = 0f
        val set = AnimatorSet()
        set
                .play(ObjectAnimator.ofFloat(expandedImageView, View.X,
                        startBounds.left.toFloat(), finalBounds.left.toFloat()))
                .with(ObjectAnimator.ofFloat(expandedImageView, View.Y,
                        startBounds.top.toFloat(), finalBounds.top.toFloat()))
                .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_X,
                        startScale, 1f))
                .with(ObjectAnimator
                        .ofFloat(expandedImageView, View.SCALE_Y,
                                startScale, 1f))
        set.duration = 200
        set.interpolator = DecelerateInterpolator()
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                mCurrentAnimator = null
            }

        })
        set.start()
        // Stored after start so further taps return early until the end listener clears it.
        mCurrentAnimator = set

    }
    /**
     * Reverses the zoom toward startBounds; it depends on zoomImageFromThumb having set that
     * field.
     */
    private fun disMissBigImage(){
        if (mCurrentAnimator?.isRunning == true) {
            return
        }
        val set = AnimatorSet()
        // Single-value ofFloat animates from each property's current value to the given target.
        set
                .play(ObjectAnimator
                        .ofFloat(ivBigImage, View.X, startBounds.left.toFloat()))
                .with(ObjectAnimator
                        .ofFloat(ivBigImage,
                                View.Y, startBounds.top.toFloat()))
                .with(ObjectAnimator
                        .ofFloat(ivBigImage,
                                View.SCALE_X, 0f))
                .with(ObjectAnimator
                        .ofFloat(ivBigImage,
                                View.SCALE_Y, 0f))
        set.duration = 200.toLong()
        set.interpolator = DecelerateInterpolator()
        // GONE is set only at the end, so onBackPressed treats the overlay as open throughout the
        // shrink.
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                ivBigImage.visibility = View.GONE
                mCurrentAnimator = null
            }

        })


        // The backdrop fade runs alongside the shrink with the same 200 ms duration, but it is not
        // tracked in mCurrentAnimator.
        val a = ObjectAnimator.ofFloat(viewTBack, View.ALPHA, 1f, 0f)
        a.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                viewTBack.visibility = View.GONE
            }
        })
        a.duration = 200
        a.start()
        set.start()
        mCurrentAnimator = set
    }


    /**
     * Back first closes an open image overlay, and only otherwise leaves the activity.
     */
    override fun onBackPressed() {
        if(ivBigImage.visibility==View.VISIBLE){
            disMissBigImage()
        }else{
            super.onBackPressed()
        }
    }
}
