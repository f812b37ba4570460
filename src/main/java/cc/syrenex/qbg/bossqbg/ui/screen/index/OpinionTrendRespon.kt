/*
 * Holds three mutable float lists for a trend response, each starting empty unless supplied.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import java.util.ArrayList

data class OpinionTrendRespon(var commentLs: ArrayList<Float> = arrayListOf(),
                              var waimaiLs: ArrayList<Float> = arrayListOf(),
                              var weiboLs: ArrayList<Float> = arrayListOf())
