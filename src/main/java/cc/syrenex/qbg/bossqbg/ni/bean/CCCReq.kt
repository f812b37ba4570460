/*
 * Extends BaseReq with pageSize, held as a String defaulting to empty.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

class CCCReq(
  var pageSize: String = ""
) : BaseReq()
