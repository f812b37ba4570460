/*
 * Extends BaseReq with an Int pageNo that defaults to 1.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

class BaseReqWithPageNo(
    var pageNo: Int = 1
) : BaseReq()
