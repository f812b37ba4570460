/*
 * Shows a paged list of store comments that can be filtered by source, shop, star band, date
 * range, sort order and whether a comment has content. onViewCreated reads the filters from the
 * arguments, wires the list and popups, and asks the presenter for the source list and the branch
 * shops. loadWebSiteSuccess fills checkShops and starts the first query. getData syncs every
 * filter label with the current state and requests the current page. loadSuccess then appends the
 * rows and advances page. Every filter change sets page to 1 before calling getData, so the next
 * result replaces the list instead of being appended.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.oto

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.BaseFragment
import cc.syrenex.qbg.bossqbg.ui.dialog.TimeDialog
import cc.syrenex.qbg.bossqbg.ui.screen.comment.CommenDetailActivity
import cc.syrenex.qbg.bossqbg.ui.view.BgPopWindow
import cc.syrenex.qbg.bossqbg.ui.view.FromView
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.initColor
import cc.syrenex.qbg.bossqbg.util.formartThree
import cc.syrenex.qbg.bossqbg.util.formart
import cc.syrenex.qbg.bossqbg.util.toLangShowFormart
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import cc.syrenex.qbg.bossqbg.util.toShowFormart
import cc.syrenex.qbg.bossqbg.util.bigThanOneYear
import cc.syrenex.qbg.bossqbg.util.formartTwo
import cc.syrenex.qbg.bossqbg.util.withMyArrow
import cc.syrenex.qbg.bossqbg.util.webSiteBackTextColor
import cc.syrenex.qbg.bossqbg.util.webSiteBackGround
import cc.syrenex.qbg.bossqbg.util.safe
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import javax.inject.Inject
import kotlin.math.abs
import kotlinx.android.synthetic.main.ac_oto_comment.*
import kotlinx.android.synthetic.main.re_shop.view.*
import kotlinx.android.synthetic.main.sort_sort.view.*
import kotlinx.android.synthetic.main.sort_star.view.*
import org.jetbrains.anko.support.v4.startActivity
import org.joda.time.DateTime
import unnamed.log

/**
 * o2o评论fragment
 */
class OTwoOCommentFragment : BaseFragment<OTwoOContract.View, OTwoOContract.Presenter>(), OTwoOContract.View {

    companion object {
        /**
         * Each filter is stored under a string key that onViewCreated reads back, so the keys in
         * both places must match; the start and end times are later parsed with formartThree.
         */
        fun newInstance(star: String = "0",
                        startTime: String = "0",
                        endTime: String = "0",
                        sort: Int = 0,
                        qijin: Boolean = false,
                        pingtai: Int = 0,
                        shop: String = "",
                        isWaimai: Boolean = false) =
            OTwoOCommentFragment().apply {
                arguments = Bundle().apply {
                    putString("star", star)
                    putString("startTime", startTime)
                    putString("endTime", endTime)
                    putInt("sort", sort)
                    putInt("pingtai", pingtai)
                    putBoolean("qijin", qijin)
                    putString("shop", shop)
                    putBoolean("isWaimai", isWaimai)
                }
            }
    }

    /**
     * Receives taps on comment pictures through ThisAdapter's picClick lambda, which reads this
     * field at tap time, so it can be set after the view is created; while null, taps do nothing.
     */
    var imageClick: ImageClickListener? = null

    override fun hideLoading() {
        super.hideLoading()
    }

    override fun showError(message: String?) {
        super.showError(message)
    }

    override fun showLoading() {
        super.showLoading()
    }

