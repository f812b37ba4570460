/*
 * Request bean that adds one month string, empty by default, to BaseReq.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class ShopsReqBeanN(
    var month: String = ""
) : BaseReq()
