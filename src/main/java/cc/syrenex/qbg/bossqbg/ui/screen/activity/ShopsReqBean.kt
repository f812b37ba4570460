/*
 * Request bean that adds a mutable list of shop strings to BaseReqNoShop.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReqNoShop

import java.util.ArrayList

data class ShopsReqBean(
    var shop: ArrayList<String> = arrayListOf()
) : BaseReqNoShop()
