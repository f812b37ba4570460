/*
 * Supplies Gson the ProblemLeida type for parsing JSON into it.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ui.screen.views.ProblemLeida

import com.google.gson.reflect.TypeToken

internal class ProblemLeiDaTypeToken : TypeToken<ProblemLeida>()
