package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.BaseFragment
import cc.syrenex.qbg.bossqbg.ui.screen.danpintiji.DanpintijiActivity
import cc.syrenex.qbg.bossqbg.ui.screen.duibi.DuibiActivity
import cc.syrenex.qbg.bossqbg.ui.screen.question.QuestActivity
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import org.jetbrains.anko.support.v4.startActivity
import org.joda.time.DateTime

/**
 * Fragment with three panels (chupinView, danpinTijiView, mendianJTView); each ini* method wires
 * one panel's clicks and reloads.
 */
class KanbanFragment : BaseFragment<KanbanContract.View, KanbanContract.Presenter>(), KanbanContract.View {
    private lateinit var chupinView: View
    private lateinit var danpinTijiView: View
    private lateinit var mendianJTView: View

    /**
     * lateinit: the click handlers read these dates, so tapping before they are assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dateTimeDayChupin: DateTime
    lateinit var dateTimeEndDayChupin: DateTime //  结束日期
    lateinit var dateTimeDayDanpin: DateTime
    lateinit var dateTimeEndDanpin: DateTime //  结束日期

    companion object {
        fun newInstance(): KanbanFragment {

            val fr = KanbanFragment()
            val args1 = Bundle()
            fr.arguments = args1
            return fr
        }
    }

    private fun iniChuPin() {
        chupinView.findViewById<TextView>(R.id.tvTimeOtwoo44).setOnClickListener {
            // Each panel passes its own number here (4, 6, 7, matching its view id suffix), and it
            // is called before the popup shows.
            timeClick(4) // 时间点击
            getTimePop().show(chupinView.findViewById(R.id.tvTimeOtwoo44))
        }
        // 按所选时间段重新加载数据
        chupinView.findViewById<TextView>(R.id.tvErrorTop44).setOnClickListener {
            val tt = chupinView.findViewById<TextView>(R.id.tvTimeOtwoo44).text

            var day: String
            var endDay: String

            // Preset labels send a code in day with an empty endDay; "近7天" sends "1", not "7". Any
            // other label sends the stored custom range.
            if (tt.contains("近7天")) {
                day = "1"
                endDay = ""
            } else if (tt.contains("上周分析")) {
                day = "7"
                endDay = ""
            } else if (tt.contains("上月分析")) {
                day = "30"
                endDay = ""
            } else {
                // Both custom dates must already be set, or this throws.
                endDay = dateTimeEndDayChupin.toParamsFormart()
                day = dateTimeDayChupin.toParamsFormart()
            }
            getChupinData(day, endDay)
        }

        chupinView.findViewById<RelativeLayout>(R.id.rlChupin).setOnClickListener {
            // Codes 0, 2 and 1 pick the target in QuestActivity; the number labels below reuse the
            // same codes, so row and number open the same screen.
            QuestActivity.actionStart(mActivity, 0, null, dateTimeDayChupin.toParamsFormart(), dateTimeEndDayChupin.toParamsFormart())
        }
        chupinView.findViewById<RelativeLayout>(R.id.rlfuwu).setOnClickListener {
            QuestActivity.actionStart(mActivity, 2, null, dateTimeDayChupin.toParamsFormart(), dateTimeEndDayChupin.toParamsFormart())
        }
        chupinView.findViewById<RelativeLayout>(R.id.rlhuanjing).setOnClickListener {
            QuestActivity.actionStart(mActivity, 1, null, dateTimeDayChupin.toParamsFormart(), dateTimeEndDayChupin.toParamsFormart())
        }
        // The three count labels share the app-wide typeface from App.
        val tfTv = chupinView.findViewById<TextView>(R.id.tvChupinNum)
        tfTv.typeface = App.getApp().tf
        val tfTv1 = chupinView.findViewById<TextView>(R.id.tvFuwuNum)
        tfTv1.typeface = App.getApp().tf
        val tfTv2 = chupinView.findViewById<TextView>(R.id.tvhunajingNum)
        tfTv2.typeface = App.getApp().tf
        // Same targets as the rows above, so a tap on the number opens what a tap on its row does.
        chupinView.findViewById<TextView>(R.id.tvChupinNum).setOnClickListener {
            QuestActivity.actionStart(mActivity, 0, null, dateTimeDayChupin.toParamsFormart(), dateTimeEndDayChupin.toParamsFormart())
        }
        chupinView.findViewById<TextView>(R.id.tvFuwuNum).setOnClickListener {
            QuestActivity.actionStart(mActivity, 2, null, dateTimeDayChupin.toParamsFormart(), dateTimeEndDayChupin.toParamsFormart())
        }
        chupinView.findViewById<TextView>(R.id.tvhunajingNum).setOnClickListener {
            QuestActivity.actionStart(mActivity, 1, null, dateTimeDayChupin.toParamsFormart(), dateTimeEndDayChupin.toParamsFormart())
        }
    }

    private fun iniDanpin() {
        danpinTijiView.findViewById<TextView>(R.id.tvTimeOtwoo6).setOnClickListener {
            timeClick(6) // 时间点击
            getTimePop().show(danpinTijiView.findViewById(R.id.tvTimeOtwoo6))
        }
        // 按所选时间段重新加载数据
        danpinTijiView.findViewById<TextView>(R.id.tvErrorTop6).setOnClickListener {
            val tt = danpinTijiView.findViewById<TextView>(R.id.tvTimeOtwoo6).text

            var day: String
            var endDay: String

            if (tt.contains("近7天")) {
                day = "1"
                endDay = ""
            } else if (tt.contains("上周分析")) {
                day = "7"
                endDay = ""
            } else if (tt.contains("上月分析")) {
                day = "30"
                endDay = ""
            } else {
                endDay = dateTimeEndDanpin.toParamsFormart()
                day = dateTimeDayDanpin.toParamsFormart()
            }
            getDanpintijiData(day, endDay)
        }

        danpinTijiView.findViewById<TextView>(R.id.tvSellMoreDanpin).setOnClickListener {
            startActivity<DanpintijiActivity>()
        }
    }

    private fun iniMendianJT() {
        // 按所选时间段重新加载数据
        mendianJTView.findViewById<TextView>(R.id.tvErrorTop7).setOnClickListener {
            val tt = mendianJTView.findViewById<TextView>(R.id.tvTimeOtwoo7).text

            var day: String

            // Only two outcomes: any label without "近1月" sends "3".
            if (tt.contains("近1月")) {
                day = "1"
            } else {
                day = "3"
            }
            getMendianJTData(day)
        }
        mendianJTView.findViewById<TextView>(R.id.tvSellMoreMendian).setOnClickListener {
            startActivity<DuibiActivity>()
        }
        mendianJTView.findViewById<TextView>(R.id.tvTimeOtwoo7).setOnClickListener {
            timeClick(7) // 时间点击
            getTimePop().show(mendianJTView.findViewById(R.id.tvTimeOtwoo7))
        }
    }

}
