/*
 * Shows a paged list of Weibo posts filtered by date range, branch shop, post type and sort order,
 * with the presenter doing the fetching. newInstance stores the starting dates, shop and sign-in
 * mode as arguments; onViewCreated reads them, builds the list and popups, loads the first page
 * and asks for branch shops. Every filter change sets page to 1 and calls getData, which refreshes
 * the header labels from the shared fields and requests that page. loadWeiboSuccess fills mData
 * and advances page, so paging state lives in page plus the adapter's load-more state. The shop
 * popup exists only after loadCityShopSuccess delivers data.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.endDay
import cc.syrenex.qbg.bossqbg.extensions.startDay
import cc.syrenex.qbg.bossqbg.ui.BaseFragment
import cc.syrenex.qbg.bossqbg.ui.dialog.TimeDialog
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CityAndShop
import cc.syrenex.qbg.bossqbg.ui.screen.oto.ImageClickListener
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOCommentFragment
import cc.syrenex.qbg.bossqbg.ui.screen.yuqing.Weibo
import cc.syrenex.qbg.bossqbg.ui.view.BgPopWindow
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.bigThanOneYear
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.formartThree
import cc.syrenex.qbg.bossqbg.util.formartTwo
import cc.syrenex.qbg.bossqbg.util.initColor
import cc.syrenex.qbg.bossqbg.util.safe
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import cc.syrenex.qbg.bossqbg.util.toShowFormart
import cc.syrenex.qbg.bossqbg.util.withMyArrow

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import javax.inject.Inject

import kotlinx.android.synthetic.main.fr_weibo.*
import kotlinx.android.synthetic.main.four_item_pop.view.*
import kotlinx.android.synthetic.main.re_shop.view.*
import kotlinx.android.synthetic.main.sort_star.view.*

import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.toast
import org.joda.time.DateTime

/**
 * Acts as the contract view, so the presenter answers through loadWeiboSuccess and
 * loadCityShopSuccess; initPresenter hands back the injected mPrestener.
 */
class WeiboFragment : BaseFragment< WeiboContract.View,WeiboContract.Presenter>(), WeiboContract.View {


    /**
     * Used to inflate the three popup layouts, so injection must finish before any popup is built.
     */
    @Inject
    lateinit var inf: LayoutInflater
    /**
     * Assigned in iniliangPop during onViewCreated; the tvSort click relies on that having run.
     */
    private lateinit var liangPop: BgPopWindow
    /**
     * Stays null until branch shops load, so tapping tvAllShop before then does nothing.
     */
    private var shopPop: BgPopWindow? = null
    /**
     * Never built in sign-in mode, so tapping tvStars there does nothing.
     */
    private var weiboPop: BgPopWindow? = null
    /**
     * Shop name sent as the filter; an empty string means no shop filter.
     */
    private var currentRightShop = ""
    /**
     * Index shared by cityAndShop.citys and cityAndShop.shops, so it selects both the city row and
     * its shop list.
     */
    private var currentLeftShopPos = 0
    /**
     * Sort key sent to the presenter: one of time, good, comments or forward.
     */
    private var conditions = "time"
    /**
     * Post category sent to the presenter: "0", "1" or "2", matched by the labels in getData and
     * the type popup.
     */
    private var type = "0"
    /**
     * Empty means the dates came from arguments or the dialog; "1", "7" or "30" means a preset,
     * passed to startDay and endDay.
     */
    private var chooseDay = ""
    /**
     * Read from the "qiandao" argument; when true the category is fixed to "1".
     */
    private var singleSignIn = false

    @Inject
    lateinit var mPrestener: WeiboPresenter

    override fun injectDependencies() {
        activityComponent.inject(this)
    }

    override fun initPresenter(): WeiboPresenter=  mPrestener

    var imageClick: ImageClickListener? = null

    override val layoutResId = R.layout.fr_weibo

