/*
 * Request body for apiService.weibo, adding paging, sort and filter fields to BaseReq.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class WeiboReq(var endDate: String = "", var pageNo: Int = 1,
                    var sort: String = "", var day: String = "", var conditions: String = ""
                    , var branch: String = "", var type: String = ""): BaseReq()
