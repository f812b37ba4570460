/*
 * Placeholder that covers content in either a load-failure state or a no-data state, each filling
 * the same icon and text views. Passing false to either method only hides the view and leaves its
 * contents and click listener as they were.
 */
package cc.syrenex.qbg.bossqbg.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.R
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.imageResource

class EmptyView(ctx: Context, attr: AttributeSet): RelativeLayout(ctx,attr) {
    var reqData :(()->Unit )? =  null
    init {
        LayoutInflater.from(ctx).inflate(R.layout.view_empty, this,true)
        this.backgroundColor=Color.WHITE
    }
    fun showError(empty:Boolean){
        this.visibility=if(empty)View.VISIBLE else View.GONE
        if (empty){
            findViewById<ImageView>(R.id.ivTop) .imageResource= R.mipmap.icon_load_fail
            findViewById<TextView>(R.id.tv).text="抱歉！数据加载失败"
            val tvReload= findViewById<TextView>(R.id.tvTwo)
            tvReload.visibility= View.VISIBLE

            // In the failure state a tap anywhere on the view invokes reqData, and nothing happens
            // while reqData is null.
            this.setOnClickListener { reqData?.invoke()  }
        }
    }
    fun showEmpty(empty:Boolean){
        this.visibility=if(empty)View.VISIBLE else View.GONE
        if (empty){
            findViewById<ImageView>(R.id.ivTop) .imageResource= R.mipmap.icon_no_data

            findViewById<TextView>(R.id.tv).text="暂无数据"
            findViewById<TextView>(R.id.tvTwo).visibility= View.GONE
            // Replaces any retry listener left by showError, so taps in the no-data state do
            // nothing.
            this.setOnClickListener{  }
        }
    }

}
