/*
 * Shows MouthBean dateZh labels in a plain PopupWindow placed just under an anchor view. The
 * constructor inflates the list and fixes the width at dp(context, 100). setData then attaches the
 * adapter and sets the height from the row count, and show positions the window, so setData is
 * expected to run before show. A tap passes the bean to itemClick and closes the window.
 */
package cc.syrenex.qbg.bossqbg.ui.view

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ni.bean.MouthBean
import cc.syrenex.qbg.bossqbg.util.dp
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MouthListWithNoBgPopwindow(val context: Activity) : PopupWindow() {

    var itemClick: ((MouthBean) -> Unit)? = null

    init {
        val mMenuView = LayoutInflater.from(context).inflate(R.layout.single_recycleview, null)
        contentView = mMenuView
        mMenuView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        isFocusable = true
        width = dp(context, 100)
    }

    /**
     * This relies on the contentView set in init. For example, 10 beans cap the height at
     * dp(context, 280), which is eight rows of 35, while 4 beans give dp(context, 35) * 4.
     */
    fun setData(markets: ArrayList<MouthBean>) {
        var leftAdapter = ShopAdapter(markets)

        contentView.findViewById<RecyclerView>(R.id.recyclerView).adapter = leftAdapter

        leftAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {

            override fun onItemClick(adapter: BaseQuickAdapter<out Any, out Any>?, view: View?, pos: Int) {
                itemClick?.invoke(markets[pos])
                dismiss()
            }
        })
        // At most 8 rows are shown at once; longer lists scroll
        height = if (markets.size > 8) dp(context, 280) else dp(context, 35) * markets.size
    }

    // Shows the popup directly below the given view
    fun show(view: View) {
        val location: IntArray = intArrayOf(1, 1)
        // The initial values are overwritten with the anchor's window coordinates. For example, an
        // anchor at (40, 200) that is 50 tall opens the popup at (40, 250).
        view.getLocationInWindow(location)
        showAtLocation(context.window.decorView, Gravity.NO_GRAVITY, location[0], location[1] + view.height)
    }

    class ShopAdapter(data: ArrayList<MouthBean>) : BaseQuickAdapter<MouthBean, BaseViewHolder>(R.layout.item_out_react, data) {
        override fun convert(helper: BaseViewHolder, item: MouthBean) {
            helper.setText(cc.syrenex.qbg.R.id.tvShop, item.dateZh)
        }

    }
}
