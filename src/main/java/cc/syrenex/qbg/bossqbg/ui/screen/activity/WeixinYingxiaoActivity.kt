/*
 * Shows a paged list of brand articles, filtered by brand, date range and a marketing tag, with
 * pull-to-refresh and load-more. iniView builds the list and starts two loads: getData for the
 * first page of articles and brandBusiness for the brand choices that fill the shop popup. Every
 * filter handler sets pageNo back to 1 before it calls getData, so the list is replaced rather
 * than extended. Load-more calls getData with the current pageNo, and getData increments pageNo
 * after each successful page. pageNo, mDatas, brand, marketingTag and the two dates are shared by
 * all handlers, and getData reads them each time to build both the header labels and the request.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.endDay
import cc.syrenex.qbg.bossqbg.extensions.init
import cc.syrenex.qbg.bossqbg.extensions.startDay
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.screen.html.H5Activity
import cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail.MendianFragment
import cc.syrenex.qbg.bossqbg.ui.screen.views.MoreShangqingBean
import cc.syrenex.qbg.bossqbg.ui.screen.views.MoreShangqingBeanItem
import cc.syrenex.qbg.bossqbg.ui.screen.yuqing.Weixin
import cc.syrenex.qbg.bossqbg.ui.view.BgPopWindow
import cc.syrenex.qbg.bossqbg.extensions.endDay
import cc.syrenex.qbg.bossqbg.extensions.startDay
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.initColor
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import cc.syrenex.qbg.bossqbg.util.toShowFormart
import cc.syrenex.qbg.bossqbg.util.withMyArrow
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.joda.time.DateTime

class WeixinYingxiaoActivity : MActivity() {
    override val layoutResId = R.layout.ac_weixin_yinxiao
    /**
     * Created in iniView. listener attaches the item-click and load-more handlers to it.
     */
    private lateinit var adapter: WeixinAdapter
    /**
     * Null means all followed brands, and getData then sends an empty brandCode.
     */
    var brand: MoreShangqingBeanItem? = null
    private var shopPop: BgPopWindow? = null
    /**
     * Filled by brandBusiness. iniShop builds the popup rows from it and maps a tapped name back
     * to its item.
     */
    private val shops = ArrayList<MoreShangqingBeanItem>()

    /**
     * Binds one article row: the brand label as a green tag, title, date, read and like counts
     * with their suffixes, and the picture loaded through GlideUtil.
     */
    class WeixinAdapter(datas: ArrayList<Weixin>) : BaseQuickAdapter<Weixin, BaseViewHolder>(
        R.layout.item_weixin, datas
    ) {
        override fun convert(helper: BaseViewHolder, item: Weixin) {
            helper.setVisible(R.id.tvFrom, true)
            helper.setBackgroundRes(R.id.tvFrom, R.drawable.quanwenmiaoshu)
            helper.setText(R.id.tvFrom, item.brandZh)
            helper.setTextColor(R.id.tvFrom, mContext.color(R.color.mainGreen))
            helper.setText(R.id.tvMyTitleDesc, item.title)
            helper.setText(R.id.tvTime, item.date)
            helper.setText(R.id.tvYuedu, "${item.readNum}·阅读")
            helper.setText(R.id.tvZan, "${item.goodNum}·点赞")
            GlideUtil.load(mContext, item.pic, helper.getView<View>(R.id.ivImage) as ImageView)
        }
    }

    /**
     * Backing list shared with the adapter. A successful page 1 clears it, and later pages append
     * to it.
     */
    private val mDatas = ArrayList<Weixin>()

    /**
     * An empty string selects all marketing articles and "1" selects new-product and new-store
     * articles, matching the two popup labels.
     */
    var marketingTag: String = ""

    /**
     * Built on the first tap of tv3, so the initial highlight reflects marketingTag at that
     * moment.
     */
    private val typePop: BgPopWindow by lazy {
        val view = LayoutInflater.from(mActivity).inflate(R.layout.sort_sort, null)
        view.findViewById<TextView>(R.id.tvTime).text = "全部营销文章"
        view.findViewById<TextView>(R.id.tvSeeNum).text = "新品新店文章"
        if (marketingTag == "") view.findViewById<TextView>(R.id.tvTime).isSelected = true
        else view.findViewById<TextView>(R.id.tvSeeNum).isSelected = true

        view.findViewById<TextView>(R.id.tvTime).setOnClickListener {
            view.findViewById<TextView>(R.id.tvTime).isSelected = true
            view.findViewById<TextView>(R.id.tvSeeNum).isSelected = false
            marketingTag = ("")
            // Setting pageNo to 1 makes getData cancel the running request and clear the list on
            // success.
            pageNo = 1
            getData()
            typePop.dismiss()
        }
        view.findViewById<TextView>(R.id.tvSeeNum).setOnClickListener {
            view.findViewById<TextView>(R.id.tvTime).isSelected = false
            view.findViewById<TextView>(R.id.tvSeeNum).isSelected = true
            marketingTag = ("1")
            pageNo = 1
            getData()
            typePop.dismiss()
        }
        // The popup content is given a height of 60dp.
        BgPopWindow(WPX, mActivity).apply {
            setSelfView(view, dp(this@WeixinYingxiaoActivity, 60))
        }
    }
    /**
     * The page number the next request will ask for.
     */
    private var pageNo = 1
    /**
     * The most recent article request. Only a page-1 load disposes it, so a stale response cannot
     * mix into a fresh list.
     */
    private var dataDisposable: Disposable? = null
    override fun iniView() {
        // A missing extra falls back to the empty tag, which means all articles.
        marketingTag = intent.getStringExtra("marketingTag") ?: ""

        val layout = findViewById<SwipeRefreshLayout>(R.id.swf)
        layout.initColor()
        adapter = WeixinAdapter(mDatas)
        findViewById<RecyclerView>(R.id.rv).layoutManager =
            LinearLayoutManager(mActivity)
        findViewById<RecyclerView>(R.id.rv).adapter = adapter
        getData()
        brandBusiness()
    }

    /**
     * The default range runs from 30 days ago to now.
     */
    private var mStartDate: DateTime = DateTime.now().minusDays(30)
    private var mEndDate: DateTime = DateTime.now()
    private fun resetDate() {
        // Recomputes both ends from the preset selected through simpDay.
        mStartDate = mStartDate.startDay(simpDay)
        mEndDate = mEndDate.endDay(simpDay)
    }

    override fun listener() {
        // A custom range from the date dialog replaces both dates and reloads from page 1.
        timeOkClick = { s, e ->
            pageNo = 1
            mStartDate = s
            mEndDate = e
            getData()
        }
        // The near-day, last-week and last-month presets all recompute the dates through resetDate
        // and reload from page 1.
        timeNearDayClick = {
            pageNo = 1
            resetDate()
            getData()
        }
        timeLastWeekClick = {
            pageNo = 1
            resetDate()
            getData()
        }
        timeLastMouthClick = {
            pageNo = 1
            resetDate()
            getData()
        }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        // A missing URL opens the detail page with an empty string.
        adapter.setOnItemClickListener { _, _, position ->
            val d = adapter.getItem(position)
            H5Activity.actionStart(mActivity, d?.url ?: "", "详情")
        }
        // pageNo is not reset here, so this fetches the page after the last successful one.
        adapter.setOnLoadMoreListener({
            getData()
        }, findViewById<RecyclerView>(R.id.rv))
        findViewById<SwipeRefreshLayout>(R.id.swf).setOnRefreshListener {
            pageNo = 1
            getData()
        }
        findViewById<TextView>(R.id.tv2).setOnClickListener {
            tDialog.setCheckDate(mStartDate, mEndDate)
            tDialog.show()
        }
        findViewById<TextView>(R.id.tv1).setOnClickListener {
            // the shop list is only available once brandBusiness() has loaded it
            if (shopPop != null) shopPop!!.show(findViewById<TextView>(R.id.tv1))
        }
        findViewById<TextView>(R.id.tv3).setOnClickListener {
            typePop.show(findViewById<TextView>(R.id.tv3))
        }
    }

    /**
     * When simpDay is set it is sent as the start value and endDay sends an empty string.
     * Otherwise both dates are formatted with toParamsFormart.
     */
    private fun startDay() = if (simpDay.isEmpty()) mStartDate.toParamsFormart() else simpDay
    private fun endDay() = if (simpDay.isEmpty()) mEndDate.toParamsFormart() else ""
    private fun getData() {
        // Only a page-1 load shows the refresh spinner. Posting runs the change through the view's
        // message queue.
        if (pageNo == 1)
            findViewById<SwipeRefreshLayout>(R.id.swf).post {
                findViewById<SwipeRefreshLayout>(R.id.swf).isRefreshing = true
            }
        // The header shows the explicit range, or dayStr when a preset is active.
        val s = if (simpDay.isEmpty()) "${mStartDate.toShowFormart()}~${mEndDate.toShowFormart()}".withMyArrow() else dayStr.withMyArrow()
        findViewById<TextView>(R.id.tv2).text = s
        var brandCode = ""
        // brandCode is assigned as a side effect inside apply while the label is built. It stays
        // empty for all brands.
        findViewById<TextView>(R.id.tv1).text = if(brand == null)"所有关注品牌".withMyArrow().apply { brandCode = "" } else brand!!.brandName.withMyArrow().apply {
                brandCode = brand!!.brandCode
            }
        findViewById<TextView>(R.id.tv3).text = if(marketingTag.isEmpty()) "全部营销文章".withMyArrow() else "新品新店文章".withMyArrow()

        // Load-more requests skip this, so an earlier page request may still be running.
        if (pageNo == 1) dataDisposable?.dispose()
        dis.add(
            getToken()
                .subscribeOn(Schedulers.io())
                .flatMap { token ->
                    var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    apiService.BrandArticle(BrandArticalNewReq(pageNo, endDay(), startDay(),brandCode,marketingTag).also {
                        it.token = token
                        it.idfv = deviceId
                        it.shop = App.app.userInfo?.shopNameEn
                        it.uid = App.app.userInfo?.uid
                    })
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        if (isSuccess(it)) {
                            // The list is cleared only after a successful response, so a failed
                            // refresh keeps the old rows.
                            if (pageNo == 1) mDatas.clear()
                            val bean = it["data"].asJsonObject
                            val totalPage = bean["totalPage"].asInt
                            val u: ArrayList<Weixin> = gson.fromJson(
                                bean["listData"],
                                object : TypeToken<ArrayList<Weixin>>() {}.type
                            )
                            mDatas.addAll(u)


                            // For example, with totalPage 3 and pageNo 3 load-more ends. pageNo
                            // becomes 4 either way, but the end state stops further load-more
                            // calls.
                            if (pageNo >= totalPage) {
                                adapter.loadMoreEnd()
                            } else adapter.loadMoreComplete()
                            pageNo++
                        } else adapter.loadMoreComplete()
                        adapter.notifyDataSetChanged()
                    },
                    {
                        // After an error pageNo is unchanged, and the empty view and spinner are
                        // updated here because the completion callback will not run.
                        adapter.loadMoreFail()
                        adapter.notifyDataSetChanged()
                        findViewById<View>(R.id.empty).visibility =
                            if (mDatas.isEmpty()) View.VISIBLE else View.GONE
                        findViewById<SwipeRefreshLayout>(R.id.swf).post {
                            findViewById<SwipeRefreshLayout>(R.id.swf).isRefreshing = false
                        }
                    },
                    {
                        // On normal completion the empty view appears only if no rows were loaded,
                        // and the spinner is stopped.
                        findViewById<View>(R.id.empty).visibility =
                            if (mDatas.isEmpty()) View.VISIBLE else View.GONE
                        findViewById<SwipeRefreshLayout>(R.id.swf).post {
                            findViewById<SwipeRefreshLayout>(R.id.swf).isRefreshing = false
                        }
                    }).also { dataDisposable = it }
        )
    }

    /**
     * Lists the brand names of shops, leaving out any entry whose brandCode equals the user's
     * shopNameEn. A tap maps the name back with firstOrNull, so duplicate names resolve to the
     * first matching item.
     */
    private fun iniShop() {

        val data = ArrayList<String>()
        shops.forEach {
            if (App.app.userInfo?.shopNameEn != it.brandCode)
                data.add(it.brandName)
        }
        val dialogView = LayoutInflater.from(mActivity).inflate(R.layout.single_recycleview, null)
        dialogView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(mActivity)
        val leftAdapter = MendianFragment.ShopAdapter(data)
        dialogView.findViewById<RecyclerView>(R.id.recyclerView).adapter = leftAdapter
        leftAdapter.setOnItemClickListener { _, _, pos ->
            brand = shops.firstOrNull { it.brandName == leftAdapter.data[pos] }
            pageNo = 1
            getData()
            shopPop!!.dismiss()
        }
        shopPop = BgPopWindow(WPX, mActivity).apply {
            // Height is 45dp per row. For example, 4 names give 4 × dp(45).
            setSelfView(dialogView, dp(this@WeixinYingxiaoActivity, 45) * data.size)
        }
    }

    /**
     * Loads the brand list once from iniView. The shop popup is created only when data arrives.
     */
    private fun brandBusiness() {
        findViewById<SwipeRefreshLayout>(R.id.swf).post {
            findViewById<SwipeRefreshLayout>(R.id.swf).isRefreshing = true
        }
        request({
            apiService.BrandBusiness(BaseReq().init(it))
        }, {
            val d: MoreShangqingBean? = gson.fromJson(
                it["data"],
                object : TypeToken<MoreShangqingBean>() {}.type
            )

            // A null or empty list leaves shops and shopPop untouched, so tv1 stays inactive until
            // a non-empty load.
            if (d != null && d.listData.size > 0) {
                shops.clear()
                shops.addAll(d.listData)
                iniShop()
            }

        })
    }
}
