/*
 * Extends BaseReq; stars has no default, so every construction must supply it.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

data class YuqingReq(
    var stars: Int
) : BaseReq()
