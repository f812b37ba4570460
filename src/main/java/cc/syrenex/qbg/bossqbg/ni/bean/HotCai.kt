/*
 * Adds a shop id, empty by default, to BaseReqNoShop's fields.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

class HotCai(
        var shopId: String = ""
): BaseReqNoShop()
