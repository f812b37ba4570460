/*
 * Works the same way as the market picker, but for MouthBean rows, each labelled with its dateZh
 * text. setData builds the RecyclerView and ShopAdapter, sizes the popup by row count and passes
 * it to setSelfView. A tap forwards the chosen bean to itemClick and closes the popup.
 */
package cc.syrenex.qbg.bossqbg.ui.view

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.width
import cc.syrenex.qbg.bossqbg.ni.bean.MouthBean
import cc.syrenex.qbg.bossqbg.util.dp
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MouthListPopwindow(val c: Activity) : BgPopWindow(width(), c)  {

    /**
     * If this is left null, a tap only dismisses the popup.
     */
    var itemClick: ((MouthBean) -> Unit)? = null

    /**
     * With 5 beans the height is dp(c, 45) * 5; with more than 8 it stays at dp(c, 360).
     */
    fun setData(markets: ArrayList<MouthBean>) {
        var leftContentView = LayoutInflater.from(c).inflate(R.layout.single_recycleview, null)

        var shopLeft = leftContentView.findViewById<RecyclerView>(R.id.recyclerView)
        shopLeft.layoutManager = LinearLayoutManager(c)

        var leftAdapter = ShopAdapter(markets)

        var rvLeft = leftContentView.findViewById<RecyclerView>(R.id.recyclerView)
        rvLeft.adapter = leftAdapter

        leftAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {

            override fun onItemClick(adapter: BaseQuickAdapter<out Any, out Any>?, view: View?, pos: Int) {
                // pos maps straight into markets, the list backing the adapter, so the tapped row
                // and the reported bean match.
                itemClick?.invoke(markets[pos])
                dismiss()
            }
        })
        // At most 8 rows are shown at once; longer lists scroll
        setSelfView(leftContentView, if (markets.size > 8) dp(c, 360) else dp(c, 45) * markets.size)

    }

    class ShopAdapter(data: ArrayList<MouthBean>) : BaseQuickAdapter<MouthBean, BaseViewHolder>(R.layout.item_sshop, data) {
        override fun convert(helper: BaseViewHolder, item: MouthBean) {
            helper.setText(cc.syrenex.qbg.R.id.tvShop, item.dateZh)
        }

    }
}
