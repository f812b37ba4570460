/*
 * Wraps one perBrand string list, which has no default, so every caller must supply it.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

import java.util.ArrayList

data class PerBrandReq(
    var perBrand: ArrayList<String>
):BaseReq()
