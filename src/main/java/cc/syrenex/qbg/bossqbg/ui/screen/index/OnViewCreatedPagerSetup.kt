/*
 * A function object applied to a page change listener builder that sets a PageSelectedRadio as its
 * page-selected callback.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import com.example.kotlin.zsj.kotlindemo.util.__ViewPager_OnPageChangeListener

class OnViewCreatedPagerSetup(val fragment: KanbanFragment) : (__ViewPager_OnPageChangeListener) -> Unit {

    override fun invoke(pageListener: __ViewPager_OnPageChangeListener) {
        // The callback keeps this setup so it can reach the fragment.
        pageListener.onPageSelected(PageSelectedRadio(this))

    }

}
