package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.animation.Animator
import android.content.Context
import android.graphics.Rect
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.PopupWindow
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.endDay
import cc.syrenex.qbg.bossqbg.extensions.shopIcon
import cc.syrenex.qbg.bossqbg.extensions.startDay
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CommentBean
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CommentTrend
import cc.syrenex.qbg.bossqbg.ui.screen.oto.ImageClickListener
import cc.syrenex.qbg.bossqbg.ui.screen.oto.WebSite
import cc.syrenex.qbg.bossqbg.ui.view.BgPopWindow
import cc.syrenex.qbg.bossqbg.ui.view.HuifuPopWindow
import cc.syrenex.qbg.bossqbg.ui.view.MarketPopWindow
import cc.syrenex.qbg.bossqbg.ui.view.ShopPopWindow
import cc.syrenex.qbg.bossqbg.ui.view.SourcePopWindow
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.dp
import java.util.ArrayList
import org.jetbrains.anko.startActivity
import org.joda.time.DateTime

class CommentWajueActivity : MActivity() {

    override val layoutResId = R.layout.ac_comment_wajue

    lateinit var adapter: ThisAdapter

    private fun resetDate() {
        // Both bounds are reassigned together through the extensions, so the range is always
        // rebuilt from the current simpDay.
        startDay = startDay.startDay(simpDay)
        endDay = endDay.endDay(simpDay)
    }

    companion object {

        fun actionStart(ctx: Context) {
            ctx.startActivity<CommentWajueActivity>()
        }


        const val SORT_TYPE = 41

        const val COMMENT_ZOUSHI_TYPE = 11
        const val COMMENT_SOURCE_THAN_TYPE =  12
        const val COMMENT_DUIBI_TYPE =  13
        const val COMMENT_DETAIL_TITLE_TYPE =  15
        const val COMMENT_TYPE = 14

        const val COMMENTREPLAY_RATE_TYPE =17

        const val COMMENT_DETAIL_TYPE =  16

        const val QUESCT_ZOUSHI_TYPE = 1001
        const val QUESCT_SORT_TYPE = 1002
        const val QUESCT_SHOP_TYPE = 1003
        const val QUESCT_PROBLEM_SORT_TITLE_TYPE = 1004
        const val QUESCT_PROBLEM_SORT_TYPE = 1005

    }

    private var currentTab = 0

    private var mCurrentAnimator: Animator? = null
    private var startBounds: Rect? = null



    internal var type = "comment"


    private var tag = 1

    /**
     * The default range covers the seven days up to now. Each bound takes its own DateTime.now()
     * at construction.
     */
    private var startDay: DateTime = DateTime.now().minusDays(7)
    private var endDay: DateTime = DateTime.now()

    private var source = ArrayList<String>()

    internal var city = CityListItem()
    internal var market = MarketPopWindow.Market()

    /**
     * Paging starts at 1.
     */
    var pageNo = 1

    private val adapterData: ArrayList<AdapterBean> = ArrayList()


    internal val waimaiWeb = ArrayList<WebSite>()
    internal val o2oWeb = ArrayList<WebSite>()

    private lateinit var barStylePop: PopupWindow
    /**
     * Lazy, so the dp conversion runs on first use rather than while the activity is being
     * constructed.
     */
    private val sourceW by lazy { dp(25) }




    override fun iniView() {


        GlideUtil.loadCircle(mActivity, shopIcon(), findViewById(R.id.ivTopIcon))




        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)

        iniSwipeRefreshLayout(swipeRefreshLayout)

        // Three rows go in before the adapter is created, so the first bind shows them in this
        // order: trend, hot list, market-group selector.
        adapterData.add(AdapterBean(trend = CommentTrend()))
        adapterData.add(AdapterBean(hot = ArrayList()))
        adapterData.add(AdapterBean(markgroupSelect = true))

        // Sets up barStylePop, which is lateinit and throws if read before this call.
        iniBarPop()



        // The layout manager is set before the adapter is attached.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mActivity)

        // Clicks on item images open the zoom view through imageClick.
        adapter = ThisAdapter(data = adapterData,  onItemChildClick = { v, url -> imageClick.OnImageClick(v, url) })
        adapter.bindToRecyclerView(findViewById(R.id.recyclerView))


        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter


    }





    /**
     * These popups are built on first use, so a screen that never opens one never creates it.
     */
    private val sourcePopWindow: SourcePopWindow by lazy{ createSourcePopWindow(this) }

    private val cityPop: ShopPopWindow by lazy{ createCityPop(this) }




    private val marketPop: MarketPopWindow by lazy{ createMarketPop(this) }


    private val typePop: BgPopWindow by lazy { createTypePop(this) }
    private val huifuPop  by lazy { HuifuPopWindow(mActivity) }


    private val imageClick = object: ImageClickListener {
        override fun OnImageClick(imageView: ImageView, url: String) {
            zoomImageFromThumb(imageView, url)
        }
    }

    private var mTag:String = "1"



    private val compareCommentList = ArrayList<CompareCommentItem>()
    private val commentList = ArrayList<CommentBean>()
}
