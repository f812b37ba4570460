package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.app.Activity
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.BaseFragment
import cc.syrenex.qbg.bossqbg.ui.screen.brand.BrandDetailActivity
import cc.syrenex.qbg.bossqbg.ui.view.KanBanLoadingView
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.dp
import java.util.ArrayList
import org.jetbrains.anko.support.v4.startActivity

class KanbanFragment : BaseFragment<KanbanContract.View, KanbanContract.Presenter>(), KanbanContract.View {
    override fun loadBrandSuccess(o2oBean: IndexBrand?) {
        brandView.findViewById<TextView>(R.id.tvSellMoreOfengo19).setOnClickListener {
            startActivity<BrandDetailActivity>()
        }

        brandView.findViewById<TextView>(R.id.tvNot).setOnClickListener {
            startActivity<BrandDetailActivity>()
        }

        // Dismissed before branching, so loading ends on every outcome, including a null bean.
        brandView.findViewById<KanBanLoadingView>(R.id.loading19).dissMissLoading()

        if (o2oBean == null) {
            //空数据
            val s = SpannableString("还未设置关注品牌，现在设置")
            // The underline covers the whole prompt, from 0 to its length.
            s.setSpan(UnderlineSpan(), 0, s.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            brandView.findViewById<TextView>(R.id.tvNot).text = s
            brandView.findViewById<TextView>(R.id.tvNot).visibility = View.VISIBLE
            brandView.findViewById<HorizontalScrollView>(R.id.hsvOfengo19).visibility = View.GONE

            (brandView.findViewById<TextView>(R.id.tvSellMoreOfengo19).layoutParams as RelativeLayout.LayoutParams).topMargin = dp(40)
        } else {

            // Only status 2 shows the list. Any other status shows the same prompt as a null bean.
            if (o2oBean.status == 2) {
                // Cleared first so a reload replaces the items instead of appending to them.
                brandView.findViewById<LinearLayout>(R.id.llOfenGoContent19).removeAllViews()
                brandView.findViewById<TextView>(R.id.tvNot).visibility = View.GONE
                brandView.findViewById<HorizontalScrollView>(R.id.hsvOfengo19).visibility = View.VISIBLE

                o2oBean.listData.forEach {
                    val oftenGo = View.inflate(getMActivity(), R.layout.index_brand_item, null)
                    oftenGo.findViewById<TextView>(R.id.tvMyTitleDesc).text = it.title
                    oftenGo.findViewById<TextView>(R.id.tvTimesad).text = it.date
                    oftenGo.findViewById<TextView>(R.id.tvFrom).text = it.sourceZh
                    oftenGo.findViewById<TextView>(R.id.tvYuedu).text = "${it.readNum}·阅读"
                    oftenGo.findViewById<TextView>(R.id.tvZan).text = "${it.goodNum}·点赞"
                    oftenGo.findViewById<TextView>(R.id.tvFrom).text = it.brandZh
                    GlideUtil.load(getMActivity() as Activity,it.pic,oftenGo.findViewById(R.id.ivImage))
                    brandView.findViewById<LinearLayout>(R.id.llOfenGoContent19).addView(oftenGo)
                    oftenGo.setOnClickListener(BrandItemClickListener(it,this))
                }
            } else {
                val s = SpannableString("还未设置关注品牌，现在设置")
                s.setSpan(UnderlineSpan(), 0, s.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                brandView.findViewById<TextView>(R.id.tvNot).text = s
                brandView.findViewById<TextView>(R.id.tvNot).visibility = View.VISIBLE
                brandView.findViewById<HorizontalScrollView>(R.id.hsvOfengo19).visibility = View.GONE

                (brandView.findViewById<TextView>(R.id.tvSellMoreOfengo19).layoutParams as RelativeLayout.LayoutParams).topMargin = dp(40)
            }
        }
    }

    override fun showBrandLoading() {
        brandView.findViewById<KanBanLoadingView>(R.id.loading19).showLoading()
    }

    override fun loadYesterdayFuDataSuccess(o2oBean: YesterdayFuData?) {
        if (o2oBean != null) {
            val kek = o2oBean.desc
            // An empty desc leaves the previous message text and topMsg placement untouched.
            if (kek.isNotEmpty()) {
                val style = SpannableString(kek)
                if (o2oBean.keyword.num.isNotEmpty()) {
                    val start = kek.indexOf(o2oBean.keyword.num)
                    // indexOf gives -1 when the keyword is absent, and only its first occurrence
                    // is coloured. For desc "ab12c" and num "12", start is 2 and the span covers 2
                    // until 4.
                    if (start > -1) {
                        style.setSpan(ForegroundColorSpan((getMActivity() as Activity).color(R.color.noHuifu)), start, start + o2oBean.keyword.num.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                }

                if (o2oBean.keyword.tag.isNotEmpty()) {
                    val start = kek.indexOf(o2oBean.keyword.tag)
                    if (start > -1) {
                        style.setSpan(ForegroundColorSpan((getMActivity() as Activity).color(R.color.noHuifu)), start, start + o2oBean.keyword.tag.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                }

                topMsg.findViewById<TextView>(R.id.tvMsgtext).text = style

                // topMsg goes in at position 0 only if modules are already shown. Otherwise the
                // rebuild in loadMoudleSuccess adds it because its text is now non-empty, so the
                // text must be set before any rebuild.
                if (llContent.childCount > 0) {
                    llContent.addView(topMsg, 0)
                }
            }
        }
    }

    override fun loadMoudleSuccess(o2oBean: Bean?) {
        // Posted to the SwipeRefreshLayout's queue so the spinner stops after pending UI work. It
        // stops even when o2oBean is null.
        views[0].findViewById<SwipeRefreshLayout>(R.id.swf).post {
            views[0].findViewById<SwipeRefreshLayout>(R.id.swf).isRefreshing = false
        }
        if (o2oBean != null) {
            // Both are cleared together so repeated loads never duplicate modules, and mMoudles
            // keeps matching what llContent shows.
            mMoudles.clear()
            llContent.removeAllViews()

            //重置第一个view状态
            if (topMsg.findViewById<TextView>(R.id.tvMsgtext).text.isNotEmpty()) {
                llContent.addView(topMsg)
            }

            o2oBean.selected.forEach {
                // index is the position in selected, not in llContent. If entry 0 has an unknown
                // nameEn, every view that is added gets lp.
                val index = o2oBean.selected.indexOf(it)
                val view = when (it.nameEn) {
                    "newAddComment" ->//新增点评
                        o2oView
                    "item" -> //单点题集
                        danpinTijiView
                    "serviceEnvironment" -> //服务环境
                        chupinView
                    "waimaiComment" -> //外卖评论
                        waiMaiView
                    "snsMedia" -> //舆情社交
                        shejiaoView
                    "brand" -> //品牌关注
                        brandView
                    "oftenGo" -> //常去商圈
                        ofenGoView
                    "backLoss" -> //商圈留失
                        tlView
                    "shop3race" -> //店铺竞对排行
                        mendianJTView
                    "goodRate" ->
                        goodRateView
                    else -> {
                        // An unrecognised nameEn adds no view, fetches no data and is not recorded
                        // in mMoudles.
                        null
                    }
                }
                if (view != null) {
                    if (index == 0) {
                        llContent.addView(view)
                    } else {
                        llContent.addView(view, lp)
                    }

                    mMoudles.add(it.nameEn)
                    getData(it.nameEn)
                }
            }
            // xinzeng is always the last child, after every module.
            llContent.addView(xinzeng, lp)
        }
    }


    /**
     * views[0] must contain the SwipeRefreshLayout R.id.swf.
     */
    private var views: ArrayList<View> = ArrayList()
    private lateinit var llContent: LinearLayout
    private lateinit var topMsg: View
    private lateinit var mendianJTView: View
    private lateinit var ofenGoView: View
    private lateinit var o2oView: View
    private lateinit var danpinTijiView: View
    private lateinit var brandView: View
    private lateinit var shejiaoView: View
    private lateinit var waiMaiView: View
    private lateinit var chupinView: View
    private lateinit var tlView: View
    private lateinit var goodRateView: View
    private lateinit var xinzeng: View
    /**
     * Holds the nameEn of each shown module, in display order.
     */
    private var mMoudles: ArrayList<String> = ArrayList()


    companion object {
        // arguments is set to an empty Bundle.
        fun newInstance(): KanbanFragment {
            val fragment = KanbanFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }


}
