package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.view.BgPopWindow
import cc.syrenex.qbg.bossqbg.ui.view.HuifuPopWindow
import cc.syrenex.qbg.bossqbg.ui.view.MarketPopWindow
import cc.syrenex.qbg.bossqbg.ui.view.ShopPopWindow
import cc.syrenex.qbg.bossqbg.ui.view.SourcePopWindow
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.dp

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.util.ArrayList

import org.jetbrains.anko.startActivity

class CommentWajueActivity : MActivity() {

    private var mCurrentAnimator: Animator? = null

    private val sourcePopWindow: SourcePopWindow  by lazy { SourcePopWindow(this) }
    private val cityPop: ShopPopWindow  by lazy { ShopPopWindow(this) }
    private val marketPop: MarketPopWindow  by lazy { MarketPopWindow(this) }
    private val typePop: BgPopWindow  by lazy { BgPopWindow(this) }

    private val huifuPop:HuifuPopWindow by lazy { HuifuPopWindow(this) }

    private val sourceW by lazy { 0 }

    private lateinit var barStylePop: PopupWindow

    companion object {
        /**
         * Starts the screen with no extras.
         */
        fun actionStart(ctx: Context) {
            ctx.startActivity<CommentWajueActivity>()
        }
    }

    private lateinit var startBounds: Rect


