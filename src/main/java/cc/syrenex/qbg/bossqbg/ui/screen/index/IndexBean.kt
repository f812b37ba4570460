/*
 * Holds a review summary: average good-review rate, its same-period-last-year figure, highest
 * platform share in percent, a date range, word-cloud rows and platform entries.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

/**
 * Only the five scalar fields must be passed; the lists start empty, and badReply and totalComment
 * default to fresh instances.
 */
data class IndexBean(
    var goodRate: Float,  //平均好评率
    var goodRateRate: Float, //去年同期
    var platformMax: Int, //占比最高 单位百分比
    var startDate: String,  //开始时间
    var endDate: String,  //结束时间
    val wordCloud: ArrayList<ArrayList<String>> =  ArrayList<ArrayList<String>>(),
    val wordCloudMax: ArrayList<ArrayList<String>> = ArrayList<ArrayList<String>>(),
    val platform: ArrayList<PaltFo> = ArrayList<PaltFo>(),
    val badReply:BadReply = BadReply(), //差评
    val totalComment:PaltFo = PaltFo()
)
