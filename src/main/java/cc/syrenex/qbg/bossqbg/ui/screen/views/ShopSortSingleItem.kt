/*
 * Both values are plain strings defaulting to empty, not parsed numbers.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

data class ShopSortSingleItem(

        //当前星级
        var star: String = "",

        //名次
        var sort: String = ""

)
