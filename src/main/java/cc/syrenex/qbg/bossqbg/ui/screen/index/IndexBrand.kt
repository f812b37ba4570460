package cc.syrenex.qbg.bossqbg.ui.screen.index

import cc.syrenex.qbg.bossqbg.ui.screen.yuqing.Weixin

/**
 * 最新品牌信息
 */
data class IndexBrand(
    var status: Int = 0,
    var desc: String = "",
    var listData: ArrayList<Weixin> = ArrayList()
)
