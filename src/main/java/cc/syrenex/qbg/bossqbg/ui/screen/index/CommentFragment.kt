/*
 * Shows a paged list of customer comments for the signed-in shop, with filters for platform group,
 * review source, branch, star band, sort order and whether a comment has text. Platform sources
 * load first, and loadWebSiteSuccess builds a row of toggle views and fills checkShops with the
 * enabled source names. getData then rebuilds the filter labels and requests one page, and
 * loadSuccess adds it to mData and advances page. Every filter popup resets page to 1 and calls
 * getData again. The branch popup is built only after getBranchShop returns, so pop stays null
 * until then.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ni.bean.ReplyCommentBean
import cc.syrenex.qbg.bossqbg.ni.bean.WebSiteList
import cc.syrenex.qbg.bossqbg.ni.bean.WebSiteListWaimai
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.ui.screen.activity.CommentHuifuActivity
import cc.syrenex.qbg.bossqbg.ui.screen.comment.CommenDetailActivity
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CityAndShop
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CommentBean
import cc.syrenex.qbg.bossqbg.ui.screen.oto.ImageClickListener
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTOCommentResponseData
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOCommentFragment
import cc.syrenex.qbg.bossqbg.ui.screen.oto.WebSite
import cc.syrenex.qbg.bossqbg.ui.view.BgPopWindow
import cc.syrenex.qbg.bossqbg.ui.view.FromView
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.formart
import cc.syrenex.qbg.bossqbg.util.formartThree
import cc.syrenex.qbg.bossqbg.util.initColor
import cc.syrenex.qbg.bossqbg.util.safe
import cc.syrenex.qbg.bossqbg.util.scrollToPos
import cc.syrenex.qbg.bossqbg.util.toLangShowFormart
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import cc.syrenex.qbg.bossqbg.util.toShowFormart
import cc.syrenex.qbg.bossqbg.util.withMyArrow
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fr_comment.*
import org.jetbrains.anko.support.v4.startActivity
import org.joda.time.DateTime
import unnamed.log
import java.util.ArrayList

class CommentFragment : MFragment() {
    /**
     * Number of the next page to request. A value of 1 means the next result replaces the list
     * instead of being added to it; loadSuccess increments it after each page that arrives.
     */
    private var page = 1
    private var totalPage = 1
    /**
     * Star-band filter sent to the server: "0" is all, "1" is the high band and "-1" is the low
     * band, matching the labels set in getData.
     */
    private var star = "0"
    private lateinit var mStartDate: DateTime
    private lateinit var mEndDate: DateTime
    private var sort = 0
    private var pop: BgPopWindow? = null
    private lateinit var starPop: BgPopWindow
    private lateinit var sortPop: BgPopWindow
    /**
     * Index of the city chosen in the branch popup's left list; it selects which inner list of
     * cityAndShop.shops the right list shows.
     */
    private var currentLeftShopPos = 0
    /**
     * Branch filter sent as the branch parameter; an empty string means every branch, and getData
     * turns the all-shops label into "".
     */
    private var currentRightShop = ""
    /**
     * Has-content filter, toggled between 0 and 1 by tvHaveContent.
     */
    private var haveContent = 0
    /**
     * Initial source preset from the arguments: 0 enables every source, and 1 to 4 each enable
     * only the source whose nameEn matches in loadWebSiteSuccess.
     */
    private var pingtai = 0
    override val layoutResId: Int = R.layout.fr_comment
    private lateinit var adapter: OTwoOCommentFragment.ThisAdapter
    private var isWaimai = false
    /**
     * Names of the enabled sources. getData shows the empty state instead of requesting when this
     * list is empty.
     */
    internal val checkShops = ArrayList<String>()
    /**
     * Sources currently shown in the llFrom row; refresh uses an empty list as the signal to
     * reload sources before loading comments.
     */
    internal val webSites = ArrayList<WebSite>()
    private val mData = ArrayList<CommentBean>()
    var imageClick: ImageClickListener? = null
    var type = "o2o"// 默认是O2O 有两个值分别是 o2o 和 waimai
    /**
     * Built on first show, so the initial highlight reflects type at that moment. Switching group
     * clears both source lists and reloads sources; loadWebSiteSuccess then resets page and calls
     * getData.
     */
    internal val typePop: BgPopWindow by lazy {
        var conView =
            LayoutInflater.from(mActivity).inflate(R.layout.sort_sort, null)
        conView.findViewById<TextView>(R.id.tvTime).text =
            "O2O平台"
        conView.findViewById<TextView>(R.id.tvSeeNum).text =
            "外卖平台"
        when (type) {
            "o2o" -> conView.findViewById<TextView>(R.id.tvTime).isSelected = true
            else -> conView.findViewById<TextView>(R.id.tvSeeNum).isSelected = true
        }

        conView.findViewById<TextView>(R.id.tvTime)
            .setOnClickListener {

                conView.findViewById<TextView>(R.id.tvTime).isSelected = true
                conView.findViewById<TextView>(R.id.tvSeeNum).isSelected = false
                type = "o2o"
                isWaimai = false
                checkShops.clear()
                webSites.clear()
                getWebSiteList()
                typePop.dismiss()
            }

        conView.findViewById<TextView>(R.id.tvSeeNum)
            .setOnClickListener {
                conView.findViewById<TextView>(R.id.tvTime).isSelected = false
                conView.findViewById<TextView>(R.id.tvSeeNum).isSelected = true
                type = "waimai"
                isWaimai = true
                checkShops.clear()
                webSites.clear()
                WebSiteListWaimai()
                typePop.dismiss()
            }
        BgPopWindow(WPX, mActivity).apply {
            setSelfView(conView, dp(60))
        }
    }
    //huifupop
    private val huifuPop: PopupWindow by lazy {
        // Popup that shows a comment's reply text next to the tapped reply button. It is built
        // once and reused for every row, with its colours restyled on each tap.
        val popView = inf.inflate(R.layout.pop_huifu, null)
        val popupWindow = PopupWindow(
            popView,
            WPX - dp(50),
            dp(30),
            true
        )
        // A transparent background is set so that, with outside touch enabled, tapping outside the
        // popup closes it.
        val dw = ColorDrawable(0x00000000)
        popupWindow.setBackgroundDrawable(dw)
        popupWindow.update()
        popupWindow.isOutsideTouchable = true
        popupWindow
    }
    private val inf by lazy {
        LayoutInflater.from(mActivity)
    }

    companion object {
        /**
         * Packs the filter presets into arguments that iniViews reads back with non-null
         * assertions, so fragments made here always carry star and shop.
         */
        fun newInstance(
            star: String = "0", startTime: String = "0", endTime: String = "0"
            , sort: Int = 0, pingtai: Int = 0, shop: String = "", isWaimai: Boolean = false
        ): CommentFragment {
            val fr = CommentFragment()
            fr.arguments = Bundle().apply {
                putString("star", star)
                putString("startTime", startTime)
                putString("endTime", endTime)
                putInt("sort", sort)
                putInt("pingtai", pingtai)
                putString("shop", shop)
                putBoolean("isWaimai", isWaimai)
            }
            return fr
        }
    }

    /**
     * re = true shows the spinner itself; the swipe gesture passes false because the layout
     * already shows it. With no sources loaded, the source request runs first and its callback
     * loads page 1. Otherwise page 1 is requested directly.
     */
    fun refresh(re: Boolean) {
        if (re)
            swipeRefreshLayout.post {
                swipeRefreshLayout.isRefreshing = true
            }
        if (webSites.isEmpty()) {
            if (isWaimai)
                WebSiteListWaimai()
            else
                getWebSiteList()
        } else {
            page = 1
            getData()
        }
    }

    /**
     * Applies a new date range and reloads from the first page.
     */
    fun refresh(day: DateTime, endDay: DateTime) {
        mStartDate = day
        mEndDate = endDay
        page = 1
        refresh(true)
    }

    /**
     * Applies a new branch filter, reloads from page 1 and scrolls back to the top.
     */
    fun refresh(shop: String) {
        currentRightShop = shop
        page = 1
        refresh(true)
        recyclerView.scrollToPos(0)
    }

    override fun iniViews() {
        // Arguments are read before any view setup because the popups and the first requests
        // depend on star, sort, pingtai, isWaimai and the shop.
        star = arguments!!.getString("star")!!
        mStartDate = formartThree(arguments!!.getString("startTime"))
        mEndDate = formartThree(arguments!!.getString("endTime"))
        sort = arguments!!.getInt("sort")
        pingtai = arguments!!.getInt("pingtai")
        isWaimai = arguments!!.getBoolean("isWaimai")
        type = if (isWaimai) "waimai" else "o2o"
        currentRightShop = arguments!!.getString("shop")!!
        // 注册光环
        swipeRefreshLayout.initColor()
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        // Image taps in a row are forwarded to imageClick if one is set; with none set they are
        // ignored.
        adapter = OTwoOCommentFragment.ThisAdapter(mData) { view, pic ->
            imageClick?.OnImageClick(view, pic)
        }
        recyclerView.adapter = adapter
        // The adapter's load-more callback requests the current value of page, which loadSuccess
        // has already advanced past the last loaded page.
        adapter.setOnLoadMoreListener({ getData() }, recyclerView)
        adapter.setOnItemClickListener { _, _, pos ->
            val item = adapter.getItem(pos) as CommentBean
            startActivity<CommenDetailActivity>(
                "comment" to item.safe()
            )
        }

        // Reply-button taps style the shared popup by comment age and reply type. For example, a
        // comment dated ten days ago is older than seven days, so it gets the grey arrow and
        // background whatever its replyType. A recent comment gets green when replyType is 1 and
        // red otherwise.
        adapter.setOnItemChildClickListener { _, view, pos ->
            var item = adapter.getItem(pos)
            when (view.id) {
                R.id.tvHuifu -> {
                    val arrowColor: Int
                    val beiJing: Int
                    if (item?.time?.formart()!!.plusDays(7).isBeforeNow) {
                        arrowColor = R.mipmap.arrow_gray_top
                        beiJing = R.drawable.grey_btn
                    } else {
                        if (1 == item!!.replyType) {
                            arrowColor = R.mipmap.arrow_green_top
                            beiJing = R.drawable.login_btn
                        } else {
                            arrowColor = R.mipmap.arrow_red_top
                            beiJing = R.drawable.red_btn
                        }
                    }
                    huifuPop.contentView.findViewById<TextView>(R.id.tvText)
                        .setBackgroundResource(beiJing)
                    huifuPop.contentView.findViewById<ImageView>(R.id.ivArrow)
                        .setImageResource(arrowColor)
                    huifuPop.contentView.findViewById<TextView>(R.id.tvText).text =
                        item?.replyDesc
                    // getLocationInWindow overwrites both slots with the button's window
                    // coordinates; the popup is then drawn 15 dp below that point against the
                    // decor view.
                    val v = intArrayOf(1, 1)
                    view.getLocationInWindow(v)
                    huifuPop.showAtLocation(
                        mActivity.window.decorView,
                        0, v[0], v[1] + dp(15)
                    )
                    huifuPop.update()
                }
            }
        }

        swipeRefreshLayout.setOnRefreshListener { refresh(false) }
        swipeRefreshLayout.post {
            swipeRefreshLayout.isRefreshing = true
        }

        // Comment loading starts from the source list, since getData needs checkShops before it
        // can request anything; branches load in parallel.
        if (isWaimai)
            WebSiteListWaimai()
        else
            getWebSiteList()
        getBranchShop()

        // Does nothing until getBranchShop succeeds and iniShop creates pop.
        tvAllShop.setOnClickListener {
            pop?.show(tvAllShop)
        }
        //星星评价弹窗
        iniStarPop()
        tvStars.setOnClickListener {
            starPop.show(tvStars)
        }
        //排序弹窗
        iniSortPop()
        tvSort.setOnClickListener {
            sortPop.show(tvStars)
        }
        //是否有评论
        tvHaveContent.setOnClickListener {
            // Flips between 0 and 1 and reloads from the first page.
            haveContent = if (haveContent == 1) 0 else 1
            page = 1
            getData()
        }
    }

    /**
     * Builds the star popup once, highlights the option that matches the preset star, and wires
     * each option to set star, reset page, reload and close.
     */
    private fun iniStarPop() {
        val conView =
            inf.inflate(R.layout.sort_star, null)
        starPop = BgPopWindow(WPX, mActivity).apply {
            setSelfView(conView, dp(90))
        }
        conView.findViewById<TextView>(R.id.tvAll).isSelected = star != "1" && star != "-1"
        when (star) {
            "0" -> conView.findViewById<TextView>(R.id.tvAll).isSelected = true
            "1" -> conView.findViewById<TextView>(R.id.tvGoodStar).isSelected = true
            "-1" -> conView.findViewById<TextView>(R.id.tvBadStar).isSelected = true
        }
        conView.findViewById<TextView>(R.id.tvAll)
            .setOnClickListener {
                conView.findViewById<TextView>(R.id.tvAll).isSelected = true
                conView.findViewById<TextView>(R.id.tvBadStar).isSelected = false
                conView.findViewById<TextView>(R.id.tvGoodStar).isSelected = false
                star = "0"
                page = 1
                getData()
                starPop.dismiss()
            }

        conView.findViewById<TextView>(R.id.tvBadStar)
            .setOnClickListener {
                conView.findViewById<TextView>(R.id.tvAll).isSelected = false
                conView.findViewById<TextView>(R.id.tvBadStar).isSelected = true
                conView.findViewById<TextView>(R.id.tvGoodStar).isSelected = false
                star = "-1"
                page = 1
                getData()
                starPop.dismiss()
            }
        conView.findViewById<TextView>(R.id.tvGoodStar)
            .setOnClickListener {
                conView.findViewById<TextView>(R.id.tvAll).isSelected = false
                conView.findViewById<TextView>(R.id.tvBadStar).isSelected = false
                conView.findViewById<TextView>(R.id.tvGoodStar).isSelected = true
                page = 1
                star = "1"
                getData()
                starPop.dismiss()
            }
    }

    /**
     * Builds the sort popup: sort 0 highlights the first option and 1 the second, and each tap
     * reloads from page 1.
     */
    private fun iniSortPop() {
        val conView =
            inf.inflate(R.layout.sort_sort, null)
        sortPop = BgPopWindow(WPX, mActivity).apply {
            setSelfView(conView, dp(60))
        }
        when (sort) {
            0 -> conView.findViewById<TextView>(R.id.tvTime).isSelected = true
            1 -> conView.findViewById<TextView>(R.id.tvSeeNum).isSelected = true
        }
        conView.findViewById<TextView>(R.id.tvTime)
            .setOnClickListener {

                conView.findViewById<TextView>(R.id.tvTime).isSelected = true
                conView.findViewById<TextView>(R.id.tvSeeNum).isSelected = false
                sort = 0
                page = 1
                getData()
                sortPop.dismiss()
            }

        conView.findViewById<TextView>(R.id.tvSeeNum)
            .setOnClickListener {
                conView.findViewById<TextView>(R.id.tvTime).isSelected = false
                conView.findViewById<TextView>(R.id.tvSeeNum).isSelected = true
                sort = 1
                page = 1
                getData()
                sortPop.dismiss()
            }
    }

    override fun listener() {
        tvPingtai.setOnClickListener {
            typePop.show(tvPingtai)
        }
    }

    /**
     * Every reload goes through here. It refreshes the range shown by a hosting
     * CommentHuifuActivity, the filter labels and their selected states, then either requests the
     * current page or shows the empty state when no source is enabled.
     */
    internal fun getData() {
        val startDay = mStartDate.toParamsFormart()
        val endDay = mEndDate.toParamsFormart()
        if (activity is CommentHuifuActivity) {
            (activity as CommentHuifuActivity).setShowTime(
                "${mStartDate.toShowFormart()}~${
                    mEndDate
                .toShowFormart()}"
            )
        }
        if ("o2o" == type) {
            tvPingtai.text = "O2O平台".withMyArrow()
        } else {
            tvPingtai.text = "外卖平台".withMyArrow()
        }

        empty.visibility = View.GONE
        // Scrolling and the spinner only apply to first-page loads, so paging further does not
        // jump the list.
        if (page == 1) {
            recyclerView.scrollToPosition(0)
        }

        if (!swipeRefreshLayout.isRefreshing && page == 1) {
            swipeRefreshLayout.post {
                swipeRefreshLayout.isRefreshing = true
            }
        }
        // The all-shops label can arrive as a shop name from the arguments or from the branch
        // list; it is turned into "" so the server receives no branch filter.
        if ("全部门店" == currentRightShop) {
            currentRightShop = ""
        }
        if (currentRightShop.isEmpty()) {
            tvAllShop.text = "全部门店".withMyArrow()
        } else {
            tvAllShop.text = currentRightShop.withMyArrow()
        }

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
        if (checkShops.size == 0) {
            getDataFile()
        } else {
            getReplyComment(
                startDay,
                endDay,
                star,
                haveContent,
                checkShops,
                page,
                sort,
                currentRightShop
            )
        }

    }

    /**
     * Fetches a token on the io scheduler, builds the request inside flatMap with the stored
     * device id and current user, and delivers the response on the main thread. A failed status or
     * a stream error both reach loadSuccess(null).
     */
    private fun getReplyComment(
        day: String, endDay: String, star: String,
        haveConent: Int, webSite: ArrayList<String>,
        page: Int, sort: Int, branch: String
    ) {
        dis.add(getToken().subscribeOn(Schedulers.io())
            .flatMap {
                // Read through the preference delegate, which gives "" when no device id has been
                // stored.
                var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                val d = ReplyCommentBean(
                    endDay,
                    deviceId,
                    App.app.userInfo?.uid,
                    App.app.userInfo?.shopNameEn,
                    it,
                    day,
                    star,
                    type,
                    haveConent,
                    branch,
                    webSite,
                    page,
                    sort
                )
                apiService.ReplyComment(d)
            }.observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (isSuccess(it!!)) {
                    val u: OTOCommentResponseData = gson.fromJson(
                        it.get("data"),
                        object : TypeToken<OTOCommentResponseData>() {
                        }.type
                    )
                    loadSuccess(u)
                } else {
                    loadSuccess(null)
                }

            }, { loadSuccess(null) })
        )
    }

    /**
     * On null, a failed first page shows the empty state and a failed later page marks load-more
     * as failed. On data, page 1 replaces mData and stops the spinner, other pages append.
     * Example: with totalPage 3 and page 3, loadMoreEnd is called and page becomes 4.
     */
    fun loadSuccess(data: OTOCommentResponseData?) {
        log(data.toString())
        empty.visibility = View.GONE
        if (data == null) {
            if (page == 1) {
                getDataFile()
            } else {
                adapter.loadMoreFail()
            }
        } else {
            tvTalkNum.text =
                "${mStartDate.toLangShowFormart()}~${mEndDate.toLangShowFormart()}" +
                        "共产生${data.count}条评论"
            if (page == 1) {
                this.mData.clear()
                swipeRefreshLayout.isRefreshing = false
            }
            // The count label has already been set from data.count, so it shows the server total
            // rather than the number of loaded rows.
            this.mData.addAll(data.list)
            totalPage = data!!.totalPage
            if (page >= totalPage) {
                adapter.loadMoreEnd()
            } else {
                adapter.loadMoreComplete()//加载刚好处理
            }
            adapter.notifyDataSetChanged()
            page += 1
        }
    }

    /**
     * Shared empty state: stops the spinner, shows the empty view and clears the list.
     */
    private fun getDataFile() {
        swipeRefreshLayout.isRefreshing = false
        empty.visibility = View.VISIBLE
        mData.clear()
        adapter.notifyDataSetChanged()
    }

    /**
     * Requests the source list for the waimai group; every outcome goes to loadWebSiteSuccess,
     * with null for failures.
     */
    fun WebSiteListWaimai() {
        dis.add(
            getToken().subscribeOn(Schedulers.io())
                .flatMap {
                    var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val d = WebSiteListWaimai(
                        deviceId, App.app.userInfo?.shopNameEn,
                        App.app.userInfo?.uid, it, ""
                    )
                    apiService.GetWaiMaiWebList(d)
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (isSuccess(it!!)) {
                        val u: ArrayList<WebSite> = gson.fromJson(
                            it.get("data"),
                            object : TypeToken<ArrayList<WebSite>>() {}.type
                        )
                        loadWebSiteSuccess(u)
                    } else {
                        loadWebSiteSuccess(null)
                    }
                }, { loadWebSiteSuccess(null) })
        )
    }

    /**
     * Rebuilds the source row and checkShops from a source list, then loads page 1. A null list
     * only shows the empty state, so no comment request follows.
     */
    fun loadWebSiteSuccess(data: ArrayList<WebSite>?) {
        swipeRefreshLayout.post {
            swipeRefreshLayout.isRefreshing = false
        }
        if (data == null) {
            getDataFile()
        } else {
            llFrom.removeAllViews()
            // The pingtai preset only sets check to true and never clears it, so a source that
            // arrives already checked stays enabled.
            for (site in data) {
                when (pingtai) {
                    // 全部平台
                    0 -> site.check = true
                    // 大众点评
                    1 -> when (site.nameEn) {
                        "dazhongdianping" -> site.check = true
                    }
                    // 美团
                    2 -> when (site.nameEn) {
                        "meituan" -> site.check = true
                    }
                    // 糯米
                    3 -> when (site.nameEn) {
                        "nuomi" -> site.check = true
                    }
                    // 口碑
                    4 -> when (site.nameEn) {
                        "koubei" -> site.check = true
                    }
                }
                // Sources with an empty nameEn, "yazuo" or "koubei" are left out of the row and of
                // checkShops, so preset 4 ends with no enabled source and getData shows the empty
                // state.
                if (site.nameEn.isNotEmpty() && site.nameEn != "yazuo" &&
                    site.nameEn != "koubei"
                ) {
                    webSites.add(site)
                    val d = FromView(mActivity)
                    d.mData = site
                    d.iniStatus()
                    val lp = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                    lp.leftMargin = dp(10)
                    d.text(if (site.nameZn == null) site.nameZh else site.nameZn)
                    // Each view is inserted at index 0, so the row shows the sources in reverse
                    // order; data A, B, C appear as C, B, A.
                    llFrom.addView(d, 0, lp)
                    // After the view's refresh call, checkShops is rebuilt from the check flag of
                    // every shown source, and the comments reload from page 1.
                    d.setOnClickListener {
                        d.refresh()
                        checkShops.clear()
                        for (i in webSites) {
                            if (i.nameEn.isNotEmpty() && i.check) {
                                checkShops.add(i.nameEn)
                            }
                        }
                        page = 1
                        getData()
                    }
                    if (site.check) {
                        checkShops.add(site.nameEn)
                    }
                }
            }
            // Reload from the first page once checkShops reflects the new source list.
            page = 1
            getData()
        }
    }

    /**
     * Same flow as WebSiteListWaimai but against the o2o source endpoint.
     */
    fun getWebSiteList() {
        dis.add(
            getToken().subscribeOn(Schedulers.io())
                .flatMap {
                    var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val d = WebSiteList(
                        deviceId, App.app.userInfo?.shopNameEn,
                        App.app.userInfo?.uid, it
                    )
                    apiService.webSiteList(d)
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (isSuccess(it!!)) {
                        val u: ArrayList<WebSite> = gson.fromJson(
                            it.get("data"),
                            object : TypeToken<ArrayList<WebSite>>() {}.type
                        )
                        loadWebSiteSuccess(u)
                    } else {
                        loadWebSiteSuccess(null)
                    }
                }, { loadWebSiteSuccess(null) })
        )
    }

    /**
     * Loads the city and branch tree for the branch popup. Failures are passed on as null and
     * ignored, leaving pop null.
     */
    fun getBranchShop() {
        dis.add(getToken().subscribeOn(Schedulers.io())
            .flatMap {
                var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                val d = WebSiteList(
                    deviceId, App.app.userInfo?.shopNameEn,
                    App.app.userInfo?.uid, it
                )
                apiService.getBranchShop(d)
            }.observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (isSuccess(it!!)) {
                    val u: CityAndShop = gson.fromJson(
                        it.get("data"),
                        object : TypeToken<CityAndShop>() {
                        }.type
                    )
                    loadCityShopSuccess(u)
                } else {
                    loadCityShopSuccess(null)
                }
            }, {
                loadCityShopSuccess(null)
            })
        )
    }

    fun loadCityShopSuccess(data: CityAndShop?) {
        if (data != null) {
            iniShop(data)
        }
    }

    /**
     * Two linked lists: the left shows cities and the right shows the branches of the selected
     * city. The right list starts at shops[0] with currentRightShop highlighted, so shops needs at
     * least one entry. Choosing a city swaps the right list's data.
     */
    private fun iniShop(cityAndShop: CityAndShop) {
        val conView = inf.inflate(
            R.layout.re_shop, null
        )
        val leftRecyle = conView.findViewById<RecyclerView>(R.id.leftRecycle)
        leftRecyle.layoutManager = LinearLayoutManager(mActivity)
        val rightRecyle = conView.findViewById<RecyclerView>(R.id.rightRecycle)
        rightRecyle.layoutManager = LinearLayoutManager(mActivity)
        val leftAdapter = OTwoOCommentFragment.LeftShopAdapter(
            cityAndShop.citys,
            currentLeftShopPos
        )
        leftRecyle.adapter = leftAdapter
        val rightAdapter = OTwoOCommentFragment.RightShopAdapter(
            cityAndShop.shops[0], currentRightShop
        )
        leftAdapter.setOnItemClickListener { _, _, pos ->
            currentLeftShopPos = pos
            leftAdapter.setCheckPos(currentLeftShopPos)
            rightAdapter.setNewData(cityAndShop.shops[currentLeftShopPos])
        }
        rightRecyle.adapter = rightAdapter
        // Choosing a branch stores its name as the filter, reloads from page 1 and closes the
        // popup.
        rightAdapter.setOnItemClickListener { _, _, pos ->
            currentRightShop = cityAndShop.shops[currentLeftShopPos][pos]
            rightAdapter.setCheck(currentRightShop)
            page = 1
            getData()
            pop!!.dismiss()
        }

        pop = BgPopWindow(WPX, mActivity).apply {
            setSelfView(conView, dp(300))
        }
    }

}
