/*
 * Shows a list of Market entries in a popup and reports the tapped entry back to the caller. The
 * caller sets itemClick, then calls setData, which inflates a RecyclerView, fills it through
 * ShopAdapter, and passes it to setSelfView with a height based on the row count. Market is a
 * Parcelable pair of name and id, written and read in a fixed field order.
 */
package cc.syrenex.qbg.bossqbg.ui.view

import android.app.Activity
import android.os.Parcel
import android.os.Parcelable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.width
import cc.syrenex.qbg.bossqbg.util.dp
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlin.jvm.JvmField

class MarketPopWindow(val c: Activity) : BgPopWindow(width(), c) {

    var itemClick: ((MarketPopWindow.Market) -> Unit)? = null

    /**
     * For example, 3 markets give dp(c, 45) * 3, while 9 markets give dp(c, 360), which equals
     * eight rows of 45. An empty list gives a height of zero.
     */
    fun setData(markets: ArrayList<Market>) {
        var leftContentView = LayoutInflater.from(c).inflate(R.layout.single_recycleview, null)

        var shopLeft = leftContentView.findViewById<RecyclerView>(R.id.recyclerView)
        shopLeft.layoutManager = LinearLayoutManager(c)

        var leftAdapter = ShopAdapter(markets)

        var rvLeft = leftContentView.findViewById<RecyclerView>(R.id.recyclerView)
        rvLeft.adapter = leftAdapter

        leftAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {

            override fun onItemClick(adapter: BaseQuickAdapter<out Any, out Any>?, view: View?, pos: Int) {
                // pos indexes into the same markets list that was given to the adapter, and the
                // popup is dismissed even when itemClick is null.
                itemClick?.invoke(markets[pos])
                dismiss()
            }
        })
        // At most 8 rows are shown at once; longer lists scroll
        setSelfView(leftContentView, if (markets.size > 8) dp(c, 360) else dp(c, 45) * markets.size)

    }

    data class Market(var marketName: String = "全部区域", var marketId: Int = -1) : Parcelable {
        /**
         * This must read in the order writeToParcel writes: the name first, then the id.
         */
        constructor(source: Parcel) : this(
                source.readString(),
                source.readInt()
        )

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(marketName)
            writeInt(marketId)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<MarketPopWindow.Market> = object : Parcelable.Creator<MarketPopWindow.Market> {
                override fun createFromParcel(source: Parcel): MarketPopWindow.Market = Market(source)
                override fun newArray(size: Int): Array<Market?> = arrayOfNulls(size)
            }
        }
    }

    class ShopAdapter(data: ArrayList<Market>) : BaseQuickAdapter<Market, BaseViewHolder>(R.layout.item_sshop, data) {
        override fun convert(helper: BaseViewHolder, item: Market) {
            helper.setText(cc.syrenex.qbg.R.id.tvShop, item.marketName)
        }

    }
}
