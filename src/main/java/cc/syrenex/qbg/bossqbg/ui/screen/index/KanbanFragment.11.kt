package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.BaseFragment
import cc.syrenex.qbg.bossqbg.ui.screen.kequn.KequnActivity
import cc.syrenex.qbg.bossqbg.ui.screen.starsort.GoodRateStarSortActivity
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import org.jetbrains.anko.support.v4.startActivity
import org.joda.time.DateTime

// Sets up the click handlers, typeface and time-range pickers for the good-rate,
// huitou/liushi and ofen-go panels.
class KanbanFragment : BaseFragment<KanbanContract.View, KanbanContract.Presenter>(), KanbanContract.View {
    /**
     * These must be assigned before the ini* methods run, since every handler looks its views up
     * through them.
     */
    private lateinit var goodRateView: View
    private lateinit var tlView: View
    private lateinit var ofenGoView: View

    lateinit var dateTimeDayGoodRate: DateTime
    lateinit var dateTimeEndDayGoodRate: DateTime

    lateinit var dateTimeHuitouliushi: DateTime
    lateinit var dateTimeEndHuitouliushi: DateTime

    lateinit var ofenGoDay: String

    companion object {
        fun newInstance(): KanbanFragment {
            val fr = KanbanFragment()
            // The arguments bundle is empty; nothing is read from it here.
            val args = Bundle()
            fr.arguments = args
            return fr
        }
    }

    private fun iniGoodRate() {

        goodRateView.findViewById<TextView>(R.id.tvTimeOtwoo2).setOnClickListener {
            // The number passed matches the panel's view id suffix (2, 8 or 9) and is set before
            // the popup is shown.
            timeClick(2)
            getTimePop().show(goodRateView.findViewById<TextView>(R.id.tvTimeOtwoo2))

        }

        goodRateView.findViewById<TextView>(R.id.tvErrorTop2).setOnClickListener {
            val title = goodRateView.findViewById<TextView>(R.id.tvTimeOtwoo2).text
            val endDay: String
            val day: String

            // The picker's label decides the request. Each preset label sends a fixed code in day
            // and an empty endDay. Any other label falls through to the stored custom range, which
            // throws if the lateinit dates were never assigned.
            when {
                title.contains("近7天") -> {
                    endDay = ""
                    day = "1"
                }
                title.contains("上周分析") -> {
                    endDay = ""
                    day = "7"
                }
                title.contains("上月分析") -> {
                    endDay = ""
                    day = "30"
                }
                else -> {
                    endDay = dateTimeEndDayGoodRate.toParamsFormart()
                    day = dateTimeDayGoodRate.toParamsFormart()
                }
            }
            getGoodRateData(day, endDay)

        }


        goodRateView.findViewById<TextView>(R.id.tvGoodRateP).typeface = App.app.tf
        goodRateView.findViewById<TextView>(R.id.tvGoodRatePRight).typeface = App.app.tf
        goodRateView.findViewById<RelativeLayout>(R.id.rlGoodRateL).setOnClickListener {
            // Reads the lateinit range fields, so this tap throws
            // UninitializedPropertyAccessException until both dates are set.
            GoodRateStarSortActivity.actionStart(mActivity, dateTimeDayGoodRate.toParamsFormart(), dateTimeEndDayGoodRate.toParamsFormart())
        }
        goodRateView.findViewById<TextView>(R.id.tvXingji).setOnClickListener {
            // Opens the star sort without a date range, unlike the two neighbouring handlers.
            GoodRateStarSortActivity.actionStart(mActivity)
        }
        goodRateView.findViewById<TextView>(R.id.tvAllGoodRate).setOnClickListener {
            GoodRateStarSortActivity.actionStart(mActivity, dateTimeDayGoodRate.toParamsFormart(), dateTimeEndDayGoodRate.toParamsFormart())
        }

    }

    private fun iniOfenGo() {

        ofenGoView.findViewById<TextView>(R.id.tvTimeOtwoo9).setOnClickListener {
            timeClick(9)
            getTimePop().show(ofenGoView.findViewById<TextView>(R.id.tvTimeOtwoo9))

        }

        ofenGoView.findViewById<TextView>(R.id.tvErrorTop9).setOnClickListener {
            val title = ofenGoView.findViewById<TextView>(R.id.tvTimeOtwoo9).text
            val day: String

            // Any label that matches none of the three presets, including an empty one, sends
            // "12".
            when {
                title.contains("近1月") -> {
                    day = "1"
                }
                title.contains("近3月") -> {
                    day = "3"
                }
                title.contains("近半年") -> {
                    day = "6"
                }
                else -> {
                    day = "12"
                }
            }
            getOfenGo(day)

        }

        ofenGoView.findViewById<TextView>(R.id.tvSellMoreOfengo).setOnClickListener {

            // ofenGoDay is lateinit, so this tap throws if it is tapped before a value is
            // assigned.
            startActivity<KequnActivity>("day" to ofenGoDay)
        }


    }


    private fun iniHuitouliushi() {
        tlView.findViewById<TextView>(R.id.huitouRenNum).typeface = App.app.tf
        tlView.findViewById<TextView>(R.id.huitouGuziNum).typeface = App.app.tf
        tlView.findViewById<TextView>(R.id.liushikeNum).typeface = App.app.tf
        tlView.findViewById<TextView>(R.id.liushikeNumGuziNum).typeface = App.app.tf

        tlView.findViewById<TextView>(R.id.tvTimeOtwoo8).setOnClickListener {
            timeClick(8)
            getTimePop().show(tlView.findViewById<TextView>(R.id.tvTimeOtwoo8))

        }

        tlView.findViewById<TextView>(R.id.tvErrorTop8).setOnClickListener {
            val title = tlView.findViewById<TextView>(R.id.tvTimeOtwoo8).text
            val endDay: String
            val day: String

            // Only one preset exists here; every other label uses the stored custom range.
            if (title.contains("近30天")) {
                endDay = ""
                day = "1"
            } else {
                endDay = dateTimeEndHuitouliushi.toParamsFormart()
                day = dateTimeHuitouliushi.toParamsFormart()
            }
            getHuitoulishiData(day, endDay)

        }

    }

}
