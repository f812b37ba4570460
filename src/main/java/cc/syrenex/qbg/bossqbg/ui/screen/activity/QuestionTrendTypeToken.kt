/*
 * Supplies Gson the QuestionTrendRespon type for parsing JSON into it.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ui.screen.views.QuestionTrendRespon

import com.google.gson.reflect.TypeToken

internal class QuestionTrendTypeToken : TypeToken<QuestionTrendRespon>()
