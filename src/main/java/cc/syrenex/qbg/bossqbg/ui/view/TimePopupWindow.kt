/*
 * A focusable popup menu whose layout has four text rows. Each style method shows either two or
 * four rows, relabels them and sets the height to match. The show method then places the popup
 * just below an anchor view. The height is always a whole number of pop_item_height rows, and a
 * new height takes effect on the next show, so call a style method before show.
 */
package cc.syrenex.qbg.bossqbg.ui.view

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.util.dp

class TimePopupWindow(val context: Activity) :PopupWindow(){

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_time_style,null)
        width = dp(context,90)
        // The popup starts four rows tall to match the layout with every row visible; for example,
        // a 40px item height gives 160px.
        height = context.resources.getDimensionPixelOffset(R.dimen.pop_item_height) * 4
        // Focusable together with outside-touchable lets an outside tap or the back key dismiss
        // the popup.
        isFocusable = true
        isOutsideTouchable = true
        // A non-null background is set here, and ColorDrawable(0) is fully transparent, so outside
        // taps can close the window without drawing a visible frame.
        val dw = ColorDrawable(0)
        setBackgroundDrawable(dw)
    }

    fun setNormalStyle(){
        // The same contentView is reused across styles, so this step restores the rows and
        // dividers that the two-row styles hide.
        contentView.findViewById<View>(R.id.v3sda).visibility = View.VISIBLE
        contentView.findViewById<TextView>(R.id.tvShangyue).visibility = View.VISIBLE
        contentView.findViewById<View>(R.id.v4).visibility = View.VISIBLE
        contentView.findViewById<TextView>(R.id.tvZixuan).visibility = View.VISIBLE
        height = context.resources.getDimensionPixelOffset(R.dimen.pop_item_height) * 4
        contentView.findViewById<TextView>(R.id.tvJinqitian).text ="近7天"
        contentView.findViewById<TextView>(R.id.tvShangzhou).text ="上周分析"
        contentView.findViewById<TextView>(R.id.tvShangyue).text ="上月分析"
        contentView.findViewById<TextView>(R.id.tvZixuan).text ="自选时间"
    }

    /**
     * Shows all four rows again and changes the labels.
     */
    fun setOfenGoStyle(){
        contentView.findViewById<View>(R.id.v3sda).visibility = View.VISIBLE
        contentView.findViewById<TextView>(R.id.tvShangyue).visibility = View.VISIBLE
        contentView.findViewById<View>(R.id.v4).visibility = View.VISIBLE
        contentView.findViewById<TextView>(R.id.tvZixuan).visibility = View.VISIBLE
        contentView.findViewById<TextView>(R.id.tvJinqitian).text ="近1月"
        contentView.findViewById<TextView>(R.id.tvShangzhou).text ="近3月"
        contentView.findViewById<TextView>(R.id.tvShangyue).text ="近半年"
        contentView.findViewById<TextView>(R.id.tvZixuan).text ="近一年"
        height = context.resources.getDimensionPixelOffset(R.dimen.pop_item_height) * 4
    }

    fun setShejiaoStyle(){
        // The third and fourth rows and their dividers are hidden. Only the first two labels
        // change, so the hidden rows keep their old text until a four-row style resets it.
        contentView.findViewById<View>(R.id.v3sda).visibility = View.GONE
        contentView.findViewById<TextView>(R.id.tvShangyue).visibility = View.GONE
        contentView.findViewById<View>(R.id.v4).visibility = View.GONE
        contentView.findViewById<TextView>(R.id.tvZixuan).visibility = View.GONE
        // The height is two rows, to fit only the visible items.
        height = context.resources.getDimensionPixelOffset(R.dimen.pop_item_height)*2
        contentView.findViewById<TextView>(R.id.tvJinqitian).text ="近30天"
        contentView.findViewById<TextView>(R.id.tvShangzhou).text ="自选时间"
    }

    fun setMendianJTStyle(){
        // This method hides the same rows as setShejiaoStyle and sets the same two-row height.
        contentView.findViewById<View>(R.id.v3sda).visibility = View.GONE
        contentView.findViewById<TextView>(R.id.tvShangyue).visibility = View.GONE
        contentView.findViewById<View>(R.id.v4).visibility = View.GONE
        contentView.findViewById<TextView>(R.id.tvZixuan).visibility = View.GONE
        height = context.resources.getDimensionPixelOffset(R.dimen.pop_item_height)*2
        contentView.findViewById<TextView>(R.id.tvJinqitian).text ="近1月"
        contentView.findViewById<TextView>(R.id.tvShangzhou).text ="近3月"
    }


    fun show(view: View){
        val location = IntArray(2)   //location[0]代表x坐标，location[1]代表y坐标
        // Window coordinates are used, which match the frame showAtLocation uses with NO_GRAVITY
        // against the activity's decor view.
        view.getLocationInWindow(location)  // 获取在当前窗口内的绝对坐标
        // The popup's top-left corner goes at the anchor's left edge, just below the anchor's
        // bottom; for example, a view at (20, 300) with height 50 puts the popup at (20, 350).
        showAtLocation(context.window.decorView,Gravity.NO_GRAVITY,location[0],location[1]+view.height)
    }


}
