/*
 * Builds a dashboard screen as a RecyclerView with two rows. Row 0 is a header carousel that
 * cycles through twelve image views. Row 1 is a pager of six panels: two KequnView, two
 * YuqingView, a question panel and a store panel. The carousel, the panel pager and the radio tabs
 * rb1 to rb4 are kept in step through Thisdapter.pos, lastPos and the change flags on the row
 * beans, and rows are rebound with notifyItemChanged or notifyDataSetChanged. Each data method
 * fetches a token with getToken() on the io scheduler, builds a request from the user info, the
 * device id and that token, calls apiService, handles the JsonObject on the main thread and adds
 * its Disposable to dis. iniViews creates the views and then calls refresh(); listener() reads
 * questionView and jingtaiView, so iniViews must have run before it.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Handler
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import cc.syrenex.qbg.bossqbg.ni.bean.IndeAdapterBean
import cc.syrenex.qbg.bossqbg.ni.bean.IndexOffenGo
import cc.syrenex.qbg.bossqbg.ni.bean.IndexReqReq
import cc.syrenex.qbg.bossqbg.ni.bean.OTwoOReqBean
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.ui.screen.activity.TagCloudReq
import cc.syrenex.qbg.bossqbg.ui.screen.activity.TongjiProblemActivity
import cc.syrenex.qbg.bossqbg.ui.screen.danpintiji.DanpintijiActivity
import cc.syrenex.qbg.bossqbg.ui.screen.danpintiji.OtoCommentTijiDetailActivity
import cc.syrenex.qbg.bossqbg.ui.screen.duibi.DuibiActivity
import cc.syrenex.qbg.bossqbg.ui.screen.fumianpingjia.FumianpingjiaActivity
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.DayReq2
import cc.syrenex.qbg.bossqbg.ui.screen.views.DataViewsActivity
import cc.syrenex.qbg.bossqbg.ui.screen.views.DayReq
import cc.syrenex.qbg.bossqbg.ui.screen.views.ItemItemResponBean
import cc.syrenex.qbg.bossqbg.ui.screen.views.ItemResponBean
import cc.syrenex.qbg.bossqbg.ui.screen.views.QuestionTrendRespon
import cc.syrenex.qbg.bossqbg.ui.screen.views.TypeReq
import cc.syrenex.qbg.bossqbg.ui.screen.views.wordCloud
import cc.syrenex.qbg.bossqbg.ui.view.FixedSpeedScroller
import cc.syrenex.qbg.bossqbg.ui.view.KanBanLoadingView
import cc.syrenex.qbg.bossqbg.ui.view.KequnView
import cc.syrenex.qbg.bossqbg.ui.view.SampleWordAdapter
import cc.syrenex.qbg.bossqbg.ui.view.ViewPagerSlide
import cc.syrenex.qbg.bossqbg.ui.view.WordCloud
import cc.syrenex.qbg.bossqbg.ui.view.YuqingView
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.formartThree
import cc.syrenex.qbg.bossqbg.util.init
import cc.syrenex.qbg.bossqbg.util.initColor
import cc.syrenex.qbg.bossqbg.util.initWithNoLine
import cc.syrenex.qbg.bossqbg.util.toLangShowFormart
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.example.kotlin.zsj.kotlindemo.util.__ViewPager_OnPageChangeListener
import com.example.kotlin.zsj.kotlindemo.util.addOnPageChangeListener
import com.github.chrisbanes.photoview.PhotoView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Field
import kotlinx.android.synthetic.main.index_question_item.view.*
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.textColor
import org.joda.time.DateTime
import unnamed.log

class NewIndexFragment : MFragment() {
    /**
     * Completion handler for the single-item request. It posts to the swf SwipeRefreshLayout so
     * the refresh indicator is cleared from that view's queue, then dismisses the loadingDanp
     * indicator inside questionView. It goes through fragment.view!! and the lateinit
     * questionView, so the fragment's view must still exist and iniViews must have run when it
     * fires.
     */
    class ItemCompleteAction(val fragment:NewIndexFragment):Action{
        override fun run() {
            fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swf).post(ItemCompleteRefreshRunnable(this))
            val loading= fragment.questionView.findViewById<KanBanLoadingView>(R.id.loadingDanp)
            loading.dissMissLoading()
        }
    }
    /**
     * Posted by ItemCompleteAction. It reaches the fragment through the action it holds and clears
     * isRefreshing on swf, so a pull-to-refresh stops spinning once this request is done.
     */
    internal class ItemCompleteRefreshRunnable(private val consumer: ItemCompleteAction) : Runnable {
        override fun run() {
            val swipeRefreshLayout= consumer.fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swf)
            swipeRefreshLayout.isRefreshing = false
        }
    }


    /**
     * Subscription hook that ignores the Disposable it is given; KeywordShopDisposableConsumer
     * below does the same.
     */
    object   ItemDisposableConsumer:Consumer<Disposable>{
        override fun accept(t: Disposable) {
        }

    }
    /**
     * Failure handler for the single-item request. It stops the refresh indicator through a posted
     * runnable, calls showWhite with mode 2 so tvDanpinError shows the load_error string, and
     * dismisses loadingDanp. On success, dismissing loadingDanp is left to the completion handler.
     */
    class   ItemErrorConsumer(val fragment:NewIndexFragment):Consumer<Throwable>{
        override fun accept(t: Throwable) {
            fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swf).post(ItemErrorRefreshRunnable(this))
            val view= fragment.questionView.findViewById<TextView>(R.id.tvDanpinError)
            fragment.showWhite(view,2)
            val loading= fragment.questionView.findViewById<KanBanLoadingView>(R.id.loadingDanp)
            loading.dissMissLoading()
        }
    }
    /**
     * Error-side copy of ItemCompleteRefreshRunnable: it clears isRefreshing on swf through the
     * consumer's fragment reference.
     */
    class ItemErrorRefreshRunnable(private val consumer: ItemErrorConsumer) :
        Runnable {
        override fun run() {
            val swipeRefreshLayout= consumer.fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swf)

            swipeRefreshLayout.isRefreshing = false
        }
    }

    object  KeywordShopDisposableConsumer:Consumer<Disposable>{
        override fun accept(t: Disposable) {
        }

    }
    /**
     * Completion handler for the keyword-shop request. It only stops the swf refresh indicator,
     * because that request has no loading view of its own.
     */
    class  KeywordShopCompleteAction(val fragment:NewIndexFragment):Action{
        override fun run() {
            fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swf).post(KeywordShopCompleteRefreshRunnable(this))
        }
    }
    internal class KeywordShopCompleteRefreshRunnable(private val consumer: KeywordShopCompleteAction) : Runnable {
        override fun run() {
            val swipeRefreshLayout= consumer.fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swf)
            swipeRefreshLayout.isRefreshing = false
        }
    }

    /**
     * Failure handler for the keyword-shop request. Like the completion handler, it only stops the
     * refresh indicator and shows no error text.
     */
    class   KeywordShopErrorConsumer(val fragment:NewIndexFragment):Consumer<Throwable>{
        override fun accept(t: Throwable) {
            fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swf).post(KeywordShopErrorRefreshRunnable(this))
        }
    }
    public class KeywordShopErrorRefreshRunnable(private val consumer: KeywordShopErrorConsumer) :
        Runnable {
        override fun run() {
            val swipeRefreshLayout= consumer.fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swf)
            swipeRefreshLayout.isRefreshing = false
        }
    }



    /**
     * No-op completion and error handlers for the three tag-cloud requests. Their run and accept
     * bodies are empty, so using them leaves every view as it was.
     */
    object   OpinionTagCloudAction:Action{
        override fun run() {
        }
    }
    object   OpinionTagCloudErrorConsumer:Consumer<Throwable>{
        override fun accept(t: Throwable) {
        }
    }

    object   ProblemTagCloudAction:Action{
        override fun run() {
        }
    }
    object   ProblemTagCloudErrorConsumer:Consumer<Throwable>{
        override fun accept(t: Throwable) {
        }
    }


    object   WaimaiTagCloudAction:Action{
        override fun run() {
        }
    }
    object   WaimaiTagCloudErrorConsumer:Consumer<Throwable>{
        override fun accept(t: Throwable) {
        }
    }



    /**
     * Gson's TypeToken has to be subclassed to capture a generic type for fromJson. Each of these
     * named subclasses fixes one target type, here the word-cloud bean.
     */
    class  OpinionTagCloudTypeToken1: TypeToken<wordCloud>()
    class  OpinionTagCloudTypeToken2: TypeToken<wordCloud>()

    class  ProblemTagCloudTypeToken: TypeToken<wordCloud>()

    class  WaimaiTagCloudTypeToken1: TypeToken<wordCloud>()
    class  WaimaiTagCloudTypeToken2: TypeToken<wordCloud>()



    class MsgDataTypeToken : TypeToken<YesterdayFuData>()

    /**
     * Token types for the item response and for a list of ShopB. The ArrayList<ShopB> token keeps
     * the element type, which a plain class literal would lose to erasure.
     */
    class ItemResponTypeToken: TypeToken<ItemResponBean>()
    class KeywordShopTypeToken: TypeToken< ArrayList<ShopB>>()


    companion object {
        /**
         * Creates the fragment with an empty argument Bundle, so code that reads arguments gets a
         * non-null Bundle with no keys.
         */
        fun newInstance(): NewIndexFragment {
            val fr = NewIndexFragment()
            val args1 = Bundle()
            fr.arguments = args1
            return fr
        }
    }

    /**
     * Adapter of the two-row list, assigned in iniViews. topVP, bottomVP and the tab buttons write
     * its pos and then rebind rows, so the carousel and the panel pager pick up the new value.
     */
    lateinit var adapter: Thisdapter
    /**
     * Keyword row currently highlighted in the left problem list. loadChupinSuccess and row clicks
     * set it, and a tap on a shop row reads it to fill the keyword and category of the screen it
     * opens.
     */
    private var chekcQuestPro: KeyWordB? = null
    /**
     * Store panel, page 3 of the bottom pager. It is assigned in iniViews and written by
     * getkmCompareData and getMsgData.
     */
    lateinit var jingtaiView: View
    private lateinit var kequnView1: KequnView
    private lateinit var kequnView2: KequnView
    /**
     * Larger word list from the last problem tag-cloud response (wordCloudMax). It is shown in the
     * enlarged cloud when the small one is tapped, and stays null until that response arrives.
     */
    private var problemKeys: ArrayList<ArrayList<String>>? = null
    /**
     * Question panel, page 2 of the bottom pager. The problem, item and trend requests write into
     * its child views.
     */
    lateinit var questionView: View
    private lateinit var yuqingView1: YuqingView
    private lateinit var yuqingView2: YuqingView

    /**
     * Created on first use and shared by both YuqingView pages and the item info icon. Callers set
     * the message before each show(), and its single positive button only dismisses it.
     */
    private val msgDialog: AlertDialog by lazy {
        AlertDialog.Builder(mActivity)
            .setPositiveButton("关闭") { dialog, _ -> dialog.dismiss() }
            .create()
    }
    /**
     * Starting position shared by the carousel and the panel pager. 61 % 12 = 1 selects
     * topViews[1] and 61 % 6 = 1 selects bottom page 1, so both rows open on the same section.
     * lastPos starts at the same value and holds the previous position that topVP and bottomVP
     * compare against to pick a direction.
     */
    private var topPos = 61
    private var lastPos = 61
    /**
     * Six bottom panels in pager order: kequnView1, yuqingView1, questionView, jingtaiView,
     * kequnView2, yuqingView2. Pages 0 and 4 show the same kind of panel through separate
     * instances, and so do pages 1 and 5.
     */
    private val bottomViews = arrayListOf<View>()
    /**
     * Twelve header views made of three copies of the same four images, so views i and i % 4 show
     * the same image.
     */
    private val topViews = arrayListOf<View>()
    override val layoutResId: Int = R.layout.ac_new_index_fragment

    /**
     * Current period of the platform opinion, problem and delivery sections. Each getter stores
     * its argument here first, so tag-cloud requests and click handlers read the period the user
     * chose last.
     */
    private var otoDay = "1"
    private var problemDay = "1"
    private var waimaiDay = "1"

    /**
     * starType is sent by getStarData. danpinType is either "num" or "rate"; it selects both the
     * item request and how danpintItem formats numbers.
     */
    private var starType = "o2o"
    private var danpinType = "num"
    /**
     * Created on first access (the tab bar's slide in and out); the fragment's view must exist by then.
     */
    private val inAni: ObjectAnimator  by lazy(InAniAnimatorFactory(this))
    /**
     * Counterpart of inAni. The scroll listener starts it when the list returns to its first row
     * while the tab group is visible.
     */
    private val outAni: ObjectAnimator  by lazy(OutAniLambda(this))
    /**
     * Handler created with no Looper argument, so it posts to the looper of the thread that
     * constructs the fragment. It runs the delayed focus request and the 300 ms carousel step.
     */
    val mHandler = Handler()
    /**
     * Applies one fixed set of settings to a WebView. can turns on both zoom support and the
     * built-in zoom gestures, while displayZoomControls stays false so no on-screen zoom buttons
     * appear.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun iniWebView(wb: WebView, can: Boolean = false) {
        val webSettings = wb.settings
        webSettings.defaultTextEncodingName = "utf-8"
        // CookieManager is a process-wide singleton, so accepting cookies here applies to every
        // WebView in the app, not only wb.
        val cookieManager = CookieManager.getInstance().apply {
            setAcceptCookie(true)
        }
        webSettings.useWideViewPort = true //将图片调整到适合webView的大小
        // Text is rendered at 110 percent of its normal size; setInitialScale(70) below starts the
        // page at 70 percent scale.
        webSettings.textZoom = 110
        webSettings.layoutAlgorithm =
            WebSettings.LayoutAlgorithm.NORMAL
        webSettings.displayZoomControls = false
        webSettings.javaScriptEnabled = true //支持js
        webSettings.builtInZoomControls = can //设置显示缩放按钮
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        webSettings.setSupportZoom(can) //支持缩放
        // Cached resources are used even when they have expired, and the network is used only when
        // nothing is cached, so a page can show stale content.
        webSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK //优先使用缓存
        wb.setInitialScale(70)
    }


    /**
     * 词云======加载的
     */
    fun webviewLoad(wb: WordCloud, url: String, keys: ArrayList<ArrayList<String>>) {
        // Only keys reach the cloud. The adapter gets 2 as its second argument, the same value
        // showBigWorldCloud uses, while the small problem cloud uses 1.
        wb.setAdapter(SampleWordAdapter(keys, 2))
    }

    /**
     * Runs once the fragment's view exists. It builds the twelve header views and the six bottom
     * panels, creates Thisdapter over two rows, binds it to the RecyclerView and then starts every
     * request through refresh(). The lateinit panel fields are assigned inside the apply blocks
     * here, so nothing may read them before this method runs.
     */
    override fun iniViews() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swf).initColor()
        requireView().findViewById<RadioButton>(R.id.rb1).isChecked = true
        requireView().findViewById<RecyclerView>(R.id.recy).layoutManager = LinearLayoutManager(getMActivity())
        // Every header view is inflated from the same layout and differs only in the image
        // GlideUtil loads into ivTOP.
        val d1 = View.inflate(getMActivity(), R.layout.index_top_lay, null).apply {
            GlideUtil.load(getMActivity(), R.mipmap.icon_quanwangyuqing, findViewById<ImageView>(R.id.ivTOP), 20)
        }
        val d2 = View.inflate(getMActivity(), R.layout.index_top_lay, null).apply {
            GlideUtil.load(getMActivity(), R.mipmap.icon_mendianjingtai, findViewById(R.id.ivTOP), 20)
        }
        val d3 = View.inflate(getMActivity(), R.layout.index_top_lay, null).apply {
            GlideUtil.load(getMActivity(), R.mipmap.icon_wentitoushi, findViewById(R.id.ivTOP), 20)
        }
        val d4 = View.inflate(getMActivity(), R.layout.index_top_lay, null).apply {
            GlideUtil.load(getMActivity(), R.mipmap.icon_yonghuhuaxiang, findViewById(R.id.ivTOP), 20)
        }
        // Added in the order d4, d1, d3, d2, so that for i up to 5, header view i shows the image
        // of the same section as bottom page i.
        topViews.add(d4)
        topViews.add(d1)
        topViews.add(d3)
        topViews.add(d2)
        val d11 = View.inflate(getMActivity(), R.layout.index_top_lay, null).apply {
            GlideUtil.load(getMActivity(), R.mipmap.icon_quanwangyuqing, findViewById(R.id.ivTOP), 20)
        }
        val d21 = View.inflate(getMActivity(), R.layout.index_top_lay, null).apply {
            GlideUtil.load(getMActivity(), R.mipmap.icon_mendianjingtai, findViewById(R.id.ivTOP), 20)
        }
        val d31 = View.inflate(getMActivity(), R.layout.index_top_lay, null).apply {
            GlideUtil.load(getMActivity(), R.mipmap.icon_wentitoushi, findViewById(R.id.ivTOP), 20)
        }
        val d41 = View.inflate(getMActivity(), R.layout.index_top_lay, null).apply {
            GlideUtil.load(getMActivity(), R.mipmap.icon_yonghuhuaxiang, findViewById(R.id.ivTOP), 20)
        }
        topViews.add(d41)
        topViews.add(d11)
        topViews.add(d31)
        topViews.add(d21)
        // Third copy of the four images. TopPagerAdapter cycles positions over these twelve views,
        // and because a View can have only one parent, separate copies let neighbouring pages hold
        // distinct instances.
        val d12 = View.inflate(getMActivity(), R.layout.index_top_lay, null).apply {
            GlideUtil.load(getMActivity(), R.mipmap.icon_quanwangyuqing, findViewById(R.id.ivTOP), 20)
        }
        val d22 = View.inflate(getMActivity(), R.layout.index_top_lay, null).apply {
            GlideUtil.load(getMActivity(), R.mipmap.icon_mendianjingtai, findViewById(R.id.ivTOP), 20)
        }
        val d32 = View.inflate(getMActivity(), R.layout.index_top_lay, null).apply {
            GlideUtil.load(getMActivity(), R.mipmap.icon_wentitoushi, findViewById(R.id.ivTOP), 20)
        }
        val d42 = View.inflate(getMActivity(), R.layout.index_top_lay, null).apply {
            GlideUtil.load(getMActivity(), R.mipmap.icon_yonghuhuaxiang, findViewById(R.id.ivTOP), 20)
        }
        topViews.add(d42)
        topViews.add(d12)
        topViews.add(d32)
        topViews.add(d22)
        //底部数据初始化
        bottomViews.add(KequnView(this, requireView().findViewById(R.id.swf), getGson(),11).apply {
            kequnView1 = this
        })
        // Page 1 is a YuqingView that also gets rlB and photoView for the enlarged image overlay,
        // plus the shared msgDialog. The platform requests feed both YuqingView instances the same
        // data.
        bottomViews.add(YuqingView(this, requireView().findViewById(R.id.swf), getGson(),0,requireView().findViewById(R.id.rlB), requireView().findViewById(R.id.photoView),msgDialog).apply {
            yuqingView1 = this
        })
        // Page 2 is the question panel. The parts that never depend on a response are set up here
        // once: the two Top5 titles and the numeric typeface.
        bottomViews.add(View.inflate(getMActivity(), R.layout.item_quest_toushi, null).apply {
            questionView = this
            // Two seconds after inflation, tvJinqitianQuest, the tab for period "1", becomes
            // focusable in touch mode and takes focus. The delay runs on mHandler.
            mHandler.postDelayed(object : Runnable {
                override fun run() {
                    questionView.findViewById<TextView>(R.id.tvJinqitianQuest).isFocusableInTouchMode = true
                    questionView.findViewById<TextView>(R.id.tvJinqitianQuest).requestFocus()
                }
            }, 2000)

            val s = SpannableString("顾客提及增量Top5")
            val color = ForegroundColorSpan(color(R.color.mainGreen))
            // SPAN_INCLUSIVE_EXCLUSIVE over 4 to 6 colours the characters at indices 4 and 5 of
            // the title. Item() rebuilds both titles with the same range after each response.
            s.setSpan(color, 4, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.tvDanpinQusstiem).text = s

            val ss = SpannableString("顾客提及减量Top5")
            val sss = ForegroundColorSpan(color(R.color.noHuifu))
            ss.setSpan(sss, 4, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.tvDanpinShizz).text = ss
            findViewById<TextView>(R.id.tvChupinNum).typeface = App.app.tf
            findViewById<TextView>(R.id.tvFuwuNum).typeface = App.app.tf
            findViewById<TextView>(R.id.tvhunajingNum).typeface = App.app.tf
        })

        // Page 3 is the store panel, filled by getkmCompareData.
        bottomViews.add(View.inflate(getMActivity(), R.layout.index_mendianjingtai, null).apply {
            jingtaiView = this
        })

        // Page 4 is a second KequnView, so this page does not share a View instance with page 0.
        bottomViews.add(KequnView(this, requireView().findViewById(R.id.swf), getGson(),11).apply {
            kequnView2 = this
        })

        // Page 5 is a second YuqingView, built with the same arguments as page 1.
        bottomViews.add(YuqingView(this, requireView().findViewById(R.id.swf), getGson(),0,requireView().findViewById(R.id.rlB),requireView().findViewById(R.id.photoView),msgDialog).apply {
            yuqingView2 = this
        })
        val data=ArrayList<IndeAdapterBean>()
        // The two row numbers match the item types Thisdapter registers: 11 for the header
        // carousel and 12 for the panel pager.
        data.add(IndeAdapterBean(11))
        data.add(IndeAdapterBean(12))
        // topPos becomes the adapter's starting pos. The first lambda writes a value back into
        // topPos and the second forwards a position to topVP.
        adapter = Thisdapter(data,topPos,getWPX(), topViews, bottomViews,{ topPos = it },{ topVP(it) }, requireView().findViewById<View>(R.id.viewTouch))
        adapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recy))
        // Runs last, after every panel field is assigned, because the request callbacks write into
        // those panels.
        refresh()
    }


    /**
     * Sets the radio tab to match the panel pager's current page, then brings the header carousel
     * along. If row 0 has scrolled out of view, the list jumps to row 1 and row 0 is rebound at
     * the new pos. Otherwise the visible header pager is stepped one page after 300 ms, backwards
     * when the new position is below lastPos.
     */
    private fun topVP(position: Int) {
        log("topVP---vp---pppos=" + position)
        adapter.pos = position
        // getViewByPosition returns null while a row is not bound, so each pager lookup is checked
        // for null before use.
        val ss = view!!.findViewById<RecyclerView>(R.id.recy).adapter as BaseQuickAdapter<IndeAdapterBean, BaseViewHolder>

        val rowPagerView = ss.getViewByPosition(1, R.id.viewpager)
        if (rowPagerView != null) {
            val zz = adapter.data[1] as IndeAdapterBean
            zz.change = true
            val rowPager = rowPagerView as ViewPagerSlide
            val currentPage = rowPager.currentItem
            var heightIndex = 0
            // Pages 0 and 4 both hold a KequnView and map to rb4 and height index 0. Pages 1 and 5
            // both hold a YuqingView and map to rb1 and index 1. Pages 2 and 3 map to their own
            // index.
            when (currentPage) {
                0, 4 -> {
                    view!!.findViewById<RadioButton>(R.id.rb4).isChecked = true
                    heightIndex = 0
                }
                1, 5 -> {
                    view!!.findViewById<RadioButton>(R.id.rb1).isChecked = true
                    heightIndex = 1
                }
                2 -> {
                    view!!.findViewById<RadioButton>(R.id.rb2).isChecked = true
                    heightIndex = 2
                }
                3 -> {
                    view!!.findViewById<RadioButton>(R.id.rb3).isChecked = true
                    heightIndex = 3
                }
            }
            rowPager.resetHeight(heightIndex)

            adapter.pos = position
            val zz2 = adapter.data[0] as IndeAdapterBean
            zz2.change = true
            // Index of the first row on screen. A value of 0 means the header carousel is at least
            // partly visible and can be stepped in place.
            val lll = (view!!.findViewById<RecyclerView>(R.id.recy).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            if (lll != 0) {
                lastPos = position
                // Scrolling to row 1 and rebinding row 0 lets convert apply the new pos through
                // setCurrentItem, instead of stepping the pager.
                view!!.findViewById<RecyclerView>(R.id.recy).scrollToPosition(1)
                adapter.notifyItemChanged(0)
            } else {
                val topPagerView = ss.getViewByPosition(0, R.id.viewpager)
                if (topPagerView != null) {
                    val zz3 = adapter.data[0] as IndeAdapterBean
                    zz3.change = true
                    val topPager = topPagerView as ViewPager
                    val vp = topPager.currentItem
                    val thisP: Int
                    // Picks the step direction. With lastPos 62 and position 61 the pager goes
                    // from its current page vp to vp - 1; in every other case it goes to vp + 1.
                    thisP = if (lastPos > position) {
                        vp - 1
                    } else {
                        vp + 1
                    }
                    // The page change waits 300 ms and then stores the page index, not position, as
                    // lastPos.
                    mHandler.postDelayed({
                        topPager.currentItem = thisP
                        lastPos = thisP
                    }, 300)
                }
            }
        }
    }

    /**
     * Steps the panel pager one page in the direction given by comparing position with lastPos. It
     * then syncs the radio tab and the pager height the same way topVP does, and stores position
     * as the new lastPos.
     */
    internal fun bottomVP(position: Int) {
        val view = getView()!!.findViewById<RecyclerView>(R.id.recy)
        val adapter = view.adapter as BaseQuickAdapter<IndeAdapterBean, BaseViewHolder>
        val rowPagerView = adapter.getViewByPosition(1, R.id.viewpager)
        if (rowPagerView != null) {
            val rowPager: ViewPagerSlide = rowPagerView as ViewPagerSlide
            var heightIndex = 0
            val zz = this.adapter.data.get(1) as IndeAdapterBean
            this.adapter.pos = position
            zz.change = true
            val vp = rowPager.currentItem
            val thisP: Int
            // With lastPos 63, position 62 and current page 3, the pager moves to (3 - 1) % 6 = 2.
            // Moving forward from page 5 gives (5 + 1) % 6 = 0.
            if (lastPos > position) {
                thisP = (vp - 1) % 6
            } else {
                thisP = (vp + 1) % 6
            }
            rowPager.currentItem = thisP
            // The page is read back from the pager rather than taken from thisP, so the tab
            // follows the page the pager actually settled on.
            val currentPage = rowPager.currentItem
            when (currentPage) {
                0, 4 -> {
                    getView()!!.findViewById<RadioButton>(R.id.rb4).isChecked = true
                    heightIndex = 0
                }
                1, 5 -> {
                    getView()!!.findViewById<RadioButton>(R.id.rb1).isChecked = true
                    heightIndex = 1
                }
                2 -> {
                    getView()!!.findViewById<RadioButton>(R.id.rb2).isChecked = true
                    heightIndex = 2
                }
                3 -> {
                    getView()!!.findViewById<RadioButton>(R.id.rb3).isChecked = true
                    heightIndex = 3
                }
            }
            lastPos = position
            rowPager.resetHeight(heightIndex)
        }
    }


    // Lays out the word cloud invisibly, then renders it into a bitmap shown in the photo view.
    private fun showBigWorldCloud(ll: LinearLayout, d: ArrayList<ArrayList<String>>){
        // Inflated fresh on each call. The caller clears llCOnteets first, so only one copy stays
        // in the layout.
        val v = View.inflate(mActivity, R.layout.single_world_cloud, null)

        v.findViewById<WordCloud>(R.id.sssssw).setAdapter(SampleWordAdapter(d, 2))

        // The view is attached before drawing so that it goes through measure and layout inside
        // ll.
        ll.addView(v)

        // INVISIBLE hides the view but keeps it in layout, so it still gets real bounds; GONE
        // would skip layout and leave nothing to draw.
        v.visibility = View.INVISIBLE

        // post defers the capture until after the next layout pass, when the cloud has its size.
        v.post {
            val width = WPX
            val height = dp(240)

            // The bitmap is WPX wide and dp(240) high. RGB_565 stores two bytes per pixel and has
            // no alpha channel.
            val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)

            val c = Canvas(bmp)

            v.draw(c)

            // The captured image goes to photoView; the view inflated above stays in ll,
            // invisible.
            view!!.findViewById<PhotoView>(R.id.photoView).setImageBitmap(bmp)
        }


    }

    /**
     * Wires every click and scroll handler, then calls getMsgData and sets the pull-to-refresh
     * listener. It looks up children of questionView and jingtaiView, so iniViews must have
     * assigned them first.
     */
    override fun listener() {
        // An empty click listener still makes viewTouch clickable, so taps on it are consumed
        // instead of reaching the views underneath.
        view!!.findViewById<View>(R.id.viewTouch).setOnClickListener { }
        view!!.findViewById<RecyclerView>(R.id.recy).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // iniViews sets a LinearLayoutManager, so this cast holds.
                val p = view!!.findViewById<RecyclerView>(R.id.recy).layoutManager
                val pos = (p as LinearLayoutManager).findFirstVisibleItemPosition()
                // Show the tab group once the list is scrolled past its first item, hide it at the top
                if (pos > 0) {
                    // The isRunning checks keep an animation from being restarted on every scroll
                    // callback while it is still playing.
                    if (view!!.findViewById<RadioGroup>(R.id.rg).visibility != View.VISIBLE && !inAni.isRunning)
                        inAni.start()
                } else {
                    if (view!!.findViewById<RadioGroup>(R.id.rg).visibility == View.VISIBLE && !outAni.isRunning)
                        outAni.start()
                }
            }
        })
        // Each tab marks both rows changed, sets pos and lastPos to a value in 61..64 and rebinds
        // everything. Thisdapter takes pos % 6 for the panel page and the carousel takes pos % 12
        // for the header view, so 62 gives panel page 2 and header view 2, which shows the
        // matching image.
        view!!.findViewById<RadioButton>(R.id.rb1).setOnClickListener {
            (adapter.data[0] as IndeAdapterBean).change = true
            (adapter.data[1] as IndeAdapterBean).change = true
            adapter.pos = 61
            lastPos = 61
            adapter.notifyDataSetChanged()
            // Scrolling to row 1 brings the panel pager to the top of the list after the rebind.
            view!!.findViewById<RecyclerView>(R.id.recy).scrollToPosition(1)
        }
        view!!.findViewById<RadioButton>(R.id.rb2).setOnClickListener {
            (adapter.data[0] as IndeAdapterBean).change = true
            (adapter.data[1] as IndeAdapterBean).change = true
            adapter.pos = 62
            lastPos = 62
            adapter.notifyDataSetChanged()
            view!!.findViewById<RecyclerView>(R.id.recy).scrollToPosition(1)
        }
        view!!.findViewById<RadioButton>(R.id.rb3).setOnClickListener {
            (adapter.data[0] as IndeAdapterBean).change = true
            (adapter.data[1] as IndeAdapterBean).change = true
            adapter.pos = 63
            lastPos = 63
            adapter.notifyDataSetChanged()
            view!!.findViewById<RecyclerView>(R.id.recy).scrollToPosition(1)
        }
        view!!.findViewById<RadioButton>(R.id.rb4).setOnClickListener {
            (adapter.data[0] as IndeAdapterBean).change = true
            (adapter.data[1] as IndeAdapterBean).change = true
            adapter.pos = 64
            lastPos = 64
            adapter.notifyDataSetChanged()
            view!!.findViewById<RecyclerView>(R.id.recy).scrollToPosition(1)
        }
        // Each category row of the question panel opens the statistics screen through intoQuest,
        // for the period stored in problemDay.
        questionView.findViewById<RelativeLayout>(R.id.rlChupin).setOnClickListener {
            intoQuest(0)
        }
        questionView.findViewById<RelativeLayout>(R.id.rlfuwu).setOnClickListener {
            intoQuest(2)
        }
        questionView.findViewById<RelativeLayout>(R.id.rlhuanjing).setOnClickListener {
            intoQuest(1)
        }
        // Period tabs: each reloads the problem section with its day code, "0", "1", "7" or "30",
        // and getProblemData highlights the matching tab.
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
        // A tap on the error text retries with the period already stored in problemDay.
        questionView.findViewById<TextView>(R.id.tvErrorTop44).setOnClickListener {
            getProblemData(problemDay)
        }
        // onWordClicked is left empty; a tap on the cloud as a whole goes to onClick.
        questionView.findViewById<WordCloud>(R.id.webYuqingProblem).setOnWordClickListener(object : WordCloud.OnWordClickListener {
            override fun onWordClicked(position: Int, word: WordCloud.Word?) {
            }

            override fun onClick() {
                // Shows the rlB overlay, removes the previous enlarged cloud from llCOnteets and
                // renders problemKeys into photoView. Before the first tag-cloud response arrives,
                // an empty list is rendered.
                view!!.findViewById<RelativeLayout>(R.id.rlB).visibility = View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.llCOnteets).removeAllViews()
                showBigWorldCloud(view!!.findViewById<LinearLayout>(R.id.llCOnteets), problemKeys ?: ArrayList())
            }
        })
        // Switching between count and rate stores danpinType first, because Item() reads it both
        // for the request and for the tab selection.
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
        // A tap on a trend chart is forwarded to its section row through performClick, so the
        // chart and the row open the same data view.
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
        // A tap on the item error text repeats the request with the current danpinType.
        questionView.findViewById<TextView>(R.id.tvDanpinError).setOnClickListener {
            Item()
        }
        // A tap on the store error text repeats the store comparison request.
        jingtaiView.findViewById<TextView>(R.id.tvMendianError).setOnClickListener {
            getkmCompareData()
        }
        jingtaiView.findViewById<TextView>(R.id.tvSeeAllMendianjingtai).setOnClickListener {
            startActivity<DuibiActivity>()
        }
        // The message is set on every tap because the same dialog also shows messages set by the
        // YuqingView pages.
        questionView.findViewById<ImageView>(R.id.danpingMsg).setOnClickListener {
            msgDialog.setMessage("单品提及举例\n" +
                    "5月份提及菜品A的评论数有50条;\n" +
                    "4月份提及菜品A的评论数有30条;\n" +
                    "则5月,菜品A提及增量为“+20”，增幅为“+66.7%”")
            msgDialog.show()
            // The positive button is recoloured after show(), once the dialog's buttons have been
            // created.
            msgDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color(R.color.noHuifu))
        }
        // Both banner views open the same comment detail screen. getMsgData makes the banners
        // visible once a message arrives.
        questionView.findViewById<View>(R.id.topMsgProblem).setOnClickListener {
            IndexMsgCommentDetailActivity.actionStart(mActivity)
        }
        jingtaiView.findViewById<View>(R.id.topMsgjingtai).setOnClickListener {
            IndexMsgCommentDetailActivity.actionStart(mActivity)
        }
        // The banner request is sent here rather than in refresh(), so pull-to-refresh does not
        // repeat it.
        getMsgData()
        // Pull-to-refresh reruns every request in refresh().
        view!!.findViewById<SwipeRefreshLayout>(R.id.swf).setOnRefreshListener { refresh() }
    }




    /**
     * 按所选时间段打开问题统计页
     */
    fun intoQuest(t : Int) {

        val sDate: String
        val eDate: String

        val now = DateTime.now()
        // Both dates depend only on problemDay. sDate holds the later end of the range and eDate
        // the earlier one, and the screen receives eDate first.
        when (problemDay) {
            "0" -> {
                // "0": both ends are yesterday.
                sDate = toParamsFormart(now.minusDays(1))
                val date1 = now.minusDays(1)
                eDate = toParamsFormart(date1)
            }
            "1" -> {
                // "1": from six days ago up to today, which is seven days counting both ends.
                sDate = toParamsFormart(now)
                val date0 = now.minusDays(6)
                eDate = toParamsFormart(date0)
            }
            "7" -> {
                // "7": the previous week, from its highest day-of-week value back to its lowest,
                // which in Joda's ISO chronology are Sunday and Monday.
                sDate = toParamsFormart(DateTime.now().minusWeeks(1).dayOfWeek().withMaximumValue())
                eDate = toParamsFormart(DateTime.now().minusWeeks(1).dayOfWeek().withMinimumValue())
            }
            else -> {
                //月份表示
                val lastMonth = DateTime.now().minusMonths(1)   //上一个月
                //获取该月的实际天数
                val lastDay = lastMonth.toString("yyyy-MM") + "-" + lastMonth.dayOfMonth().maximumValue
                // The last day is built from the year-month and the month's day count, so a 30-day
                // month gives a string ending in -30. It is parsed back through formartThree
                // before formatting.
                sDate = toParamsFormart(formartThree(lastDay))
                val firstDay = DateTime.now().minusMonths(1).toString("yyyy-MM")+"-01"
                eDate = toParamsFormart(formartThree(firstDay))
            }
        }

        TongjiProblemActivity.start(mActivity,0,eDate,sDate,true)
    }

    /**
     * 刷新
     */
    fun refresh() {
        // Starts each request on its own; none waits for another, so panels fill in whatever order
        // the responses arrive. The period-based calls pass the stored periods, so a refresh keeps
        // the periods the user chose.
        getOtoData(otoDay)
        getWaimaiData(waimaiDay)
        getStarData(starType)
        getSmsMediaData()
        getOpinionTrendData()
        getProblemData(problemDay)
        Item()
        getQuestionTrendData()
        getkmCompareData()
        OftenGo()
        BackLoss()
    }

    //平台舆情
    fun getOtoData(day: String) {
        // The period is stored before OpinionTagCloud runs, because that request reads otoDay when
        // it builds its body.
        otoDay = day
        OpinionTagCloud()
        // Both YuqingView instances get every callback, so the two pages that show this panel stay
        // identical.
        yuqingView1.beforeGetOto(otoDay)
        yuqingView2.beforeGetOto(otoDay)
        // The token is fetched on the io scheduler, flatMap turns it into the opinion request, and
        // results are delivered on the main thread.
        dis.add(
                getToken().subscribeOn(Schedulers.io())
                        .flatMap {
                            val req = DayReq2(day).apply {
                                // A delegated local bound to DelegatesExt.preference under
                                // Constant.DEVICE_ID. Its value is read when it is assigned to
                                // idfv below.
                                val deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                                this.shop = App.app.getUserInfo()?.shopNameEn
                                this.uid = App.app.getUserInfo()?.uid
                                this.idfv = deviceId
                                this.token = it
                            }
                            apiService.plateOpinion(req)
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    // The callbacks pass the otoDay field as it is when they run,
                                    // which is the period requested last.
                                    yuqingView1.getOtoSuccess(otoDay, it)
                                    yuqingView2.getOtoSuccess(otoDay, it)
                                }, {
                            // After onError RxJava skips the completion lambda, so for a failed
                            // request only the Error methods run and getOtoEnd is not called.
                            yuqingView1.getOtoError()
                            yuqingView2.getOtoError()
                        }, {
                            yuqingView1.getOtoEnd()
                            yuqingView2.getOtoEnd()
                        }
                        ))
    }

    /**
     * Puts an error or placeholder TextView into one of three states. Mode 1 shows it with empty
     * text while loading, mode 2 shows the load_error string after a failure, and any other value,
     * such as 3 on success, hides it with GONE.
     */
    fun showWhite(tv : TextView, b: Int) {
        when(b) {
            1->{
                tv.text = ""
                tv.visibility = View.VISIBLE
            }
            2-> {
                tv.text = resources.getString(R.string.load_error)
                tv.visibility = View.VISIBLE
            }
            else->{
                tv.visibility = View.GONE
            }
        }
    }

    //平台外卖数据
    fun getWaimaiData(day: String) {
        // Same flow as getOtoData for the delivery section. It stores the period, starts the
        // delivery tag cloud, resets both YuqingViews, then sends the request and passes the
        // result to both views.
        waimaiDay = day
        WaimaiTagCloud()
        yuqingView1.beforeGetWaimai(waimaiDay)
        yuqingView2.beforeGetWaimai(waimaiDay)
        dis.add(
                getToken().subscribeOn(Schedulers.io())
                        .flatMap {
                            val req = DayReq2(day).apply {
                                val deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                                this.shop = App.app.getUserInfo()?.shopNameEn
                                this.uid = App.app.getUserInfo()?.uid
                                this.idfv = deviceId
                                this.token = it
                            }
                            apiService.plateWaimai(req)
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    yuqingView1.getWaimaiSuccess(waimaiDay, it)
                                    yuqingView2.getWaimaiSuccess(waimaiDay, it)
                                }, {
                            yuqingView1.getWaimaiError()
                            yuqingView2.getWaimaiError()
                        }, {
                            yuqingView1.getWaimaiEnd()
                            yuqingView2.getWaimaiEnd()
                        }
                        ))
    }

    //平台星级
    fun getStarData(type: String) {
        // Star ratings for the given type. type is stored in starType so that refresh() asks for
        // the same type again.
        starType = type
        yuqingView1.beforeGetStar(type)
        yuqingView2.beforeGetStar(type)
        dis.add(
          getToken().subscribeOn(Schedulers.io())
                            .flatMap {
                                val req = StarReq(type).apply {
                                    val deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                                    this.shop = App.app.getUserInfo()?.shopNameEn
                                    this.uid = App.app.getUserInfo()?.uid
                                    this.idfv = deviceId
                                    this.token = it
                                }
                                apiService.plateStar(req)
                            }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    {
                                        yuqingView1.getStartSuccess(type,it)
                                        yuqingView2.getStartSuccess(type,it)
                                    }, {
                                yuqingView1.getStartError()
                                yuqingView2.getStartError()
                            }, {
                                yuqingView1.getStartEnd()
                                yuqingView2.getStartEnd()
                            }
                            ))
    }

    //社交媒体
    fun getSmsMediaData() {
        // Social-media block: the response, the error and the end each go to both YuqingView
        // instances.
        yuqingView1.beforeSms()
        yuqingView2.beforeSms()
        dis.add(
                getToken().subscribeOn(Schedulers.io())
                        .flatMap {
                            val req = BaseReq().apply {
                                val deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                                this.shop = App.app.getUserInfo()?.shopNameEn
                                this.uid = App.app.getUserInfo()?.uid
                                this.idfv = deviceId
                                this.token = it
                            }
                            apiService.plateSnsMedia(req)
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    yuqingView1.smsSuccess(it)
                                    yuqingView2.smsSuccess(it)
                                }, {
                            yuqingView1.smsError()
                            yuqingView2.smsError()
                        }, {
                            yuqingView1.smsEnd()
                            yuqingView2.smsEnd()
                        }
                        ))
    }

    //各渠道舆情趋势
    fun getOpinionTrendData() {
        // Trend data for both YuqingViews. Error and completion are ignored, so a failed request
        // leaves the previous state as it was.
        dis.add(
                getToken().subscribeOn(Schedulers.io())
                        .flatMap {
                            val req = BaseReq().apply {
                                val deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                                this.shop = App.app.getUserInfo()?.shopNameEn
                                this.uid = App.app.getUserInfo()?.uid
                                this.idfv = deviceId
                                this.token = it
                            }
                            apiService.plateOpinionTrend(req)
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    yuqingView1.opinionTrendDataSuccess(it)
                                    yuqingView2.opinionTrendDataSuccess(it)
                                }, { err ->

                        },{

                        }
                        ))
    }


    /**
     * Loads the summary message shared by all panels. On a successful response it parses data into
     * YesterdayFuData. When desc is not empty, it colours the first occurrence of keyword.num and
     * of keyword.tag with noHuifu, then shows the same SpannableString on both YuqingViews, both
     * KequnViews and the question and store banners. A failed request is only printed.
     */
    fun getMsgData(){
        dis.add(getToken().subscribeOn(Schedulers.io()).flatMap { token->
            val o = BaseReq()
            val deviceId by DelegatesExt.preference(Constant.DEVICE_ID,"")
            o.shop = App.app.userInfo?.shopNameEn
            o.uid = App.app.userInfo?.uid
            o.idfv = deviceId
            o.token =token
            apiService.YesterdayFu(o)
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
            if(isSuccess(it)){
                val json= it.asJsonObject.get("data")
                val o2oBean =gson.fromJson<YesterdayFuData>(json, object : TypeToken<YesterdayFuData>() {}.type)
                val a = o2oBean.desc
                if(a.length>0){
                    val span1 = SpannableString(a)
                    if(o2oBean.keyword.num.length>0){
                        // indexOf finds only the first match. With desc "up 12 today" and num
                        // "12", the span covers indices 3 to 5.
                        val p1 =a.indexOf(o2oBean.keyword.num)
                        if(p1>-1){
                            span1.setSpan( ForegroundColorSpan(mActivity.color(R.color.noHuifu)),p1,p1+o2oBean.keyword.num.length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                    }
                    if(o2oBean.keyword.tag.length>0){
                        val p1 =a.indexOf(o2oBean.keyword.tag)
                        if(p1>-1){
                            span1.setSpan( ForegroundColorSpan(mActivity.color(R.color.noHuifu)),p1,p1+o2oBean.keyword.tag.length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                    }
                    // One SpannableString is set on several TextViews; all its spans were added
                    // before this point.
                    yuqingView1.topMsgSuccess(span1)
                    yuqingView2.topMsgSuccess(span1)
                    // The banners stay hidden until a message with a non-empty desc arrives.
                    questionView.findViewById<View>(R.id.topMsgProblem).visibility =View.VISIBLE
                    questionView.findViewById<View>(R.id.topMsgProblem).findViewById<TextView>(R.id.tvMsgtext).text = span1
                    jingtaiView.findViewById<View>(R.id.topMsgjingtai).visibility =View.VISIBLE
                    jingtaiView.findViewById<View>(R.id.topMsgjingtai).findViewById<TextView>(R.id.tvMsgtext).text = span1
                    kequnView1.topMsgSuccess(span1)
                    kequnView2.topMsgSuccess(span1)
                }
            }

        },{ it.printStackTrace() }))
    }
    /**
     * Turns a list of values into one line data set in the mainGreen colour, with x equal to the
     * list index. For example, [3f, 5f, 4f] becomes the points (0, 3), (1, 5) and (2, 4). An empty
     * list gives a data set with no entries.
     */
    private fun initCommentLineData(c:ArrayList<Float>): LineData {
        var i = 0
        val yValues = ArrayList<Entry>()
        c.forEach {
            yValues.add(Entry(i.toFloat(), it))
            i++
        }
        val set1 = LineDataSet(yValues, "")
        // The colour and circle settings below come after init(), so they override any of the same
        // settings made there.
        set1.init()
        set1.setCircleColors (this.resources.getColor(R.color.mainGreen))
        set1.setColors (this.resources.getColor(R.color.mainGreen))
        set1.setDrawCircles (true)
        set1.setCircleColorHole(this.resources.getColor(R.color.mainGreen))
        set1.setDrawCircleHole(true)
        set1.setCircleHoleRadius(30f)
        set1.setDrawFilled(false)
        val dataSets = ArrayList<ILineDataSet>()
        dataSets.add(set1)
        return LineData(dataSets)
    }

    /**
     * Reloads the problem section for a period code. It stores the period, starts the matching tag
     * cloud, selects the tab whose code equals day, shows the loading view and empties the error
     * text. It then requests the analysis and hands a successful result to loadChupinSuccess.
     */
    fun getProblemData(day:String){
        problemDay =day
        ProblemTagCloud()
        // Each tab is selected by comparing its own code with day, so an unknown code leaves all
        // four tabs unselected.
        questionView.findViewById<TextView>(R.id.tvZUotianQuest).isSelected ="0"==day
        questionView.findViewById<TextView>(R.id.tvJinqitianQuest).isSelected = "1"==day
        questionView.findViewById<TextView>(R.id.tvShangZhouQuest).isSelected = "7"==day
        questionView.findViewById<TextView>(R.id.tvShangyueQuest).isSelected = "30"==day
        showWhite(questionView.findViewById(R.id.tvErrorTop44), 1)
        questionView.findViewById<KanBanLoadingView>(R.id.loading44).showLoading()
        dis.add(getToken().subscribeOn(Schedulers.io()).flatMap { token->
            val o = DayReq(day)
            val deviceId by DelegatesExt.preference(Constant.DEVICE_ID,"")
            o.shop = App.app.userInfo?.shopNameEn
            o.uid = App.app.userInfo?.uid
            o.idfv = deviceId
            o.token =token
            apiService.ProblemAn(o)
        }
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    // A response that fails isSuccess shows the error text. The loading view is
                    // still dismissed by the completion lambda, because the stream completed
                    // normally.
                    if(isSuccess(it)){
                    showWhite(questionView.findViewById(R.id.tvErrorTop44), 3)
                    val json= it.asJsonObject.get("data")
                    val a =gson.fromJson<ProducrProblemData>(json, object : TypeToken<ProducrProblemData>() {}.type)

                    // problemDay is passed here, as set by getProblemData, so the comparison
                    // labels match the period of the most recently started request.
                    loadChupinSuccess(a,problemDay)
                    }else{
                        showWhite(questionView.findViewById(R.id.tvErrorTop44), 2)
                    }
                },{
                    // After onError the completion lambda does not run, so the loading view is
                    // also dismissed here.
                    showWhite(questionView.findViewById(R.id.tvErrorTop44), 2)
                    questionView.findViewById<KanBanLoadingView>(R.id.loading44).dissMissLoading()
                },{
                    questionView.findViewById<KanBanLoadingView>(R.id.loading44).dissMissLoading()
                }))
    }



    /**
     * Fills the problem panel from one analysis response. It sets the three category counts and
     * their change labels, up to five keyword rows on the left with the first one highlighted, and
     * the shop list on the right. Rows are rebuilt on every call; a null response only makes
     * tvErrorTop44 visible.
     */
    fun loadChupinSuccess(o2oBean: ProducrProblemData?, day: String) {
        questionView.findViewById<KanBanLoadingView>(R.id.loading44).dissMissLoading()
        if (o2oBean != null) { //请求返回的有数据
            questionView.findViewById<TextView>(R.id.tvShizz).visibility = View.VISIBLE
            questionView.findViewById<TextView>(R.id.tvQusstiem).visibility = View.VISIBLE
            questionView.findViewById<TextView>(R.id.tvChupinNum).text = o2oBean.cpCount
            questionView.findViewById<TextView>(R.id.tvFuwuNum).text = o2oBean.fwCount
            questionView.findViewById<TextView>(R.id.tvhunajingNum).text = o2oBean.hjCount

            // Change labels appear only for "0", "7" and "30". The rolling seven-day period "1"
            // has no comparison, so its labels are hidden.
            val showBi: Boolean
            val startDay: String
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
            // cheZhengfu adds a plus sign to rates that don't start with a minus. With day "7", a
            // cpCountRate of "12.5" shows the label for "7" followed by +12.5%, and "-3" stays
            // -3%.
            questionView.findViewById<TextView>(R.id.bi11).text = "$startDay${cheZhengfu(o2oBean.cpCountRate) + "%"}"
            questionView.findViewById<TextView>(R.id.bi12).visibility = if (showBi) View.VISIBLE else View.GONE
            questionView.findViewById<TextView>(R.id.bi12).text = "$startDay${cheZhengfu(o2oBean.fwCountRate) + "%"}"
            questionView.findViewById<TextView>(R.id.bi13).visibility = if (showBi) View.VISIBLE else View.GONE
            questionView.findViewById<TextView>(R.id.bi13).text = "$startDay${cheZhengfu(o2oBean.hjCountRate) + "%"}"
            // removeViews(1, childCount - 1) keeps only child 0; with six children it removes
            // indices 1 to 5.
            if (questionView.findViewById<LinearLayout>(R.id.llLeft).childCount > 1) {
                //每次移除掉数量等信息以外的所有内容
                questionView.findViewById<LinearLayout>(R.id.llLeft)
                    .removeViews(1, questionView.findViewById<LinearLayout>(R.id.llLeft).childCount - 1)
            }
            if (o2oBean.keywordLs.isNotEmpty()) {
                //如果不为空、就显示、最多5个
                val loop =
                    if (o2oBean.keywordLs.size > 5) 5 else o2oBean.keywordLs.size
                // This local var is captured by every row's click lambda, so all rows of one call
                // share a single reference to the highlighted row and can un-highlight it.
                var checkTiem: View? = null
                for (i in 0 until loop) {
                    val data = o2oBean.keywordLs[i]
                    val it =
                        View.inflate(mActivity, R.layout.index_question_item, null)
                    // The first row starts highlighted and becomes chekcQuestPro. tvShizz names
                    // its keyword, with the keyword part coloured by a span from 0 to the
                    // keyword's length.
                    if (i == 0) {
                        //第一个为问题最多的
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
                    // A tap on a row that is not highlighted loads its shops and moves the
                    // highlight to it. A tap on the highlighted row opens the negative-review
                    // screen for that keyword over the current period.
                    it.setOnClickListener {
                        //替换门店列表
                        val calendar = DateTime.now()
                        var startDay: String
                        var endDay: String
                        // The period is read from problemDay at tap time. "0" and "1" both use the
                        // seven days ending today, "7" uses last week from Monday to Sunday, and
                        // any other value uses last month from day 1 to its last day.
                        when (problemDay) {
                            "0", "1" -> {
                                endDay = calendar.toLangShowFormart()
                                startDay =
                                    calendar.minusDays(6).toLangShowFormart()
                            }
                            "7" -> {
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
                        if (!it.dasdsarl.isSelected) {
                            // Requests the shop list for this keyword; the right-hand list is
                            // replaced when the response returns.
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
                            // Category passed as d: "fw" gives 1, "hj" gives 2, and any other tag
                            // gives 0.
                            var level = 0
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
            // Shops from the same response fill the right-hand list, up to five of them.
            iniShops(o2oBean.shopLs)
        } else {
            // With no data, only the error text is made visible; its text stays as it was set
            // before the request.
            questionView.findViewById<TextView>(R.id.tvErrorTop44).visibility = View.VISIBLE
        }
    }


    /**
     * Loads the item increase and decrease lists for danpinType. Before the request it selects the
     * matching tab, empties the error text and shows loadingDanp. On success it fills the left
     * list with additions in mainGreen and the right list with subtractions in noHuifu, and
     * renames both titles for count or rate.
     */
    fun Item() {
        questionView.findViewById<TextView>(R.id.tvShuliangtongji).isSelected = "num" == danpinType
        questionView.findViewById<TextView>(R.id.tvZengfutongji).isSelected = "rate" == danpinType

        showWhite(questionView.findViewById<TextView>(R.id.tvDanpinError), 1)
        questionView.findViewById<KanBanLoadingView>(R.id.loadingDanp).showLoading()
        // The subscribeOn nearest getToken decides where the source is subscribed, so the token
        // request runs on io. The later mainThread subscribeOn only affects the empty
        // doOnSubscribe above it.
        dis.add(
            getToken()
                    .subscribeOn(Schedulers.io())
                    .flatMap {
                        val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                        val d = TypeReq(danpinType).apply {
                            // When user info is missing, empty strings are sent here rather than
                            // nulls.
                            uid = App.app.userInfo?.uid ?: ""
                            shop = App.app.userInfo?.shopNameEn ?: ""
                            token = it
                            idfv = deviceId
                        }
                        apiService.Item(d)
                    }
                    .doOnSubscribe {
                    }
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (isSuccess(it)) {
                            showWhite(questionView.findViewById<TextView>(R.id.tvDanpinError), 3)
                            // The parsed bean can be null, for example when data is JSON null; in
                            // that case both lists and both titles are left as they were.
                            val u: ItemResponBean? = gson.fromJson(it["data"], object : TypeToken<ItemResponBean>() {}.type)
                            u?.apply {
                                questionView.findViewById<TextView>(R.id.tvDanpingTime).text = date
                                // listData.add feeds the left list and listData.subtract the right
                                // one. danpintItem keeps the old rows when a list is empty.
                                danpintItem(listData.add, questionView.findViewById<LinearLayout>(R.id.llDanpinLeft), color(R.color.mainGreen))
                                danpintItem(listData.subtract, questionView.findViewById<LinearLayout>(R.id.llDanpinRight), color(R.color.noHuifu))

                                val b: String
                                val s: String
                                // The titles switch between the count words and the rate words;
                                // the coloured span again covers indices 4 and 5.
                                if ("num" == danpinType) {
                                    b = "顾客提及减量Top5"
                                    s = "顾客提及增量Top5"
                                } else {
                                    b = "顾客提及减幅Top5"
                                    s = "顾客提及增幅Top5"
                                }
                                val s1 = SpannableString(s)
                                s1.setSpan(ForegroundColorSpan(color(R.color.mainGreen)), 4, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                                questionView.findViewById<TextView>(R.id.tvDanpinQusstiem).text = s1

                                val s2 = SpannableString(b)
                                s2.setSpan(ForegroundColorSpan(color(R.color.noHuifu)), 4, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                                questionView.findViewById<TextView>(R.id.tvDanpinShizz).text = s2
                            }
                        } else {
                            showWhite(questionView.findViewById<TextView>(R.id.tvDanpinError), 2)
                        }

                    }, {
                        it.printStackTrace()
                        showWhite(questionView.findViewById<TextView>(R.id.tvDanpinError), 2)
                        questionView.findViewById<KanBanLoadingView>(R.id.loadingDanp).dissMissLoading()
                    }, {
                        // The completion lambda dismisses the loading view after logging; on
                        // error, the error lambda above dismisses it instead.
                        LogW(M + NetConfig.Item)
                        LogI(REQUEST_END + NetConfig.Item)
                        questionView.findViewById<KanBanLoadingView>(R.id.loadingDanp).dissMissLoading()
                    })
        )
    }

    /**
     * Fetches the shops where keyW is mentioned for the period day and replaces the right-hand
     * list with them. A failure calls showError with the throwable's text; by then the keyword
     * highlight has already moved.
     */
    fun KeywordShopLs(day: String, keyW: String) {
        dis.add(
                getToken()
                        .subscribeOn(Schedulers.io())
                        .flatMap {
                            val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                            // The first constructor argument is an empty string; day and keyW
                            // follow it.
                            val d = IndexReqReq("", day, keyW).apply {
                                uid = App.app.userInfo?.uid ?: ""
                                shop = App.app.userInfo?.shopNameEn ?: ""
                                token = it
                                idfv = deviceId

                            }
                            apiService.KeywordShopLsNew(d)
                        }
                        .doOnSubscribe {
                        }
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            if (isSuccess(it)) {
                                val u: ArrayList<ShopB> = gson.fromJson(it["data"], object : TypeToken<ArrayList<ShopB>>() {}.type)
                                iniShops(u)

                            }
                        }, {
                            it.printStackTrace()
                            showError(it.toString())
                        }, {
                            LogW(M + NetConfig.KeywordShopLs)
                            LogI(REQUEST_END + NetConfig.KeywordShopLs)
                        })
        )
    }

    /**
     * Rebuilds the right-hand shop list. It adds at most the first five shops, numbered from 1,
     * and makes each row open the negative-review screen for that shop and the highlighted
     * keyword.
     */
    private fun iniShops(shopLs: ArrayList<ShopB>) {

        // Keep the header row, drop the previously added shop rows
        if (questionView.findViewById<LinearLayout>(R.id.llRight).childCount > 1) {
            questionView.findViewById<LinearLayout>(R.id.llRight).removeViews(1, questionView.findViewById<LinearLayout>(R.id.llRight).childCount - 1)
        }

        for ((_index, d) in shopLs.withIndex()) {
            if (_index >= 5)
                break
            val view = View.inflate(mActivity, R.layout.index_question_item, null)
            // Display number: an _index of 0 is shown as "1.".
            val index = _index + 1
            view.findViewById<RelativeLayout>(R.id.dasdsarl).setBackgroundResource(R.drawable.red_four_coner_react)
            view.findViewById<ImageView>(R.id.ivArrow).visibility = View.GONE
            view.findViewById<TextView>(R.id.tvLeftNum).text = "$index."
            view.findViewById<TextView>(R.id.tvQuest_tcvNum).text = d.count
            view.findViewById<TextView>(R.id.tvQuest_tcv).text = d.shopName
            questionView.findViewById<LinearLayout>(R.id.llRight).addView(view)

            // The dates are computed when a row is tapped, so a period change made after the list
            // was built is picked up.
            view.setOnClickListener {
                val endDay: String
                val startDay: String
                val now = DateTime.now()

                // Date range of the selected period: last week, the last 7 days, or last month
                when (problemDay) {
                    "7" -> {
                        val weekEnd = DateTime.now().minusWeeks(1).dayOfWeek().withMaximumValue()
                        endDay = weekEnd.toLangShowFormart()

                        val weekStart = DateTime.now().minusWeeks(1).dayOfWeek().withMinimumValue()
                        startDay = weekStart.toLangShowFormart()
                    }
                    "0", "1" -> {
                        endDay = now.toLangShowFormart()
                        startDay = now.minusDays(6).toLangShowFormart()
                    }
                    else -> {
                        val lastMonth = DateTime.now().minusMonths(1)
                        endDay = (lastMonth.toString("yyyy-MM") + "-" + lastMonth.dayOfMonth().maximumValue).formartThree().toLangShowFormart()
                        startDay = (DateTime.now().minusMonths(1).toString("yyyy-MM") + "-" + "01").formartThree().toLangShowFormart()
                    }
                }
                // Nothing opens while no keyword is highlighted. The category follows the
                // highlighted keyword's tag: "fw" gives 1, "hj" gives 2, and anything else gives
                // 0.
                chekcQuestPro?.let {
                    val ss = when (it.tag) {
                        "fw" -> 1
                        "hj" -> 2
                        else -> 0
                    }

                    startActivity<FumianpingjiaActivity>(
                            "keyword" to chekcQuestPro!!.keyword,
                            "branch" to d.shopName,
                            "d" to ss,
                            "day" to startDay,
                            "endDay" to endDay,
                            "singleTitle" to true)

                }


            }
        }
    }



    /**
     * Signs a rate string for display. Null or empty becomes "", a string starting with '-' is
     * kept as it is, and any other string gets a leading '+', so "0" becomes "+0".
     */
    private fun cheZhengfu(str: String?): String? {
        var t = str
        if (t == null || t.isEmpty()) {
            t = ""
        } else {
            if (!t.startsWith("-")) {
                t = "+$t"
            }
        }
        return t
    }

    /**
     * Float version: only values above zero get a '+'. So 2.5f gives "+2.5", 0f gives "0.0" and
     * -1.5f gives "-1.5".
     */
    private fun cheZhengfu(str: Float): String? {
        return if (str > 0) {
            "+$str"
        } else {
            str.toString()
        }
    }





    /**
     * Fills one item list with up to five rows, with the numbers in color. An empty list returns
     * without touching parent, so the previous rows stay.
     */
    fun danpintItem(ddd: ArrayList<ItemItemResponBean>, parent: LinearLayout, color: Int) {
        if (ddd.size > 0) {
            // Child 0 of parent is kept; with four children, removeViews drops indices 1 to 3.
            if (parent.childCount > 1) {
                parent.removeViews(1, parent.childCount - 1)
            }
            val len = if (ddd.size <= 5)
                ddd.size
            else
                5
            for (i in 0 until len) {
                val data = ddd.get(i)
                val itemNotice = View.inflate(mActivity, R.layout.index_question_item, null)
                itemNotice.findViewById<TextView>(R.id.tvLeftNum).visibility = View.GONE
                itemNotice.findViewById<TextView>(R.id.tvQuest_tcvNum).textColor = color
                val rl = itemNotice.findViewById<RelativeLayout>(R.id.dasdsarl)
                // The right margin is changed on the existing params before the row is added, so
                // the first layout already uses dp(10).
                val lp = rl.layoutParams as RelativeLayout.LayoutParams
                lp.rightMargin = dp(10)
                itemNotice.findViewById<TextView>(R.id.tvQuest_tcv).setText(data.dishes)
                itemNotice.findViewById<TextView>(R.id.tvQuest_tcv).leftPadding = dp(10)
                // In rate mode a percent sign follows the signed value; in count mode only the
                // sign is added.
                if (danpinType == "rate") {
                    itemNotice.findViewById<TextView>(R.id.tvQuest_tcvNum).setText(cheZhengfu(data.num) + "%")
                } else {
                    itemNotice.findViewById<TextView>(R.id.tvQuest_tcvNum).setText(cheZhengfu(data.num))
                }
                itemNotice.findViewById<ImageView>(R.id.ivArrow).visibility = View.GONE

                parent.addView(itemNotice)

                // data.dishes is passed as the keyword, and the date range depends on neither
                // danpinType nor any period field.
                itemNotice.setOnClickListener {
                    // Opens the detail screen for the whole previous month
                    val last = DateTime.now().minusMonths(1)
                    val endDay = (last.toString("yyyy-MM") + "-" + last.dayOfMonth().maximumValue).formartThree().toLangShowFormart()
                    val day = ((DateTime.now().minusMonths(1)).toString("yyyy-MM") + "-" + "01").formartThree().toLangShowFormart()
                    startActivity<OtoCommentTijiDetailActivity>("keyword" to data.dishes, "day" to day, "endDay" to endDay)
                }
            }
        }
    }

    /**
     * Loads three series, cpLs, fwLs and hjLs, and draws one line chart for each. A response that
     * fails isSuccess, or an error, leaves the charts unchanged.
     */
    private fun getQuestionTrendData() {
        dis.add(
                getToken()
                        .subscribeOn(Schedulers.io())
                        .flatMap(object : Function<String, Observable<JsonObject>> {
                            override fun apply(t: String): Observable<JsonObject> {
                                val o = BaseReq()
                                val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")

                                o.shop = App.app.userInfo?.shopNameEn
                                o.uid = App.app.userInfo?.uid

                                o.idfv = deviceId
                                o.token = t
                                return apiService.QuestionTrend(o)

                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Consumer<JsonObject> {
                            override fun accept(it: JsonObject) {
                                if (isSuccess(it)) {
                                    val d = gson.fromJson<QuestionTrendRespon>(it.asJsonObject.get("data"), object : TypeToken<QuestionTrendRespon>() {}.type)
                                    // initWithNoLine runs before setData on every response, so the
                                    // chart settings are applied again each time.
                                    initWithNoLine(questionView.findViewById<LineChart>(R.id.lineChartChupin))
                                    questionView.findViewById<LineChart>(R.id.lineChartChupin).setData(initCommentLineData(d.cpLs))
                                    questionView.findViewById<LineChart>(R.id.lineChartChupin).invalidate()

                                    initWithNoLine(questionView.findViewById<LineChart>(R.id.lineChartFuwu))
                                    questionView.findViewById<LineChart>(R.id.lineChartFuwu).setData(initCommentLineData(d.fwLs))
                                    questionView.findViewById<LineChart>(R.id.lineChartFuwu).invalidate()

                                    initWithNoLine(questionView.findViewById<LineChart>(R.id.lineCharthuanjin))
                                    questionView.findViewById<LineChart>(R.id.lineCharthuanjin).setData(initCommentLineData(d.hjLs))
                                    questionView.findViewById<LineChart>(R.id.lineCharthuanjin).invalidate()



                                }
                            }
                        }, Consumer<Throwable> { }, Action { }))
    }

    /**
     * Loads the store comparison panel. KmCompareSuccessConsumer, given this fragment, handles the
     * response; a failure shows load_error and dismisses the loading view.
     */
    fun getkmCompareData() {
        // Mode 1 is applied before the request and mode 2 only on failure.
        showWhite(jingtaiView.findViewById<TextView>(R.id.tvMendianError), 1)
        jingtaiView.findViewById<KanBanLoadingView>(R.id.loadingMendian).showLoading()
        dis.add(getToken()
                .subscribeOn(Schedulers.io())
                .flatMap(object : Function<String, Observable<JsonObject>> {
                    override fun apply(t: String): Observable<JsonObject> {

                        val o = BaseReq()
                        val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")

                        o.shop = App.app.userInfo?.shopNameEn
                        o.uid = App.app.userInfo?.uid

                        o.idfv = deviceId
                        o.token = t
                        return apiService.kmCompare(o)
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(KmCompareSuccessConsumer(this), Consumer<Throwable> {
                    showWhite(jingtaiView.findViewById<TextView>(R.id.tvMendianError), 2)
                    jingtaiView.findViewById<KanBanLoadingView>(R.id.loadingMendian).dissMissLoading()
                }, Action {
                    // RxJava calls this only on normal completion, never after an error, so the
                    // error handler dismisses the loading view itself.
                    jingtaiView.findViewById<KanBanLoadingView>(R.id.loadingMendian).visibility = View.GONE
                })
        )
    }


    /**
     * Loads the returning-customer data for both KequnView pages. Both views are reset first, and
     * each response, error or end is passed to both.
     */
    fun BackLoss() {
        kequnView1.beforeBackLoss()
        kequnView2.beforeBackLoss()
        dis.add(getToken()
                .subscribeOn(Schedulers.io())
                .flatMap(object : Function<String, Observable<JsonObject>> {
                    override fun apply(t: String): Observable<JsonObject> {
                        val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")

                        // Positional constructor: an empty first field, then the device id, uid,
                        // shop, token and "1".
                        val o = OTwoOReqBean(
                                "",
                                deviceId,
                                App.app.userInfo?.uid, App.app.userInfo?.shopNameEn, t, "1")
                        return apiService.BackLoss(o)
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<JsonObject> {
                    override fun accept(it: JsonObject) {
                        kequnView1.backLossSuccess(it)
                        kequnView2.backLossSuccess(it)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(it: Throwable) {
                        kequnView1.backLossError()
                        kequnView2.backLossError()
                    }
                }, object : Action {
                    override fun run() {
                        kequnView1.backLossEnd()
                        kequnView2.backLossEnd()
                    }

                })
        )
    }

    /**
     * Frequent-visit data for both KequnView pages, with the same before, success, error and end
     * sequence as BackLoss.
     */
    fun OftenGo() {
        kequnView1.beforeOffenGo()
        kequnView2.beforeOffenGo()
        dis.add(getToken()
                .subscribeOn(Schedulers.io())
                .flatMap(object : Function<String, Observable<JsonObject>> {
                    override fun apply(t: String): Observable<JsonObject> {
                        val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")

                        val o = IndexOffenGo(
                                deviceId,
                                App.app.userInfo?.uid, App.app.userInfo?.shopNameEn, t, "1")
                        return apiService.OftenGo(o)
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<JsonObject> {
                    override fun accept(it: JsonObject) {
                        kequnView1.offSuccess(it)
                        kequnView2.offSuccess(it)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(it: Throwable) {
                        kequnView1.offenGoError()
kequnView2.offenGoError()

                    }
                }, object : Action {
                    override fun run() {
                        kequnView1.offenGoEnd()
                        kequnView2.offenGoEnd()
                    }

                })
        )
    }

    /**
     * Requests the opinion word cloud for otoDay, read when the request body is built, and gives
     * each YuqingView the parsed data. Errors are only printed.
     */
    fun OpinionTagCloud() {
        dis.add(getToken().subscribeOn(Schedulers.io())
                .flatMap {

                    val value: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val d = TagCloudReq(otoDay)
                    d.shop = App.app.userInfo?.shopNameEn
                    d.uid = App.app.userInfo?.uid
                    d.token = it
                    d.idfv = value
                    apiService.OpinionTagCloud(d)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ json ->
                    yuqingView1.opinionTagCloudSuccess(gson.fromJson<wordCloud>(json.get("data"), object : TypeToken<wordCloud>() {}.type))
                    // Parsing data twice gives each view its own wordCloud object, so neither view
                    // sees changes the other makes to it.
                    yuqingView2.opinionTagCloudSuccess(gson.fromJson<wordCloud>(json.get("data"), object : TypeToken<wordCloud>() {}.type))
                }, { it.printStackTrace() }, { }))
    }

    /**
     * Delivery word cloud for waimaiDay. It follows the same flow as OpinionTagCloud, with one
     * parse per YuqingView.
     */
    fun WaimaiTagCloud() {
        dis.add(getToken().subscribeOn(Schedulers.io())
                .flatMap {

                    val value: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val d = TagCloudReq(waimaiDay)
                    d.shop = App.app.userInfo?.shopNameEn
                    d.uid = App.app.userInfo?.uid
                    d.token = it
                    d.idfv = value
                    apiService.WaimaiTagCloud(d)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ json ->
                    yuqingView1.waimaiTagCloudCloudSuccess(gson.fromJson<wordCloud>(json.get("data"), object : TypeToken<wordCloud>() {}.type))
                    yuqingView2.waimaiTagCloudCloudSuccess(gson.fromJson<wordCloud>(json.get("data"), object : TypeToken<wordCloud>() {}.type))
                }, { it.printStackTrace() }, { }))
    }

    /**
     * Problem word cloud for problemDay. The small cloud shows wordCloud, and wordCloudMax is kept
     * in problemKeys for the enlarged view.
     */
    fun ProblemTagCloud() {
        dis.add(getToken().subscribeOn(Schedulers.io())
                .flatMap {
                    val value: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val d = TagCloudReq(problemDay)
                    d.shop = App.app.userInfo?.shopNameEn
                    d.uid = App.app.userInfo?.uid
                    d.token = it
                    d.idfv = value
                    apiService.ProblemTagCloud(d)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ json ->
                    val d = gson.fromJson<wordCloud>(json.get("data"), object : TypeToken<wordCloud>() {}.type)
                    // The cloud block is hidden when wordCloud is empty and shown again when a
                    // later response has words.
                    questionView.findViewById<RelativeLayout>(R.id.rlCiyun).visibility = if (d.wordCloud.size > 0) View.VISIBLE else View.GONE
                    problemKeys = d.wordCloudMax
                    questionView.findViewById<WordCloud>(R.id.webYuqingProblem).adapter = SampleWordAdapter(d.wordCloud, 1)
                }, { it.printStackTrace() }, { }))
    }

    //顶部轮播
    class TopPagerAdapter(val views: ArrayList<View>) : PagerAdapter() {
        /**
         * The pages are the views themselves, so an identity check matches a page to its object.
         */
        override fun isViewFromObject(view: View?, `object`: Any?): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            // With Int.MAX_VALUE pages the carousel is practically endless. Every position maps
            // onto the twelve views by position % views.size, so 61 and 73 both show views[1].
            return Int.MAX_VALUE
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // A View can have only one parent, so it is detached from its previous parent before
            // being added to container.
            val niv = views[position % views.size]
            (niv.parent as ViewGroup?)?.let {
                it.removeView(niv)
            }
            container.addView(niv)
            return niv
        }

        /**
         * Nothing is removed here; a view stays attached until instantiateItem reuses it for
         * another position.
         */
        override fun destroyItem(container: ViewGroup?, position: Int, `object`: Any?) {

        }
    }

    /**
     * Pager for the six bottom panels; with six views and six pages, each position has its own
     * view.
     */
    class BottomPagerAdapter(val views: ArrayList<View>, val s: (Int) -> Unit) : PagerAdapter() {
        override fun isViewFromObject(view: View?, `object`: Any?): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            // Fixed at six, one page for each entry of bottomViews.
            return 6
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val niv = views[position % views.size]
            (niv.parent as ViewGroup?)?.let {
                it.removeView(niv)
            }
            container.addView(niv)
            return niv
        }

        /**
         * POSITION_NONE makes ViewPager treat every page as gone on notifyDataSetChanged and
         * instantiate them again, which re-adds each panel through instantiateItem.
         */
        override fun getItemPosition(`object`: Any?): Int {
            return PagerAdapter.POSITION_NONE
        }

        /**
         * Pages are left in place; instantiateItem detaches a view before attaching it again.
         */
        override fun destroyItem(container: ViewGroup?, position: Int, `object`: Any?) {
        }
    }

    /**
     * Multi-type adapter for the two rows. pos is the shared position: the header pager starts at
     * pos and writes each selected page back to it, and the panel pager derives its page from pos
     * % 6 on every bind.
     */
    class Thisdapter(d: ArrayList<IndeAdapterBean>, var pos: Int, val WPX: Int, val top: ArrayList<View>, val bottom: ArrayList<View>, val s: (Int) -> Unit,  val s2: (Int) -> Unit, val viewTouch: View) :
            BaseMultiItemQuickAdapter<IndeAdapterBean, BaseViewHolder>(d) {
        /**
         * Page last selected in the panel pager, updated on bind and on every page change.
         */
        var bottomCurrent = 1
        var currentStatus = -1

        init {
            // Type 11 is the header row and type 12 is the panel row.
            addItemType(11, R.layout.top_viewpager)
            addItemType(12, R.layout.index_top_item)
        }

        val mH = Handler()

        override fun convert(helper: BaseViewHolder, item: IndeAdapterBean) {
            val mScroller: Field
            if (helper.itemViewType == 11) {
                val viewpager = helper.getView<ViewPager>(R.id.viewpager)
                //通过反射替换滚动器以固定滚动速度
                mScroller = ViewPager::class.java!!.getDeclaredField("mScroller")
                // setAccessible is needed because mScroller is private. getDeclaredField above
                // throws NoSuchFieldException if ViewPager has no field of that name.
                mScroller.isAccessible = true
                val scroller = FixedSpeedScroller(helper.itemView.context)
                mScroller.set(viewpager, scroller)
                // A new TopPagerAdapter is created on each bind, then the pager jumps to pos.
                viewpager.adapter = TopPagerAdapter(top)
                viewpager.setCurrentItem(pos)
                // Listeners are cleared before one is added, so rebinding does not stack
                // listeners; each page selection writes the page back into pos.
                viewpager.clearOnPageChangeListeners()
                viewpager.addOnPageChangeListener {
                    onPageSelected { position ->
                        pos = position
                    }
                }
            } else {

                val viewpager = helper.getView<ViewPagerSlide>(R.id.viewpager)
                //通过反射替换滚动器以固定滚动速度
                mScroller = ViewPager::class.java!!.getDeclaredField("mScroller")
                mScroller.isAccessible = true
                val scroller = FixedSpeedScroller(helper.itemView.context)
                mScroller.set(viewpager, scroller)

                // The panel adapter is created only once. Later binds call notifyDataSetChanged,
                // which rebuilds the pages through POSITION_NONE.
                if (viewpager.adapter == null) {
                    viewpager.adapter = BottomPagerAdapter(bottom, {})
                } else {
                    viewpager.adapter.notifyDataSetChanged()
                }
                // Page for pos: 61 gives 1, 62 gives 2, 63 gives 3 and 64 gives 4. A remainder of
                // 0 also gives 4, and a remainder of 5 gives 1.
                val current = when (pos % 6) {
                    0 -> 4
                    1 -> 1
                    2 -> 2
                    3 -> 3
                    4 -> 4
                    else -> 1
                }
                // A limit of 6 keeps every one of the six pages within the offscreen range.
                viewpager.offscreenPageLimit = 6
                viewpager.currentItem = current
                bottomCurrent = current
                viewpager.resetHeight(current)
                // Same listener reset as in the header row; a page change updates bottomCurrent
                // and the pager height for that page.
                viewpager.clearOnPageChangeListeners()
                viewpager.addOnPageChangeListener {
                    onPageSelected { position ->
                        bottomCurrent = position
                        viewpager.resetHeight(position)
                    }
                }
            }


        }

        /**
         * Sizes each pager when its holder is created, before any bind.
         */
        override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
            val d = super.onCreateDefViewHolder(parent, viewType)
            if (viewType == 12) {
                val sss = d.getView<ViewPagerSlide>(R.id.viewpager)
                val l = sss.layoutParams
                // The panel pager gets a fixed height of dp(1800) at creation; later height
                // changes come from resetHeight.
                l.height = d.itemView.context.dp(1800)

            } else {
                val sss = d.getView<ViewPager>(R.id.viewpager)
                // Header sizes come from the screen width WPX on a 750-unit scale. The page
                // content is 560 units plus dp(20), the rest is split into left and right padding,
                // and the height is 220 units. With WPX 750 and dp(20) = 40 px, f = 150, so each
                // side gets 75 px and the pager is 220 px high.
                val f = WPX - WPX / 750f * 560f - d.itemView.context.dp(20)
                sss.leftPadding = f.toInt() / 2
                sss.rightPadding = f.toInt() / 2
                sss.layoutParams.height = (WPX * 220f / 750f).toInt()
            }
            return d
        }
    }


}
