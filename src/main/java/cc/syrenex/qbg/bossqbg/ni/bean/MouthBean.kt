/*
 * Carries a month as a request value and as a display label, and falls back to the first day of
 * the previous month when either is empty.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

import cc.syrenex.qbg.bossqbg.util.formartThree
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import org.joda.time.DateTime

data class MouthBean(var date: String = "", var dateZh: String = ""){
    /**
     * When date is empty, builds "yyyy-MM-01" for the month before now (run in January, that is
     * December of the prior year) and passes it through formartThree and toParamsFormart.
     */
    fun mDate():String{
        return if(date.length == 0){
            val plusMonths = DateTime.now().plusMonths(1)
            val first = (DateTime.now().minusMonths(1).toString("yyyy-MM") + "-") + "01"
            first.formartThree().toParamsFormart()
        }else{
            date
        }
    }

    /**
     * Uses the same fallback as mDate, formatted with "yyyy年MM月" for display; a non-empty dateZh
     * is returned unchanged.
     */
    fun mDateShow():String{
        return if(dateZh.length == 0){
            DateTime.now().plusMonths(1)
            ((DateTime.now().minusMonths(1).toString("yyyy-MM") + "-")+ "01").formartThree().toString("yyyy年MM月")
        }else{
            dateZh
        }
    }
}
