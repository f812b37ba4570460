package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.ui.screen.fumianpingjia.FumianpingjiaActivity
import cc.syrenex.qbg.bossqbg.ui.view.KanBanLoadingView
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.formartThree
import cc.syrenex.qbg.bossqbg.util.toLangShowFormart
import kotlinx.android.synthetic.main.index_question_item.view.*
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.support.v4.startActivity
import org.joda.time.DateTime

class NewIndexFragment : MFragment() {

    private lateinit var questionView: View
    private var chekcQuestPro: KeyWordB? = null
    private lateinit var problemDay: String

    fun loadChupinSuccess(o2oBean: ProducrProblemData?, day: String) {
        // The loading view is dismissed in both the data and the no-data branch.
        questionView.findViewById<KanBanLoadingView>(R.id.loading44).dissMissLoading()
        if (o2oBean != null) { //请求返回的有数据
            questionView.findViewById<TextView>(R.id.tvShizz).visibility = View.VISIBLE
            questionView.findViewById<TextView>(R.id.tvQusstiem).visibility = View.VISIBLE
            questionView.findViewById<TextView>(R.id.tvChupinNum).text = o2oBean.cpCount
            questionView.findViewById<TextView>(R.id.tvFuwuNum).text = o2oBean.fwCount
            questionView.findViewById<TextView>(R.id.tvhunajingNum).text = o2oBean.hjCount

            val showBi: Boolean
            val startDay: String
            // Only "0", "7" and "30" have a comparison label. Any other day, including "1", hides
            // all three rate labels.
            when (day) {
                "0" -> {
                    showBi = true
                    startDay = "较昨天"
                }
                "7" -> {
                    showBi = true
                    startDay = "较上周"
                }
                "30" -> {
                    showBi = true
                    startDay = "较上月"
                }
                else -> {
                    startDay = ""
                    showBi = false
                }
            }
            questionView.findViewById<TextView>(R.id.bi11).visibility = if (showBi) View.VISIBLE else View.GONE
            questionView.findViewById<TextView>(R.id.bi11).text = "$startDay${cheZhengfu(o2oBean.cpCountRate) + "%"}"
            questionView.findViewById<TextView>(R.id.bi12).visibility = if (showBi) View.VISIBLE else View.GONE
            questionView.findViewById<TextView>(R.id.bi12).text = "$startDay${cheZhengfu(o2oBean.fwCountRate) + "%"}"
            questionView.findViewById<TextView>(R.id.bi13).visibility = if (showBi) View.VISIBLE else View.GONE
            questionView.findViewById<TextView>(R.id.bi13).text = "$startDay${cheZhengfu(o2oBean.hjCountRate) + "%"}"
            // Child 0 is kept and every later child is removed. Without this, keyword rows from
            // earlier loads would pile up under the new ones.
            if (questionView.findViewById<LinearLayout>(R.id.llLeft).childCount > 1) {
                //每次移除掉数量等信息以外的所有内容
                questionView.findViewById<LinearLayout>(R.id.llLeft)
                    .removeViews(1, questionView.findViewById<LinearLayout>(R.id.llLeft).childCount - 1)
            }
            if (o2oBean.keywordLs.isNotEmpty()) {
                //如果不为空、就显示、最多5个
                val loop =
                    if (o2oBean.keywordLs.size > 5) 5 else o2oBean.keywordLs.size
                // Shared by every row's click listener from this load, so it always points at the
                // currently highlighted row. Each click resets the previous row before marking the
                // new one.
                var checkTiem: View? = null
                for (i in 0 until loop) {
                    val data = o2oBean.keywordLs[i]
                    val it =
                        View.inflate(mActivity, R.layout.index_question_item, null)
                    // The first keyword is preselected, so the title, highlight and chekcQuestPro
                    // match it before any click.
                    if (i == 0) {
                        //第一个为问题最多的
                        chekcQuestPro = data
                        val content = "${data.keyword}问题较多的门店"
                        val spanber =
                            SpannableString(content)
                        // Only the keyword is coloured. For a keyword of length 2, the span covers
                        // indices 0 to 2 and the fixed suffix keeps the default colour.
                        spanber.setSpan(
                            ForegroundColorSpan(color(R.color.noHuifu)),
                            0, data.keyword.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        questionView.findViewById<TextView>(R.id.tvShizz).text = spanber
                        it.dasdsarl.backgroundResource = R.drawable.bg_red
                        it.tvQuest_tcv.isSelected = true
                        it.ivArrow.visibility = View.VISIBLE
                        it.tvLeftNum.isSelected = true
                        it.tvQuest_tcvNum.isSelected = true
                        it.dasdsarl.isSelected = true
                        checkTiem = it
                    }
                    it.tvLeftNum.text = "${i + 1}."
                    it.tvQuest_tcvNum.text = data.count
                    it.tvQuest_tcv.text = data.keyword
                    questionView.findViewById<LinearLayout>(R.id.llLeft).addView(it)
                    it.setOnClickListener {
                        //替换门店列表
                        val calendar = DateTime.now()
                        var startDay: String
                        var endDay: String
                        // Reads problemDay when the row is clicked, not the day argument. Values
                        // "0" and "1" both give a seven-day span ending today, from today minus 6
                        // to today.
                        when (problemDay) {
                            "0", "1" -> {
                                endDay = calendar.toLangShowFormart()
                                startDay =
                                    calendar.minusDays(6).toLangShowFormart()
                            }
                            "7" -> {
                                // Joda weeks run Monday to Sunday, so this is last week's Sunday,
                                // and the start below is last week's Monday.
                                endDay =
                                    DateTime.now().minusWeeks(1).dayOfWeek()
                                        .withMaximumValue().toLangShowFormart()
                                startDay =
                                    DateTime.now().minusWeeks(1).dayOfWeek()
                                        .withMinimumValue().toLangShowFormart()
                            }
                            else -> {//30
                                val last = DateTime.now().minusMonths(1)
                                endDay =
                                    "${last.toString("yyyy-MM")}-${last.dayOfMonth().maximumValue}"
                                        .formartThree()
                                        .toLangShowFormart()
                                startDay =
                                    "${DateTime.now().minusMonths(1).toString("yyyy-MM")}-01".formartThree()
                                        .toLangShowFormart()
                            }
                        }
                        // Selection is tracked through dasdsarl.isSelected. Tapping an unselected
                        // row moves the highlight and reloads the shop list, while tapping the row
                        // that is already selected opens the detail screen.
                        if (!it.dasdsarl.isSelected) {
                            KeywordShopLs(problemDay, data.keyword)
                            //替换到当前选择的
                            val check = checkTiem
                            if (check != null) {
                                //上次恢复起始点
                                check.tvQuest_tcv.isSelected = false
                                check.tvLeftNum.isSelected = false
                                check.tvQuest_tcvNum.isSelected = false
                                check.dasdsarl.backgroundResource = R.drawable.item_yinying_bg
                                check.ivArrow.visibility = View.INVISIBLE
                                check.dasdsarl.isSelected = false
                            }
                            //修改成选中的
                            it.dasdsarl.isSelected = true
                            it.ivArrow.visibility = View.VISIBLE
                            it.tvLeftNum.isSelected = true
                            it.tvQuest_tcvNum.isSelected = true
                            it.dasdsarl.backgroundResource = R.drawable.bg_red
                            it.tvQuest_tcv.isSelected = true
                            checkTiem = it
                            chekcQuestPro = data
                            val content = "${data.keyword}问题较多的门店"
                            val spanber =
                                SpannableString(content)
                            spanber.setSpan(
                                ForegroundColorSpan(color(R.color.noHuifu)),
                                0, data.keyword.length,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                            questionView.findViewById<TextView>(R.id.tvShizz).text = spanber
                        } else {
                            var level = 0
                            // Tags other than "fw" and "hj" fall back to level 0.
                            when (data.tag) {
                                "fw" -> level = 1
                                "hj" -> level = 2
                            }
                            startActivity<FumianpingjiaActivity>(
                                "keyword" to data.keyword,
                                "d" to level,
                                "day" to startDay,
                                "endDay" to endDay,
                                "singleTitle" to true
                            )
                        }
                    }
                }
            }
            // Runs even when keywordLs is empty.
            iniShops(o2oBean.shopLs)
        } else {
            // With no data, only the error view is shown. The counts and keyword rows from the
            // last successful load stay as they were.
            questionView.findViewById<TextView>(R.id.tvErrorTop44).visibility = View.VISIBLE
        }
    }

}
