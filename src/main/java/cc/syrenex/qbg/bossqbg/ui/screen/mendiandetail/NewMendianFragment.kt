/*
 * Shows a per-shop panel list for a date range, a platform type ("o2o" or "waimai") and an
 * optional city, and lets the user sort it by four header columns. Each change of filter goes
 * through getData, which updates the header labels and calls totallist; the response reaches
 * loadShopSuccess, which refills the shared adapterData and column lists and notifies the panel
 * adapter. getBranchShop runs separately and builds the city popup (shopPop) that sets city. The
 * header listeners set in loadShopSuccess capture that response, so sorting always uses the lists
 * from the latest successful load.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ni.bean.TotallistNewReq
import cc.syrenex.qbg.bossqbg.ni.bean.WebSiteList
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.ui.dialog.TimeDialog
import cc.syrenex.qbg.bossqbg.ui.screen.activity.CommentHuifuActivity
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CityAndShop
import cc.syrenex.qbg.bossqbg.ui.screen.views.NewMendianDetailActivity
import cc.syrenex.qbg.bossqbg.ui.view.BgPopWindow
import cc.syrenex.qbg.bossqbg.util.*

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fr_new_mendian.*

import org.jetbrains.anko.support.v4.startActivity
import org.joda.time.DateTime

import sysu.zyb.panellistlibrary.AbstractPanelListNotitleAdapter

class NewMendianFragment : MFragment() {

    override fun iniViews() {
        swipeRefreshLayout.initColor()
        val divider = ColorDrawable(Color.parseColor("#e6e6e6"))
        id_lv_content.divider = divider
        id_lv_content.dividerHeight = 2
        id_lv_content.overScrollMode = ListView.OVER_SCROLL_NEVER

        // The adapter is given adapterData and column by reference, so later code refills these
        // same lists in place and only notifies the adapter, rather than creating a new one.
        adapter = TuanPanleMendianAdapter(getMActivity(), id_pl_root, id_lv_content, adapterData)
        adapter.setColumnColor("#00000000")
        adapter.titleWidth = dp(120)
        adapter.left = dp(160)
        adapter.columnDataList = column
        id_pl_root.setAdapter2(adapter)
        // Both requests start here and run independently; the city popup exists only after
        // getBranchShop succeeds with a non-empty city list.
        getBranchShop()
        getData()
        tvMDay.setOnClickListener {
            timeDialog.setCheckDate(mDay, mEndDay)
            timeDialog.show()
        }
        swipeRefreshLayout.setOnRefreshListener {
            getData()
        }
        rlShops.setOnClickListener {
            // shopPop stays null until a city list has loaded, and again after ref(), so a tap
            // before then does nothing.
            if (shopPop != null)
                shopPop!!.show(rlShops)
        }
        swipeRefreshLayout.setProgressViewOffset(false, 0, dp(45))
    }

    /**
     * Built on first use, so the initial highlight reflects type at the moment the popup is first
     * shown, not at fragment creation.
     */
    internal val typePop: BgPopWindow by lazy {
        val view = LayoutInflater.from(getMActivity()).inflate(R.layout.sort_sort, null)
        val tvTime = view.findViewById<TextView>(R.id.tvTime)
        tvTime.text = "O2O平台"
        val tvSeeNum = view.findViewById<TextView>(R.id.tvSeeNum)
        tvSeeNum.text = "外卖平台"
        when (type) {
            "o2o" -> {
                tvTime.isSelected = true
            }
            else -> {
                tvSeeNum!!.isSelected = true
            }
        }
        tvTime.setOnClickListener {
            tvTime.isSelected = true
            tvSeeNum.isSelected = false
            // Each option sets type before getData, because getData reads type both for the header
            // label and for the request.
            type = "o2o"
            getData()
            typePop.dismiss()
        }
        tvSeeNum.setOnClickListener {
            tvTime.isSelected = false
            tvSeeNum.isSelected = true
            type = "waimai"
            getData()
            typePop.dismiss()
        }
        val bg = BgPopWindow(getWPX(), getMActivity())
        bg.setSelfView(view, dp(60))
        bg
    }


    override fun listener() {
        tvPingtai.setOnClickListener {
            typePop.show(tvPingtai)
        }

        adapter.setTop(hsv)

        adapter.myLis = object : AbstractPanelListNotitleAdapter.MyLis {
            override fun onS() {
            }

            override fun onScroll(i: Int, top: Int) {
                // Pull-to-refresh is enabled only when the first argument is 0, so a downward
                // swipe while the list is scrolled scrolls the list instead of triggering a
                // reload.
                swipeRefreshLayout.setEnabled(i == 0)
            }

        }

        // Row positions map directly into adapterData because column is always rebuilt from the
        // same list in the same order.
        adapter.columnListView.setOnItemClickListener { adapterView, view, position, l ->
            NewMendianDetailActivity.actionStart(getMActivity(), adapterData[position].shopName)
        }

        tvSeeHuifu.setOnClickListener {
            startActivity<CommentHuifuActivity>("isTwo" to true,
                    "startTime" to toParamsFormart(mDay), "endTime" to toParamsFormart(mEndDay))
        }

    }


    private lateinit var adapter: TuanPanleMendianAdapter
    override val layoutResId = R.layout.fr_new_mendian


    private fun inttStatus() {
        tvGoodRate.isSelected = false
        tvTotalComment.isSelected = false
        tvBadComment.isSelected = false
        tvGoodComment.isSelected = false
    }

    fun intText() {
        tvGoodRate.text = removeDown(removeUp(tvGoodRate.text.toString()))
        tvTotalComment.text = removeDown(removeUp(tvTotalComment.text.toString()))
        tvBadComment.text = removeDown(removeUp(tvBadComment.text.toString()))
        tvGoodComment.text = removeDown(removeUp(tvGoodComment.text.toString()))

    }
    /**
     * True when the current sort shows its list reversed (up marker); reset to false on every
     * fresh load.
     */
    var zhengxu = false


    /**
     * Drives a three-step cycle for one header: unselected goes to down marker with the list in
     * given order; down goes to up with the list reversed; up goes back to unmarked and
     * unselected, with the given order and all c flags false. A selected header with no marker is
     * stripped and stays selected. Then it rebuilds adapterData and column from the chosen order
     * and scrolls both lists to the top.
     */
    fun click(tv: TextView, list: ArrayList<ShopBean>, pos: Int) {
        var sele = true
        if (!tv.isSelected) {
            tv.text = withDown(removeDown(removeUp(tv.text.toString())))
            zhengxu = false
        } else {//按下本身
            if (up(tv.text.toString())) {
                tv.text = removeUp(tv.text.toString())
                zhengxu = false
                sele = false
            } else if (down(tv.text.toString())) {
                tv.text = turnUp(tv.text.toString())
                zhengxu = true
            } else {
                tv.text = removeDown(removeUp(tv.text.toString()))
                zhengxu = false
            }
        }

        // Clears every header's selected state first, so only tv can end up selected after the
        // next line.
        inttStatus()

        tv.isSelected = sele
        adapterData.clear()
        column.clear()
        val l = ArrayList<ShopBean>()
        if (zhengxu) {
            l.addAll(list.reversed())
        } else {
            l.addAll(list)
        }

        // Marks on each row which column (pos 0 to 3) is the active sort; when sele is false every
        // flag ends up false.
        l.forEach {
            when (pos) {
                0 -> {
                    it.c1 = sele
                    it.c2 = false
                    it.c3 = false
                    it.c4 = false
                }
                1 -> {
                    it.c1 = false
                    it.c2 = sele
                    it.c3 = false
                    it.c4 = false
                }
                2 -> {
                    it.c1 = false
                    it.c2 = false
                    it.c3 = sele
                    it.c4 = false
                }
                3 -> {
                    it.c1 = false
                    it.c2 = false
                    it.c3 = false
                    it.c4 = sele
                }
            }
        }
        adapterData.addAll(l)

        l.forEach {
            column.add(it.shopName)
        }
        adapter.contentAdapter.notifyDataSetChanged()
        adapter.columnDataList = column
        adapter.columnAdapter.columnDataList = column
        adapter.columnAdapter.notifyDataSetChanged()
        adapter.notifyDataSetChanged()
        // Both the content list and the name column are reset to row 0 so they stay aligned after
        // reordering.
        id_lv_content.setSelection(0)
        adapter.columnListView.setSelection(0)

    }

    /**
     * A null result only stops the spinner and leaves the previous rows shown.
     */
    private fun loadShopSuccess(t: ShopResBean?) {
        swipeRefreshLayout.isRefreshing = false
        if (t == null) {
            return
        } else {
            // A fresh load shows t.list in its given order, so all header markers and selections
            // are cleared to match.
            inttStatus()
            intText()
            zhengxu = false
            // Each header first strips the markers from the other three, so at most one header
            // shows an arrow; it then sorts using its own list from t.
            tvGoodRate.setOnClickListener {
                tvTotalComment.text = removeDown(removeUp(tvTotalComment.text.toString()))
                tvBadComment.text = removeDown(removeUp(tvBadComment.text.toString()))
                tvGoodComment.text = removeDown(removeUp(tvGoodComment.text.toString()))
                click(tvGoodRate, t.sortList, 0)
            }
            tvTotalComment.setOnClickListener {
                tvGoodRate.text = removeDown(removeUp(tvGoodRate.text.toString()))
                tvBadComment.text = removeDown(removeUp(tvBadComment.text.toString()))
                tvGoodComment.text = removeDown(removeUp(tvGoodComment.text.toString()))

                click(tvTotalComment, t.countSortList, 1)
            }
            tvBadComment.setOnClickListener {
                tvGoodRate.text = removeDown(removeUp(tvGoodRate.text.toString()))
                tvTotalComment.text = removeDown(removeUp(tvTotalComment.text.toString()))
                tvGoodComment.text = removeDown(removeUp(tvGoodComment.text.toString()))

                click(tvBadComment, t.badSortList, 2)
            }
            tvGoodComment.setOnClickListener {
                tvGoodRate.text = removeDown(removeUp(tvGoodRate.text.toString()))
                tvTotalComment.text = removeDown(removeUp(tvTotalComment.text.toString()))
                tvBadComment.text = removeDown(removeUp(tvBadComment.text.toString()))

                click(tvGoodComment, t.goodSortList, 3)
            }

            // The count is the size of t.list, e.g. 12 shops gives "(12家门店)" with the arrow
            // appended.
            tvMendianNum.text = ("(" + t.list.size + "家门店)").withMyArrow()

            adapterData.clear()
            column.clear()
            adapterData.addAll(t.list)
            t.list.forEach {
                column.add(it.shopName)
            }

            adapter.contentAdapter.notifyDataSetChanged()
            adapter.columnDataList = column
            adapter.columnAdapter.columnDataList = column
            adapter.columnAdapter.notifyDataSetChanged()
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Empty string means no city filter ("全部门店"); it is sent as-is in the request.
     */
    private var city = ""
    private var adapterData = ArrayList<ShopBean>()
    private val column = ArrayList<String>()
    /**
     * The dates are committed and reloaded only when the picked range passes bigThanOneYear;
     * otherwise a toast is shown and the dialog stays open.
     */
    private val timeDialog by lazy {
        TimeDialog(getMActivity()).apply {
            confirm.setOnClickListener {
                if (bigThanOneYear(formartTwo(startDate), formartTwo(endDate))) {
                    Toast.makeText(activity, "请选择一年内的数据", Toast.LENGTH_SHORT).show()
                } else {
                    mDay = formartTwo(startDate)
                    mEndDay = formartTwo(endDate)
                    getData()
                    dismiss()
                }
            }
            cancle.setOnClickListener {
                dismiss()
            }
        }
    }

    private var shopPop: BgPopWindow? = null
    /**
     * Resets the city filter and drops the old popup so a new city list is fetched; the date range
     * and type are kept.
     */
    fun ref() {
        city = ""
        shopPop = null
        getBranchShop()
        getData()
    }

    internal fun getData() {
        // Posted to the view rather than set directly, so the spinner starts once the view can
        // handle it, even when this is called during view setup.
        swipeRefreshLayout.post {
            swipeRefreshLayout.isRefreshing = true
        }
        if (type == "o2o") {
           tvPingtai.text = ("O2O平台").withMyArrow()
        } else {
            tvPingtai.text = ("外卖平台").withMyArrow()
        }
        tvMDay.text = (toShowFormart(mDay) + "~" + toShowFormart(mEndDay)).withMyArrow()
        val endDay = toParamsFormart(mEndDay)
        val day = toParamsFormart(mDay)
        if (city == "") {
           tvAllMendian.text = "全部门店"
        } else {
            tvAllMendian.text = (city)
        }
        totallist(day, endDay, city)
    }

    /**
     * The default range covers today and the six days before it, seven days in all.
     */
    var mDay = DateTime.now().minusDays(6)
    var mEndDay = DateTime.now()

    // Platform filter: "o2o" or "waimai"
    var type = "o2o"

    /**
     * Gets a token on the io scheduler, then builds the request with it, the stored device id and
     * the current user's shop and uid. The result is handled on the main thread, and the
     * subscription is added to getDis() for disposal.
     */
    private fun totallist(day: String, endDay: String, city: String) {
        val dis = getToken()
                .subscribeOn(Schedulers.io())
                .flatMap {
                    var deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val m = TotallistNewReq(endDay, day, city, type)
                    m.token = it
                    m.idfv = deviceId

                    m.shop = App.app.userInfo?.shopNameEn
                    m.uid = App.app.userInfo?.uid
                    getApiService().totallist(m)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isSuccess()) {
                        // Only the "data" element of the response is parsed into ShopResBean
                        // before it is handed to loadShopSuccess.
                        val u = getGson().fromJson<ShopResBean>(it.get("data"), object : TypeToken<ShopResBean>() {}.type)
                        loadShopSuccess(u)

                    }
                }, {
                    // On a network or parse error the spinner is stopped here, because
                    // loadShopSuccess is never reached.
                    swipeRefreshLayout.isRefreshing = false
                    Toast.makeText(getMActivity(), "数据加载失败", Toast.LENGTH_SHORT).show()
                })
        getDis().add(dis)
    }

    /**
     * A null result or an empty city list leaves shopPop unset, so the shop selector stays inert.
     */
    fun loadCityShopSuccess(data: CityAndShop?) {
        if (data == null) {
            return
        } else {//所有城市
            if (data.citys.isEmpty()) {
                return
            }
        }
        iniShop(data)
    }

    private fun iniShop(cityAndShop: CityAndShop) {
        val serviceView = LayoutInflater.from(getMActivity()).inflate(R.layout.single_recycleview, null)
        val recyclerView = serviceView.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(getMActivity())
        val leftAdapter = ShopAdapter(cityAndShop.citys)
        recyclerView.adapter = leftAdapter
        // Position 0 is treated as the "all" entry and clears the filter to ""; any other row uses
        // its text as the city name.
        leftAdapter.setOnItemClickListener { adapter, view, position ->
            val s = if (position == 0) {
                ""
            } else {
                leftAdapter.data[position]
            }
            city = s

            getData()
            // shopPop is assigned below before any item can be tapped, so it is non-null when this
            // listener runs.
            shopPop!!.dismiss()
        }
        shopPop = BgPopWindow(getWPX(), getMActivity())
        // Height is 45dp per row, capped at 360dp (eight rows); for example 5 cities give 225dp,
        // and 20 cities give 360dp with scrolling.
        val i = if (cityAndShop.citys.size > 8) {
            dp(360)
        } else {
            dp(45) * cityAndShop.citys.size
        }
        shopPop!!.setSelfView(serviceView, i);
    }

    /**
     * Uses the same token-then-request chain as totallist, but a failure only shows a toast; no
     * spinner is involved.
     */
    fun getBranchShop() {
        val dis = getToken()
                .subscribeOn(Schedulers.io())
                .flatMap {
                    var deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val shopName = App.app.userInfo?.shopNameEn
                    val uid = App.app.userInfo?.uid
                    val d = WebSiteList(deviceId, shopName, uid, it)
                    getApiService().getBranchShop(d)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isSuccess()) {
                        val u = getGson().fromJson<CityAndShop>(it.get("data"), object : TypeToken<CityAndShop>() {}.type)
                        loadCityShopSuccess(u)
                    }
                }, {
                    Toast.makeText(getMActivity(), "门店列表加载失败", Toast.LENGTH_SHORT).show()
                })
        getDis().add(dis)
    }


    /**
     * Shows one city name per row in tvShop; the row list is the CityAndShop.citys list passed in.
     */
    class ShopAdapter(data: ArrayList<String>) : BaseQuickAdapter<String, BaseViewHolder>(
            R.layout.item_sshop, data) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(R.id.tvShop, item)
        }
    }


    companion object {
        /**
         * Supplies an empty argument bundle; the fragment reads no arguments and takes its state
         * from its own field defaults.
         */
        fun newInstance(): NewMendianFragment {
            val fr = NewMendianFragment()
            val args = Bundle()
            fr.arguments = args
            return fr
        }
    }
}
