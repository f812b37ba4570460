package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.BaseFragment
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ShejiaoActivity
import cc.syrenex.qbg.bossqbg.util.formartThree
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import org.jetbrains.anko.support.v4.startActivity
import org.joda.time.DateTime

class KanbanFragment : BaseFragment<KanbanContract.View, KanbanContract.Presenter>(), KanbanContract.View {

    private lateinit var shejiaoView: View
    private var dateTimeDay = DateTime.now()
    private var dateTimeEndDay = DateTime.now()
    private var dateTimeDayWaimai = DateTime.now()
    private var dateTimeEndDayWaimai = DateTime.now()
    private var dateTimeDayGoodRate = DateTime.now()
    private var dateTimeEndDayGoodRate = DateTime.now()
    private var dateTimeDayShejiao = DateTime.now()
    private var dateTimeEndDayShejiao = DateTime.now()
    private var dateTimeDayChupin = DateTime.now()
    private var dateTimeEndDayChupin = DateTime.now()
    private var dateTimeDayDanpin = DateTime.now()
    private var dateTimeEndDanpin = DateTime.now()
    private var dateTimeHuitouliushi = DateTime.now()
    private var dateTimeEndHuitouliushi = DateTime.now()
    private var ofenGoDay = "1"

    companion object {
        fun newInstance() = KanbanFragment().apply {
            arguments = Bundle()
        }
    }


