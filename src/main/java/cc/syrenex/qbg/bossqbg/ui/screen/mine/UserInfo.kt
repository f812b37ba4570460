package cc.syrenex.qbg.bossqbg.ui.screen.mine

import java.util.ArrayList

/**
账号登录的数据类
 */
data class UserInfo(
    val uid: String,
    val nick:String,
    var mobile: String,
    var headimgurl:String,
    val lid: String,
    var shopNameEn:String,
    var shopNameZh:String,
    val position: String,
    val isOpen: String,
    val display: String,
    var logo: String,
    val accountSign: String,
    val showSign: String,
    val realName:String,
    var ticket: String = "",
    val perBrand: ArrayList<String> = arrayListOf()
)
