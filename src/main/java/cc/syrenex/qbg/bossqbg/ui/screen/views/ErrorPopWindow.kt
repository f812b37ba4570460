/*
 * Shows an error message as a transparent popup of the given width and 22 dp height, placed 35 dp
 * below the Activity's status bar. The layout is inflated once in init, and later calls only
 * change its text. Each show call sets the text and then posts the display onto the decor view.
 * isNoNetWork reads the current text back, so it reflects the last message set even after the
 * popup is dismissed.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.PopupWindow
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.util.ViewUtils
import cc.syrenex.qbg.bossqbg.util.dp
import kotlinx.android.synthetic.main.pop_error.view.*

/**
 * 错误信息弹窗
 */
class ErrorPopWindow(val ctx: Activity, val w: Int) : PopupWindow() {
    init {
        val view = LayoutInflater.from(ctx).inflate(R.layout.pop_error, null)
        contentView = view
        contentView.ivClose.setOnClickListener {
            dismiss()
        }

        val dw = ColorDrawable(0x00000000)
        //设置弹窗背景
        setBackgroundDrawable(dw)
        //设置触摸是否可以被取消
        isOutsideTouchable = false
        //设置窗口宽度
        width = w
        //设置窗口高度
        height = view.context.dp(22)
        update()
    }

    private fun showSelf() {
        val statusBarHeight = ViewUtils.getStatusBarHeight(ctx)
        // Posting delays showAtLocation until the decor view's queued work has run, so the popup
        // is not shown the moment a show call is made.
        ctx.window.decorView.post {
            showAtLocation(ctx.window.decorView, Gravity.NO_GRAVITY, 0, statusBarHeight + ctx.dp(35))
        }
    }

    /**
     * 显示"网络未开启"的错误信息
     */
    fun showNoNetWork() {
        contentView.tvText.text = "网络未开启，请开启网络"
        showSelf()
    }

    fun isNoNetWork(): Boolean {
        return contentView.tvText.text.toString().contains("网络未开启")
    }

    /**
     * [type] 错误的类型
     */
    fun showMyStyle(type: Int) {
        val c = when (type) {
            12 -> {
                "无法链接网络，请检查网络和设置"
            }
            13, 14 -> {
                "抱歉！请求失败，请重试"
            }
            15 -> {
                "当前网络信号较差，请求失败"
            }
            else -> {
                ""
            }
        }
        // Any type other than 12 to 15 (for example 0) gives an empty string, so the popup is
        // closed rather than shown with blank text.
        if (c.isNotEmpty()) {
            contentView.tvText.text = c
            showSelf()
        } else {
            dismiss()
        }
    }
}
