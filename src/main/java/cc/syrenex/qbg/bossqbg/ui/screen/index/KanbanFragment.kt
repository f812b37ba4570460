/*
 * Builds the board tab of the index screen as a two-page ViewPager. The first page is a
 * swipe-to-refresh list of data panels and the second is a grid of shortcut links. At start every
 * panel is inflated once and the presenter is asked for the market list. Once a market is chosen,
 * the module list decides which panels enter the list and in what order, and getData fires each
 * added panel's first request. Each panel has a getXData method that writes its range label, hides
 * its error view and calls the presenter, plus a load...Success callback that hides its loading
 * view and renders the result or shows the error view. The single TimePopupWindow is rebound by
 * timeClick to whichever panel opened it, and the per-panel DateTime pairs it sets are what the
 * detail screens receive.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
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
import cc.syrenex.qbg.bossqbg.ui.screen.fumianpingjia.FumianpingjiaActivity
import cc.syrenex.qbg.bossqbg.ui.screen.huitouke.HuiTouLiushikeActivity
import cc.syrenex.qbg.bossqbg.ui.screen.kequn.KequnActivity
import cc.syrenex.qbg.bossqbg.ui.screen.mudicomment.MudiCommentActivity
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOActivity
import cc.syrenex.qbg.bossqbg.ui.screen.question.QuestActivity
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ArticleListActivity
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ShejiaoActivity
import cc.syrenex.qbg.bossqbg.ui.screen.starsort.GoodRateStarSortActivity
import cc.syrenex.qbg.bossqbg.ui.view.KanBanLoadingView
import cc.syrenex.qbg.bossqbg.ui.view.TimePopupWindow
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.formartThree
import cc.syrenex.qbg.bossqbg.util.init
import cc.syrenex.qbg.bossqbg.util.initColor
import cc.syrenex.qbg.bossqbg.util.lastSmal
import cc.syrenex.qbg.bossqbg.util.toColor
import cc.syrenex.qbg.bossqbg.util.toLangShowFormart
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import cc.syrenex.qbg.bossqbg.util.withMyArrow
import com.example.kotlin.zsj.kotlindemo.util.addOnPageChangeListener
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import java.util.ArrayList
import javax.inject.Inject
import kotlinx.android.synthetic.main.index_huitou_liushi.view.tvName8
import kotlinx.android.synthetic.main.index_question_item.view.*
import kotlinx.android.synthetic.main.kanban_panel_ids.view.*
import kotlinx.android.synthetic.main.item_kan_ban_bottom.view.ivXinzengMoudle
import kotlinx.android.synthetic.main.item_kanban.view.llContent
import kotlinx.android.synthetic.main.item_kanban.view.swf
import kotlinx.android.synthetic.main.kanban_o2o.view.i1
import kotlinx.android.synthetic.main.kanban_o2o.view.i2
import kotlinx.android.synthetic.main.kanban_o2o.view.i3
import kotlinx.android.synthetic.main.kanban_o2o.view.i4
import kotlinx.android.synthetic.main.kanban_o2o.view.tvNameSH
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.startActivityForResult
import org.joda.time.DateTime
import unnamed.log

class KanbanFragment : BaseFragment<KanbanContract.View, KanbanContract.Presenter>(), KanbanContract.View {
    //懒加载时间选择
    internal val timeDialog by lazy {
        // Built on first access with mActivity, so it must not be touched before the fragment has
        // an activity.
        TimeDialog(mActivity)
    }

    /**
     * Start of the O2O panel's range. The default runs from six days ago through now, which is
     * seven calendar days including today and matches the "1" day code labelled 近7天. timeClick
     * overwrites this pair, and the panel's click handlers format it with toParamsFormart for the
     * detail screens they open.
     */
    var dateTimeDay = DateTime.now().minusDays(6)
    var dateTimeEndDay = DateTime.now()

    /**
     * Same seven-day default for the takeaway page. initOto reads this pair whenever its pos is
     * not 0.
     */
    var dateTimeDayWaimai = DateTime.now().minusDays(6)
    var dateTimeEndDayWaimai = DateTime.now()

    /**
     * Good-rate panel range. It starts seven days wide and is read by the retry handler and by the
     * star-sort screens opened from iniGoodRate.
     */
    var dateTimeDayGoodRate = DateTime.now().minusDays(6)
    var dateTimeEndDayGoodRate = DateTime.now()

    /**
     * Social panel default runs from one month ago plus one day through yesterday, so today is
     * left out. The 近30天 popup option replaces it with thirty days back through now.
     */
    var dateTimeDayShejiao = DateTime.now().minusMonths(1).plusDays(1)
    var dateTimeEndDayShejiao = DateTime.now().minusDays(1)

    /**
     * Service panel range. The keyword rows, the shop rows and the QuestActivity links all read
     * this pair when they are clicked, not when the data was loaded.
     */
    var dateTimeDayChupin = DateTime.now().minusDays(6)
    var dateTimeEndDayChupin = DateTime.now()

    /**
     * Single-item panel range. Only the retry handler in iniDanpin sends it to the presenter.
     */
    var dateTimeDayDanpin = DateTime.now().minusDays(6)
    var dateTimeEndDanpin = DateTime.now()

    //回头率留失
    var dateTimeHuitouliushi =DateTime.now().minusMonths(1).plusDays(1)
    /**
     * Pairs with dateTimeHuitouliushi, which starts one month ago plus one day. This end is now,
     * so today is included. The panel's retry and its two detail links send both values formatted.
     */
    var dateTimeEndHuitouliushi = DateTime.now()


    /**
     * Month count of the frequent-go panel, kept as a string and handed to KequnActivity as "day"
     * by the panel's more button. getData and the popup's first option set it to "1", and the 上月
     * option sets it to "6". The error retry in iniOfenGo calls getOfenGo without touching it.
     */
    var ofenGoDay = "1"

    companion object {

        /**
         * 创建实例
         */
        fun newInstance(): KanbanFragment {
            // The arguments Bundle is attached but left empty, because this fragment reads all its
            // state from App.app and the presenter.
            val fr = KanbanFragment()
            val args = Bundle()
            fr.arguments = args
            return fr
        }
    }


    /**
     * Filled in by injectDependencies. getPresenter and initPresenter both hand out this same
     * instance, and every data request in the class goes through it.
     */
    @Inject
    lateinit var pre: KanBanpresenter

    /**
     * Used only for the two ViewPager pages in onViewCreated. The panels are inflated with
     * View.inflate against mActivity instead.
     */
    @Inject
    lateinit var layoutInf: LayoutInflater

    //页面引用
    private lateinit var topMsg: View
    /**
     * Panel views are inflated once in iniViews and reused across reloads. loadMoudleSuccess
     * detaches them with removeAllViews and re-adds the selected ones, so their listeners and last
     * rendered contents survive a refresh.
     */
    private lateinit var o2oView: View
    private lateinit var tlView: View
    /**
     * Inflated from the same layout as o2oView, so the two share ids. iniViews swaps this one's
     * title and icons, and setCommentData tells them apart by pos.
     */
    private lateinit var waiMaiView: View
    private lateinit var goodRateView: View
    private lateinit var shejiaoView: View

    private lateinit var chupinView: View
    private lateinit var danpinTijiView: View

    private lateinit var mendianJTView: View
    private lateinit var brandView: View

    //频次和消费动销
    private lateinit var ofenGoView: View
    /**
     * Footer holding the add-module button. loadMoudleSuccess appends it after the selected panels
     * every time it rebuilds the list.
     */
    private lateinit var xinzeng:View


    /**
     * The vertical list inside page 0 that hosts topMsg, the selected panels and the footer. It is
     * assigned in onViewCreated from views[0], so any callback that reads it must arrive after
     * that.
     */
    private lateinit var llContent: LinearLayout

    /**
     * One LayoutParams object shared by every panel after the first and by the footer: full width,
     * wrapped height and a 10 dp top gap. Editing it changes the spacing of all of them at once.
     */
    private val lp by lazy {
        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply {
                    //设置marginLayoutParams
                    topMargin = dp(10)
                }
    }

    /***
     * 年月日选择器
     */
    internal val timePop: TimePopupWindow by lazy {
        // One popup serves every panel. timeClick replaces its option handlers before each show,
        // so a choice always acts on the panel that opened it most recently.
        TimePopupWindow(mActivity)
    }

    /**
     * 页面引用
     */
    private var views: ArrayList<View> = ArrayList()


    /**
     * Names of the modules currently in llContent, in display order. It is cleared and refilled
     * together with the list in loadMoudleSuccess.
     */
    private var mMoudles: ArrayList<String> = ArrayList()

    /**
     * Last market list delivered by the presenter. getChupinData treats null or empty as not
     * loaded yet and asks for the list again instead of loading.
     */
    private var markets: ArrayList<Market>? = null

    /**
     * Redraws the right-hand shop column of the service panel from the given list; a null list
     * leaves the current rows untouched. The keyword rows in loadChupinSuccess call
     * pre.KeywordShopLs when a different keyword is picked.
     */
    override fun loadCheckShopSuccess(o2oBean: ArrayList<ShopB>?) {
        o2oBean?.apply {
            iniShops(this)
        }
    }

    /**
     * With no markets, only the refresh spinner is stopped and nothing else loads. Otherwise the
     * global chooseMarket falls back to the first market. reqtype then picks the next step: 1
     * resumes the service panel and 0 reloads the module list. Any other value only stores the
     * list.
     */
    override fun loadMarketSuccess(markets: ArrayList<Market>?, reqtype: Int) {
        this.markets = markets
        if (markets == null || markets.isEmpty()) {
            // post queues the change on the view's message loop, so it runs after any pending
            // layout of the SwipeRefreshLayout.
            views[0].findViewById<SwipeRefreshLayout>(R.id.swf).post {
                views[0].findViewById<SwipeRefreshLayout>(R.id.swf).isRefreshing = false
            }
        } else {
            if (App.app.chooseMarket == null) {
                App.app.chooseMarket = markets[0]
            } else {
                // An existing choice with an empty marketId counts as no choice, so it is also
                // replaced by the first market.
                if (App.app.chooseMarket!!.marketId.isEmpty())
                    App.app.chooseMarket = markets[0]
            }
            //有市场的角度
            if (reqtype == 1) {
                // reqtype 1 is sent only by getChupinData when markets were missing, so this
                // reloads the service panel with its default "1" range.
                getChupinData("1", "")
            } else if (reqtype == 0) {
                // reqtype 0 comes from startup, pull-to-refresh and ref, and leads to
                // loadMoudleSuccess rebuilding the list.
                pre.GetModule()
            }
        }
    }

    /**
     * Both the more button and the empty-state prompt open BrandDetailActivity. Only status 2
     * renders article cards. A null bean or any other status shows the underlined prompt, hides
     * the horizontal list and moves the more button 40 dp down.
     */
    override fun loadBrandSuccess(o2oBean: IndexBrand?) {
        brandView.findViewById<TextView>(R.id.tvSellMoreOfengo19).setOnClickListener {
            startActivity<BrandDetailActivity>()
        }

        brandView.findViewById<TextView>(R.id.tvNot).setOnClickListener {
            startActivity<BrandDetailActivity>()
        }

        // The loading view is dismissed before the bean is checked, so it closes on success, on
        // null and on any status. The other load callbacks follow the same pattern.
        brandView.findViewById<KanBanLoadingView>(R.id.loading19).dissMissLoading()

        if (o2oBean == null) {
            //空数据
            val s = SpannableString("还未设置关注品牌，现在设置")
            s.setSpan(UnderlineSpan(), 0, s.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            brandView.findViewById<TextView>(R.id.tvNot).text = s
            brandView.findViewById<TextView>(R.id.tvNot).visibility = View.VISIBLE
            brandView.findViewById<HorizontalScrollView>(R.id.hsvOfengo19).visibility = View.GONE

            (brandView.findViewById<TextView>(R.id.tvSellMoreOfengo19).layoutParams as RelativeLayout.LayoutParams).topMargin = dp(40)
        } else {

            if (o2oBean.status == 2) {
                // Old cards are removed first so a reload does not stack a second set under the
                // first.
                brandView.findViewById<LinearLayout>(R.id.llOfenGoContent19).removeAllViews()
                brandView.findViewById<TextView>(R.id.tvNot).visibility = View.GONE
                brandView.findViewById<HorizontalScrollView>(R.id.hsvOfengo19).visibility = View.VISIBLE

                o2oBean.listData.forEach {
                    val oftenGo = View.inflate(mActivity, R.layout.index_brand_item, null)
                    oftenGo.findViewById<TextView>(R.id.tvMyTitleDesc).text = it.title
                    oftenGo.findViewById<TextView>(R.id.tvTimesad).text = it.date
                    oftenGo.findViewById<TextView>(R.id.tvFrom).text = it.sourceZh
                    oftenGo.findViewById<TextView>(R.id.tvYuedu).text = "${it.readNum}·阅读"
                    oftenGo.findViewById<TextView>(R.id.tvZan).text = "${it.goodNum}·点赞"
                    oftenGo.findViewById<TextView>(R.id.tvFrom).text = it.brandZh
                    GlideUtil.load(mActivity as Activity,it.pic,oftenGo.findViewById(R.id.ivImage))
                    brandView.findViewById<LinearLayout>(R.id.llOfenGoContent19).addView(oftenGo)
                    // The card's click behaviour lives in WeixinClickListener, which receives the
                    // article and this fragment.
                    oftenGo.setOnClickListener(WeixinClickListener(it,this))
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

    /**
     * Builds the message strip from desc and tints the first occurrence of keyword.num and of
     * keyword.tag with noHuifu. For example, num of length 2 found at index 4 colours characters 4
     * and 5. An empty keyword, or one that indexOf does not find, is skipped. An empty desc leaves
     * topMsg as it was.
     */
    override fun loadYesterdayFuDataSuccess(o2oBean: YesterdayFuData?) {
        if (o2oBean != null) {
            val kek = o2oBean.desc
            if (kek.isNotEmpty()) {
                val style = SpannableString(kek)
                if (o2oBean.keyword.num.isNotEmpty()) {
                    val start = kek.indexOf(o2oBean.keyword.num)
                    if (start > -1) {
                        style.setSpan(ForegroundColorSpan((mActivity as Activity).color(R.color.noHuifu)), start, start + o2oBean.keyword.num.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                }

                if (o2oBean.keyword.tag.isNotEmpty()) {
                    val start = kek.indexOf(o2oBean.keyword.tag)
                    if (start > -1) {
                        style.setSpan(ForegroundColorSpan((mActivity as Activity).color(R.color.noHuifu)), start, start + o2oBean.keyword.tag.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                }

                topMsg.findViewById<TextView>(R.id.tvMsgtext).text = style

                // The strip is inserted at the top only when panels are already listed and it is
                // not attached yet. If the modules have not loaded, loadMoudleSuccess adds it
                // later because its text is now non-empty. The parent check keeps a second addView
                // from reaching a view that already has a parent.
                if (llContent.childCount > 0 && topMsg.parent == null) {
                    llContent.addView(topMsg, 0)
                }
            }
        }
    }

    /**
     * Rebuilds the whole list. It stops the spinner, clears mMoudles and llContent, re-adds topMsg
     * when it has text, then maps each selected nameEn to its panel. Unknown names are skipped and
     * trigger no request. Each known panel is added and immediately loaded through getData with
     * its default range, so a rebuild also resets every range label. A null bean stops the spinner
     * but leaves the old list.
     */
    override fun loadMoudleSuccess(o2oBean: Bean?) {
        views[0].findViewById<SwipeRefreshLayout>(R.id.swf).post {
            views[0].findViewById<SwipeRefreshLayout>(R.id.swf).isRefreshing = false
        }
        if (o2oBean != null) {
            mMoudles.clear()
            llContent.removeAllViews()

            //重置第一个view状态
            if (topMsg.findViewById<TextView>(R.id.tvMsgtext).text.isNotEmpty()) {
                llContent.addView(topMsg)
            }

            o2oBean.selected.forEach {
                // indexOf returns the first match, so each nameEn is expected only once. A panel
                // View already in llContent cannot be added a second time.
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
                        null
                    }
                }
                if (view != null) {
                    // Only the first selected panel goes in without the shared 10 dp margin; every
                    // later panel gets lp. If topMsg is present, this first panel sits directly
                    // under it with no gap.
                    if (index == 0) {
                        llContent.addView(view)
                    } else {
                        llContent.addView(view, lp)
                    }

                    mMoudles.add(it.nameEn)
                    getData(it.nameEn)
                }
            }
            // The footer is always last, whatever modules were selected, even when none matched.
            llContent.addView(xinzeng, lp)
        }
    }

    override fun showHuitouliushiLoading() {
        tlView.findViewById<KanBanLoadingView>(R.id.loading8).showLoading()
    }

    /**
     * The two click listeners are attached again on every successful load. They read the range
     * fields at click time, so they follow later range changes. Counts get 人 and amounts get 元
     * appended before lastSmal is applied.
     */
    override fun loadHuitouliushiSuccess(o2oBean: HuitouliushiData?) {
        tlView.findViewById<KanBanLoadingView>(R.id.loading8).dissMissLoading()
        if (o2oBean == null) {
            // Only the error label is shown; figures from an earlier load are not cleared.
            tlView.findViewById<TextView>(R.id.tvErrorTop8).visibility = View.VISIBLE
        } else {
            tlView.findViewById<TextView>(R.id.tvTime8).text = o2oBean.date

            tlView.findViewById<LinearLayout>(R.id.llhuitou).setOnClickListener(object :View.OnClickListener{
                override fun onClick(it: View) {
                    startActivity<HuiTouLiushikeActivity>("day" to dateTimeHuitouliushi.toParamsFormart(),"endDay" to dateTimeEndHuitouliushi.toParamsFormart())
                }
            })

            tlView.findViewById<LinearLayout>(R.id.llliushi).setOnClickListener(object :View.OnClickListener{
                override fun onClick(it: View) {
                    startActivity<HuiTouLiushikeActivity>("day" to dateTimeHuitouliushi.toParamsFormart(),"endDay" to dateTimeEndHuitouliushi.toParamsFormart(),"isTwo" to true)
                }
            })

            tlView.findViewById<TextView>(R.id.huitouRenNum).text = "${o2oBean.back.lossCount}人".lastSmal()
            tlView.findViewById<TextView>(R.id.huitouGuziNum).text = "${o2oBean.back.lossMoney}元".lastSmal()
            tlView.findViewById<TextView>(R.id.liushikeNum).text = "${o2oBean.loss.lossCount}人".lastSmal()
            tlView.findViewById<TextView>(R.id.liushikeNumGuziNum).text = "${o2oBean.loss.lossMoney}元".lastSmal()
        }
    }

    /**
     * Rebuilds the competitor rows. Each row shows the shop name, the own-shop value and the
     * comparison value in App.app.tf, and gets a Shop3raceClickListener bound to that row's item.
     */
    override fun loadMendianJTSuccess(o2oBean: Shop3raceData?) {
        mendianJTView.findViewById<KanBanLoadingView>(R.id.loading7).dissMissLoading()
        if (o2oBean == null) {
            mendianJTView.findViewById<TextView>(R.id.tvErrorTop7).visibility = View.VISIBLE
        } else {
            mendianJTView.findViewById<TextView>(R.id.tvTime7).text = o2oBean.date

            // Clearing first keeps rows from a previous range from piling up under the new ones.
            mendianJTView.findViewById<LinearLayout>(R.id.llMendianjingpinContent).removeAllViews()
            o2oBean.list.forEach {
                val view = View.inflate(mActivity, R.layout.index_mendian_jingtai_item, null)
                view.findViewById<TextView>(R.id.tvJingpinMy).typeface = App.app.tf
                view.findViewById<TextView>(R.id.tvjintaio).typeface = App.app.tf

                mendianJTView.findViewById<LinearLayout>(R.id.llMendianjingpinContent).addView(view)

                view.findViewById<TextView>(R.id.tvCaipinNameJinPing).text = it.shopName
                view.findViewById<TextView>(R.id.tvJingpinMy).text = it.slefShop
                view.findViewById<TextView>(R.id.tvjintaio).text = it.compareShop

                view.setOnClickListener(Shop3raceClickListener(it, this))
            }
        }
    }

    override fun showMendianJTLoading() {
        mendianJTView.findViewById<KanBanLoadingView>(R.id.loading7).showLoading()
    }


    /**
     * tvTime6 shows the response date. Each list entry becomes one row with dishName and itemNum,
     * the count in App.app.tf, and a DanpinItemClickListener holding that entry.
     */
    override fun loadDanpinSuccess(o2oBean: DanpinData?) {
        danpinTijiView.findViewById<KanBanLoadingView>(R.id.loading6).dissMissLoading()
        if (o2oBean == null) {
            danpinTijiView.findViewById<TextView>(R.id.tvErrorTop6).visibility = View.VISIBLE
        } else {
            danpinTijiView.findViewById<LinearLayout>(R.id.llDanpintijiContent).removeAllViews()
            danpinTijiView.findViewById<TextView>(R.id.tvTime6).text = o2oBean.date
            o2oBean.list.forEach {

                val view = View.inflate(mActivity, R.layout.index_danpin_item, null)
                view.findViewById<TextView>(R.id.tvCaipinCount).typeface = App.app.tf

                danpinTijiView.findViewById<LinearLayout>(R.id.llDanpintijiContent).addView(view)

                view.findViewById<TextView>(R.id.tvCaipinName).text = it.dishName
                view.findViewById<TextView>(R.id.tvCaipinCount).text = it.itemNum

                view.setOnClickListener(DanpinItemClickListener(it, this))
            }
        }
    }

    override fun showDanpinLoading() {
        danpinTijiView.findViewById<KanBanLoadingView>(R.id.loading6).showLoading()
    }

    override fun showChupinLoading() {
        chupinView.findViewById<KanBanLoadingView>(R.id.loading44).showLoading()
    }


    /**
     * Each entry becomes a card: its picture is loaded through GlideUtil, then shop, tag and per
     * are joined by two spaces, and peopleNum is followed by 人去过. These cards get no click
     * listener.
     */
    override fun loadOfenGoSuccess(o2oBean: OfenGoData?) {
        ofenGoView.findViewById<KanBanLoadingView>(R.id.loading9).dissMissLoading()
        if (o2oBean == null) {
            ofenGoView.findViewById<TextView>(R.id.tvErrorTop9).visibility = View.VISIBLE
        } else {
            ofenGoView.findViewById<LinearLayout>(R.id.llOfenGoContent).removeAllViews()
            o2oBean.list.forEach {
                val view = View.inflate(mActivity, R.layout.index_offengo_item, null)
                GlideUtil.load(mActivity,it.pic,view.findViewById<ImageView>(R.id.ivPic))
                view.findViewById<TextView>(R.id.tvTitle).text = it.shop
                view.findViewById<TextView>(R.id.tvDesc).text = "${it.tag}" +"  "+ "${it.per}"
                view.findViewById<TextView>(R.id.tvGoNum).text = "${it.peopleNum}人去过"
                ofenGoView.findViewById<LinearLayout>(R.id.llOfenGoContent).addView(view)
            }

        }
    }

    override fun showOfenGoLoading() {
        ofenGoView.findViewById<KanBanLoadingView>(R.id.loading9).showLoading()
    }

    /**
     * 功能： 看板
     */
    private var chekcQuestPro: KeyWordB? =null

    /**
     * Renders the service panel: three counts, optional comparison lines, up to five keyword rows
     * on the left and up to five shop rows on the right. The first keyword row starts selected and
     * is stored in chekcQuestPro, which iniShops passes on from its shop rows. With an empty
     * keyword list, chekcQuestPro keeps whatever keyword it held before.
     */
    override fun loadChupinSuccess(o2oBean: ProducrProblemData?,day:String) {


        chupinView.findViewById<KanBanLoadingView>(R.id.loading44).dissMissLoading()
        if (o2oBean == null) {
            chupinView.findViewById<TextView>(R.id.tvErrorTop44).visibility = View.VISIBLE

        } else {
            //设置商品问题最多
            chupinView.findViewById<TextView>(R.id.tvShizz).visibility = View.VISIBLE

            chupinView.findViewById<TextView>(R.id.tvTime44).text = o2oBean.date
            chupinView.findViewById<TextView>(R.id.tvQusstiem).visibility = View.VISIBLE
            chupinView.findViewById<TextView>(R.id.tvChupinNum).text = o2oBean.cpCount
            chupinView.findViewById<TextView>(R.id.tvFuwuNum).text = o2oBean.fwCount
            chupinView.findViewById<TextView>(R.id.tvhunajingNum).text = o2oBean.hjCount

            // Comparison lines only appear for whole previous periods. "7" prefixes 较上周 and "30"
            // prefixes 较上月; every other code hides bi11 to bi13. Example: cpCountRate "12.5" with
            // day "7" reads 较上周+12.5%.
            val (t, str) = when (day) {
                "7" -> Pair(true, "较上周")
                "30" -> Pair(true, "较上月")
                else -> Pair(false, "")
            }


            chupinView.findViewById<TextView>(R.id.bi11).visibility = if (t) View.VISIBLE else View.GONE
            chupinView.findViewById<TextView>(R.id.bi11).text =  str+ cheZhengfu(o2oBean.cpCountRate)+"%"
            chupinView.findViewById<TextView>(R.id.bi12).visibility = if (t) View.VISIBLE else View.GONE
            chupinView.findViewById<TextView>(R.id.bi12).text = str+cheZhengfu(o2oBean.fwCountRate)+"%"
            chupinView.findViewById<TextView>(R.id.bi13).visibility = if (t) View.VISIBLE else View.GONE
            chupinView.findViewById<TextView>(R.id.bi13).text = str+ cheZhengfu(o2oBean.hjCountRate)+"%"

            //初始化问题列表

            if (chupinView.findViewById<LinearLayout>(R.id.llLeft).childCount > 1) chupinView.findViewById<LinearLayout>(R.id.llLeft).removeViews(1, chupinView.findViewById<LinearLayout>(R.id.llLeft).childCount - 1)
            // Rows are capped at five, so a list of eight keywords shows indexes 0 to 4. The line
            // above keeps llLeft's first child and removes the rest: with six children it removes
            // five starting at index 1.
            if (o2oBean.keywordLs.isNotEmpty()) {

                val size = if (o2oBean.keywordLs.size > 5) 5 else o2oBean.keywordLs.size




                // Local to this render and captured by every row listener built in it, so the
                // highlight moves only among these rows. Rows from earlier renders have already
                // been removed.
                var lastCheck: View? = null
                for (i in 0..(size - 1)) {
                    val d = o2oBean.keywordLs[i]
                    val  view=  View.inflate(mActivity, R.layout.index_question_item, null)

                    // The first row is drawn selected: red background, arrow shown, texts in
                    // selected state, and tvShizz titled with the keyword tinted over its own
                    // length.
                    if (i == 0){
                        var t = d.keyword + "问题较多的门店"
                        val spannableString = SpannableString(t)

                        spannableString?.apply {
                            setSpan(ForegroundColorSpan(this@KanbanFragment.color(R.color.noHuifu)),0,d.keyword.length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        }

                        chupinView.findViewById<TextView>(R.id.tvShizz).text=spannableString


                        view.dasdsarl.backgroundResource = R.drawable.bg_red
                        view.tvQuest_tcv.isSelected = true
                        view.ivArrow.visibility = View.VISIBLE
                        view.tvLeftNum.isSelected = true
                        view.tvQuest_tcvNum.isSelected = true
                        view.dasdsarl.isSelected = true
                        lastCheck = view
                        chekcQuestPro = d
                    }


                    view.tvLeftNum.text = "${i + 1}."
                    view.findViewById<TextView>(R.id.tvQuest_tcvNum).text = d.count
                    view.findViewById<TextView>(R.id.tvQuest_tcv).text = d.keyword
                    chupinView.findViewById<LinearLayout>(R.id.llLeft).addView(view)
                    view.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(it: View?) {
                            // A tap on a row that is not selected fetches shops for its keyword,
                            // clears the previous row's highlight and selects this one. A tap on
                            // the already selected row instead opens FumianpingjiaActivity for the
                            // keyword. There, tag fw becomes 1, hj becomes 2 and anything else 0.
                            if (!view.dasdsarl.isSelected){


                                // The request uses the panel's range fields as they are now, not
                                // the day code the keyword list was loaded with.
                                pre.KeywordShopLs(dateTimeDayChupin.toParamsFormart(),dateTimeEndDayChupin.toParamsFormart(),d.keyword)
                                if (lastCheck!=null){
                                    lastCheck!!.tvQuest_tcv.isSelected = false
                                    lastCheck!!.tvLeftNum.isSelected = false
                                    lastCheck!!.tvQuest_tcvNum.isSelected = false
                                    lastCheck!!.dasdsarl.isSelected = false
                                    lastCheck!!.dasdsarl.backgroundResource = R.drawable.item_yinying_bg
                                    lastCheck!!.ivArrow.visibility = View.INVISIBLE
                                }
                                view.ivArrow.visibility = View.VISIBLE
                                view.tvLeftNum.isSelected = true
                                view.tvQuest_tcvNum.isSelected = true
                                view.dasdsarl.isSelected = true
                                view.dasdsarl.backgroundResource = R.drawable.bg_red
                                view.tvQuest_tcv.isSelected = true

                                lastCheck = view
                                chekcQuestPro = d
                                var t = d.keyword + "问题较多的门店"
                                val spannableString = SpannableString(t)

                                spannableString?.apply {
                                    setSpan(ForegroundColorSpan(this@KanbanFragment.color(R.color.noHuifu)),0,d.keyword.length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                                }

                                chupinView.findViewById<TextView>(R.id.tvShizz).text=spannableString

                            }else{
                                startActivity<FumianpingjiaActivity>("keyword" to d.keyword, "d" to when (d.tag) {
                                    "fw" -> 1
                                    "hj" -> 2
                                    else -> 0
                                }, "day" to dateTimeDayChupin.toLangShowFormart(), "endDay" to dateTimeEndDayChupin.toLangShowFormart(),"singleTitle" to true)
                            }
                        }

                    })

                }


            }


            // The shop column is rebuilt from the same response, so it always matches the first
            // keyword selected above.
            iniShops(o2oBean.shopLs)
        }

    }

    /**
     * Keeps llRight's first child, drops the old rows and adds at most five shop rows. A row click
     * does nothing while chekcQuestPro is null. Otherwise it opens FumianpingjiaActivity filtered
     * by that keyword and the row's shop, with the range read at click time.
     */
    private fun iniShops(shopLs: ArrayList<ShopB>) {
        val ll = chupinView.findViewById<LinearLayout>(R.id.llRight)
        if (ll.childCount > 1) {
            chupinView.findViewById<LinearLayout>(R.id.llRight).removeViews(1 , ll.childCount - 1)
        }
        val sizeInt = if (shopLs.size > 5) 5 else shopLs.size
        for (i in 0 until sizeInt) {
            val d = shopLs[i]
            val vAdd = View.inflate(mActivity, R.layout.index_question_item, null)
            vAdd.findViewById<TextView>(R.id.tvLeftNum).text = (i + 1).toString() + "."
            vAdd.findViewById<TextView>(R.id.tvQuest_tcvNum).text = d.count
            vAdd.findViewById<TextView>(R.id.tvQuest_tcv).text = d.shopName
            chupinView.findViewById<LinearLayout>(R.id.llRight).addView(vAdd)
            vAdd.setOnClickListener {
                val endday = dateTimeEndDayChupin!!.toLangShowFormart()
                val day = dateTimeDayChupin!!.toLangShowFormart()
                if (chekcQuestPro != null) {
                    val ss = when (chekcQuestPro!!.tag) {
                        "fw" -> 1
                        "hj" -> 2
                        else -> {
                            0
                        }
                    }
                    //跳到负面评价详情
                    startActivity<FumianpingjiaActivity>("keyword" to chekcQuestPro!!.keyword, "branch" to d.shopName, "d" to ss, "day" to day, "endDay" to endday, "singleTitle" to true)
                }
            }
        }
    }

    override fun showShejiaoLoading() {
        shejiaoView.findViewById<KanBanLoadingView>(R.id.loading3).showLoading()
    }

    /**
     * Shows the response date and the two counts. The range the detail areas send comes from the
     * dateTime...Shejiao fields set by timeClick, not from this response.
     */
    override fun loadShejiaoSuccess(o2oBean: SnsMedia?) {
        shejiaoView.findViewById<KanBanLoadingView>(R.id.loading3).dissMissLoading()
        if (o2oBean == null) {
            shejiaoView.findViewById<TextView>(R.id.tvErrorTop3).visibility = View.VISIBLE
        } else {
            shejiaoView.findViewById<TextView>(R.id.tvTime3).text = o2oBean.date
            shejiaoView.findViewById<TextView>(R.id.tvWeiboNum).text = o2oBean.weibo
            shejiaoView.findViewById<TextView>(R.id.tvWeiXInNum).text = o2oBean.weixin
        }

    }

    override fun showGoodRateLoading() {
        goodRateView.findViewById<KanBanLoadingView>(R.id.loading2).showLoading()
    }

    /**
     * For "7" and "30" the right column gets weight 1 and the comparison text; any other code
     * drops its weight to 0, so it gets no share of the row's spare width. Each shop becomes a row
     * with a ring chart and its rate in App.app.tf. A warning label appears below 80: rate 79
     * shows it and 80 does not.
     */
    override fun loadGoodRateSuccess(o2oBean: GoodRateData?, day: String) {
        goodRateView.findViewById<KanBanLoadingView>(R.id.loading2).dissMissLoading()
        if (o2oBean == null) {
            goodRateView.findViewById<TextView>(R.id.tvErrorTop2).visibility = View.VISIBLE
        } else {
            when (day) {
                "7" -> {
                    val lp = goodRateView.findViewById<RelativeLayout>(R.id.rlGoodRateLRight).layoutParams as LinearLayout.LayoutParams
                    lp.weight = 1f
                    goodRateView.findViewById<TextView>(R.id.tvTRight).text = "较上周"
                    goodRateView.findViewById<TextView>(R.id.tvGoodRatePRight).text = o2oBean.goodRateRate.toString() + "%"
                }
                "30" -> {
                    val lp = goodRateView.findViewById<RelativeLayout>(R.id.rlGoodRateLRight).layoutParams as LinearLayout.LayoutParams
                    lp.weight = 1f
                    goodRateView.findViewById<TextView>(R.id.tvTRight).text = "较上月"
                    goodRateView.findViewById<TextView>(R.id.tvGoodRatePRight).text = o2oBean.goodRateRate.toString() + "%"
                }
                else -> {
                    val lp = goodRateView.findViewById<RelativeLayout>(R.id.rlGoodRateLRight).layoutParams as LinearLayout.LayoutParams
                    lp.weight = 0f
                }

            }
            goodRateView.findViewById<TextView>(R.id.tvTime2).text = o2oBean.date
            goodRateView.findViewById<TextView>(R.id.tvGoodRateP).text = o2oBean.goodRate.toString() + "%"
            // Rows are cleared before the size check, so an empty list leaves the panel with no
            // shop rows.
            goodRateView.findViewById<LinearLayout>(R.id.llGoodRateContent).removeAllViews()

            if (o2oBean.list.size > 0) {
                o2oBean.list.forEach { d ->
                    val v = View.inflate(mActivity, R.layout.item_good_rate_index, null)
                    v.setOnClickListener {
                        // A shop row opens FumianpingjiaActivity with only the branch name,
                        // without the panel's range.
                        startActivity<FumianpingjiaActivity>("branch" to d.shopName, "singleTitle" to true)
                    }
                    v.findViewById<TextView>(R.id.tvBRight).typeface = App.app.tf        // 获取自定义的图标字体
                    v.findViewById<TextView>(R.id.tvDiRight).visibility = if (d.rate < 80) View.VISIBLE else View.GONE // 差评信息提示
                    v.findViewById<TextView>(R.id.tvShopNameRight).text = d.shopName
                    v.findViewById<TextView>(R.id.tvNUmsRight).text = "共" + d.count + "条评论"
                    v.findViewById<PieChart>(R.id.pieChartLeftRight).init()
                    v.findViewById<PieChart>(R.id.pieChartLeftRight).setDrawCenterText(false)
                    v.findViewById<TextView>(R.id.tvBRight).text = d.rate.toString() + "%"
                    v.findViewById<PieChart>(R.id.pieChartLeftRight).holeRadius = 60f
                    v.findViewById<PieChart>(R.id.pieChartLeftRight).data = initPieData(d)
                    goodRateView.findViewById<LinearLayout>(R.id.llGoodRateContent).addView(v)
                }
            }
        }
    }

    /**
     * Two slices that sum to 100: the rate in mainGreen and the remainder in noHuifu. Rate 85
     * gives slices of 85 and 15. Slice values are not drawn on the chart.
     */
    private fun initPieData(data: GoodRateItem): PieData {
        val yVals1 = java.util.ArrayList<PieEntry>()
        yVals1.add(PieEntry(data.rate.toFloat()))
        yVals1.add(PieEntry((100 - data.rate).toFloat()))
        val dataSet = PieDataSet(yVals1, "")
        dataSet.setDrawValues(false)    // 数据不展示
        //设置饼状Item颜色
        dataSet.setColors(resources.getColor(R.color.mainGreen), resources.getColor(R.color.noHuifu))
        val data = PieData(dataSet)
        data.setValueTextSize(10f)
        return data
    }

    /**
     * Both comment pages use R.id.loading because they share a layout; the lookup is scoped to
     * waiMaiView so only the takeaway page shows its loader.
     */
    override fun showWaimaiLoading() = waiMaiView.findViewById<KanBanLoadingView>(R.id.loading).showLoading()

    /**
     * pos 1 sends the takeaway result to waiMaiView.
     */
    override fun loadWaimaiSuccess(o2oBean: O2OBean?, day: String) {
        setCommentData(o2oBean, 1, day)
    }


    override fun showO2OLoading() {
        o2oView.findViewById<KanBanLoadingView>(R.id.loading).showLoading()

    }

    override fun loadO2OSuccess(o2oBean: O2OBean?, day: String) {
        // pos 0 sends the O2O result to o2oView.
        setCommentData(o2oBean, 0, day)
    }

    /**
     * Adds a plus sign to non-negative rate strings so comparisons read as signed changes. "3.4"
     * becomes "+3.4" and "-2" stays "-2". Null or empty become "", which leaves only the prefix
     * and % in the caller's text.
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

    /**
     * Shared renderer for both comment pages. pos 0 draws into o2oView; any other pos draws into
     * waiMaiView, where the extra bad-comment block is hidden on every call. Day "7" and "30" show
     * four comparison lines; "1", date strings and anything else hide them.
     */
    private fun setCommentData(o2oBean: O2OBean?, pos: Int, day: String) {
        //pos 0:O2O 1:外卖
        var view: View
        if (pos == 0) {
            view = o2oView
        } else {
            view = waiMaiView
            view.findViewById<RelativeLayout>(R.id.rlBadCommentNew).visibility = View.GONE
        }
        //移除加载loading
        view.findViewById<KanBanLoadingView>(R.id.loading).dissMissLoading()
        if (o2oBean == null) {
            view.findViewById<TextView>(R.id.tvErrorTop).visibility = View.VISIBLE

        } else {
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


                    // Example: addCountRate "-5" renders as 较上周-5%, and an empty rate renders as
                    // 较上周%.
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



            // These fields are written only on success; after a failed load the page keeps its
            // previous numbers under the error label.
            view.findViewById<TextView>(R.id.tvTime).text = o2oBean.date
            view.findViewById<TextView>(R.id.newCommen).text = o2oBean.addCount
            view.findViewById<TextView>(R.id.lowCommen).text = o2oBean.badCount
            view.findViewById<TextView>(R.id.goodCommen).text = o2oBean.goodCount
            view.findViewById<TextView>(R.id.tv_newCommen).text = o2oBean.goodRate + "%"
            view.findViewById<TextView>(R.id.tv_newbadCommen).text =
                o2oBean.middleBadReplyRate + "%"

            view.findViewById<TextView>(R.id.biNew2).text = o2oBean.replyStr


        }
    }

    /**
     * Hands out the injected presenter; initPresenter returns the same instance.
     */
    override fun getPresenter(): KanbanContract.Presenter {
        return pre
    }


    /**
     * Day code "1" is labelled 近7天, "7" 上周分析 and "30" 上月分析. Any other value, normally a formatted
     * start date sent with endDay, is labelled 自选时间. The retry in initOto parses this label back
     * into a code, so label strings and codes must change together.
     */
    fun getOtoData(day: String, endDay: String) {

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
        o2oView.findViewById<TextView>(R.id.tvErrorTop).visibility = View.GONE

        pre.geto2o(day, endDay)

    }

    /**
     * Same label rules as getOtoData, applied to the takeaway page. It shares the O2O layout, so
     * the ids match.
     */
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

    // Handlers that fill each kanban tab's time-range label and error view, then call the
    // matching presenter method.
    override fun injectDependencies() {
        // Fills the @Inject fields pre and layoutInf from activityComponent; neither may be read
        // before this runs.
        activityComponent.inject(this)
    }

    override val layoutResId: Int get() {
        // Root layout containing the region label, the radio group, the edit icon and the
        // ViewPager that onViewCreated wires up.
        return R.layout.fr_kanban
    }


    override fun initPresenter(): KanbanContract.Presenter {
        return pre
    }


    /**
     * Same four-way labelling as getOtoData, on the good-rate panel's own label and error view.
     */
    fun getGoodRateData(day: String, endDay: String) {

        when (day) {
            "1" -> {
                goodRateView.findViewById<TextView>(R.id.tvTimeOtwoo2).text =
                    "近7天".withMyArrow()
            }
            "7" -> {
                goodRateView.findViewById<TextView>(R.id.tvTimeOtwoo2).text =
                    "上周分析".withMyArrow()
            }
            "30" -> {
                goodRateView.findViewById<TextView>(R.id.tvTimeOtwoo2).text =
                    "上月分析".withMyArrow()
            }


        else -> {
            goodRateView.findViewById<TextView>(R.id.tvTimeOtwoo2).text =
                "自选时间".withMyArrow()
        }
    }
    goodRateView.findViewById<TextView>(R.id.tvErrorTop2).visibility = View.GONE
    pre.GoodRate(day, endDay)
}

//获取产品分析数据
fun getChupinData(day: String, endDay: String) {
    chupinView.findViewById<TextView>(R.id.tvErrorTop44).visibility = View.GONE
    if (markets.isNullOrEmpty()) {
        pre.GetMarketList(1)
    } else {
        when (day) {
            "1" -> {
                chupinView.findViewById<TextView>(R.id.tvTimeOtwoo44).text =
                    "近7天".withMyArrow()
            }
            "7" -> {
                chupinView.findViewById<TextView>(R.id.tvTimeOtwoo44).text =
                    "上周分析".withMyArrow()
            }
            "30" -> {
                chupinView.findViewById<TextView>(R.id.tvTimeOtwoo44).text =
                    "上月分析".withMyArrow()
            }
            else -> {
                chupinView.findViewById<TextView>(R.id.tvTimeOtwoo44).text =
                    "自选时间".withMyArrow()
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
                "近7天".withMyArrow()
        }
        "7" -> {
            danpinTijiView.findViewById<TextView>(R.id.tvTimeOtwoo6).text =
                "上周分析".withMyArrow()
        }
        "30" -> {
            danpinTijiView.findViewById<TextView>(R.id.tvTimeOtwoo6).text =
                "上月分析".withMyArrow()
        }
        else -> {
            danpinTijiView.findViewById<TextView>(R.id.tvTimeOtwoo6).text =
                "自选时间".withMyArrow()
        }
    }
    danpinTijiView.findViewById<TextView>(R.id.tvErrorTop6).visibility = View.GONE
    pre.Item(day, endDay)
}

//获取门店结构数据
fun getMendianJTData(day: String) {
    mendianJTView.findViewById<TextView>(R.id.tvErrorTop7).visibility = View.GONE
    when (day) {
        "1" -> {
            mendianJTView.findViewById<TextView>(R.id.tvTimeOtwoo7).text =
                "近1月".withMyArrow()
        }
        else -> {
            mendianJTView.findViewById<TextView>(R.id.tvTimeOtwoo7).text =
                "近3月".withMyArrow()
        }
    }
    pre.Shop3race(day)
}


//获取社交数据
fun getShejiaoData(day: String, endDay: String) {
    when (day) {
        "30" -> {
            shejiaoView.findViewById<TextView>(R.id.tvTimeOtwoo3).text =
                "近30天".withMyArrow()
        }
        else -> {
            shejiaoView.findViewById<TextView>(R.id.tvTimeOtwoo3).text =
                "自选时间".withMyArrow()
        }
    }

    shejiaoView.findViewById<TextView>(R.id.tvErrorTop3).visibility = View.GONE
    pre.SnsMedia(day, endDay)
}

//获取常购
fun getOfenGo(day: String) {
    when (day) {
        "1" -> {
            ofenGoView.findViewById<TextView>(R.id.tvTimeOtwoo9).text =
                "近1月".withMyArrow()
        }
        "3" -> {
            ofenGoView.findViewById<TextView>(R.id.tvTimeOtwoo9).text =
                "近3月".withMyArrow()
        }
        "6" -> {
            ofenGoView.findViewById<TextView>(R.id.tvTimeOtwoo9).text =
                "近半年".withMyArrow()
        }
        else -> {
            ofenGoView.findViewById<TextView>(R.id.tvTimeOtwoo9).text =
                "近一年".withMyArrow()
        }
    }
    ofenGoView.findViewById<TextView>(R.id.tvErrorTop9).visibility = View.GONE
    pre.OftenGo(day)
}

//获取回头率数据数据
fun getHuitoulishiData(day: String, endDay: String) {
    when (day) {
        "1" -> {
            tlView.findViewById<TextView>(R.id.tvTimeOtwoo8).text =
                "近30天".withMyArrow()
        }

        else -> {
            tlView.findViewById<TextView>(R.id.tvTimeOtwoo8).text =
                "自选时间".withMyArrow()
        }
    }
    tlView.findViewById<TextView>(R.id.tvErrorTop8).visibility = View.GONE
    pre.BackLoss(day, endDay)
}

    /**
     * Order matters here. The two pages are built and llContent is assigned. iniViews then
     * inflates every panel, and only after that does GetMarketList(0) start the chain whose
     * callbacks touch those lateinit views. Pull-to-refresh re-runs the same chain from the market
     * list.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val cityAid = layoutInf.inflate(R.layout.item_kanban, null)
        cityAid.swf.initColor()
        cityAid.swf.setOnRefreshListener {
            pre.GetMarketList(0)
        }
        val item_all_utils = layoutInf.inflate(R.layout.item_all_utils, null)
        // The region arrow is tinted white with toColor before it is set.
        this.view!!.findViewById<ImageView>(R.id.ivArrow).setImageDrawable(
            ContextCompat.getDrawable(mActivity, R.mipmap.arrow_gray_bottom)!!.toColor(Color.WHITE))

        // Shows 全部区域 when no market is chosen or its marketId is null or empty. The != false test
        // is true both for a null result and for true. Otherwise the market name is shown.
        this.view!!.findViewById<TextView>(R.id.tvQuyu).text = if (App.app.chooseMarket?.marketId?.isEmpty() != false) "全部区域" else App.app.chooseMarket?.marketName
        this.view!!.findViewById<TextView>(R.id.tvQuyu).setOnClickListener {
            // Request code 55 comes back to onActivityResult, which relabels the region and
            // reloads the modules.
            this.startActivityForResult<ChooseQuYuActivity>(55)
        }
        views.add(cityAid)
        views.add(item_all_utils)
        // views[0] is the panel list and views[1] the shortcut grid. The adapter keeps the same
        // list object, so the order of the two adds sets the page order.
        this.view!!.findViewById<ViewPager>(R.id.vp_viewpager).adapter = KanBanPagerAdapter(views)
        initAllUtil(item_all_utils)
        llContent = views[0].llContent
        // Radio buttons drive the pager, and the page listener below drives the buttons back.
        // Together they keep both in step whichever one the user touches.
        this.view!!.findViewById<RadioGroup>(R.id.rbGroup).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_self_ban -> {
                    this.view!!.findViewById<ViewPager>(R.id.vp_viewpager).currentItem = 0
                }
                R.id.rb_all_util -> {
                    this.view!!.findViewById<ViewPager>(R.id.vp_viewpager).currentItem = 1
                }
            }
        }
        // keep the radio buttons in step with the swiped page
        this.view!!.findViewById<ViewPager>(R.id.vp_viewpager).addOnPageChangeListener { onPageSelected { position ->
            this@KanbanFragment.view!!.findViewById<RadioGroup>(R.id.rbGroup)
                .check(if (position == 0) R.id.rb_self_ban else R.id.rb_all_util)
        } }
        this.view!!.findViewById<ImageView>(R.id.ivedt).setOnClickListener {
            // Request code 888 returns to onActivityResult, which shows a toast and reloads the
            // module list.
            this.startActivityForResult<IndexSortActivity>(888)
        }

        iniViews()
        // The spinner is switched on after layout through post. loadMarketSuccess or
        // loadMoudleSuccess switches it off again.
        cityAid.swf.post { cityAid.swf.isRefreshing = true }
        pre.GetMarketList(0)
    }


    /**
     * Gives a module its first load with that panel's default range. Most panels use "1", the
     * social panel uses "30", the competitor panel "1", and brands make a bare pre.Brand() call
     * with no range. Unknown names do nothing. ofenGoDay is reset so KequnActivity receives the
     * period the label shows.
     */
    fun getData(nameEn: String) {
        when (nameEn) {
            "shop3race" -> {
                getMendianJTData("1")
            }
            "oftenGo" -> {
                ofenGoDay = "1"
                getOfenGo(ofenGoDay)
            }
            "newAddComment" -> {
                getOtoData("1", "")
            }
            "item" -> {
                getDanpintijiData("1", "")
            }
            "brand" -> {
                pre.Brand()
            }
            "snsMedia" -> {
                getShejiaoData("30", "")
            }
            "waimaiComment" -> {
                getWaimaiData("1", "")
            }
            "serviceEnvironment" -> {
                getChupinData("1", "")
            }
            "backLoss" -> {
                getHuitoulishiData("1", "")
            }
            "goodRate" -> {
                getGoodRateData("1", "")
            }
        }
    }

    /**
     * Inflates each panel once, then runs its setup. The takeaway page reuses the O2O layout with
     * its title and three platform icons replaced and the fourth icon hidden. initOto(1) must
     * follow the assignment to waiMaiView because initOto picks its view by pos. The message strip
     * is requested last, after topMsg exists.
     */
    private fun iniViews() {
        o2oView = View.inflate(mActivity, R.layout.kanban_o2o, null)
        initOto(0)
        waiMaiView = View.inflate(mActivity, R.layout.kanban_o2o, null)
        waiMaiView.tvNameSH.text = "外卖平台"
        waiMaiView.i1.imageResource = R.mipmap.eleme
        waiMaiView.i2.imageResource = R.mipmap.meituanwaimai
        waiMaiView.i3.imageResource = R.mipmap.baiduwaimai
        waiMaiView.i4.visibility = View.GONE
        initOto(1)
        goodRateView = View.inflate(mActivity, R.layout.index_haopinglv, null)
        iniGoodRate()

        shejiaoView = View.inflate(mActivity, R.layout.index_shejiao, null)

        iniShejiao()

        chupinView = View.inflate(mActivity, R.layout.index_question, null)
        iniChuPin()

        danpinTijiView = View.inflate(mActivity, R.layout.index_danpin, null)
        iniDanpin()

        mendianJTView = View.inflate(mActivity, R.layout.index_mendian_jingtai, null)
        iniMendianJT()

        tlView = View.inflate(mActivity, R.layout.index_huitou_liushi, null)
        tlView.tvName8.text = "回头客&流失客"
        iniHuitouliushi()
        ofenGoView = View.inflate(mActivity, R.layout.index_ofen_go, null)
        iniOfenGo()
        xinzeng = View.inflate(mActivity, R.layout.item_kan_ban_bottom, null)
        xinzeng.ivXinzengMoudle.setOnClickListener {
            this.startActivityForResult<IndexSortActivity>(888)
        }

        brandView = View.inflate(mActivity, R.layout.index_brand, null)
        topMsg = View.inflate(mActivity, R.layout.index_xiaoxi, null)
        // Tapping the message strip opens IndexMsgCommentDetailActivity through its actionStart.
        topMsg.setOnClickListener {
            IndexMsgCommentDetailActivity.actionStart(mActivity)
        }
        pre.YesterdayFu()
    }


    /**
     * Serves the two prebuilt pages. instantiateItem adds the stored view to the container and
     * returns that same view as the page key, which isViewFromObject then compares by equality.
     */
    class KanBanPagerAdapter(private val views: ArrayList<View>) : PagerAdapter() {
        override fun isViewFromObject(view: View?, `object`: Any?): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            return views.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(views[position])
            return views[position]
        }
    }

    /**
     * 时间点击事件
     */
    private fun timeClick(type: Int) {

        // Type codes: 0 O2O, 1 takeaway, 2 good rate, 3 social, 4 service, 6 single items, 7
        // competitors, 8 return and lost customers, 9 frequent-go. A style is picked per type,
        // with 3 and 8 sharing one. The option handlers below are then replaced so they act on
        // this type.
        when (type) {
            3, 8 -> {
                timePop.setShejiaoStyle()
            }
            7 -> timePop.setMendianJTStyle()
            9 -> timePop.setOfenGoStyle()
            else -> timePop.setNormalStyle()
        }
        // The first option resets the panel to its default range and reloads. Most types go seven
        // days back through now and social goes thirty days. Type 8 goes one month back through
        // now, without the extra day of the field's initial value. Types 7 and 9 just send "1".
        timePop.getContentView()!!.findViewById<TextView>(R.id.tvJinqitian).setOnClickListener {
            when (type) {
                0 -> {
                    val now = DateTime.now()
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
        // lastWeek is one week before now, and withDayOfWeek(1) and (7) take that week's ISO first
        // and last day. The panels receive formatted dates rather than "7", so getXData labels
        // them 自选时间.
        timePop.getContentView()!!.findViewById<TextView>(R.id.tvShangzhou).setOnClickListener {
            // 上周：周一到周日
            val lastWeek = DateTime.now().minusWeeks(1)
            // Types 3, 7, 8 and 9 relabel this option (自选时间 / 近3月); TimeClickListener handles them.
            when (type) {
                0 -> {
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
                3, 7, 8, 9 -> TimeClickListener(this, type).onClick(it)
            }
            timePop.dismiss()
        }
        // The previous month as whole days. The start is its year-month plus "-01" and the end the
        // same prefix plus the month's maximum day, both parsed by formartThree. A February ends
        // on day 28 or 29. Panels get code "30", labelled 上月分析. Type 9 picks the half-year period
        // "6"; types 3, 7 and 8 have no branch, so the popup just closes.
        timePop.getContentView()!!.findViewById<TextView>(R.id.tvShangyue).setOnClickListener {
            when (type) {
                0 -> {
                    val now = DateTime.now()
                    dateTimeDay = (DateTime.now().minusMonths(1).toString("yyyy-MM") + "-01").formartThree()
                    val last = DateTime.now().minusMonths(1)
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
                    ofenGoDay = "6"
                    getOfenGo(ofenGoDay)
                }
            }

            timePop.dismiss()
        }
        // The fourth option: the custom range (TimeDialog) for types 0-6, 近一年 for type 9.
        timePop.getContentView()!!.findViewById<TextView>(R.id.tvZixuan).setOnClickListener(KanbanFragmentTimeClick4(this, type))
    }
    /**
     * 初始化社交模块
     */
    private fun iniShejiao() {
        // Counts use App.app.tf. The retry reads the label: 近30天 resends "30", and anything else
        // resends the stored social range.
        shejiaoView.findViewById<TextView>(R.id.tvWeiboNum).typeface = App.app.tf
        shejiaoView.findViewById<TextView>(R.id.tvWeiXInNum).typeface = App.app.tf


        shejiaoView.findViewById<TextView>(R.id.tvErrorTop3).setOnClickListener {
            val endDay: String
            val startDay: String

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


        // Both detail areas open ShejiaoActivity with the current social range; the right one adds
        // isTwo.
        shejiaoView.findViewById<RelativeLayout>(R.id.rlLeft3).setOnClickListener {
            startActivity<ShejiaoActivity>(
                "startTime" to dateTimeDayShejiao.toParamsFormart(),
                "endTime" to dateTimeEndDayShejiao.toParamsFormart()
            )
        }
        shejiaoView.findViewById<RelativeLayout>(R.id.rlRight3).setOnClickListener {
            startActivity<ShejiaoActivity>(
                "startTime" to dateTimeDayShejiao.toParamsFormart(),
                "endTime" to dateTimeEndDayShejiao.toParamsFormart(), "isTwo" to true
            )
        }
    }

    private fun iniChuPin() {
        // The time label opens the shared popup bound to type 4.
        chupinView.findViewById<TextView>(R.id.tvTimeOtwoo44).setOnClickListener {
            timeClick(4) // 时间点击
            timePop.show(chupinView.findViewById(R.id.tvTimeOtwoo44))
        }
        // 按所选时间段重新加载数据
        chupinView.findViewById<TextView>(R.id.tvErrorTop44).setOnClickListener {
            // The label set by getChupinData is turned back into a day code. Any label other than
            // the three fixed ones resends the stored service range.
            val tt = chupinView.findViewById<TextView>(R.id.tvTimeOtwoo44).text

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
                endDay = dateTimeEndDayChupin.toParamsFormart()
                day = dateTimeDayChupin.toParamsFormart()
            }
            getChupinData(day, endDay)
        }

        // QuestActivity gets 0 for the product block, 2 for service and 1 for environment, each
        // with the current service range. This numbering is separate from the fw/hj mapping used
        // for FumianpingjiaActivity, so the two must not be merged into one table.
        chupinView.findViewById<RelativeLayout>(R.id.rlChupin).setOnClickListener {
            QuestActivity.actionStart(mActivity, 0, "", dateTimeDayChupin.toParamsFormart(), dateTimeEndDayChupin.toParamsFormart())
        }
        chupinView.findViewById<RelativeLayout>(R.id.rlfuwu).setOnClickListener {
            QuestActivity.actionStart(mActivity, 2, "", dateTimeDayChupin.toParamsFormart(), dateTimeEndDayChupin.toParamsFormart())
        }
        chupinView.findViewById<RelativeLayout>(R.id.rlhuanjing).setOnClickListener {
            QuestActivity.actionStart(mActivity, 1, "", dateTimeDayChupin.toParamsFormart(), dateTimeEndDayChupin.toParamsFormart())
        }
        // The three count texts use App.app.tf and open the same QuestActivity targets as their
        // blocks.
        val tfTv = chupinView.findViewById<TextView>(R.id.tvChupinNum)
        tfTv.typeface = App.app.tf
        val tfTv1 = chupinView.findViewById<TextView>(R.id.tvFuwuNum)
        tfTv1.typeface = App.app.tf
        val tfTv2 = chupinView.findViewById<TextView>(R.id.tvhunajingNum)
        tfTv2.typeface = App.app.tf
        chupinView.findViewById<TextView>(R.id.tvChupinNum).setOnClickListener {
            QuestActivity.actionStart(mActivity, 0, "", dateTimeDayChupin.toParamsFormart(), dateTimeEndDayChupin.toParamsFormart())
        }
        chupinView.findViewById<TextView>(R.id.tvFuwuNum).setOnClickListener {
            QuestActivity.actionStart(mActivity, 2, "", dateTimeDayChupin.toParamsFormart(), dateTimeEndDayChupin.toParamsFormart())
        }
        chupinView.findViewById<TextView>(R.id.tvhunajingNum).setOnClickListener {
            QuestActivity.actionStart(mActivity, 1, "", dateTimeDayChupin.toParamsFormart(), dateTimeEndDayChupin.toParamsFormart())
        }
    }

    private fun iniDanpin() {
        // The time label opens the shared popup bound to type 6.
        danpinTijiView.findViewById<TextView>(R.id.tvTimeOtwoo6).setOnClickListener {
            timeClick(6) // 时间点击
            timePop.show(danpinTijiView.findViewById(R.id.tvTimeOtwoo6))
        }
        // 按所选时间段重新加载数据
        danpinTijiView.findViewById<TextView>(R.id.tvErrorTop6).setOnClickListener {
            // The retry resends the code for the label shown, or the stored single-item range for
            // 自选时间 or any other label.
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

        // The more button opens DanpintijiActivity without a range.
        danpinTijiView.findViewById<TextView>(R.id.tvSellMoreDanpin).setOnClickListener {
            startActivity<DanpintijiActivity>()
        }
    }

    private fun iniMendianJT() {
        // 按所选时间段重新加载数据
        mendianJTView.findViewById<TextView>(R.id.tvErrorTop7).setOnClickListener {
            // The retry sends "1" only when the label contains 近1月, and "3" otherwise.
            val tt = mendianJTView.findViewById<TextView>(R.id.tvTimeOtwoo7).text

            var day: String

            if (tt.contains("近1月")) {
                day = "1"
            } else {
                day = "3"
            }
            getMendianJTData(day)
        }
        // The more button opens DuibiActivity; the time label opens the popup bound to type 7.
        mendianJTView.findViewById<TextView>(R.id.tvSellMoreMendian).setOnClickListener {
            startActivity<DuibiActivity>()
        }
        mendianJTView.findViewById<TextView>(R.id.tvTimeOtwoo7).setOnClickListener {
            timeClick(7) // 时间点击
            timePop.show(mendianJTView.findViewById(R.id.tvTimeOtwoo7))
        }
    }

    // Sets up the click handlers, typeface and time-range pickers for the good-rate,
    // huitou/liushi and ofen-go panels.
    private fun iniGoodRate() {

        // The time label opens the shared popup bound to type 2.
        goodRateView.findViewById<TextView>(R.id.tvTimeOtwoo2).setOnClickListener {
            timeClick(2)
            timePop.show(goodRateView.findViewById<TextView>(R.id.tvTimeOtwoo2))

        }

        // Maps the label back to "1", "7" or "30", or to the stored good-rate range for any other
        // label.
        goodRateView.findViewById<TextView>(R.id.tvErrorTop2).setOnClickListener {
            val title = goodRateView.findViewById<TextView>(R.id.tvTimeOtwoo2).text
            val endDay: String
            val day: String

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
        // The left block and the all-rates link open GoodRateStarSortActivity with the current
        // good-rate range; tvXingji opens it with no range.
        goodRateView.findViewById<RelativeLayout>(R.id.rlGoodRateL).setOnClickListener {
            GoodRateStarSortActivity.actionStart(mActivity, dateTimeDayGoodRate.toParamsFormart(), dateTimeEndDayGoodRate.toParamsFormart())
        }
        goodRateView.findViewById<TextView>(R.id.tvXingji).setOnClickListener {
            GoodRateStarSortActivity.actionStart(mActivity)
        }
        goodRateView.findViewById<TextView>(R.id.tvAllGoodRate).setOnClickListener {
            GoodRateStarSortActivity.actionStart(mActivity, dateTimeDayGoodRate.toParamsFormart(), dateTimeEndDayGoodRate.toParamsFormart())
        }

    }

    private fun iniOfenGo() {

        // The time label opens the shared popup bound to type 9.
        ofenGoView.findViewById<TextView>(R.id.tvTimeOtwoo9).setOnClickListener {
            timeClick(9)
            timePop.show(ofenGoView.findViewById<TextView>(R.id.tvTimeOtwoo9))

        }

        // Maps the label back to a month code, with "12" for 近一年. ofenGoDay is left as it was.
        ofenGoView.findViewById<TextView>(R.id.tvErrorTop9).setOnClickListener {
            val title = ofenGoView.findViewById<TextView>(R.id.tvTimeOtwoo9).text
            val day: String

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

            // Sends ofenGoDay, which reflects the last getData call or popup choice.
            startActivity<KequnActivity>("day" to ofenGoDay)
        }


    }


    private fun iniHuitouliushi() {
        // The four figures use App.app.tf; the time label opens the popup bound to type 8.
        tlView.findViewById<TextView>(R.id.huitouRenNum).typeface = App.app.tf
        tlView.findViewById<TextView>(R.id.huitouGuziNum).typeface = App.app.tf
        tlView.findViewById<TextView>(R.id.liushikeNum).typeface = App.app.tf
        tlView.findViewById<TextView>(R.id.liushikeNumGuziNum).typeface = App.app.tf

        tlView.findViewById<TextView>(R.id.tvTimeOtwoo8).setOnClickListener {
            timeClick(8)
            timePop.show(tlView.findViewById<TextView>(R.id.tvTimeOtwoo8))

        }

        // The retry resends "1" when the label contains 近30天, otherwise the stored return and loss
        // range.
        tlView.findViewById<TextView>(R.id.tvErrorTop8).setOnClickListener {
            val title = tlView.findViewById<TextView>(R.id.tvTimeOtwoo8).text
            val endDay: String
            val day: String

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

    /**
     * Board screen with two comment panels: the O2O page and the takeaway page. Each keeps its own
     * start and end dates.
     */
    // Sets up the comment panel of the O2O page (pos 0) or the takeaway page (other pos)
    private fun initOto(pos: Int) {
        // pos is captured by every listener, so one function wires both pages. pos 0 reads
        // dateTimeDay and dateTimeEndDay; any other value reads the takeaway pair.
        val pageView = if (pos == 0) o2oView else waiMaiView
        pageView.findViewById<TextView>(R.id.newCommen).typeface = App.app.tf
        pageView.findViewById<TextView>(R.id.lowCommen).typeface = App.app.tf
        pageView.findViewById<TextView>(R.id.goodCommen).typeface = App.app.tf
        pageView.findViewById<TextView>(R.id.tv_newCommen).typeface = App.app.tf
        pageView.findViewById<TextView>(R.id.tv_newbadCommen).typeface = App.app.tf
        pageView.findViewById<TextView>(R.id.tvTimeOtwoo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                timeClick(pos)
                timePop.show(pageView.findViewById<TextView>(R.id.tvTimeOtwoo))
            }
        })
        pageView.findViewById<TextView>(R.id.tvErrorTop).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                // Turns the label back into a day code as iniChuPin does; a custom label resends
                // the page's stored range.
                val tt = pageView.findViewById<TextView>(R.id.tvTimeOtwoo).text
                var endDay = ""
                var day = ""
                if (tt.contains("近7天")) {
                    endDay = ""
                    day = "1"

                } else if (tt.contains("上周分析")) {
                    endDay = ""
                    day = "7"
                } else if (tt.contains("上月分析")) {
                    endDay = ""
                    day = "30"
                } else {
                    if (pos == 0) {
                        endDay = dateTimeEndDay.toParamsFormart()
                        day = dateTimeDay.toParamsFormart()
                    } else {
                        endDay = dateTimeEndDayWaimai.toParamsFormart()
                        day = dateTimeDayWaimai.toParamsFormart()
                    }

                }
                if (pos == 0) {
                    getOtoData(day, endDay)
                } else {
                    getWaimaiData(day, endDay)
                }
            }
        })
        pageView.findViewById<RelativeLayout>(R.id.rlGoodCommentNew).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                // endDay starts from the O2O end date and is replaced on the takeaway page. isTwo
                // tells GoodRateStarSortActivity which page asked.
                var endDay: String = dateTimeEndDay.toParamsFormart()
                var day: String
                var isTwo = false
                if (pos == 0) {
                    day = dateTimeDay.toParamsFormart()
                } else {
                    isTwo = true
                    endDay = dateTimeEndDayWaimai.toParamsFormart()
                    day = dateTimeDayWaimai.toParamsFormart()
                }
                GoodRateStarSortActivity.actionStart(mActivity, day, endDay, isTwo)
            }
        })
        pageView.findViewById<RelativeLayout>(R.id.rlNewComment).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                var endDay: String
                var day: String
                if (pos == 0) {
                    endDay = dateTimeEndDay.toParamsFormart()
                    day = dateTimeDay.toParamsFormart()
                } else {
                    endDay = dateTimeEndDayWaimai.toParamsFormart()
                    day = dateTimeDayWaimai.toParamsFormart()
                }

                // Opens OTwoOActivity with the page's range and waimai true only for pos 1. The
                // bad and good blocks below do the same and add star "-1" or "1".
                startActivity<OTwoOActivity>("startTime" to day,
                        "endTime" to endDay,
                        "waimai" to (pos == 1))
            }
        })
        pageView.findViewById<RelativeLayout>(R.id.rlBadComment).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                var endDay: String
                var day: String
                if (pos == 0) {
                    endDay = dateTimeEndDay.toParamsFormart()
                    day = dateTimeDay.toParamsFormart()
                } else {
                    endDay = dateTimeEndDayWaimai.toParamsFormart()
                    day = dateTimeDayWaimai.toParamsFormart()
                }

                startActivity<OTwoOActivity>("star" to "-1",
                        "startTime" to day,
                        "endTime" to endDay,
                        "waimai" to (pos == 1))
            }
        })
        pageView.findViewById<RelativeLayout>(R.id.rlGoodComment).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                var endDay: String
                var day: String
                if (pos == 0) {
                    endDay = dateTimeEndDay.toParamsFormart()
                    day = dateTimeDay.toParamsFormart()
                } else {
                    endDay = dateTimeEndDayWaimai.toParamsFormart()
                    day = dateTimeDayWaimai.toParamsFormart()
                }
                startActivity<OTwoOActivity>("star" to "1",
                        "startTime" to day,
                        "endTime" to endDay,
                        "waimai" to (pos == 1))
            }
        })
        // An empty listener: the block stays clickable but a tap does nothing.
        pageView.findViewById<RelativeLayout>(R.id.rlBadCommentNew).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
            }
        })
    }

    /**
     * Turns a ColumnChart into stacked bars, one per date entry, with good stacked over bad. A
     * missing value becomes 0 and a null date list yields no bars; good and bad, when present,
     * must be at least as long as date. Width rises linearly toward Max_BarChart_W at 25 bars; 16
     * bars sit halfway because (16-7)/(25-7) is 0.5. Seven or fewer bars use 0.1.
     */
    private fun iniO2OData(c: ColumnChart): BarData {
        val yVals1 = ArrayList<BarEntry>()

        for (i in 0 until (c.date?.size ?: 0)) {
            val v1e = c.good?.get(i)?.toFloat() ?: 0.toFloat()
            val v2e = c.bad?.get(i)?.toFloat() ?: 0.toFloat()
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
        if (yVals1.size >= 25) {
            data.barWidth = Constant.Max_BarChart_W
        } else if (yVals1.size > 7) {
            data.barWidth =
                    Constant.MIN_BarChart_W + (yVals1.size - 7f) /
                            (25f - 7f) *
                            (Constant.Max_BarChart_W - Constant.MIN_BarChart_W)
        } else {
            data.barWidth = .1f
        }
        return data
    }

    /**
     * Each shortcut opens a detail screen with no range, so those screens use their own defaults.
     * Only the satisfaction ranking computes one: the last seven days including today.
     */
    private fun initAllUtil(view: View) {
        view.findViewById<TextView>(R.id.tvOtwOPingtai).setOnClickListener {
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
     * Only RESULT_OK triggers work. 888 is the module editor: after a toast the module list is
     * reloaded. 55 is the region picker: the label shows chooseMarket's name, or 全部区域 when it is
     * null or its name is empty. The modules then reload for that market. The codes are logged in
     * every case.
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
                    var n = "全部区域"
                    if (App.app.chooseMarket != null && App.app.chooseMarket!!.marketName.isNotEmpty()) {
                        n = App.app.chooseMarket!!.marketName
                    }
                    view!!.findViewById<TextView>(R.id.tvQuyu).setText(
                        n
                    )
                    pre.GetModule()
                }
            }
        }

        log("requestCode$requestCode----------resultCode=$resultCode")
    }

    /**
     * Holds a pair of a String and an optional String, a callback taking a String and a
     * LinearLayout, an optional String map and a no-argument callback.
     */
    class OptOne(
            val OP_ITEM: Pair<String, String?>,
            val OP_SELECT: ((String, LinearLayout) -> Unit),
            val OP_ITEMS: Map<String, String>?,
            val OP_RESULT: (() -> Unit)
    )

    var qu_id: String? = null
    var sx_id: String? = null
    var sx_name = ""

    /**
     * Public refresh. It empties the list at once, updates the region label, shows the spinner and
     * restarts the market, module and panel chain with reqtype 0. The panels stay hidden until
     * loadMoudleSuccess rebuilds the list.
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
        // Queued through post so the spinner appears even if the page is mid-layout.
        swf.post(Runnable {
            views[0].findViewById<SwipeRefreshLayout>(R.id.swf)
                    .apply {
                this.isRefreshing = true
            }
        })



        pre.GetMarketList(0)
//        两秒后再刷一次
        Handler().postDelayed({
            // Handler() without arguments uses the calling thread's looper, so ref must be called
            // on a thread that has one, such as the main thread. A late strip result is inserted
            // at the top by loadYesterdayFuDataSuccess once panels are listed.
            pre.YesterdayFu()
        }, 2000)
    }
}
