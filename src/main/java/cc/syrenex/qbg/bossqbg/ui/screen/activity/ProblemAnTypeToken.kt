/*
 * Supplies Gson the ProducrProblemData type for parsing JSON into it.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ui.screen.index.ProducrProblemData

import com.google.gson.reflect.TypeToken

internal class ProblemAnTypeToken : TypeToken<ProducrProblemData>()
