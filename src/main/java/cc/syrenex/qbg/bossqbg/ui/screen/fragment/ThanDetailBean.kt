/*
 * Holds a type, keyword and count, with count stored as a Float.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.fragment

data class ThanDetailBean(var type: String = "", var keyword: String = "", var count: Float = 0f) {
}
