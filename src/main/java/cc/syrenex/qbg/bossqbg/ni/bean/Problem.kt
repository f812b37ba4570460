/*
 * Groups ProblemItem entries under a class code, defaulting to "1", and a class name.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

data class Problem(
    var problemClassCode: String = "1",
    var problemClass: String = "",
    var list: ArrayList<ProblemItem> = arrayListOf()
)
