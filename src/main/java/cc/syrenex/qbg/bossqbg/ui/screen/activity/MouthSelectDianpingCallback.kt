/*
 * Item click handler for the dianping popup: it stores the chosen bean as dianpingMouthBean, then
 * reruns dianpingStar and dianpingIndexScore.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ni.bean.MouthBean

class MouthSelectDianpingCallback(private val parent: MouthLoadCallback):Function1<MouthBean, Unit>{

    override fun invoke(b: MouthBean) {
        parent.fragment.dianpingMouthBean = b
        parent.fragment.dianpingStar()
        parent.fragment.dianpingIndexScore()
    }

}
