/*
 * Request data pairing a source string with a pid, both empty by default.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class HHReq(
    var source: String = "",
    var pid: String = ""
) : BaseReq()
