/*
 * Adds a brand field to BaseReq; it is not a data class, so no copy() is generated.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

class SSSReq (

    var brand: String = ""

) : BaseReq()
