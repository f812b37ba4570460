/*
 * Request data that declares its own shop field on top of BaseReqNoShop.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReqNoShop

data class H5Req(
     var tag: Int = 1,
     var type: Int = 1,
     var id: String = "",
     var shop: String = ""
) : BaseReqNoShop()
