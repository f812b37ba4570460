/*
 * Holds session fields (uid, idfv, token, shop) plus a mutable list of selected strings.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

class MoudleSelect(var uid: String? = "", var idfv: String = "", var token: String = ""
                   , var selected: ArrayList<String> = ArrayList(),var shop:String="")
