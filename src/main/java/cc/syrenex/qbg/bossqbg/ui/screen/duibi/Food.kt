/*
 * Pairs a food name with a shop name and a number, kept as strings.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.duibi

data class Food(var foodName: String = "", var shopName: String = "", var number: String = "")
