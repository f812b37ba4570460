/*
 * A dialog with an input field and a confirm button that the caller wires up through et and
 * conform; cancel only dismisses.
 */
package cc.syrenex.qbg.bossqbg.ui.dialog

import android.app.Dialog
import android.content.Context
import android.widget.EditText
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.R

class DaochuDialog(context: Context) : Dialog(context, R.style.custom_dialog2) {

    init {
        setContentView(R.layout.dia_daochu)
        findViewById<TextView>(R.id.tvCancle).setOnClickListener {
            dismiss()
        }
    }
    fun tex(str:String){
        findViewById<TextView>(R.id.tvNo).text = str
    }
    fun et():EditText{
        return findViewById<EditText>(R.id.etYouxiang)
    }
    /**
     * Confirm has no listener here, so dismissing after confirm is the caller's job.
     */
    fun conform():TextView{
        return findViewById<TextView>(R.id.tvConfirm)
    }

}