    @Suppress("DEPRECATION")
    private fun iniBarPop() {
        val barStyleView =
            LayoutInflater.from(mActivity).inflate(R.layout.pop_bar_style, null)
            val tvBar = barStyleView.findViewById<TextView>(R.id.tvZhuBar)
            tvBar.text = "折线图"
            val tvZhexian = barStyleView.findViewById<TextView>(R.id.tvZhexianStar)
            tvZhexian.text = "柱状图"
        // Height for two rows, one per chart option.
        val mHeight =
            resources.getDimensionPixelOffset(R.dimen.pop_item_height) * 2
        val mWeight = dp(90)
        barStylePop = PopupWindow(barStyleView, mWeight, mHeight, true)
        // Each choice switches the adapter's chart and closes the popup.
        barStyleView.findViewById<TextView>(R.id.tvZhuBar).setOnClickListener {
            adapter.showChart(0)
            barStylePop.dismiss()
        }
        barStyleView.findViewById<TextView>(R.id.tvZhexianStar).setOnClickListener {
            adapter.showChart(1)
            barStylePop.dismiss()
        }
        barStylePop.setBackgroundDrawable(resources
            .getDrawable(R.drawable.list_item_selector))
        barStylePop.isOutsideTouchable = true
    }
    private fun zoomImageFromThumb(thumbView: View, url:String) {
        // Ignore the request while an animation is still running.
        if (mCurrentAnimator != null && mCurrentAnimator!!.isRunning) {
            return
        }
        val expandedImageView: ImageView = findViewById(R.id.ivBigImage)
        GlideUtil.loadNoTransforms(mActivity, url, expandedImageView)

        // 这是一个更大的目标视图，我们将放大图片。
        startBounds = Rect()
        val finalBounds = Rect()
        val globalOffset = Point()

        // 计算起始和结束边界，并转换为相对于内容视图的坐标。
        thumbView.getGlobalVisibleRect(startBounds)
        findViewById<FrameLayout>(android.R.id.content)
            .getGlobalVisibleRect(finalBounds, globalOffset)
        // Both rects are shifted by the content view's global offset, so the X and Y values
        // animated below are relative to that view.
        startBounds.offset(-globalOffset.x, -globalOffset.y)
        finalBounds.offset(-globalOffset.x, -globalOffset.y)

        // With a start scale of 0, either branch below collapses startBounds to its centre line.
        // For example, a thumb 200 px wide at left 100 gives deltaWidth -100, so left and right
        // both become 200.
        val startScale = 0f
        if (finalBounds.width() / finalBounds.height()
            > startBounds.width() / startBounds.height()
        ) {
            val startWidth: Float = startScale * finalBounds.width()
            val deltaWidth: Float = (startWidth - startBounds.width()) / 2
            startBounds.left -= deltaWidth.toInt()
            startBounds.right += deltaWidth.toInt()
        } else {
            val startHeight: Float = startScale * finalBounds.height()
            val deltaHeight: Float = (startHeight - startBounds.height()) / 2
            startBounds.top -= deltaHeight.toInt()
            startBounds.bottom += deltaHeight.toInt()
        }

        // 淡入背景，然后显示大图。
        val aniBack = ObjectAnimator.ofFloat(findViewById<View>(R.id.viewTBack), View.ALPHA, 0f, 1f)
        aniBack.addListener(object : AnimatorListenerAdapter() {
            // Visibility is switched on at the start because the alpha runs from 0, so the fade is
            // seen from its first frame.
            override fun onAnimationStart(animation: Animator?) {
                findViewById<View>(R.id.viewTBack).visibility = View.VISIBLE
            }
        })
        aniBack.duration = 200
        aniBack.start()
        expandedImageView.visibility = View.VISIBLE

        // 以左上角为缩放中心。
        expandedImageView.pivotX = 0f
        expandedImageView.pivotY = 0f

        // 构造并运行动画，将图片从起始边界放大到全屏。
        val set = AnimatorSet()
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
        set.duration = 200
        set.interpolator = DecelerateInterpolator()
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                mCurrentAnimator = null
            }

        })
        set.start()
        // Assigned after start(). The end listener runs 200 ms later and clears it, which
        // re-enables both zoom directions.
        mCurrentAnimator = set
    }

    private fun disMissBigImage(){
        if (mCurrentAnimator != null && mCurrentAnimator!!.isRunning) {
            return
        }
        val set = AnimatorSet()
        // Single-value animators start from the view's current X, Y and scale. The image therefore
        // shrinks from wherever the zoom left it back to the collapsed start bounds.
        set.play(ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivBigImage),
            View.X, startBounds.left.toFloat()))
            .with(ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivBigImage), View.Y,
                startBounds.top.toFloat()))
            .with(ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivBigImage),
                View.SCALE_X,  0f))
            .with(ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivBigImage),
                View.SCALE_Y,  0f))
        set.duration = 200
        set.interpolator = DecelerateInterpolator()
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // Setting GONE here is what lets the next back press fall through to super.
                findViewById<ImageView>(R.id.ivBigImage).visibility = View.GONE
                mCurrentAnimator = null
            }
        })
        val aniBack = ObjectAnimator.ofFloat(findViewById<View>(R.id.viewTBack), View.ALPHA, 1f,0f)
        aniBack.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                findViewById<View>(R.id.viewTBack).visibility = View.GONE
            }
        })
        aniBack.duration = 200
        aniBack.start()
        set.start()
        mCurrentAnimator = set
    }

    override fun onBackPressed() {
        val bigImage = findViewById<ImageView>(R.id.ivBigImage)
        // While the big image is shown, back closes it instead of leaving the screen. A press
        // during either animation is dropped by the guard in disMissBigImage.
        if (bigImage.visibility == View.VISIBLE) {
            disMissBigImage()
        }else{
            super.onBackPressed()
        }
    }

    class ThisAdapter(lists: ArrayList<AdapterBean>, private var picClick: ((ImageView, String) -> Unit)?) :
        BaseMultiItemQuickAdapter<AdapterBean, BaseViewHolder>(lists) {
        var totalRate = 100
        var questTitle = ""

        /**
         * Maps view-type ids to layouts. Types 41 and 1002 share one layout.
         */
        init {
            addItemType(11, R.layout.item_wajue_comment)
            addItemType(12, R.layout.item_ziyuanzhanbi)
            addItemType(13, R.layout.item_shop_compare)
            addItemType(14, R.layout.item_oto_talk)
            addItemType(41, R.layout.item_sort_comment_tab)
            addItemType(15, R.layout.ac_comment_wajue_comment_title)
            addItemType(16, R.layout.item_data_view)
            addItemType(17, R.layout.item_mendian_rate)
            addItemType(1002, R.layout.item_sort_comment_tab)
            addItemType(1001, R.layout.item_quest_top)
            addItemType(1003, R.layout.item_quest_shop)
            addItemType(1004, R.layout.item_problem_quest_title)
            addItemType(1005, R.layout.item_problem_quest)
        }

        /**
         * Built once per adapter on first use: 60 dp wide, full row height, with a 10 dp gap on
         * the right.
         */
        private val picLp by lazy {
            LinearLayout.LayoutParams(mContext.dp(60), LinearLayout.LayoutParams.MATCH_PARENT).apply { rightMargin = mContext.dp(10) }
        }
    }


}
