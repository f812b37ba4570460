package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.BaseFragment
import cc.syrenex.qbg.bossqbg.ui.view.KanBanLoadingView
import cc.syrenex.qbg.bossqbg.util.withMyArrow
import javax.inject.Inject

class KanbanFragment : BaseFragment<KanbanContract.View, KanbanContract.Presenter>(), KanbanContract.View {


    override fun layoutId(): Int {
        return R.layout.fragment_kanban
    }

    override fun loadWaimaiSuccess(o2oBean: O2OBean?, day: String) {
        setCommentData(o2oBean, 1, day)
    }


    override fun showO2OLoading() {
        o2oView.findViewById<KanBanLoadingView>(R.id.loading).showLoading()

    }

    override fun loadO2OSuccess(o2oBean: O2OBean?, day: String) {
        setCommentData(o2oBean, 0, day)
    }

    /**
     * Null or empty yields "", a value already starting with "-" is kept as is, and anything else
     * gets "+", so "12.5" shows as "+12.5" and "-3" stays "-3".
     */
    private fun cheZhengfu(str: String?): String {
        if (str == null || str.isEmpty()) {
            return ""
        }
        if (str.startsWith("-")) {
            return str
        }
        return "+$str"
    }

    private fun setCommentData(o2oBean: O2OBean?, pos: Int, day: String) {
        //pos 0:O2O 1:外卖
        var view: View
        // pos 0 fills the O2O panel, and any other value fills the takeaway panel.
        if (pos == 0) {
            view = o2oView
        } else {
            view = waiMaiView
            // The takeaway panel hides this row on every load, whatever the result.
            view.findViewById<RelativeLayout>(R.id.rlBadCommentNew).visibility = View.GONE
        }
        //移除加载loading
        view.findViewById<KanBanLoadingView>(R.id.loading).dissMissLoading()
        // On a null bean only the error text is shown, and the number fields keep whatever they
        // showed before.
        if (o2oBean == null) {
            view.findViewById<TextView>(R.id.tvErrorTop).visibility = View.VISIBLE

        } else {
            // The comparison lines show only for "7" (against last week) and "30" (against last
            // month); "1" and any other day code hide all four.
            when (day) {
                "1" -> {
                    view.findViewById<TextView>(R.id.bi1).visibility = View.GONE
                    view.findViewById<TextView>(R.id.bi2).visibility = View.GONE
                    view.findViewById<TextView>(R.id.bi3).visibility = View.GONE
                    view.findViewById<TextView>(R.id.bi4).visibility = View.GONE
                }

                "7" -> {
                    view.findViewById<TextView>(R.id.bi1).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.bi2).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.bi3).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.bi4).visibility = View.VISIBLE


                    view.findViewById<TextView>(R.id.bi1).text =
                        "较上周${cheZhengfu(o2oBean.addCountRate)}" + "%"
                    view.findViewById<TextView>(R.id.bi2).text =
                        "较上周${cheZhengfu(o2oBean.badCountRate)}" + "%"
                    view.findViewById<TextView>(R.id.bi3).text =
                        "较上周${cheZhengfu(o2oBean.goodCountRate)}" + "%"
                    view.findViewById<TextView>(R.id.bi4).text =
                        "较上周${cheZhengfu(o2oBean.goodRateRate)}" + "%"

                }

                "30" -> {
                    view.findViewById<TextView>(R.id.bi1).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.bi2).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.bi3).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.bi4).visibility = View.VISIBLE

                    view.findViewById<TextView>(R.id.bi1).text =
                        "较上月${cheZhengfu(o2oBean.addCountRate)}" + "%"
                    view.findViewById<TextView>(R.id.bi2).text =
                        "较上月${cheZhengfu(o2oBean.badCountRate)}" + "%"
                    view.findViewById<TextView>(R.id.bi3).text =
                        "较上月${cheZhengfu(o2oBean.goodCountRate)}" + "%"
                    view.findViewById<TextView>(R.id.bi4).text =
                        "较上月${cheZhengfu(o2oBean.goodRateRate)}" + "%"
                }

                else -> {
                    view.findViewById<TextView>(R.id.bi1).visibility = View.GONE
                    view.findViewById<TextView>(R.id.bi2).visibility = View.GONE
                    view.findViewById<TextView>(R.id.bi3).visibility = View.GONE
                    view.findViewById<TextView>(R.id.bi4).visibility = View.GONE
                }
            }



            view.findViewById<TextView>(R.id.tvTime).text = o2oBean.date
            view.findViewById<TextView>(R.id.newCommen).text = o2oBean.addCount
            view.findViewById<TextView>(R.id.lowCommen).text = o2oBean.badCount
            view.findViewById<TextView>(R.id.goodCommen).text = o2oBean.goodCount
            // The rates arrive without a percent sign, so "%" is appended here, giving "95%" from
            // "95".
            view.findViewById<TextView>(R.id.tv_newCommen).text = o2oBean.goodRate + "%"
            view.findViewById<TextView>(R.id.tv_newbadCommen).text =
                o2oBean.middleBadReplyRate + "%"

            view.findViewById<TextView>(R.id.biNew2).text = o2oBean.replyStr


        }
    }

    @Inject
    lateinit var layoutInf: LayoutInflater
    /**
     * Both panels must be assigned before any load or result call, or lateinit access throws.
     */
    private lateinit var o2oView: View
    private lateinit var waiMaiView: View

    override fun getPresenter(): KanbanContract.Presenter {
        return pre
    }

    @Inject
    lateinit var pre: KanBanpresenter


    fun getOtoData(day: String, endDay: String) {

        // The day code picks the header label, and the same code is passed unchanged to the
        // presenter with endDay.
        when (day) {
            "1" -> {
                o2oView.findViewById<TextView>(R.id.tvTimeOtwoo).text = "近7天".withMyArrow()
            }

            "7" -> {
                o2oView.findViewById<TextView>(R.id.tvTimeOtwoo).text = "上周分析".withMyArrow()
            }

            "30" -> {
                o2oView.findViewById<TextView>(R.id.tvTimeOtwoo).text = "上月分析".withMyArrow()
            }
            else -> {
                o2oView.findViewById<TextView>(R.id.tvTimeOtwoo).text = "自选时间".withMyArrow()
            }
        }
        // The error text is hidden before each request, so an earlier failure does not linger, and
        // setCommentData shows it again if the result is null.
        o2oView.findViewById<TextView>(R.id.tvErrorTop).visibility = View.GONE

        pre.geto2o(day, endDay)

    }

    fun getWaimaiData(day: String, endDay: String) {

        when (day) {
            "1" -> {
                waiMaiView.findViewById<TextView>(R.id.tvTimeOtwoo).text = "近7天".withMyArrow()
            }

            "7" -> {
                waiMaiView.findViewById<TextView>(R.id.tvTimeOtwoo).text = "上周分析".withMyArrow()
            }

            "30" -> {
                waiMaiView.findViewById<TextView>(R.id.tvTimeOtwoo).text = "上月分析".withMyArrow()
            }
            else -> {
                waiMaiView.findViewById<TextView>(R.id.tvTimeOtwoo).text = "自选时间".withMyArrow()
            }
        }
        waiMaiView.findViewById<TextView>(R.id.tvErrorTop).visibility = View.GONE
        pre.WaimaiComment(day, endDay)
    }
}
