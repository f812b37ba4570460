/*
 * Shows the ac_shoufeimokuo layout and finishes the activity when ivBack is tapped; Manger and
 * listener currently have empty bodies.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mine

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.MActivity
import kotlinx.android.synthetic.main.ac_shoufeimokuo.*

class ShoufeimokuoActivity : MActivity(){
    override val layoutResId: Int =R.layout.ac_shoufeimokuo
    override fun iniView() {
        ivBack.setOnClickListener { finish() }
        Manger()
    }

    override fun listener() {

    }

    private fun Manger() {

    }
}
