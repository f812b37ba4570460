/*
 * Shows a refreshable list of shops for a chosen market, with three column headers that sort the
 * list on the server. Each change of market, tap on a sort header, pull-to-refresh or OK result
 * goes through totalList. It redraws the header arrows and highlights from the shared sort and
 * noSort fields, then requests the list and marks the sorted column on every row. The market popup
 * gets its entries from getMarketList and sends the picked entry back into market. Tapping a row
 * opens DuibiActivity for that shop and market.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.init
import cc.syrenex.qbg.bossqbg.extensions.shopIcon
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import cc.syrenex.qbg.bossqbg.ni.bean.SortAndMarket
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.screen.duibi.DuibiActivity
import cc.syrenex.qbg.bossqbg.ui.view.MarketPopWindow
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.removeUpAndDown
import cc.syrenex.qbg.bossqbg.util.withDown
import cc.syrenex.qbg.bossqbg.util.withMyArrow
import cc.syrenex.qbg.bossqbg.util.withUp
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.ac_jing_dui_ana.*
import org.jetbrains.anko.internals.AnkoInternals
import kotlin.math.abs

class JingduiAnaActivity : MActivity() {
    override val layoutResId: Int = R.layout.ac_jing_dui_ana
    /**
     * Backing list shared with the adapter; totalList clears and refills this same instance, then
     * notifies the adapter.
     */
    private val adapterData: ArrayList<ShopSadRespon> = arrayListOf()
    private lateinit var adapter: ThisAdapter
    var market = MarketPopWindow.Market()
    /**
     * Built on first use; choosing an entry replaces market and reloads the list with it.
     */
    private val marketPop: MarketPopWindow by lazy {
        MarketPopWindow(mActivity).apply {
            itemClick = {
                market = it
                totalList()
            }
        }
    }

    /**
     * Signed column code: magnitude 1, 2 or 3 picks tvTwo, tvShop or tvTime, and the sign picks
     * withUp (positive) or withDown (negative). It keeps its last value after sorting is
     * cancelled, so every reader checks noSort first.
     */
    private var sort = -1
    /* 是否取消排序*/
    private var noSort = true

    override fun iniView() {
        GlideUtil.loadCircle(mActivity, shopIcon(), ivTopIcon)
        iniSwipeRefreshLayout(swipeRefreshLayout)
        adapter = ThisAdapter(adapterData)
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = adapter
    }

    override fun listener() {
        // The market list only fills the popup, while totalList loads rows with the current
        // market, which may still be the default Market() here.
        getMarketList()
        totalList()
        tvTitleTime.setOnClickListener {
            marketPop.show(tvTitleTime)
        }
        swipeRefreshLayout.setOnRefreshListener {
            totalList()
        }
        tvTwo.setOnClickListener {
            sort(1)
        }
        tvShop.setOnClickListener {
            sort(2)
        }
        tvTime.setOnClickListener {
            sort(3)
        }
        // adapter is lateinit and assigned in iniView, so this line needs iniView to have run
        // first.
        adapter.setOnItemClickListener { adapter, view, position ->
            val it = adapterData[position]
            // Passes the row itself plus its name, pid, geo and the current marketId as extras,
            // and starts the screen for a result with request code 33.
            AnkoInternals.internalStartActivityForResult(
                this,
                DuibiActivity::class.java,
                33,
                arrayOf(
                    "branch" to it.shopName,
                    "pid" to it.pid,
                    "geo" to it.geo,
                    "item" to it,
                    "marketId" to market.marketId
                )
            )
        }
    }

    /**
     * Cycles one column through three states, one per tap: the first tap gives -p, the second
     * gives p, and the third clears sorting. With p = 2 starting unsorted, sort becomes -2, then
     * 2, then noSort is true again. Tapping a different column while one is sorted goes straight
     * to -p for the new column.
     */
    private fun sort(p: Int) {
        sort = when {
            noSort -> {
                noSort = false
                -abs(p)
            }
            sort == -abs(p) -> {
                noSort = false
                abs(p)
            }
            // Third tap: sort is set back to -p, but noSort hides it from the headers and the
            // request.
            sort == abs(p) -> {
                noSort = true
                -abs(p)
            }
            else -> {
                noSort = false
                -abs(p)
            }
        }
        totalList()
    }

    class ThisAdapter(mLists: ArrayList<ShopSadRespon>) :
        BaseQuickAdapter<ShopSadRespon, BaseViewHolder>(R.layout.item_shop_jiancha, mLists) {

        /**
         * Fills one row; totalList sets c1, c2 or c3 for the sorted column, so isSelected
         * highlights that column's cell in every row.
         */
        override fun convert(helper: BaseViewHolder, item: ShopSadRespon) {
            helper.getView<TextView>(R.id.tvO2O).typeface = App.app.tf
            helper.getView<TextView>(cc.syrenex.qbg.R.id.tvWaimai).typeface = App.app.tf
            helper.getView<TextView>(R.id.tvQuestCount).typeface = App.app.tf
            helper.getView<TextView>(cc.syrenex.qbg.R.id.tvShopName).text = item.shopName
            // goodRate is shown with a percent sign appended.
            helper.getView<TextView>(R.id.tvO2O).text = item.goodRate + "%"
            helper.getView<TextView>(cc.syrenex.qbg.R.id.tvWaimai).text = item.hotFoodCount
            helper.getView<TextView>(R.id.tvQuestCount).text = item.kmShopCount
            helper.getView<TextView>(R.id.tvO2O).isSelected = item.c1
            helper.getView<TextView>(cc.syrenex.qbg.R.id.tvWaimai).isSelected = item.c2
            helper.getView<TextView>(R.id.tvQuestCount).isSelected = item.c3
        }
    }

    private fun getMarketList() {
        request({
            getApiService().getMarketList(
                BaseReq().init(
                    it
                )
            )
        }, {
            // Parses the data array of the response into markets for the popup.
            marketPop.setData(getGson().fromJson(it["data"], object :
                TypeToken<ArrayList<MarketPopWindow.Market>>() {}.type))
        }, disMissRightNow = false)
    }

    fun totalList() {
        // Headers are redrawn from the current state before the request, so they change even if
        // loading fails.
        showLoad()
        // Every label first loses any arrow through removeUpAndDown, so arrows never pile up
        // across calls. Only the sorted label then gets withUp for a positive sort or withDown for
        // a negative one.
        if (noSort) {
            tvTwo.text = tvTwo.text.toString().removeUpAndDown()
            tvShop.text = tvShop.text.toString().removeUpAndDown()
            tvTime.text = tvTime.text.toString().removeUpAndDown()
        } else {
            when (sort) {
                1 -> {
                    tvTwo.text = tvTwo.text.toString().removeUpAndDown().withUp()
                    tvShop.text = tvShop.text.toString().removeUpAndDown()
                    tvTime.text = tvTime.text.toString().removeUpAndDown()
                }
                -1 -> {
                    tvTwo.text = tvTwo.text.toString().removeUpAndDown().withDown()
                    tvShop.text = tvShop.text.toString().removeUpAndDown()
                    tvTime.text = tvTime.text.toString().removeUpAndDown()
                }
                2 -> {
                    tvTwo.text = tvTwo.text.toString().removeUpAndDown()
                    tvShop.text = tvShop.text.toString().removeUpAndDown().withUp()
                    tvTime.text = tvTime.text.toString().removeUpAndDown()
                }
                -2 -> {
                    tvTwo.text = tvTwo.text.toString().removeUpAndDown()
                    tvShop.text = tvShop.text.toString().removeUpAndDown().withDown()
                    tvTime.text = tvTime.text.toString().removeUpAndDown()
                }
                3 -> {
                    tvTwo.text = tvTwo.text.toString().removeUpAndDown()
                    tvShop.text = tvShop.text.toString().removeUpAndDown()
                    tvTime.text = tvTime.text.toString().removeUpAndDown().withUp()
                }
                -3 -> {
                    tvTwo.text = tvTwo.text.toString().removeUpAndDown()
                    tvShop.text = tvShop.text.toString().removeUpAndDown()
                    tvTime.text = tvTime.text.toString().removeUpAndDown().withDown()
                }
            }
        }
        // Highlights one header only while sorting is on; with sort = -2 and noSort false, only
        // tvShop is selected.
        tvTwo.isSelected = (sort == 1 || sort == -1) && !noSort
        tvShop.isSelected = (sort == 2 || sort == -2) && !noSort
        tvTime.isSelected = (sort == 3 || sort == -3) && !noSort

        // The title always shows the current market name with the arrow marker.
        tvTitleTime.text = market.marketName.withMyArrow()

        request({
            val d = SortAndMarket()
            d.init(it)
            d.marketId = market.marketId
            // This is sent only while a column is sorted; with noSort the request carries no sort.
            if (!noSort) d.sort = sort.toString()
            getApiService().ShopList(d)
        }, {
            // Rows come from the list field inside data in the response.
            val data = getGson().fromJson<ArrayList<ShopSadRespon>>(
                it["data"].asJsonObject["list"],
                object : TypeToken<ArrayList<ShopSadRespon>>() {}.type
            )
            // Clears before parsing the rows, so the list holds only the latest response.
            adapterData.clear()
            data.forEach {
                // Flags the sorted column on every row whatever its sign, so sort = -3 sets c3 on
                // all rows. With noSort set, no flags are set and no cell is highlighted.
                if (!noSort) {
                    when (sort) {
                        1 -> {
                            it.c1 = true
                        }
                        -1 -> {
                            it.c1 = true
                        }
                        2 -> {
                            it.c2 = true
                        }
                        -2 -> {
                            it.c2 = true
                        }
                        3 -> {
                            it.c3 = true
                        }
                        -3 -> {
                            it.c3 = true
                        }
                    }
                }
            }
            adapterData.addAll(data)
            // The whole list is replaced, so a full notify is used.
            adapter.notifyDataSetChanged()
        }, reqCacheType = 3, cacheKeyParam = javaClass.name + "totalList")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode is not checked, so any OK result reloads the list with the current market
        // and sort.
        if (resultCode == Activity.RESULT_OK) {
            totalList()
        }
    }
}
