/*
 * Opens the comparison screen for one shop row, passing the item's shop name under the "branch"
 * key.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.view.View

import cc.syrenex.qbg.bossqbg.ui.screen.duibi.DuibiActivity

import org.jetbrains.anko.support.v4.startActivity

class Shop3raceClickListener(private val item: Shop3raceItem, private val fragment: KanbanFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.startActivity<DuibiActivity>("branch" to item.shopName)
    }
}
