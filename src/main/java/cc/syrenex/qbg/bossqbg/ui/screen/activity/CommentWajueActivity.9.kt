package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.content.Context
import cc.syrenex.qbg.bossqbg.ui.MActivity
import org.jetbrains.anko.startActivity

class CommentWajueActivity : MActivity() {

    /**
     * Every field has a default, so an instance can be built with no arguments.
     */
    data class ProblemSortItem(var problemname: String = "", var count: String = "", var goodCount: String = "", var tijiRate: String = "", var goodRate: String = "", var title :Boolean = false)
    data class QusetShopItem(var shopName: String = "",var count: Int = 0, var rate: String = "", var pid: String = "")

    companion object {
        fun actionStart(ctx: Context) {
            // Starts the screen with no intent extras, so it receives no data from the caller.
            ctx.startActivity<CommentWajueActivity>()
        }
    }

}
