/*
 * Plain chart data with zero and empty-list defaults. Nothing here keeps qian and date the same
 * length.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail

data class QianWeiBo(
    var max: Int = 0,                                               // 箭头上方的距离
    var newAddNum: Int = 0,                                         // 本周新增订单量
    var sort: Int = 0,                                              // 名次
    var qian: ArrayList<Int> = arrayListOf(),                       // 最高点和最低点的差的连续数字
    var date: ArrayList<String> = arrayListOf()                     // 最下面的日期
)
