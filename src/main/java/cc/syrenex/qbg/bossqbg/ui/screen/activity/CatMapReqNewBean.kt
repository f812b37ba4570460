/*
 * Request bean that adds one city code, with a default value, to the fields of BaseReq.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class CatMapReqNewBean(
    var cityCode:String="110000"

):BaseReq()
