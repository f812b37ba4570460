/*
 * Shows a paged, sortable list of Weixin articles for a date window and opens a tapped item in
 * H5Activity. iniViews wires up the list, pull-to-refresh, the date dialog and the sort popup.
 * Each of these resets page to 1 and calls getData, which builds a WeiXinReq from page, sort and
 * the date window and passes the parsed list to loadWeixinSuccess. page, sort, mStartDate,
 * mEndDate and mDatas are shared state: mDatas is cleared only on page 1, and page advances after
 * each successful load, so load-more asks for the following page.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.endDay
import cc.syrenex.qbg.bossqbg.extensions.init
import cc.syrenex.qbg.bossqbg.extensions.startDay
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.ui.screen.html.H5Activity
import cc.syrenex.qbg.bossqbg.ui.screen.yuqing.Weixin
import cc.syrenex.qbg.bossqbg.ui.view.BgPopWindow
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.formartThree
import cc.syrenex.qbg.bossqbg.util.initColor
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import cc.syrenex.qbg.bossqbg.util.toShowFormart
import cc.syrenex.qbg.bossqbg.util.weixinText
import cc.syrenex.qbg.bossqbg.util.weixinTextBg
import cc.syrenex.qbg.bossqbg.util.weixinTextColor
import cc.syrenex.qbg.bossqbg.util.withMyArrow

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.fr_weixin.*
import kotlinx.android.synthetic.main.weixi_item_inner.view.*

import org.jetbrains.anko.support.v4.startActivity
import org.joda.time.DateTime

class WeixinFragment : MFragment() {

    val inf by lazy { LayoutInflater.from(mActivity) }


    /**
     * Sort key sent in WeiXinReq, one of "1", "2" or "3", set by the tvTime, tvSeeNum and tvZanNum
     * popup options; iniSortPop also reads it to mark which option is selected.
     */
    var sort = "1"

    /**
     * The default window runs from one month ago to now; iniViews overrides either end from
     * non-empty arguments, and timeOkClick replaces both.
     */
    private var mStartDate: DateTime = DateTime.now().minusMonths(1)
    private var mEndDate: DateTime = DateTime.now()

    /**
     * 1-based page to request next; it is set back to 1 for every fresh query and incremented only
     * in loadWeixinSuccess.
     */
    private var page = 1

    /**
     * Handed to WeixinAdapter and changed in place by loadWeixinSuccess; whether it is empty
     * decides if the error and empty views appear.
     */
    private val mDatas = arrayListOf<Weixin>()

    /**
     * Binds one article per row; tvFrom is first given sourceZh and then overwritten with the
     * tag's text, colour and background.
     */
    class WeixinAdapter(datas: ArrayList<Weixin>) : BaseQuickAdapter<Weixin, BaseViewHolder>(R.layout.item_weixin, datas) {
        override fun convert(helper: BaseViewHolder, item: Weixin) {
            helper.setText(cc.syrenex.qbg.R.id.tvMyTitleDesc, item.title)

            helper.setText(cc.syrenex.qbg.R.id.tvTime, item.date)
            helper.setText(cc.syrenex.qbg.R.id.tvFrom, item.sourceZh)
            helper.setText(cc.syrenex.qbg.R.id.tvYuedu, "${item.readNum}·阅读")
            helper.setText(cc.syrenex.qbg.R.id.tvZan, "${item.goodNum}·点赞")
            helper.setText(cc.syrenex.qbg.R.id.tvFrom, item.tag.weixinText())
            helper.setTextColor(cc.syrenex.qbg.R.id.tvFrom, mContext.color(item.tag.weixinTextColor()))
            helper.setBackgroundRes(cc.syrenex.qbg.R.id.tvFrom, item.tag.weixinTextBg())
            GlideUtil.load(mContext, item.pic, helper.getView(cc.syrenex.qbg.R.id.ivImage))
        }
    }

    override val layoutResId: Int = R.layout.fr_weixin

    override fun iniViews() {
        // Missing arguments become empty strings, and an empty string leaves that end of the
        // default window unchanged.
        val startTime = arguments.getString("startTime") ?: ""
        val endTime = arguments.getString("endTime") ?: ""
        if(startTime.length > 0) mStartDate = startTime.formartThree()
        if(endTime.length > 0) mEndDate = endTime.formartThree()
        iniSortPop()

        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        adapter = WeixinAdapter(mDatas)
        recyclerView.adapter = adapter
        // Load-more reuses getData with the current page, which loadWeixinSuccess has already
        // advanced past the last page it loaded.
        adapter.setOnLoadMoreListener({
            getData()

        }, recyclerView)
        adapter.setOnItemClickListener { adapter, _, position ->

            val item = adapter.data[position] as Weixin
            // The "tag" extra is always "2", while every other extra comes from the tapped item.
            startActivity<H5Activity>("datas" to item.detail,
                    "url" to item.url,
                    "isCollection" to item.isCollection,
                    "mId" to item.id,
                    "tag" to "2",
                    "title" to item.title,
                    "desc" to item.title,
                    "type" to item.type
            )
        }
        tvTopRight.text = "时间排序".withMyArrow()
        getData()

        tvTopLeft.setOnClickListener {
            // page is reset before the dialog opens; the query itself runs from the time callbacks
            // set up in listener.
            page = 1
            tDialog.setCheckDate(mStartDate, mEndDate)
            tDialog.show()
        }
        tvTopRight.setOnClickListener {
            sortPop.show(tvTopRight)
        }

        swipeRefreshLayout.setOnRefreshListener {
            page = 1
            getData()
        }
        iniSortPop()
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipeRefreshLayout.initColor()
    }

    override fun listener() {
        timeOkClick = { startDay, endDay ->
            mStartDate = startDay
            mEndDate = endDay
            page = 1
            getData()
        }

        // The three preset-range callbacks share one body: they recompute the window through
        // resetDate and reload from page 1.
        timeNearDayClick = {
            page = 1
            resetDate()
            getData()
        }

        timeLastWeekClick = {
            page = 1
            resetDate()
            getData()
        }

        timeLastMouthClick = {
            page = 1
            resetDate()
            getData()
        }

        empty.reqData = {
            page = 1
            getData()
        }

    }

    /**
     * Rebuilds both ends of the window from simpDay through the startDay and endDay extensions,
     * starting from the current dates.
     */
    private fun resetDate(){
        mStartDate = mStartDate.startDay(simpDay)
        mEndDate = mEndDate.endDay(simpDay)
    }

    private lateinit var adapter: WeixinAdapter

    /**
     * If simpDay is empty, both request values are the formatted mStartDate and mEndDate;
     * otherwise the start value is simpDay itself and the end value is empty.
     */
    private fun startDay() = if (simpDay.isEmpty()) mStartDate.toParamsFormart() else simpDay
    private fun endDay() = if (simpDay.isEmpty()) mEndDate.toParamsFormart() else ""

    private fun getData() {

        // Only a first-page load shows the refresh spinner, and the flag is posted to the view's
        // queue instead of being set directly.
        if(page == 1){
            swipeRefreshLayout.post {
                swipeRefreshLayout.isRefreshing = true
            }
        }


        // The header shows the explicit date range while simpDay is empty, otherwise dayStr.
        tvTopLeft.text = if (simpDay.isEmpty()) "${mStartDate.toShowFormart()}~${mEndDate.toShowFormart()}".withMyArrow() else dayStr.withMyArrow()

        request({

            // The first request lambda builds the call: WeiXinReq is filled from the current state
            // and init adds the value request supplies.
            val req = WeiXinReq(page, sort, startDay(), endDay())
            req.init(it)
            apiService.weiMedia(req)

        }, {
            // The response must hold data.totalPage and data.list; list is parsed as an ArrayList
            // of Weixin.
            val response = it["data"].asJsonObject
            val totalPage = response["totalPage"].asInt
            loadWeixinSuccess(gson.fromJson(response["list"], object : TypeToken<ArrayList<Weixin>>() {}.type), totalPage)

        }, {
            // The error callback stops the spinner, marks load-more as failed, and shows the error
            // view only when nothing is listed yet.
            swipeRefreshLayout.isRefreshing = false
            adapter.loadMoreFail()
            empty.showError(mDatas.isEmpty())
        }, {
            swipeRefreshLayout.isRefreshing = false
            empty.showEmpty(mDatas.isEmpty())
        })
    }

    /**
     * With totalPage 3, a page-1 load clears the list, calls loadMoreComplete and sets page to 2;
     * a page-3 load calls loadMoreEnd, so no further load is triggered. A null list adds nothing,
     * but paging still advances.
     */
    private fun loadWeixinSuccess(datas: ArrayList<Weixin>?, totalPage: Int) {
        swipeRefreshLayout.isRefreshing = false
        empty.visibility = View.GONE
        if (page == 1) mDatas.clear()
        mDatas.addAll(datas ?: arrayListOf())
        if (page >= totalPage) {
            adapter.loadMoreEnd()
        } else {
            adapter.loadMoreComplete()

        }
        recyclerView.adapter.notifyDataSetChanged()

        page++
    }

    private lateinit var sortPop: BgPopWindow

    /**
     * Builds the sort popup and marks the option matching the current sort; each option sets sort
     * and the header label, reloads from page 1 and closes the popup.
     */
    private fun iniSortPop() {
        val view = inf.inflate(R.layout.weixi_item_inner, null)
        sortPop = BgPopWindow(WPX, mActivity)
        sortPop.setSelfView(view, dp(90))

        view.tvTime.isSelected = sort == "1"
        view.tvSeeNum.isSelected = sort == "2"
        view.tvZanNum.isSelected = sort == "3"
        view.tvTime.setOnClickListener {
            view.tvTime.isSelected = true
            view.tvSeeNum.isSelected = false
            view.tvZanNum.isSelected = false
            sort = "1"
            tvTopRight.text = "时间排序".withMyArrow()
            page = 1
            getData()
            sortPop.dismiss()
        }
        view.tvSeeNum.setOnClickListener {
            view.tvTime.isSelected = false
            view.tvSeeNum.isSelected = true
            view.tvZanNum.isSelected = false
            tvTopRight.text = "阅读量排序".withMyArrow()
            sort = "2"
            page = 1
            getData()
            sortPop.dismiss()
        }
        view.tvZanNum.setOnClickListener {
            view.tvTime.isSelected = false
            view.tvSeeNum.isSelected = false
            tvTopRight.text = "点赞量排序".withMyArrow()

            view.tvZanNum.isSelected = true
            sort = "3"
            page = 1
            getData()
            sortPop.dismiss()
        }

    }

    companion object {
        /**
         * Empty defaults keep the one-month window that the fields start with.
         */
        fun newInstance(startTime: String = "",endTime: String = ""): WeixinFragment {
            val fr = WeixinFragment()
            val args = Bundle()
            args.putString("startTime", startTime)
            args.putString("endTime", endTime)
            fr.arguments = args
            return fr
        }
    }
}
