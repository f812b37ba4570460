/*
 * Holds a market's name, id, checked flag, shop names and pids, with empty or false defaults.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import java.util.ArrayList

data class Market(var marketName:String = "",var marketId:String = "",var isCheck:Boolean = false,
var shopName:ArrayList<String> = arrayListOf(),var pids:ArrayList<String> = arrayListOf())
