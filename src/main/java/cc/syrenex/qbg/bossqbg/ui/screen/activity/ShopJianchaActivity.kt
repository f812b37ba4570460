package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.widget.TextView
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.MActivity

/**
 * 门店监察 (shop inspection). Opened from the home tab (tvShopJiancha) and the all-tools tile v7,
 * with no extras. The original screen's source is missing, so this shows only its title bar;
 * the back arrow is wired by MActivity.
 */
class ShopJianchaActivity : MActivity() {
    override val layoutResId = R.layout.ac_shop_jiancha

    override fun iniView() {
        findViewById<TextView>(R.id.tvTitle).text = "门店监察"
    }

    override fun listener() {
    }
}
