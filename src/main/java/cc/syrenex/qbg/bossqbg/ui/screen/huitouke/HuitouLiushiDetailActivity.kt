/*
 * Shows a paged list of repeat or lost customer comments (type "repeat" or any other value) for
 * one branch and date range, and lets the user export that list by email. onCreate reads the
 * intent extras and wires refresh, load-more and the export button to getData, which asks the
 * presenter for the current page; the presenter replies through loadSuccess, which fills the
 * shared mData list and advances page. Tapping a comment picture zooms it full screen with
 * animations that share startBounds and mCurrentAnimator, and back or a tap on the image reverses
 * them. The export flow goes dialog, then alertDia, then the presenter, then
 * loadExportCoreCustomerSuccess.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.huitouke

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.BaseActivity
import cc.syrenex.qbg.bossqbg.ui.dialog.DaochuDialog
import cc.syrenex.qbg.bossqbg.ui.screen.comment.CommenDetailActivity
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CommentBean
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTOCommentResponseData
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOCommentFragment
import cc.syrenex.qbg.bossqbg.ui.view.StatusBarUtil
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.formart
import cc.syrenex.qbg.bossqbg.util.formartThree
import cc.syrenex.qbg.bossqbg.util.initColor
import cc.syrenex.qbg.bossqbg.util.safe
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import cc.syrenex.qbg.bossqbg.util.toShowFormart

import javax.inject.Inject

import kotlinx.android.synthetic.main.ac_huitou_liushi_detail.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import org.joda.time.DateTime

class HuitouLiushiDetailActivity : BaseActivity<DetailContract.View, DetailContract.Presenter>(), DetailContract.View {


    /**
     * Called by the presenter after an export request: it always closes the email dialog, and it
     * only shows the "check your mail" toast when the result is 1.
     */
    override fun loadExportCoreCustomerSuccess(t: Int) {
        dialog.dismiss()
        if (t == 1) {
            toast("即将为你发送邮件，请注意查收")
        }
    }

    /**
     * Built on first tap of the export button, so its text fixes the branch, date range and
     * customer kind read in onCreate. Confirming with a non-blank address opens alertDia; a blank
     * entry does nothing.
     */
    val dialog by lazy {
        DaochuDialog(mActivity)
                .apply {
                    tex("请填写接收文件的邮箱，我们将为你发送[$branch]${day.formartThree().toShowFormart().plus("~")}${endDay.formartThree().toShowFormart()}的" + if ("repeat" == type) {
                        "回头客"
                    } else {
                        "流失客"
                    } + "信息")
                    conform().setOnClickListener {
                        mEmali = et().text.toString().trim()
                        if (mEmali.isNotEmpty()) {
                            // The message is reset before every show because alertDia is built
                            // once and would otherwise keep the first address.
                            alertDia.setMessage("邮箱:" + mEmali)
                            alertDia.show()
                        }
                    }
                }
    }
    /**
     * The address typed in dialog, trimmed. alertDia's confirm button sends it to the presenter.
     */
    var mEmali = ""
    val alertDia by lazy {
        AlertDialog.Builder(mActivity)
                .setTitle("您要发送到此邮箱")
                .setMessage("邮箱:" + mEmali)
                .setNegativeButton("取消") { dialogInterface, _ -> dialogInterface.dismiss() }
                .setPositiveButton("确定") { dialogInterface, _ ->
                    mPresenter.BackLoss(branch, mEmali, day, endDay, type)
                    dialogInterface.dismiss()
                }
                .create()
    }

    @Inject
    lateinit var mPresenter: DetailPresenter

    override fun initPresenter(): DetailPresenter {
        return mPresenter
    }

    override fun injectDependencies() {
        activityComponent.inject(this)
    }

    @Inject
    lateinit var inf: LayoutInflater
    /**
     * "repeat" selects the repeat-customer title and green color; every other value selects the
     * lost-customer title and the noHuifu color.
     */
    lateinit var type: String
    lateinit var pid: String
    /**
     * One-based page to request next. loadSuccess increments it after each non-empty page, and a
     * pull-to-refresh resets it to 1.
     */
    var page = 1
    lateinit var branch: String
    lateinit var day: String
    lateinit var endDay: String
    /**
     * When non-empty, getData uses backLossDetail with this date instead of getComment with pid.
     */
    var tuisongDate = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_huitou_liushi_detail)
        StatusBarUtil.setColor(this, color(R.color.mainGreen))
        ivBack.setOnClickListener {
            finish()
        }
        // A missing type falls back to the repeat-customer view.
        type = intent.getStringExtra("type") ?: "repeat"
        pid = intent.getStringExtra("pid")
        if ("repeat" == type) {
            tvTitle.text = "回头客"
        } else {
            tvTitle.text = "流失客"
        }
        branch = intent.getStringExtra("branch") ?: ""
        tuisongDate = intent.getStringExtra("tuisongDate") ?: ""
        // Without extras the range runs from one month ago to now, in the format produced by
        // toParamsFormart.
        day = intent.getStringExtra("day") ?: DateTime.now().minusMonths(1).toParamsFormart()
        endDay = intent.getStringExtra("endDay") ?: DateTime.now().toParamsFormart()
        swipeRefreshLayout.initColor()
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        adapter = OTwoOCommentFragment.ThisAdapter(mData) { view, pic ->
            zoomImageFromThumb(view, pic)
        }
        val c = if ("repeat" == type) {
            R.color.mainGreen
        } else {
            R.color.noHuifu
        }
        adapter.color = c
        recyclerView.adapter = adapter
        // Load-more reuses getData with the page number already advanced by loadSuccess.
        adapter.setOnLoadMoreListener({
            getData()
        }, recyclerView)
        adapter.setOnItemClickListener { _, _, i ->
            val item = adapter.getItem(i) as CommentBean
            // The same color goes to the detail screen so both screens match the customer kind.
            startActivity<CommenDetailActivity>("comment" to item.safe(), "color" to c)
        }
        adapter.setOnItemChildClickListener { _, view, i ->
            val item = adapter.getItem(i)
            when (view.id) {
                R.id.tvHuifu -> {
                    val date = item?.time?.formart()
                    val day = date!!.plusDays(7)
                    val arrow: Int
                    val text: Int
                    // Replies older than seven days get gray styling; newer ones are green when
                    // replyType is 1, otherwise red. For example, a reply from ten days ago is
                    // gray whatever its replyType.
                    if (day.isBeforeNow) {//超过七天
                        arrow = R.mipmap.arrow_gray_top
                        text = R.drawable.grey_btn
                    } else if (1 == item?.replyType) {
                        arrow = R.mipmap.arrow_green_top
                        text = R.drawable.login_btn
                    } else {
                        arrow = R.mipmap.arrow_red_top
                        text = R.drawable.red_btn
                    }
                    huifuPop.contentView.findViewById<TextView>(R.id.tvText).setBackgroundResource(text)
                    huifuPop.contentView.findViewById<ImageView>(R.id.ivArrow).setImageResource(arrow)
                    huifuPop.contentView.findViewById<TextView>(R.id.tvText).text = item?.replyDesc
                    // getLocationInWindow overwrites both entries, so the initial values are never
                    // used.
                    val location = intArrayOf(1, 1)
                    view.getLocationInWindow(location)
                    // Show just below the clicked view
                    huifuPop.showAtLocation(mActivity.window.decorView, Gravity.NO_GRAVITY, location[0], location[1] + view.height)

                    // Shows one shared popup, reused and restyled on every tap.
                    huifuPop.update()
                }
            }
        }
        swipeRefreshLayout.setOnRefreshListener {
            // Starting over from page 1 makes loadSuccess clear mData before adding the new rows.
            page = 1
            getData()
        }
        getData()
        ivBigImage.setOnClickListener {
            disMissBigImage()
        }
        tvDaochu.setOnClickListener {
            dialog.show()
        }
    }

    /**
     * Picks the presenter call from tuisongDate and always sends the current page as a string.
     * Results arrive in loadSuccess.
     */
    private fun getData() {
        if (page == 1) {
            recyclerView.scrollToPosition(0)
        }
        //判断刷新的状态，所以此处必须先存在刷新控件
        if (!swipeRefreshLayout.isRefreshing && page == 1) {
            // Posting defers the change to the view's message queue instead of setting it during
            // onCreate; the page-1 check keeps the spinner off during load-more.
            swipeRefreshLayout.post { swipeRefreshLayout.isRefreshing = true }
        }
        if (tuisongDate.isEmpty()) {
            mPresenter.getComment(branch, page.toString(), day, endDay, type, pid)
        } else {
            mPresenter.backLossDetail(branch, page.toString(), day, endDay, type, tuisongDate)
        }
    }

    /**
     * Holds the running zoom-in or zoom-out set. Both directions return early while it is running,
     * and it is cleared in onAnimationEnd.
     */
    private var mCurrentAnimator: Animator? = null
    /**
     * Thumbnail rectangle saved by zoomImageFromThumb and reused by disMissBigImage, so a zoom
     * must run before any dismissal.
     */
    private lateinit var startBounds: Rect
    private fun zoomImageFromThumb(thumbView: View, url: String) {

        // Ignore the request while an animation is still running.
        mCurrentAnimator?.run {
            if (isRunning) {
                return
            }
        }

        // The full image loads into ivBigImage before the animation starts, so it may appear
        // before loading finishes.
        GlideUtil.loadNoTransforms(mActivity, url, ivBigImage)

        startBounds = Rect()
        val finalBounds = Rect()
        val globalOffset = Point()

        // The start bounds are the global visible rectangle of the thumbnail,
        // and the final bounds are the global visible rectangle of the container
        // view. Also set the container view's offset as the origin for the
        // bounds, since that's the origin for the positioning animation
        // properties (X, Y).
        thumbView.getGlobalVisibleRect(startBounds)
        findViewById<FrameLayout>(android.R.id.content)
                .getGlobalVisibleRect(finalBounds, globalOffset)
        startBounds.offset(-globalOffset.x, -globalOffset.y)
        finalBounds.offset(-globalOffset.x, -globalOffset.y)

        // The zoomed-in view starts at scale 0 (the end scaling factor is always 1.0).
        val startScale = 0f
        // The ratios use integer division: for a 1080x1920 container and a 200x100 thumbnail this
        // compares 0 with 2, so the vertical branch runs.
        if ((finalBounds.width() / finalBounds.height()
                        > startBounds.width() / startBounds.height())) {
            // Collapse start bounds horizontally towards the thumbnail's center
            val startWidth: Float = startScale * finalBounds.width()
            // With startScale 0, startWidth is 0 and deltaWidth is minus half the thumbnail width.
            // A 200px-wide thumbnail at left 100 ends with left and right both at 200, its center
            // line.
            val deltaWidth: Float = (startWidth - startBounds.width()) / 2
            startBounds.left -= deltaWidth.toInt()
            startBounds.right += deltaWidth.toInt()
        } else {
            // Collapse start bounds vertically towards the thumbnail's center
            val startHeight: Float = startScale * finalBounds.height()
            // The same collapse applied to height, leaving top and bottom at the thumbnail's
            // vertical center.
            val deltaHeight: Float = (startHeight - startBounds.height()) / 2
            startBounds.top -= deltaHeight.toInt()
            startBounds.bottom += deltaHeight.toInt()
        }

        //背景过渡动画
        val tBack = ObjectAnimator.ofFloat(viewTBack, View.ALPHA, 0f, 1f).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    viewTBack.visibility = View.VISIBLE
                }

            })
            // Matches the 200ms zoom so the dark backdrop and the image finish together.
            duration = 200
        }
        tBack.start()
        // Show the zoomed-in view.
        ivBigImage.visibility = View.VISIBLE

        // Set the pivot point for SCALE_X and SCALE_Y transformations
        // to the top-left corner of the zoomed-in view (the default
        // is the center of the view).
        ivBigImage.pivotX = 0f
        // A top-left pivot lets the X/Y animation alone place the image while scale grows from 0
        // to 1.
        ivBigImage.pivotY = 0f

        // Construct and run the parallel animation of the four translation and
        // scale properties (X, Y, SCALE_X, and SCALE_Y).
        mCurrentAnimator = AnimatorSet().apply {
            play(ObjectAnimator.ofFloat(ivBigImage, View.X,
                    startBounds.left.toFloat(), finalBounds.left.toFloat()))
                    .with(ObjectAnimator.ofFloat(ivBigImage, View.Y,
                            startBounds.top.toFloat(), finalBounds.top.toFloat()))
                    .with(ObjectAnimator.ofFloat(ivBigImage, View.SCALE_X, startScale, 1f))
                    .with(ObjectAnimator.ofFloat(ivBigImage, View.SCALE_Y, startScale, 1f))
            duration = 200
            interpolator = DecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    // Clearing the field lets the next zoom or dismiss request go ahead.
                    mCurrentAnimator = null
                }

            })
            start()
        }

    }

    private fun disMissBigImage() {

        // Ignore the request while an animation is still running.
        mCurrentAnimator?.run {
            if (isRunning) {
                return
            }
        }

        // Animate the four positioning/sizing properties in parallel,
        // back to the start bounds.
        val set = AnimatorSet().apply {
            // Only end values are given, so each property animates from its current value back to
            // the thumbnail position and scale 0.
            play(ObjectAnimator.ofFloat(ivBigImage, View.X, startBounds.left.toFloat()))
                    .with(ObjectAnimator.ofFloat(ivBigImage, View.Y,
                            startBounds.top.toFloat()))
                    .with(ObjectAnimator.ofFloat(ivBigImage, View.SCALE_X, 0f))
                    .with(ObjectAnimator.ofFloat(ivBigImage, View.SCALE_Y, 0f))
            duration = 200
            interpolator = DecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    // Hiding the image at the end keeps onBackPressed from dismissing it a second
                    // time.
                    ivBigImage.visibility = View.GONE
                    mCurrentAnimator = null
                }
            })
        }
        //背景过渡动画
        val tBack = ObjectAnimator.ofFloat(viewTBack, View.ALPHA, 1f, 0f).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    viewTBack.visibility = View.GONE
                }

            })
            duration = 200
        }
        // The backdrop fade and the image shrink run side by side, both lasting 200ms.
        tBack.start()
        set.start()
        // Stored after start so a second tap during the shrink finds it running and returns early.
        mCurrentAnimator = set
    }

    override fun onBackPressed() {
        // Back closes the zoomed image first; only when it is hidden does back leave the screen.
        if (ivBigImage.visibility == View.VISIBLE) {
            disMissBigImage()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * A null or empty page 1 shows the empty view. Past page 1, null counts as a failed load and
     * an empty list as the end. For a result with totalPage 3, page 1 enables load-more without
     * ending it and page becomes 2; page 3 calls loadMoreEnd.
     */
    override fun loadSuccess(data: OTOCommentResponseData?) {
        empty.visibility = View.GONE
        if (data == null || data.list.isEmpty()) {
            if (page == 1) {
                getDataFile()
            } else if (data == null) {
                adapter.loadMoreFail()
            } else {
                adapter.loadMoreEnd()
            }
            return
        }
        if (page == 1) {
            mData.clear()
            // The refresh spinner is only stopped on page 1; load-more pages use the adapter's
            // footer states instead.
            swipeRefreshLayout.isRefreshing = false
        }
        mData.addAll(data.list)
        val totalPage = data.totalPage
        if (page == 1) {
            adapter.setEnableLoadMore(true)
            adapter.notifyDataSetChanged()
            if (page >= totalPage) {
                adapter.loadMoreEnd()
            }
        } else {
            if (page >= totalPage) {
                adapter.loadMoreEnd()
            } else {
                adapter.loadMoreComplete()
            }
        }
        page++
    }

    /**
     * Clears the list and shows the empty placeholder when page 1 has no data.
     */
    private fun getDataFile() {
        swipeRefreshLayout.isRefreshing = false
        empty.visibility = View.VISIBLE
        mData.clear()
        adapter.notifyDataSetChanged()
    }

    private lateinit var adapter: OTwoOCommentFragment.ThisAdapter
    /**
     * Owned by the activity and handed to the adapter, so changes here need a notify call or a
     * load-more state change on the adapter.
     */
    private val mData = arrayListOf<CommentBean>()

    private val huifuPop by lazy {
        val view = inf.inflate(R.layout.pop_huifu, null)
        // The popup is focusable, 30dp tall and 50dp narrower than the value from WPX.
        PopupWindow(view, WPX - dp(50), dp(30), true).apply {
            // The transparent background together with isOutsideTouchable lets a touch outside the
            // popup close it.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            update()
            isOutsideTouchable = true
        }
    }
}
