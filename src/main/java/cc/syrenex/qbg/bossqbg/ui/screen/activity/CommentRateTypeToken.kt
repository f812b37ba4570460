/*
 * Gives Gson the CommentRateResBean target type. The nested subclass fixes the type argument.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ui.screen.fragment.CommentRateResBean

import com.google.gson.reflect.TypeToken

// 评论率显示的类型
class CommentRateTypeToken {
    class CommentRateTypeTokenFactory:TypeToken<CommentRateResBean>()
}
