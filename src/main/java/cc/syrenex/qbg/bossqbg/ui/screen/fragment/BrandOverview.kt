/*
 * Holds one brand's summary; the defaults (empty strings, zero star, fresh nested objects) allow
 * building it with no arguments.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.fragment

data class BrandOverview(
    var brandCode: String="",
    var brandName: String="",
    var logo: String="",
    var star: Float=0f,
    var shopCount: String="",
    var isSign: String="",
    var date: DateData= DateData(),
    var o2oGoodRate: GoodRate= GoodRate(),
    var waimaiGoodRate: GoodRate=GoodRate(),
    var badReplyRate: GoodRate= GoodRate(),
    var commentCount: Count= Count()
)
