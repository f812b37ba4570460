/*
 * Request extending BaseReqNoShop with a city code, defaulting to "110000", and a list of shop
 * strings.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReqNoShop

import java.util.ArrayList

data class CatMapReqBean(var cityCode: String = "110000", var shop: ArrayList<String> = ArrayList()) : BaseReqNoShop()
