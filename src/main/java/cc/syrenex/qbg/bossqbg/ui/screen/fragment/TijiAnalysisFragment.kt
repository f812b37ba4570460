/*
 * Shows a paged list of dishes with their good and bad comment counts and mention rates, filtered
 * by market, shop and date range. The filter popups, date callbacks and pull-to-refresh set page
 * to 1 and call totalMenu(), which updates the filter labels and then requests one page. On page 1
 * the response replaces mList with a header bean followed by the dish rows; on later pages the
 * rows are appended. ThisAdapter draws the header row and the dish rows by item type, and scales
 * each dish's bars against the max value from page 1. Choosing a market clears the shop choice and
 * reloads the shop list for that market.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.fragment

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.endDay
import cc.syrenex.qbg.bossqbg.extensions.init
import cc.syrenex.qbg.bossqbg.extensions.startDay
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReqWithMarket
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.ui.screen.activity.CityList
import cc.syrenex.qbg.bossqbg.ui.screen.activity.CityListItem
import cc.syrenex.qbg.bossqbg.ui.screen.danpintiji.TotalMenu
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.TotalMenuReqT
import cc.syrenex.qbg.bossqbg.ui.view.MarketPopWindow
import cc.syrenex.qbg.bossqbg.ui.view.ShopPopWindow
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.toOneJinzhi
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import cc.syrenex.qbg.bossqbg.util.toShowFormart
import cc.syrenex.qbg.bossqbg.util.withMyArrow
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.fr_tiji_ana.*
import org.joda.time.DateTime
import java.text.DecimalFormat

class TijiAnalysisFragment : MFragment() {
    override val layoutResId: Int = R.layout.fr_tiji_ana

    /**
     * One list row: the header row uses only newAdd, which holds the total comment count, and dish
     * rows fill the other fields.
     */
    data class AdapterBean(var dishes: String = "",
                           var good: Int = 0,
                           var bad: Int = 0,
                           var newAdd: String = "",
                           var tijiRate: Float = 0.toFloat()) : MultiItemEntity {

        // A bean without dishes is the header row holding the total comment count
        override fun getItemType(): Int {
            // 11 and 12 must match the view types registered in ThisAdapter's init block.
            return if (dishes.isEmpty()) 11 else 12
        }
    }

    lateinit var adapter: ThisAdapter
    private var city: CityListItem = CityListItem()
    private var market: MarketPopWindow.Market = MarketPopWindow.Market()
    /**
     * page is the next page to request; totalPage comes from the last non-empty response.
     */
    var page = 1
    var totalPage = 1
    /**
     * The default range runs from six days ago to now, which is seven calendar days counting
     * today.
     */
    var mDay: DateTime = DateTime.now().minusDays(6)
    var mEndDay: DateTime = DateTime.now()

    /**
     * The shop list is requested with the market id, so a new market drops the chosen shop,
     * refetches the shops and reloads from page 1.
     */
    private val marketPop: MarketPopWindow by lazy {
        MarketPopWindow(mActivity).apply {
            itemClick = {
                page = 1
                market = it
                city = CityListItem()
                getCityList()
                totalMenu()
            }
        }
    }
    /**
     * Picking a shop keeps the current market and reloads from page 1.
     */
    private val cityPop: ShopPopWindow by lazy {
        ShopPopWindow(mActivity).apply {
            itemClick = {
                page = 1
                city = it
                totalMenu()
            }
        }
    }

    var mList = arrayListOf<AdapterBean>()
    override fun iniViews() {
        // wpx is the widest a bar can be, reached by the dish whose total equals max.
        adapter = ThisAdapter(mList, wpx = WPX - dp(45))
        iniSwipeRefreshLayout(swf)
        rv.adapter = adapter
    }

    /**
     * Snaps both range ends with simpDay before a preset range reloads the list.
     */
    private fun resetDate() {
        mDay = mDay.startDay(simpDay)
        mEndDay = mEndDay.endDay(simpDay)
    }

    override fun listener() {
        timeNearDayClick = {
            resetDate()
            page = 1
            totalMenu()
        }
        timeLastWeekClick = {
            resetDate()
            page = 1
            totalMenu()
        }
        timeLastMouthClick = {
            resetDate()
            page = 1
            totalMenu()
        }
        // Load-more reuses the current page, which was already advanced after the previous network
        // response.
        adapter.setOnLoadMoreListener({
            totalMenu()
        }, rv)
        adapter.setOnItemClickListener { adapter, _, position ->
            (adapter.data[position] as AdapterBean).let {
                // Opens the detail screen for the tapped dish with the current range, shop pid and
                // market.
                QuestTijiActivity.actionStart(
                        mActivity,
                        mDay.toParamsFormart(),
                        mEndDay.toParamsFormart(),
                        city.pid,
                        it.dishes, market)
            }
        }
        // These requests are independent: market list, first dish page, then the shop list for the
        // default market.
        getMarketList()
        totalMenu()
        getCityList()
        swf.setOnRefreshListener {
            page = 1
            totalMenu()
        }
        tvSeeQuyu.setOnClickListener {
            marketPop.show(tvSeeQuyu)
        }
        tvSeeShop.setOnClickListener {
            cityPop.show(tvSeeShop)
        }
        tvSeeTime.setOnClickListener {
            tDialog.setCheckDate(mDay, mEndDay)
            tDialog.show()
        }
        timeOkClick = { s, e ->
            page = 1
            mDay = s
            mEndDay = e
            totalMenu()
        }
    }

    private fun getCityList() {
        request({
            BaseReqWithMarket().apply {
                init(it)
                marketId = market.marketId
            }.run {
                apiService.GetCityList(this)
            }
        }, {
            val u: ArrayList<CityList> = gson.fromJson(it.get("data").asJsonObject["list"], object : TypeToken<ArrayList<CityList>>() {}.type)
            cityPop.setData(u)
        }, disMissRightNow = false)
    }

    private fun startDay(): String {
        // With a preset day, simpDay is sent as the start and endDay() sends an empty end;
        // otherwise both ends are formatted from mDay and mEndDay.
        return if (simpDay.isEmpty()) mDay.toParamsFormart() else simpDay
    }

    private fun endDay(): String {
        return if (simpDay.isEmpty()) mEndDay.toParamsFormart() else ""
    }

    private fun totalMenu() {
        // Posting defers the spinner to the view's message queue; only page 1 shows it, while
        // load-more has its own footer.
        if (page == 1) swf.post { swf.isRefreshing = true }
        tvSeeTime.text = if (simpDay.isEmpty()) (mDay.toShowFormart() + "~" + mEndDay.toShowFormart()).withMyArrow() else dayStr.withMyArrow()
        tvSeeQuyu.text = market.marketName.withMyArrow()
        // An empty pid means no shop filter, so the label shows all shops.
        if (city.pid == "") {
            tvSeeShop.text = "全部门店".withMyArrow()
        } else {
            tvSeeShop.text = city.shopName.withMyArrow()
        }
        request({
            TotalMenuReqT(endDay(), startDay(), page.toString()).apply {
                init(it)
                pid = city.pid
                marketId = market.marketId
            }.run {
                apiService.TotalMenu(this)
            }
        }, {
            val u: TotalMenu? = gson.fromJson(it.get("data"), object : TypeToken<TotalMenu>() {}.type)
            // An empty first page clears the list and shows the empty view, but an empty later
            // page only stops load-more.
            if (u == null || u.list.isEmpty()) {
                if (page == 1) {
                    getDataFile()
                } else {
                    adapter.loadMoreEnd()
                }
            } else {
                totalPage = it.get("data").asJsonObject["totalPage"].asInt
                if (page == 1) {
                    adapter.max = u.max
                    mList.clear()
                    // The header bean has no dishes, so it becomes item type 11 at index 0, above
                    // the dish rows.
                    mList.add(AdapterBean(newAdd = u.commentCount))
                }
                mList.addAll(u.list)
                empty.visibility = View.GONE
                // For example, with totalPage 3, a response for page 3 ends load-more, while a
                // response for page 2 leaves it open.
                if (page >= totalPage) adapter.loadMoreEnd() else adapter.loadMoreComplete()
                adapter.notifyDataSetChanged()
                // The page advances only after a non-empty network response (a cached one shown
                // first does not count), so the next load-more asks for the following page.
                if (!it["cache"].asBoolean) page++
            }
        }, onError = { if (page > 1) adapter.loadMoreFail() }, reqCacheType = 3)

    }

    private fun getMarketList() {
        request({
            apiService.getMarketList(BaseReq().init(it))
        }, {
            val u: ArrayList<MarketPopWindow.Market> = gson.fromJson(it["data"], object : TypeToken<ArrayList<MarketPopWindow.Market>>() {}.type)
            marketPop.setData(u)
        }, disMissRightNow = false)
    }

    /**
     * Clears the rows and shows the empty view, which stays visible until a later non-empty
     * response hides it.
     */
    private fun getDataFile() {
        empty.visibility = View.VISIBLE
        mList.clear()
        adapter.notifyDataSetChanged()
    }

    /**
     * max comes from the page-1 response and is the denominator for every bar width.
     */
    class ThisAdapter(data: ArrayList<AdapterBean>, var max: Int = 0, var wpx: Int) : BaseMultiItemQuickAdapter<AdapterBean, BaseViewHolder>(data) {
        /**
         * The pattern "0" prints whole numbers with no decimal part.
         */
        private val formatNoZero = DecimalFormat("0")

        init {
            addItemType(11, R.layout.item_tiji_ana_title)
            addItemType(12, R.layout.item_tiji_ana)
        }

        override fun convert(helper: BaseViewHolder, item: AdapterBean) {
            when (helper.itemViewType) {
                12 -> {
                    // The header row is type 11, so only dish rows reach this branch.
                    val total = item.good + item.bad
                    helper.setText(R.id.tvName, item.dishes)
                    helper.setText(R.id.tvRate, "提及率：" + (item.tijiRate.toString().toOneJinzhi()) + "%")
                    helper.setText(R.id.tvNameNum, "(" + total + "条评论)")
                    // A dish with no comments shows zero counts, which avoids dividing by zero.
                    if (total == 0) {
                        helper.setText(R.id.tvGoodNum, "0条(0%)")
                        helper.setText(R.id.tvBadNum, "0条(0%)")
                    } else {
                        // The division is integer division and truncates, so 2 good and 1 bad show
                        // 66% and 33%, which sum to 99.
                        helper.setText(R.id.tvGoodNum, item.good.toString() + "条(" + (formatNoZero.format((item.good * 100) / total) + "%)"))
                        helper.setText(R.id.tvBadNum, item.bad.toString() + "条(" + (formatNoZero.format((item.bad * 100) / total) + "%)"))
                    }
                    val view1 = helper.getView<TextView>(R.id.tvRan)
                    val view2 = helper.getView<TextView>(R.id.tvRanBad)
                    val v1 = view1.layoutParams
                    val v2 = view2.layoutParams
                    // Bar widths scale with this dish's share of the largest comment count
                    if (total > 0) {
                        val rate1 = item.good.toFloat() / total
                        val rate2 = item.bad.toFloat() / total
                        // For example, with total 50, max 100 and wpx 600, wp is 300, so 30 good
                        // gives 180 px and 20 bad gives 120 px.
                        val wp = total.toFloat() / max * wpx
                        v1.width = (rate1 * wp).toInt()
                        v2.width = (rate2 * wp).toInt()
                    } else {
                        // The bars are reset to zero because a recycled view can still hold widths
                        // from an earlier row.
                        v1.width = 0
                        v2.width = 0
                    }
                }
                else -> {
                    // The header row shows only the total comment count taken from newAdd.
                    helper.setText(R.id.tvCommentCount, "总评论数:" + item.newAdd)
                }
            }
        }
    }
}
