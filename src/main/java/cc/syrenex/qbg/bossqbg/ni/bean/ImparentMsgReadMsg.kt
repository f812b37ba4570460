package cc.syrenex.qbg.bossqbg.ni.bean

/** {"type":"","pageNo":0}
 * 1 代表预警、2 代表提醒、3公告、4 代表稽查
 * 																					 当传递的page参数为0时为所有消息数量
 * 																					 当type字段不传 或者为0时，代表所有消息
 */
class ImparentMsgReadMsg(var type: String="", var pageNo:Int=0) : BaseReq() {

}
