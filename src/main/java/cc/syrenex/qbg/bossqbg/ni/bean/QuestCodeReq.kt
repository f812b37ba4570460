/*
 * Request holder whose four string fields all default to empty, allowing no-argument construction.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

data class QuestCodeReq(
        var star: String = "",
        var pageNo: String = "",
        var foodName: String = "",
        var keyword: String = ""
) : BaseReq()
