/*
 * Groups one brand with its shop count, held as text, and a CatMapAddress list that starts empty.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

data class CatMapRespon (

    //品牌code
    var brandCode:String="",

    //品牌名称
    var brandName:String="",

    //门店数量
    var shopCount:String="",

    //品牌下门店列表
    var listData:ArrayList<CatMapAddress> = ArrayList()

)
