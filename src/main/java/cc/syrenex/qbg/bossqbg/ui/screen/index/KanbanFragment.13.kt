package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.view.PagerAdapter
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.BaseFragment
import cc.syrenex.qbg.bossqbg.ui.dialog.TimeDialog
import cc.syrenex.qbg.bossqbg.ui.screen.brand.BrandDetailActivity
import cc.syrenex.qbg.bossqbg.ui.screen.danpintiji.DanpintijiActivity
import cc.syrenex.qbg.bossqbg.ui.screen.duibi.DuibiActivity
import cc.syrenex.qbg.bossqbg.ui.screen.huitouke.HuiTouLiushikeActivity
import cc.syrenex.qbg.bossqbg.ui.screen.kequn.KequnActivity
import cc.syrenex.qbg.bossqbg.ui.screen.mudicomment.MudiCommentActivity
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOActivity
import cc.syrenex.qbg.bossqbg.ui.screen.question.QuestActivity
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ArticleListActivity
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ShejiaoActivity
import cc.syrenex.qbg.bossqbg.ui.screen.starsort.GoodRateStarSortActivity
import cc.syrenex.qbg.bossqbg.ui.view.TimePopupWindow
import cc.syrenex.qbg.bossqbg.util.init
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import java.util.ArrayList
import javax.inject.Inject
import org.jetbrains.anko.support.v4.startActivity
import org.joda.time.DateTime
import unnamed.log

