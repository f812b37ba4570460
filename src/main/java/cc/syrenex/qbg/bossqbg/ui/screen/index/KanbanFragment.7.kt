package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.view.View
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.BaseFragment
import cc.syrenex.qbg.bossqbg.util.withMyArrow
import javax.inject.Inject

// Handlers that fill each kanban tab's time-range label and error view, then call the
// matching presenter method.
class KanbanFragment : BaseFragment<KanbanContract.View, KanbanContract.Presenter>(), KanbanContract.View {

    /**
     * Reading any of these views before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ofenGoView: View
    private lateinit var chupinView: View
    private lateinit var shejiaoView: View
    private lateinit var mendianJTView: View
    private lateinit var goodRateView: View
    private lateinit var danpinTijiView: View
    private lateinit var tlView: View


    private var markets: ArrayList<Market>? = null
    @Inject
    lateinit var pre: KanBanpresenter

    override fun injectDependencies() {
        activityComponent.inject(this)
    }

    override val layoutResId: Int get() {
        return R.layout.fr_kanban
    }


    /**
     * Returns the injected pre, so injectDependencies must run first or the lateinit read throws.
     */
    override fun initPresenter(): KanbanContract.Presenter {
        return pre
    }


    fun getGoodRateData(day: String, endDay: String) {

        // day is a range code, not a day count. "1" shows the 7-day label, "7" last week and "30"
        // last month. Any other value, empty included, shows the custom-range label.
        when (day) {
            "1" -> {
                goodRateView.findViewById<TextView>(R.id.tvTimeOtwoo2).text =
                    withMyArrow("近7天")
            }
            "7" -> {
                goodRateView.findViewById<TextView>(R.id.tvTimeOtwoo2).text =
                    withMyArrow("上周分析")
            }
            "30" -> {
                goodRateView.findViewById<TextView>(R.id.tvTimeOtwoo2).text =
                    withMyArrow("上月分析")
            }


        else -> {
            goodRateView.findViewById<TextView>(R.id.tvTimeOtwoo2).text =
                withMyArrow("自选时间")
        }
    }
    // Hides any earlier error before the new request is sent.
    goodRateView.findViewById<TextView>(R.id.tvErrorTop2).visibility = View.GONE
    pre.GoodRate(day, endDay)
}

//获取产品分析数据
fun getChupinData(day: String, endDay: String) {
    chupinView.findViewById<TextView>(R.id.tvErrorTop44).visibility = View.GONE
    // While markets is null or empty, only the market list is requested. The time label stays as
    // it was and ProblemAn is not called, though the error view is already hidden.
    if (markets.isNullOrEmpty()) {
        pre.GetMarketList(1)
    } else {
        when (day) {
            "1" -> {
                chupinView.findViewById<TextView>(R.id.tvTimeOtwoo44).text =
                    withMyArrow("近7天")
            }
            "7" -> {
                chupinView.findViewById<TextView>(R.id.tvTimeOtwoo44).text =
                    withMyArrow("上周分析")
            }
            "30" -> {
                chupinView.findViewById<TextView>(R.id.tvTimeOtwoo44).text =
                    withMyArrow("上月分析")
            }
            else -> {
                chupinView.findViewById<TextView>(R.id.tvTimeOtwoo44).text =
                    withMyArrow("自选时间")
            }
        }
        pre.ProblemAn(day, endDay)
    }

}

//获取所以商品数据数据
fun getDanpintijiData(day: String, endDay: String) {
    when (day) {
        "1" -> {
            danpinTijiView.findViewById<TextView>(R.id.tvTimeOtwoo6).text =
                withMyArrow("近7天")
        }
        "7" -> {
            danpinTijiView.findViewById<TextView>(R.id.tvTimeOtwoo6).text =
                withMyArrow("上周分析")
        }
        "30" -> {
            danpinTijiView.findViewById<TextView>(R.id.tvTimeOtwoo6).text =
                withMyArrow("上月分析")
        }
        else -> {
            danpinTijiView.findViewById<TextView>(R.id.tvTimeOtwoo6).text =
                withMyArrow("自选时间")
        }
    }
    danpinTijiView.findViewById<TextView>(R.id.tvErrorTop6).visibility = View.GONE
    pre.Item(day, endDay)
}

//获取门店结构数据
fun getMendianJTData(day: String) {
    mendianJTView.findViewById<TextView>(R.id.tvErrorTop7).visibility = View.GONE
    // Only "1" gives the one-month label. Every other value, empty included, gets three months. No
    // end day is passed to the presenter.
    when (day) {
        "1" -> {
            mendianJTView.findViewById<TextView>(R.id.tvTimeOtwoo7).text =
                withMyArrow("近1月")
        }
        else -> {
            mendianJTView.findViewById<TextView>(R.id.tvTimeOtwoo7).text =
                withMyArrow("近3月")
        }
    }
    pre.Shop3race(day)
}


//获取社交数据
fun getShejiaoData(day: String, endDay: String) {
    // Unlike the other tabs, only "30" is a preset here, so "1" falls through to the custom-range
    // label.
    when (day) {
        "30" -> {
            shejiaoView.findViewById<TextView>(R.id.tvTimeOtwoo3).text =
                withMyArrow("近30天")
        }
        else -> {
            shejiaoView.findViewById<TextView>(R.id.tvTimeOtwoo3).text =
                withMyArrow("自选时间")
        }
    }

    shejiaoView.findViewById<TextView>(R.id.tvErrorTop3).visibility = View.GONE
    pre.SnsMedia(day, endDay)
}

//获取常购
fun getOfenGo(day: String) {
    // Any value other than "1", "3" or "6", empty included, shows the one-year label.
    when (day) {
        "1" -> {
            ofenGoView.findViewById<TextView>(R.id.tvTimeOtwoo9).text =
                withMyArrow("近1月")
        }
        "3" -> {
            ofenGoView.findViewById<TextView>(R.id.tvTimeOtwoo9).text =
                withMyArrow("近3月")
        }
        "6" -> {
            ofenGoView.findViewById<TextView>(R.id.tvTimeOtwoo9).text =
                withMyArrow("近半年")
        }
        else -> {
            ofenGoView.findViewById<TextView>(R.id.tvTimeOtwoo9).text =
                withMyArrow("近一年")
        }
    }
    ofenGoView.findViewById<TextView>(R.id.tvErrorTop9).visibility = View.GONE
    pre.OftenGo(day)
}

//获取回头率数据数据
fun getHuitoulishiData(day: String, endDay: String) {
    // Only "1" is a preset here, and it is labelled as 30 days.
    when (day) {
        "1" -> {
            tlView.findViewById<TextView>(R.id.tvTimeOtwoo8).text =
                withMyArrow("近30天")
        }

        else -> {
            tlView.findViewById<TextView>(R.id.tvTimeOtwoo8).text =
                withMyArrow("自选时间")
        }
    }
    tlView.findViewById<TextView>(R.id.tvErrorTop8).visibility = View.GONE
    pre.BackLoss(day, endDay)
}

}
