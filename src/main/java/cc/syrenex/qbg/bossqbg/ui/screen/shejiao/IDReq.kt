/*
 * Request data pairing an id with a pid, both defaulting to empty strings.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class IDReq(
    var id: String = "",
    var pid: String = ""
) : BaseReq()
