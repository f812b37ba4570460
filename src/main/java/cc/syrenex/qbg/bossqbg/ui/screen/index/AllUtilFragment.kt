/*
 * Shows a set of tool tiles and opens the matching analysis screen when one is tapped. listener()
 * looks up each TextView by id in the layout given by layoutResId. It then attaches a click
 * handler that starts exactly one activity. Some handlers use Anko's startActivity with intent
 * extras, and others call the target's own start helper. Several targets are shared by more than
 * one tile and are told apart only by extras or an index.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.ui.screen.activity.CommentHuifuActivity
import cc.syrenex.qbg.bossqbg.ui.screen.activity.TongjiProblemActivity
import cc.syrenex.qbg.bossqbg.ui.screen.brand.BrandDetailActivity
import cc.syrenex.qbg.bossqbg.ui.screen.danpintiji.DanpintijiActivity
import cc.syrenex.qbg.bossqbg.ui.screen.duibi.DuibiActivity
import cc.syrenex.qbg.bossqbg.ui.screen.huitouke.HuiTouLiushikeActivity
import cc.syrenex.qbg.bossqbg.ui.screen.kequn.KequnActivity
import cc.syrenex.qbg.bossqbg.ui.screen.mudicomment.MudiCommentActivity
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOActivity
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ArticleListActivity
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ShejiaoActivity
import cc.syrenex.qbg.bossqbg.ui.screen.starsort.GoodRateStarSortActivity
import cc.syrenex.qbg.bossqbg.ui.screen.views.DataViewsActivity
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import org.jetbrains.anko.support.v4.startActivity
import org.joda.time.DateTime

class AllUtilFragment : MFragment() {
    /**
     * The layout that must contain every id looked up in listener(). A missing id would fail when
     * listener() runs.
     */
    override val layoutResId = R.layout.item_all_utils
    override fun iniViews() {

    }

    override fun listener() {
        // This tile and the takeout tile both open OTwoOActivity with qijin set to true. Only the
        // takeout tile adds the waimai extra.
        view.findViewById<TextView>(R.id.tvOtwOPingtai).setOnClickListener { startActivity<OTwoOActivity>("qijin" to true)  }

        // Passes 0 and an empty string to DataViewsActivity's helper. What those arguments select
        // is decided inside that helper.
        view.findViewById<TextView>(R.id.tvShuju).setOnClickListener { DataViewsActivity.actionStart(mActivity as Context,0,"") }// 浏览/转化
        view.findViewById<TextView>(R.id.tvWaimaiPingtai).setOnClickListener { startActivity<OTwoOActivity>("qijin" to true,"waimai" to true) }//外卖平台
        view.findViewById<TextView>(R.id.tvMendianSangongli).setOnClickListener { startActivity<DuibiActivity>() }//门店三公里数据
        view.findViewById<TextView>(R.id.tvKequnhuaxiang).setOnClickListener { startActivity<KequnActivity>() }//客群画像
        // The three problem tiles share TongjiProblemActivity and differ only by the index passed:
        // 0 here, 2 for service and 1 for environment.
        view.findViewById<TextView>(R.id.tvChupin).setOnClickListener { TongjiProblemActivity.start(mActivity as Context, 0) }//出品质量数据
        view.findViewById<TextView>(R.id.tvFuwuWenti).setOnClickListener { TongjiProblemActivity.start(mActivity as Context, 2) }//顾客服务问题
        view.findViewById<TextView>(R.id.tvHuanjing).setOnClickListener { TongjiProblemActivity.start(mActivity as Context, 1) }//门店环境数据
        // Calls the helper with no date range, unlike the good-rate tile below, which passes
        // explicit start and end dates.
        view.findViewById<TextView>(R.id.tvTuangouXingji).setOnClickListener { GoodRateStarSortActivity.actionStart(mActivity as Context) }// 团购星级
        view.findViewById<TextView>(R.id.tvDanpinTiji).setOnClickListener { startActivity<DanpintijiActivity>() }//单品提及
        // ShejiaoActivity also serves the social media tile below, which passes no extras. isTwo
        // is the only difference between the two.
        view.findViewById<TextView>(R.id.tvWeixinWenzhang).setOnClickListener { startActivity<ShejiaoActivity>("isTwo" to true) }//微信文章
        // Both extras are strings, so tag arrives as the text "3", not as an Int.
        view.findViewById<TextView>(R.id.tvQitaWenzhang).setOnClickListener { startActivity<ArticleListActivity>("title" to "其他网络来源", "tag" to "3") }//其他网络
        view.findViewById<TextView>(R.id.tvShangjiahuifu).setOnClickListener { startActivity<CommentHuifuActivity>() }//评论回复
        view.findViewById<TextView>(R.id.tvSinaWeibo).setOnClickListener { startActivity<ShejiaoActivity>() }//社交媒体
        view.findViewById<TextView>(R.id.tvHaopinglv).setOnClickListener { //好评率
            // The range runs from six days before now up to now, which covers seven calendar days
            // inclusive. For example, a tap on the 10th gives a start on the 4th. The two now()
            // calls are made separately, so the end can be slightly later than the start plus six
            // days.
            val day = DateTime.now().minusDays(6)
            val endDay = DateTime.now()
            GoodRateStarSortActivity.actionStart(mActivity as Context, day.toParamsFormart(), endDay.toParamsFormart())
        }
        view.findViewById<TextView>(R.id.tvMudiPinglun).setOnClickListener { startActivity<MudiCommentActivity>() }//目的评论
        view.findViewById<TextView>(R.id.tvHuitouke).setOnClickListener { startActivity<HuiTouLiushikeActivity>() }//回头客
        // Shares HuiTouLiushikeActivity with the returning-customer tile, and isTwo is what tells
        // them apart.
        view.findViewById<TextView>(R.id.tvLiushiKe).setOnClickListener { startActivity<HuiTouLiushikeActivity>("isTwo" to true) }//流失客
        view.findViewById<TextView>(R.id.tvPinpaishangqing).setOnClickListener { startActivity<BrandDetailActivity>() }//品牌商情
    }

    companion object {
        /**
         * Attaches an empty arguments Bundle. Nothing in this class reads from it.
         */
        fun newInstance(): AllUtilFragment {
            val fr = AllUtilFragment()
            val args = Bundle()
            fr.arguments = args
            return fr
        }
    }

}
