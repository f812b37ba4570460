/*
 * Extends BaseReq; pageNo here is a String, unlike BaseReqWithPageNo's Int.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

class BrandReq(
  var pageNo: String = "",
  var endDate: String = "",
  var day: String = "",
  var brand: String = ""
) : BaseReq()
