/*
 * Hosts a two-page pager that holds the index fragment and an AllUtilFragment, with two radio
 * buttons kept in step with the visible page. iniViews builds the pager and the region label, and
 * listener links page changes and button clicks both ways. The region label reads
 * App.app.chooseMarket, and tapping it opens ChooseQuYuActivity; ref re-reads the label and
 * refreshes the index fragment.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.widget.RadioButton
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.ui.screen.starsort.GoodRateStarSortActivity
import cc.syrenex.qbg.bossqbg.ui.view.ViewPagerSlide

import com.example.kotlin.zsj.kotlindemo.util.addOnPageChangeListener

class NewIndexFragmentParent : MFragment() {

    override val layoutResId = R.layout.fr_index_new

    /**
     * Created once, on first access, so ref refreshes the same instance that sits at page 0 of the
     * pager.
     */
    val indexFragment by lazy { NewIndexFragment.newInstance() }


    override fun iniViews() {
        view!!.findViewById<ViewPagerSlide>(R.id.vp_viewpager).setScanScroll(false)
        // Insertion order fixes the page indices: the index fragment is page 0 and AllUtilFragment
        // is page 1, and the radio handlers in listener rely on these positions.
        val d = arrayListOf<MFragment>()
        d.add(indexFragment)
        d.add(AllUtilFragment.newInstance())
        view!!.findViewById<ViewPagerSlide>(R.id.vp_viewpager).adapter =
                GoodRateStarSortActivity.PagerAdapter(d, childFragmentManager)
        // The market name is shown only when a market is set and its id is non-empty; otherwise
        // the label falls back, so a null chooseMarket shows 全部区域.
        val quyu = if (App.app.chooseMarket != null) {
            if (!App.app.chooseMarket!!.marketId.isEmpty()) App.app.chooseMarket?.marketName else "全部区域"
        } else "全部区域"
        view!!.findViewById<TextView>(R.id.tvQuyu).setText(quyu)
        view!!.findViewById<TextView>(R.id.tvQuyu).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Request code 55 tags this launch, so the result can be matched when it returns.
                startActivityForResult(Intent(activity!!, ChooseQuYuActivity::class.java), 55)
            }
        })
    }

    override fun listener() {
        // Both buttons are set by hand on each page change, so only one stays checked: position 0
        // checks rb_self_ban, and any other position checks rb_all_util.
        view!!.findViewById<ViewPagerSlide>(R.id.vp_viewpager).addOnPageChangeListener { onPageSelected { position ->
            if (position == 0) {
                view!!.findViewById<RadioButton>(R.id.rb_self_ban).setChecked(true)
                view!!.findViewById<RadioButton>(R.id.rb_all_util).setChecked(false)
            } else {
                view!!.findViewById<RadioButton>(R.id.rb_self_ban).setChecked(false)
                view!!.findViewById<RadioButton>(R.id.rb_all_util).setChecked(true)
            }
        } }
        view!!.findViewById<RadioButton>(R.id.rb_self_ban).setOnClickListener (object : View.OnClickListener {
            override fun onClick(v: View?) {
                view!!.findViewById<ViewPagerSlide>(R.id.vp_viewpager).setCurrentItem(0)
            }
        })
        view!!.findViewById<RadioButton>(R.id.rb_all_util).setOnClickListener (object : View.OnClickListener {
            override fun onClick(v: View?) {
                view!!.findViewById<ViewPagerSlide>(R.id.vp_viewpager).setCurrentItem(1)
            }
        })
    }

    fun ref(){
        // This uses the same fallback as iniViews, but here the check is for an empty marketName
        // rather than an empty marketId.
        val quyu = if (App.app.chooseMarket != null) {
            if (!App.app.chooseMarket!!.marketName.isEmpty()) App.app.chooseMarket?.marketName else "全部区域"
        } else "全部区域"
        view!!.findViewById<TextView>(R.id.tvQuyu).setText(quyu)
        indexFragment.refresh()
    }

    companion object {

        fun newInstance(): NewIndexFragmentParent {
            val args = Bundle()

            val fragment = NewIndexFragmentParent()
            fragment.arguments = args
            return fragment
        }
    }
}
