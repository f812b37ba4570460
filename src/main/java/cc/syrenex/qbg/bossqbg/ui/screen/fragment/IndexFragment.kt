/*
 * A home-screen fragment that requests several summaries from apiService and fills its views from
 * them: three optional alert sections, one card per brand with a pie chart and rate explanations,
 * an auto-advancing image carousel, and up to five article rows. The framework calls iniViews and
 * listener for setup, and listener ends by starting the first load through getData and totalNews.
 * Pull-to-refresh calls getData again, as do onResume and onHiddenChanged when a stored refresh
 * flag is set. The carousel position lives in viewPagerCurrentPos, which both the page-change
 * listener and the five-second timer update.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.fragment

import android.app.AlertDialog
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.check
import cc.syrenex.qbg.bossqbg.extensions.deviceId
import cc.syrenex.qbg.bossqbg.extensions.init
import cc.syrenex.qbg.bossqbg.extensions.shop
import cc.syrenex.qbg.bossqbg.extensions.string
import cc.syrenex.qbg.bossqbg.extensions.toShow
import cc.syrenex.qbg.bossqbg.extensions.uid
import cc.syrenex.qbg.bossqbg.extensions.viewPagerScroller
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.ui.screen.activity.AllUtilActivity
import cc.syrenex.qbg.bossqbg.ui.screen.activity.CommentWajueActivity
import cc.syrenex.qbg.bossqbg.ui.screen.activity.MessageActivity
import cc.syrenex.qbg.bossqbg.ui.screen.activity.ShopJianchaActivity
import cc.syrenex.qbg.bossqbg.ui.screen.brand.BrandDetailActivity
import cc.syrenex.qbg.bossqbg.ui.screen.html.H5Activity
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ArticleListActivity
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.TotalNews
import cc.syrenex.qbg.bossqbg.ui.screen.yuqing.Weixin
import cc.syrenex.qbg.bossqbg.ui.view.FixedSpeedScroller
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.circle
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.getIndexRefresh
import cc.syrenex.qbg.bossqbg.util.getMsgCount
import cc.syrenex.qbg.bossqbg.util.init
import cc.syrenex.qbg.bossqbg.util.putIndexRefresh
import cc.syrenex.qbg.bossqbg.util.putMsgCount
import cc.syrenex.qbg.bossqbg.util.webSiteBackTextColor

import com.example.kotlin.zsj.kotlindemo.util.addOnPageChangeListener
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.iarcuschin.simpleratingbar.SimpleRatingBar

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fr_index_fragment.*
import kotlinx.android.synthetic.main.fr_index_fragment.view.*
import kotlinx.android.synthetic.main.brand_overview.view.*
import kotlinx.android.synthetic.main.item_circle.view.*
import kotlinx.android.synthetic.main.item_index_aricle.view.*
import kotlinx.android.synthetic.main.top_item_s.view.*

import org.jetbrains.anko.support.v4.startActivity

class IndexFragment : MFragment() {

    override val layoutResId = R.layout.fr_index_fragment

    /**
     * Starts the unread-message request before anything else, sets up pull-to-refresh on swf, and
     * hands a FixedSpeedScroller to viewPagerScroller for the carousel.
     */
    override fun iniViews() {
        msgRed()
        iniSwipeRefreshLayout(swf)
        val scroller = FixedSpeedScroller(mActivity!!)
        viewPagerScroller(scroller, viewPager)
    }

    override fun listener() {
        swf.setOnRefreshListener { getData() }
        // Copies each selected page into viewPagerCurrentPos so that, after a manual swipe, the
        // timer goes on from the page the user reached instead of jumping back.
        viewPager.addOnPageChangeListener {
            onPageSelected {
                viewPagerCurrentPos = it
            }
        }
        tvComment.setOnClickListener { CommentWajueActivity.actionStart(mActivity!!) }
        // The index passed to MessageActivity (0, 1, 2) matches the food-safety, bad-comment and
        // new-product sections that setImportMsg fills into lay1, lay2 and lay3.
        lay1.setOnClickListener { MessageActivity.actionStart(mActivity!!, 0) }
        lay2.setOnClickListener { MessageActivity.actionStart(mActivity!!, 1) }
        lay3.setOnClickListener { MessageActivity.actionStart(mActivity!!, 2) }
        tvShopJiancha.setOnClickListener { startActivity<ShopJianchaActivity>() }
        tvBrand.setOnClickListener { startActivity<BrandDetailActivity>() }
        tvAllUtils.setOnClickListener { startActivity<AllUtilActivity>() }
        tvSeemoreq.setOnClickListener { startActivity<ArticleListActivity>("title" to "行业动态", "tag" to "1", "isNews" to true) }
        ivMsg.setOnClickListener { startActivity<MessageActivity>("tobTab" to 0) }
        ivHaopingshengchu.setOnClickListener { dialog.setTitle("数据说明");dialog.setMessage(string(R.string.brand_gaikuang));dialog.show() }
        // The first load runs only after every listener above is attached; articles are loaded
        // once here, because getData does not include totalNews.
        getData()
        totalNews()
    }

    /**
     * Three independent requests, each filling its own area in its callback, so the order in which
     * they finish does not matter.
     */
    private fun getData() {
        importantMessage()
        brandOverview()
        reqShuffling()
    }

    private fun importantMessage() {
        request({ apiService.importantMessage(BaseReq().init(it)) }, {
            setImportMsg(it.get("data"))
        }, reqCacheType = 3)
    }

    /**
     * Parses the "data" element into IndexMessage and shows each section only when check passes
     * for its list, otherwise setting it to GONE; row containers are cleared before rows are
     * added, so a refresh does not duplicate them.
     */
    private fun setImportMsg(jsonObject: JsonElement?) {
        val indexMessage = gson.fromJson<IndexMessage>(jsonObject, object : TypeToken<IndexMessage>() {}.type)

        val b1 = check(indexMessage.foodSafety)
        lay1.visibility = if (b1) View.VISIBLE else View.GONE
        if (b1) {

            lay1.ivIcon.setImageResource(R.mipmap.icon_red_jingbao)
            lay1.tvQuestTitle.text = "发现食品卫生与安全问题"
            lay1.llContentS.removeAllViews()

            for (it in indexMessage.foodSafety) {
                val inflate = View.inflate(mActivity, R.layout.top_item_s, null)
                inflate.tvItemShopName.text = it.brandName
                inflate.tvItemotoCount.text = it.o2oCount
                // Each row is freshly inflated, so when the takeaway count is zero or less the
                // layout's own visibility for that row stays in effect.
                if (it.waimaiCount > 0) {
                    inflate.llItemwaimaiCount.visibility = View.VISIBLE
                    inflate.tvItemwaimaiCount.text = it.waimaiCount.toString()
                }
                lay1.llContentS.addView(inflate)
            }
        }

        val b2 = check(indexMessage.badComment)
        lay2.visibility = if (b2) View.VISIBLE else View.GONE
        if (b2) {
            lay2.llContentS.removeAllViews()
            lay2.ivIcon.setImageResource(R.mipmap.icon_index_bad_comment)
            lay2.tvQuestTitle.text = "发现顾客差评"
            for (it in indexMessage.badComment) {
                val inflate = View.inflate(mActivity, R.layout.top_item_s, null)
                inflate.tvItemShopName.text = it.brandName
                inflate.tvItemotoCount.text = it.o2oCount
                if (it.waimaiCount > 0) {
                    inflate.llItemwaimaiCount.visibility = View.VISIBLE
                    inflate.tvItemwaimaiCount.text = it.waimaiCount.toString()
                }
                lay2.llContentS.addView(inflate)
            }
        }

        val b3 = check(indexMessage.foucsNewProduct)
        lay3.visibility = if (b3) View.VISIBLE else View.GONE
        if (b3) {
            // Only the first new-product entry is used; its brand name fills a sentence in
            // tvBottom, while the row list is hidden for this section.
            val d = indexMessage.foucsNewProduct[0]
            lay3.ivIcon.setImageResource(R.mipmap.icon_index_new_food)
            lay3.llContentS.visibility = View.GONE
            lay3.tvQuestTitle.text = "关注品牌有新品发布"
            var s = "您关注的品牌("
            s += d.brandName
            s += ")官微有新品发布"
            lay3.tvBottom.visibility = View.VISIBLE
            lay3.tvBottom.text = s
        }
    }

    private fun brandOverview() {
        request({ apiService.brandOverview(BaseReq().init(it)) }, {
            setBrandOverDeat(it.get("data"))
        }, reqCacheType = 3)
    }

    /**
     * Returns early on a null or empty list, which leaves the previously built cards in place.
     */
    private fun setBrandOverDeat(jsonObject: JsonElement?) {
        val d = gson.fromJson<ArrayList<BrandOverview>>(jsonObject, object : TypeToken<ArrayList<BrandOverview>>() {}.type)
        if (d == null || d.size <= 0) return
        llBrandContent.removeAllViews()
        for (it2 in d) {
            val item = View.inflate(mActivity, R.layout.brand_overview, null)
            brandOverviewItem(item, it2)

            llBrandContent.addView(item)
        }
    }

    private fun brandOverviewItem(item: View, it2: BrandOverview) {
        // Highlights the card whose brandCode equals the current shop().
        if (it2.brandCode == shop()) {
            item.rloutParent.setBackgroundResource(R.drawable.yellow_react)
        }
        item.ivVip.visibility = if (it2.isSign == "1") View.VISIBLE else View.GONE
        val logo = it2.logo
        GlideUtil.loadCircle(mActivity, logo, item.ivShopPic)
        item.tvShopName.text = it2.brandName
        item.ratingBar.rating = it2.star
        item.tvr22.text = it2.shopCount

        val comment = it2.commentCount
        // The total adds the three fixed channels and then each crm source in the loop below; for
        // example o2o 10, waimai 5, weibo 2 and crm counts 3 and 4 give 24.
        var l = comment.o2o + comment.waimai + comment.weibo

        item.crmLay.removeAllViews()
        if (comment.crm.size > 0) {
            comment.crm.forEach {
                val v = View.inflate(mActivity, R.layout.item_circle, null)
                v.itemLeftTv.setBackgroundResource(it.sourceEn.circle())
                v.tc1.text = it.sourceZh
                item.crmLay.addView(v)
                l+=it.count
            }
        }
        item.tvr2.text = l.toString()
        item.tvr3.text = it2.o2oGoodRate.toShow()
        item.tvr4.text = it2.waimaiGoodRate.toShow()
        item.tvr5.text = it2.badReplyRate.toShow()
        // These tags hold the GoodRate objects that rateClick reads, and the value views
        // (tvr3–tvr5) pass their matching label views so that both open the same explanation.
        item.tvl3.tag = it2.o2oGoodRate
        item.tvl4.tag = it2.waimaiGoodRate
        item.tvl5.tag = it2.badReplyRate
        val commentCount = it2.commentCount
        pieChartData(commentCount, item.pieChart)
        // The close control hides the explanation panel that rateClick makes visible.
        item.sdaaskgz.setOnClickListener { item.Rlsadsad.visibility = View.GONE }
        item.tvl3.setOnClickListener { rateClick(item.tvl3, "O2O好评率：", item.Rlsadsad, item.tvsadmhh, it2.date) }
        item.tvr3.setOnClickListener { rateClick(item.tvl3, "O2O好评率：", item.Rlsadsad, item.tvsadmhh, it2.date) }
        item.tvl4.setOnClickListener { rateClick(item.tvl4, "外卖好评率：", item.Rlsadsad, item.tvsadmhh, it2.date) }
        item.tvr4.setOnClickListener { rateClick(item.tvl4, "外卖好评率：", item.Rlsadsad, item.tvsadmhh, it2.date) }
        item.tvl5.setOnClickListener { rateClick(item.tvl5, "差评回复率：", item.Rlsadsad, item.tvsadmhh, it2.date) }
        item.tvr5.setOnClickListener { rateClick(item.tvl5, "差评回复率：", item.Rlsadsad, item.tvsadmhh, it2.date) }
    }

    /**
     * Builds slices in a fixed order (o2o, waimai, weibo, coloured orange, green and red),
     * followed by one slice per crm source coloured through webSiteBackTextColor; the entry and
     * colour lists are kept in step index by index.
     */
    private fun pieChartData(data: Count, pieChart: PieChart) {
        val yvals1 = ArrayList<PieEntry>()
        yvals1.add(PieEntry(data.o2o.toFloat()))
        yvals1.add(PieEntry(data.waimai.toFloat()))
        yvals1.add(PieEntry(data.weibo.toFloat()))
        val colors = ArrayList<Int>()
        colors.apply {
            add(color(R.color.mainOrange))
            add(color(R.color.mainGreen))
            add(color(R.color.baidu_red))
        }
        val set1 = PieDataSet(yvals1, "")
        data.crm.forEach {
            yvals1.add(PieEntry(it.count.toFloat()))
            colors.add(color(webSiteBackTextColor(it.sourceEn)))
        }
        set1.run {
            setDrawValues(false)
            this.colors = colors
        }
        // This local data shadows the parameter from here on.
        val data = PieData(set1)
        data.setValueTextSize(10f)
        pieChart.setData(data)
        pieChart.init()
        pieChart.isDrawHoleEnabled = false
        pieChart.animateX(200)
    }

    /**
     * Keeps the current carousel timer so that a reload can dispose of it before starting a new
     * one; otherwise two timers would advance the pager together.
     */
    var viewpagerDisposable: Disposable? = null
    private fun reqShuffling() {
        request({ apiService.shuffling(BaseReq().init(it)) }, {
            //填充轮播图
            val d = gson.fromJson<java.util.ArrayList<ShulffingItem>>(it.get("data"), object : TypeToken<java.util.ArrayList<ShulffingItem>>() {}.type)
            if (d != null && d.size > 0) {

                viewPager.adapter = IndexLooperViewPager(genViewPagerItem(d))
                // Starting at 44 instead of 0 leaves earlier pages to swipe back into; with 3
                // images the list holds 6 views and 44 % 6 = 2, so the third image shows first.
                viewPagerCurrentPos = 44
                viewPager.currentItem = viewPagerCurrentPos
                viewpagerDisposable?.dispose()
                // Advances one page every five seconds, observed on the main thread because it
                // changes the ViewPager.
                viewpagerDisposable = Observable.interval(5, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            viewPagerCurrentPos++
                            viewPager.currentItem = viewPagerCurrentPos
                        }
                // The timer is also registered in dis besides being kept in the field.
                dis.add(viewpagerDisposable!!)
            }
        }, reqCacheType = 3)
    }

    var viewPagerCurrentPos=0
    /**
     * Reports Int.MAX_VALUE pages and maps each position to an image with position % views.size,
     * so the carousel appears endless while reusing a fixed set of ImageView instances.
     */
    class IndexLooperViewPager(val views: ArrayList<ImageView>) : PagerAdapter() {
        override fun isViewFromObject(view: View?, obj: Any?): Boolean {
            return view == obj
        }

        override fun getCount(): Int = Int.MAX_VALUE

        override fun instantiateItem(container: ViewGroup?, position: Int): Any {
            val p = position % views.size
            val data = views[p]
            // A reused ImageView may still be attached from an earlier position, and a view cannot
            // have two parents, so it is detached before being added.
            if (data.parent != null && data.parent is ViewGroup) {
                val vp = data.parent as ViewGroup
                vp.removeView(data)
            }
            container?.addView(data)
            return data
        }

        /**
         * Left empty, so views stay attached until instantiateItem moves them again.
         */
        override fun destroyItem(container: ViewGroup?, position: Int, obj: Any?) {
        }
    }

    /**
     * Each item is added twice so that neighbouring pages do not need the same ImageView instance
     * at once; with a single image, positions alternate between its two copies.
     */
    fun genViewPagerItem(d: ArrayList<ShulffingItem>): java.util.ArrayList<ImageView> {
        val views = ArrayList<ImageView>()
        d.forEach {
            views.add(initViewPagerItem(it))
        }
        d.forEach {
            views.add(initViewPagerItem(it))
        }
        return views
    }

    private fun initViewPagerItem(it2: ShulffingItem): ImageView {
        val iv = ImageView(mActivity)
        // Tapping an image opens H5Activity with that item's contentUrl.
        GlideUtil.load(mActivity, it2.image, iv)
        iv.setOnClickListener { H5Activity.actionStart(mActivity!!, it2.contentUrl, "详情") }
        return iv
    }

    /**
     * Fills the request with page 1, the device id, uid and shop, and sets the token inside the
     * request lambda; it shows at most five entries from data.list, so 8 results give 5 rows and 3
     * give 3.
     */
    private fun totalNews() {
        var d = TotalNews(1)
        d.idfv = deviceId()
        d.uid = uid()
        d.shop = shop()
        request({ d.token = it;apiService.TotalNews(d); }, {
            val tot = it.get("data").asJsonObject.get("list")
            val d2 = gson.fromJson<ArrayList<Weixin>>(tot, object : TypeToken<ArrayList<Weixin>>() {}.type)
            if (d2 != null && d2.size > 0) {
                val layInflater = LayoutInflater.from(mActivity)
                val i = if (d2.size > 5) 5 else d2.size
                for (index in 0 until i) {
                    val weixin = d2[index]
                    // Inflating against indexArticleContent with attach false gives the row its
                    // layout params without attaching it; the row is added explicitly below.
                    val inflate = layInflater.inflate(R.layout.item_index_aricle, indexArticleContent, false)
                    inflate.tvMyTitleDesc.text = weixin.title
                    inflate.setOnClickListener {
                        startActivity<H5Activity>(
                                "datas" to weixin.detail,
                                "url" to weixin.url,
                                "isCollection" to weixin.isCollection,
                                "mId" to weixin.id,
                                "tag" to "1",
                                "title" to weixin.title,
                                "desc" to weixin.desc,
                                "jinabo" to true,
                                "type" to weixin.type
                        )
                    }
                    inflate.tvTime.text = weixin.date
                    GlideUtil.load(mActivity, weixin.pic, inflate.ivImage)
                    GlideUtil.load(mActivity, weixin.sourceIco, inflate.ivFrom)
                    indexArticleContent.addView(inflate)
                }
            }
        }, reqCacheType = 3)
    }

    /**
     * Does nothing when the label has no GoodRate tag. Otherwise it builds the text as follows:
     * the trend, using the decrease wording with the absolute value when rateTrend is negative (so
     * -2.5 reads as a 2.5% drop); then the current period's dates, label and rate; then the
     * previous period's dates, label and beforeRate. It then shows the panel.
     */
    private fun rateClick(tv: TextView, s: String, Rlsadsad: RelativeLayout, tvsadmhh: TextView, dd: DateData) {
        if (tv.tag != null) {
            val tag = tv.tag as GoodRate
            var s1 = "数据说明\n"
            if (tag.rateTrend < 0) {
                s1 += "环比下降" + Math.abs(tag.rateTrend)
            } else {
                s1 += "环比上涨" + tag.rateTrend
            }
            s1 += "%\n"
            s1 += dd.rateDate.startDate
            s1 += "~"
            s1 += dd.rateDate.endDate
            s1 += " "
            s1 += s
            s1 += tag.rate
            s1 += "%\n"
            s1 += dd.beforeRateDate.startDate
            s1 += "~"
            s1 += dd.beforeRateDate.endDate
            s1 += " "
            s1 += s
            s1 += tag.beforeRate
            s1 += "%\n"
            tvsadmhh.text = s1
            Rlsadsad.visibility = View.VISIBLE
        }

    }

    /**
     * Built lazily on first use and reused; the click handler on ivHaopingshengchu sets the title
     * and message before each show.
     */
    val dialog: AlertDialog by lazy {
        AlertDialog.Builder(mActivity!!)
                .setPositiveButton("关闭", { dialog, _ ->
                    dialog!!.dismiss()
                })
                .create()
    }

    /**
     * Sums the four unread counters, stores the total through putMsgCount, and shows the red dot
     * only when it is above zero; refresh later reads that stored total.
     */
    private fun msgRed() {
        request({ apiService.Read(BaseReq().init(it)) }, {
            val u = gson.fromJson<MessageActivity.MsgRead>(it.get("data"), object : TypeToken<MessageActivity.MsgRead>() {}.type)
            val d = u.importantCount + u.noticeCount + u.pushCount + u.reportCount
            putMsgCount(d)
            mine_tongzhi.visibility = if (d > 0) View.VISIBLE else View.GONE
        })
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    /**
     * Redraws the dot from the stored count, and reloads only when the stored flag is set,
     * clearing the flag first so the next resume does not load again.
     */
    private fun refresh() {
        mine_tongzhi.visibility = if (getMsgCount() > 0) View.VISIBLE else View.GONE
        var d = getIndexRefresh()
        if (d) {
            putIndexRefresh(false)
            getData()
        }
    }

    /**
     * A fragment that is hidden and then shown gets no onResume, so becoming visible runs the same
     * refresh.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) refresh()
    }
}
