/*
 * Opens the web view screen for a Weixin item, passing the item's url under the "url" key.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.view.View

import cc.syrenex.qbg.bossqbg.ui.screen.html.H5Activity
import cc.syrenex.qbg.bossqbg.ui.screen.yuqing.Weixin

import org.jetbrains.anko.support.v4.startActivity

class WeixinClickListener(private val item: Weixin, private val fragment: KanbanFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.startActivity<H5Activity>("url" to item.url)
    }

}
