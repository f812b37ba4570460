/*
 * Builds an intelligence screen that lists the business-circle details of other brands and the
 * strongest competitor shops in a chosen market. listener() starts the first load through
 * getData(), which calls three requests. Each request's success lambda parses the "data" field
 * with gson and clears and refills its own LinearLayout. The market chosen in the popup is kept in
 * `market` and reloads only the competitor section. onResume and onHiddenChanged call refresh(),
 * which reloads everything once whenever the focus-brand-change flag is set.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.fragment

import android.app.AlertDialog
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.init
import cc.syrenex.qbg.bossqbg.extensions.shop
import cc.syrenex.qbg.bossqbg.extensions.shopIcon
import cc.syrenex.qbg.bossqbg.extensions.shopZh
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.ui.screen.activity.JingduiAnaActivity
import cc.syrenex.qbg.bossqbg.ui.screen.activity.MessageActivity
import cc.syrenex.qbg.bossqbg.ui.screen.brand.BrandDetailActivity
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.TopStrongKmReq
import cc.syrenex.qbg.bossqbg.ui.screen.views.MoreShangqingBean
import cc.syrenex.qbg.bossqbg.ui.screen.views.PRespon
import cc.syrenex.qbg.bossqbg.ui.view.CustomSwipeToRefresh
import cc.syrenex.qbg.bossqbg.ui.view.MarketPopWindow
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.getFocusBranChange
import cc.syrenex.qbg.bossqbg.util.getMsgCount
import cc.syrenex.qbg.bossqbg.util.putFocusBranChange
import cc.syrenex.qbg.bossqbg.util.withMyArrow

import com.google.gson.reflect.TypeToken
import com.iarcuschin.simpleratingbar.SimpleRatingBar

import org.jetbrains.anko.support.v4.startActivity

class QingbaoFragment : MFragment() {
    override val layoutResId: Int
        get() = R.layout.fr_qingbao
    /**
     * Starts as a default-constructed Market until the popup supplies one. Its marketId goes into
     * TopStrongKmReq, and its marketName is shown on itemQuyu.
     */
    var market = MarketPopWindow.Market()


    /**
     * One dialog is shared by both info icons. Each click overwrites the title and message before
     * show(), so the last click decides the text. It is built lazily on first use, because it
     * needs mActivity.
     */
    val dialog: AlertDialog by lazy {
        AlertDialog.Builder(mActivity)
            .setPositiveButton("关闭") { dialog, i ->
                dialog.dismiss()
            }.create()
    }
    /**
     * The popup's list is filled by getMarketList() through setData. Picking an item stores the
     * market and reloads only the competitor section, not the brand list.
     */
    private val marketPop: MarketPopWindow by lazy {
        MarketPopWindow(mActivity).apply {
            itemClick = {
                market = it
                topStrongKm()
            }
        }
    }

    override fun iniViews() {
        view.findViewById<ImageView>(R.id.ivBack).visibility = View.GONE
        view.findViewById<TextView>(R.id.tvTopTitle).text = "情报"
        GlideUtil.loadCircle(mActivity, shopIcon(), view.findViewById(R.id.ivTopIcon))
        GlideUtil.loadCircle(mActivity, shopIcon(), view.findViewById(R.id.ivPic))
        iniSwipeRefreshLayout(view.findViewById(R.id.swf))
    }

    /**
     * getData() runs here as well as on pull-to-refresh, so the first load happens when the
     * listeners are attached.
     */
    override fun listener() {
        getData()
        view.findViewById<CustomSwipeToRefresh>(R.id.swf).setOnRefreshListener {
            getData()
        }
        view.findViewById<TextView>(R.id.tvSeemoreq).setOnClickListener {
            startActivity<BrandDetailActivity>()
        }
        view.findViewById<TextView>(R.id.tvSeemoreq1).setOnClickListener {
            startActivity<JingduiAnaActivity>()
        }
        view.findViewById<ImageView>(R.id.ivHaopingshengchu).setOnClickListener {
            dialog.apply {
                setTitle("好评胜出率")
                // As the text describes, if 3 of 4 analysed stores out-rate every competitor, the
                // rate is 3/4*100% = 75%. Stores without competitors are left out of t.
                setMessage("公式：m/t*100%\n" +
                    "m值为好评率胜出累加值即当您的一个门店好评率高于所有竞对门店时m值加1\n" +
                    "t值为分析的门店数总数\n" +
                    "无竞对的门店不参与计算")
            }
            dialog.show()
        }
        view.findViewById<ImageView>(R.id.ivRecai).setOnClickListener {
            dialog.apply {
                setTitle("热评菜胜出率")
                setMessage("公式：m/t*100%\n" +
                    "m值为热评菜胜出累加值即当您的一个门店热评菜总推荐量大于所有竞对门店时m值加1\n" +
                    "t值为分析的门店数总数\n" +
                    "无竞对的门店不参与计算")
            }
            dialog.show()
        }
        view.findViewById<TextView>(R.id.itemQuyu).setOnClickListener {
            marketPop.show(view.findViewById<View>(R.id.topLay))
        }
        view.findViewById<ImageView>(R.id.ivMsg).setOnClickListener {
            // The extra "tobTab" set to 0 is passed to MessageActivity unchanged.
            startActivity<MessageActivity>("tobTab" to 0)
        }
    }

    /**
     * getMarketList() does not change `market`, so topStrongKm() here still uses the current
     * selection.
     */
    private fun getData() {
        getMarketList()
        brandBusiness()
        topStrongKm()
    }

    /**
     * 获取品牌商圈详情接口
     */
    private fun brandBusiness() {
        // The call is posted so that it runs after pending layout, letting the swipe spinner
        // actually appear.
        view.findViewById<CustomSwipeToRefresh>(R.id.swf).post { view.findViewById<CustomSwipeToRefresh>(R.id.swf).isRefreshing = true }

        request({ apiService.BrandBusiness(BaseReq().init(it)) },
            {
                // When the response has no data, d is null. The list is then left empty, and the
                // empty placeholder below is shown.
                val d = gson.fromJson<MoreShangqingBean>(it["data"], object : TypeToken<MoreShangqingBean>() {}.type)
                // This counts only the rows added, because the user's own brand is skipped. A list
                // holding just the own brand leaves it at 0 and shows the placeholder.
                var shopCount = 0
                // Old rows are cleared before the new data is shown.
                view.findViewById<LinearLayout>(R.id.llBrand).removeAllViews()
                if (d != null && d.listData.isNotEmpty()) {
                    for (it in d.listData) {
                        //你自己的品牌不展示
                        if (it.brandCode != shop()) {
                            ++shopCount
                            // The row is inflated without a parent and then added, so the row
                            // layout's parent params are not applied at inflation.
                            val chiled = View.inflate(mActivity, R.layout.qingbao_item, null)
                            view.findViewById<LinearLayout>(R.id.llBrand).addView(chiled)
                            GlideUtil.loadCircle(mActivity, it.logo, chiled.findViewById(R.id.ivPic))
                            chiled.findViewById<TextView>(R.id.itemShopName).text = it.brandName
                            chiled.findViewById<TextView>(R.id.itemShopNameRightTag).text = it.calssName
                            chiled.findViewById<TextView>(R.id.shopItemCount).text = it.shopCount
                            chiled.findViewById<TextView>(R.id.peopleItemCount).text = it.per
                            chiled.findViewById<TextView>(R.id.tuanItemCount).text = it.tuanCount
                            chiled.findViewById<TextView>(R.id.moneyItemCount).text = it.jinCount
                            chiled.findViewById<TextView>(R.id.itemDesc).text = it.title
                        }
                    }
                }
                // With no rows, "see more" is hidden and a placeholder is chosen by accountSign.
                // If userInfo is null, `a` is false, so the manager layout is used. Both fill
                // R.string.sadas with the quoted shopZh().
                if (shopCount < 1) {
                    view.findViewById<TextView>(R.id.tvSeemoreq).visibility = View.GONE
                    val a = App.app.userInfo?.accountSign == "0"
                    if (a) {
                        val chiled = View.inflate(mActivity, R.layout.item_no_foucs_brand_little_people, null)
                        chiled.findViewById<TextView>(R.id.name_top).text = resources.getString(R.string.sadas, "\"${shopZh()}\"")
                        view.findViewById<LinearLayout>(R.id.llBrand).addView(chiled)
                    } else {
                        val chiled = View.inflate(mActivity, R.layout.item_no_foucs_brand_manager_people, null)
                        chiled.findViewById<TextView>(R.id.name_top_s).text = resources.getString(R.string.sadas, "\"${shopZh()}\"")
                        chiled.findViewById<TextView>(R.id.name_S_z_s).setOnClickListener {
                            startActivity<BrandDetailActivity>()
                        }
                        view.findViewById<LinearLayout>(R.id.llBrand).addView(chiled)
                    }
                } else {
                    view.findViewById<TextView>(R.id.tvSeemoreq).visibility = View.VISIBLE
                }
            }, reqCacheType = 3, cacheKeyParam = javaClass.name + "brandBusiness")
    }

    /**
     * 获取品牌重点渠道（场景）强势竞对接口
     */
    fun topStrongKm() {
        // The label is set before the request, so a newly picked market name appears at once.
        view.findViewById<TextView>(R.id.itemQuyu).text = (market.marketName).withMyArrow()
        view.findViewById<CustomSwipeToRefresh>(R.id.swf).post { view.findViewById<CustomSwipeToRefresh>(R.id.swf).isRefreshing = true }
        request({ apiService.TopStrongKm(TopStrongKmReq(market.marketId).apply { init(it) }) },
            {

                val d = gson.fromJson<PRespon>(it["data"], object : TypeToken<PRespon>() {}.type)
                // The summary views change only when d is non-null. Otherwise the previous values
                // stay. A goodRate of 85 shows "85%" followed by goodText.
                if (d != null) {
                view.findViewById<TextView>(R.id.tvJingduiNum).text = d.compareShopCount
                view.findViewById<TextView>(R.id.tvHaopinglu).text = "${d.goodRate}%" + d.goodText
                view.findViewById<TextView>(R.id.tvReqingcai).text = "${d.foodRate}%" + d.foodText
                view.findViewById<TextView>(R.id.tvTime).text = d.date
                }

                // Old rows are cleared before the new list is shown.
                view.findViewById<LinearLayout>(R.id.llTop).removeAllViews()
                if (d != null && d.list.isNotEmpty()) {
                    for (it in d.list) {
                        val chiled = View.inflate(mActivity, R.layout.item_top_strong, null)
                        view.findViewById<LinearLayout>(R.id.llTop).addView(chiled)
                        chiled.findViewById<TextView>(R.id.tvi1).text = it.shopName
                        chiled.findViewById<TextView>(R.id.tvi3).text = "${it.goodRate}%"
                        chiled.findViewById<TextView>(R.id.tvi4).text = it.hotFoodCount
                        // star is assigned straight to the rating bar's rating. No rounding is
                        // done here.
                        chiled.findViewById<SimpleRatingBar>(R.id.ratingBar).rating = it.star
                    }
                }
            }, reqCacheType = 3, cacheKeyParam = javaClass.name + "topStrongKm")
    }

    /**
     * Unlike the other two requests, this one passes no reqCacheType or cacheKeyParam.
     */
    private fun getMarketList() {
        request({ apiService.getMarketList(BaseReq().init(it)) },
            {
                // The parsed list is handed to the popup as is, including a null result.
                var u = gson.fromJson<ArrayList<MarketPopWindow.Market>>(it["data"], object : TypeToken<ArrayList<MarketPopWindow.Market>>() {}.type)
                marketPop.setData(u)
            })
    }

    override fun onResume() {
        super.onResume()
        refresh()
        // The app-wide flag is cleared before fetching, so each setting of it triggers exactly one
        // market-list reload.
        if (App.app.qingbaoRefresh) {
            App.app.qingbaoRefresh = false
            getMarketList()
        }
    }

    /**
     * Shop icons are reloaded on every call, because the current shop may have changed while the
     * screen was away. The message dot appears only when getMsgCount() is above 0.
     */
    private fun refresh() {
        GlideUtil.loadCircle(mActivity, shopIcon(), view.findViewById(R.id.ivTopIcon))
        GlideUtil.loadCircle(mActivity, shopIcon(), view.findViewById<ImageView>(R.id.ivPic))
        view.findViewById<View>(R.id.mine_tongzhi).visibility =
            if (getMsgCount() > 0) View.VISIBLE else View.GONE
        // The flag is reset before getData(), so the full reload runs once per change.
        if (getFocusBranChange()) {
            putFocusBranChange(false)
            getData()
        }
    }

    /**
     * Show and hide fragment transactions do not call onResume, so refresh() is also run here when
     * the fragment becomes visible again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refresh()
        }
    }
}
