/*
 * Pairs a problem code, defaulting to "1", with a problem name.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

data class ProblemItem(
    var problemCode: String="1",
    var problemName: String=""
)
