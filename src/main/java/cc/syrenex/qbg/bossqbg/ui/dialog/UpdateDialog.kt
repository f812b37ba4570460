/*
 * Shows update notes and, on confirm, downloads the new package while a progress dialog tracks it,
 * then opens the system installer. setData must run first: it fills the notes and stores the bean,
 * and a confirm tap with no bean does nothing. Download callbacks hop to the activity's UI thread
 * before touching either dialog. Outside touches and back presses are blocked, so the prompt
 * cannot be skipped.
 */
package cc.syrenex.qbg.bossqbg.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.screen.main.UpdateBean
import cc.syrenex.qbg.bossqbg.util.DownloadUtil
import cc.syrenex.qbg.bossqbg.util.dp
import org.jetbrains.anko.doAsync
import unnamed.log
import java.io.File

class UpdateDialog(private val context: Activity) : Dialog(context, R.style.custom_dialog2) {
    private var UpdateBean: UpdateBean? = null

    init {
        setContentView(R.layout.dia_update)
        setCanceledOnTouchOutside(false)
        // Returning true for every back key event, down and up, consumes it so the dialog cannot
        // be cancelled that way.
        setOnKeyListener { _, _, keyEvent ->
            keyEvent.keyCode == KeyEvent.KEYCODE_BACK // 拦截返回按键
        }


        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            val bean = UpdateBean
            if (bean != null) {
                // Each tap creates a new progress dialog that starts at 0%.
                val progressDia = UpdateProgressDialog(getActivity())
                progressDia.tex("0")
                progressDia.show()
                DownloadUtil.get().download(bean.link, "boss", object : DownloadUtil.OnDownloadListener {
                    override fun onDownloadSuccess(file: File?) {
                        getActivity().runOnUiThread {
                            progressDia.dismiss()
                            // A null file closes the progress dialog without installing or showing
                            // any message.
                            if (file != null) {
                                // 安装app
                                gotoInstall(file)
                            }
                        }

                    }

                    override fun onDownloading(progress: Int) {
                        getActivity().runOnUiThread {
                            // Progress is shown as an integer percentage, so 37 becomes "37%"
                            // under the message.
                            progressDia.tex(progress.toString())
                        }
                        log("当前进度progress=$progress")
                    }

                    override fun onDownloadFailed() {
                        getActivity().runOnUiThread {
                            // 下载失败，关闭进度框，可再次点击确认重试
                            progressDia.dismiss()
                            Toast.makeText(getActivity(), "下载失败，请重试", Toast.LENGTH_SHORT).show()
                        }
                    }
                })

                Unit.doAsync {
                    log("doAsync出错了")
                }
            }
        }
    }
    fun setData(UpdateBean: cc.syrenex.qbg.bossqbg.ui.screen.main.UpdateBean) {
        this.tex(UpdateBean.content)
        this.UpdateBean = UpdateBean
    }

    fun conform(): TextView {
       return findViewById<TextView>(R.id.tvConfirm)
    }
    fun getActivity(): Activity {
        return this.context
    }
    /**
     * Clears llContent first, so calling it again replaces the notes rather than appending to
     * them. Each string becomes its own wrap-content TextView with a 5 dp bottom gap.
     */
    fun tex(strs: ArrayList<String>){
            findViewById<LinearLayout>(R.id.llContent).removeAllViews()
           for (it in strs) {
                val tv = TextView(context)
                val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                tv.text = it
                layoutParams.bottomMargin = context.dp(5)
                findViewById<LinearLayout>(R.id.llContent).addView(tv, layoutParams)

            }
    }
    fun gotoInstall(file:File){
        val apkIntent = Intent()
        // NEW_TASK lets the installer start as its own task; ACTION_VIEW with the package-archive
        // MIME type on a file Uri hands the file to the system installer.
        apkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        apkIntent.setAction(Intent.ACTION_VIEW)
        val uri = Uri.fromFile(file)
        apkIntent.setDataAndType(uri, "application/vnd.android.package-archive")
        context.startActivity(apkIntent)
    }

}
