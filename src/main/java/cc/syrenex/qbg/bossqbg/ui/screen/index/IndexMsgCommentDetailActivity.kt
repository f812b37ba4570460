/*
 * Shows a paged, pull-to-refresh list of received comments, and lets the user open one, see a
 * reply hint in a popup, or zoom a comment image to full screen. iniView builds the adapter over
 * mDatas and loads the first page, and listener wires up refresh, load-more, item clicks and the
 * reply popup. yesterdayWebData fetches one page per call using the shared page and totalPage
 * counters. error and complete then set the spinner, the retry and empty views and the adapter's
 * load-more state. zoomImageFromThumb and disMissBigImage run opposite animations on ivBigImage
 * and the viewTBack backdrop and share startBounds and mCurrentAnimator, so a zoom-out relies on
 * an earlier zoom-in.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.PopupWindow

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ni.bean.TongzhiReq
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.screen.comment.CommenDetailActivity
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CommentBean
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOCommentFragment
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.formart
import cc.syrenex.qbg.bossqbg.util.initColor
import cc.syrenex.qbg.bossqbg.util.safe

import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.ac_tuisong.*
import kotlinx.android.synthetic.main.pop_huifu.view.*

import org.jetbrains.anko.startActivity

/**
 * 收到评论的列表界面
 */
class IndexMsgCommentDetailActivity : MActivity() {

    override val layoutResId: Int
        get() = R.layout.ac_tuisong


    companion object {
        /**
         * Starts the screen with no extras, so the "date" read in iniView falls back to an empty
         * string.
         */
        fun actionStart(context: Context) {
            context.startActivity<IndexMsgCommentDetailActivity>()
        }
    }

    var date: String = ""

    /**
     * Assigned in iniView; listener calls methods on it, so it only works once iniView has run.
     */
    private lateinit var adapter: OTwoOCommentFragment.ThisAdapter

    override fun iniView() {
        tvTitle.text = "消息"

        swf.initColor()

        date = intent.getStringExtra("date") ?: ""

        // The adapter shows the mDatas list, and complete() notifies it after each change. An
        // image tap in a row hands the tapped view and its url to the zoom animation.
        adapter = OTwoOCommentFragment.ThisAdapter(mDatas) { iv, url ->
            zoomImageFromThumb(iv, url)
        }

        adapter.color = R.color.noHuifu

        rv.layoutManager = LinearLayoutManager(mActivity)
        rv.adapter = adapter

        yesterdayWebData()

    }

