/*
 * Holds a mutable snapshot of sex and age figures: a ManWoman split, string key lists with float
 * value lists, string totals, integer counts and a date range.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.kequn

/**
 * Every property has an empty or zero default, so the class can be built with no arguments and its
 * fields filled in afterwards.
 */
data class SexAgePortrait(
    var percentage: ManWoman = ManWoman(),
    var zkeys: ArrayList<String> = arrayListOf(),
    var man: ArrayList<Float> = arrayListOf(),
    var woman: ArrayList<Float> = arrayListOf(),
    var max: String = "",
    var totalCount: String = "",
    var bKeys: ArrayList<String> = arrayListOf(),
    var bCount: ArrayList<Float> = arrayListOf(),
    var manCount: Int = 0,
    var womanCount: Int = 0,
    var startDate: String = "",
    var endDate: String = "",
)
