/*
 * One page of ZhunHuitouItem rows plus totalPage, which defaults to zero.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.hexinguke

import java.util.ArrayList

data class Zhunhuitou(
    var list: ArrayList<ZhunHuitouItem> = arrayListOf(),
    var totalPage: Int = 0
)
