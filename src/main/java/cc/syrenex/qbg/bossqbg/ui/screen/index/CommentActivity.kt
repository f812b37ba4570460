/*
 * Hosts a CommentFragment for one shop. iniView reads the shop and optional start and end times
 * from the launch intent, fills any missing bound from the current time, and adds the fragment
 * into the R.id.fra container. The two companion launchers differ only in whether they pass the
 * time extras. listener makes the back icon finish the screen.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.content.Context
import android.widget.ImageView
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import org.jetbrains.anko.startActivity
import org.joda.time.DateTime

class CommentActivity : MActivity() {
    override val layoutResId: Int
        get() = R.layout.ac_comment

    companion object {
        fun actionStartNoHuifu(context: Context, shop: String) {
            context.startActivity<CommentActivity>("shop" to shop)
        }

        /**
         * Empty strings passed here count as missing, because iniView replaces them with the
         * defaults.
         */
        fun actionStartNoHuifu(context: Context, shop: String, startTime: String, endTime: String) {
            context.startActivity<CommentActivity>("shop" to shop, "startTime" to startTime, "endTime" to endTime)
        }
    }

    override fun iniView() {

        var shop = intent.getStringExtra("shop")
        var endTime = intent.getStringExtra("endTime") ?: ""
        var startTime = intent.getStringExtra("startTime") ?: ""
        val date = DateTime.now()
        var st = startTime
        var en = endTime
        // Default range: the last seven days up to now
        if (startTime.isEmpty()) {
            // Subtracting 6 rather than 7 keeps today inside the range: launched on day 10, the
            // start is day 4, which is seven days counted inclusively.
            val time = date.minusDays(6)
            st = time.toParamsFormart()
        }
        if (endTime.isEmpty()) {
            en = date.toParamsFormart()
        }
        val frag = CommentFragment.newInstance("-1", st, en, shop = shop)
        supportFragmentManager.beginTransaction().add(R.id.fra, frag).commit()
    }

    override fun listener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
    }
}
