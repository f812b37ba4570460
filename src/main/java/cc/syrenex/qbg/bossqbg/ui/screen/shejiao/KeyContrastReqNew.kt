/*
 * Request extending BaseReq where every field has a default, so callers set only what they need.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class KeyContrastReqNew(
    var score : String = "",

    var endDay : String = "" , // 截止日期

    var day : String = "" ,

    var keyword : String = "" ,  // 关键词

    var pid : String = "" ,

    var type : Int = 0
) : BaseReq()
