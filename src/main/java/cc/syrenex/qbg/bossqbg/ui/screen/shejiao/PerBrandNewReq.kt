/*
 * Carries token, uid, shop and idfv itself, without extending BaseReq like its neighbours.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

data class PerBrandNewReq(
    var token: String = "",
    var uid: String = "",
    var shop: String = "",
    var idfv: String = "",
)
