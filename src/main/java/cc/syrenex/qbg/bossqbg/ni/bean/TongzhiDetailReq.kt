/*
 * Mutable holder, extending BaseReq, for a list of bpids plus time and type strings.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

import java.util.ArrayList

class TongzhiDetailReq(
        var bpids: ArrayList<String> = ArrayList(),
        var time: String = "",
        var type: String = ""


) : BaseReq()
