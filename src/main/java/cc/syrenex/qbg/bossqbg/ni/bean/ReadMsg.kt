/*
 * A plain, non-data class, so equals compares identity; type and id default to empty.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

class ReadMsg(
    var type: String = "",
    var id: String = ""
) : BaseReq()
