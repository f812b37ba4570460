/*
 * Paging starts at 1, and this class declares its own shop string while extending BaseReqNoShop.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReqNoShop

data class TotalNews(
    var pageNo:Int = 1,// 设置默认是他，但是要根据传参而改变
    var shop: String = ""
):BaseReqNoShop()
