/*
 * Gson TypeToken holding the QuestionTrendRespon type for deserializing.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import cc.syrenex.qbg.bossqbg.ui.screen.views.QuestionTrendRespon

import com.google.gson.reflect.TypeToken

class QuestionTrendTypeToken : TypeToken<QuestionTrendRespon>()
