/*
 * One loaded page of entries with totalPage, which defaults to zero.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.huitoukelist

data class HuitoukeData(
        val list:ArrayList<HuiToukeItem> = arrayListOf(),
        var totalPage : Int = 0
)
