/*
 * Click handler for one comparison row. It opens DuibiActivity with the row's shop name as the
 * "branch" extra, using the fragment held by the success consumer.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.view.View

import cc.syrenex.qbg.bossqbg.ui.screen.duibi.DuibiActivity
import cc.syrenex.qbg.bossqbg.ui.screen.views.JingtaiShop

import org.jetbrains.anko.support.v4.startActivity

internal class KmCompareItemClickListener(private val shop: JingtaiShop, private val consumer: KmCompareSuccessConsumer) : View.OnClickListener {
    override fun onClick(v: View) {
        consumer.fragment.startActivity<DuibiActivity>("branch" to shop.shopName)

    }

}
