/*
 * Opens the shop detail screen for a good-rate row, passing the item's shop name as "branch" and
 * its geo value as "geo".
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.view.View

import cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail.MendianDetailActivity

import org.jetbrains.anko.support.v4.startActivity

class GoodRateClickListener(private val item: GoodRateItem, private val fragment: KanbanFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.startActivity<MendianDetailActivity>("branch" to item.shopName, "geo" to item.geo)
    }
}