    /**
     * Both dates are set in onViewCreated before any getData call; getData and loadSuccess read
     * them even though the qijin mode ignores them in the request.
     */
    private lateinit var mEndDate: DateTime
    private lateinit var mStartDate: DateTime
    /**
     * Index of the selected city, shared by LeftShopAdapter's highlight and the right-hand click
     * handler, which uses it to pick the shop list.
     */
    private var currentLeftShopPos = 0
    private lateinit var adapter: ThisAdapter
    //选择时间对话框
    private val timeDialog: TimeDialog by lazy {
        TimeDialog(mActivity).apply {
            this.confirm.setOnClickListener {
                if (bigThanOneYear(formartTwo(startDate), formartTwo(endDate))) {
                    Toast.makeText(activity, "请选择一年内的数据", Toast.LENGTH_SHORT).show()
                } else {
                    qijin = false

                    mStartDate = formartTwo(startDate)
                    mEndDate = formartTwo(endDate)
                    page = 1
                    getData()

                    dismiss()
                }
            }

            this.cancle.text = "迄今为止"
            this.cancle.setOnClickListener {

                // With qijin set, getData sends "0" and "" instead of these dates, so this
                // seven-day range only preselects the dialog the next time it opens.
                mStartDate = DateTime.now().minusDays(7)

                mEndDate = DateTime.now()

                page = 1
                qijin = true
                getData()

                dismiss()

            }
        }
    }

    /**
     * Next page to request. A value of 1 marks a fresh query, which clears the list when it loads;
     * loadSuccess increments it after each loaded page. It is public so that WebSiteClickListener
     * can reset it.
     */
    var page = 1
    /**
     * Copied from each response; loadSuccess compares page with it to end load-more.
     */
    private var totalPage = 1
    /**
     * "1" selects the 4~5 star label, "-1" the 1~3 star label, and any other value means all
     * stars; the value is sent to the presenter as it is.
     */
    private var star = "0"
    /**
     * Selected shop name, or empty for all shops; getData turns the all-shops label text into an
     * empty string before sending.
     */
    private var currentRightShop = ""
    private var haveContent = 0

    /**
     * nameEn of each checked source, sent with every request; when it is empty, getData shows the
     * empty state and makes no request.
     */
    val checkShops = arrayListOf<String>()
    /**
     * Filled only by loadWebSiteSuccess; the refresh listener treats an empty list as "sources not
     * loaded yet" and reloads them instead of querying comments.
     */
    val webSites = arrayListOf<WebSite>()

    override val layoutResId: Int = R.layout.ac_oto_comment
    @Inject
    lateinit var mPresenter: OTwoOPresenter

    @Inject
    lateinit var inf: LayoutInflater

    override fun injectDependencies() {
        activityComponent.inject(this)
    }

    override fun initPresenter(): OTwoOPresenter = mPresenter