class KanbanFragment :
        BaseFragment<KanbanContract.View, KanbanContract.Presenter>(), KanbanContract.View {

    private lateinit var views: ArrayList<View>

    private fun iniO2OData(c: ColumnChart): BarData {
        val yVals1 = ArrayList<BarEntry>()

        // The date list sets the bar count. A null good or bad list counts as 0. A non-null list
        // shorter than date would throw on get(i).
        for (i in 0 until (c.date?.size ?: 0)) {
            val v1e = c.good?.get(i)?.toFloat() ?: 0.toFloat()
            val v2e = c.bad?.get(i)?.toFloat() ?: 0.toFloat()
            // Stacked bar with good on the bottom and bad on top, so the two colors below are
            // applied in the same order.
            val entrie = BarEntry(i.toFloat(), floatArrayOf(v1e, v2e))
            yVals1.add(entrie)
        }

        val set1: BarDataSet
        set1 = BarDataSet(yVals1, "")
        set1.init()
        set1.setColors(
                resources.getColor(R.color.mainGreen), resources.getColor(R.color.noHuifu)
        )
        val dataSets = ArrayList<IBarDataSet>()
        dataSets.add(set1)

        val data = BarData(dataSets)
        data.setValueTextSize(10f)
        // 25 or more bars use the maximum width. Seven or fewer use a fixed 0.1 width instead of
        // the interpolated one.
        if (yVals1.size >= 25) {
            data.barWidth = Constant.Max_BarChart_W
        } else if (yVals1.size > 7) {
            // Width grows linearly from MIN_BarChart_W at 7 bars to max_BarChart_W at 25 bars. For
            // 16 bars: MIN + (16 - 7) / 18 * (max - MIN), halfway between the two widths.
            data.barWidth =
                    Constant.MIN_BarChart_W + (yVals1.size - 7f) /
                            (25f - 7f) *
                            (Constant.Max_BarChart_W - Constant.MIN_BarChart_W)
        } else {
            data.barWidth = .1f
        }
        return data
    }

    private val lpDelegate = lazy {
        // One-pixel-high, full-width layout params, indented on the left by 55 scaled with
        // App.fitInt.
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
        lp.setMargins(App.fitInt(55f), 0, 0, 0)
        lp
    }

    private val lp: LinearLayout.LayoutParams by lpDelegate

    private fun initAllUtil(view: View) {
        view.findViewById<TextView>(R.id.tvOtwOPingtai).setOnClickListener {
            // Both platform entries pass qijin = true. The delivery entry also sets waimai.
            startActivity<OTwoOActivity>("qijin" to true)
        }
//        外卖平台
        view.findViewById<TextView>(R.id.tvWaimaiPingtai).setOnClickListener {
            startActivity<OTwoOActivity>("qijin" to true, "waimai" to true)
        }
//        门店三公里
        view.findViewById<TextView>(R.id.tvMendianSangongli).setOnClickListener {
            startActivity<DuibiActivity>()
        }
//        客群话像
        view.findViewById<TextView>(R.id.tvKequnhuaxiang).setOnClickListener {
            startActivity<KequnActivity>()
        }
//        产品
        view.findViewById<TextView>(R.id.tvChupin).setOnClickListener {
            // QuestActivity type codes are 0 for product, 1 for environment and 2 for service, so
            // the order differs from the order of these buttons.
            QuestActivity.actionStart(mActivity, 0)
        }
//        服务问题
        view.findViewById<TextView>(R.id.tvFuwuWenti).setOnClickListener {
            QuestActivity.actionStart(mActivity, 2)
        }
//        环境
        view.findViewById<TextView>(R.id.tvHuanjing).setOnClickListener {
            QuestActivity.actionStart(mActivity, 1)
        }
//     团购星级
        view.findViewById<TextView>(R.id.tvTuangouXingji).setOnClickListener {
            GoodRateStarSortActivity.actionStart(mActivity)
        }
//        单品题机
        view.findViewById<TextView>(R.id.tvDanpinTiji).setOnClickListener {
            startActivity<DanpintijiActivity>()
        }
//        微信文章
        view.findViewById<TextView>(R.id.tvWeixinWenzhang).setOnClickListener {
            startActivity<ShejiaoActivity>("isTwo" to true)
        }
//        其他文章
        view.findViewById<TextView>(R.id.tvQitaWenzhang).setOnClickListener {
            startActivity<ArticleListActivity>("title" to "其他网络来源", "tag" to "3")
        }
//        新浪微博
        view.findViewById<TextView>(R.id.tvSinaWeibo).setOnClickListener {
            startActivity<ShejiaoActivity>()
        }
//        门店满意度排行
        view.findViewById<TextView>(R.id.tvHaopinglv).setOnClickListener {
            // Seven-day range ending today: six days back plus the current day.
            val start = DateTime.now().minusDays(6)
            val end = DateTime.now()
            GoodRateStarSortActivity.actionStart(
                mActivity,
                start.toParamsFormart(),
                end.toParamsFormart()
            )
        }
//        目的地评论
        view.findViewById<TextView>(R.id.tvMudiPinglun).setOnClickListener {
            startActivity<MudiCommentActivity>()
        }
//        回头客
        view.findViewById<TextView>(R.id.tvHuitouke).setOnClickListener {
            startActivity<HuiTouLiushikeActivity>()
        }
//        流失恐
        view.findViewById<TextView>(R.id.tvLiushiKe).setOnClickListener {
            startActivity<HuiTouLiushikeActivity>("isTwo" to true)
        }
//        品牌上情
        view.findViewById<TextView>(R.id.tvPinpaishangqing).setOnClickListener {
            startActivity<BrandDetailActivity>()
        }
    }

    /**
     * Only RESULT_OK results are handled. 888 reloads the modules after a save. 55 updates the
     * region label and then reloads.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                888 -> {
                    Toast.makeText(activity, "保存成功，并已刷新", Toast.LENGTH_SHORT).show()
//               刷新
                    pre.GetModule()
                }
                55 -> {
                    // A missing market or an empty market name falls back to the all-regions
                    // label.
                    var n = "全部区域"
                    if (App.app.chooseMarket != null && App.app.chooseMarket!!.marketName.isNotEmpty()) {
                        n = App.app.chooseMarket!!.marketName
                    }
                    // view!! throws if the fragment's view has already been destroyed.
                    view!!.findViewById<TextView>(R.id.tvQuyu).setText(
                        n
                    )
                    pre.GetModule()
                }
            }
        }

        log("requestCode$requestCode----------resultCode=$resultCode")
    }

    @Inject
    lateinit var pre: KanBanpresenter

    companion object {
        fun newInstance(): KanbanFragment {
            val fr = KanbanFragment().apply {
                arguments = Bundle()
            }
            return fr
        }
    }


    private lateinit var llContent: LinearLayout


    private val timeDialogDelegate = lazy {
        // The selection callback is empty, so choosing a time here triggers nothing.
        TimeDialog(mActivity, object : TimePopupWindow.OnTimeSelectListener {
            override fun onTimeSelect(date: DateTime) {
            }
        })
    }

    internal val timeDialog: TimeDialog
            by timeDialogDelegate

    class OptOne(
            val OP_ITEM: Pair<String, String?>,
            val OP_SELECT: ((String, LinearLayout) -> Unit),
            val OP_ITEMS: Map<String, String>?,
            val OP_RESULT: (() -> Unit)
    )


    private val timePopDelegate = lazy {
        TimePopupWindow(mActivity)
    }

    internal val timePop: TimePopupWindow
            by timePopDelegate

    var qu_id: String? = null
    var sx_id: String? = null
    var sx_name = ""

    class KanBanPagerAdapter : PagerAdapter {
        private val views: ArrayList<View>
        // 重要！构造函数传递进来一个View的集合
        constructor( views:ArrayList<View>) {
            this.views = views
        }
        /**
         * instantiateItem returns the page view itself, so the key object and the view must be the
         * same instance.
         */
        override fun isViewFromObject(view: View?, `object`: Any?): Boolean {
            return view == `object`
        }
        override fun getCount(): Int {
            return views.size
        }
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(views.get(position))
            return views.get(position)
        }
    }

    /**
     * Clears the content, resets the region label, shows the refresh spinner and then reloads.
     * views must already hold at least one page.
     */
    fun ref() {
        llContent.removeAllViews()
        var n = "全部区域"
        if (App.app.chooseMarket != null && App.app.chooseMarket!!.marketName.isNotEmpty()) {
            n = App.app.chooseMarket!!.marketName
        }
        view!!.findViewById<TextView>(R.id.tvQuyu).setText(
            n
        )

        var swf =
                views[0].findViewById<SwipeRefreshLayout>(R.id.swf)
        // Posted so the spinner is set after the layout has been laid out. Setting isRefreshing
        // earlier may not show it.
        swf.post(Runnable {
            views[0].findViewById<SwipeRefreshLayout>(R.id.swf)
                    .apply {
                this.isRefreshing = true
            }
        })



        pre.GetMarketList(0)
//        两秒后再刷一次
        Handler().postDelayed({
            pre.YesterdayFu()
        }, 2000)
    }


}
