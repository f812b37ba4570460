package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ni.bean.IndeAdapterBean
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.ui.screen.danpintiji.DanpintijiActivity
import cc.syrenex.qbg.bossqbg.ui.screen.duibi.DuibiActivity
import cc.syrenex.qbg.bossqbg.ui.screen.views.DataViewsActivity
import cc.syrenex.qbg.bossqbg.ui.view.WordCloud
import cc.syrenex.qbg.bossqbg.util.color
import com.github.mikephil.charting.charts.LineChart
import org.jetbrains.anko.support.v4.startActivity

class NewIndexFragment : MFragment() {

    private var lastPos: Int = -1

    private lateinit var questionView: View
    private var problemDay = "1"
    private var problemKeys: ArrayList<ArrayList<String>>? = null
    private var danpinType = "num"

    private lateinit var jingtaiView: View

    override fun listener() {
        // The empty listener makes the view clickable so it consumes taps and stops them reaching
        // the views underneath.
        view!!.findViewById<View>(R.id.viewTouch).setOnClickListener { }
        view!!.findViewById<RecyclerView>(R.id.recy).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val p = view!!.findViewById<RecyclerView>(R.id.recy).layoutManager
                val pos = (p as LinearLayoutManager).findFirstVisibleItemPosition()
                // Show the tab group once the list is scrolled past its first item, hide it at the top
                if (pos > 0) {
                    // Checking visibility and isRunning keeps every scroll callback from
                    // restarting an animation that is already playing or finished.
                    if (view!!.findViewById<RadioGroup>(R.id.rg).visibility != View.VISIBLE && !inAni.isRunning)
                        inAni.start()
                } else {
                    if (view!!.findViewById<RadioGroup>(R.id.rg).visibility == View.VISIBLE && !outAni.isRunning)
                        outAni.start()
                }
            }
        })
        // Each tab marks the first two data items as changed, sets the adapter position, keeps it
        // in lastPos, redraws and scrolls to position 1. data must hold at least two
        // IndeAdapterBean items or the casts throw.
        view!!.findViewById<RadioButton>(R.id.rb1).setOnClickListener {
            (adapter.data[0] as IndeAdapterBean).change = true
            (adapter.data[1] as IndeAdapterBean).change = true
            adapter.setPos(61)
            lastPos = 61
            adapter.notifyDataSetChanged()
            view!!.findViewById<RecyclerView>(R.id.recy).scrollToPosition(1)
        }
        view!!.findViewById<RadioButton>(R.id.rb2).setOnClickListener {
            (adapter.data[0] as IndeAdapterBean).change = true
            (adapter.data[1] as IndeAdapterBean).change = true
            adapter.setPos(62)
            lastPos = 62
            adapter.notifyDataSetChanged()
            view!!.findViewById<RecyclerView>(R.id.recy).scrollToPosition(1)
        }
        view!!.findViewById<RadioButton>(R.id.rb3).setOnClickListener {
            (adapter.data[0] as IndeAdapterBean).change = true
            (adapter.data[1] as IndeAdapterBean).change = true
            adapter.setPos(63)
            lastPos = 63
            adapter.notifyDataSetChanged()
            view!!.findViewById<RecyclerView>(R.id.recy).scrollToPosition(1)
        }
        view!!.findViewById<RadioButton>(R.id.rb4).setOnClickListener {
            (adapter.data[0] as IndeAdapterBean).change = true
            (adapter.data[1] as IndeAdapterBean).change = true
            adapter.setPos(64)
            lastPos = 64
            adapter.notifyDataSetChanged()
            view!!.findViewById<RecyclerView>(R.id.recy).scrollToPosition(1)
        }
        // The ids map to intoQuest indices that do not follow layout order: rlChupin is 0,
        // rlhuanjing is 1 and rlfuwu is 2.
        questionView.findViewById<RelativeLayout>(R.id.rlChupin).setOnClickListener {
            intoQuest(0)
        }
        questionView.findViewById<RelativeLayout>(R.id.rlfuwu).setOnClickListener {
            intoQuest(2)
        }
        questionView.findViewById<RelativeLayout>(R.id.rlhuanjing).setOnClickListener {
            intoQuest(1)
        }
        questionView.findViewById<TextView>(R.id.tvZUotianQuest).setOnClickListener {
            getProblemData("0")
        }
        questionView.findViewById<TextView>(R.id.tvJinqitianQuest).setOnClickListener {
            getProblemData("1")
        }
        questionView.findViewById<TextView>(R.id.tvShangZhouQuest).setOnClickListener {
            getProblemData("7")
        }
        questionView.findViewById<TextView>(R.id.tvShangyueQuest).setOnClickListener {
            getProblemData("30")
        }
        // Retrying reloads with the stored problemDay, which is "1" until something changes it.
        questionView.findViewById<TextView>(R.id.tvErrorTop44).setOnClickListener {
            getProblemData(problemDay)
        }
        questionView.findViewById<WordCloud>(R.id.webYuqingProblem).setOnWordClickListener(object : WordCloud.OnWordClickListener {
            override fun onWordClicked(position: Int, word: WordCloud.Word?) {
            }

            override fun onClick() {
                // The container is cleared before the big cloud is drawn so repeated taps don't
                // stack copies. A null problemKeys draws an empty cloud.
                view!!.findViewById<RelativeLayout>(R.id.rlB).visibility = View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.llCOnteets).removeAllViews()
                showBigWorldCloud(view!!.findViewById<LinearLayout>(R.id.llCOnteets), problemKeys ?: ArrayList())
            }
        })
        // danpinType is set before Item() so the reload uses the chosen statistic, "num" or
        // "rate".
        questionView.findViewById<TextView>(R.id.tvShuliangtongji).setOnClickListener {
            danpinType = "num"
            Item()
        }
        questionView.findViewById<TextView>(R.id.tvZengfutongji).setOnClickListener {
            danpinType = "rate"
            Item()
        }
        questionView.findViewById<TextView>(R.id.tvSeeAllDanpintiji).setOnClickListener {
            startActivity<DanpintijiActivity>()
        }
        questionView.findViewById<RelativeLayout>(R.id.rlZongheData).setOnClickListener {
            DataViewsActivity.actionStart(mActivity, 3)
        }
        // Taps on a chart go to its layout's handler, so both open the same screen.
        questionView.findViewById<LineChart>(R.id.lineChartChupin).setOnClickListener {
            questionView.findViewById<RelativeLayout>(R.id.rlZongheData).performClick()
        }
        questionView.findViewById<RelativeLayout>(R.id.rlfuwuLay).setOnClickListener {
            DataViewsActivity.actionStart(mActivity, 3, "服务问题")
        }
        questionView.findViewById<LineChart>(R.id.lineChartFuwu).setOnClickListener {
            questionView.findViewById<RelativeLayout>(R.id.rlfuwuLay).performClick()
        }
        questionView.findViewById<RelativeLayout>(R.id.rlhuanjingLay).setOnClickListener {
            DataViewsActivity.actionStart(mActivity, 3, "环境问题")
        }
        questionView.findViewById<LineChart>(R.id.lineCharthuanjin).setOnClickListener {
            questionView.findViewById<RelativeLayout>(R.id.rlhuanjingLay).performClick()
        }
        // Retrying Item() keeps the last selected danpinType.
        questionView.findViewById<TextView>(R.id.tvDanpinError).setOnClickListener {
            Item()
        }
        jingtaiView.findViewById<TextView>(R.id.tvMendianError).setOnClickListener {
            getkmCompareData()
        }
        jingtaiView.findViewById<TextView>(R.id.tvSeeAllMendianjingtai).setOnClickListener {
            startActivity<DuibiActivity>()
        }
        questionView.findViewById<ImageView>(R.id.danpingMsg).setOnClickListener {
            // Worked example in the text: 50 mentions against 30 gives an increase of 50 - 30 =
            // 20, and a rise of 20 / 30 ≈ 66.7%.
            msgDialog.setMessage("单品提及举例\n" +
                    "5月份提及菜品A的评论数有50条;\n" +
                    "4月份提及菜品A的评论数有30条;\n" +
                    "则5月,菜品A提及增量为“+20”，增幅为“+66.7%”")
            msgDialog.show()
            // On an AlertDialog, getButton returns the button only after show(), so the colour is
            // set after showing it.
            msgDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color(R.color.noHuifu))
        }
        questionView.findViewById<View>(R.id.topMsgProblem).setOnClickListener {
            IndexMsgCommentDetailActivity.actionStart(mActivity)
        }
        jingtaiView.findViewById<View>(R.id.topMsgjingtai).setOnClickListener {
            IndexMsgCommentDetailActivity.actionStart(mActivity)
        }
        getMsgData()
        view!!.findViewById<SwipeRefreshLayout>(R.id.swf).setOnRefreshListener { refresh() }
    }



    companion object {
        @JvmStatic
        fun newInstance(): NewIndexFragment {
            // An empty Bundle is attached so arguments is never null for this fragment.
            val fr = NewIndexFragment()
            val args = Bundle()
            fr.arguments = args
            return fr
        }


    }


}
