/*
 * Holds comparison query parameters, where type is an Int defaulting to 0 and the other fields are
 * strings defaulting to empty.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class KeyContrastReq(
    var score: String = "",
    var endDay: String = "",
    var day: String = "",
    var keyword: String = "",
    var type: Int = 0
) : BaseReq()
