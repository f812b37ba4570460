/*
 * Repeats BaseReq's fields without inheriting them; as a data class, equality compares all nine.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

data class CommentTrendReq(
  var idfv: String = "",
  var shop: String? = "",
  var uid: String? = "",
  var token: String = "",
  var branch: String = "",
  var content: Int = 0,
  var endDate: String = "",
  var day: String = "",
  var type: String = ""
)
