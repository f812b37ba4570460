/*
 * Holds three ProblemItem values, each defaulting to its own new instance, so the class can be
 * built with no arguments.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

data class ShopProblem(
    var cp: ProblemItem = ProblemItem(),
    var fw: ProblemItem = ProblemItem(),
    var hj: ProblemItem = ProblemItem()
)
