/*
 * Extends BaseReq with one type string that has no default, so every caller must supply it.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class StarReq(
    var type:String
):BaseReq() {
}
