/*
 * Drives a dashboard panel with several blocks: an O2O block and a delivery block, a platform
 * star-rating block, a social-media count block, three trend line charts and two word clouds. The
 * O2O and delivery blocks show a good rate, a bad-review reply rate, up to three shops and
 * per-platform comment bars. Each block has a group of public methods: a before… call stores the
 * chosen period or platform type and shows a loader. A …Success call checks the response, decodes
 * its "data" field with Gson into a response bean and fills the views. An …Error call shows the
 * error text, and an …End call hides the loader and stops the swipe refresh. Click handlers set up
 * in init read that stored state when tapped. They turn a period code of "0", "1", "7" or "30"
 * into a start and end date for the detail screens.
 */
package cc.syrenex.qbg.bossqbg.ui.view

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.http.SslError
import android.support.v4.widget.SwipeRefreshLayout
import android.text.SpannableString
import android.view.View
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ni.ApiService
import cc.syrenex.qbg.bossqbg.ui.screen.activity.CommentHuifuActivity
import cc.syrenex.qbg.bossqbg.ui.screen.index.IndexBean
import cc.syrenex.qbg.bossqbg.ui.screen.index.IndexMsgCommentDetailActivity
import cc.syrenex.qbg.bossqbg.ui.screen.index.NewIndexFragment
import cc.syrenex.qbg.bossqbg.ui.screen.index.OpinionTrendRespon
import cc.syrenex.qbg.bossqbg.ui.screen.index.PaltFo
import cc.syrenex.qbg.bossqbg.ui.screen.index.SmsMediaRespon
import cc.syrenex.qbg.bossqbg.ui.screen.index.StarRespon
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOActivity
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ShejiaoActivity
import cc.syrenex.qbg.bossqbg.ui.screen.starsort.GoodRateStarSortActivity
import cc.syrenex.qbg.bossqbg.ui.screen.views.DataViewsActivity
import cc.syrenex.qbg.bossqbg.ui.screen.views.wordCloud
import cc.syrenex.qbg.bossqbg.util.formartThree
import cc.syrenex.qbg.bossqbg.util.init
import cc.syrenex.qbg.bossqbg.util.initWithNoLine
import cc.syrenex.qbg.bossqbg.util.toOneJinzhi
import cc.syrenex.qbg.bossqbg.util.toParamsFormart

import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.github.chrisbanes.photoview.PhotoView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.iarcuschin.simpleratingbar.SimpleRatingBar

import io.reactivex.disposables.CompositeDisposable

import java.util.regex.Pattern

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.support.v4.startActivity
import org.joda.time.DateTime

/**
 * Inflates index_item_quanwangyuqing into itself. rlB is an overlay that holds llCOnteets, where
 * the enlarged word cloud is built. webV is the zoomable image that receives a snapshot of that
 * cloud, and msgDialog shows the star-rating explanation. gson decodes every response body. swf is
 * only ever told to stop refreshing.
 */
class YuqingView(val mFragment: NewIndexFragment, val swf: SwipeRefreshLayout, val gson: Gson,  var type: Int = 0,rlB: RelativeLayout,val webV: PhotoView,msgDialog: android.app.AlertDialog) : RelativeLayout(mFragment.context) {

    lateinit var mActivity: Activity
    lateinit var dis: CompositeDisposable
    /**
     * Phone width, copied once from the PHONE_WIDE preference during init (0 if nothing was
     * stored). A later change to the preference does not reach this field.
     */
    var WPX: Int
    /**
     * Set to this view itself, so every findViewById below searches this panel's own layout.
     */
    lateinit var yuqingView: View

