package cc.syrenex.qbg.bossqbg.ui.screen.views

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

//评价请求对象
class CommenReq(
    var source:String = "",
    var endDay:String = "",
    var day:String = "",
    var tag: String = "",
    var type: String = "",
) : BaseReq()
