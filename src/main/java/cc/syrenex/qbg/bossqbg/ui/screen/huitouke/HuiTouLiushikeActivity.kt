/*
 * Shows a three-page pager: two per-shop summary tables, one for the "repeat" type (v1) and one
 * for "loss" (v2), and a paged customer list (v3). Both tables are requested through the injected
 * presenter by getData and return through loadSuccess. The v3 list goes through maybeBackList and
 * returns through loadMaybeBackListSuccess and loadEnd. The chosen market, the range mDay to
 * mEndDay, simpDay and isFromTuisong are shared by all requests, so changing the market or the
 * range re-requests data. Header taps on a table cycle a sort state held in huitouTab or loseTab.
 * updateTabs then redraws the headers and swaps in the matching server-supplied list.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.huitouke

import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.endDay
import cc.syrenex.qbg.bossqbg.extensions.shopIcon
import cc.syrenex.qbg.bossqbg.extensions.startDay
import cc.syrenex.qbg.bossqbg.ui.BaseActivity
import cc.syrenex.qbg.bossqbg.ui.dialog.TimeDialog
import cc.syrenex.qbg.bossqbg.ui.screen.danpintiji.OtoCommentTijiDetailActivity
import cc.syrenex.qbg.bossqbg.ui.screen.hexinguke.GoBackItem
import cc.syrenex.qbg.bossqbg.ui.screen.hexinguke.GoBackList
import cc.syrenex.qbg.bossqbg.ui.screen.hexinguke.HexinFragment2
import cc.syrenex.qbg.bossqbg.ui.screen.huitoukelist.HuitoukeListActivity
import cc.syrenex.qbg.bossqbg.ui.view.MarketPopWindow
import cc.syrenex.qbg.bossqbg.ui.view.StatusBarUtil
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.formartThree
import cc.syrenex.qbg.bossqbg.util.initColor
import cc.syrenex.qbg.bossqbg.util.lastSmal
import cc.syrenex.qbg.bossqbg.util.removeUpAndDown
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import cc.syrenex.qbg.bossqbg.util.toShowFormart
import cc.syrenex.qbg.bossqbg.util.withDown
import cc.syrenex.qbg.bossqbg.util.withMyArrow
import cc.syrenex.qbg.bossqbg.util.withUp

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.kotlin.zsj.kotlindemo.util.addOnPageChangeListener

import kotlinx.android.synthetic.main.ac_huitou_liushi.*

import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity
import org.joda.time.DateTime

import java.util.ArrayList

import javax.inject.Inject

class HuiTouLiushikeActivity : BaseActivity<HuitouLiushiContract.View, HuitouLiushiContract.Presenter>(), HuitouLiushiContract.View {

    /**
     * Row adapter shared by both summary pages. Each page gets its own instance over its own list,
     * repeatDatas or lossDatas, and that list is refilled in place and then notified, never
     * replaced.
     */
    class ThisAdapter(datas: ArrayList<Item>) : BaseQuickAdapter<Item, BaseViewHolder>(
        R.layout.item_huitou_liushi, datas
    ) {
        /**
         * Binds one shop row: the name, then three figures passed through lastSmal and drawn in
         * the app-wide typeface App.app.tf.
         */
        override fun convert(helper: BaseViewHolder, item: Item) {
            helper.getView<TextView>(R.id.tvTopLeftTwo).typeface = App.app.tf
            helper.getView<TextView>(R.id.tvTopRight).typeface = App.app.tf
            helper.getView<TextView>(R.id.tvTopRightTwo).typeface = App.app.tf
            helper.setText(R.id.tvTopLeft, item.shopName)
            helper.setText(R.id.tvTopLeftTwo, item.per.lastSmal())
            helper.setText(R.id.tvTopRight, item.backLossPeople.lastSmal())
            helper.setText(R.id.tvTopRightTwo, item.profitLoss.lastSmal())

            // The flags are only ever set to true in this class, in loadSuccess, so a cell's
            // highlight depends on which sort lists contained that item in the response.
            helper.getView<TextView>(R.id.tvTopLeftTwo).isSelected = item.b1
            helper.getView<TextView>(R.id.tvTopRight).isSelected = item.b2
            helper.getView<TextView>(R.id.tvTopRightTwo).isSelected = item.b3
        }
    }

    /**
     * Writes the v3 headline with the market name in the main green, then asks the presenter for
     * the current v3 page. It does not reset page itself, so callers wanting a fresh list set page
     * to 1 first, as the swipe refresh and the market popup do.
     */
    fun maybeBackList() {
        var s = market.marketName
        // A marketId of -1 is shown with a fixed all-areas label instead of the market's own name.
        if (market.marketId == -1) s = "全部区域"
        var s2 = "在" + s
        var s3 = s2 + "附近多次消费的顾客"
        var spannableString = SpannableString(s3)
        // the market name follows the one-character prefix, hence the offset of one
        var start = s.indexOf(s)
        // A string's indexOf itself yields 0, so start is 0 and the span runs from 1 to s.length +
        // 1. For a four-character name that is indices 1 to 5, ending right before the fixed
        // suffix.
        if (start > -1) {
            spannableString.setSpan(
                ForegroundColorSpan(color(this, R.color.mainGreen)),
                start + 1,
                s.length + start + 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        v3.findViewById<TextView>(R.id.tvTop).text = spannableString
        // The result arrives in loadMaybeBackListSuccess. Page is sent as it stands, and loadEnd
        // advances it only after a non-empty response.
        mPresenter.MaybeBackList(page, market.marketId)
    }

    /**
     * Sort state for the repeat table; loseTab does the same for the loss table. 0 means shop-name
     * order, 1 and 2 belong to the first figure column, 11 and 12 to the second, and 21 and 22 to
     * the third. The lower value of each pair shows the server list as given, the higher one shows
     * it reversed.
     */
    private var huitouTab = 0
    private var loseTab = 0

    /**
     * The pager's pages: v1 the repeat table, v2 the loss table, v3 the paged list. They are
     * inflated in onCreate and must exist before iniView3, maybeBackList, getData or any presenter
     * callback touches them.
     */
    lateinit var v1: View
    lateinit var v2: View
    lateinit var v3: View

    /**
     * Next v3 page to request. It starts at 1, is reset to 1 on refresh or market change, and is
     * incremented by loadEnd after each non-empty page.
     */
    private var page = 1
    /**
     * Backing list of the v3 adapter, filled in place so the adapter keeps reading the same list.
     */
    private var mDatas = ArrayList<GoBackItem>()
    private lateinit var adapter: BaseQuickAdapter<GoBackItem, BaseViewHolder>

    override fun loadMaybeBackListSuccess(shops: GoBackList?) {
        loadEnd(shops)
    }

    /**
     * Stops the spinner, then handles the result. A null or empty result only clears the list and
     * shows the empty view on page 1. On a later page, a null result fails load-more and an empty
     * one ends it.
     */
    private fun loadEnd(shops: GoBackList?) {
        // The spinner stops on every response, including empty or null ones, so a refresh never
        // stays spinning.
        v3.findViewById<SwipeRefreshLayout>(R.id.swf).isRefreshing = false
        if (shops == null || shops.list.isEmpty()) {
            if (page == 1) getDataFile()
            else if (shops == null) adapter.loadMoreFail()
            else adapter.loadMoreEnd()
            return
        }
        // Page 1 replaces the list; later pages append to it.
        if (page == 1) mDatas.clear()
        v3.findViewById<android.view.View>(R.id.empty).visibility = View.GONE
        mDatas.addAll(shops.list)
        if (page == 1) {
            adapter.notifyDataSetChanged()
            // Worked case with totalPage 3: page 1 enables load-more and page becomes 2, page 2
            // completes and page becomes 3, page 3 ends load-more and page becomes 4. With
            // totalPage 1, page 1 ends load-more at once.
            if (page >= shops.totalPage) {
                adapter.loadMoreEnd()
            } else {
                adapter.setEnableLoadMore(true)
            }
        } else if (page >= shops.totalPage) {
            adapter.loadMoreEnd()
        } else {
            adapter.loadMoreComplete()
        }
        // Advanced only here, after rows were added, so the load-more listener, which sends page
        // unchanged, asks for the next unseen page. A null or empty response leaves page where it
        // was.
        page++
    }

    /**
     * Empty state for v3: shows the empty view and clears the list. It is reached only when page 1
     * comes back null or empty.
     */
    private fun getDataFile() {
        v3.findViewById<android.view.View>(R.id.empty).visibility = View.VISIBLE
        mDatas.clear()
        adapter.notifyDataSetChanged()
    }

    private var isFromTuisong: Boolean = false
    /**
     * Last full response per table. The header click handlers re-sort from these and do nothing
     * while they are still null.
     */
    private var lossD: BackLoss? = null
    private var repeatD: BackLoss? = null
    /**
     * Handles a summary response for the table named by type: "repeat" goes to v1, any other type
     * to v2. The spinner is stopped even when shops is null, and a null response keeps the
     * previous rows and sort state.
     */
    override fun loadSuccess(shops: BackLoss?, type: String) {
        if (type == "repeat") v1.findViewById<SwipeRefreshLayout>(R.id.swf).post {
            v1.findViewById<SwipeRefreshLayout>(R.id.swf).isRefreshing = false
        }
        else v2.findViewById<SwipeRefreshLayout>(R.id.swf).post {
            v2.findViewById<SwipeRefreshLayout>(R.id.swf).isRefreshing = false
        }
        if (shops == null) {
            return
        }
        // Marks the items of each sort list so ThisAdapter highlights the matching figure cell.
        // This must happen before the rows are bound below.
        shops.perSort.forEach {
            it.b1 = true
        }
        shops.backLossPeopleSort.forEach {
            it.b2 = true
        }
        shops.profitLossSort.forEach {
            it.b3 = true
        }
        // A new response resets that table's sort state to 0 and shows shopNameSort. updateTabs at
        // state 0 strips the arrow markers from all three headers and deselects them.
        if (type == "repeat") {
            repeatD = shops
            repeatDatas.clear()
            v1.findViewById<SwipeRefreshLayout>(R.id.swf).isRefreshing = false
            repeatDatas.addAll(shops.shopNameSort)
            repeatAdapter.notifyDataSetChanged()
            huitouTab = 0
            updateTabs(true, v1, shops.shopNameSort)
        } else {
            v2.findViewById<SwipeRefreshLayout>(R.id.swf).isRefreshing = false
            lossD = shops
            lossDatas.clear()
            lossDatas.addAll(shops.shopNameSort)
            lossAdapter.notifyDataSetChanged()
            loseTab = 0
            updateTabs(false, v2, shops.shopNameSort)
        }
    }

    /**
     * Passes both range bounds through the startDay and endDay extensions with simpDay, replacing
     * mDay and mEndDay.
     */
    fun resetDate() {
        mDay = mDay.startDay(simpDay)
        mEndDay = mEndDay.endDay(simpDay)
    }

    /**
     * Lists bound to repeatAdapter and lossAdapter. loadSuccess and updateTabs clear and refill
     * them rather than replacing them.
     */
    private val repeatDatas = ArrayList<Item>()
    private val lossDatas = ArrayList<Item>()
    private lateinit var repeatAdapter: ThisAdapter
    private lateinit var lossAdapter: ThisAdapter

    /**
     * Market list requested by getMarketList; a null list leaves the popup untouched. Reading
     * marketPop here creates the popup if it does not exist yet.
     */
    override fun loadMarketSuccess(s: java.util.ArrayList<MarketPopWindow.Market>?) {
        s?.let {
            marketPop.setData(it)
        }
    }

    @Inject
    lateinit var mPresenter: HuitouliushiPresenter
    override fun initPresenter(): HuitouliushiPresenter {
        return mPresenter
    }

    /**
     * Requests both summary tables; each answer comes back separately through loadSuccess.
     */
    fun getData() {
        getData("repeat")
        getData("loss")
    }

    /**
     * Query bounds. With simpDay empty, the range mDay..mEndDay is sent in parameter format;
     * otherwise simpDay alone is the start and the end is an empty string.
     */
    private fun startDay(): String = if (simpDay.isEmpty()) mDay.toParamsFormart() else simpDay

    private fun endDay(): String = if (simpDay.isEmpty()) mEndDay.toParamsFormart() else ""

    /**
     * Refreshes the title and time label, starts the matching page's spinner, then calls the
     * presenter. With isFromTuisong set, dayMessCustomer gets mDay, mEndDay and the launch date,
     * ignoring simpDay and the market. Otherwise BackLossList gets the startDay and endDay bounds
     * and the market id.
     */
    private fun getData(type: String) {
        tvTitleLeft.text = market.marketName.withMyArrow()
        // The label shows the date range unless simpDay is set, in which case dayStr is shown.
        val text = if (simpDay.isEmpty()) "${mDay.toShowFormart()}~${mEndDay.toShowFormart()}".withMyArrow() else dayStr.withMyArrow()
        tv_time.text = text
        if (type == "repeat") {
            // Posted to the view's message queue, so the spinner is switched on after the page's
            // pending layout has run.
            v1.findViewById<SwipeRefreshLayout>(R.id.swf).post {
                v1.findViewById<SwipeRefreshLayout>(R.id.swf).isRefreshing = true
            }
        } else {
            v2.findViewById<SwipeRefreshLayout>(R.id.swf).post {
                v2.findViewById<SwipeRefreshLayout>(R.id.swf).isRefreshing = true
            }
        }
        if (!isFromTuisong) {
            mPresenter.BackLossList(startDay(), endDay(), type, market.marketId)
        }else{
            mPresenter.dayMessCustomer(mDay.toParamsFormart(), mEndDay.toParamsFormart(), type, date)
        }
    }

    /**
     * Text shown in place of the date range while simpDay is non-empty.
     */
    var dayStr = ""
    override fun injectDependencies() {
        activityComponent.inject(this)
    }

    /**
     * Wires the v3 list: the adapter over mDatas, pull-to-refresh restarting at page 1, load-more
     * fetching the current page, and item taps opening HuitoukeListActivity with type 2 for the
     * tapped item's userId.
     */
    private fun iniView3() {
        adapter = HexinFragment2.HuitoukeAdapter(mDatas)
        var recyclerView = v3.findViewById<android.support.v7.widget.RecyclerView>(R.id.recyclerView)
        var swf = v3.findViewById<android.support.v4.widget.SwipeRefreshLayout>(R.id.swf)
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        swf.initColor()
        recyclerView.adapter = adapter
        swf.setOnRefreshListener {
            page = 1
            maybeBackList()
        }
        // Page already points past the last loaded page, because loadEnd increments it, so this
        // fetches the next one.
        adapter.setOnLoadMoreListener({
            //加载下一页数据
            mPresenter.MaybeBackList(page, market.marketId)
        }, recyclerView)
        adapter.setOnItemClickListener { clickedAdapter, _, i ->
            var item = clickedAdapter.data[i] as GoBackItem
            startActivity<HuitoukeListActivity>("branch" to "", "userId" to item.userId, "title" to "附近消费记录", "type" to 2)
        }
    }

    /**
     * Sets up one summary page. pos 0 is the repeat table and any other value the loss table; this
     * picks the request type used on refresh and the sort state and data the header taps work on.
     */
    private fun iniView(v: View, pos: Int) {
        v.findViewById<RecyclerView>(R.id.recycleView).apply {
            layoutManager = LinearLayoutManager(mActivity)
        }
        v.findViewById<SwipeRefreshLayout>(R.id.swf).initColor()
        v.findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        v.findViewById<SwipeRefreshLayout>(R.id.swf).setOnRefreshListener {
            val type = if (pos == 0) "repeat" else "loss"
            getData(type)
        }

        // Each tap cycles this column through 0, 1, 2 and back to 0. Coming from another column's
        // state, such as 11, the else branch starts this column at 1, so only one column is sorted
        // at a time.
        v.findViewById<TextView>(R.id.tvTopLeftTwo).setOnClickListener {
            if (pos == 0) {
                if (repeatD == null) return@setOnClickListener
                // The "in 1..2" branch is reached only when the state equals 2, since 1 is caught
                // just above.
                huitouTab = if (huitouTab == 1) {
                    2
                } else if (huitouTab in 1..2) {
                    0
                } else {
                    1
                }
                // State 2 shows perSort reversed, state 1 shows it as delivered, and 0 returns to
                // shopNameSort.
                val d = if (huitouTab == 2) {
                    repeatD!!.perSort.reversed()
                } else (if (huitouTab == 1) {
                    repeatD!!.perSort
                } else {
                    repeatD!!.shopNameSort
                })
                updateTabs(true, v, d)
            } else {
                if (lossD == null) return@setOnClickListener
                loseTab = if (loseTab == 1) {
                    2
                } else if (loseTab in 1..2) {
                    0
                } else {
                    1
                }
                val d: List<Item> = if (loseTab == 2) {
                    lossD!!.perSort.reversed()
                } else (if (loseTab == 1) {
                    lossD!!.perSort
                } else {
                    lossD!!.shopNameSort
                })
                updateTabs(false, v, d)
            }
        }

        // Same three-step cycle for the second figure column, using 11, 12 and backLossPeopleSort.
        // A tap while another column is active starts at 11.
        v.findViewById<TextView>(R.id.tvTopRight).setOnClickListener {
            if (pos == 0) {
                if (repeatD == null) return@setOnClickListener
                huitouTab = if (huitouTab == 11) {
                    12
                } else if (huitouTab in 11..12) {
                    0
                } else {
                    11
                }
                val d = if (huitouTab == 12) {
                    repeatD!!.backLossPeopleSort.reversed()
                } else (if (huitouTab == 11) {
                    repeatD!!.backLossPeopleSort
                } else {
                    repeatD!!.shopNameSort
                })
                updateTabs(true, v, d)
            } else {
                if (lossD == null) return@setOnClickListener
                loseTab = if (loseTab == 11) {
                    12
                } else if (loseTab in 11..12) {
                    0
                } else {
                    11
                }
                val d: List<Item> = if (loseTab == 12) {
                    lossD!!.backLossPeopleSort.reversed()
                } else (if (loseTab == 11) {
                    lossD!!.backLossPeopleSort
                } else {
                    lossD!!.shopNameSort
                })
                updateTabs(false, v, d)
            }
        }

        // Same cycle for the third figure column, using 21, 22 and profitLossSort.
        v.findViewById<TextView>(R.id.tvTopRightTwo).setOnClickListener {
            if (pos == 0) {
                if (repeatD == null) return@setOnClickListener
                huitouTab = if (huitouTab == 21) {
                    22
                } else if (huitouTab in 21..22) {
                    0
                } else {
                    21
                }
                val d = if (huitouTab == 22) {
                    repeatD!!.profitLossSort.reversed()
                } else (if (huitouTab == 21) {
                    repeatD!!.profitLossSort
                } else {
                    repeatD!!.shopNameSort
                })
                updateTabs(true, v, d)
            } else {
                if (lossD == null) return@setOnClickListener
                loseTab = if (loseTab == 21) {
                    22
                } else if (loseTab in 21..22) {
                    0
                } else {
                    21
                }
                val d: List<Item> = if (loseTab == 22) {
                    lossD!!.profitLossSort.reversed()
                } else (if (loseTab == 21) {
                    lossD!!.profitLossSort
                } else {
                    lossD!!.shopNameSort
                })
                updateTabs(false, v, d)
            }
        }
    }

    /**
     * Redraws the three headers for the chosen table's current state, then replaces that table's
     * rows with d. Each header first has any up or down marker removed, so repeated calls never
     * stack markers. Only the active column gets withDown for states 1, 11 and 21, or withUp for
     * 2, 12 and 22.
     */
    private fun updateTabs(huitou: Boolean, v: View, d: List<Item>) {
        if (huitou) {
            when (huitouTab) {
                0 -> {
                    v.findViewById<TextView>(R.id.tvTopLeftTwo).text = v.findViewById<TextView>(R.id.tvTopLeftTwo).text.toString().removeUpAndDown()
                    v.findViewById<TextView>(R.id.tvTopRight).text = v.findViewById<TextView>(R.id.tvTopRight).text.toString().removeUpAndDown()
                    v.findViewById<TextView>(R.id.tvTopRightTwo).text = v.findViewById<TextView>(R.id.tvTopRightTwo).text.toString().removeUpAndDown()
                }

                1 -> {
                    v.findViewById<TextView>(R.id.tvTopLeftTwo).text = v.findViewById<TextView>(R.id.tvTopLeftTwo).text.toString().removeUpAndDown().withDown()
                    v.findViewById<TextView>(R.id.tvTopRight).text = v.findViewById<TextView>(R.id.tvTopRight).text.toString().removeUpAndDown()
                    v.findViewById<TextView>(R.id.tvTopRightTwo).text = v.findViewById<TextView>(R.id.tvTopRightTwo).text.toString().removeUpAndDown()
                }

                2 -> {
                    v.findViewById<TextView>(R.id.tvTopLeftTwo).text = v.findViewById<TextView>(R.id.tvTopLeftTwo).text.toString().removeUpAndDown().withUp()
                    v.findViewById<TextView>(R.id.tvTopRight).text = v.findViewById<TextView>(R.id.tvTopRight).text.toString().removeUpAndDown()
                    v.findViewById<TextView>(R.id.tvTopRightTwo).text = v.findViewById<TextView>(R.id.tvTopRightTwo).text.toString().removeUpAndDown()
                }

                11 -> {
                    v.findViewById<TextView>(R.id.tvTopLeftTwo).text = v.findViewById<TextView>(R.id.tvTopLeftTwo).text.toString().removeUpAndDown()
                    v.findViewById<TextView>(R.id.tvTopRight).text = v.findViewById<TextView>(R.id.tvTopRight).text.toString().removeUpAndDown().withDown()
                    v.findViewById<TextView>(R.id.tvTopRightTwo).text = v.findViewById<TextView>(R.id.tvTopRightTwo).text.toString().removeUpAndDown()
                }

                12 -> {
                    v.findViewById<TextView>(R.id.tvTopLeftTwo).text = v.findViewById<TextView>(R.id.tvTopLeftTwo).text.toString().removeUpAndDown()
                    v.findViewById<TextView>(R.id.tvTopRight).text = v.findViewById<TextView>(R.id.tvTopRight).text.toString().removeUpAndDown().withUp()
                    v.findViewById<TextView>(R.id.tvTopRightTwo).text = v.findViewById<TextView>(R.id.tvTopRightTwo).text.toString().removeUpAndDown()
                }

                21 -> {
                    v.findViewById<TextView>(R.id.tvTopLeftTwo).text = v.findViewById<TextView>(R.id.tvTopLeftTwo).text.toString().removeUpAndDown()
                    v.findViewById<TextView>(R.id.tvTopRight).text = v.findViewById<TextView>(R.id.tvTopRight).text.toString().removeUpAndDown()
                    v.findViewById<TextView>(R.id.tvTopRightTwo).text = v.findViewById<TextView>(R.id.tvTopRightTwo).text.toString().removeUpAndDown().withDown()
                }

                22 -> {
                    v.findViewById<TextView>(R.id.tvTopLeftTwo).text = v.findViewById<TextView>(R.id.tvTopLeftTwo).text.toString().removeUpAndDown()
                    v.findViewById<TextView>(R.id.tvTopRight).text = v.findViewById<TextView>(R.id.tvTopRight).text.toString().removeUpAndDown()
                    v.findViewById<TextView>(R.id.tvTopRightTwo).text = v.findViewById<TextView>(R.id.tvTopRightTwo).text.toString().removeUpAndDown().withUp()
                }
            }

            // Selection follows the active column, so exactly one header is selected, or none at
            // state 0.
            v.findViewById<TextView>(R.id.tvTopLeftTwo).isSelected = huitouTab == 1 || huitouTab == 2
            v.findViewById<TextView>(R.id.tvTopRight).isSelected = huitouTab == 11 || huitouTab == 12
            v.findViewById<TextView>(R.id.tvTopRightTwo).isSelected = huitouTab == 21 || huitouTab == 22
        } else {
            when (loseTab) {
                0 -> {
                    v.findViewById<TextView>(R.id.tvTopLeftTwo).text = v.findViewById<TextView>(R.id.tvTopLeftTwo).text.toString().removeUpAndDown()
                    v.findViewById<TextView>(R.id.tvTopRight).text = v.findViewById<TextView>(R.id.tvTopRight).text.toString().removeUpAndDown()
                    v.findViewById<TextView>(R.id.tvTopRightTwo).text = v.findViewById<TextView>(R.id.tvTopRightTwo).text.toString().removeUpAndDown()
                }

                1 -> {
                    v.findViewById<TextView>(R.id.tvTopLeftTwo).text = v.findViewById<TextView>(R.id.tvTopLeftTwo).text.toString().removeUpAndDown().withDown()
                    v.findViewById<TextView>(R.id.tvTopRight).text = v.findViewById<TextView>(R.id.tvTopRight).text.toString().removeUpAndDown()
                    v.findViewById<TextView>(R.id.tvTopRightTwo).text = v.findViewById<TextView>(R.id.tvTopRightTwo).text.toString().removeUpAndDown()
                }

                2 -> {
                    v.findViewById<TextView>(R.id.tvTopLeftTwo).text = v.findViewById<TextView>(R.id.tvTopLeftTwo).text.toString().removeUpAndDown().withUp()
                    v.findViewById<TextView>(R.id.tvTopRight).text = v.findViewById<TextView>(R.id.tvTopRight).text.toString().removeUpAndDown()
                    v.findViewById<TextView>(R.id.tvTopRightTwo).text = v.findViewById<TextView>(R.id.tvTopRightTwo).text.toString().removeUpAndDown()
                }

                11 -> {
                    v.findViewById<TextView>(R.id.tvTopLeftTwo).text = v.findViewById<TextView>(R.id.tvTopLeftTwo).text.toString().removeUpAndDown()
                    v.findViewById<TextView>(R.id.tvTopRight).text = v.findViewById<TextView>(R.id.tvTopRight).text.toString().removeUpAndDown().withDown()
                    v.findViewById<TextView>(R.id.tvTopRightTwo).text = v.findViewById<TextView>(R.id.tvTopRightTwo).text.toString().removeUpAndDown()
                }

                12 -> {
                    v.findViewById<TextView>(R.id.tvTopLeftTwo).text = v.findViewById<TextView>(R.id.tvTopLeftTwo).text.toString().removeUpAndDown()
                    v.findViewById<TextView>(R.id.tvTopRight).text = v.findViewById<TextView>(R.id.tvTopRight).text.toString().removeUpAndDown().withUp()
                    v.findViewById<TextView>(R.id.tvTopRightTwo).text = v.findViewById<TextView>(R.id.tvTopRightTwo).text.toString().removeUpAndDown()
                }

                21 -> {
                    v.findViewById<TextView>(R.id.tvTopLeftTwo).text = v.findViewById<TextView>(R.id.tvTopLeftTwo).text.toString().removeUpAndDown()
                    v.findViewById<TextView>(R.id.tvTopRight).text = v.findViewById<TextView>(R.id.tvTopRight).text.toString().removeUpAndDown()
                    v.findViewById<TextView>(R.id.tvTopRightTwo).text = v.findViewById<TextView>(R.id.tvTopRightTwo).text.toString().removeUpAndDown().withDown()
                }

                22 -> {
                    v.findViewById<TextView>(R.id.tvTopLeftTwo).text = v.findViewById<TextView>(R.id.tvTopLeftTwo).text.toString().removeUpAndDown()
                    v.findViewById<TextView>(R.id.tvTopRight).text = v.findViewById<TextView>(R.id.tvTopRight).text.toString().removeUpAndDown()
                    v.findViewById<TextView>(R.id.tvTopRightTwo).text = v.findViewById<TextView>(R.id.tvTopRightTwo).text.toString().removeUpAndDown().withUp()
                }
            }

            v.findViewById<TextView>(R.id.tvTopLeftTwo).isSelected = loseTab == 1 || loseTab == 2
            v.findViewById<TextView>(R.id.tvTopRight).isSelected = loseTab == 11 || loseTab == 12
            v.findViewById<TextView>(R.id.tvTopRightTwo).isSelected = loseTab == 21 || loseTab == 22
        }

        // Every caller in this class sets or checks repeatD or lossD first, so this guard holds
        // whenever updateTabs is reached from here.
        if (huitou) {
            if (repeatD == null) return
            repeatDatas.clear()
            repeatDatas.addAll(d)
            repeatAdapter.notifyDataSetChanged()
        } else {
            if (lossD == null) return
            lossDatas.clear()
            lossDatas.addAll(d)
            lossAdapter.notifyDataSetChanged()
        }
    }

    private fun getMarketList() {
        mPresenter.getMarketList()
    }

    /**
     * Builds the screen in a required order. It reads the launch extras, requests the market list
     * and inflates v1 to v3. It then wires v3 and loads its first page, creates both table
     * adapters and wires the summary pages. Last, it sets up the pager and loads both tables.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_huitou_liushi)

        GlideUtil.loadCircle(mActivity, shopIcon(), ivTopIcon)
        tvTopTitle.text = "回头&流失"

        ivBack.visibility = View.VISIBLE
        tv_time.visibility = View.VISIBLE

        StatusBarUtil.setColor(
            this, color(
                this@HuiTouLiushikeActivity, R.color
                    .mainGreen
            )
        )

        ivBack.setOnClickListener { finish() }
        tvTitleLeft.setOnClickListener { marketPop.show(tvTitleLeft) }
        tvTopLeft.isSelected = true
        var fragments = ArrayList<View>()

        // isTwo opens the pager on the loss page. A non-empty date sets isFromTuisong and is kept
        // in dateFrom for the detail screens. day and endDay replace the default range only when
        // both are non-empty.
        var isTwo = intent.getBooleanExtra("isTwo", false)
        var d = intent.getStringExtra("day") ?: ""
        date = intent.getStringExtra("date") ?: ""
        dateFrom = date
        if (date.isNotEmpty()) {
            isFromTuisong = true
        }
        getMarketList()
        var endd = intent.getStringExtra("endDay") ?: ""
        if (d.isNotEmpty() && endd.isNotEmpty()) {
            mDay = d.formartThree()
            mEndDay = endd.formartThree()
        }
        // v1 and v2 share one layout; only v2's tvTopRight header text is changed below.
        v1 = View.inflate(mActivity, R.layout.view_huitou, null)
        v2 = View.inflate(mActivity, R.layout.view_huitou, null)
        v3 = View.inflate(mActivity, R.layout.ac_hexin_two, null)

        // iniView3 must run before maybeBackList, because loadEnd uses the v3 adapter created
        // there.
        iniView3()
        maybeBackList()

        v2.find<TextView>(R.id.tvTopRight).text = "流失客"
        repeatAdapter = ThisAdapter(repeatDatas)
        // A row tap opens the detail screen for the row's pid with the current range. tuisongDate
        // carries dateFrom only when isFromTuisong is set, and an empty string otherwise.
        repeatAdapter.setOnItemClickListener { adapter, _, position ->
            var item = adapter.data[position] as Item
            var t = if (isFromTuisong) {
                dateFrom
            } else "";
            startActivity<HuitouLiushiDetailActivity>("branch" to item.shopName, "day" to mDay.toParamsFormart(), "endDay" to mEndDay.toParamsFormart(), "pid" to item.pid, "type" to "repeat", "tuisongDate" to t)
        }
        lossAdapter = ThisAdapter(lossDatas)
        lossAdapter.setOnItemClickListener { adapter, _, position ->
            var item = adapter.data[position] as Item
            var t = if (isFromTuisong) {
                dateFrom
            } else "";
            startActivity<HuitouLiushiDetailActivity>("branch" to item.shopName, "day" to mDay.toParamsFormart(), "endDay" to mEndDay.toParamsFormart(), "pid" to item.pid, "type" to "loss", "tuisongDate" to t)
        }
        // Adapters are attached before iniView and before getData, because loadSuccess writes to
        // repeatAdapter and lossAdapter, which are lateinit.
        v1.find<RecyclerView>(R.id.recycleView).adapter = repeatAdapter
        v2.find<RecyclerView>(R.id.recycleView).adapter = lossAdapter
        iniView(v1, 0)
        iniView(v2, 1)
        fragments.add(v1)
        fragments.add(v2)
        fragments.add(v3)

        // With only three pages, a limit of 3 keeps every page attached to the pager whichever
        // page is showing.
        viewPager.adapter = OtoCommentTijiDetailActivity.ThisAdapter(fragments)
        viewPager.offscreenPageLimit = 3
        tvTopLeft.setOnClickListener {
            viewPager.currentItem = 0
        }
        tvTopRight.setOnClickListener {
            viewPager.currentItem = 1
        }
        tvZhunhuitouke.setOnClickListener {
            viewPager.currentItem = 2
        }

        viewPager.addOnPageChangeListener(PageChangeSetup(this))

        if (isTwo) viewPager.currentItem = 1

        getData()

        // On the summary pages, the time label opens the range dialog seeded with mDay and
        // mEndDay. On the v3 page, whose request takes no dates, it opens the market popup
        // instead.
        tv_time.setOnClickListener {
            if (viewPager.currentItem != 2) {
                timeDialog.setCheckDate(mDay, mEndDay)
                timeDialog.show()
            } else {
                marketPop.show(tvTitleLeft)
            }
        }
    }

    /**
     * date is the launch date passed to dayMessCustomer; dateFrom holds the same value for the
     * detail screens.
     */
    public var date: String = ""
    public var dateFrom: String = ""

    /**
     * Currently chosen market. Its name heads the title and its id goes to both BackLossList and
     * MaybeBackList.
     */
    var market = MarketPopWindow.Market()

    /**
     * Created on first use. Picking a market reloads both summary pages and the v3 list from its
     * first page.
     */
    private val marketPop: MarketPopWindow by lazy {
        MarketPopWindow(this).apply { itemClick = {
            market = it
            getData()
            page = 1
            maybeBackList()
        } }
    }

    /**
     * Default range: the month-long window from a month ago plus one day up to yesterday. Launch
     * extras can replace both bounds.
     */
    var mDay: DateTime = DateTime.now().minusMonths(1).plusDays(1)
    var mEndDay: DateTime = DateTime.now().minusDays(1)

    companion object {

        // Opens this screen with a date, which switches the summary requests to dayMessCustomer,
        // plus start and end days that replace the default range if both are non-empty.
        fun actionStart(context: Context, date: String, start: String, end: String) {
            context.startActivity<HuiTouLiushikeActivity>("date" to date, "day" to start, "endDay" to end)
        }
    }

    /**
     * When non-empty, takes the place of the range. It is sent alone as the start with an empty
     * end, and dayStr is shown instead of the range.
     */
    var simpDay: String = ""

    /**
     * Created on the first tap of the time label outside the v3 page, through TimeDialogFactory.
     */
    private val timeDialog: TimeDialog by lazy {
        TimeDialogFactory(this).invoke()
    }

}
