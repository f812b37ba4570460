/*
 * Gson-decoded list item; every field has a default, isCollection 1.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.yuqing

data class Wenzhang(var id: String = "", var title: String = "", var pic: String = "", var date: String = "",var isCollection:Int = 1) {

}
