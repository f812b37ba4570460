/*
 * Gives Gson the CommentTrend target type for parsing trend JSON.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ui.screen.oto.CommentTrend

import com.google.gson.reflect.TypeToken

class CommentTrendTypeToken {
    class DataParserFactory:TypeToken<CommentTrend>()
}
