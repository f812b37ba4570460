/*
 * Holds a type code, a message, and the string lists nowList and otherList.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.duibi

data class GetContrastShop(var type: Int = 0,var message: String = "",var nowList: ArrayList<String> = arrayListOf(), var otherList: ArrayList<String> = arrayListOf())
