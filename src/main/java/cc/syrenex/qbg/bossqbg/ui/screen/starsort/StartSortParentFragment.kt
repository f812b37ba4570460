/*
 * Hosts two child fragments in a pager, switched by two top tabs, and passes each market or string
 * refresh on to both. The isTwo argument, set through instance, picks the starting page and arrow.
 * A page listener then keeps the arrows and tab selection in step with the shown page. f1 and f2
 * are only assigned in iniViews, so ref and refresh throw if called before it.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.starsort

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOActivity
import cc.syrenex.qbg.bossqbg.ui.view.MarketPopWindow
import com.example.kotlin.zsj.kotlindemo.util.addOnPageChangeListener
import kotlinx.android.synthetic.main.fr_good_rate.*

class StartSortParentFragment : MFragment() {

    override val layoutResId = R.layout.fr_good_rate
    lateinit var f1: StartSortFragment
    lateinit var f2: StartSortWaimaiFragment
    override fun iniViews() {
        // The fragment must be built through instance. Without arguments this throws, and the key
        // must match the one written there.
        val isTwo = arguments!!.getBoolean("isTwo", false)
        val frag = ArrayList<Fragment>()
        f1 = StartSortFragment.instance(false)
        f2 = StartSortWaimaiFragment.instance()
        frag.add(f1)
        frag.add(f2)
        viewPager.setScanScroll(false)
        viewPager.adapter = OTwoOActivity.PagerAdapter(frag, childFragmentManager)
        tvTopLeft.setOnClickListener { viewPager.currentItem = 0 }
        tvTopRight.setOnClickListener { viewPager.currentItem = 1 }
        if (isTwo){
            ivArrowRight.visibility=View.VISIBLE
            ivArrowLeft.visibility=View.GONE
        }else{
            ivArrowRight.visibility=View.GONE
            ivArrowLeft.visibility=View.VISIBLE
        }
        viewPager.addOnPageChangeListener { onPageSelected {
            // Page 1 holds f2 and page 0 holds f1, following the order they were added.
            if (it == 1){
                ivArrowRight.visibility=View.VISIBLE
                ivArrowLeft.visibility=View.GONE
                tvTopLeft.isSelected=false
                tvTopRight.isSelected=true
            }else{
                ivArrowRight.visibility=View.GONE
                ivArrowLeft.visibility=View.VISIBLE
                tvTopLeft.isSelected=true
                tvTopRight.isSelected=false
            }
        }
        }
        // The listener is attached first, so moving to page 1 here runs it and selects the right
        // tab.
        if (isTwo) {
            viewPager.currentItem = 1
        }

    }

    override fun listener() {
    }

    companion object {
        fun instance(isTwo: Boolean): StartSortParentFragment {
            val s = StartSortParentFragment()
            val arg = Bundle()
            arg.putBoolean("isTwo", isTwo)
            s.arguments = arg
            return s
        }
    }

    fun ref(mar: MarketPopWindow.Market) {
        f1.ref(mar)
        f2.ref(mar)
    }

    fun refresh(mouth: String) {
        f1.ref(mouth)
        f2.ref(mouth)
    }
}
