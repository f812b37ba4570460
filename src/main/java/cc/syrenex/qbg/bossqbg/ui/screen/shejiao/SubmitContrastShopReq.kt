/*
 * Request body naming a branch and a list of shops to compare it with.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class SubmitContrastShopReq(
    var branch:String="",
    var contrashShop:ArrayList<String> =ArrayList<String>()
) : BaseReq()
