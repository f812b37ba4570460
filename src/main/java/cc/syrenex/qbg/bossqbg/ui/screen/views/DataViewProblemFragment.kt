/*
 * Shows trend statistics for a chosen pair of problem categories, with day, week or month
 * granularity over a date range, plus two paged drill-down lists ranking problems and shops. Every
 * request follows one path: it gets a token on the IO scheduler, builds a request from the user
 * info, the device id and the fragment's state, calls apiService, and handles the reply on the
 * main thread. The handlers rebuild mDatas and then notify the shared adapter. The shared state is
 * proOne/proTwo, tagPar, mStartDate/mEndDate, page, mPositon and commentFirstData. ProblemList
 * runs last in listener(), and the trend request only runs from a refresh once both category names
 * are set.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.ui.screen.fumianpingjia.FumianpingjiaActivity
import cc.syrenex.qbg.bossqbg.ui.screen.question.QuestActivity
import cc.syrenex.qbg.bossqbg.ui.view.BgPopWindow
import cc.syrenex.qbg.bossqbg.util.CheckNetWorkUtil
import cc.syrenex.qbg.bossqbg.util.formartThree
import cc.syrenex.qbg.bossqbg.util.initColor
import cc.syrenex.qbg.bossqbg.util.toLangShowFormart
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import cc.syrenex.qbg.bossqbg.util.toShowFormart
import cc.syrenex.qbg.bossqbg.util.withMyArrow

import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fr_data_view_problem.*

import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.textColor
import org.joda.time.DateTime

class DataViewProblemFragment : MFragment() {
    override val layoutResId = R.layout.fr_data_view_problem
    /**
     * Backed by mDatas, so every handler edits that list and then notifies this adapter; the
     * integer passed to DataViewAdapterBean (20–26) picks the row type.
     */
    lateinit var adapter: DataViewFragment.ThisAdapter
    /**
     * Anchored to tvAllShop and tvStars; the taps use safe calls, so nothing shows while these are
     * null.
     */
    var problemOne: BgPopWindow? = null
    var problemTwo: BgPopWindow? = null
    /**
     * Active list: 1 for the trend, 2 for the problem ranking, 3 for the shop ranking; load-more
     * fetches nothing while it is 1.
     */
    var mPositon = 1
    /**
     * proOne and proTwo are the first- and second-level problem names sent to the server; an empty
     * value means no choice yet.
     */
    var proOne = ""
    var proTwo = ""

    var listData: ArrayList<WeiBoItem> = arrayListOf()
    //    1:一天   7:周   30：月
    var tagPar = "1"
    /**
     * Rows shown by the adapter, in display order; indexes 0 and 1 are the two fixed header rows.
     */
    val mDatas = arrayListOf<DataViewAdapterBean>()
    override fun iniViews() {
        problemName = arguments.getString("problemName")
        swf.initColor()
        rv.layoutManager = LinearLayoutManager(mActivity)
        adapter = DataViewFragment.ThisAdapter(mDatas)
        rv.adapter = adapter
    }

    /**
     * Next page to request for the ranking lists; it is reset to 1 on each header tab tap and
     * increases only after a successful page.
     */
    var page = 1
    override fun listener() {
        // A refresh reloads the trend only when both categories are known; otherwise it reloads
        // the category list first.
        swf.setOnRefreshListener {
            if (proOne.isNotEmpty() && proTwo.isNotEmpty()) {
                getData()
            } else {
                ProblemList()
            }
        }
        // The three granularity tabs store the tag sent to PaoXiTrend and reload the trend; tvSort
        // and tvHaveContent may be disabled by getData.
        tvTime.setOnClickListener {
            tagPar = "1"
            getData()
        }
        tvSort.setOnClickListener {
            tagPar = "7"
            getData()
        }
        tvHaveContent.setOnClickListener {
            tagPar = "30"
            getData()
        }

        tvTTTime.setOnClickListener {
            timeDialog.setCheckDate(mStartDate, mEndDate)
            timeDialog.show()
        }
        tvBijiao.setOnClickListener {
            // The label names the mode a tap switches to, and it is chosen before isSelected
            // flips; for example, in weekly mode "较上周" shows while values are displayed.
            if (!tvBijiao.isSelected) {
                tvBijiao.text = "看数值"
            } else {
                var text = ""
                when (tagPar) {
                    "1" -> text = "较昨日"
                    "7" -> text = "较上周"
                    else -> text = "较上月"
                }
                tvBijiao.text = text
            }
            tvBijiao.isSelected = !tvBijiao.isSelected
            adapter.turnRate()
            // Refreshes rows from index 2 onward, skipping the two header rows; with 10 rows this
            // covers rows 2 to 9.
            adapter.notifyItemRangeChanged(2, mDatas.size - 2)
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val d = adapter.data[position] as DataViewAdapterBean
            // d is read before branching so tvSeeMore can use the tapped shop row.
            page = 1
            when (view.id) {
                cc.syrenex.qbg.R.id.tvSame -> {
                    mPositon = 1
                    page = 1
                    getData()
                }
                R.id.tvMiddle -> {
                    page = 1
                    mPositon = 2
                    PaoxiProblemListSort()
                }
                cc.syrenex.qbg.R.id.tvNoSame -> {
                    // Marks the header row as being in shop mode before the shop ranking loads.
                    d.clickShop = true
                    mPositon = 3
                    page = 1
                    PaoxiShopListSort()
                }
                R.id.tvSeeMore -> {
                    // Maps the first-level name to a QuestActivity index: "综合&出品问题"→0, "环境问题"→1,
                    // anything else→2.
                    val i = when (proOne) {
                        "综合&出品问题" -> 0
                        "环境问题" -> 1
                        else -> 2
                    }
                    QuestActivity.actionStart(mActivity, i, branch = d.paoxiShopListSortRespon.shopName, day = mStartDate.toParamsFormart(), endDay = mEndDate.toParamsFormart())
                }
            }
            // Runs after every child tap, including tvSeeMore, which changes no data.
            adapter.notifyDataSetChanged()
        }
        // Load-more continues whichever ranking list is active, from the current page value.
        adapter.setOnLoadMoreListener({
            if (mPositon == 2) {
                PaoxiProblemListSort()
            } else if (mPositon == 3) {
                PaoxiShopListSort()
            }
        }, rv)
        tvAllShop.setOnClickListener {
            problemOne?.show(tvAllShop)
        }
        tvStars.setOnClickListener {
            problemTwo?.show(tvStars)
        }
        adapter.setOnItemClickListener { adapter, _, position ->
            val tt = adapter.getItemViewType(position)
            val d = adapter.data[position] as DataViewAdapterBean
            // Row types 22 (trend row), 23 (problem row) and 26 (shop row) open detail screens;
            // other types ignore the tap.
            when (tt) {
                22 -> {
                    val pos = when (proOne) {
                        "综合&出品问题" -> 0
                        "环境问题" -> 1
                        else -> 2
                    }
                    // Uses the row's own period rather than the selected range, passing each date
                    // through formartThree and then toParamsFormart.
                    QuestActivity.actionStart(mActivity, pos, day = d.weiBoItem.startDay.formartThree().toParamsFormart(), endDay = d.weiBoItem.endDay.formartThree().toParamsFormart())
                }
                23 -> {
                    // This mapping differs from the QuestActivity one: "环境问题" maps to 2 and the
                    // fallback maps to 1.
                    val pos = when (proOne) {
                        "综合&出品问题" -> 0
                        "环境问题" -> 2
                        else -> 1
                    }
                    startActivity<FumianpingjiaActivity>("keyword" to d.paoxiProblemListSortRespon.problemNameSceond, "day" to mStartDate.toLangShowFormart(), "endDay" to mEndDate.toLangShowFormart(), "d" to pos, "singleTitle" to true)
                }
                26 -> {
                    val i = when (proOne) {
                        "综合&出品问题" -> 0
                        "环境问题" -> 1
                        else -> 2
                    }
                    QuestActivity.actionStart(mActivity, i, branch = d.paoxiShopListSortRespon.shopName, day = mStartDate.toParamsFormart(), endDay = mEndDate.toParamsFormart())
                }
            }
        }
        // Placed after all listeners are set, so the first load's results can be handled by them.
        ProblemList()
    }

    var problemName = ""
    /**
     * The default range runs from one month ago to now; both ends are also passed to timeDialog on
     * each open.
     */
    var mStartDate = DateTime.now().minusMonths(1)
    var mEndDate = DateTime.now()

    /**
     * Built on first use, from the first tvTTTime tap.
     */
    private val timeDialog by lazy {
        TimeDialogFactory(this)()
    }

    fun getData() {
        tvAllShop.text = proOne.withMyArrow()
        tvStars.text = proTwo.withMyArrow()
        // Whole days by integer division; for example, 9.5 days of millis gives 9.
        val days = (mEndDate.millis - mStartDate.millis) / (24 * 60 * 60 * 1000)
        // Joda's dayOfWeek 1 is Monday, so the week tab is enabled if either end falls on a Monday
        // or the span exceeds 7 days.
        val isShowWeek = mEndDate.dayOfWeek.let { it } == 1 || mStartDate.dayOfWeek.let { it } == 1 || days > 7
        // The month tab is enabled if the month or year differs or either end is the 1st; December
        // to January gives a negative month difference, but the year check still passes.
        val isShowMouth = ((mEndDate.monthOfYear - mStartDate.monthOfYear) > 0 || (mEndDate.year - mStartDate.year) > 0) || (mEndDate.dayOfMonth.let { it } == 1 || mStartDate.dayOfMonth.let { it } == 1)
        tvTime.isSelected = tagPar == "1"
        tvSort.isEnabled = isShowWeek
        tvHaveContent.isEnabled = isShowMouth
        // black9 marks a disabled tab, mainGreen the active one and black6 an enabled but inactive
        // one.
        if (!isShowMouth) {
            tvHaveContent.textColor = resources.getColor(R.color.black9)
        } else if (tagPar == "30") {
            tvHaveContent.textColor = resources.getColor(R.color.mainGreen)
        } else {
            tvHaveContent.textColor = resources.getColor(R.color.black6)
        }
        if (!isShowWeek) {
            tvSort.textColor = resources.getColor(R.color.black9)
        } else if (tagPar == "7") {
            tvSort.textColor = resources.getColor(R.color.mainGreen)
        } else {
            tvSort.textColor = resources.getColor(R.color.black6)
        }
        // Posting defers the spinner until the view can show it; skipped when a pull-to-refresh
        // already started it.
        if (!swf.isRefreshing) {
            swf.post {
                swf.isRefreshing = true
            }
        }
        tvTTTime.text = "${mStartDate.toShowFormart()}~${mEndDate.toShowFormart()}".withMyArrow()
        dis.add(getToken().subscribeOn(Schedulers.io()).flatMap {
            // The device id comes from a preference delegate that defaults to "".
            var deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
            val a = ProblemReqN()
            a.idfv = deviceId
            a.uid = App.app.userInfo?.uid
            a.shop = App.app.userInfo?.shopNameEn
            a.token = it
            a.day = mStartDate.toParamsFormart()
            a.endDay = mEndDate.toParamsFormart()
            a.tag = tagPar
            a.problemName = proOne
            a.problemNameSceond = proTwo
            apiService.PaoXiTrend(a)
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
            // The list is cleared before the success check, so a reply that is not a success
            // leaves it empty when onComplete notifies.
            mDatas.clear()
            if (isSuccess(it)) {
                if (tvBijiao.isSelected) {
                    tvBijiao.text = "看数值"

                } else {
                    var text = ""
                    when (tagPar) {
                        "1" -> text = "较昨日"
                        "7" -> text = "较上周"
                        else -> text = "较上月"
                    }
                    tvBijiao.text = text
                }
                val dat = it.get("data").asJsonObject
                tvBijiao.visibility = View.VISIBLE
                val respon: WeiboResponBean = gson.fromJson(dat, object : TypeToken<WeiboResponBean>() {}.type)
                // The header row is kept in commentFirstData so both ranking lists can reuse its
                // totals as their first row; postion 1 marks trend mode.
                commentFirstData = DataViewAdapterBean(20)
                commentFirstData!!.numbers = respon.numbers
                commentFirstData!!.totalNum = respon.totalNum
                commentFirstData!!.days = respon.days
                commentFirstData!!.max = respon.max
                commentFirstData!!.clickShop = false
                commentFirstData!!.postion = 1
                commentFirstData!!.proName = proOne + "-" + proTwo
                mDatas.add(commentFirstData!!)
                mDatas.add(DataViewAdapterBean(21))
                listData.clear()
                listData.addAll(respon.listData)
                // Adds one type-22 row per trend item after the two fixed rows.
                listData.forEach {
                    val weiboRow = DataViewAdapterBean(22)
                    weiboRow.weiBoItem = it
                    mDatas.add(weiboRow)
                }
            }
        }, {
            // On error, drop the rows of the previous request, stop the spinner and disable
            // further paging.
            CheckNetWorkUtil.error(dis)
            mDatas.clear()
            adapter.notifyDataSetChanged()
            swf.isRefreshing = false
            adapter.loadMoreEnd(false)
        }, {
            adapter.notifyDataSetChanged()
            adapter.loadMoreEnd(false)
            swf.isRefreshing = false
        })
        )

    }

    var commentFirstData: DataViewAdapterBean? = null
    private fun PaoxiProblemListSort() {
        // The spinner shows only for the first page; later pages use the adapter's load-more
        // footer.
        if (page == 1) {
            swf.post {
                swf.isRefreshing = true
            }
        }
        dis.add(getToken().subscribeOn(Schedulers.io()).flatMap {
            var deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
            val a = ProblemInnerTwoReq()
            a.idfv = deviceId
            a.uid = App.app.userInfo?.uid
            a.shop = App.app.userInfo?.shopNameEn
            a.token = it
            a.day = mStartDate.toParamsFormart()
            a.endDay = mEndDate.toParamsFormart()
            a.pageNo = page
            a.problemName = proOne
            a.tag = tagPar
            apiService.PaoxiProblemListSort(a)
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
            if (isSuccess(it)) {
                tvBijiao.visibility = View.GONE
                val data = it.get("data").asJsonObject
                val totalP = data["totalPage"].asInt
                val u: ArrayList<PaoxiProblemListSortRespon> = gson.fromJson(data["list"], object : TypeToken<ArrayList<PaoxiProblemListSortRespon>>() {}.type)
                // The first page replaces the list with the shared header, switched to postion 2,
                // and section row 24; later pages only append. If no trend has loaded yet, a blank
                // header is made.
                if (page == 1) {
                    mDatas.clear()
                    commentFirstData?.postion = 2
                    mDatas.add(commentFirstData ?: DataViewAdapterBean(20, postion = 2))
                    mDatas.add(DataViewAdapterBean(24))
                }
                u.forEach {
                    val problemRow = DataViewAdapterBean(23)
                    problemRow.paoxiProblemListSortRespon = it
                    mDatas.add(problemRow)
                }
                // For example, with totalP = 3, page 2 calls loadMoreComplete and moves to 3, and
                // page 3 then calls loadMoreEnd.
                if (page >= totalP.toInt()) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreComplete()
                }
                page++
            }
        }, PaoxiProblemListSortErrorHandler<Any>(this), PaoxiProblemListSortCompleteAction(this))
        )
    }

    private fun PaoxiShopListSort() {
        if (page == 1) {
            swf.post {
                swf.isRefreshing = true
            }
        }
        dis.add(getToken().subscribeOn(Schedulers.io()).flatMap {
            var deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
            val a = ProblemInnerThreeReq()
            a.idfv = deviceId
            a.uid = App.app.userInfo?.uid
            a.shop = App.app.userInfo?.shopNameEn
            a.token = it
            a.day = mStartDate.toParamsFormart()
            a.endDay = mEndDate.toParamsFormart()
            a.pageNo = page
            a.problemName = proOne
            a.problemNameSceond = proTwo
            apiService.PaoxiShopListSort(a)
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
            if (isSuccess(it)) {
                tvBijiao.visibility = View.GONE
                val data = it.get("data").asJsonObject
                val totalP = data["totalPage"].asInt
                val u: ArrayList<PaoxiShopListSortRespon> = gson.fromJson(data["list"], object : TypeToken<ArrayList<PaoxiShopListSortRespon>>() {}.type)
                // Same flow as the problem ranking, but with header postion 3, section row 25 and
                // shop rows of type 26; proTwo is also sent.
                if (page == 1) {
                    mDatas.clear()
                    commentFirstData?.postion = 3
                    mDatas.add(commentFirstData ?: DataViewAdapterBean(20, postion = 3))
                    mDatas.add(DataViewAdapterBean(25))
                }
                u.forEach {
                    val shopRow = DataViewAdapterBean(26)
                    shopRow.paoxiShopListSortRespon = it
                    mDatas.add(shopRow)
                }
                if (page >= totalP.toInt()) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreComplete()
                }
                page++
            }
        }, PaoxiShopListSortErrorHandler<Any>(this), PaoxiShopListSortCompleteAction(this))
        )
    }

    /**
     * Loads the category list with only the base fields; no date or tag is sent, and the reply
     * goes to ProblemListResponseHandler.
     */
    private fun ProblemList() {
        swf.post {
            swf.isRefreshing = true
        }
        dis.add(getToken().subscribeOn(Schedulers.io()).flatMap {
            var deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
            val a = BaseReq()
            a.idfv = deviceId
            a.uid = App.app.userInfo?.uid
            a.shop = App.app.userInfo?.shopNameEn
            a.token = it
            apiService.ProblemList(a)
        }.observeOn(AndroidSchedulers.mainThread()).subscribe(ProblemListResponseHandler<Any>(this), ProblemListErrorHandler<Any>(this), ProblemListNoopAction)
        )
    }

    companion object {
        /**
         * Stores problemName in the arguments, which iniViews reads back.
         */
        fun instance(problemName: String): DataViewProblemFragment {
            val s = DataViewProblemFragment()
            val arg = Bundle()
            arg.putString("problemName", problemName)
            s.arguments = arg
            return s
        }
    }

    /**
     * Requests the second-level categories for the current proOne; unlike the other loaders, it
     * shows no spinner.
     */
    fun ProblemListTwo() {
        dis.add(getToken().subscribeOn(Schedulers.io()).flatMap {
            var deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
            val a = ProblemTwoReq()
            a.idfv = deviceId
            a.uid = App.app.userInfo?.uid
            a.shop = App.app.userInfo?.shopNameEn
            a.token = it
            a.problemName = proOne
            apiService.ProblemListSecond(a)
        }.observeOn(AndroidSchedulers.mainThread()).subscribe(ProblemListTwoResponseHandler<Any>(this), ProblemListTwoErrorConsumer(this), ProblemListTwoNoOpAction))

    }

}
