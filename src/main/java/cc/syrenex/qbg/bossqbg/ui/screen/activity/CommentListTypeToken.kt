/*
 * Gives Gson the OTOCommentResponseData target type for parsing comment JSON.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTOCommentResponseData

import com.google.gson.reflect.TypeToken

// 评论显示的类型
class CommentListTypeToken {
    class DataParserFactory:TypeToken<OTOCommentResponseData>()
}
