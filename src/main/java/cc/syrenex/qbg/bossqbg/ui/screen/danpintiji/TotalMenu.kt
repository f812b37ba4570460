/*
 * Mutable holder of two integer counts, a string count and adapter rows, defaulting empty.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.danpintiji

import cc.syrenex.qbg.bossqbg.ui.screen.fragment.TijiAnalysisFragment

data class TotalMenu(var max: Int = 0, var allNew: Int = 0, var commentCount: String = "", var list: ArrayList<TijiAnalysisFragment.AdapterBean> = ArrayList())
