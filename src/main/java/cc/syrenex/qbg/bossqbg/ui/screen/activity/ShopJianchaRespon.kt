package cc.syrenex.qbg.bossqbg.ui.screen.activity

/**
 * 门店巡检
 */
data class ShopJianchaRespon(
    val pid: String = "",
    val shopName: String = "",
    val o2oGoodRate: String = "", // 堂食好评率
    val waimaiGoodRate: String = "", // 外卖好评率
    val badCount: String = "", // 堂食不良

    val address: String = "", // 地址
    var c1: Boolean = false,
    var c2: Boolean = false,
    var c3: Boolean = false
)
