/*
 * Holds a shop's English and Chinese names, logo and checked flag.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mine

data class Brand(var shopEn: String = "" ,  var shopZh: String = "", var isCheck: Boolean = false,
     var logo: String = ""

)
