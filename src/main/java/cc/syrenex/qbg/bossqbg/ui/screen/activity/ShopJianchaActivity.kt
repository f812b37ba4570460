/*
 * Loads the shop inspection list once on start and again on each pull-to-refresh, replacing the
 * rows and showing the empty view when nothing comes back. The adapter and the activity hold the
 * same ArrayList, so new data reaches the rows by clearing and refilling that list and then
 * calling notifyDataSetChanged. The check boxes write straight into each row's item, so ticks live
 * only in memory and are replaced by the server's values on the next reload.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.CheckBox
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.init
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.view.EmptyView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.reflect.TypeToken

/**
 * 门店监察 (shop inspection). Opened from the home tab (tvShopJiancha) and the all-tools tile v7,
 * with no extras. Lists the brand's shops (stores/ShopJiancha) with their dine-in and delivery
 * good rates, dine-in bad reviews and address; each row's three check flags c1-c3 are ticked on
 * the row and kept in its ShopJianchaRespon.
 */
class ShopJianchaActivity : MActivity() {
    override val layoutResId = R.layout.ac_shop_jiancha
    /**
     * This list is shared with the adapter by reference, so it must be changed in place, not
     * reassigned, or the rows would stop updating.
     */
    private val adapterData: ArrayList<ShopJianchaRespon> = arrayListOf()
    private lateinit var adapter: ThisAdapter

    override fun iniView() {
        findViewById<TextView>(R.id.tvTitle).text = "门店监察"
        iniSwipeRefreshLayout(findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout))
        // The request callback in shopJiancha uses adapter, so it must be assigned before that
        // callback runs.
        adapter = ThisAdapter(adapterData)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = adapter
    }

    override fun listener() {
        shopJiancha()
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            shopJiancha()
        }
    }

    private fun shopJiancha() {
        showLoad()
        // The lambda argument goes into init to build the request body; the second block gets the
        // response, whose "data" field holds the list.
        request({ apiService.ShopJiancha(BaseReq().init(it)) }, {
            // A missing or JSON-null "data" field makes Gson return null; the next lines turn that
            // into an empty list, so the screen clears and shows the empty view.
            val d: ArrayList<ShopJianchaRespon>? =
                gson.fromJson(it["data"], object : TypeToken<ArrayList<ShopJianchaRespon>>() {}.type)
            adapterData.clear()
            adapterData.addAll(d ?: arrayListOf())
            adapter.notifyDataSetChanged()
            // This runs on every load with the current emptiness, not only when the list is empty.
            findViewById<EmptyView>(R.id.emptyView).showEmpty(adapterData.isEmpty())
        })
    }

    class ThisAdapter(mLists: ArrayList<ShopJianchaRespon>) :
        BaseQuickAdapter<ShopJianchaRespon, BaseViewHolder>(R.layout.item_shop_xunjian, mLists) {

        override fun convert(helper: BaseViewHolder, item: ShopJianchaRespon) {
            helper.getView<TextView>(R.id.tvShopName).text = item.shopName
            // The rates are text with "%" appended, so "98.5" is shown as 98.5%.
            helper.getView<TextView>(R.id.tvO2O).text = item.o2oGoodRate + "%"
            helper.getView<TextView>(R.id.tvWaimai).text = item.waimaiGoodRate + "%"
            helper.getView<TextView>(R.id.tvQuestCount).text = item.badCount
            helper.getView<TextView>(R.id.tvAddress).text = item.address
            // The listener is cleared before the flag is shown, since row views are recycled.
            helper.getView<CheckBox>(R.id.cb1).apply {
                setOnCheckedChangeListener(null)
                isChecked = item.c1
                // A tick changes only this item object; nothing is sent to the server here.
                setOnCheckedChangeListener { _, b -> item.c1 = b }
            }
            helper.getView<CheckBox>(R.id.cb2).apply {
                setOnCheckedChangeListener(null)
                isChecked = item.c2
                setOnCheckedChangeListener { _, b -> item.c2 = b }
            }
            helper.getView<CheckBox>(R.id.cb3).apply {
                setOnCheckedChangeListener(null)
                isChecked = item.c3
                setOnCheckedChangeListener { _, b -> item.c3 = b }
            }
        }
    }
}
