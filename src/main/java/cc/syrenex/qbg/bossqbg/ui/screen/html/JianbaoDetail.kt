/*
 * Holds one detail record; every parameter has a default, so Kotlin also generates a no-argument
 * constructor.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.html

data class JianbaoDetail(
        var detail: String = "",
        var url: String = "",
        var id: String = "",
        var isCollection: Int = 0,//收藏 1收，0未收
        var link: String = "",
        var type: Int = 0,
        var shortDesc: String = ""
)
