/*
 * Supplies OTOCommentResponseData to Gson as a type token for parsing.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTOCommentResponseData

import com.google.gson.reflect.TypeToken

class QuestionCommentTypeToken : TypeToken<OTOCommentResponseData>()
