/*
 * Four mutable string fields defaulting empty; a plain class without generated equals.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

class PaoxiShopListSortRespon(
     var  pid:String = "",
     var shopName:String = "",
     var  totalNum:String = "",
     var  totalNumRate:String = "",


)
