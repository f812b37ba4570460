/*
 * Pairs an Int foucs value with a list of MoreShangqingBeanItem entries, both defaulted.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

data class MoreShangqingBean(
    var foucs: Int = 0, var listData: ArrayList<MoreShangqingBeanItem> = ArrayList()
)
