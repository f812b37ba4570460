/*
 * Adds type, brand and an initially empty id list to BaseReq.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

class ImparentMsadg( //{"type":"","brand":"","ids":[]}
        var type: String="",
        var brand: String="",
        var ids: ArrayList<String> = ArrayList()
) : BaseReq()
