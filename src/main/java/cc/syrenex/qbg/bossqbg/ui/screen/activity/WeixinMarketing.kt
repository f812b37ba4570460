/*
 * Holds a date range and article counts as strings, and every field defaults to an empty string.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

data class WeixinMarketing(
    var date: String = "",
    var startDate: String = "",
    var endDate: String = "",
    var newFoodArticleCount: String = "", // 美食新发布的文章数量
    var totalArticleCount: String = "", // 总文章数量
)
