package cc.syrenex.qbg.bossqbg.ui.screen.index

/**
 * Only columnChart lacks a default, so every construction must pass it explicitly, null allowed;
 * counts and rates are kept as strings.
 */
data class O2OBean(
    var date: String = "",
    var startDate: String = "",
    var endDate: String = "",

    var addCount: String = "",//新增客户数
    var addCountRate: String = "",//和昨日比较，并且

    var badCount: String = "",//服务已预约：
    var badCountRate: String = "",//和昨日比较，并且

    var goodCount: String = "",//服务已到店：
    var goodCountRate: String = "",//和昨日比较，并且

    var goodRate: String = "",//订单已完成：
    var goodRateRate: String = "",//和昨日比较，并且

    //拼接
    var replyStr: String = "", //回复好评 ： 评价总数 0条 , 好评率 0% , 回复数 0条 , 回复率 0%
    var middleBadReplyRate: String = "", //回复中差评 ： 回复中差率 0%

    var columnChart: ColumnChart?,
)
