/*
 * Holds one shop's comment figures as mutable strings, each defaulting to empty so it can be built
 * without arguments.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

class CommentSortShopRespon(var pid: String = "",
                            var shopName: String = "",
                            var totalNum: String = "",
                            var totalNumRate: String = "",
                            var goodNum: String = "",
                            var badNum: String = "")
