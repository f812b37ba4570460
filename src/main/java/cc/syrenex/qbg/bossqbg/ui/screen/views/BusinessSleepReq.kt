package cc.syrenex.qbg.bossqbg.ui.screen.views

/**
 * Fields left unset stay empty strings rather than null, so every field is always non-null.
 */
data class BusinessSleepReq(
    var mobile:String = "", //手机号
    var wechat:String = "", //微信号
    var idfv:String = "", //手机idfv
    var version:String = "",//app版本号
    var token:String = "",
    var name:String = "", //商家姓名
    var brand_name:String = "",//品牌名
)
