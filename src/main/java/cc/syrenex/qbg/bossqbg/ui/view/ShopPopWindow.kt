/*
 * Shows a two-column picker in a 300dp-high BgPopWindow, with cities on the left and the shops of
 * the chosen city on the right. setData installs both adapters and wires their clicks. Tapping a
 * city swaps the right list's data and records cityCode. Tapping a shop stores it as pid,
 * highlights it, hands it to itemClick and closes the window. currentLeftShopPos and pid live on
 * the window, so a later setData reopens on the same city and keeps the shop highlight.
 */
package cc.syrenex.qbg.bossqbg.ui.view

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.width
import cc.syrenex.qbg.bossqbg.ui.screen.activity.CityList
import cc.syrenex.qbg.bossqbg.ui.screen.activity.CityListItem
import cc.syrenex.qbg.bossqbg.util.dp

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ShopPopWindow(val c: Activity) : BgPopWindow(width(), c) {
    /**
     * Index of the highlighted city, kept across setData calls and reset to 0 there when the new
     * list is too short to contain it.
     */
    private var currentLeftShopPos: Int = 0
    var itemClick: ((CityListItem) -> Unit)? = null
    /**
     * Last picked shop; the right adapter highlights whichever item equals it.
     */
    private var pid: CityListItem = CityListItem()

    init {
        val inflate = View.inflate(c, R.layout.re_shop, null)
        (inflate.findViewById(R.id.leftRecycle) as RecyclerView).layoutManager = LinearLayoutManager(c)
        (inflate.findViewById(R.id.rightRecycle) as RecyclerView).layoutManager = LinearLayoutManager(c)
        setSelfView(inflate, c.dp(300))
    }

    /**
     * Set only by a city tap, so it keeps its previous value, starting empty, until the user taps
     * a city.
     */
    var cityCode = ""

    /**
     * cityAndShop must not be empty, because the right list starts with the shops of the
     * remembered city, or of index 0 when that city is past the end.
     */
    fun setData(cityAndShop: ArrayList<CityList>) {
        if (currentLeftShopPos >= cityAndShop.size) currentLeftShopPos = 0
        val leftAdapter = LeftShopAdapter(cityAndShop, currentLeftShopPos)
        contentView.findViewById<RecyclerView>(R.id.leftRecycle).adapter = leftAdapter
        val rightAdapter = RightShopAdapter(cityAndShop.get(currentLeftShopPos).shopArr, pid)
        leftAdapter.setOnItemClickListener { adapter, view, position ->
            currentLeftShopPos = position
            cityCode = cityAndShop[position].cityCode
            leftAdapter.setCheckPos(position)
            rightAdapter.setNewData(cityAndShop[currentLeftShopPos].shopArr)
        }

        contentView.findViewById<RecyclerView>(R.id.rightRecycle).adapter = rightAdapter
        rightAdapter.setOnItemClickListener { adapter, view, position ->
            pid = cityAndShop.get(currentLeftShopPos).shopArr.get(position)
            rightAdapter.setCheck(pid)
            itemClick?.invoke(pid)
            dismiss()
        }
    }

    class RightShopAdapter(data: ArrayList<CityListItem>, private var pid: CityListItem) : BaseQuickAdapter<CityListItem, BaseViewHolder>(R.layout.item_shop_right, data) {
        override fun convert(helper: BaseViewHolder, item: CityListItem) {
            helper.setText(cc.syrenex.qbg.R.id.tvShop, item.shopName)
            val tvShop = helper.getView<TextView>(cc.syrenex.qbg.R.id.tvShop)
            // Compares with ==, so CityListItem's equals decides which row is highlighted.
            tvShop.isSelected = pid == item
        }

        fun setCheck(pos: CityListItem) {
            pid = pos
            notifyDataSetChanged()
        }
    }

    class LeftShopAdapter(data: ArrayList<CityList>, private var currentLeftShopPos: Int) : BaseQuickAdapter<CityList, BaseViewHolder>(R.layout.item_shop, data) {
        override fun convert(helper: BaseViewHolder, item: CityList) {
            helper.setText(cc.syrenex.qbg.R.id.tvShop, item.cityName)
            val tvShop = helper.getView<TextView>(cc.syrenex.qbg.R.id.tvShop)
            // The highlight follows the stored index rather than the data, so setCheckPos must
            // redraw every row to move it.
            tvShop.isSelected = currentLeftShopPos == helper.adapterPosition
        }

        fun setCheckPos(pos: Int) {
            currentLeftShopPos = pos
            notifyDataSetChanged()
        }
    }
}
