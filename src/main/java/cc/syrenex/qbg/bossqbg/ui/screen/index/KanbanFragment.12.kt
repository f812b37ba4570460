package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.BaseFragment
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOActivity
import cc.syrenex.qbg.bossqbg.ui.screen.starsort.GoodRateStarSortActivity
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import org.jetbrains.anko.support.v4.startActivity
import org.joda.time.DateTime

/**
 * Board screen with two comment panels: the O2O page and the takeaway page. Each keeps its own
 * start and end dates.
 */
class KanbanFragment : BaseFragment<KanbanContract.View, KanbanContract.Presenter>(), KanbanContract.View {
    /**
     * Both page views must be assigned before initOto runs. Reading a lateinit property before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var o2oView: View
    private lateinit var waiMaiView: View

    companion object {
        /**
         * Attaches an empty Bundle, so arguments is never null.
         */
        fun newInstance(): KanbanFragment {
            val fr = KanbanFragment()
            val args1 = Bundle()
            fr.arguments = args1
            return fr
        }
    }

    // Sets up the comment panel of the O2O page (pos 0) or the takeaway page (other pos)
    private fun initOto(pos: Int) {
        // Only pos 0 selects the O2O page and its dates. Any other value selects the takeaway
        // page.
        val pageView = if (pos == 0) o2oView else waiMaiView
        pageView.findViewById<TextView>(R.id.newCommen).typeface = App.app.tf
        pageView.findViewById<TextView>(R.id.lowCommen).typeface = App.app.tf
        pageView.findViewById<TextView>(R.id.goodCommen).typeface = App.app.tf
        pageView.findViewById<TextView>(R.id.tv_newCommen).typeface = App.app.tf
        pageView.findViewById<TextView>(R.id.tv_newbadCommen).typeface = App.app.tf
        pageView.findViewById<TextView>(R.id.tvTimeOtwoo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                timeClick(pos)
                timePop.show(pageView.findViewById<TextView>(R.id.tvTimeOtwoo))
            }
        })
        pageView.findViewById<TextView>(R.id.tvErrorTop).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                val tt = pageView.findViewById<TextView>(R.id.tvTimeOtwoo).text
                var endDay = ""
                var day = ""
                // The label in tvTimeOtwoo decides the request. A preset label sends a fixed day
                // code ("1", "7" or "30") with an empty endDay. Any other text sends this page's
                // own start and end dates.
                if (tt.contains("近7天")) {
                    endDay = ""
                    day = "1"

                } else if (tt.contains("上周分析")) {
                    endDay = ""
                    day = "7"
                } else if (tt.contains("上月分析")) {
                    endDay = ""
                    day = "30"
                } else {
                    if (pos == 0) {
                        endDay = dateTimeEndDay.toParamsFormart()
                        day = dateTimeDay.toParamsFormart()
                    } else {
                        endDay = dateTimeEndDayWaimai.toParamsFormart()
                        day = dateTimeDayWaimai.toParamsFormart()
                    }

                }
                if (pos == 0) {
                    getOtoData(day, endDay)
                } else {
                    getWaimaiData(day, endDay)
                }
            }
        })
        pageView.findViewById<RelativeLayout>(R.id.rlGoodCommentNew).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                // endDay starts as the O2O end date and is replaced for the takeaway page. isTwo
                // is true only there.
                var endDay: String = dateTimeEndDay.toParamsFormart()
                var day: String
                var isTwo = false
                if (pos == 0) {
                    day = dateTimeDay.toParamsFormart()
                } else {
                    isTwo = true
                    endDay = dateTimeEndDayWaimai.toParamsFormart()
                    day = dateTimeDayWaimai.toParamsFormart()
                }
                GoodRateStarSortActivity.actionStart(mActivity, day, endDay, isTwo)
            }
        })
        pageView.findViewById<RelativeLayout>(R.id.rlNewComment).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                var endDay: String
                var day: String
                if (pos == 0) {
                    endDay = dateTimeEndDay.toParamsFormart()
                    day = dateTimeDay.toParamsFormart()
                } else {
                    endDay = dateTimeEndDayWaimai.toParamsFormart()
                    day = dateTimeDayWaimai.toParamsFormart()
                }

                // Opens the list with this page's date pair and no star filter. The bad and good
                // entries below add "-1" and "1".
                startActivity<OTwoOActivity>("startTime" to day,
                        "endTime" to endDay,
                        "waimai" to (pos == 1))
            }
        })
        pageView.findViewById<RelativeLayout>(R.id.rlBadComment).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                var endDay: String
                var day: String
                if (pos == 0) {
                    endDay = dateTimeEndDay.toParamsFormart()
                    day = dateTimeDay.toParamsFormart()
                } else {
                    endDay = dateTimeEndDayWaimai.toParamsFormart()
                    day = dateTimeDayWaimai.toParamsFormart()
                }

                startActivity<OTwoOActivity>("star" to "-1",
                        "startTime" to day,
                        "endTime" to endDay,
                        "waimai" to (pos == 1))
            }
        })
        pageView.findViewById<RelativeLayout>(R.id.rlGoodComment).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                var endDay: String
                var day: String
                if (pos == 0) {
                    endDay = dateTimeEndDay.toParamsFormart()
                    day = dateTimeDay.toParamsFormart()
                } else {
                    endDay = dateTimeEndDayWaimai.toParamsFormart()
                    day = dateTimeDayWaimai.toParamsFormart()
                }
                startActivity<OTwoOActivity>("star" to "1",
                        "startTime" to day,
                        "endTime" to endDay,
                        "waimai" to (pos == 1))
            }
        })
        pageView.findViewById<RelativeLayout>(R.id.rlBadCommentNew).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
            }
        })
    }

    /**
     * All four dates must be set before any panel click. Each listener reads them on click, and an
     * unset one throws.
     */
    private lateinit var dateTimeDay: DateTime
    private lateinit var dateTimeEndDay: DateTime
    private lateinit var dateTimeDayWaimai: DateTime
    private lateinit var dateTimeEndDayWaimai: DateTime
}
