/*
 * Shows a paginated list picked by the "type" extra: types 1 and 3 list comments through
 * ThisAdapter and mDatas, and type 2 lists ZhunHuitouItem rows through ZhunHuitoukeAdapter and
 * mDatas2. onCreate reads the extras and attaches one adapter, then getData asks the presenter for
 * the current page. Results come back through loadSuccess or loadZhunHuitouSuccess, which fill the
 * list, update the adapter's load-more state and advance the shared page counter. A swipe refresh
 * sets page back to 1. A thumbnail zoom animation and its reverse share startBounds and
 * mCurrentAnimator, so a dismiss needs an earlier zoom to have set startBounds.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.huitoukelist

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Point
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.BaseActivity
import cc.syrenex.qbg.bossqbg.ui.screen.comment.CommenDetailActivity
import cc.syrenex.qbg.bossqbg.ui.screen.hexinguke.ZhunHuitouItem
import cc.syrenex.qbg.bossqbg.ui.screen.hexinguke.Zhunhuitou
import cc.syrenex.qbg.bossqbg.ui.view.StatusBarUtil
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.initColor
import cc.syrenex.qbg.bossqbg.util.safe
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import cc.syrenex.qbg.bossqbg.util.trans
import cc.syrenex.qbg.bossqbg.util.webSiteBackGround
import cc.syrenex.qbg.bossqbg.util.webSiteBackTextColor

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.iarcuschin.simpleratingbar.SimpleRatingBar

import javax.inject.Inject

import kotlinx.android.synthetic.main.ac_offen_go.*
import org.jetbrains.anko.startActivity
import org.joda.time.DateTime

/**
 * Only the adapter and list that match type are in use, so each success callback touches only its
 * own pair.
 */
class HuitoukeListActivity : BaseActivity<HuitoukeListContract.View, HuitoukeListContract.Presenter>(), HuitoukeListContract.View {

    /**
     * Handles type 2 results. With page 1 and totalPage 3, the list is cleared and refilled, fully
     * notified and load-more is enabled, then page becomes 2. A later call with page 3 and
     * totalPage 3 calls loadMoreEnd and page becomes 4.
     */
    override fun loadZhunHuitouSuccess(shops: Zhunhuitou?) {
        srl.isRefreshing = false
        if (shops != null && !shops.list.isEmpty()) {
            if (page == 1) {
                mDatas2.clear()
            }
            empty.visibility = View.GONE
            mDatas2.addAll(shops.list)
            // Only the first page clears and redraws the whole list; later pages just report their
            // load-more outcome to the adapter.
            if (page == 1) {
                adapter2.notifyDataSetChanged()
                if (page >= shops.totalPage) {
                    adapter2.loadMoreEnd()
                } else {
                    adapter2.setEnableLoadMore(true)
                }
            } else {
                if (page >= shops.totalPage) {
                    adapter2.loadMoreEnd()
                } else {
                    adapter2.loadMoreComplete()
                }
            }
            // Page grows only after a non-empty result, so an empty or failed request leaves the
            // same page to be asked for again.
            page += 1
        } else {
            // An empty or null first page shows the empty view. On a later page a null result
            // fails load-more and an empty one ends it; page is not advanced.
            if (page == 1) {
                getDataFile()
            } else if (shops == null) {
                adapter2.loadMoreFail()
            } else {
                adapter2.loadMoreEnd()
            }
        }
    }