    /**
     * Built on first use. Confirm rejects a range for which bigThanOneYear is true and keeps the
     * dialog open; otherwise it clears chooseDay so getData labels the explicit range.
     */
    private val timeDialog: TimeDialog by lazy {
        TimeDialog(mActivity).apply {
            confirm.setOnClickListener {

                if (bigThanOneYear(formartTwo(startDate), formartTwo(endDate))) {
                    toast("请选择一年内的数据")
                } else {
                    qijin = false
                    chooseDay = ""
                    mStartDate = formartTwo(startDate)
                    mEndDate = formartTwo(endDate)
                    // Resetting page before fetching makes loadWeiboSuccess replace mData instead
                    // of appending to it.
                    page = 1
                    getData()
                    dismiss()
                }

            }
            cancle.setOnClickListener {
                dismiss()
            }
            // Each preset stores its day code, then chooseDay recomputes the dates and reloads.
            nearDay.setOnClickListener {
                chooseDay = "1"
                chooseDay()
            }
            lastWeek.setOnClickListener {
                chooseDay = "7"
                chooseDay()
            }
            lastMouth.setOnClickListener {
                chooseDay = "30"
                chooseDay()
            }
        }
    }

    /**
     * resetDate runs before getData so the request and the labels already use the preset dates.
     */
    private fun chooseDay() {
        page = 1
        resetDate()
        getData()
        timeDialog.dismiss()
    }

    /**
     * Both ends are derived from the current dates and the chooseDay code through the startDay and
     * endDay extensions.
     */
    private fun resetDate() {
        mStartDate = mStartDate.startDay(chooseDay)
        mEndDate = mEndDate.endDay(chooseDay)
    }
    /**
     * Number of the next page to request; 1 means a fresh load that replaces the list.
     */
    private var page = 1
    private lateinit var adapter: WeiboAdapter
    /**
     * Set from arguments in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mEndDate: DateTime
    private var qijin = false
    private lateinit var mStartDate: DateTime

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The argument keys must match those written by newInstance; the strings are parsed by
        // formartThree.
        mStartDate = arguments.getString("startTime").formartThree()

        mEndDate = arguments.getString("endTime").formartThree()
         qijin = arguments.getBoolean("qijin")
        currentRightShop = arguments.getString("shop")
        singleSignIn = arguments.getBoolean("qiandao")
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        // The adapter wraps mData itself, so changing mData and notifying the adapter updates the
        // list.
        adapter = WeiboAdapter(mData, { view, picString ->
            imageClick?.OnImageClick(view, picString)
        })
        // Load-more calls getData with page already advanced by the previous loadWeiboSuccess.
        adapter.setOnLoadMoreListener({
            getData()
        }, recyclerView)
        // Opens WeiboDetailActivity with the tapped post under the key "weibo".
        adapter.setOnItemClickListener { adapter, _, position ->
            val mWeibo = adapter.data[position] as Weibo
            startActivity<WeiboDetailActivity>("weibo" to mWeibo.safe())

        }
        recyclerView.adapter = adapter
        swipeRefreshLayout.initColor()
        // Pull-to-refresh reloads from page 1 with the current filters.
        swipeRefreshLayout.setOnRefreshListener {
            page = 1
            getData()
        }
        iniliangPop()
        // In sign-in mode the category popup is skipped and type is set before the first fetch, so
        // only category "1" is ever requested.
        if (!singleSignIn) {
            iniStarPop()
        } else {
            type = "1"
        }
        // The first fetch does not wait for branch shops and filters by the shop from arguments.
        getData()
        mPrestener.getBranchShop()
        tvTime.setOnClickListener {
            timeDialog.setCheckDate(mStartDate, mEndDate)
            timeDialog.show()
        }
        tvAllShop.setOnClickListener {
            shopPop?.show(tvAllShop)
        }
        tvStars.setOnClickListener {
            weiboPop?.show(tvStars)
        }
        tvSort.setOnClickListener {
            liangPop.show(tvStars)
        }

    }
     /**
      * Turns the spinner on only for first-page loads; post defers the change until the layout can
      * show it.
      */
     fun getData() {
        if (page == 1) {
            swipeRefreshLayout.post {
                swipeRefreshLayout.isRefreshing = true
            }
        }

        // The "all stores" label means no store filter
        if ("全部门店" == currentRightShop) {
            currentRightShop = ""
        }
        // A selected tvAllShop marks an active shop filter.
        if (currentRightShop.isEmpty()) {
            tvAllShop.isSelected = false
            tvAllShop.text = "全部门店".withMyArrow()
        } else {
            tvAllShop.isSelected = true
            tvAllShop.text = currentRightShop.withMyArrow()
        }
        when (type) {
            "0" -> {
                tvStars.isSelected = false
                tvStars.text = "全部微博".withMyArrow()
            }
            "1" -> {
                tvStars.isSelected = true
                // Without a popup in sign-in mode the label gets no arrow, since there is nothing
                // to open.
                tvStars.text = if (singleSignIn) "签到微博" else "签到微博".withMyArrow()
            }

            "2" -> {
                tvStars.isSelected = true
                tvStars.text = "提及微博".withMyArrow()
            }

        }

        val startDay = mStartDate.toParamsFormart()
        val endDay = mEndDate.toParamsFormart()
        // A custom range shows both dates; a preset shows a fixed label picked by its chooseDay
        // code.
        val day: String = if (chooseDay.isEmpty()) {
            "${mStartDate.toShowFormart()}~${mEndDate.toShowFormart()}"
        } else {
            when (chooseDay) {
                "1" -> "近7天"
                "7" -> "上周分析"
                else -> {
                    "上月分析"
                }

            }
        }
        tvTime.text = day.withMyArrow()
        // The sort button is highlighted only for a sort other than time.
        tvSort.isSelected = (conditions != "time")
        val sortSelect = when (conditions) {
            "time" ->
                "按时间排序"
            "good" ->
                "按点赞量由多到少"
            "comments" ->
                "按评论量由多到少"
            "forward" ->
                "按转发量由多到少"
            else -> {
                "按时间排序"
            }

        }
        tvSort.text = sortSelect.withMyArrow()
        // The end date comes before the start date in this call, and the third argument is always
        // "-1".
        mPrestener.getWeibo(endDay, page, "-1", startDay, conditions, currentRightShop, type)
    }

