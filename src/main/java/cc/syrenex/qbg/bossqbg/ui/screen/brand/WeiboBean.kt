/*
 * Holds four post statistics as mutable strings; every field defaults to empty, so no-argument
 * construction works.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.brand

data class WeiboBean(var totalNum: String = "",//微博总量
                     var forwardNum: String = "",//转发总数
                     var commentNum: String = "",//评论总数
                     var goodNum: String = ""//点赞总数
)