    /**
     * Many handlers below read otoDay, waimaiDay, starType, snsStartDate, otoKeys and waimaiKeys.
     * Those properties are declared and initialised after this block. This works only because the
     * lambdas read them when clicked, not here. Clicks therefore always see the latest values
     * stored by the before… and success methods.
     */
    init {
        View.inflate(mFragment.context, R.layout.index_item_quanwangyuqing, this)
        mActivity = mFragment.mActivity
        dis = mFragment.disposable()
        // A local delegated property: the preference is read when WPX is assigned on the next
        // line, and only then.
        var phoneWidth: Int by DelegatesExt.preference(Constant.PHONE_WIDE, 0)
        WPX = phoneWidth
        yuqingView = this
        // viewOto and viewWaimai contain the same child ids, such as tvXinzengCommentNum and
        // tvZuotian. Each lookup must go through the right container; a lookup on yuqingView
        // returns the first match instead.
        val viewOto = yuqingView.findViewById(R.id.viewOto) as View
        val tvXinzengCommentNumOto = viewOto.findViewById(R.id.tvXinzengCommentNum) as TextView
        tvXinzengCommentNumOto.setTypeface(App.app.tf)
        val viewWaimai = yuqingView.findViewById(R.id.viewWaimai) as View

        val tvXinzengCommentNumWaimai = viewWaimai.findViewById(R.id.tvXinzengCommentNum) as TextView
        tvXinzengCommentNumWaimai.setTypeface(App.app.tf)

        val tvGoodRateOtoBadNumOto = viewOto.findViewById(R.id.tvGoodRateOtoBadNum) as TextView
        tvGoodRateOtoBadNumOto.setTypeface(App.app.tf)
        val tvGoodRateOtoBadNumWaimai = viewWaimai.findViewById(R.id.tvGoodRateOtoBadNum) as TextView
        tvGoodRateOtoBadNumWaimai.setTypeface(App.app.tf)

        val tvWeiXInNum = yuqingView.findViewById(R.id.tvWeiXInNum) as TextView
        tvWeiXInNum.setTypeface(App.app.tf)
        val tvWeiboNum = yuqingView.findViewById(R.id.tvWeiboNum) as TextView
        tvWeiboNum.setTypeface(App.app.tf)
        val tvNameSHsd = viewWaimai.findViewById(R.id.tvNameSHsd) as TextView
        // Only the delivery block's title is set in code; the O2O block keeps the text from its
        // layout.
        tvNameSHsd.text = "外卖平台"
        val tvPingtaixingjiNum = yuqingView.findViewById(R.id.tvPingtaixingjiNum) as TextView
        tvPingtaixingjiNum.setTypeface(App.app.tf)

        // The four period tabs pass codes to the fragment. intoOto turns "0" into yesterday, "1"
        // into the seven days ending today, "7" into last Monday-to-Sunday week and "30" into the
        // whole previous month.
        viewOto.findViewById<TextView>(R.id.tvZuotian).setOnClickListener { mFragment.getOtoData("0") }
        viewOto.findViewById<TextView>(R.id.tvJinqitianO).setOnClickListener { mFragment.getOtoData("1") }
        viewOto.findViewById<TextView>(R.id.tvShangZhoO).setOnClickListener { mFragment.getOtoData("7") }
        viewOto.findViewById<TextView>(R.id.tvShangyueO).setOnClickListener { mFragment.getOtoData("30") }

        viewWaimai.findViewById<TextView>(R.id.tvZuotian).setOnClickListener { mFragment.getWaimaiData("0") }
        viewWaimai.findViewById<TextView>(R.id.tvJinqitianO).setOnClickListener { mFragment.getWaimaiData("1") }
        viewWaimai.findViewById<TextView>(R.id.tvShangZhoO).setOnClickListener { mFragment.getWaimaiData("7") }
        viewWaimai.findViewById<TextView>(R.id.tvShangyueO).setOnClickListener { mFragment.getWaimaiData("30") }

        // The retry texts reload with the period stored by the last beforeGetOto/beforeGetWaimai,
        // not a fixed one.
        viewOto.findViewById<TextView>(R.id.tvErrorTop99).setOnClickListener { mFragment.getOtoData(otoDay) }
        // This retry always requests "o2o", whichever star type was showing when the error
        // happened.
        yuqingView.findViewById<TextView>(R.id.tvErrorTop).setOnClickListener { mFragment.getStarData("o2o") }
        viewWaimai.findViewById<TextView>(R.id.tvErrorTop99).setOnClickListener { mFragment.getWaimaiData(waimaiDay) }
        yuqingView.findViewById<TextView>(R.id.tvOto).setOnClickListener { mFragment.getStarData("o2o") }
        yuqingView.findViewById<TextView>(R.id.tvwaimai).setOnClickListener { mFragment.getStarData("waimai") }
        yuqingView.findViewById<TextView>(R.id.tvErrorTop3).setOnClickListener { mFragment.getSmsMediaData() }
       // The boolean is true when the delivery star type is selected and false for "o2o".
       yuqingView.findViewById<TextView>(R.id.tvSeeAllStar).setOnClickListener { GoodRateStarSortActivity.actionStart(mActivity,"o2o" != starType) }

        // Taps on a single word do nothing. A tap on the cloud opens the overlay with the enlarged
        // cloud built from otoKeys, or an empty cloud if no tag-cloud result has arrived yet.
        val wordCloud2 = viewOto.findViewById(R.id.webYuqing) as WordCloud
        wordCloud2.setOnWordClickListener(object: WordCloud.OnWordClickListener{
            override fun onWordClicked(position: Int, word: WordCloud.Word?) {
            }

            override fun onClick() {
                rlB.visibility = View.VISIBLE
                val ll = rlB.findViewById(cc.syrenex.qbg.R.id.llCOnteets) as LinearLayout
                // Clears the previous enlarged cloud so that repeated opens do not stack views in
                // llCOnteets.
                ll.removeAllViews()
                showBigWorldCloud(ll,otoKeys ?: arrayListOf())
            }

        })

        val wordCloud2w = viewWaimai.findViewById(R.id.webYuqing) as WordCloud
        wordCloud2w.setOnWordClickListener(object: WordCloud.OnWordClickListener{
            override fun onWordClicked(position: Int, word: WordCloud.Word?) {
            }

            override fun onClick() {
                rlB.visibility = View.VISIBLE
                val ll = rlB.findViewById(cc.syrenex.qbg.R.id.llCOnteets) as LinearLayout
                ll.removeAllViews()
               showBigWorldCloud(ll, waimaiKeys ?: arrayListOf())
            }

        })

        // Tapping the overlay only hides it. webV keeps the last snapshot until the next open
        // replaces it.
        rlB.setOnClickListener { rlB.visibility = View.GONE }

        viewOto.findViewById<LinearLayout>(R.id.sdsad).setOnClickListener { intoOto(otoDay) }
        // Opens the star ranking for the O2O period; the last argument false marks O2O, while the
        // delivery handler below passes true. Unlike intoOto, codes "0" and "1" both map here to
        // the seven days ending today, so "yesterday" shows a week.
        viewOto.findViewById<RelativeLayout>(R.id.sdkh).setOnClickListener {

            val now = DateTime.now()
            var endDay = ""
            var startDay = ""
            when(otoDay){
                "0", "1" -> {
                    endDay = toParamsFormart(now)
                    startDay = toParamsFormart(now.minusDays(6))
                }
                "7" -> {
                    // Joda weeks start on Monday. Going back one week and taking the day-of-week
                    // minimum and maximum gives Monday through Sunday of the previous week,
                    // keeping the current time of day. Example: run on a Thursday, the range
                    // starts 10 days ago (Monday) and ends 4 days ago (Sunday).
                    endDay = toParamsFormart(DateTime.now().minusWeeks(1).dayOfWeek().withMaximumValue())
                    startDay = toParamsFormart(DateTime.now().minusWeeks(1).dayOfWeek().withMinimumValue())
                }
                else -> {
                    // Previous month from its first to its last day. The last day comes from
                    // dayOfMonth().maximumValue, which gives 28 or 29 for February and 30 or 31
                    // for other months. That day number is appended to a "yyyy-MM" string, which
                    // goes through formartThree and then toParamsFormart.
                    val last = DateTime.now().minusMonths(1)
                    endDay = toParamsFormart(formartThree(last.toString("yyyy-MM") + "-" + last.dayOfMonth().maximumValue))
                    startDay = toParamsFormart(formartThree(DateTime.now().minusMonths(1).toString("yyyy-MM") + "-" +"01"))
                }
            }
            GoodRateStarSortActivity.actionStart(mActivity,startDay, endDay,false)
        }

        viewWaimai.findViewById<LinearLayout>(R.id.sdsad).setOnClickListener { intoOto(waimaiDay,true) }
        viewWaimai.findViewById<RelativeLayout>(R.id.sdkh).setOnClickListener {

            val now = DateTime.now()
            var endDay = ""
            var startDay = ""
            // Same period-to-range mapping as the O2O handler above, read from waimaiDay; it opens
            // the ranking with true for delivery.
            when(waimaiDay){
                "0", "1" -> {
                    endDay = toParamsFormart(now)
                    startDay = toParamsFormart(now.minusDays(6))
                }
                "7" -> {
                    endDay = toParamsFormart(DateTime.now().minusWeeks(1).dayOfWeek().withMaximumValue())
                    startDay = toParamsFormart(DateTime.now().minusWeeks(1).dayOfWeek().withMinimumValue())
                }
                else -> {
                    val last = DateTime.now().minusMonths(1)
                    endDay = toParamsFormart(formartThree(last.toString("yyyy-MM") + "-" + last.dayOfMonth().maximumValue))
                    startDay = toParamsFormart(formartThree(DateTime.now().minusMonths(1).toString("yyyy-MM") + "-" +"01"))
                }
            }
            GoodRateStarSortActivity.actionStart(mActivity,startDay, endDay,true)
        }


        // The reply-rate card opens the reply list for the block's current period, with the
        // delivery flag set only on the delivery card.
        viewWaimai.findViewById<RelativeLayout>(R.id.rlGoodRateLeft).setOnClickListener { intoHuifu(waimaiDay, true) }
        viewOto.findViewById<RelativeLayout>(R.id.rlGoodRateLeft).setOnClickListener { intoHuifu(otoDay) }

        // Uses the date range delivered by smsSuccess when both dates are present. Otherwise it
        // uses a one-month window ending yesterday; for example, run on the 15th it goes from the
        // 14th of last month to the 14th of this month.
        yuqingView.findViewById<RelativeLayout>(R.id.rlLeft3).setOnClickListener {
            val now = DateTime.now()
            val endTime: String
            val startTime: String
            if (snsStartDate.isNotEmpty() && snsEndDate.isNotEmpty()) {
                endTime = snsEndDate
                startTime = snsStartDate
            } else {
                endTime = toParamsFormart(now.minusDays(1))
                startTime = toParamsFormart(now.minusDays(1).minusMonths(1))
            }
            mFragment.startActivity<ShejiaoActivity>(
                    "startTime" to startTime,
                    "endTime" to endTime
            )
        }

        // Same range choice as the left card, but adds "isTwo" = true for the second social list.
        yuqingView.findViewById<RelativeLayout>(R.id.rlRight3).setOnClickListener {
            val now = DateTime.now()
            val endTime: String
            val startTime: String
            if (snsStartDate.isNotEmpty() && snsEndDate.isNotEmpty()) {
                endTime = snsEndDate
                startTime = snsStartDate
            } else {
                endTime = toParamsFormart(now.minusDays(1))
                startTime = toParamsFormart(now.minusDays(1).minusMonths(1))
            }
            mFragment.startActivity<ShejiaoActivity>( "startTime" to startTime,
                    "endTime" to endTime, "isTwo" to true)
        }

        // Each trend chart and its header row open the same DataViewsActivity index: 0 for the O2O
        // chart, 1 for delivery and 2 for Weibo.
        yuqingView.findViewById<RelativeLayout>(R.id.rlOtoData).setOnClickListener {DataViewsActivity.actionStart(mActivity,0)  }
        yuqingView.findViewById<LineChart>(R.id.lineChartOto).setOnClickListener { DataViewsActivity.actionStart(mActivity,0) }

        yuqingView.findViewById<RelativeLayout>(R.id.rlWaimaiLay).setOnClickListener { DataViewsActivity.actionStart(mActivity,1) }
        yuqingView.findViewById<LineChart>(R.id.lineChartWaimai).setOnClickListener { DataViewsActivity.actionStart(mActivity,1) }

        yuqingView.findViewById<RelativeLayout>(R.id.rlWeiboLay).setOnClickListener {DataViewsActivity.actionStart(mActivity,2)  }
        yuqingView.findViewById<LineChart>(R.id.lineChartWeibo).setOnClickListener {DataViewsActivity.actionStart(mActivity,2)  }


        viewOto.findViewById<LinearLayout>(R.id.llAllTalk).setOnClickListener {  intoOto(otoDay) }
        viewWaimai.findViewById<LinearLayout>(R.id.llAllTalk).setOnClickListener {  intoOto(waimaiDay,true) }

        // The text says the overall average star is each platform's share of all comments times
        // that platform's average star, summed. For example, 60 comments at 4.5 and 40 at 4.0 give
        // 0.6×4.5 + 0.4×4.0 = 4.3.
        yuqingView.findViewById<ImageView>(R.id.xingtongjiWenhao).setOnClickListener { msgDialog.setMessage("总平均星级计算方式：各平台总评论数占所有平台评论总数比例，与此平台平均星级想乘后，再求和得到总平均星级")
            msgDialog.show()
            // AlertDialog creates its buttons only during show(), so getButton returns null before
            // this point. That is why the colour is set after show.
            msgDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mActivity.resources.getColor(R.color.noHuifu))
        }

