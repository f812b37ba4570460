/*
 * Request data naming a branch and an email; both default to empty strings.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class ExportCoreCustomerReq(
    var branch: String = "",
    var email: String = "",
) : BaseReq()