    /**
     * Null data leaves shopPop null, so the shop button stays inert.
     */
    override fun loadCityShopSuccess(data: CityAndShop?) {
        if(data!=null) {
            iniShop(data)
        }
    }

    /**
     * Called only when the first page returns nothing: shows the empty view and clears old rows.
     */
    private fun getDataFile() {
        empty.showEmpty(true)
        mData.clear()
        adapter.notifyDataSetChanged()

    }

    private val mData = ArrayList<Weibo>()
    /**
     * For example, with totalPage 3, data for page 1 gives loadMoreComplete and page 2; data for
     * page 3 gives loadMoreEnd and page 4.
     */
    override fun loadWeiboSuccess(data: ArrayList<Weibo>?, totalPage: Int) {
        swipeRefreshLayout.post {
            swipeRefreshLayout.isRefreshing = false
        }
        // The empty view is hidden up front and shown again only by getDataFile.
        empty.visibility=View.GONE
        // On later pages null counts as failure, so the user can retry, while an empty list ends
        // paging.
        if (data == null || data.size < 1) {
            if (page == 1) {
                getDataFile()
            } else if (data == null) {
                adapter.loadMoreFail()
            } else {
                adapter.loadMoreEnd()
            }
            return
        }
        // A first page replaces the old rows instead of adding to them.
        if (page == 1) {
            mData.clear()
            swipeRefreshLayout.isRefreshing = false
        }
        mData.addAll(data)
        if (page == 1) {
            recyclerView.adapter.notifyDataSetChanged()
            // With totalPage 1, page 1 reaches the end at once and load-more stops.
            if (page >= totalPage) {
                adapter.loadMoreEnd()
            } else {
                adapter.loadMoreComplete()
            }

        } else {

            if (page >= totalPage) {
                adapter.loadMoreEnd()
            } else {
                adapter.loadMoreComplete()
            }
        }
        // page advances only after a page that had data, so a failed load-more asks for the same
        // page again.
        page++
    }