    /**
     * Works like loadZhunHuitouSuccess, but on mDatas and adapter, the pair set up for types 1 and
     * 3.
     */
    override fun loadSuccess(shops: HuitoukeData?) {
        srl.isRefreshing = false
        if (shops != null && !shops.list.isEmpty()) {
            if (page == 1) {
                mDatas.clear()
            }
            empty.visibility = View.GONE
            mDatas.addAll(shops.list)
            if (page == 1) {
                adapter.notifyDataSetChanged()
                if (page >= shops.totalPage) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.setEnableLoadMore(true)
                }
            } else {
                if (page >= shops.totalPage) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreComplete()
                }
            }
            page += 1
        } else {
            // An empty or null first page shows the empty view. On a later page a null result
            // fails load-more and an empty one ends it; page is not advanced.
            if (page == 1) {
                getDataFile()
            } else if (shops == null) {
                adapter.loadMoreFail()
            } else {
                adapter.loadMoreEnd()
            }
        }
    }

    /**
     * Set in onCreate only when type is 1 or 3; reading it for another type throws because it is
     * lateinit.
     */
    lateinit var adapter: ThisAdapter
    private val mDatas =  ArrayList<HuiToukeItem>()

    /**
     * Set only when type is 2.
     */
    lateinit var adapter2: ZhunHuitoukeAdapter
    private val mDatas2 =  ArrayList<ZhunHuitouItem>()

    @Inject
    lateinit var mPresenter: HuitoukeListPresenter

    override fun initPresenter(): HuitoukeListPresenter {
        return mPresenter
    }

    override fun injectDependencies() {
        activityComponent.inject(this@HuitoukeListActivity)
    }

    /**
     * Next page number to request; it starts at 1, refresh sets it back to 1, and only a non-empty
     * result raises it.
     */
    var page = 1

    lateinit var branch:String
    lateinit var userId:String
    lateinit var sourceEn:String

    /**
     * day defaults to 30 and type to 1 when the extras are absent; getData passes day to the type
     * 1 and 3 requests.
     */
    var day = 0
    var type = 0

    /**
     * The extras must be read before the adapter is chosen and before the first getData, because
     * both branch on type and the requests pass branch, userId, sourceEn and day.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_offen_go)
        StatusBarUtil.setColor(this@HuitoukeListActivity, color(R.color.mainGreen))

        srl.initColor()

        // A missing or empty title extra falls back to the fixed heading.
        val title = intent.getStringExtra("title")?:""
        if (title.isEmpty()){
            tvTitle.text = "回头客详情"
        }else{
            tvTitle.text = title
        }

        recycleView.layoutManager = LinearLayoutManager(mActivity)


        branch = intent.getStringExtra("branch") ?: ""
        userId = intent.getStringExtra("userId") ?: ""
        sourceEn = intent.getStringExtra("sourceEn") ?: ""
        day = intent.getIntExtra("day", 30)

        type = intent.getIntExtra("type", 1)

        // A type other than 1, 2 or 3 attaches no adapter, and getData then sends no request.
        when (type) {
            1, 3 -> {
                // 评论图片点击不做处理
                adapter = ThisAdapter(mDatas, { iv, url ->
                })
                // Load-more calls getData with the page the last success callback already
                // advanced.
                adapter.setOnLoadMoreListener({ getData() }, recycleView)
                // The tapped item is converted with trans and safe and sent to
                // CommenDetailActivity under the key "comment".
                adapter.setOnItemClickListener { adapter1, view, position ->
                    val da = adapter1.data.get(position) as HuiToukeItem
                    val a = da.trans()
                    startActivity<CommenDetailActivity>("comment" to a.safe())
                }
                recycleView.adapter = adapter
            }
            2 -> {
                adapter2 = ZhunHuitoukeAdapter(mDatas2)
                adapter2.setOnLoadMoreListener({ getData() }, recycleView)
                recycleView.adapter = adapter2
            }
        }

        ivBack.setOnClickListener {
            finish()
        }

        // Refresh restarts at page 1, so the next success callback clears the list before adding
        // to it.
        srl.setOnRefreshListener {
            page = 1
            getData()
        }

        getData()
    }

    /**
     * Notifies whichever adapter is attached after clearing both lists.
     */
    private fun getDataFile() {
        empty.visibility = View.VISIBLE
        mDatas.clear()
        mDatas2.clear()
        recycleView.adapter.notifyDataSetChanged()
    }


    private fun getData() {
        if (page == 1) {
            // Posted to the layout's queue instead of set directly, so the refresh spinner is
            // turned on after the current pass. It is shown only for first-page loads.
            srl.post {
                srl.isRefreshing = true
            }
        }

        when (type) {
            1 -> {
                mPresenter.GoBackDetail(branch, userId, day, page, sourceEn)
            }
            2 -> {
                // The type 2 range runs from one month ago plus one day up to now, so it spans a
                // month counting today. Both ends use the toParamsFormart format.
                val time = DateTime.now().minusMonths(1).plusDays(1)
                val s = time.toParamsFormart()
                val time1 = DateTime.now()
                val s1 = time1.toParamsFormart()
                mPresenter.MaybeBackDetail(-1, s, s1, page, userId)

            }
            3 -> {
                mPresenter.VipListDetail(branch, userId, day, page)
            }
        }

    }

    class ZhunHuitoukeAdapter(datas: ArrayList<ZhunHuitouItem>):
            BaseQuickAdapter<ZhunHuitouItem, BaseViewHolder>(R.layout.item_zhunhuitou, datas){
        /**
         * Fills one row per item; the picture goes through GlideUtil and the other fields go
         * straight to their text views.
         */
        override fun convert(helper: BaseViewHolder, item: ZhunHuitouItem) {
            helper.apply {
                val pic = item.pic
                GlideUtil.load(mContext, pic, getView(R.id.ivPic))
                setText(R.id.tvShopName, item.shop)
                // The label is built by joining the prefix, shopSelf and distance with no
                // separator.
                setText(R.id.tvJuli, "距离"+item.shopSelf+item.distance)
                setText(R.id.tvStyle, item.tag)
                setText(R.id.tvMoney, item.per)
                setText(R.id.tvTime, "评论时间："+item.commentDate)
            }
        }

    }

    //适配器
    class ThisAdapter(data: ArrayList<HuiToukeItem>, val picClick: (ImageView, String) -> Unit):
            BaseQuickAdapter<HuiToukeItem, BaseViewHolder>(R.layout.item_oto_talk, data){

        /**
         * Lazy, so it is built on the first bind. The same params object, 60dp wide, full height
         * and with a 10dp right margin, is passed for every thumbnail.
         */
        private val picLp: LinearLayout.LayoutParams by lazy {
            var lp = LinearLayout.LayoutParams(mContext.dp(60), LinearLayout.LayoutParams.MATCH_PARENT)
            lp.rightMargin = mContext.dp(10)
            lp
        }

        override fun convert(helper: BaseViewHolder, item: HuiToukeItem) {
            helper.apply {
                val userPic = item.userPic
                GlideUtil.loadCircle(mContext, userPic, getView(R.id.ivHeader))
                setText(R.id.tvName, item.userName)
                setText(R.id.tvTime, item.time)
                setText(R.id.tvSeeNum, item.browseNum)
                // An empty comment shows fixed placeholder text instead of a span.
                if (item.commentEntry.isEmpty()) {
                    setText(R.id.tvContent, "暂无评论内容")
                } else {
                    val span = SpannableString(item.commentEntry)
                    if (item.keywords.isNotEmpty()){
                        item.keywords.forEach {
                            if (!it.isNullOrEmpty()){
                                // Only the first match of each keyword is styled, and the match is
                                // case-sensitive. For "好吃好吃" with the keyword "好吃", only
                                // characters 0 to 2 turn green and bold.
                                val indexOf = item.commentEntry.indexOf(it, 0, false)
                                if (indexOf!=-1){
                                    span.setSpan(ForegroundColorSpan(mContext.color(R.color.mainGreen)), indexOf, indexOf + it.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                    span.setSpan(StyleSpan(Typeface.BOLD), indexOf, indexOf + it.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                }
                            }
                        }
                    }
                    setText(R.id.tvContent, span)
                }
                val sourceEn = item.sourceEn
                setBackgroundRes(R.id.tvFrom, webSiteBackGround(sourceEn))
                // The background and text colour of the source label are looked up from sourceEn
                // by the helper functions, and the label text is sourceZh.
                setTextColor(R.id.tvFrom, mContext.resources.getColor(webSiteBackTextColor(sourceEn)))
                setText(R.id.tvFrom, item.sourceZh)

                val ratingBar = getView<SimpleRatingBar>(R.id.ratingBar)
                // stars is divided by 10 for the bar, so 45 shows as 4.5.
                ratingBar.rating = item.stars.toFloat() / 10

                setText(R.id.tvPlace, item.shop)
                val hasPics = !item.commentPic.isEmpty()
                // The picture strip is shown only when the comment has pictures and is otherwise
                // gone.
                setGone(R.id.hsvPics, hasPics)
                if (hasPics) {
                    val llPics = getView<LinearLayout>(R.id.llPicContent)
                    // Rows are reused, so the old thumbnails are removed before this item's are
                    // added; without this, pictures from earlier rows would pile up.
                    llPics.removeAllViews()
                    item.commentPic.forEach {
                        val image = ImageView(mContext)
                        val url = it
                        GlideUtil.load(mContext, it, image)
                        llPics.addView(image, picLp)
                        // Each thumbnail passes its own view and URL to the picClick callback
                        // given to the constructor.
                        image.setOnClickListener {
                            picClick(image, url)
                        }
                    }
                }

                // Registers these child views so their clicks go through the adapter's child-click
                // handling.
                addOnClickListener(R.id.tvHuifu)
                addOnClickListener(R.id.ivHeader)
            }
        }
    }

    // 点击缩略图放大显示大图

    private var mCurrentAnimator: Animator? = null

    /**
     * Set by zoomImageFromThumb and read again by disMissBigImage as the shrink target, in
     * content-view coordinates.
     */
    private lateinit var startBounds: Rect

    /**
     * Grows the full-size image from the thumbnail's place on screen to fill the content view,
     * while the dark backdrop fades in.
     */
    private fun zoomImageFromThumb(thumbView: View, url: String) {

        // While a zoom or dismiss is running, new requests are ignored, so animations never
        // overlap on the same view.
        if (mCurrentAnimator != null && mCurrentAnimator!!.isRunning) {
            return
        }

        val expandedImageView = findViewById<View>(R.id.ivBigImage) as ImageView
        GlideUtil.loadNoTransforms(mActivity, url, expandedImageView)

        startBounds = Rect()
        val finalBounds = Rect()
        val globalOffset = Point()

        // Both rectangles are taken in global coordinates and then shifted by the content view's
        // global offset, so X and Y animate within the content view.
        thumbView.getGlobalVisibleRect(startBounds)
        findViewById<FrameLayout>(android.R.id.content)
                .getGlobalVisibleRect(finalBounds, globalOffset)
        startBounds.offset(-globalOffset.x, -globalOffset.y)
        finalBounds.offset(-globalOffset.x, -globalOffset.y)

        val startScale = 0f


        // Compares the width-to-height quotients of the two rects as Ints. With startScale 0 and a
        // thumbnail 100 wide, startWidth is 0 and deltaWidth is -50, so left moves 50 right and
        // right moves 50 left, and the start rect narrows to its centre line.
        if (finalBounds.width() / finalBounds.height()
                > startBounds.width() / startBounds.height()) {
            val startWidth = startScale * finalBounds.width()
            val deltaWidth = (startWidth - startBounds.width()) / 2.0f
            startBounds.left -= deltaWidth.toInt()
            startBounds.right += deltaWidth.toInt()
        } else {
            val startHeight = startScale * finalBounds.height()
            val deltaHeight = (startHeight - startBounds.height()) / 2
            startBounds.top -= deltaHeight.toInt()
            startBounds.bottom += deltaHeight.toInt()
        }


        // The backdrop is made visible when its fade starts, so it never shows at full opacity
        // before the fade.
        val a = ObjectAnimator.ofFloat(findViewById<View>(R.id.viewTBack), View.ALPHA, 0f, 1f)
        a.addListener(object : AnimatorListenerAdapter(){
            override fun onAnimationStart(animation: Animator?) {
                findViewById<View>(R.id.viewTBack).visibility = View.VISIBLE
            }
        })
        a.duration = 200L
        a.start()

        expandedImageView.visibility = View.VISIBLE

        // A pivot at the top-left corner makes the scale grow from the same corner that the X and
        // Y animations move.
        expandedImageView.pivotX = 0f
        expandedImageView.pivotY = 0f

        // Position and scale run together for 200ms. The end listener clears mCurrentAnimator so
        // the next zoom or dismiss can start.
        mCurrentAnimator = AnimatorSet().apply {
            play(ObjectAnimator.ofFloat(expandedImageView, View.X,
                    startBounds.left.toFloat(), finalBounds.left.toFloat()))
                    .with(ObjectAnimator.ofFloat(expandedImageView, View.Y,
                            startBounds.top.toFloat(), finalBounds.top.toFloat()))
                    .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_X, startScale, 1f))
                    .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_Y, startScale, 1f))
            duration = 200L
            interpolator = DecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    mCurrentAnimator = null
                }
            })
            start()
        }
    }

    /**
     * Moves the image back to startBounds' top-left and scales it to zero, then hides it. The
     * backdrop fades out alongside and is hidden when its fade ends.
     */
    private fun disMissBigImage() {
        if (mCurrentAnimator != null && mCurrentAnimator!!.isRunning) {
            return
        }

        mCurrentAnimator = AnimatorSet().apply {
            play(ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivBigImage), View.X, startBounds.left.toFloat()))
                    .with(ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivBigImage),
                            View.Y, startBounds.top.toFloat()))
                    .with(ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivBigImage),
                            View.SCALE_X, 0f))
                    .with(ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivBigImage),
                            View.SCALE_Y, 0f))
            duration = 200L
            interpolator = DecelerateInterpolator()
            addListener( object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    findViewById<View>(R.id.ivBigImage).visibility = View.GONE
                    mCurrentAnimator = null
                }
            })
            // The backdrop fade is started on its own, just before the set, so both run over the
            // same 200ms.
            val a = ObjectAnimator.ofFloat(findViewById<View>(R.id.viewTBack), View.ALPHA, 1f, 0f)
            a.addListener(object : AnimatorListenerAdapter(){
                override fun onAnimationEnd(animation: Animator?) {
                    findViewById<View>(R.id.viewTBack).visibility = View.GONE
                }
            })
            a.duration = 200L
            a.start()
            start()
        }
    }

    /**
     * While the enlarged image is visible, back shrinks it and the activity stays open; otherwise
     * back behaves as usual.
     */
    override fun onBackPressed() {
        if (findViewById<View>(R.id.ivBigImage).visibility == View.VISIBLE){
            disMissBigImage()
        }else{
            super.onBackPressed()
        }
    }


}
