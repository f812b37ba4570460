/*
 * Holds a start and end date plus three integer counts, each paired with its rate; no field has a
 * default.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

data class ProblemLeida(
    var startDate: String,
    var endDate: String,
    var hjCount: Int,
    var hjCountRate: Int,
    var fwCount: Int,
    var fwCountRate: Int,
    var cpCount: Int,
    var cpCountRate: Int,
)
