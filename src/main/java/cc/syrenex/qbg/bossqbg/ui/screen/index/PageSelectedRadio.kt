/*
 * Syncs the radio buttons with the selected pager page: index 0 checks rb_self_ban and every other
 * index checks rb_all_util.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.widget.RadioButton

import cc.syrenex.qbg.bossqbg.R

class PageSelectedRadio(private val setup: OnViewCreatedPagerSetup) : (Int) -> Unit {

    override fun invoke(it: Int) {
        when (it) {
            // view!! throws if the fragment's view is gone when a page is selected.
            0 -> setup.fragment.view!!.findViewById<RadioButton>(R.id.rb_self_ban).isChecked = true
            else -> setup.fragment.view!!.findViewById<RadioButton>(R.id.rb_all_util).isChecked = true
        }
    }

}
