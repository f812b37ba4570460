/*
 * Provides a two-column pop-up for choosing a problem. The left list shows Problem groups, and the
 * right list shows the ProblemItems of the selected group. setData must be called before the
 * window is useful, because it creates both adapters and wires their clicks. A left click only
 * switches the group shown on the right. A right click records the item, reports it through
 * itemClick and closes the window.
 */
package cc.syrenex.qbg.bossqbg.ui.view

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.width
import cc.syrenex.qbg.bossqbg.ni.bean.Problem
import cc.syrenex.qbg.bossqbg.ni.bean.ProblemItem
import cc.syrenex.qbg.bossqbg.util.dp

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.re_shop.view.*

class ProblemPopWindow(val c: Activity) : BgPopWindow(width(), c) {
    // Both lists are set up with layout managers here, but they get no adapters until setData
    // runs; the view is passed to setSelfView along with a 300 dp value.
    init {
        val view = View.inflate(c, R.layout.re_shop, null)
        val re1 = view.findViewById<RecyclerView>(R.id.leftRecycle)
        re1.layoutManager = LinearLayoutManager(c)
        val re2 = view.findViewById<RecyclerView>(R.id.rightRecycle)
        re2.layoutManager = LinearLayoutManager(c)
        setSelfView(view, dp(c, 300))

    }

    // This is only assigned by setData after its checks pass, so it is either null or a non-empty
    // list.
    var cityAndShop: ArrayList<Problem>? = null

    private var currentLeftShopPos = 0     // 左边当前选中的位置
    private var pid = ProblemItem()

    var itemClick: ((pid: ProblemItem) -> Unit)? = null

    /**
     * 获取左边点击对应项
     */
    fun leftP(): Problem? {
        // This returns null before any data is set or if the position is beyond the list.
        return if (cityAndShop != null && cityAndShop!!.size > currentLeftShopPos) {
            cityAndShop!![currentLeftShopPos]
        } else {
            null
        }
    }

    fun setData(cityAndShop: ArrayList<Problem>, cp: Int) {
        // An empty list, an empty first group, or a selected position with no items is ignored
        // and keeps the previous data and adapters.
        if (cityAndShop.size < 1) {
            return
        } else {
            // `cp` must be a valid group index whose group has items, because its first item
            // becomes the initial selection.
            if (cityAndShop[0].list.size < 1 || cp !in cityAndShop.indices || cityAndShop[cp].list.size < 1) {
                return
            }
        }
        this.currentLeftShopPos = cp
        this.cityAndShop = cityAndShop


        // The first item of the chosen group starts out highlighted, though itemClick is not
        // called for it.
        pid = cityAndShop[currentLeftShopPos].list[0]
        val leftAdapter = LeftShopAdapter(cityAndShop, currentLeftShopPos)
        contentView.apply {
            leftRecycle!!.adapter = leftAdapter
        }
        val rightAdapter = RightShopAdapter(cityAndShop[currentLeftShopPos].list, pid)
        // Switching groups does not change pid, so no right-side item appears selected unless an
        // equal item exists in the new group.
        leftAdapter.setOnItemClickListener { _, _, pos ->
            this.currentLeftShopPos = pos
            leftAdapter.setCheckPos(pos)

            rightAdapter.setNewData(cityAndShop[currentLeftShopPos].list)
        }
        contentView.apply {
            rightRecycle!!.adapter = rightAdapter
        }
        rightAdapter.setOnItemClickListener { _, _, pos ->
            pid = cityAndShop[currentLeftShopPos].list[pos]
            rightAdapter.setCheck(pid)
            itemClick?.invoke(pid)
            // The window is dismissed after the callback, so the callback runs while the window is
            // still showing.
            this.dismiss()

        }


    }

    class LeftShopAdapter(data: ArrayList<Problem>, private var currentLeftShopPos: Int) : BaseQuickAdapter<Problem, BaseViewHolder>(R.layout.item_shop, data) {
        override fun convert(helper: BaseViewHolder, item: Problem) {
            helper.setText(cc.syrenex.qbg.R.id.tvShop, item.problemClass)
            // The highlight is driven by the row's position compared with the stored index, and
            // setCheckPos refreshes every row.
            helper.getView<TextView>(cc.syrenex.qbg.R.id.tvShop).isSelected = currentLeftShopPos == helper.adapterPosition
        }

        fun setCheckPos(pos: Int) {
            this.currentLeftShopPos = pos
            notifyDataSetChanged()
        }
    }

    class RightShopAdapter(data: ArrayList<ProblemItem>, private var pid: ProblemItem) : BaseQuickAdapter<ProblemItem, BaseViewHolder>(R.layout.item_shop_right, data) {
        override fun convert(helper: BaseViewHolder, item: ProblemItem) {
            helper.setText(cc.syrenex.qbg.R.id.tvShop, item.problemName)
            // An item is highlighted when it equals the stored pid.
            helper.getView<TextView>(cc.syrenex.qbg.R.id.tvShop).isSelected = pid == item
        }

        fun setCheck(pos: ProblemItem) {
            this.pid = pos
            notifyDataSetChanged()
        }
    }

}
