/*
 * Shows a paged, sortable table of per-shop delivery star ratings in a panel list: a fixed left
 * column of shop names beside four rating columns whose header cells choose the sort. iniViews
 * sets up the adapter and starts both the first page request and the branch-shop lookup that
 * builds the city picker. listener adds row taps, header sort cycling, scroll-driven paging and
 * pull-to-refresh. Every reload goes through tuanPanleReq, which uses the shared sort, page, city,
 * market and mouth state, and iniAdapter appends each response to the parallel mDatas and column
 * lists. Header, city, market and month changes all reset page to 1 before requesting.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.starsort

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ListView

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.init
import cc.syrenex.qbg.bossqbg.extensions.lastMouthStartStr
import cc.syrenex.qbg.bossqbg.ni.bean.WebSiteList
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail.MendianFragment
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CityAndShop
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.WaimReq
import cc.syrenex.qbg.bossqbg.ui.screen.views.NewMendianDetailActivity
import cc.syrenex.qbg.bossqbg.ui.screen.views.ScoreActivity
import cc.syrenex.qbg.bossqbg.ui.view.BgPopWindow
import cc.syrenex.qbg.bossqbg.ui.view.MarketPopWindow
import cc.syrenex.qbg.bossqbg.util.down
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.initColor
import cc.syrenex.qbg.bossqbg.util.removeDown
import cc.syrenex.qbg.bossqbg.util.removeUp
import cc.syrenex.qbg.bossqbg.util.turnUp
import cc.syrenex.qbg.bossqbg.util.up
import cc.syrenex.qbg.bossqbg.util.withDown
import cc.syrenex.qbg.bossqbg.util.withMyArrow

import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fr_start_sort.*
import kotlinx.android.synthetic.main.single_recycleview.view.*

import org.jetbrains.anko.support.v4.startActivity

import sysu.zyb.panellistlibrary.AbstractPanelListAdapter

class StartSortWaimaiFragment : MFragment() {

    override fun iniViews() {

        // instance() puts no key in the Bundle, so this reads Bundle's default of false unless a
        // caller adds the flag.
        waimai=arguments.getBoolean("waimai")

        tvSee.visibility = View.GONE
        swf.initColor()
        id_lv_content.divider = ColorDrawable(Color.parseColor("#e6e6e6"))
        id_lv_content.dividerHeight = 2
        id_lv_content.overScrollMode = ListView.OVER_SCROLL_NEVER

        // The adapter gets the same mDatas list that iniAdapter later appends to, and its last
        // argument 4 matches the four header labels added below.
        adapter = TuanPanleWaimaiAdapter(mActivity,
                id_pl_root, id_lv_content,
                mDatas, R.layout.item_room_waimai, 4)

        // tuanPanleReq restores this same escaped title string whenever city is empty.
        adapter.setTitle(
                "\u5168\u90e8\u95e8\u5e97".withMyArrow().toString())
        adapter.setRowColor("#ffffff")
        adapter.setColumnColor("#00000000")
        adapter.setTitleWidth(dp(120))
        adapter.setTitleColor("#ffffff")
        // shopPop stays null until getBranchShop's response builds it, so taps on the title before
        // then do nothing.
        adapter.setTitleClick { if (shopPop != null) shopPop!!.show(it) }

        // Unselecting a header falls back to sort 5, which iniAdapter treats as no highlighted
        // column. Both lists are scrolled to the top together, and the page-1 reload is posted 200
        // ms later.
        adapter.setOnTopRowClicklistener { pos, select ->
            if (!select) sort =5 else sort = pos

            id_lv_content.setSelection(0)
            adapter.getColumnListView().setSelection(0)
            Handler().postDelayed({

                page = 1
                tuanPanleReq(sort)
            }, 200)


        }


        val rowDataList = ArrayList<String>()
        rowDataList.add("平均星级")
        rowDataList.add("饿了么")
        rowDataList.add("百度外卖")
        rowDataList.add("美团外卖")

        adapter.setRowDataList(rowDataList)
        adapter.setColumnDataList(column)
        // 设置适配器
        id_pl_root.setAdapter(adapter)

        // Both requests start at once: the table loads with the current sort while the city list
        // is fetched separately.
        tuanPanleReq(sort)

        getBranchShop()

    }

    override fun listener() {

        // 设置ColumnListView的itemClick监听器
        adapter.getColumnListView().onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val s = mDatas[position].shopName
            val pid = mDatas[position].pid
            NewMendianDetailActivity.actionStart(context, s, pid)

        }

        // Cycles a header through states using the arrow markers in its text. An unselected header
        // gets a down marker, a down header turns up with zhengxu true, and an up header loses its
        // marker and is deselected (j false). A selected header with no marker is reset and stays
        // selected.
        adapter.setOnTopRowClickNewlistener { pos, tv ->
            var j: Boolean
            if (!tv.isSelected) {
                tv.text = tv.text.toString().removeUp().removeDown().withDown()
                zhengxu = false
                j = true
            } else {
                if (tv.text.toString().up()) {
                    tv.text = tv.text.toString().removeUp()
                    zhengxu = false
                    j = false

                } else if (tv.text.toString().down()) {
                    tv.text = tv.text.toString().turnUp()
                    zhengxu = true
                    j = true

                } else {
                    tv.text = tv.text.toString().removeUp().removeDown()
                    zhengxu = false
                    j = true

                }

            }



            adapter.iniSelect(pos, j)


            // Sort is the header pos when selected and 5 when nothing is selected. Pos 0 becomes 6
            // so the negation below can still mark it, since -0 equals 0. Example: header 2
            // switched to up gives -2, and header 0 up gives -6.
            if (j) sort = pos else sort =5

            if (sort == 0) sort = 6

            sort = if (zhengxu) -sort else sort


            id_lv_content.setSelection(0)
            adapter.getColumnListView().setSelection(0)
            Handler().postDelayed({

                page = 1
                tuanPanleReq(sort)
            }, 200)

        }
        // onS asks for the next page only when no load is in flight and page is below totalPage;
        // tuanPanleReq's closing callbacks clear isLoading again.
        adapter.setMyLis(
                object : AbstractPanelListAdapter.MyLis {
                    override fun onS() {

                        if (!isLoading) {
                            if (page < totalPage) {
                                isLoading = true
                                page++
                                tuanPanleReq(sort)

                            }
                        }

                    }

                    override fun onScroll(p: Int, top: Int) {
                        // Swipe refresh is enabled only when p is 0.
                        swf.setEnabled(p == 0)
                    }
                }
        )

        // Refresh reloads page 1 with the current sort, city, market and month.
        swf.setOnRefreshListener {
            page = 1
            tuanPanleReq(sort)
        }
        tvSee.setOnClickListener { startActivity<ScoreActivity>() }
    }


    /**
     * mDatas and column are parallel: column holds mDatas[i].shopName at index i, including the
     * blank first entry added for page 1.
     */
    private val mDatas = ArrayList<Waimai>()
    private val column = ArrayList<String>()

    lateinit var adapter: TuanPanleWaimaiAdapter
    /**
     * 5 is the no-column state; the header listener in listener() shows the full encoding.
     */
    internal var sort = 5
    override val layoutResId: Int
        get() = R.layout.fr_start_sort

    /**
     * True when the chosen header is in the up state; it makes sort negative.
     */
    var zhengxu = false
    var page = 1
    /**
     * Set from each response; paging stops once page reaches it.
     */
    var totalPage = 1

    var waimai=false



    /**
     * Sets each incoming row's select flags so only the column matching sort 0 to 3 is flagged; 4,
     * 5, 6 and negative values leave all four false. Rows are appended to the existing lists, and
     * then all three adapters are refreshed.
     */
    private fun iniAdapter(dd: ArrayList<Waimai>) {
        dd.forEach {
            when (sort) {
                0 -> {
                    it.select1 = true
                    it.select2 = false
                    it.select3 = false
                    it.select4 = false

                }
                1 -> {
                    it.select1 = false
                    it.select2 = true
                    it.select3 = false
                    it.select4 = false

                }
                2 -> {
                    it.select1 = false
                    it.select2 = false
                    it.select3 = true
                    it.select4 = false
                }

                3 -> {
                    it.select1 = false
                    it.select2 = false
                    it.select3 = false
                    it.select4 = true
                }
                4 -> {
                    it.select1 = false
                    it.select2 = false
                    it.select3 = false
                    it.select4 = false

                }
                else -> {
                    it.select1 = false
                    it.select2 = false
                    it.select3 = false
                    it.select4 = false
                }
            }

            mDatas.add(it)
            column.add(it.shopName)
        }



        adapter.contentAdapter.notifyDataSetChanged()
        adapter.setColumnDataList(column)
        adapter.columnAdapter.columnDataList = column
        adapter.columnAdapter.notifyDataSetChanged()
        adapter.notifyDataSetChanged()

    }

    private var isLoading = false
    private var loadedPage = 1
    /**
     * The sort parameter, not the field, goes into the request. reqPage captures page at call time
     * so that replies and cleanup for an older request are ignored once page has moved on.
     */
    internal fun tuanPanleReq(sort: Int) {
        val reqPage = page

        // An empty city means all shops, so the default title is shown.
        adapter.tv_title?.text = if ("" == city) "\u5168\u90e8\u95e8\u5e97".withMyArrow() else city.withMyArrow()

        // Page 1 uses the swipe spinner; later pages show the footer loading view instead.
        if (page == 1) show(true)
        else {
            load_more_loading_view.visibility = View.VISIBLE
        }

        request({
            val d = WaimReq(page, sort, city)
            d.init(it)
            d.marketId = market.marketId
            d.mouth = mouth

            apiService.WaimaiStar(d)
        }, onData@{ it ->
            if (reqPage != page) return@onData

            val dat = it.get("data").asJsonObject
            totalPage = dat.get("totalPage").asInt
            val date = dat.get("date").asString
            topHeader.text = "统计截止$date"

            val jsonIv = dat.get("list")
            // A null list is treated as empty below, so totalPage and the date still update.
            val list: ArrayList<Waimai>? = gson.fromJson(jsonIv, object : TypeToken<ArrayList<Waimai>>() {}.type)

            (list ?: ArrayList<Waimai>()).apply {

                // A first page replaces the table: both lists are cleared, then a blank Waimai and
                // an empty name go in at index 0 as a shared placeholder row.
                if (page == 1) {
                    mDatas.clear()
                    column.clear()

                }

                if (page == 1) {
                    mDatas.add(0, Waimai())
                    column.add("")

                }
                iniAdapter(this)
                // Records the last page actually added, which the closing callbacks use to roll
                // page back.
                loadedPage = page
            }
        }, {

            // Both closing callbacks do the same cleanup. If page has not changed meanwhile, it is
            // set back to loadedPage. After a success the two are equal; if a load-more moved page
            // from 3 to 4 but nothing was added, loadedPage is still 3, so page returns to 3 and
            // the next scroll retries page 4.
            id_pl_root.visibility = View.VISIBLE
            isLoading = false
            if (reqPage == page) page = loadedPage
            load_more_loading_view.visibility = View.GONE
            show(false)

        }, {

            id_pl_root.visibility = View.VISIBLE
            isLoading = false
            load_more_loading_view.visibility = View.GONE
            if (reqPage == page) page = loadedPage
            show(false)

        }
                , cacheKeyParam = javaClass.name)



    }

    /**
     * The ?. calls make both the post and the update do nothing when swf is null.
     */
    fun show(b: Boolean) {


        swf?.post {

            // This is posted to the refresh layout so it runs on its message queue. It shows the
            // spinner when asked to and hides it otherwise.
            swf?.isRefreshing = b

        }

    }

    private var shopPop: BgPopWindow?=null

    var city = ""
    /**
     * Fetches a token, then the branch-shop list on the io scheduler using the stored device id
     * and the user's shop name and uid. The result is parsed on the main thread and passed to
     * iniShop, and the Disposable is added to dis.
     */
    fun getBranchShop() {
        dis.add(getToken().subscribeOn(Schedulers.io())
                .flatMap {
                    val d = it
                    var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    var shopNameEn = App.app.userInfo?.shopNameEn
                    var uid = App.app.userInfo?.uid

                    val w = WebSiteList(deviceId, shopNameEn, uid, d)
                    apiService.getBranchShop(w)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    if (isSuccess(it)) {
                        val jsonData = it.get("data")
                        val c = gson.fromJson<CityAndShop>(jsonData,
                                object : TypeToken<CityAndShop>() {}.type)
                        // An absent data payload stops here without building the city popup.
                        if (null==c) return@subscribe

                        iniShop(c)
                    }

                }, {

                }))


    }

    /**
     * Builds the city picker: a vertical RecyclerView of cityAndShop.citys inside the BgPopWindow
     * that the title click shows.
     */
    private fun iniShop(cityAndShop: CityAndShop) {


        val view = LayoutInflater.from(mActivity).inflate(R.layout.single_recycleview, null)
        view.recyclerView.layoutManager = LinearLayoutManager(mActivity)


        val leftAdapter = MendianFragment.ShopAdapter(cityAndShop.citys)
        view.recyclerView.adapter = leftAdapter
        leftAdapter.setOnItemClickListener { _, _, p1 ->
            val any = if (p1 == 0) "" else leftAdapter.data[p1]
            city = any as String
            page = 1
            tuanPanleReq(sort)
            // shopPop is assigned just below, before the popup can be shown, so it is set by the
            // time a row is tapped.
            shopPop!!.dismiss()


        }

        shopPop = BgPopWindow(WPX, mActivity)
        // The popup is 45 dp per city, capped at 360 dp when there are more than 8 cities. Five
        // cities give 225 dp, and 8 or more give 360 dp.
        shopPop!!.setSelfView(view, if (cityAndShop.citys.size > 8) dp(360) else dp(45) * cityAndShop.citys.size)


    }

    /**
     * Its marketId is sent with every request; ref(market) replaces it.
     */
    private var market = MarketPopWindow.Market()
    /**
     * The current sort is kept and loading restarts from page 1 when reloading for a new market.
     */
    fun ref(mar: MarketPopWindow.Market) {

        market = mar
        page = 1
        tuanPanleReq(sort)


    }



    /**
     * Sent as the request's mouth field; ref(mouth) replaces it.
     */
    private var mouth=lastMouthStartStr()

    /**
     * The current sort is kept and loading restarts from page 1 when reloading for a new month.
     */
    fun ref(mouth: String) {
        this.mouth = mouth
        page = 1
        tuanPanleReq(sort)

    }

    companion object {

        /**
         * Attaches an empty Bundle, so arguments is non-null in iniViews and the waimai flag reads
         * as false.
         */
        fun instance():StartSortWaimaiFragment{
            val s=StartSortWaimaiFragment()

            val arg=Bundle()
            s.arguments=arg
            return s

        }
    }
}
