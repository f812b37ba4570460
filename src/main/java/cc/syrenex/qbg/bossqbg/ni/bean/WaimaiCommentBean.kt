/*
 * Data class that carries its own idfv, uid, shop and token instead of extending BaseReq, and gets
 * generated equals, copy and toString.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

import java.util.ArrayList

data class WaimaiCommentBean(
        var endDay:String = "",
        var idfv:String="",
        var uid:String?="",
        var shop:String?="",
        var token:String="",
        var day:String="1",
        var type:String = "0",
        var haveConent:Int = 0,
        var branch:String = "",
        var waimai:ArrayList<String> = arrayListOf(),
        var pageNo:Int = 1,
        var sort:Int = 0
)