    /**
     * Builds a two-column picker with cities on the left and that city's shops on the right, in a
     * 300dp popup; shops must hold at least one list, because the right column starts with
     * shops[0].
     */
    private fun iniShop(cityAndShop: CityAndShop) {
        val view = inf.inflate(R.layout.re_shop, null)
        view.leftRecycle.layoutManager = LinearLayoutManager(mActivity)
        view.rightRecycle.layoutManager = LinearLayoutManager(mActivity)
        val citys = cityAndShop.citys
        val leftAdapter = OTwoOCommentFragment.LeftShopAdapter(citys, currentLeftShopPos)
        view.leftRecycle.adapter = leftAdapter

        val rightAdapter = OTwoOCommentFragment.RightShopAdapter(cityAndShop.shops[0], currentRightShop)
        // A tap on a city swaps the right list for that city's shops and keeps the index for later
        // shop taps.
        leftAdapter.setOnItemClickListener { _, _, position ->
            currentLeftShopPos = position
            leftAdapter.setCheckPos(position)
            rightAdapter.setNewData(cityAndShop.shops[currentLeftShopPos])
        }
        view.rightRecycle.adapter = rightAdapter
        // A tap on a shop makes that name the filter and reloads from page 1.
        rightAdapter.setOnItemClickListener { _, _, position ->
            currentRightShop = cityAndShop.shops[currentLeftShopPos][position]
            rightAdapter.setCheck(currentRightShop)
            page = 1
            getData()
            shopPop!!.dismiss()
        }
        shopPop = BgPopWindow(WPX, mActivity).apply {
            setSelfView(view, dp(300))
        }
    }

    /**
     * Builds the category popup and highlights the entry that matches the current type. tvAll sets
     * "0", tvBadStar sets "1" and tvGoodStar sets "2", whatever the view ids suggest.
     */
    private fun iniStarPop() {
        val view = inf.inflate(R.layout.sort_star, null)
        weiboPop = BgPopWindow(WPX, mActivity).apply {
            setSelfView(view, dp(90))
        }
        view.tvAll.text = "全部微博"
        when (type) {
            "0" -> {
                view.tvAll.isSelected = true
            }
            "1" -> {
                view.tvBadStar.isSelected = true
            }
            "2" -> {
                view.tvGoodStar.isSelected = true
            }

        }
        // Each handler clears the other two entries so exactly one stays highlighted.
        view.tvAll.setOnClickListener {
            view.tvAll.isSelected = true
            view.tvBadStar.isSelected = false
            view.tvGoodStar.isSelected = false
            type = "0"
            page = 1
            getData()
            weiboPop!!.dismiss()
        }
        view.tvBadStar.text = "签到微博"
        view.tvBadStar.setOnClickListener {
            view.tvAll.isSelected = false
            view.tvBadStar.isSelected = true
            view.tvGoodStar.isSelected = false
            type = "1"
            page = 1
            getData()
            weiboPop!!.dismiss()
        }
        view.tvGoodStar.text = "提及微博"
        view.tvGoodStar.setOnClickListener {
            view.tvAll.isSelected = false
            view.tvBadStar.isSelected = false
            view.tvGoodStar.isSelected = true
            page = 1
            type = "2"
            getData()
            weiboPop!!.dismiss()
        }
    }

    /**
     * Builds the sort popup: tv1 sets time, tv2 forward, tv3 comments and tv4 good, and the
     * current condition starts highlighted.
     */
    private fun iniliangPop() {
        val view = inf.inflate(R.layout.four_item_pop, null)
        liangPop = BgPopWindow(WPX, mActivity).apply {
            setSelfView(view, dp(120))
        }
        when (conditions) {
            "time" -> {
                view.tv1.isSelected = true
            }
            "forward" -> {
                view.tv2.isSelected = true
            }
            "comments" -> {
                view.tv3.isSelected = true
            }
            "good" -> {
                view.tv4.isSelected = true
            }

        }
        // Like the category handlers, each option clears the others, sets conditions and reloads
        // from page 1.
        view.tv1.setOnClickListener {
            view.tv1.isSelected = true
            view.tv2.isSelected = false
            view.tv3.isSelected = false
            view.tv4.isSelected = false
            conditions = "time"
            page = 1
            getData()
            liangPop.dismiss()

        }
        view.tv2.setOnClickListener {
            view.tv1.isSelected = false
            view.tv2.isSelected = true
            view.tv3.isSelected = false
            view.tv4.isSelected = false
            conditions = "forward"
            page = 1
            getData()
            liangPop.dismiss()
        }
        view.tv3.setOnClickListener {
            view.tv1.isSelected = false
            view.tv2.isSelected = false
            view.tv3.isSelected = true
            view.tv4.isSelected = false
            conditions = "comments"
            page = 1
            getData()
            liangPop.dismiss()
        }
        view.tv4.setOnClickListener {
            view.tv1.isSelected = false
            view.tv2.isSelected = false
            view.tv3.isSelected = false
            view.tv4.isSelected = true
            conditions = "good"
            page = 1
            getData()
            liangPop.dismiss()
        }
    }


