/*
 * Pairs an image string with a content URL string as a mutable record.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.fragment

data class ShulffingItem(var image: String = "", var contentUrl: String = "") {
}
