/*
 * Groups three ThanBean values, each defaulting to a fresh, non-null instance.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.fragment

data class BadThan(
    var cp: ThanBean=ThanBean(),
    var fw: ThanBean=ThanBean(),
    var hj: ThanBean=ThanBean()
)
