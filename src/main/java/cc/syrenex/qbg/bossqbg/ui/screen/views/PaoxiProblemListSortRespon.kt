/*
 * Two mutable string fields; a plain class, so equality compares identity.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

class PaoxiProblemListSortRespon(
        var problemNameSceond:String = "",
        var count:String = "",
)
