/*
 * Sets up a screen that pages between two analysis fragments, with a header showing a back icon, a
 * circular shop icon, a fixed title and two tab labels. iniView fills the fragment list and gives
 * it to the pager adapter, so the list order decides which fragment sits behind each tab. listener
 * keeps the tab selection in step with the current page and lets a tap on either label switch
 * pages. Jumping to the second page there relies on the adapter already being set.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.support.v4.app.Fragment
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.shopIcon
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.screen.fragment.QuestAnalysisFragment
import cc.syrenex.qbg.bossqbg.ui.screen.fragment.TijiAnalysisFragment
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOActivity
import cc.syrenex.qbg.bossqbg.util.GlideUtil

import com.example.kotlin.zsj.kotlindemo.util.addOnPageChangeListener

import kotlinx.android.synthetic.main.ac_chupin_fenxi.*

class ChupinfenxiActivity : MActivity() {

    override val layoutResId = R.layout.ac_chupin_fenxi

    override fun iniView() {
        findViewById<ImageView>(R.id.ivBack).visibility = View.VISIBLE
        GlideUtil.loadCircle(mActivity, shopIcon(), findViewById(R.id.ivTopIcon))
        findViewById<TextView>(R.id.tvTopTitle).text = "出品分析"
        // The first page is shown by default, so the left tab starts selected to match it.
        findViewById<TextView>(R.id.tvTopLeft).isSelected = true

        fragments.add(QuestAnalysisFragment())
        fragments.add(TijiAnalysisFragment())

        viewPager.adapter = OTwoOActivity.PagerAdapter(fragments, supportFragmentManager)
    }

    // The property initializer runs at construction, so the list exists before iniView adds to it
    // even though it is declared below.
    val fragments = ArrayList<Fragment>()

    override fun listener() {
        viewPager.addOnPageChangeListener {
            onPageSelected {
                // Each page change sets both labels, so only the label for index 0 or 1 stays
                // selected.
                findViewById<TextView>(R.id.tvTopLeft).isSelected = it == 0
                findViewById<TextView>(R.id.tvTopRight).isSelected = it == 1
            }
        }
        findViewById<TextView>(R.id.tvTopLeft).setOnClickListener { viewPager.currentItem = 0 }
        findViewById<TextView>(R.id.tvTopRight).setOnClickListener { viewPager.currentItem = 1 }
        // When the extra "two" is true the screen opens on the second page; without the extra it
        // defaults to false and stays on the first.
        val two = intent.getBooleanExtra("two", false)
        if (two)
            viewPager.currentItem = 1
    }

}