    override fun listener() {

        ivBigImage.setOnClickListener {
            disMissBigImage()
        }

        // Setting page back to 1 makes the next successful response clear mDatas first, so a
        // refresh replaces the list instead of appending to it.
        swf.setOnRefreshListener {
            page = 1
            yesterdayWebData()
        }
        ivBack.setOnClickListener {
            finish()
        }
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            yesterdayWebData()
        }, rv)

        adapter.setOnItemClickListener { adapter, view, position ->
            val p = adapter.data[position] as CommentBean
            startActivity<CommenDetailActivity>("comment" to p.safe(), "color" to R.color.noHuifu)
        }
        adapter.setOnItemChildClickListener { _, view, pos ->
            val item = adapter.getItem(pos)
            when (view.id) {
                R.id.tvHuifu -> {
                    // Needs an item with a non-null time, or the !! throws. A reply older than
                    // seven days gets the gray style. A newer one gets green if replyType is 1 and
                    // red for any other value.
                    val before = item?.time?.formart()!!.plusDays(7).isBeforeNow
                    val arrowRes: Int
                    val btnRes: Int
                    if (before) {
                        //超过7天
                        arrowRes = R.mipmap.arrow_gray_top
                        btnRes = R.drawable.grey_btn
                    } else if (1 == item!!.replyType) {
                        arrowRes = R.mipmap.arrow_green_top
                        btnRes = R.drawable.login_btn
                    } else {
                        arrowRes = R.mipmap.arrow_red_top
                        btnRes = R.drawable.red_btn

                    }

                    huifuPop.contentView.tvText.setBackgroundResource(btnRes)
                    huifuPop.contentView.ivArrow.setImageResource(arrowRes)
                    huifuPop.contentView.tvText.text = item?.replyDesc
                    // The initial values are overwritten by getLocationInWindow, so the popup
                    // opens at the button's left edge, 15dp below the button's top.
                    val a = intArrayOf(1, 1)
                    view.getLocationInWindow(a)
                    huifuPop.showAtLocation(mActivity.window.decorView, Gravity.NO_GRAVITY, a[0], a[1] + dp(15))
                    huifuPop.update()

                }
            }

        }

    }

    //回复提示弹窗
    private val huifuPop: PopupWindow by lazy {
        // Built on the first reply tap. It is WPX minus 50dp wide, 30dp high and focusable, and
        // the transparent background together with isOutsideTouchable lets a touch outside close
        // it.
        val view = View.inflate(mActivity, R.layout.pop_huifu, null)
        val widht = WPX - dp(50)
        val height = dp(30)
        val p = PopupWindow(view, widht, height, true)
        p.setBackgroundDrawable(ColorDrawable(0))
        p.update()
        p.isOutsideTouchable = true
        p
    }

    private val mDatas = arrayListOf<CommentBean>()
    /**
     * page is the next page to request, and it advances only after a successful response.
     */
    private var page = 1
    /**
     * totalPage starts at 1 and is reset after each successful response; complete() compares it
     * with page to decide whether more pages may follow.
     */
    private var totalPage = 1

    private fun yesterdayWebData() {

        // Only a first-page load shows the refresh spinner; post defers the change until the
        // layout can take it.
        if (page == 1) {
            swf.post { swf.isRefreshing = true }
        }

        // Hides the retry text before each request; error() shows it again if the list is still
        // empty.
        tvChongshi.visibility = View.GONE

        dis.add(getToken()
                .subscribeOn(Schedulers.io())
                .flatMap { token: String ->
                    val deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    // The request carries the page number, the shop, the stored device id, the
                    // token and the uid. shop and uid are null if no user info is loaded.
                    val d = TongzhiReq(page)
                    d.shop = App.app.userInfo?.shopNameEn
                    d.idfv = deviceId
                    d.token = token
                    d.uid = App.app.userInfo?.uid
                    apiService.YesterdayFuList(d)

                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    if (isSuccess(it)) {
                        if (page == 1) {
                            mDatas.clear()
                        }
                        val dat = it["data"].asJsonObject
                        val u = gson.fromJson<ArrayList<CommentBean>>(dat["list"], object : TypeToken<ArrayList<CommentBean>>() {}.type)

                        // An empty page marks the end. Example: page 1 returns 10 items, so
                        // totalPage becomes Int.MAX_VALUE and page becomes 2; complete() sees 2 <
                        // MAX and calls loadMoreComplete. If page 2 then returns nothing,
                        // totalPage becomes 2 and page becomes 3, so loadMoreEnd is called.
                        totalPage = if (u.isNullOrEmpty()) page else Int.MAX_VALUE
                        mDatas.addAll(u)
                        page++

                    } else {
                        // A response that fails isSuccess leaves page unchanged, so the next load
                        // asks for the same page again.
                        error()
                    }

                }, {
                    error()
                    complete()
                    // A failed page is retried by a tap on the load-more row, not straight away.
                    if (mDatas.isNotEmpty()) adapter.loadMoreFail()
                }, {

                    complete()
                }))

    }

    /**
     * Stops the spinner and shows the retry text only when nothing has been loaded yet, so rows
     * already on screen stay visible after a failed later page.
     */
    private fun error() {
        if (swf.isRefreshing) {
            swf.post { swf.isRefreshing = false }
        }
        if (mDatas.isEmpty()) {
            tvChongshi.visibility = View.VISIBLE
        }
    }

    /**
     * Runs after each load. It stops the spinner, shows emptyView only for an empty list, sets the
     * adapter's load-more state and then redraws all rows from mDatas.
     */
    private fun complete() {

        if (swf.isRefreshing) {
            swf?.post { swf?.isRefreshing = false }
        }
        emptyView.visibility = if (mDatas.isEmpty()) View.VISIBLE else View.GONE

        if (page < totalPage) {
            adapter.loadMoreComplete()
        } else {
            adapter.loadMoreEnd()
        }

        adapter.notifyDataSetChanged()
    }

    // Hold a reference to the current animator,
    // so that no new animation starts while it is running.
    private var mCurrentAnimator: Animator? = null

    /**
     * Written by zoomImageFromThumb and read by disMissBigImage, so the image can shrink back to
     * where its thumbnail was.
     */
    private lateinit var startBounds: Rect

    /**
     * "Zooms" in a thumbnail view by assigning the high resolution image to a hidden "zoomed-in"
     * image view and animating its bounds to fit the entire activity content area. More
     * specifically:
     *
     *  1. Assign the high-res image to the hidden "zoomed-in" (expanded) image view.
     *  2. Calculate the starting and ending bounds for the expanded view.
     *  3. Animate each of four positioning/sizing properties (X, Y, SCALE_X, SCALE_Y)
     * simultaneously from the starting bounds to the ending bounds.
     *  4. Zoom back out by running the reverse animation on user touch.
     *
     * @param thumbView  The thumbnail view to zoom in.
     * @param url The address of the image represented by the thumbnail.
     */
    private fun zoomImageFromThumb(thumbView: View, url: String) {

        // Taps that arrive while an animation runs are ignored rather than queued.
        if (mCurrentAnimator?.isRunning == true) {
            return
        }

        val expandedImageView = ivBigImage

        GlideUtil.loadNoTransforms(mActivity, url, expandedImageView)

        startBounds = Rect()

        val finalBounds = Rect()
        val globalOffset = Point()

        thumbView.getGlobalVisibleRect(startBounds)
        findViewById<FrameLayout>(android.R.id.content)
                .getGlobalVisibleRect(finalBounds, globalOffset)


        // Moves both rectangles into content-view coordinates, the same frame in which X and Y
        // place ivBigImage.
        startBounds.offset(-globalOffset.x, -globalOffset.y)
        finalBounds.offset(-globalOffset.x, -globalOffset.y)

        val startScale = 0f

        // Both ratios use integer division. Example: a 1080x1920 content area gives 0 and a
        // 200x200 thumbnail gives 1, so 0 > 1 is false and the height branch runs.
        if (finalBounds.width() / finalBounds.height() > startBounds.width() / startBounds.height()) {
            // With startScale 0 the delta is minus half the thumb's size. A thumb 100 wide at left
            // 20 gets deltaWidth -50, so left and right both become 70: a zero-width start at the
            // thumb's center line.
            val deltaWidth = (startScale * finalBounds.width() - startBounds.width()) / 2
            startBounds.left -= deltaWidth.toInt()
            startBounds.right += deltaWidth.toInt()
        } else {
            val deltaHeight = (startScale * finalBounds.height() - startBounds.height()) / 2
            startBounds.top -= deltaHeight.toInt()
            startBounds.bottom += deltaHeight.toInt()
        }

        // Fades the backdrop in over the same 200ms as the zoom, making it visible as the fade
        // starts.
        ObjectAnimator.ofFloat(viewTBack, View.ALPHA, 0f, 1f).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    viewTBack.visibility = View.VISIBLE
                }

            })
            duration = 200L
            start()
        }

        expandedImageView.visibility = View.VISIBLE

        // Pivots at the top-left corner, so scaling grows from the X/Y point instead of the view's
        // center.
        expandedImageView.pivotX = 0f
        expandedImageView.pivotY = 0f

        val set = AnimatorSet()
        set.play(ObjectAnimator.ofFloat(expandedImageView, View.X,
                startBounds.left.toFloat(), finalBounds.left.toFloat()))
                .with(ObjectAnimator.ofFloat(expandedImageView, View.Y,
                        startBounds.top.toFloat(), finalBounds.top.toFloat()))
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
        // Stored after start(); the end listener clears it, which lets the next tap through.
        mCurrentAnimator = set

    }

    /**
     * 退出图片预览页面
     */
    private fun disMissBigImage() {

        if (mCurrentAnimator?.isRunning == true) {
            return
        }

        // The single-value ofFloat calls animate from the view's current position and scale back
        // to the thumbnail's start point and zero scale.
        val set = AnimatorSet()
        set
                .play(ObjectAnimator
                        .ofFloat(ivBigImage, View.X, startBounds.left.toFloat())).with(ObjectAnimator
                .ofFloat(ivBigImage, View.Y, startBounds.top.toFloat()))
                .with(ObjectAnimator
                        .ofFloat(ivBigImage, View.SCALE_X, 0f)).with(ObjectAnimator
                .ofFloat(ivBigImage, View.SCALE_Y, 0f))

        set.duration = 200L
        set.interpolator = DecelerateInterpolator()
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // The view is hidden only once the shrink has finished, so it stays visible for
                // the whole animation.
                ivBigImage.visibility = View.GONE
                mCurrentAnimator = null
            }
        })

        ObjectAnimator.ofFloat(viewTBack, View.ALPHA, 1f, 0f).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    viewTBack.visibility = View.GONE
                }

            })
            duration = 200L
            start()
        }

        set.start()
        mCurrentAnimator = set

    }

    /**
     * While the enlarged image is showing, Back closes the preview instead of leaving the screen.
     */
    override fun onBackPressed() {

        if (ivBigImage.visibility == View.VISIBLE) {
            disMissBigImage()
        } else {
            super.onBackPressed()
        }

    }

}