        yuqingView.findViewById<View>(R.id.topMsg).setOnClickListener { IndexMsgCommentDetailActivity.actionStart(mActivity) }

        // The whole star block opens the same ranking as tvSeeAllStar, with the delivery flag
        // taken from starType.
        yuqingView.findViewById<RelativeLayout>(R.id.xingLay).setOnClickListener { GoodRateStarSortActivity.actionStart(mActivity,"o2o" != starType) }
    }

    val apiService: ApiService = App.appComponent.getApiService()


    /**
     * Full word lists for the enlarged clouds, kept by opinionTagCloudSuccess and
     * waimaiTagCloudCloudSuccess. They stay null until those calls, and the tap handlers then use
     * an empty list.
     */
    var otoKeys: java.util.ArrayList<ArrayList<String>>? = null
    var waimaiKeys: java.util.ArrayList<ArrayList<String>>? = null

    /**
     * Empty strings mean smsSuccess has not yet delivered a range; the social cards then fall back
     * to their own one-month window.
     */
    var snsStartDate = ""
    var snsEndDate = ""

    /**
     * Turns a period code into the OTwoOActivity date range. "0" is yesterday alone (start equals
     * end), and "1" runs from six days ago to today, seven days in all. "7" is the previous
     * Monday–Sunday week, and any other code is the whole previous month. isTwo defaults to true,
     * and waimai selects the delivery list.
     */
    fun intoOto(day: String,waimai:Boolean = false,isTwo: Boolean = true) {
        val now = DateTime.now()
        val endDay: String
        val startDay: String
        when(day){
            "0" -> {
                endDay = toParamsFormart(now.minusDays(1))
                startDay = toParamsFormart(now.minusDays(1))
            }
            "1" -> {
                endDay = toParamsFormart(now)
                startDay = toParamsFormart(now.minusDays(6))
            }
            "7" -> {
                endDay = toParamsFormart(DateTime.now().minusWeeks(1).dayOfWeek().withMaximumValue())
                startDay = toParamsFormart(DateTime.now().minusWeeks(1).dayOfWeek().withMinimumValue())
            }
            else -> {
                val last = DateTime.now().minusMonths(1)
                endDay = toParamsFormart(formartThree(last.toString("yyyy-MM") + "-" + last.dayOfMonth().maximumValue))
                startDay = toParamsFormart(formartThree(DateTime.now().minusMonths(1).toString("yyyy-MM") + "-" +"01"))
            }
        }
        mFragment.startActivity<OTwoOActivity>("startTime" to startDay, "endTime" to endDay,"isTwo" to isTwo,"waimai" to waimai)
    }

    /**
     * Same period-to-range mapping as intoOto, but opens CommentHuifuActivity with "isTwo" false
     * and "star" "-1". This goes to the reply list for the period rather than a single shop.
     */
    fun intoHuifu(day: String,waimai:Boolean = false) {
        val now = DateTime.now()
        val endDay: String
        val startDay: String
        when(day){
            "0" -> {
                endDay = toParamsFormart(now.minusDays(1))
                startDay = toParamsFormart(now.minusDays(1))
            }
            "1" -> {
                endDay = toParamsFormart(now)
                startDay = toParamsFormart(now.minusDays(6))
            }
            "7" -> {
                endDay = toParamsFormart(DateTime.now().minusWeeks(1).dayOfWeek().withMaximumValue())
                startDay = toParamsFormart(DateTime.now().minusWeeks(1).dayOfWeek().withMinimumValue())
            }
            else -> {
                val last = DateTime.now().minusMonths(1)
                endDay = toParamsFormart(formartThree(last.toString("yyyy-MM") + "-" + last.dayOfMonth().maximumValue))
                startDay = toParamsFormart(formartThree(DateTime.now().minusMonths(1).toString("yyyy-MM") + "-" +"01"))
            }
        }
        mFragment.startActivity<CommentHuifuActivity>("startTime" to startDay, "endTime" to endDay, "isTwo" to false,"isWaimai" to waimai,"star" to "-1")
    }

    /**
     * Matches a whole string of one or more digits, so "12" matches while "1.5", "-3" and "" do
     * not. webviewLoad uses it to tell counts apart from words.
     */
    val pattern = Pattern.compile("^\\d+$")


    /**
     * Prepares a WebView for the script-driven page: JavaScript, DOM storage and database on,
     * cookies accepted, and cached content preferred over the network. can switches both zoom
     * support and the built-in zoom gestures. The on-screen zoom buttons stay hidden either way.
     */
    private fun iniWebView(wb: WebView, can: Boolean = false) {
        val webSettings = wb.settings
        webSettings.defaultTextEncodingName = "utf-8"
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        webSettings.useWideViewPort = true
        // Text is drawn at 110% while the page starts at 70% scale; both values are fixed, not
        // derived from WPX.
        webSettings.textZoom = 110
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        webSettings.displayZoomControls = false
        webSettings.javaScriptEnabled = true
        webSettings.setBuiltInZoomControls(can)
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        webSettings.setSupportZoom(can)
        webSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        wb.setInitialScale(70)
    }

    /**
     * Defaults used before the first before… call: the recent-days period for both blocks and the
     * O2O star type.
     */
    var otoDay = "1"
    var starType = "o2o"
    var waimaiDay = "1"

    /**
     * Stores the period first, so retries and links use it even if the request fails. It marks the
     * matching tab; an unknown code selects none. It hides the links that need data, shows a blank
     * placeholder in the error slot and starts the loader. The loader stays until getOtoEnd or
     * getOtoError.
     */
    fun beforeGetOto(day: String) {
        otoDay = day
        val viewOto = yuqingView.findViewById(R.id.viewOto) as View
        viewOto.findViewById<TextView>(R.id.tvZuotian).isSelected = "0" == day
        viewOto.findViewById<TextView>(R.id.tvShangyueO).isSelected = "30" == day
        viewOto.findViewById<TextView>(R.id.tvJinqitianO).isSelected = "1" == day
        viewOto.findViewById<TextView>(R.id.tvShangZhoO).isSelected = "7" == day
        viewOto.findViewById<LinearLayout>(R.id.llAllTalk).visibility = View.GONE
        // INVISIBLE rather than GONE keeps the link row's space, so the block does not jump while
        // loading.
        viewOto.findViewById<LinearLayout>(R.id.sdsad).visibility = View.INVISIBLE
        val tvErrorTop99 = viewOto.findViewById(R.id.tvErrorTop99) as TextView
        tvErrorTop99.showWhite(1)
        viewOto.findViewById<KanBanLoadingView>(R.id.loading99).showLoading()
    }

    /**
     * On success it restores the links, hides the error slot and hands the decoded IndexBean to
     * otoWaimaisuccess. On a failed response it shows the load-error text instead. The loader is
     * left running here; getOtoEnd stops it.
     */
    fun getOtoSuccess(day: String, it: JsonObject) {
        if (mFragment.isSuccess(it)) {
            val viewOto = yuqingView.findViewById(R.id.viewOto) as View
            viewOto.findViewById<LinearLayout>(R.id.llAllTalk).visibility = View.VISIBLE
            yuqingView.findViewById<LinearLayout>(R.id.sdsad).visibility = View.VISIBLE
            val tvErrorTop99 = viewOto.findViewById(R.id.tvErrorTop99) as TextView
            tvErrorTop99.showWhite(3)
            val json: JsonElement = it.asJsonObject["data"]
            // The anonymous TypeToken subclass captures IndexBean as a runtime Type for Gson.
            val d = gson.fromJson<IndexBean>(json, object : TypeToken<IndexBean>() {

            }.type)
            otoWaimaisuccess(d, day,viewOto,false)
        } else {
            val viewOto = yuqingView.findViewById(R.id.viewOto) as View
            val tvErrorTop99 = viewOto.findViewById(R.id.tvErrorTop99) as TextView
            tvErrorTop99.showWhite(2)
        }
    }

    fun getOtoEnd() {
        // Posting queues the change on the layout's message queue, so the refresh indicator stops
        // after any pending layout work.
        swf.post { swf.isRefreshing = false }
        val viewOto = yuqingView.findViewById(R.id.viewOto) as View
        viewOto.findViewById<KanBanLoadingView>(R.id.loading99).dissMissLoading()
    }

    /**
     * Used when the request itself fails. It shows the error text and also does the cleanup that
     * getOtoEnd does.
     */
    fun getOtoError() {
        val viewOto = yuqingView.findViewById(R.id.viewOto) as View
        val tvErrorTop99 = viewOto.findViewById(R.id.tvErrorTop99) as TextView
        tvErrorTop99.showWhite(2)
        val viewOto1 = yuqingView.findViewById(R.id.viewOto) as View
        viewOto1.findViewById<KanBanLoadingView>(R.id.loading99).dissMissLoading()
        swf.post { swf.isRefreshing = false }
    }

    // 1: blank placeholder, 2: load error text, otherwise hidden
    private fun TextView.showWhite(state: Int) {
        // Called from the four period callbacks: 1 from before…, 2 from a failed response or
        // request, and 3 after success to hide the slot.
        when (state) {
            1 -> {
                this.text = ""
                this.visibility = View.VISIBLE
            }
            2 -> {
                this.text = this@YuqingView.resources.getString(R.string.load_error)
                this.visibility = View.VISIBLE
            }
            else -> this.visibility = View.GONE
        }
    }

    /**
     * Opens the reply list for one shop, using the current period of the block it came from. The
     * mapping is the same as in intoOto: "0" yesterday, "1" six days ago to today, "7" last week,
     * else last month. Unlike intoHuifu it passes "branch" and no "star".
     */
    private fun intoCommentHuifu(waimai: Boolean, shop: String) {
        val now = DateTime.now()
        val day = if(waimai) waimaiDay else otoDay
        val endDay: String
        val startDay: String
        when(day){
            "0" -> {
                endDay = toParamsFormart(now.minusDays(1))
                startDay = toParamsFormart(now.minusDays(1))
            }
            "1" -> {
                endDay = toParamsFormart(now)
                startDay = toParamsFormart(now.minusDays(6))
            }
            "7" -> {
                endDay = toParamsFormart(DateTime.now().minusWeeks(1).dayOfWeek().withMaximumValue())
                startDay = toParamsFormart(DateTime.now().minusWeeks(1).dayOfWeek().withMinimumValue())
            }
            else -> {
                val last = DateTime.now().minusMonths(1)
                endDay = toParamsFormart(formartThree(last.toString("yyyy-MM") + "-" + last.dayOfMonth().maximumValue))
                startDay = toParamsFormart(formartThree(DateTime.now().minusMonths(1).toString("yyyy-MM") + "-" +"01"))
            }
        }
        mActivity.startActivity<CommentHuifuActivity>("startTime" to startDay, "branch" to shop, "endTime" to endDay, "isTwo" to false,"isWaimai" to waimai)
    }

    /**
     * Fills either the O2O or the delivery container from one IndexBean. It shows the good rate
     * and the reply rate compared with the previous period. It fills up to three shop rows and the
     * comment bars, drawing each bar segment in proportion to platformMax.
     */
    private fun otoWaimaisuccess(d: IndexBean, day: String, viewXX: View, waimai: Boolean) {
        // The ll3 section appears only in the O2O container.
        viewXX.findViewById<LinearLayout>(R.id.ll3).visibility = if (waimai) View.GONE else View.VISIBLE
        viewXX.findViewById<TextView>(R.id.tvXinzengCommentNum).setText(d.goodRate.toString() + "%")

        if(waimai){
            viewXX.findViewById<TextView>(R.id.goodRateOtoBadTitle).text = "外卖评论中差评回复率"
        }else{
            viewXX.findViewById<TextView>(R.id.goodRateOtoBadTitle).text = "O2O评论中差评回复率"
        }

        // "0" compares with the previous day and "7" with the previous week; any other code,
        // including "30", compares with the previous month. For "1" the comparison line is hidden,
        // though its text is still set.
        val sss = when (day) {
            "0" -> "较昨日"
            "7" -> "较上周"
            else -> "较上月"
        }
        val show = "1" != day
        viewXX.findViewById<TextView>(R.id.tvjiao1).visibility = if (show) View.VISIBLE else View.GONE
        // Example: day "7" with goodRateRate 2.5 shows 较上周+2.5%, and -1.0 shows 较上周-1.0%.
        viewXX.findViewById<TextView>(R.id.tvjiao1).setText(sss + cheZhengfu(d.goodRateRate) + "%")
        // With no good or bad comments the large rate is replaced by a smaller no-comment text.
        // This avoids showing a rate over zero comments.
        val moreComment = d.totalComment.good + d.totalComment.bad > 0
        if (moreComment) {
            viewXX.findViewById<TextView>(R.id.tvGoodRateOtoBadNum).textSize = 32f
            viewXX.findViewById<TextView>(R.id.tvGoodRateOtoBadNum).text = d.badReply.rate.toOneJinzhi().toString() + "%"
        } else {
            viewXX.findViewById<TextView>(R.id.tvGoodRateOtoBadNum).textSize = 13f
            viewXX.findViewById<TextView>(R.id.tvGoodRateOtoBadNum).text = "无评论"
        }

        viewXX.findViewById<TextView>(R.id.goodRateOtoBadDesc).text = d.badReply.noReplayStr
        // Rows are shown from the top: with 2 shops, rows 1 and 2 are visible and row 3 is hidden.
        // Shops after the third have no row, so the when below ignores those indexes.
        val s = d.badReply.shops.size


        viewXX.findViewById<RelativeLayout>(R.id.good_Rl3).visibility = if (s > 2) View.VISIBLE else View.GONE
        viewXX.findViewById<RelativeLayout>(R.id.good_Rl2).visibility = if (s > 1) View.VISIBLE else View.GONE
        viewXX.findViewById<RelativeLayout>(R.id.good_Rl1).visibility = if (s > 0) View.VISIBLE else View.GONE
        for ( i in 0 until d.badReply.shops.size) {

            when(i){
                0 -> {
                    val shop = d.badReply.shops[0]
                    viewXX.findViewById<TextView>(R.id.tvName1).text = shop.shopName
                    viewXX.findViewById<TextView>(R.id.tvRate1).text = shop.rate.toOneJinzhi().toString() + "%"
                    // Each row captures its own shop, so a click opens that shop's reply list for
                    // the block's current period.
                    viewXX.findViewById<RelativeLayout>(R.id.good_Rl1).setOnClickListener { intoCommentHuifu(waimai, shop.shopName) }
                }
                1 -> {
                    val shop = d.badReply.shops[1]
                    viewXX.findViewById<TextView>(R.id.tvName2).text = shop.shopName
                    viewXX.findViewById<TextView>(R.id.tvRate2).text = shop.rate.toOneJinzhi().toString() + "%"
                    viewXX.findViewById<RelativeLayout>(R.id.good_Rl2).setOnClickListener { intoCommentHuifu(waimai, shop.shopName) }
                }
                2 -> {
                    val shop = d.badReply.shops[2]
                    viewXX.findViewById<TextView>(R.id.tvName33).text= shop.shopName
                    viewXX.findViewById<TextView>(R.id.tvRate3).text = shop.rate.toOneJinzhi().toString() + "%"
                    viewXX.findViewById<RelativeLayout>(R.id.good_Rl3).setOnClickListener { intoCommentHuifu(waimai, shop.shopName) }
                }
            }
        }

        // The overall bar's empty part is platformMax minus this block's total. Example:
        // platformMax 200 with 120 good and 30 bad leaves 50 empty.
        var total = d.totalComment.bad + d.totalComment.good
        val ss = d.platformMax - total
        viewLength(viewXX.findViewById(R.id.tvNumAll) as TextView, viewXX.findViewById(R.id.viewGoodAll) as View, viewXX.findViewById(R.id.viewbadAll) as View, viewXX.findViewById(R.id.tvNumAll) as TextView, d.platformMax, ss.toFloat(), d.totalComment)
        // The ll4 row is shown only in the O2O container and only when the user's shopNameEn
        // equals "xinladao"; a missing user counts as an empty name.
        viewXX.findViewById<LinearLayout>(R.id.ll4).visibility = if (App.app.userInfo?.shopNameEn ?: "" == "xinladao" && (!waimai) ) View.VISIBLE else View.GONE
        // Each source has a fixed row: dazhongdianping/meituanwaimai in row 0, meituan/baidu in
        // row 1, koubei/elm in row 2, nuomi in row 3 and yazuo in row 4. Delivery sources also
        // swap the row's icon and name. Sources not listed leave their rows as the layout or a
        // previous call left them.
        for (i in 0 until d.platform.size) {
            val a = d.platform[i]
            total = a.bad + a.good
            val empty = d.platformMax.toFloat() - total

            when (a.source) {
                "dazhongdianping" -> viewLength(
                        viewXX.findViewById(R.id.tvNum) as TextView,
                        viewXX.findViewById(R.id.viewGood) as View,
                        viewXX.findViewById(R.id.viewbad) as View,
                        viewXX.findViewById(R.id.viewEmpty) as View, d.platformMax, empty, a)
                "meituanwaimai" -> {
                    viewXX.findViewById<ImageView>(R.id.ivP1).setImageResource(R.mipmap.meituanwaimai)
                    viewXX.findViewById<TextView>(R.id.tvDazhong).text = "美团外卖"
                    viewLength(
                            viewXX.findViewById(R.id.tvNum) as TextView,
                            viewXX.findViewById(R.id.viewGood) as View,
                            viewXX.findViewById(R.id.viewbad) as View,
                            viewXX.findViewById(R.id.viewEmpty) as View, d.platformMax, empty, a)
                }
                "meituan" -> viewLength(
                        viewXX.findViewById(R.id.tvNum1) as TextView,
                        viewXX.findViewById(R.id.viewGood1) as View,
                        viewXX.findViewById(R.id.viewbad1) as View,
                        viewXX.findViewById(R.id.viewEmpty1) as View, d.platformMax, empty, a)
                "baidu" -> {
                    viewXX.findViewById<ImageView>(R.id.ivP2).setImageResource(R.mipmap.baiduwaimai)
                    viewXX.findViewById<TextView>(R.id.tvMeituan).text = "百度外卖"
                    viewLength(
                            viewXX.findViewById(R.id.tvNum1) as TextView,
                            viewXX.findViewById(R.id.viewGood1) as View,
                            viewXX.findViewById(R.id.viewbad1) as View,
                            viewXX.findViewById(R.id.viewEmpty1) as View, d.platformMax, empty, a)
                }
                "nuomi" -> viewLength(
                        viewXX.findViewById(R.id.tvNum3) as TextView,
                        viewXX.findViewById(R.id.viewGood3) as View,
                        viewXX.findViewById(R.id.viewbad3) as View,
                        viewXX.findViewById(R.id.viewEmpty3) as View, d.platformMax, empty, a)
                "koubei" -> {
                    viewLength(
                            viewXX.findViewById(R.id.tvNum2) as TextView,
                            viewXX.findViewById(R.id.viewGood2) as View,
                            viewXX.findViewById(R.id.viewbad2) as View,
                            viewXX.findViewById(R.id.viewEmpty2) as View, d.platformMax, empty, a)
                }
                "elm" -> {
                    viewXX.findViewById<ImageView>(R.id.ivP3).setImageResource(R.mipmap.eleme)
                    viewXX.findViewById<TextView>(R.id.tvKoubei).text = "饿了么    "
                    viewLength(
                            viewXX.findViewById(R.id.tvNum2) as TextView,
                            viewXX.findViewById(R.id.viewGood2) as View,
                            viewXX.findViewById(R.id.viewbad2) as View,
                            viewXX.findViewById(R.id.viewEmpty2) as View, d.platformMax, empty, a)
                }
                "yazuo" -> viewLength(
                        viewXX.findViewById(R.id.tvNum4) as TextView,
                        viewXX.findViewById(R.id.viewGood4) as View,
                        viewXX.findViewById(R.id.viewbad4) as View,
                        viewXX.findViewById(R.id.viewEmpty4) as View, d.platformMax, empty, a)

            }
        }

    }

    /**
     * Sets a client and then loads url. Once the page finishes, it passes keys to the page's
     * canvasTag function as a JavaScript array of [word, count] pairs.
     */
    fun webviewLoad(wb: WebView, url: String, keys: ArrayList<ArrayList<String>>) {
        wb.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                super.onReceivedSslError(view, handler, error)
                // Any certificate error cancels the load, so the page does not open over a
                // connection with a bad certificate.
                handler.cancel()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Builds a JS array literal like [['word',12],['other',3]] from the keyword pairs
                val sb = StringBuilder("[")
                // Example: [["好吃","12"],["服务","3"]] builds [['好吃',12],['服务',3],. The text at index
                // 0 is added only if it is not all digits, and the value at index 1 only if it is;
                // other items are skipped. Backslashes and single quotes in words are escaped so
                // they stay inside the JS string.
                for(par in keys){
                    for(z in 0 until par.size){
                        val data = par[z]
                        val a = pattern.matcher(data).matches()
                        if (a) {
                            if (z == 1)
                                sb.append(data).append("],")
                        } else {
                            if (z == 0)
                                sb.append("['").append(data.replace("\\", "\\\\").replace("'", "\\'")).append("',")
                        }
                    }
                }
                (if (sb.endsWith(",")) sb.delete(sb.length - 1, sb.length) else sb).append("]")
                // The trailing comma has been trimmed; with no keys the result is "[]", and the
                // call becomes canvasTag([]).
                val sdad = sb.toString()
                val s = "javascript:canvasTag($sdad"
                wb.loadUrl("$s)")
            }
        }
        wb.loadUrl(url)
    }

    /**
     * Prefixes a plus sign on non-negative values: 2.5 → "+2.5", 0 → "+0.0", while -1.5 keeps its
     * own sign.
     */
    private fun cheZhengfu(str: Float): String {
        if (str >= 0) {
            return "+$str"
        } else {
            return str.toString()
        }
    }


    /**
     * Shows a platform's total comment count and splits the bar's width by layout weight. v1 gets
     * the good share, v2 the bad share and v3 the empty share, each as a fraction of max.
     */
    fun viewLength(v0: TextView, v1: View, v2: View, v3: View, max: Int, empty: Float, a: PaltFo) {

        // The total is truncated to an Int and clamped at 0, so a negative sum shows as 0.
        var total = (a.bad + a.good).toInt()
        if (total < 0) {
            total = 0
        }
        v0.text=total.toString()
        val goodLp = v1.layoutParams as LinearLayout.LayoutParams
        // Example: max 100 with good 30, bad 10 and empty 60 gives weights 0.3, 0.1 and 0.6. The
        // bar is split 30/10/60 whatever its pixel width.
        goodLp.weight = a.good / max
        val badLp = v2.layoutParams as LinearLayout.LayoutParams
        badLp.weight = a.bad / max
        val emptyLp = v3.layoutParams as LinearLayout.LayoutParams
        emptyLp.weight = empty / max

    }

    /**
     * Stores the type so retries and the ranking link follow it, and marks the matching tab. Any
     * value other than "o2o" selects the delivery tab. It hides the title, the number and the
     * ratings, and starts the loader, which runs until getStartEnd or getStartError.
     */
    fun beforeGetStar(type: String) {
        starType = type
        if ("o2o" == type) {
            yuqingView.findViewById<TextView>(R.id.tvwaimai).isSelected = false
            yuqingView.findViewById<TextView>(R.id.tvOto).isSelected = true
        } else {
            yuqingView.findViewById<TextView>(R.id.tvwaimai).isSelected = true
            yuqingView.findViewById<TextView>(R.id.tvOto).isSelected = false
        }
        // INVISIBLE keeps the star block's height while loading, so the layout below stays in
        // place.
        yuqingView.findViewById<RelativeLayout>(R.id.rlXingjiTitle).visibility = View.INVISIBLE
        yuqingView.findViewById<TextView>(R.id.tvPingtaixingjiNum).visibility = View.INVISIBLE
        yuqingView.findViewById<LinearLayout>(R.id.sadhdvsahg).visibility = View.INVISIBLE
        val tvErrorTop = yuqingView.findViewById(R.id.tvErrorTop) as TextView
        tvErrorTop.visibility = View.GONE
        yuqingView.findViewById<KanBanLoadingView>(R.id.loading).showLoading()
    }

    /**
     * On success it shows the average star, sets the titles and icons for the chosen type and
     * writes each platform's score into its slot. It then reveals the hidden parts. On a failed
     * response only the error text appears, and the content stays hidden.
     */
    fun getStartSuccess(type: String, it: JsonObject) {
        if (mFragment.isSuccess(it)) {
            val json: JsonElement = it.asJsonObject["data"]
            val d = gson.fromJson<StarRespon>(json, object : TypeToken<StarRespon>() {

            }.type)
            yuqingView.findViewById<TextView>(R.id.tvPingtaixingjiNum).text = d.avgStar

            // O2O uses four slots; delivery uses three and hides the fourth slot and ssssrabrl.
            if ("o2o" == type) {
                yuqingView.findViewById<TextView>(R.id.tvPingtaixingjiTitle).text = "各平台在O2O平台的平均星级"
                yuqingView.findViewById<RelativeLayout>(R.id.rlStar4).visibility = View.VISIBLE
                yuqingView.findViewById<RelativeLayout>(R.id.ssssrabrl).visibility = View.VISIBLE
                yuqingView.findViewById<ImageView>(R.id.ivP11).setImageResource(R.mipmap.dazhongdianping)
                yuqingView.findViewById<TextView>(R.id.tvStar1).text = "大众点评"
                yuqingView.findViewById<ImageView>(R.id.ivP22).setImageResource(R.mipmap.meituan)
                yuqingView.findViewById<TextView>(R.id.tvStar2).text = "美团"
                yuqingView.findViewById<ImageView>(R.id.ivP33).setImageResource(R.mipmap.koubei)
                yuqingView.findViewById<TextView>(R.id.tvStar3).text = "口碑"
                yuqingView.findViewById<ImageView>(R.id.ivP44).setImageResource(R.mipmap.nuomi)
                yuqingView.findViewById<TextView>(R.id.tvStar4).text = "糯米"
            } else {
                yuqingView.findViewById<TextView>(R.id.tvPingtaixingjiTitle).text = "各平台在外卖平台的平均星级"
                yuqingView.findViewById<RelativeLayout>(R.id.rlStar4).visibility = View.GONE
                yuqingView.findViewById<RelativeLayout>(R.id.ssssrabrl).visibility = View.GONE
                yuqingView.findViewById<ImageView>(R.id.ivP11).setImageResource(R.mipmap.meituanwaimai)
                yuqingView.findViewById<TextView>(R.id.tvStar1).text = "美团外卖"
                yuqingView.findViewById<ImageView>(R.id.ivP22).setImageResource(R.mipmap.baiduwaimai)
                yuqingView.findViewById<TextView>(R.id.tvStar2).text = "百度外卖"
                yuqingView.findViewById<ImageView>(R.id.ivP33).setImageResource(R.mipmap.eleme)
                yuqingView.findViewById<TextView>(R.id.tvStar3).text = "饿了么"
            }

            // Sources share slots by position: dazhongdianping and meituanwaimai fill slot 1,
            // meituan and baidu slot 2, koubei and elm slot 3, and nuomi slot 4. Unknown sources
            // are ignored. A source missing from the response leaves the slot's earlier rating.
            for (a in d.detail) {
                when (a.source) {
                    "dazhongdianping" -> {
                        yuqingView.findViewById<SimpleRatingBar>(R.id.ratingBar1).rating = a.score
                        yuqingView.findViewById<TextView>(R.id.tvNumXing).text = a.score.toString()
                    }
                    "koubei" -> {
                        yuqingView.findViewById<SimpleRatingBar>(R.id.ratingBar3).rating = a.score
                        yuqingView.findViewById<TextView>(R.id.tvNumXing3).text = a.score.toString()
                    }
                    "elm" -> {
                        yuqingView.findViewById<SimpleRatingBar>(R.id.ratingBar3).rating = a.score
                        yuqingView.findViewById<TextView>(R.id.tvNumXing3).text = a.score.toString()
                    }
                    "meituanwaimai" -> {
                        yuqingView.findViewById<SimpleRatingBar>(R.id.ratingBar1).rating = a.score
                        yuqingView.findViewById<TextView>(R.id.tvNumXing).text = a.score.toString()
                    }
                    "baidu" -> {
                        yuqingView.findViewById<SimpleRatingBar>(R.id.ratingBar2).rating = a.score
                        yuqingView.findViewById<TextView>(R.id.tvNumXing2).text = a.score.toString()
                    }
                    "nuomi" -> {
                        yuqingView.findViewById<SimpleRatingBar>(R.id.ratingBar4).rating = a.score
                        yuqingView.findViewById<TextView>(R.id.tvNumXing4).text = a.score.toString()
                    }
                    "meituan" -> {
                        yuqingView.findViewById<SimpleRatingBar>(R.id.ratingBar2).rating = a.score
                        yuqingView.findViewById<TextView>(R.id.tvNumXing2).text = a.score.toString()
                    }

                }

            }
            yuqingView.findViewById<RelativeLayout>(R.id.rlXingjiTitle).visibility = View.VISIBLE
            yuqingView.findViewById<TextView>(R.id.tvPingtaixingjiNum).visibility = View.VISIBLE
            yuqingView.findViewById<LinearLayout>(R.id.sadhdvsahg).visibility = View.VISIBLE
        } else {
            yuqingView.findViewById<TextView>(R.id.tvErrorTop).visibility = View.VISIBLE
        }

    }

    /**
     * Called after the star request completes, whatever the result. It stops the star loader and
     * the swipe refresh.
     */
    fun getStartEnd() {
        swf.post { swf.isRefreshing = false }
        yuqingView.findViewById<KanBanLoadingView>(R.id.loading).dissMissLoading()
    }

    /**
     * Used when the star request fails. It shows the retry text, which always reloads "o2o", and
     * also does the cleanup that getStartEnd does.
     */
    fun getStartError() {
        yuqingView.findViewById<TextView>(R.id.tvErrorTop).visibility = View.VISIBLE
        yuqingView.findViewById<KanBanLoadingView>(R.id.loading).dissMissLoading()
        swf.post { swf.isRefreshing = false }
    }

    /**
     * Same as beforeGetOto but stores waimaiDay and works inside viewWaimai.
     */
    fun beforeGetWaimai(day: String) {
        waimaiDay = day
        val viewWaimai = yuqingView.findViewById(R.id.viewWaimai) as View
        viewWaimai.findViewById<TextView>(R.id.tvZuotian).isSelected = "0" == day
        viewWaimai.findViewById<TextView>(R.id.tvShangyueO).isSelected = "30" == day
        viewWaimai.findViewById<TextView>(R.id.tvJinqitianO).isSelected = "1" == day
        viewWaimai.findViewById<TextView>(R.id.tvShangZhoO).isSelected = "7" == day
        viewWaimai.findViewById<LinearLayout>(R.id.llAllTalk).visibility = View.GONE
        viewWaimai.findViewById<LinearLayout>(R.id.sdsad).visibility = View.INVISIBLE
        val tvErrorTop99 = viewWaimai.findViewById(R.id.tvErrorTop99) as TextView
        tvErrorTop99.showWhite(1)
        viewWaimai.findViewById<KanBanLoadingView>(R.id.loading99).showLoading()
    }

    /**
     * Returns early with the load-error text on a failed response. Otherwise it restores the links
     * and fills viewWaimai through otoWaimaisuccess with waimai = true. That changes titles, row
     * icons and names, and hides ll3.
     */
    fun getWaimaiSuccess(day: String, json: JsonObject) {
        val viewWaimai = yuqingView.findViewById(R.id.viewWaimai) as View
        if (!mFragment.isSuccess(json)) {
            viewWaimai.findViewById<TextView>(R.id.tvErrorTop99).showWhite(2)
            return
        }
        viewWaimai.findViewById<LinearLayout>(R.id.llAllTalk).visibility = View.VISIBLE
        viewWaimai.findViewById<LinearLayout>(R.id.sdsad).visibility = View.VISIBLE
        val tvErrorTop99 = viewWaimai.findViewById(R.id.tvErrorTop99) as TextView
        tvErrorTop99.showWhite(3)
        val data: JsonElement = json.asJsonObject["data"]
        val d = gson.fromJson<IndexBean>(data, object : TypeToken<IndexBean>() {

        }.type)
        otoWaimaisuccess(d, day,viewWaimai,true)
    }

    fun getWaimaiEnd() {
        swf.post { swf.isRefreshing = false }
        val viewWaimai = yuqingView.findViewById(R.id.viewWaimai) as View
        viewWaimai.findViewById<KanBanLoadingView>(R.id.loading99).dissMissLoading()
    }

    /**
     * Used when the delivery request fails. It shows the error text, stops the loader and stops
     * the swipe refresh.
     */
    fun getWaimaiError() {
        val viewWaimai = yuqingView.findViewById(R.id.viewWaimai) as View
        val tvErrorTop99 = viewWaimai.findViewById(R.id.tvErrorTop99) as TextView
        tvErrorTop99.showWhite(2)
        val viewWaimai1 = yuqingView.findViewById(R.id.viewWaimai) as View
        viewWaimai1.findViewById<KanBanLoadingView>(R.id.loading99).dissMissLoading()
        swf.post { swf.isRefreshing = false }
    }

    /**
     * Hides the social block's retry text and starts its loader; only smsEnd or smsError stop it.
     */
    fun beforeSms() {
        yuqingView.findViewById<TextView>(R.id.tvErrorTop3).visibility = View.GONE
        yuqingView.findViewById<KanBanLoadingView>(R.id.loading3).showLoading()

    }

    /**
     * On success it stores the response's start and end dates for the two social cards and shows
     * the date text and the Weibo and WeChat counts. On a failed response it shows the retry text.
     */
    fun smsSuccess(json: JsonObject) {

        if (mFragment.isSuccess(json)) {
            val data: JsonElement = json.asJsonObject["data"]
            val d = gson.fromJson<SmsMediaRespon>(data, object : TypeToken<SmsMediaRespon>() {

            }.type)
            snsStartDate = d.startDate
            snsEndDate = d.endDate
            yuqingView.findViewById<TextView>(R.id.tvTimeOtwoo3).text = d.date
            yuqingView.findViewById<View>(R.id.viewShejiao).findViewById<TextView>(R.id.tvWeiboNum).text = d.weibo
            yuqingView.findViewById<View>(R.id.viewShejiao).findViewById<TextView>(R.id.tvWeiXInNum).text = d.weixin
        } else {
            yuqingView.findViewById<TextView>(R.id.tvErrorTop3).visibility = View.VISIBLE
        }
    }

    /**
     * Used when the social request fails. It shows the retry text, stops the swipe refresh and
     * stops the loader.
     */
    fun smsError() {
        yuqingView.findViewById<TextView>(R.id.tvErrorTop3).visibility = View.VISIBLE
        swf.post { swf.isRefreshing = false }
        yuqingView.findViewById<KanBanLoadingView>(R.id.loading3).dissMissLoading()

    }

    fun smsEnd() {
        swf.post { swf.isRefreshing = false }
        yuqingView.findViewById<KanBanLoadingView>(R.id.loading3).dissMissLoading()
    }

    /**
     * Rebuilds the three trend charts from one response. A failed response changes nothing, so the
     * charts keep their previous data.
     */
    fun opinionTrendDataSuccess(json: JsonObject) {
        if (mFragment.isSuccess(json)) {
            val data: JsonElement = json.asJsonObject["data"]
            val d = gson.fromJson<OpinionTrendRespon>(data, object : TypeToken<OpinionTrendRespon>() {

            }.type)
            // initWithNoLine styles each chart before its data is set, and invalidate() forces a
            // redraw with the new data.
            initWithNoLine(yuqingView.findViewById(R.id.lineChartOto) as LineChart)
            yuqingView.findViewById<LineChart>(R.id.lineChartOto).data = initCommentLineData(d.commentLs)
            yuqingView.findViewById<LineChart>(R.id.lineChartOto).invalidate()

            initWithNoLine(yuqingView.findViewById(R.id.lineChartWaimai) as LineChart)
            yuqingView.findViewById<LineChart>(R.id.lineChartWaimai).data = initCommentLineData(d.waimaiLs)
            yuqingView.findViewById<LineChart>(R.id.lineChartWaimai).invalidate()

            initWithNoLine(yuqingView.findViewById(R.id.lineChartWeibo) as LineChart)
            yuqingView.findViewById<LineChart>(R.id.lineChartWeibo).data = initCommentLineData(d.weiboLs)
            yuqingView.findViewById<LineChart>(R.id.lineChartWeibo).invalidate()
        }
    }

    /**
     * Turns values into points whose x is their position. Example: [5, 8, 3] becomes (0,5), (1,8),
     * (2,3). An empty list yields a data set with no entries.
     */
    private fun initCommentLineData(c: java.util.ArrayList<Float>): LineData {

        var i = 0
        val yValues = java.util.ArrayList<Entry>()
        for (value in c) {
            yValues.add(Entry(i++.toFloat(), value))
        }
        val set1: LineDataSet
        set1 = LineDataSet(yValues, "")
        set1.init()
        // The same mainGreen is used for the line, the circles and the circle holes, so each point
        // draws as a solid dot.
        set1.setCircleColors(*intArrayOf(resources.getColor(R.color.mainGreen)))
        set1.setColors(*intArrayOf(resources.getColor(R.color.mainGreen)))
        set1.setDrawCircles(true)
        set1.setCircleColorHole(resources.getColor(R.color.mainGreen))
        set1.setDrawCircleHole(true)
        set1.circleHoleRadius = 30f
        set1.setDrawFilled(false)
        val dataSets = java.util.ArrayList<ILineDataSet>()
        dataSets.add(set1)
        return LineData(dataSets)
    }

    /**
     * Shows the top message bar, which is hidden until this call. The spannable keeps any styling
     * the caller applied.
     */
    fun topMsgSuccess(span1: SpannableString) {
        yuqingView.findViewById<View>(R.id.topMsg).visibility = View.VISIBLE
        yuqingView.findViewById<TextView>(R.id.tvMsgtext).text = span1
    }

    /**
     * Keeps the full word list for the enlarged view on tap. The O2O cloud gets an adapter built
     * from the smaller wordCloud list.
     */
    fun opinionTagCloudSuccess(wordCloud: wordCloud) {
        otoKeys = wordCloud.wordCloudMax
        yuqingView.findViewById<View>(R.id.viewOto).findViewById<WordCloud>(R.id.webYuqing).adapter =
                SampleWordAdapter(wordCloud.wordCloud)
    }

    /**
     * Same as opinionTagCloudSuccess, for the delivery container.
     */
    fun waimaiTagCloudCloudSuccess(wordCloud: wordCloud) {
        waimaiKeys = wordCloud.wordCloudMax
        yuqingView.findViewById<View>(R.id.viewWaimai).findViewById<WordCloud>(R.id.webYuqing).adapter =
                SampleWordAdapter(wordCloud.wordCloud)
    }

    // Lays the word cloud out invisibly, then snapshots it into the zoomable photo view
    private fun showBigWorldCloud(ll: LinearLayout, d: ArrayList<ArrayList<String>>) {

        // The enlarged cloud is inflated without a parent; attaching it to ll gives it layout
        // parameters and a size.
        val v = View.inflate(mActivity, R.layout.single_world_cloud, null)
        val  view = v.findViewById<WordCloud>(R.id.sssssw)
        // The second argument 2 is passed to SampleWordAdapter only here; the small clouds use its
        // single-argument form.
        view.adapter = SampleWordAdapter(d,2)


        ll.addView(v)
        // INVISIBLE still takes part in layout, so v gets a real measured size, which GONE would
        // reduce to zero.
        v.visibility = View.INVISIBLE

        // post runs after the pending layout pass, so measuredWidth and measuredHeight hold the
        // laid-out size when the bitmap is created.
        v.post{
            val width=v.measuredWidth
            val height=v.measuredHeight
            // RGB_565 stores no alpha and uses half the memory of ARGB_8888. Any transparent areas
            // of the cloud come out black in the snapshot.
            val b=Bitmap.createBitmap(width,height,Bitmap.Config.RGB_565)
            val canvas= Canvas(b)
            v.draw(canvas)
            webV.setImageBitmap(b)
        }
    }
}