    /**
     * 时间点击事件
     */
    private fun timeClick(type: Int) {

        // Each call rebinds the option listeners on the shared timePop, so its buttons always act
        // on the most recent type. Types 3 and 8 share one style; 7 and 9 have their own.
        when (type) {
            3, 8 -> {
                timePop.setShejiaoStyle()
            }
            7 -> timePop.setMendianJTStyle()
            9 -> timePop.setOfenGoStyle()
            else -> timePop.setNormalStyle()
        }
        // The !! throws if the popup has no content view yet, so timePop must be built before any
        // time label is tapped.
        timePop.getContentView()!!.findViewById<TextView>(R.id.tvJinqitian).setOnClickListener {
            when (type) {
                0 -> {
                    val now = DateTime.now()
                    // Start is six days back plus today, which gives seven days: on the 10th this
                    // covers the 4th to the 10th. The request sends the code "1" and an empty end,
                    // not these dates.
                    dateTimeDay = DateTime.now().minusDays(6)
                    dateTimeEndDay = DateTime.now()
                    getOtoData("1", "")
                }
                1 -> {
                    val now = DateTime.now()
                    dateTimeDayWaimai = DateTime.now().minusDays(6)
                    dateTimeEndDayWaimai = DateTime.now()
                    getWaimaiData("1", "")
                }
                2 -> {
                    val now = DateTime.now()
                    dateTimeDayGoodRate = DateTime.now().minusDays(6)
                    dateTimeEndDayGoodRate = DateTime.now()
                    getGoodRateData("1", "")
                }
                3 -> {
                    val now = DateTime.now()
                    // This module uses a 30-day span and sends "30", unlike the six-day window of
                    // the other types.
                    dateTimeDayShejiao = now.minusDays(30)
                    dateTimeEndDayShejiao = DateTime.now()
                    getShejiaoData("30", "")
                }
                4 -> {
                    val now = DateTime.now()
                    dateTimeDayChupin = DateTime.now().minusDays(6)
                    dateTimeEndDayChupin = DateTime.now()
                    getChupinData("1", "")
                }
                6 -> {
                    val now = DateTime.now()
                    dateTimeDayDanpin = DateTime.now().minusDays(6)
                    dateTimeEndDanpin = DateTime.now()
                    getDanpintijiData("1", "")
                }
                7 -> {
                    getMendianJTData("1")
                }
                8 -> {
                    val now = DateTime.now()
                    // Goes back one calendar month, not a fixed day count. On 31 March this lands
                    // on 28 or 29 February.
                    dateTimeHuitouliushi = now.minusMonths(1)
                    dateTimeEndHuitouliushi = now
                    getHuitoulishiData("1", "")
                }
                9 -> {
                    ofenGoDay = "1"
                    getOfenGo(ofenGoDay)
                }
            }
            timePop.dismiss()
        }
        timePop.getContentView()!!.findViewById<TextView>(R.id.tvShangzhou).setOnClickListener {
            // 上周：周一到周日
            val lastWeek = DateTime.now().minusWeeks(1)
            // Types 3, 7, 8 and 9 have no last-week branch here, so this option only closes the
            // popup for them.
            when (type) {
                0 -> {
                    // Joda day 1 is Monday and day 7 is Sunday, so the range runs Monday to
                    // Sunday. Time of day is kept from now.
                    dateTimeDay = lastWeek.withDayOfWeek(1)
                    dateTimeEndDay = lastWeek.withDayOfWeek(7)
                    getOtoData(dateTimeDay.toParamsFormart(), dateTimeEndDay.toParamsFormart())
                }
                1 -> {
                    dateTimeDayWaimai = lastWeek.withDayOfWeek(1)
                    dateTimeEndDayWaimai = lastWeek.withDayOfWeek(7)
                    getWaimaiData(dateTimeDayWaimai.toParamsFormart(), dateTimeEndDayWaimai.toParamsFormart())
                }
                2 -> {
                    dateTimeDayGoodRate = lastWeek.withDayOfWeek(1)
                    dateTimeEndDayGoodRate = lastWeek.withDayOfWeek(7)
                    getGoodRateData(dateTimeDayGoodRate.toParamsFormart(), dateTimeEndDayGoodRate.toParamsFormart())
                }
                4 -> {
                    dateTimeDayChupin = lastWeek.withDayOfWeek(1)
                    dateTimeEndDayChupin = lastWeek.withDayOfWeek(7)
                    getChupinData(dateTimeDayChupin.toParamsFormart(), dateTimeEndDayChupin.toParamsFormart())
                }
                6 -> {
                    dateTimeDayDanpin = lastWeek.withDayOfWeek(1)
                    dateTimeEndDanpin = lastWeek.withDayOfWeek(7)
                    getDanpintijiData(dateTimeDayDanpin.toParamsFormart(), dateTimeEndDanpin.toParamsFormart())
                }
            }
            timePop.dismiss()
        }
        timePop.getContentView()!!.findViewById<TextView>(R.id.tvShangyue).setOnClickListener {
            when (type) {
                0 -> {
                    val now = DateTime.now()
                    // Builds the first of last month as text, e.g. "2024-02-01", and parses it
                    // back through formartThree.
                    dateTimeDay = (DateTime.now().minusMonths(1).toString("yyyy-MM") + "-01").formartThree()
                    val last = DateTime.now().minusMonths(1)
                    // maximumValue gives the real length of last month, e.g. 29 for February in a
                    // leap year. The request still sends the code "30", not these dates.
                    dateTimeEndDay = (last.toString("yyyy-MM") + "-" + last.dayOfMonth().maximumValue).formartThree()

                    getOtoData("30", "")
                }
                1 -> {
                    val now = DateTime.now()
                    dateTimeDayWaimai =
                        (DateTime.now().minusMonths(1).toString("yyyy-MM") + "-01").formartThree()
                    val last = DateTime.now().minusMonths(1)
                    dateTimeEndDayWaimai =
                        (last.toString("yyyy-MM") + "-" + last.dayOfMonth().maximumValue).formartThree()

                    getWaimaiData("30", "")
                }
                2 -> {
                    val now = DateTime.now()
                    dateTimeDayGoodRate =
                        (DateTime.now().minusMonths(1).toString("yyyy-MM") + "-01").formartThree()
                    val last = DateTime.now().minusMonths(1)
                    dateTimeEndDayGoodRate =
                        (last.toString("yyyy-MM") + "-" + last.dayOfMonth().maximumValue).formartThree()
                    getGoodRateData("30", "")
                }
                4 -> {
                    val now = DateTime.now()
                    dateTimeDayChupin =
                        (DateTime.now().minusMonths(1).toString("yyyy-MM") + "-01").formartThree()
                    val last = DateTime.now().minusMonths(1)
                    dateTimeEndDayChupin =
                        (last.toString("yyyy-MM") + "-" + last.dayOfMonth().maximumValue).formartThree()
                    getChupinData("30", "")
                }
                6 -> {
                    val now = DateTime.now()
                    dateTimeDayDanpin =
                        (DateTime.now().minusMonths(1).toString("yyyy-MM") + "-01").formartThree()
                    val last = DateTime.now().minusMonths(1)
                    dateTimeEndDanpin =
                        (last.toString("yyyy-MM") + "-" + last.dayOfMonth().maximumValue).formartThree()
                    getDanpintijiData("30", "")
                }
                9 -> {
                    // For this type, last month maps to the code "6" instead of a date range.
                    ofenGoDay = "6"
                    getOfenGo(ofenGoDay)
                }
            }

            timePop.dismiss()
        }
        // The custom option only closes the popup and leaves every range unchanged.
        timePop.getContentView()!!.findViewById<TextView>(R.id.tvZixuan).setOnClickListener {
            timePop.dismiss()
        }
    }
    /**
     * 初始化社交模块
     */
    private fun iniShejiao() {
        // shejiaoView is lateinit, so this throws if it has not been assigned before this runs.
        shejiaoView.findViewById<TextView>(R.id.tvWeiboNum).typeface = App.app.tf
        shejiaoView.findViewById<TextView>(R.id.tvWeiXInNum).typeface = App.app.tf


        shejiaoView.findViewById<TextView>(R.id.tvErrorTop3).setOnClickListener {
            val endDay: String
            val startDay: String

            // The label text decides the retry mode. With the 30-day preset it resends the "30"
            // code, otherwise it resends the stored explicit dates.
            if (shejiaoView.findViewById<TextView>(R.id.tvTimeOtwoo3).text.contains("近30天")) {
                endDay = ""
                startDay = "30"

            } else {
                endDay = dateTimeEndDayShejiao.toParamsFormart()
                startDay = dateTimeDayShejiao.toParamsFormart()

            }
            getShejiaoData(startDay, endDay)


        }
        shejiaoView.findViewById<TextView>(R.id.tvTimeOtwoo3).setOnClickListener {
            timeClick(3)
            timePop.show(shejiaoView.findViewById<TextView>(R.id.tvTimeOtwoo3))

        }


        shejiaoView.findViewById<RelativeLayout>(R.id.rlLeft3).setOnClickListener {
            // Before the user picks a range, both start and end are the fragment's creation time.
            startActivity<ShejiaoActivity>(
                "startTime" to dateTimeDayShejiao.toParamsFormart(),
                "endTime" to dateTimeEndDayShejiao.toParamsFormart()
            )
        }
        shejiaoView.findViewById<RelativeLayout>(R.id.rlRight3).setOnClickListener {
            // Same range as the left panel; "isTwo" tells ShejiaoActivity it was opened from the
            // right panel.
            startActivity<ShejiaoActivity>(
                "startTime" to dateTimeDayShejiao.toParamsFormart(),
                "endTime" to dateTimeEndDayShejiao.toParamsFormart(), "isTwo" to true
            )
        }
    }

}