    /**
     * Binds each post into item_weibo and forwards thumbnail taps to picClick with the ImageView
     * and the picture URL.
     */
    class WeiboAdapter( datas: ArrayList<Weibo>,
                        val picClick: (ImageView, String) -> Unit)
        : BaseQuickAdapter<Weibo, BaseViewHolder>(R.layout.item_weibo, datas)  {
        /**
         * A single LayoutParams shared by every thumbnail, 60dp wide, full height, with a 10dp
         * right margin; lazy so mContext is read at the first bind.
         */
        private val picLp by lazy { LinearLayout.LayoutParams(mContext.dp(60), -1).apply { rightMargin = mContext.dp(10) } }

        override fun convert(helper: BaseViewHolder, item: Weibo) {
            val userPic = item.userPic
            GlideUtil.loadCircle(mContext, userPic, helper.getView(cc.syrenex.qbg.R.id.ivHeader))
            helper.setText(cc.syrenex.qbg.R.id.tvName, item.userName)
            helper.setText(cc.syrenex.qbg.R.id.tvTime, item.time)
            helper.setText(cc.syrenex.qbg.R.id.tvFrom, item.device)
            // An empty comment gets a placeholder text, so the span below always has content.
            val t = if (item.comment.isNullOrEmpty()) "暂无评论" else item.comment
            val span = SpannableString(t)
            // Only the first occurrence of each keyword gets the green bold spans; for text
            // "abcab" and keyword "ab", only characters 0 to 2 are styled.
            item.keyWord?.let {
                if (!it.isEmpty()) {
                    for (mKey in it) {
                        if (mKey.isNullOrEmpty())
                            continue
                        if (t.contains(mKey)) {
                            val intexOf = t.indexOf(mKey)
                            if (intexOf != -1) {
                                val color = color(mContext, R.color.mainGreen)
                                span.setSpan(ForegroundColorSpan(color), intexOf, mKey.length + intexOf, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                                span.setSpan(StyleSpan(Typeface.BOLD), intexOf, mKey.length + intexOf, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                            }
                        }
                    }
                }
            }
            helper.setText(cc.syrenex.qbg.R.id.tvContent, span)
            helper.setText(cc.syrenex.qbg.R.id.tvPlace, item.shop)
            helper.setText(cc.syrenex.qbg.R.id.tvShare, item.forwardNum)
            helper.setText(cc.syrenex.qbg.R.id.tvComment, item.commentsNum)
            helper.setText(cc.syrenex.qbg.R.id.tvGood, item.goodNum)

           // commentPic is read without a null check, so it must not be null.
           val hasPics = item.commentPic.isNotEmpty()
            // The picture scroller is shown only when the post has pictures.
            helper.setGone(cc.syrenex.qbg.R.id.hsvPics, hasPics)
            if (hasPics){
                  val llPics=helper.getView<LinearLayout>(cc.syrenex.qbg.R.id.llPicContent)
                // Recycled rows still hold the previous item's thumbnails, so they are cleared
                // before adding new ones.
                llPics.removeAllViews()
                for (pic in item.commentPic){
                    val image = ImageView(mContext)
                    GlideUtil.load(mContext, pic, image)
                    llPics.addView(image,picLp)
                    image.setOnClickListener {
                        picClick(image,pic)
                    }
                }

            }

        }
    }

    companion object {

        /**
         * Stores the factory parameters under the keys onViewCreated reads back.
         */
        fun newInstance(
                startTime: String = "0",
                endTime: String = "0",
                qijin: Boolean = true,
                qiandao: Boolean = false,
                shop: String = ""
        ): WeiboFragment {
            val fr = WeiboFragment()
            val args = Bundle()
            args.putString("startTime", startTime)
            args.putString("endTime", endTime)
            args.putBoolean("qijin", qijin)
            args.putBoolean("qiandao", qiandao)
            args.putString("shop", shop)
            fr.arguments = args
            return fr
        }
    }
}
