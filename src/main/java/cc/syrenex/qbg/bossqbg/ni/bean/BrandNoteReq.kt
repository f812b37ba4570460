/*
 * Standalone request, not a BaseReq subclass, with branNameEn beside uid, idfv and token.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

class BrandNoteReq(
    var uid: String? = "",
    var branNameEn: String? = "",
    var idfv: String = "",
    var token: String = ""
)
