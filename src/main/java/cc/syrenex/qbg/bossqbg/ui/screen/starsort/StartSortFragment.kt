/*
 * Shows a paged, sortable table of shop scores, with score sources across the header and shop
 * names down a side column, and lets the user narrow it by city, market and month. iniViews sets
 * up the panel adapter and its header taps, then starts the first tuanPanleReq and loads the city
 * list for the title popup. Every reload goes through tuanPanleReq, which reads the shared page,
 * sort, city, market and mouth fields. Page 1 replaces mDatas and column, and later pages append
 * to them through iniAdapter. isLoading and the request's captured page keep scroll loads from
 * overlapping, and responses for an outdated page are dropped.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.starsort

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.init
import cc.syrenex.qbg.bossqbg.extensions.lastMouthStartStr
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReqWithMarket
import cc.syrenex.qbg.bossqbg.ni.bean.WebSiteList
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail.MendianFragment
import cc.syrenex.qbg.bossqbg.ui.screen.activity.CityList
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CityAndShop
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.TuanPanleReq
import cc.syrenex.qbg.bossqbg.ui.screen.views.NewMendianDetailActivity
import cc.syrenex.qbg.bossqbg.ui.screen.views.ScoreActivity
import cc.syrenex.qbg.bossqbg.ui.view.BgPopWindow
import cc.syrenex.qbg.bossqbg.ui.view.MarketPopWindow
import cc.syrenex.qbg.bossqbg.ui.view.SingleListShopPopWindow
import cc.syrenex.qbg.bossqbg.util.withDown
import cc.syrenex.qbg.bossqbg.util.withMyArrow
import cc.syrenex.qbg.bossqbg.util.removeDown
import cc.syrenex.qbg.bossqbg.util.removeUp
import cc.syrenex.qbg.bossqbg.util.up
import cc.syrenex.qbg.bossqbg.util.down
import cc.syrenex.qbg.bossqbg.util.turnUp
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.initColor

import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fr_start_sort.*

import org.jetbrains.anko.support.v4.startActivity

import sysu.zyb.panellistlibrary.AbstractPanelListAdapter

class StartSortFragment : MFragment() {
    override val layoutResId = R.layout.fr_start_sort


    lateinit var adapter: TuanPanleAdapter
    private var isLoading: Boolean = false
    private var shopPop: BgPopWindow? = null
    /**
     * When true, each request sends type "waimai"; otherwise it sends "tuan". It is read from the
     * arguments in iniViews.
     */
    var waimai = false
    /**
     * True while the tapped header column is in its ascending state, which makes the sort sent to
     * the server negative.
     */
    var zhengxu = false


    companion object {
        /**
         * The flag goes into the arguments rather than straight into the field, so iniViews reads
         * it back from there.
         */
        fun instance(waimai: Boolean = false): StartSortFragment {
            val fr = StartSortFragment()
            fr.arguments = Bundle().apply { putBoolean("waimai", waimai) }
            return fr
        }
    }


    /**
     * Rows in display order, with an empty placeholder first after page 1 loads. column keeps the
     * matching shop names at the same indexes, and the side-column click relies on this to look up
     * mDatas by position.
     */
    private val mDatas = ArrayList<TuanPanle>()
    private val column = java.util.ArrayList<String>()

    /**
     * The sort code sent to the server is 6 for the first header, 1 to 4 for the others and 5 for
     * none, negated for ascending. The default 5 highlights no column in iniAdapter.
     */
    internal var sort = 5

    private var market: MarketPopWindow.Market = MarketPopWindow.Market()

    private var mouth = lastMouthStartStr()


    override fun iniViews() {
        waimai = arguments.getBoolean("waimai")
        topHeader.setTextColor(color(R.color.mainGreen))
        swf.initColor()
        id_lv_content.divider = ColorDrawable(Color.parseColor("#e6e6e6"))
        id_lv_content.dividerHeight = 2
        id_lv_content.overScrollMode = View.OVER_SCROLL_NEVER
        adapter = TuanPanleAdapter(mActivity, id_pl_root, id_lv_content, mDatas, R.layout.item_room)
        adapter.title = "全部门店".withMyArrow().toString()
        adapter.setRowColor("#ffffff")
        adapter.setColumnColor("#00000000")
        adapter.setTitleWidth(dp(120))
        adapter.setTitleColor("#ffffff")
        adapter.setTitleClick(object : AbstractPanelListAdapter.TitleClick {
            override fun onClick(tv: TextView?) {
                shopPop?.show(tv!!)
            }
        })
        adapter.setOnTopRowClickNewlistener(object : AbstractPanelListAdapter.OnTopRowClickNewlistener {
            override fun onTopRowClick(pos: Int, tv: TextView) {
                // Each tap cycles the column from unselected to descending, then to ascending,
                // then back to cleared. For example, tapping "美团" at pos 2 sends 2, a second tap
                // sends -2, and a third sets check false and sends 5.
                var check = true
                if (!tv.isSelected)

                {
                    tv.text = tv.text.toString().removeUp().removeDown().withDown()
                    zhengxu = false
                } else if (tv.text.toString().up())
                {
                    tv.text = tv.text.toString().removeUp()
                    zhengxu = false
                    check = false
                } else if (tv.text.toString().down())
                {
                    tv.text = tv.text.toString().turnUp()
                    zhengxu = true
                } else
                {
                    tv.text = tv.text.toString().removeUp().removeDown()
                    zhengxu = false
                }
                adapter.iniSelect(pos, check)
                var pp = pos
                // Clearing falls back to the default code 5. Position 0 becomes 6, so that 0 never
                // doubles as a sign-less sort.
                if (!check) pp = 5 else if (pp == 0) {
                    pp = 6
                }
                sort = pp
                // a negative sort value asks for ascending order
                sort = if (zhengxu) -sort else sort
                // Both lists jump to the top first. The reload on page 1 is delayed by 200 ms on a
                // new Handler.
                id_lv_content.setSelection(0)
                adapter.columnListView.setSelection(0)
                Handler().postDelayed({
                    page = 1
                    tuanPanleReq(sort)
                }, 200)
            }
        })
        val row = arrayListOf("平均得分")
        row.add("大众点评")
        row.add("美团")
        row.add("口碑")
        row.add("糯米")
        adapter.setRowDataList(row)
        adapter.setColumnDataList(column)
        id_pl_root.setAdapter(adapter)
        tuanPanleReq(sort)
        getBranchShop()

    }

    override fun listener() {
        adapter.columnListView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
                NewMendianDetailActivity.actionStart(mActivity, mDatas.get(position).shopName, mDatas.get(position).pid)
            }

        }
        adapter.setMyLis(object : AbstractPanelListAdapter.MyLis {
            override fun onS() {
                // This loads the next page only when no load is in flight and pages remain.
                // isLoading is cleared in the request's completion or error callbacks.
                if (!isLoading && page < totalPage) {
                    isLoading = true
                    page += 1
                    tuanPanleReq(sort)

                }
            }

            override fun onScroll(p: Int, b: Int) {
                // Pull-to-refresh is enabled only while the list reports position 0.
                swf.isEnabled = (p == 0)
            }

        })
        swf.setOnRefreshListener {
            page = 1
            tuanPanleReq(sort)
        }
        tvSee.setOnClickListener {
            startActivity<ScoreActivity>("mouth" to mouth, "marketId" to market.marketId)
        }
        topHeader.setOnClickListener {
            startActivity<ScoreActivity>("mouth" to mouth, "marketId" to market.marketId)
        }
    }

    /**
     * Appends rows after flagging which cell to highlight from sort, ignoring its sign. For
     * example, sort -3 sets only select4, 6 sets only select1, and 5 or any other value clears all
     * five.
     */
    private fun iniAdapter(dd: List<TuanPanle>) {


        // mark the column that matches the current sort
        for (i in dd) {
            when (sort) {
                6, -6 -> {
                    i.select1 = true;i.select2 = false;i.select3 = false; i.select4 = false
                    i.select5 = false
                }
                4, -4 -> {           i.select5 = true;  i.select1 = false;i.select2 = false;i.select3 = false; i.select4 = false
                }
                3, -3 -> {           i.select4 = true;  i.select1 = false;i.select2 = false;i.select3 = false; i.select5 = false
                }
                2, -2 -> {           i.select3 = true;  i.select1 = false;i.select2 = false;i.select4 = false; i.select5 = false
                }
                1, -1 -> {           i.select2 = true;  i.select1 = false;i.select3 = false;i.select4 = false; i.select5 = false
                }
                else -> {           i.select2 = false; i.select1 = false;i.select3 = false;i.select4 = false; i.select5 = false
                }
            }
            mDatas.add(i)
            column.add(i.shopName)
        }
        // The content, column and panel adapters are each notified, because mDatas and column were
        // changed in place.
        adapter.contentAdapter.notifyDataSetChanged()
        adapter.setColumnDataList(column)
        adapter.columnAdapter.columnDataList = column
        adapter.columnAdapter.notifyDataSetChanged()
        adapter.notifyDataSetChanged()

    }


    internal fun tuanPanleReq(sort: Int) {
        // The page is captured here so the callbacks can tell whether a newer reload or load has
        // changed page since. On error, a failed later page is rolled back by one if it is still
        // current.
        val reqPage = page
        adapter.tv_title?.let {
            it.text = if ("" == city) "全部门店".withMyArrow() else city.withMyArrow()
        }
        // The first page shows the pull-to-refresh spinner, and later pages show the footer
        // loading view.
        if (page == 1) {
            show(true)
        } else
            load_more_loading_view.visibility = View.VISIBLE
        request({
            val d = TuanPanleReq(pageNo = page, sort = sort).apply {
                this.marketId = market.marketId
                this.month = mouth
                this.city = this@StartSortFragment.city
                type = if (waimai) "waimai" else "tuan"
            }
            d.init(it)
            apiService.tuanPanle(d)
        }, onData@{
            // This drops a response whose page is no longer current, such as a load-more reply
            // that arrives after a refresh reset page to 1.
            if (reqPage != page) return@onData
            val dat = it.get("data").asJsonObject
            totalPage = dat.get("totalPage").asInt
            val date = dat.get("date").asString
            topHeader.text = "查看大众点评、服务、环境分数 >"
            val dd = gson.fromJson<ArrayList<TuanPanle>>(dat.get("list"), object : TypeToken<ArrayList<TuanPanle>>() {}.type)

            // A missing list is treated as empty, so page 1 still clears the table and keeps only
            // the placeholder.
            val data = dd ?: ArrayList()
            if (page == 1) {
                mDatas.clear()
                column.clear()
            }

            // A blank leading row and an empty shop name are inserted together, so both lists keep
            // the same length and indexes.
            if (page == 1) {
                mDatas.add(0, TuanPanle())
                column.add("")
            }
            iniAdapter(data)
        },
                onError = {
                    if (reqPage > 1 && page == reqPage) page = reqPage - 1
                    id_pl_root.visibility = View.VISIBLE
                    isLoading = false
                    load_more_loading_view.visibility = View.GONE
                    show(false)
                },
                onComplete = {
                    id_pl_root.visibility = View.VISIBLE
                    isLoading = false
                    load_more_loading_view.visibility = View.GONE
                    show(false)
                }, cacheKeyParam = javaClass.name)
    }

    fun show(b: Boolean) {

        // Posting defers the change to the layout's message queue instead of setting it
        // immediately.
        swf.post {
            // Shows the spinner when asked to and hides it otherwise.
            swf.isRefreshing = b  // 开始刷新
        }

    }

    fun getBranchShop() {
        dis.add(getToken().subscribeOn(Schedulers.io())
                .flatMap {
                    // The device id is read from preferences and defaults to an empty value when
                    // none is stored.
                    var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val d = WebSiteList(deviceId,
                            App.app.userInfo?.shopNameEn, App.app.userInfo?.uid, it)
                    apiService.getBranchShop(d)
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Unsuccessful responses and stream errors are ignored, so shopPop stays null
                    // and title taps do nothing.
                    if (isSuccess(it)) {
                        val u: CityAndShop? = gson.fromJson(it.get("data"), object : TypeToken<CityAndShop>() {}.type)
                        u?.let {
                            iniShop(it)
                        }
                    }
                }, {}))
    }


    private fun iniShop(cityAndShop: CityAndShop) {
        val view = LayoutInflater.from(mActivity).inflate(R.layout.single_recycleview, null)
        view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mActivity)
        val leftAdapter = MendianFragment.ShopAdapter(cityAndShop.citys)
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = leftAdapter
        // Position 0 clears the city, so the request covers all shops and the title shows "全部门店".
        // Any other pick filters by that city and reloads from page 1.
        leftAdapter.setOnItemClickListener { _, _, pos ->
            city = if (pos == 0) "" else leftAdapter.data[pos]
            page = 1
            tuanPanleReq(sort)
            shopPop!!.dismiss()
        }
        shopPop = BgPopWindow(WPX, mActivity)
        // The height is 45dp per city up to 8 cities and capped at 360dp beyond that. For example,
        // 5 cities give 225dp, and 9 cities give 360dp.
        shopPop!!.setSelfView(view, if (cityAndShop.citys.size > 8) dp(360) else dp(45) * cityAndShop.citys.size)
    }

    /**
     * This is built on first access. Picking an item reruns tuanPanleReq with the current sort and
     * page.
     */
    private val cityPop: SingleListShopPopWindow by lazy {
        SingleListShopPopWindow(mActivity).apply { itemClick = { tuanPanleReq(sort) } }
    }

    /**
     * An empty city means no city filter, and the title then reads "全部门店".
     */
    var city = ""
    var page = 1
    var totalPage = 1

    /**
     * Fetches data.list for the current market and passes the parsed CityList entries to cityPop.
     */
    private fun getCityList() {
        request({
            val d = BaseReqWithMarket()
            d.init(it)
            d.marketId = market.marketId
            apiService.GetCityList(d)
        }, {
            val u: ArrayList<CityList> = gson.fromJson(it.get("data").asJsonObject.get("list"), object : TypeToken<ArrayList<CityList>>() {}.type)
            cityPop.setData(u)
        })
    }

    /**
     * A new market restarts from page 1 with the current sort and city.
     */
    fun ref(mar: MarketPopWindow.Market) {
        market = mar
        page = 1
        tuanPanleReq(sort)
    }

    /**
     * A new month restarts from page 1. The same value is also passed to ScoreActivity when the
     * header or tvSee is tapped.
     */
    fun ref(mouth: String) {
        this.mouth = mouth
        page = 1
        tuanPanleReq(sort)
    }
}
