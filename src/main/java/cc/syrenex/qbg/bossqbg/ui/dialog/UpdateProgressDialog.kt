/*
 * A progress dialog that outside touches and back presses cannot close; tex rewrites its message
 * with the caller's percentage.
 */
package cc.syrenex.qbg.bossqbg.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.view.KeyEvent
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.R

class UpdateProgressDialog(private val context: Activity) : Dialog(context, R.style.custom_dialog2) {

    init {
        setContentView(R.layout.dia_update_progress)
        setCanceledOnTouchOutside(false)
        setOnKeyListener { _, _, keyEvent ->
            keyEvent.keyCode == KeyEvent.KEYCODE_BACK // 拦截返回按键，下载中一直显示
        }
    }
    fun tex(progress:String){
        // The value goes after a line break with "%" added, so passing "42" ends the text with
        // 42%.
        findViewById<TextView>(R.id.tv).text = "正在下载安装文件，请稍后"+"\n"+progress+"%"
    }
    fun getActivity(): Activity {
        return this.context
    }
}
