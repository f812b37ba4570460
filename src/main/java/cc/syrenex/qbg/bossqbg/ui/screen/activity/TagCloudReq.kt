/*
 * Request carrying a day string, empty by default, plus BaseReq's fields.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

data class TagCloudReq(var day:String="") : BaseReq()
