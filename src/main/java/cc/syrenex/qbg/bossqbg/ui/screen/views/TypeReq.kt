/*
 * Request carrying one type string; as a plain class it gets no generated equals, hashCode or
 * copy.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq

class TypeReq(var type:String) : BaseReq()
