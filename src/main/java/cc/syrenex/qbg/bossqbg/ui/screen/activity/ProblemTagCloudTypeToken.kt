/*
 * Supplies Gson the wordCloud type for parsing JSON into it.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ui.screen.views.wordCloud

import com.google.gson.reflect.TypeToken

internal class ProblemTagCloudTypeToken : TypeToken<wordCloud>()
