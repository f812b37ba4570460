/*
 * Holds a count, a rate and a float trend series, all defaulting empty.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.brand

data class Trai(var count: String = "",var rate: String = "",var trend:ArrayList<Float> = ArrayList())
