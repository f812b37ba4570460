/*
 * Shows the comments for one date as a paged, pull-to-refresh list, with a reply popup and a
 * full-screen zoom for comment images. The date comes from the "date" intent extra that
 * actionStart sets. iniView binds the adapter to mDatas and loads page 1, and listener hooks up
 * refresh, load-more, item taps and the reply button. yesterdayWebData fetches the current page
 * and appends it; error and complete then settle the spinner, the empty and retry views and the
 * load-more state. zoomImageFromThumb and disMissBigImage share startBounds and mCurrentAnimator,
 * and neither starts while the other's animation runs.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mine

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
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ni.bean.TongzhiCommentReq
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.screen.comment.CommenDetailActivity
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CommentBean
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOCommentFragment
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.formart
import cc.syrenex.qbg.bossqbg.util.safe
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.initColor

import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.ac_tuisong.*

import org.jetbrains.anko.startActivity

class TuisongCommentDetailActivity : MActivity() {
    /**
     * Holds the zoom or dismiss animation while it runs; both image methods return early while it
     * is running, so animations never overlap.
     */
    private var mCurrentAnimator: Animator? = null
    /**
     * Set by zoomImageFromThumb to the collapsed thumbnail rectangle; disMissBigImage animates
     * back to it, so it is only read after a zoom has run.
     */
    private lateinit var startBounds: Rect
    /**
     * Built on first use: it is as wide as the screen less 50dp, 30dp tall and focusable.
     */
    private val huifuPop: PopupWindow by lazy {
        var ct = View.inflate(getMActivity(), R.layout.pop_huifu, null)
        val pop = PopupWindow(
            ct,
            getWPX() - dp(50), dp(30), true
        )
        // A transparent background is set together with isOutsideTouchable so that a touch outside
        // the popup can close it.
        pop.setBackgroundDrawable(ColorDrawable(0x00000000))
        // 设置外部可点击
        pop.update()
        pop.isOutsideTouchable = true
        pop
    }
    override val layoutResId = R.layout.ac_tuisong
    var date = ""
    companion object {
        fun actionStart(context: Context, date: String){
            context.startActivity<TuisongCommentDetailActivity>("date" to date)
        }
    }

    override fun iniView() {
        tvTitle.text = "通知详情"
        swf.initColor()
        // A missing extra becomes an empty string, which is then sent as the request date.
        date = intent.getStringExtra("date") ?: ""
        // The second argument is called with the tapped image view and its URL, and it opens the
        // zoomed view.
        adapter = OTwoOCommentFragment.ThisAdapter(mDatas, { iv, url ->
            zoomImageFromThumb(iv, url)
        })
        rv.layoutManager = LinearLayoutManager(getMActivity())
        rv.adapter = adapter
     // page starts at 1, so this first load clears the list and shows the spinner.
     yesterdayWebData()
    }

    override fun listener() {
        ivBigImage.setOnClickListener {
           disMissBigImage()
        }
        swf.setOnRefreshListener {
            // Resetting to 1 makes the next successful response replace mDatas rather than append
            // to it.
            page = 1
         yesterdayWebData()
        }
        ivBack.setOnClickListener {
            finish()
        }
        // Each load-more request asks for the current value of page, which the previous success
        // has already advanced.
        adapter.setOnLoadMoreListener({
            yesterdayWebData()
        }, rv)

        adapter.setOnItemClickListener { adapter, view, position ->
            val p = adapter.data[position] as CommentBean
            // Opens the comment detail screen with the tapped comment and the usebigLowColor flag
            // set to true.
            startActivity<CommenDetailActivity>(
                "comment" to p.safe()
                ,
                "usebigLowColor" to true
            )
        }

        adapter.setOnItemChildClickListener { quickAdapter, view, pos ->
            var item = adapter.getItem(pos)
            when (view.id) {
                // Colours the reply popup by the comment's age and reply type, fills in its text,
                // then shows it just under the tapped button.
                cc.syrenex.qbg.R.id.tvHuifu -> {
                    var iconSrc: Int
                    var textBack: Int
                    val ss = item?.time?.formart()
                    // Comments older than seven days get the grey style whatever their replyType;
                    // newer ones are green when replyType is 1 and red otherwise. The !! means the
                    // item must have a time that formats.
                    if (ss!!.plusDays(7).isBeforeNow) {
                        iconSrc = R.mipmap.arrow_gray_top
                        textBack = R.drawable.grey_btn
                    } else {
                        if (1 == item.replyType) {
                            iconSrc = R.mipmap.arrow_green_top
                            textBack = R.drawable.login_btn
                        } else {
                            iconSrc = R.mipmap.arrow_red_top
                            textBack = R.drawable.red_btn
                        }
                    }
                    huifuPop.contentView.findViewById<TextView>(R.id.tvText)
                        .setBackgroundResource(textBack)
                    huifuPop.contentView.findViewById<ImageView>(R.id.ivArrow)
                        .setImageResource(iconSrc)
                    huifuPop.contentView.findViewById<TextView>(R.id.tvText)
                        .text = item?.replyDesc

                    // getLocationInWindow overwrites both starting values with the button's window
                    // coordinates.
                    val location = intArrayOf(1, 1)
                    view.getLocationInWindow(location)

                    // With NO_GRAVITY the x and y are offsets from the window's top-left, so the
                    // popup's left edge lines up with the button and it sits 15dp below the
                    // button's top.
                    huifuPop.showAtLocation(
                        getMActivity().window.decorView, Gravity.NO_GRAVITY,
                        location[0],
                        location[1] + dp(15)
                    )
                    huifuPop.update()
                }
            }
        }
    }

    private lateinit var adapter: OTwoOCommentFragment.ThisAdapter


    private val mDatas = arrayListOf<CommentBean>()

    private var page = 1
    /**
     * This is only ever page or Int.MAX_VALUE; see the success handler.
     */
    private var totalPage = 1
    /**
     * Loads the page numbered by page: a token is fetched on the io scheduler, the request is
     * built and sent inside flatMap, and the results are handled on the main thread.
     */
    private fun yesterdayWebData() {
        if (page == 1) {
            // The spinner is switched on through post, so it shows even if the layout has not run
            // yet.
            swf.post {
                swf.isRefreshing = true
            }
        }
        // The retry view is hidden for every request and shown again only by error() while the
        // list is empty.
        tvChongshi.visibility = View.GONE
        dis.add(
            getToken().subscribeOn(Schedulers.io())
                .flatMap { token ->
                    var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val d =
                        TongzhiCommentReq(page, date)
                    // The shop and uid are null when there is no user info.
                    d.shop = App.app.getUserInfo()?.shopNameEn
                    d.idfv =
                        deviceId
                    d.token = token
                    d.uid = App.app.getUserInfo()?.uid
                    apiService.DayMessComment(d)
                }
                .observeOn(
                    AndroidSchedulers.mainThread()
                ).subscribe(Consumer {
                    if (isSuccess(it)) {
                        if (page == 1) {
                            mDatas.clear()
                        }
                        // The comments are read from data.list in the response body.
                        val dat = it.get("data").asJsonObject
                        val u = gson.fromJson<ArrayList<CommentBean>>(
                            dat.get("list"),
                            object : TypeToken<ArrayList<CommentBean>>() {}.type
                        )
                        // An empty or missing list marks this page as the last one. For example,
                        // if page 3 comes back empty, totalPage becomes 3 and page becomes 4, so
                        // complete() calls loadMoreEnd; a non-empty page keeps page below
                        // Int.MAX_VALUE, so loading continues.
                        totalPage = if (u.isNullOrEmpty()) page else Int.MAX_VALUE
                        if (u != null) mDatas.addAll(u)
                        page++
                    } else {
                        // A response that is not a success stops the spinner, and when the stream
                        // completes, complete() still runs.
                        error()
                    }
                }, Consumer {
                    // A stream error skips complete(), so the spinner, the retry view and the
                    // load-more state are all handled here.
                    error()
                    adapter.loadMoreFail()
                }, Action {
                    complete()
                })
        )
    }

    /**
     * Stops the refresh spinner and shows the retry view, but only when there is nothing listed to
     * fall back on.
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
     * Runs when the request stream completes. It shows the empty view when no comments are held
     * and tells the adapter whether more pages remain.
     */
    private fun complete() {

        if (swf.isRefreshing) {
            swf?.post {
                swf?.isRefreshing = false
            }
        }
        emptyView.visibility = if (mDatas.isEmpty()) View.VISIBLE else View.GONE
        // page has already been advanced past the loaded page, so this compares the next page with
        // the last-page mark set on success.
        if (page < totalPage) {
            adapter.loadMoreComplete()
        } else {
            adapter.loadMoreEnd()
        }
        adapter.notifyDataSetChanged()
    }
    /**
     * Loads the full image into ivBigImage and animates it from the thumbnail's position and size
     * to the content area while the backdrop fades in.
     */
    private fun zoomImageFromThumb(thumbView: View, url: String) {
        if (mCurrentAnimator?.isRunning == true) return
        val expandedImageView = ivBigImage
        GlideUtil.loadNoTransforms(getMActivity(), url, expandedImageView)
        startBounds = Rect()
        val finalBounds = Rect()
        val globalOffset = Point()
        thumbView.getGlobalVisibleRect(startBounds)
        findViewById<FrameLayout>(android.R.id.content)
            .getGlobalVisibleRect(finalBounds, globalOffset)
        // Both rectangles are moved into the content view's coordinates, because View.X and View.Y
        // are animated in that space.
        startBounds.offset(-globalOffset.x, -globalOffset.y)
        finalBounds.offset(-globalOffset.x, -globalOffset.y)
        // A start scale of 0 makes the image grow from nothing.
        var startScale: Float = 0F
        // The aspect ratios use integer division, so a portrait content area gives 0. With
        // startScale 0, the delta is minus half the thumbnail's size; for example, left 100 and
        // right 300 give a delta of -100, and both edges become 200, collapsing the start
        // rectangle onto the thumbnail's centre line.
        if ((finalBounds.width() / finalBounds.height() > startBounds.width() / startBounds.height())) {
            // Extend start bounds horizontally
            val startWidth: Float = startScale * finalBounds.width()
            val deltaWidth: Float = (startWidth - startBounds.width()) / 2
            startBounds.left -= deltaWidth.toInt()
            startBounds.right += deltaWidth.toInt()
        } else {
            // Extend start bounds vertically
            val startHeight: Float = startScale * finalBounds.height()
            val deltaHeight: Float = (startHeight - startBounds.height()) / 2
            startBounds.top -= deltaHeight.toInt()
            startBounds.bottom += deltaHeight.toInt()
        }
        val a = ObjectAnimator.ofFloat(viewTBack, View.ALPHA, 0f, 1f).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    viewTBack.visibility = View.VISIBLE
                }
            })
            duration = 200
            start()
        }
        expandedImageView.visibility = View.VISIBLE
        // Set the pivot point for SCALE_X and SCALE_Y transformations
        // to the top-left corner of the zoomed-in view (the default
        // is the center of the view).
        expandedImageView.pivotX = 0f
        // A top-left pivot lets the X and Y animation alone place the image while it scales.
        expandedImageView.pivotY = 0f

        AnimatorSet().apply {
            play(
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
            duration = 200
            interpolator = DecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {

                override fun onAnimationEnd(animation: Animator?) {

                    mCurrentAnimator = null
                }
            })
            start()

            // It is stored after start(), so repeated taps during the 200ms are ignored by the
            // isRunning check.
            mCurrentAnimator = this
        }
    }

    /**
     * Reverses the zoom: the image moves back to startBounds and shrinks to scale 0 while the
     * backdrop fades out; both views are set to GONE when their animations end.
     */
    private fun disMissBigImage() {
        if (mCurrentAnimator?.isRunning == true) return
        AnimatorSet().apply {
            play(ObjectAnimator.ofFloat(ivBigImage, View.X, startBounds.left.toFloat()))
                .with(ObjectAnimator.ofFloat(ivBigImage, View.Y, startBounds.top.toFloat()))
                .with(ObjectAnimator.ofFloat(ivBigImage, View.SCALE_X, 0f))
                .with(ObjectAnimator.ofFloat(ivBigImage, View.SCALE_Y, 0f))
            duration = 200
            interpolator = DecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {

                override fun onAnimationEnd(animation: Animator?) {
                    ivBigImage.visibility = View.GONE
                    mCurrentAnimator = null
                }
            })
            // The backdrop fade is a separate animator that starts before the set, so
            // mCurrentAnimator tracks only the image animation.
            ObjectAnimator.ofFloat(viewTBack, View.ALPHA, 1f, 0f).apply {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        viewTBack.visibility = View.GONE
                    }

                })
                duration = 200
                start()
            }

            start()
            mCurrentAnimator = this
        }
    }


    /**
     * Back first closes an open zoomed image and only leaves the screen when no image is shown.
     */
    override fun onBackPressed() {
        if (ivBigImage.visibility == View.VISIBLE) {
            disMissBigImage()
        } else {
            super.onBackPressed()
        }
    }
}
