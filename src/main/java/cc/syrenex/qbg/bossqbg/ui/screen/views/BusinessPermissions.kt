/*
 * Holds one permission's English and Chinese names, icon string and an integer permissions value,
 * all defaulting to empty or zero.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

data class BusinessPermissions(
    /*权限英文名称*/
    var iNameEn: String = "",
    /*权限中文名称*/
    var iNameZh:String = "",
    /*权限对应图标*/
    var pic :String = "",
    var permissions:Int = 0
)
