package cc.syrenex.qbg.bossqbg.ui.screen.mine

/**
验证码的数据类
 */
data class VrCode(
    var idfv: String  = "",
    var mobile:String = "",
    var uid: String? = "",
    var type: String = "",
    var token: String = "",
    var ver: String = "",
    var shop: String? = ""
)
