/*
 * Shows a one-column list of CityList entries in a BgPopWindow. Each setData builds a fresh view,
 * and tapping a row passes that entry to itemClick and closes the window.
 */
package cc.syrenex.qbg.bossqbg.ui.view

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.width
import cc.syrenex.qbg.bossqbg.ui.screen.activity.CityList
import cc.syrenex.qbg.bossqbg.util.dp

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SingleListShopPopWindow(val c: Activity) : BgPopWindow(width(), c) {
    var itemClick: ((CityList) -> Unit)? = null
    fun setData(markets: ArrayList<CityList>) {
        val inflate = LayoutInflater.from(c).inflate(R.layout.single_recycleview, null)
        (inflate.findViewById(R.id.recyclerView) as RecyclerView).layoutManager = LinearLayoutManager(c)
        // The click position indexes markets directly, which holds because the adapter is built on
        // that same list.
        val leftAdapter = ShopAdapter(markets)
        inflate.findViewById<RecyclerView>(R.id.recyclerView).adapter = leftAdapter
        //选择某个门店
        leftAdapter.setOnItemClickListener { adapter, view, position ->
            itemClick?.invoke(markets[position])
            dismiss()
        }
        // Height is 45dp per row, capped at 360dp once there are more than 8 rows: 3 rows give
        // 135dp, 8 give exactly 360dp, and an empty list gives 0.
        setSelfView(inflate, if (markets.size > 8) c.dp(360) else c.dp(45) * markets.size)
    }

    class ShopAdapter(data: ArrayList<CityList>) : BaseQuickAdapter<CityList, BaseViewHolder>(R.layout.item_sshop, data) {
        override fun convert(helper: BaseViewHolder, item: CityList) {
            helper.setText(cc.syrenex.qbg.R.id.tvShop, item.cityName)
        }
    }


    /**
     * 全部区域id为-1
     * "全部区域"
     */
    data class Market(
            var marketName: String = "全部区域",
            var marketId: Int = -1
    )
}
