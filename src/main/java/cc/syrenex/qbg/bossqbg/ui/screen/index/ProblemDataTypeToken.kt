/*
 * Gson TypeToken holding the ProducrProblemData type for parsing problem data.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import com.google.gson.reflect.TypeToken

class ProblemDataTypeToken : TypeToken<ProducrProblemData>()
