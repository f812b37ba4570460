/*
 * Carries an id and a shop value for a detail request; both default to empty strings.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReqNoShop

data class JianbaoDetailReq(
    var id: String = "",
    var shop:String = ""
) : BaseReqNoShop()
