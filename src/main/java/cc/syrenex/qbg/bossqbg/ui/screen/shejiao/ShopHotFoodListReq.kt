/*
 * Request body carrying a page size, on top of the common BaseReq fields.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class ShopHotFoodListReq(
    var pageSize:String=""
) : BaseReq()
