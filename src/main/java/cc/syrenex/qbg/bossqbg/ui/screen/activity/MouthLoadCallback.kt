/*
 * Response callback that parses the "data" member with the fragment's gson into MouthBean items; a
 * null or empty list leaves the fragment's popups unchanged.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ui.view.MouthListWithNoBgPopwindow
import com.google.gson.JsonObject
import cc.syrenex.qbg.bossqbg.ni.bean.MouthBean

//请求回调
class MouthLoadCallback(val fragment: FoucsBrandFragment, private val type: Int):Function1<JsonObject, Unit>{

    override fun invoke(it: JsonObject) {
        val d: ArrayList<MouthBean>? = fragment.gson.fromJson<ArrayList<MouthBean>>(it.get("data"), MouthListType().type)
        if (d != null && d.size > 0){
            // Type 1 builds a new diangpingMouthPop and any other type builds a new weiboMouthPop.
            // Each popup's item click goes to a select callback that reaches the fragment back
            // through this object.
            if (1 == type){
                fragment.diangpingMouthPop = MouthListWithNoBgPopwindow(fragment.mActivity)
                fragment.diangpingMouthPop?.setData(d)
                fragment.diangpingMouthPop?.itemClick = MouthSelectDianpingCallback(this)
            }else{
                fragment.weiboMouthPop = MouthListWithNoBgPopwindow(fragment.mActivity)
                fragment.weiboMouthPop?.setData(d)
                fragment.weiboMouthPop?.itemClick = MouthSelectWeiboCallback(this)
            }

        }
    }
}
