/*
 * Holds one page number, starting at 1, in a class extending BaseReq.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

class TongzhiReq( var pageNo: Int = 1) : BaseReq()
