/*
 * Holds a list of Sdh items plus a maxScore, which defaults to zero.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.duibi

data class HB(var listData:ArrayList<Sdh> = arrayListOf(), var maxScore:Float = 0f)
