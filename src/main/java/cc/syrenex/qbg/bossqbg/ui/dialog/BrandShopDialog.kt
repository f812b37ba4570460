/*
 * A closable dialog that shows one line of caller-supplied text; the close icon dismisses it, and
 * t replaces that text at any time.
 */
package cc.syrenex.qbg.bossqbg.ui.dialog

import android.app.Dialog
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.R

class BrandShopDialog(context: Context) : Dialog(context, R.style.custom_dialog2) {
    init {
        setContentView(R.layout.dia_brand_shop)
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
    }
    fun t(str: String) {
        findViewById<TextView>(R.id.tv1).text = str
    }
}
