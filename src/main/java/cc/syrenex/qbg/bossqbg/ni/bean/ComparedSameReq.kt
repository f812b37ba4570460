/*
 * Adds end day, day, branch, tag and type to BaseReq's fields.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

class ComparedSameReq (
    var endDay:String="",
    var day:String="",
    var branch:String="",
    var tag: String="",
    var type: String="",
): BaseReq()
