/*
 * Request data whose filter fields, even endDay and day, are all strings that default to empty.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class ItemQueTrendReq(
    var branch: String = "",
    var endDay: String = "",
    var day: String = "",
    var keyword: String = "",
    var type: String = "",
) : BaseReq()
