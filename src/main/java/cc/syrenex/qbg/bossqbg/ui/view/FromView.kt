/*
 * Row showing a name and a tvCheck indicator that mirrors mData.check. The name comes from the
 * first attribute of the from styleable or is set through text.
 */
package cc.syrenex.qbg.bossqbg.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.screen.oto.WebSite

class FromView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    /**
     * Must be assigned before refresh or iniStatus is called, otherwise reading it throws.
     */
    lateinit var mData: WebSite
    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.from)
        val res = a.getText(0)
        RelativeLayout.inflate(context, R.layout.item_from, this)
        a.recycle()
        findViewById<TextView>(R.id.tvName).text = res
    }
    constructor(context: Context) : this(context, null)
    fun text(text:String) {
        findViewById<TextView>(R.id.tvName).text = text
    }
    fun refresh() {
        // Flips check on the WebSite object itself, so anything else holding that object sees the
        // change.
        mData.check = !mData.check
        findViewById<TextView>(R.id.tvCheck).visibility = if (mData.check) View.VISIBLE else View.GONE
    }
    fun iniStatus() {
        findViewById<TextView>(R.id.tvCheck).visibility = if (mData.check) View.VISIBLE else View.GONE
    }
}
