/*
 * Runs a four-page ViewPager with four tabs (tv1–tv4) and four arrows (iv1–iv4), kept in step
 * through chep. iniView tints one arrow image and sets it on all four arrows. listener links tab
 * clicks to pages and page changes back to chep. It then builds the fragments and the adapter, and
 * opens the page given by the "pos" extra. actionStart launches the screen with the "pos" and
 * "problemName" extras that listener reads.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import android.content.Context
import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOActivity
import cc.syrenex.qbg.bossqbg.util.toColor

import com.example.kotlin.zsj.kotlindemo.util.addOnPageChangeListener

import org.jetbrains.anko.startActivity

class DataViewsActivity : MActivity() {

    override val layoutResId: Int
        get() = R.layout.ac_data_views

    override fun iniView() {
        // One tinted drawable object is shared by all four arrows, and only their visibility
        // differs between tabs.
        val drawable = ContextCompat.getDrawable(this,R.mipmap.arrow_white_top).toColor(Color.WHITE)
        findViewById<ImageView>(R.id.iv1).setImageDrawable(drawable)
        findViewById<ImageView>(R.id.iv2).setImageDrawable(drawable)
        findViewById<ImageView>(R.id.iv3).setImageDrawable(drawable)
        findViewById<ImageView>(R.id.iv4).setImageDrawable(drawable)
    }

    override fun listener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }

        findViewById<TextView>(R.id.tv1).setOnClickListener { findViewById<ViewPager>(R.id.viewPager).currentItem = 0 }
        findViewById<TextView>(R.id.tv2).setOnClickListener { findViewById<ViewPager>(R.id.viewPager).currentItem = 1 }
        findViewById<TextView>(R.id.tv3).setOnClickListener { findViewById<ViewPager>(R.id.viewPager).currentItem = 2 }
        findViewById<TextView>(R.id.tv4).setOnClickListener { findViewById<ViewPager>(R.id.viewPager).currentItem = 3 }

        // Swiping to a page also updates the tabs, so the selection follows swipes as well as tab
        // clicks.
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener { onPageSelected { chep(it) } }

        var d = ArrayList<Fragment>()
        // Only the fourth page uses this extra.
        val problemName = intent.getStringExtra("problemName")

        // The order of adding sets the page indices 0–3, and these must match the tab and arrow
        // indices used in listener and chep.
        d.add(DataViewFragment.instance("comment"))
        d.add(DataViewFragment.instance("waimai"))
        d.add(DataViewWeiboFragment.instance("comment"))
        d.add(DataViewProblemFragment.instance(problemName))

        findViewById<ViewPager>(R.id.viewPager).adapter = OTwoOActivity.PagerAdapter(
                d,
                supportFragmentManager
        )
        // With only four pages, a limit of 4 keeps every page that has been created alive instead
        // of destroying it when the user swipes away.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 4


        // pos defaults to 0 when the extra is absent. Calling chep directly keeps the tabs correct
        // even when setting currentItem fires no page-change callback, as when pos is 0, the page
        // already showing.
        val pos = intent.getIntExtra("pos",0)
        chep(pos)
        findViewById<ViewPager>(R.id.viewPager).currentItem = pos

    }

    /**
     * Selects the tab at pos and shows only its arrow. A pos outside 0–3, such as 5, clears every
     * tab and hides every arrow.
     */
    fun chep(pos: Int) {
        findViewById<TextView>(R.id.tv1).isSelected = pos == 0
        findViewById<TextView>(R.id.tv2).isSelected = pos == 1
        findViewById<TextView>(R.id.tv3).isSelected = pos == 2
        findViewById<TextView>(R.id.tv4).isSelected = pos == 3

        findViewById<ImageView>(R.id.iv1).visibility = if (pos == 0) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.iv2).visibility = if (pos == 1) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.iv3).visibility = if (pos == 2) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.iv4).visibility = if (pos == 3) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * problemName defaults to "", so a launch through this method always puts a non-null
         * problemName extra on the intent.
         */
        fun actionStart(context: Context, pos: Int,problemName:String = "") {
            context.startActivity<DataViewsActivity>("pos" to pos,"problemName" to problemName)
        }
    }
}
