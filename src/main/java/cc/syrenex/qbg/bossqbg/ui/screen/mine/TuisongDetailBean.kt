/*
 * Combines a tag and three counts kept as strings with two TuisongGood parts (good, bad) and two
 * TuisongBack parts (back, loss).
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mine

data class TuisongDetailBean(
    var tag: String="",
    var weixinCount:String="",
    var otherCount:String="",
    var totalCount:String="",
    var good: TuisongGood = TuisongGood(),
    var bad: TuisongGood = TuisongGood(),
    var back: TuisongBack  = TuisongBack(),
    var loss: TuisongBack  = TuisongBack()
)
