/*
 * Holds comment-query filters together with session fields (idfv, uid, shop, token) and paging
 * state.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

/**
 * A fresh instance starts at page 1 with sort 0, star "0", haveConent 0 and day "1". uid and shop
 * are nullable, the other strings default to empty, and website starts as an empty mutable list.
 */
data class OTwoOCommentBean(    var endDay:String="",
                                var idfv:String="",
                                var uid:String?="",
                                var shop:String?="",
                                var token:String="",
                                var day:String = "1",//日期
                                var star:String="0",//星级
                                var haveConent:Int=0,
                                var branch:String ="",//门店
                                var website:ArrayList<String> =ArrayList(),  //平台列表
                                var pageNo: Int = 1,    //页数
                                var sort: Int = 0       //排序
                                )
