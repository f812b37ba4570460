/*
 * Item click handler for the weibo popup: it stores the chosen bean as weiboMouthBean and reruns
 * weiBoCount.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ni.bean.MouthBean

class MouthSelectWeiboCallback(private val parent: MouthLoadCallback):Function1<MouthBean, Unit>{
    override fun invoke(b: MouthBean) {
        parent.fragment.weiboMouthBean = b
        parent.fragment.weiBoCount()
    }

}
