/*
 * Holds trend series as parallel lists matched by index to date.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.fragment

import java.util.ArrayList

/**
 * Nothing here keeps the four lists the same length.
 */
data class QuestionTrendRespon(
    var date: ArrayList<String> = ArrayList<String>(), //问题趋势时间
    var cp: ArrayList<Float> = ArrayList<Float>(), //产品问题
    var fw: ArrayList<Float> = ArrayList<Float>(), //服务问题
    var hj: ArrayList<Float> = ArrayList<Float>(),//环境问题
    var max: Int = 0 //y轴最大值
) {
}
