/*
 * Hands the typed text to the click callback on confirm; cancel or a touch outside closes it.
 */
package cc.syrenex.qbg.bossqbg.ui.dialog

import android.app.Dialog
import android.content.Context
import android.widget.EditText
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.R

class EtBrandDialog(context: Context, click:(String)->Unit) : Dialog(context, R.style.custom_dialog2) {
    init {
        setContentView(R.layout.in_put_fucs_brand_dia)
        findViewById<TextView>(R.id.cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.confirm).setOnClickListener {
            // The text is passed as typed, even when empty, and the dialog stays open, so the
            // callback must dismiss it.
            val brand = findViewById<EditText>(R.id.et).text.toString()
            click(brand)
        }
        setCanceledOnTouchOutside(true)
    }
}
