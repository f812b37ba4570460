package cc.syrenex.qbg.bossqbg.ni.bean

/**
 * All fields are strings defaulting to empty, including time, lat and lng. Unlike the request
 * classes, this one does not extend BaseReq.
 */
class WakeApp(
    var uid: String = "",	//用户id
    var system: String = "",	//系统类型
    var version: String = "",	//版本名称
    var deviceOs: String = "",
    var idfa: String = "",
    var from: String = "",	//	来源
    var time: String = "",
    var deviceType: String = "",	//	手机型号
    var type: String = "",	//	唤醒类型
    var lat: String = "",	//用户位置 纬度
    var token: String = "",
    var deviceToken: String = "",
    var idfv: String = "",
    var lng: String = "" //	用户位置 经度
)
