/*
 * Shows a row of platform icons that the user toggles and then confirms. setData copies the given
 * sites into d, rebuilds the icon row, and wires each icon to flip its site's check flag. The
 * confirm button hands d itself to itemClick and closes the window. checkSourceCheck guards
 * unchecking so that at least one site stays selected.
 */
package cc.syrenex.qbg.bossqbg.ui.view

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.width
import cc.syrenex.qbg.bossqbg.ui.screen.oto.WebSite
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.webSiteImage

class SourcePopWindow(val c: Activity) : BgPopWindow(width(), c) {
    var itemClick: ((ArrayList<WebSite>) -> Unit)? = null
    var d: ArrayList<WebSite> = arrayListOf()

    init {
        val inflate = View.inflate(c, R.layout.pop_source, null)
        setSelfView(inflate, c.dp(60))
    }

    fun setData(indata: ArrayList<WebSite>) {
        d.clear()
        d.addAll(indata)
        // Cleared first so that repeated setData calls don't stack icons from earlier lists.
        contentView.findViewById<LinearLayout>(R.id.llSourceContent).removeAllViews()
        d.forEach { data ->
            //全部O2O平台是没有的
            if (data.nameZn != "全部O2O平台") {
                val innerView = View.inflate(c, R.layout.pop_source_item, null)
                GlideUtil.loadCircle(c, data.nameEn.webSiteImage(), innerView.findViewById<ImageView>(R.id.ivSourcePic))
                // Width 0 with weight 1 splits the row equally among the shown icons.
                val lp = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
                lp.weight = 1f
                contentView.findViewById<LinearLayout>(R.id.llSourceContent).addView(innerView, lp)
                innerView.setOnClickListener {
                    if (!data.check) {
                        data.check = true
                        innerView.findViewById<ImageView>(R.id.ivCheck).visibility = View.VISIBLE
                    } else {
                        // Unchecking goes ahead only when at least two sites are checked: with two
                        // checked, a tap unchecks one; with only one checked, the tap does
                        // nothing.
                        if (!checkSourceCheck(d)) {
                            data.check = !data.check
                            innerView.findViewById<ImageView>(R.id.ivCheck).visibility = if (!data.check) View.GONE else View.VISIBLE
                        }
                    }
                }
            }
        }
        contentView.findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            itemClick?.invoke(d)
            dismiss()
        }
    }

    /**
     * Counts checked sites, skipping the all-platforms entry, and returns true when fewer than two
     * are checked.
     */
    private fun checkSourceCheck(list: ArrayList<WebSite>): Boolean {
        var count = 0;
        list.forEach { data ->
            if (data.nameZn != "全部O2O平台" && data.check)
                count++
        }
        return count < 2
    }
}