    /**
     * The same list instance is handed to ThisAdapter, so clearing or appending here and then
     * calling notifyDataSetChanged changes what the list shows.
     */
    private val mData = arrayListOf<CommentBean>()
    private var isWaimai = false
    private var sort = 0
    private var pingtai = 0
    private var qijin = false
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restore the filters passed to newInstance; these fields must be set before any listener
        // below can call getData.
        star = arguments.getString("star")
        mStartDate = arguments.getString("startTime").formartThree()
        mEndDate = arguments.getString("endTime").formartThree()
        sort = arguments.getInt("sort")
        pingtai = arguments.getInt("pingtai")
        qijin = arguments.getBoolean("qijin")
        isWaimai = arguments.getBoolean("isWaimai")
        // Takeaway mode hides the sort tab, but getData still sends the stored sort value.
        if (isWaimai) tvSort.visibility = View.GONE
        currentRightShop = arguments.getString("shop")
        swipeRefreshLayout.initColor()
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        // The lambda forwards image taps to imageClick, looked up at the moment of the tap.
        adapter = ThisAdapter(mData) { imageView, pic -> imageClick?.OnImageClick(imageView, pic) }
        adapter.isWaimai = isWaimai
        recyclerView.adapter = adapter
        // Load-more calls getData with page already advanced by the previous loadSuccess.
        adapter.setOnLoadMoreListener({ getData() }, recyclerView)
        adapter.setOnItemClickListener { _, _, pos ->
            val comment = adapter.getItem(pos) as CommentBean
            startActivity<CommenDetailActivity>("comment" to comment.safe())
        }
        adapter.setOnItemChildClickListener { _, view, pos ->
            val comment = adapter.getItem(pos)
            when (view.id) {
                // The popup colour follows a fixed precedence. A comment more than 7 days old is
                // grey even if replied; otherwise replyType 1 is green and anything else red. For
                // example, a reply to a 10-day-old comment still shows grey. ThisAdapter colours
                // the tvHuifu label with the same precedence.
                R.id.tvHuifu -> {
                    val time = comment?.time?.formart()
                    val endTime = time!!.plusDays(7)
                    val arrow: Int
                    val huifuTextBackGround: Int
                    if (endTime.isBeforeNow) {//已经超过7天时间了
                        arrow = R.mipmap.arrow_gray_top
                        huifuTextBackGround = R.drawable.grey_btn
                    } else if (1 == comment.replyType) {//已回复
                        arrow = R.mipmap.arrow_green_top
                        huifuTextBackGround = R.drawable.login_btn
                    } else {
                        arrow = R.mipmap.arrow_red_top
                        huifuTextBackGround = R.drawable.red_btn
                    }
                    // huifuPop is one shared popup, so background, arrow and text are reset on
                    // every tap.
                    huifuPop.contentView.findViewById<TextView>(R.id.tvText).setBackgroundResource(huifuTextBackGround)
                    huifuPop.contentView.findViewById<ImageView>(R.id.ivArrow).setImageResource(arrow)
                    huifuPop.contentView.findViewById<TextView>(R.id.tvText).text = comment?.replyDesc
                    // getLocationInWindow overwrites both starting values with the tapped view's
                    // window position; the popup opens at that x, just below its y.
                    val location = intArrayOf(1, 1)
                    view.getLocationInWindow(location)
                    huifuPop.showAtLocation(mActivity.window.decorView, Gravity.NO_GRAVITY, location[0], location[1] + dp(15))
                    huifuPop.update()
                }
            }
        }
        // If the source list never arrived (for example, a null response), reload it; that path
        // ends in getData. Otherwise restart the query at page 1.
        swipeRefreshLayout.setOnRefreshListener {
            if (webSites.isEmpty()) {
                if (isWaimai) mPresenter.WebSiteListWaimai() else mPresenter.getWebSiteList()
            } else {
                page = 1
                getData()
            }
        }
        // Posted so the spinner is set after the layout has attached.
        swipeRefreshLayout.post {
            swipeRefreshLayout.isRefreshing = true
        }
        // Both requests go out together. Comments are only queried once the source list arrives,
        // because checkShops is built there.
        if (isWaimai) mPresenter.WebSiteListWaimai() else mPresenter.getWebSiteList()
        mPresenter.getBranchShop()
        // pop stays null until the branch shops load, so earlier taps are ignored.
        tvAllShop.setOnClickListener { if (pop != null) pop!!.show(tvAllShop) }
        tvTime.setOnClickListener {
            timeDialog.setCheckDate(mStartDate, mEndDate)
            timeDialog.show()
        }
        iniStarPop()
        tvStars.setOnClickListener { starPop.show(tvStars) }
        iniSortPop()
        tvSort.setOnClickListener { sortPop.show(tvStars) }
        tvHaveContent.setOnClickListener {
            // Each tap flips between 0 and 1 and restarts the query.
            haveContent = if (haveContent == 1) 0 else 1
//            haveContent==0代表全部，haveContent==1带表筛选带内容的评论
            page = 1
            getData()
        }
    }

    override fun loadCityShopSuccess(data: CityAndShop?) {
        // A null result leaves the shop picker unbuilt, so tvAllShop does nothing.
        if (data != null) iniShop(data)
    }

    /**
     * A null list shows the empty state and leaves webSites empty, so a later refresh retries.
     * Otherwise pingtai preselects sources: 0 checks every one, 1–4 check the one matching nameEn,
     * and other values check none. For example, pingtai 2 gives checkShops = ["meituan"].
     */
    override fun loadWebSiteSuccess(data: ArrayList<WebSite>?) {
        if (data == null) getDataFile()
        else {
            webSites.addAll(data)
            webSites.forEach {
                when (pingtai) {
                    0 -> it.check = true
                    1 -> when (it.nameEn) {
                        "dazhongdianping" -> it.check = true
                    }

                    2 -> when (it.nameEn) {
                        "meituan" -> it.check = true
                    }

                    3 -> when (it.nameEn) {
                        "nuomi" -> it.check = true
                    }

                    4 -> when (it.nameEn) {
                        "koubei" -> it.check = true
                    }
                }
                // Sources with an empty nameEn get no toggle view and never enter checkShops, even
                // if they are checked.
                if (it.nameEn.isNotEmpty()) {
                    val d = FromView(mActivity)
                    d.mData = it
                    d.iniStatus()
                    val lp = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                    lp.leftMargin = dp(10)
                    d.text(it.nameZn ?: it.nameZh)
                    // Inserting at index 0 reverses the order, so the last source ends up
                    // leftmost.
                    llFrom.addView(d, 0, lp)
                    d.setOnClickListener {
                        val webSite = d.mData!!
                        webSite.check = !webSite.check
                        d.iniStatus()
                        // Toggling keeps checkShops in step with the view; remove drops the first
                        // matching name.
                        if (webSite.check) checkShops.add(webSite.nameEn) else checkShops.remove(webSite.nameEn)
                        page = 1
                        getData()
                    }
                    if (it.check) checkShops.add(it.nameEn)
                }
            }
            page = 1
            getData()
        }
    }

    /**
     * A null result on page 1 shows the empty state; on a later page nothing changes and load-more
     * stays pending. A result on page 1 replaces the rows and stops the spinner. The end check
     * uses page before the increment: with totalPage 3 and page 3, loadMoreEnd is called and page
     * becomes 4.
     */
    override fun loadSuccess(data: OTOCommentResponseData?) {
        log(data.toString())
        empty.visibility = View.GONE
        if (data == null) {
            if (page == 1)
                getDataFile()
        } else {
            // The header shows the date range only outside qijin mode.
            val s = if (qijin) "迄今为止共产生${data.count}条评论" else "${mStartDate.toLangShowFormart()}~${mEndDate.toLangShowFormart()}共产生${data.count}条评论"
            tvTalkNum.text = s
            if (page == 1) {
                mData.clear()
                swipeRefreshLayout.isRefreshing = false
            }
            mData.addAll(data.list)
            totalPage = data.totalPage
            if (page >= totalPage) adapter.loadMoreEnd() else adapter.loadMoreComplete()
            adapter.notifyDataSetChanged()
            page++
        }
    }

    /**
     * Shared empty state: stops the spinner, shows the empty view and clears the rows.
     */
    private fun getDataFile() {
        swipeRefreshLayout.isRefreshing = false
        empty.visibility = View.VISIBLE
        mData.clear()
        adapter.notifyDataSetChanged()
    }

    /**
     * Sets every filter label and its selected state from the current fields, then requests the
     * current page. In qijin mode the date parameters become "0" and "" instead of the formatted
     * dates.
     */
    fun getData() {
        var startDay = mStartDate.toParamsFormart()
        var endDay = mEndDate.toParamsFormart()
        if (qijin) {
            startDay = "0"
            endDay = ""
            tvTime.isSelected = false
            tvTime.text = "迄今评论".withMyArrow()
        } else {
            tvTime.isSelected = true
            tvTime.text = "${mStartDate.toShowFormart()}~${mEndDate.toShowFormart()}".withMyArrow()
        }
        empty.visibility = View.GONE
        // Only a fresh query scrolls back to the top.
        if (page == 1) recyclerView.scrollToPosition(0)
        // The spinner is shown for page 1 only, so load-more does not trigger it.
        if (!swipeRefreshLayout.isRefreshing && page == 1) swipeRefreshLayout.post { swipeRefreshLayout.isRefreshing = true }
        // The all-shops label text is treated the same as an empty shop.
        if ("全部门店" == currentRightShop) currentRightShop = ""
        if (currentRightShop.isEmpty()) tvAllShop.text = "全部门店".withMyArrow() else tvAllShop.text = currentRightShop.withMyArrow()
        when (star) {
            "1" -> tvStars.text = "4~5星评论".withMyArrow()
            "-1" -> tvStars.text = "1~3星评论".withMyArrow()
            else -> tvStars.text = "全部星级".withMyArrow()
        }
        when (sort) {
            0 -> tvSort.text = "时间排序".withMyArrow()
            else -> tvSort.text = "浏览量排序".withMyArrow()
        }
        tvAllShop.isSelected = currentRightShop.isNotEmpty()
        tvStars.isSelected = star != "0"
        tvSort.isSelected = sort != 0
        tvHaveContent.isSelected = haveContent != 0
        // With no source checked, nothing is requested and the list is cleared.
        if (checkShops.size == 0) getDataFile()
        else {
            // Both presenter calls take the same arguments in the same order; only the endpoint
            // differs by isWaimai.
            if (isWaimai) mPresenter.getWaimaiComment(startDay,
                endDay,
                star,
                haveContent,
                checkShops,
                page,
                sort,
                currentRightShop) else mPresenter.getComment(
                startDay,
                endDay,
                star,
                haveContent,
                checkShops,
                page,
                sort,
                currentRightShop)
        }
    }


    private var pop: BgPopWindow? = null


    @SuppressLint("InflateParams")
    private fun iniShop(cityAndShop: CityAndShop) {
        val view = inf.inflate(R.layout.re_shop, null)
        view.leftRecycle.layoutManager = LinearLayoutManager(mActivity)
        view.rightRecycle.layoutManager = LinearLayoutManager(mActivity)


        val leftAdapter = LeftShopAdapter(cityAndShop.citys, currentLeftShopPos)
        view.leftRecycle.adapter = leftAdapter
        val rightAdapter = RightShopAdapter(cityAndShop.shops[0], currentRightShop)
        leftAdapter.setOnItemClickListener { _, _, pos ->
            currentLeftShopPos = pos
            leftAdapter.setCheckPos(pos)
            rightAdapter.setNewData(cityAndShop.shops[currentLeftShopPos])
        }



        view.rightRecycle.adapter = rightAdapter
        rightAdapter.setOnItemClickListener { _, _, pos ->
            currentRightShop = cityAndShop.shops[currentLeftShopPos][pos]
            rightAdapter.setCheck(currentRightShop)
            page = 1
            getData()
            pop!!.dismiss()
        }

        pop = BgPopWindow(WPX, mActivity)
        pop!!.setSelfView(view, dp(300))
    }

    /**
     * Created on the first reply-label tap and reused for all later ones. The transparent
     * background together with outside-touch lets a tap outside close it.
     */
    private val huifuPop: PopupWindow by lazy {
        val contentView = inf.inflate(R.layout.pop_huifu, null)
        val popupWindow = PopupWindow(contentView, WPX - dp(50), dp(30), true)
        val dw = ColorDrawable(0)
        popupWindow.setBackgroundDrawable(dw)
        popupWindow.update()
        popupWindow.isOutsideTouchable = true
        popupWindow
    }


    private lateinit var starPop: BgPopWindow
    /**
     * Builds the star popup with its selection matching star. Each option sets star, resets page,
     * queries and closes the popup.
     */
    private fun iniStarPop() {
        val d = inf.inflate(R.layout.sort_star, null)
        starPop = BgPopWindow(WPX, mActivity)
        starPop.setSelfView(d, dp(90))
        // Any star value other than "1" or "-1" starts with the all option selected.
        d.tvAll.isSelected = star != "1" && star != "-1"
        when (star) {
            "0" -> d.tvAll.isSelected = true
            "1" -> d.tvGoodStar.isSelected = true
            "-1" -> d.tvBadStar.isSelected = true
        }
        d.tvAll.setOnClickListener {
            d.tvAll.isSelected = true
            d.tvBadStar.isSelected = false
            d.tvGoodStar.isSelected = false
            star = "0"
            page = 1
            getData()
            starPop.dismiss()
        }
        d.tvBadStar.setOnClickListener {
            d.tvAll.isSelected = false
            d.tvBadStar.isSelected = true
            d.tvGoodStar.isSelected = false
            star = "-1"
            page = 1
            getData()
            starPop.dismiss()
        }
        d.tvGoodStar.setOnClickListener {
            d.tvAll.isSelected = false
            d.tvBadStar.isSelected = false
            d.tvGoodStar.isSelected = true
            page = 1
            star = "1"
            getData()
            starPop.dismiss()
        }
    }

    private lateinit var sortPop: BgPopWindow
    /**
     * Builds the sort popup. Sort 0 is the time option and 1 the view-count option; other values
     * select neither option here, while getData still labels them as view-count sorting.
     */
    private fun iniSortPop() {
        val d = inf.inflate(R.layout.sort_sort, null)
        sortPop = BgPopWindow(WPX, mActivity)
        sortPop.setSelfView(d, dp(60))
        when (sort) {
            0 -> d.tvTime.isSelected = true
            1 -> d.tvSeeNum.isSelected = true
        }
        d.tvTime.setOnClickListener {
            d.tvTime.isSelected = true
            d.tvSeeNum.isSelected = false
            sort = 0
            page = 1
            getData()
            sortPop.dismiss()
        }
        d.tvSeeNum.setOnClickListener {
            d.tvTime.isSelected = false
            d.tvSeeNum.isSelected = true
            sort = 1
            page = 1
            getData()
            sortPop.dismiss()
        }
    }

    /**
     * Highlights the row whose adapter position equals the stored index; setCheckPos rebinds all
     * rows so the old highlight clears.
     */
    class LeftShopAdapter(data: ArrayList<String>, private var currentLeftShopPos: Int) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_shop, data) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(R.id.tvShop, item)
            helper.getView<TextView>(R.id.tvShop).isSelected = currentLeftShopPos == helper.adapterPosition
        }

        fun setCheckPos(pos: Int) {
            currentLeftShopPos = pos
            notifyDataSetChanged()
        }
    }

    /**
     * Highlights rows by name equality, so duplicate names are all highlighted and an empty check
     * highlights none.
     */
    class RightShopAdapter(data: ArrayList<String>, private var check: String) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_shop_right, data) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(R.id.tvShop, item)
            helper.getView<TextView>(R.id.tvShop).isSelected = check == item
        }

        fun setCheck(pos: String) {
            check = pos
            notifyDataSetChanged()
        }
    }

    /**
     * Binds one comment row. A non-zero color overrides the keyword colour, and usebigLowColor
     * switches it to a rule based on the star rating.
     */
    class ThisAdapter(data: ArrayList<CommentBean>, var picClick: ((ImageView, String) -> Unit)? = null) : BaseQuickAdapter<CommentBean, BaseViewHolder>(R.layout.item_oto_talk, data) {
        /**
         * A single LayoutParams instance is shared by every picture view this adapter adds.
         */
        private val picLp: LinearLayout.LayoutParams by lazy {
            LinearLayout.LayoutParams(mContext.dp(60), ViewGroup.LayoutParams.MATCH_PARENT).apply { this.rightMargin = mContext.dp(10) }
        }

        override fun convert(helper: BaseViewHolder, item: CommentBean) {
            initCommentVIew(item, helper)
        }

        var color = 0
        var usebigLowColor = false
        var isWaimai = false
        private fun initCommentVIew(item: CommentBean, helper: BaseViewHolder) {

            val url = item.userPic
            GlideUtil.loadCircle(mContext, url, helper.getView(R.id.ivHeader))
            helper.setText(R.id.tvName, item.userName)
            helper.setText(R.id.tvTime, item.time)
            // The raw stars value is divided by 10, so 45 becomes 4.5; this feeds the rating bar
            // and the keyword colour threshold.
            val star = item.stars.toFloat() / 10
            // 依次取完整评论、短评、评论条目
            var t: String? = item.comment
            if (t.isNullOrEmpty()) t = item.commentShort
            if (t.isNullOrEmpty()) t = item.commentEntry
            t = t ?: ""
            if (t.isEmpty()) helper.setText(R.id.tvContent, "暂无评论内容")
            else {
                val span = SpannableString(t)
                // Only the first occurrence of each keyword is marked. The colour comes from color
                // if it is non-zero, otherwise from the star rule when usebigLowColor is set
                // (mainGreen above 3, noHuifu otherwise, so 3.0 gives noHuifu), otherwise from the
                // source's text colour. Every match is also made bold.
                if (item.keywords != null && !item.keywords.isEmpty()) {
                    for (keyword in item.keywords) {
                        if (keyword.isNullOrEmpty()) continue
                        if (t.contains(keyword)) {
                            val pos = t.indexOf(keyword)
                            if (pos != -1) {
                                if (color == 0) {
                                    if (usebigLowColor) {
                                        val spanColor = mContext.color(if (star > 3)
                                            R.color.mainGreen
                                        else
                                            R.color.noHuifu)
                                        span.setSpan(ForegroundColorSpan(spanColor),
                                            pos,
                                            pos + keyword.length,
                                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                    } else {
                                        val spanColor = mContext.color(item.sourceEn.webSiteBackTextColor())
                                        span.setSpan(ForegroundColorSpan(spanColor),
                                            pos,
                                            pos + keyword.length,
                                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                    }
                                } else {
                                    val spanColor = mContext.color(color)
                                    span.setSpan(ForegroundColorSpan(spanColor),
                                        pos,
                                        pos + keyword.length,
                                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                }
                                span.setSpan(StyleSpan(Typeface.BOLD),
                                    pos,
                                    pos + keyword.length,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            }
                        }
                    }

                }
                helper.setText(R.id.tvContent, span)
            }



            helper.setBackgroundRes(R.id.tvFrom, item.sourceEn.webSiteBackGround())
            helper.setTextColor(R.id.tvFrom, mContext.resources.getColor(item.sourceEn.webSiteBackTextColor()))
            val text = item.sourceZh
            helper.setText(R.id.tvFrom, text)
            helper.setText(R.id.tvSeeNum, item.browseNum.toString())
            helper.getView<SimpleRatingBar>(R.id.ratingBar).setRating(star)
            helper.setText(R.id.tvPlace, item.shop)

            val time = item.time.formart()
            val current = DateTime.now()
            var monthDiff = abs(time.monthOfYear.minus(DateTime.now().monthOfYear))
            if (current.year != time.year) {
                monthDiff = abs(time.monthOfYear.minus(DateTime.now().monthOfYear.plus(12)))
            }
            // The koubei and yazuo sources hide the reply label. For other sources, the colour
            // precedence is the same as the fragment's popup: timed out after 7 days, then
            // replied, then not replied.
            if (item.sourceEn == "koubei" || item.sourceEn == "yazuo") {
                helper.setVisible(R.id.tvHuifu, false)
            } else {
                val time1 = time.plusDays(7)
                if (time1.isBeforeNow) {
                    helper.setVisible(R.id.tvHuifu, true)
                    helper.setTextColor(R.id.tvHuifu, mContext.resources.getColor(R.color.timeoutHuifu))
                } else {
                    helper.setVisible(R.id.tvHuifu, true)
                    if (1 == item.replyType) helper.setTextColor(R.id.tvHuifu, mContext.resources.getColor(R.color.hasHuifu))
                    else helper.setTextColor(R.id.tvHuifu, mContext.resources.getColor(R.color.noHuifu))
                }
            }

            val t1 = if (1 == item.replyType) "商家已回复" else "商家未回复"
            helper.setText(R.id.tvHuifu, t1.withMyArrow())
            // The picture strip is shown only when there are pictures. Recycled rows keep their
            // old picture views, so they are removed before the new ones are added.
            val hasPics = item.commentPic.isNotEmpty()
            helper.setGone(R.id.hsvPics, hasPics)
            if (hasPics) {
                val llPics = helper.getView<LinearLayout>(R.id.llPicContent)
                llPics.removeAllViews()
                item.commentPic.forEach { image ->
                    val iv = ImageView(mContext)
                    GlideUtil.load(mContext, image, iv)
                    llPics.addView(iv, picLp)
                    // PicClickListener reads the adapter's picClick at tap time, not at bind time.
                    iv.setOnClickListener(PicClickListener(iv, image, this, llPics))
                }
            }

            // Registering these child clicks is what routes tvHuifu taps to the fragment's
            // onItemChildClickListener.
            helper.addOnClickListener(R.id.tvHuifu)
            helper.addOnClickListener(R.id.ivHeader)
        }
    }
}
