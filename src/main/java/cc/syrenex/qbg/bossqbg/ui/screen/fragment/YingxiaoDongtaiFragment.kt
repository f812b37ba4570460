/*
 * Shows two marketing panels on one screen: WeChat marketing article counts, and a list of brands
 * with group-buy and voucher counts. Each panel loads through its own RxJava chain. The chain
 * fetches a token and builds a BaseReq from the user id, the token, the shop and a stored device
 * id, then calls the API and updates views on the main thread, or shows that panel's error text.
 * Initial setup and swipe-to-refresh start both loads, and each error text retries only its own
 * panel. The last loaded brand list is kept in tuanData so that "see all" can hand it to
 * TuanGouCouponActivity.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.fragment

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.shop
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.ui.screen.activity.BrandB
import cc.syrenex.qbg.bossqbg.ui.screen.activity.TuanGouCouponActivity
import cc.syrenex.qbg.bossqbg.ui.screen.activity.WeixinMarketing
import cc.syrenex.qbg.bossqbg.ui.screen.activity.WeixinYingxiaoActivity
import cc.syrenex.qbg.bossqbg.ui.screen.views.MoreShangqingBeanItem
import cc.syrenex.qbg.bossqbg.ui.view.KanBanLoadingView
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.initColor
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.support.v4.startActivity

/**
 * 品牌动态+ 团购卷信息-------营销动态
 */
class YingxiaoDongtaiFragment : MFragment() {

    companion object {
        /**
         * Packs the given list into the arguments Bundle under the key "shops". Callers that pass
         * nothing get an empty list.
         */
        fun newInstance(shops: ArrayList<MoreShangqingBeanItem> = ArrayList()): YingxiaoDongtaiFragment {
            val fr = YingxiaoDongtaiFragment()
            val args = Bundle()
            args.putParcelableArrayList("shops", shops)
            fr.arguments = args
            return fr
        }

    }

    override val layoutResId = R.layout.fr_yingxiao_dongtai
    //团购券
    private var tuanData: ArrayList<BrandB> = arrayListOf()
    /**
     * Runs against the inflated view through view!!, so it must be called only after the
     * fragment's view exists. It styles the refresh spinner and the two number fields, then starts
     * both panel loads.
     */
    override fun iniViews() {
        val swf = view!!.findViewById(R.id.swf) as SwipeRefreshLayout
        swf.initColor()
        //换字体
        val tvleftNum = view!!.findViewById(R.id.tvleftNum) as TextView
        tvleftNum.typeface = App.app.tf
        //换字体
        val tvRightNum = view!!.findViewById(R.id.tvRightNum) as TextView
        tvRightNum.typeface = App.app.tf
        weixinMarketing()
        tuanQuanIng()
    }

    /**
     * Swipe-to-refresh handler. Each call resets its own panel's error text and shows its own
     * loader, so the two panels refresh independently.
     */
    fun getData() {
        weixinMarketing()
        tuanQuanIng()
    }

    override fun listener() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swf)
                .setOnRefreshListener { getData() }
        view!!.findViewById<TextView>(R.id.tvError1).setOnClickListener { weixinMarketing() }
        view!!.findViewById<TextView>(R.id.tvError2).setOnClickListener { tuanQuanIng() }
        view!!.findViewById<TextView>(R.id.tvSeeAll).setOnClickListener { startActivity<WeixinYingxiaoActivity>() }
        view!!.findViewById<RelativeLayout>(R.id.rlAllArtical).setOnClickListener { startActivity<WeixinYingxiaoActivity>() }
        view!!.findViewById<RelativeLayout>(R.id.rlXinpin).setOnClickListener {
            // Opens the same article list as the other two entries, but with the extra
            // "marketingTag" set to "1".
            startActivity<WeixinYingxiaoActivity>("marketingTag" to "1")
        }
        view!!.findViewById<TextView>(R.id.tvSeeAllTuan).setOnClickListener {
            // Does nothing until a coupon load has filled tuanData with at least one brand. This
            // includes the case where the server returned an empty list.
            if (tuanData.size > 0) {
                startActivity<TuanGouCouponActivity>("shops" to tuanData)
            }
        }
    }

    /**
     * 营销动态
     */
    private fun weixinMarketing() {
        // Mode 1 blanks the error text but leaves it visible while the loader runs.
        view!!.findViewById<TextView>(R.id.tvError1).showWhite(1)
        view!!.findViewById<KanBanLoadingView>(R.id.loading1).showLoading()
        // The first subscribeOn (io) decides where getToken is subscribed. observeOn moves every
        // callback to the main thread because each one touches views. The Disposable is kept in
        // dis.
        dis.add(getToken()
                .subscribeOn(Schedulers.io())
                .flatMap {
                    // Read from shared preferences under Constant.DEVICE_ID, falling back to ""
                    // when nothing is stored.
                    var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val d = BaseReq()
                    // A missing userInfo sends an empty uid instead of failing the request.
                    d.uid = App.app.userInfo?.uid ?: ""
                    d.token = it
                    d.shop = shop()
                    d.idfv = deviceId
                    apiService.WeixinMarketing(d)
                }
                .doOnSubscribe { }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // The loader and the refresh spinner are not stopped here. That
                            // happens in the completion or error callback that follows.
                            if (isSuccess(it)) {
                                view!!.findViewById<TextView>(R.id.tvError1).showWhite(3)
                                // Reads the "data" member of the response into WeixinMarketing.
                                // Its new-item count, total count and date go straight into the
                                // three TextViews.
                                val u: WeixinMarketing = gson.fromJson(it["data"],
                                        object : TypeToken<WeixinMarketing>() {}.type)
                                view!!.findViewById<TextView>(R.id.tvleftNum).text = u.newFoodArticleCount
                                view!!.findViewById<TextView>(R.id.tvRightNum).text = u.totalArticleCount
                                view!!.findViewById<TextView>(R.id.tvWeiboTime).text = u.date
                            } else {
                                view!!.findViewById<TextView>(R.id.tvError1).showWhite(2)
                            }
                        },
                        {
                            // Both panels switch off the same refresh spinner. Whichever request
                            // ends first hides it, even if the other panel is still loading.
                            view!!.findViewById<SwipeRefreshLayout>(R.id.swf).post {
                                view!!.findViewById<SwipeRefreshLayout>(R.id.swf).isRefreshing = false
                            }
                            view!!.findViewById<TextView>(R.id.tvError1).showWhite(2)
                            view!!.findViewById<KanBanLoadingView>(R.id.loading1).dissMissLoading()
                        },
                        {
                            view!!.findViewById<SwipeRefreshLayout>(R.id.swf)?.post {
                                view!!.findViewById<SwipeRefreshLayout>(R.id.swf)?.isRefreshing = false
                            }
                            view!!.findViewById<KanBanLoadingView>(R.id.loading1).dissMissLoading()
                        }
                )
        )
    }

    /**
     * Maps a state code onto an error TextView. 1 shows it blank, 2 shows the load_error string,
     * and any other value hides it. For example, 3 is used after a successful load.
     */
    fun TextView.showWhite(b: Int) {
        when (b) {
            1 -> {
                this.text = ""
                this.visibility = View.VISIBLE
            }
            2 -> {
                this.text = this@YingxiaoDongtaiFragment.resources.getString(R.string.load_error)
                this.visibility = View.VISIBLE
            }
            else -> {
                this.visibility = View.GONE
            }
        }
    }

    /**
     *  品牌动态+ 团购卷信息-------营销动态
     */
    private fun tuanQuanIng() {
        // Follows the same pattern as weixinMarketing, but drives the second error text and loader
        // and fills llContent.
        view!!.findViewById<TextView>(R.id.tvError2).showWhite(1)
        view!!.findViewById<KanBanLoadingView>(R.id.loading2).showLoading()
        dis.add(getToken()
                .subscribeOn(Schedulers.io())
                .flatMap {
                    var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val d = BaseReq()
                    d.shop = shop()
                    d.uid = App.app.userInfo?.uid ?: ""
                    d.token = it
                    d.idfv = deviceId
                    apiService.TuanQuanIng(d)
                }
                .doOnSubscribe { }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            if (isSuccess(it)) {
                                view!!.findViewById<TextView>(R.id.tvError2).showWhite(3)
                                // Clears the old rows before rebuilding, so a refresh replaces the
                                // list instead of appending a second copy.
                                view!!.findViewById<LinearLayout>(R.id.llContent).removeAllViews()
                                // The brand list sits one level deeper than in the other response,
                                // at data.listData.
                                val u = gson.fromJson<ArrayList<BrandB>>(
                                        it["data"]
                                                .asJsonObject["listData"],
                                        object : TypeToken<ArrayList<BrandB>>() {}.type)
                                // Replaced only on success. After a failed refresh, "see all"
                                // still passes the previously loaded list.
                                tuanData.clear()
                                tuanData.addAll(u)
                                for (b: BrandB in u) {
                                    val view = View.inflate(this@YingxiaoDongtaiFragment.mActivity, R.layout.ac_foucs_brand_tuan_quan, null)
                                    view.findViewById<TextView>(R.id.tvTuan).text = b.tuanCount
                                    view.findViewById<TextView>(R.id.tvDaijinbum).text = b.jinCount
                                    view.findViewById<TextView>(R.id.tvShopName).text = b.brandName
                                    GlideUtil.loadCircle(this@YingxiaoDongtaiFragment.mActivity, b.logo, view.findViewById(R.id.ivHeader))
                                    this@YingxiaoDongtaiFragment.view!!.findViewById<LinearLayout>(R.id.llContent).addView(view)
                                }
                            } else {
                                view!!.findViewById<TextView>(R.id.tvError2).showWhite(2)
                            }
                        },
                        {
                            view!!.findViewById<SwipeRefreshLayout>(R.id.swf).post {
                                view!!.findViewById<SwipeRefreshLayout>(R.id.swf).isRefreshing = false
                            }
                            view!!.findViewById<TextView>(R.id.tvError2).showWhite(2)
                            view!!.findViewById<KanBanLoadingView>(R.id.loading2).dissMissLoading()
                        },
                        {
                            // On completion the spinner and the second loader are cleared, but the
                            // error text is left as the success or failure branch set it.
                            view!!.findViewById<SwipeRefreshLayout>(R.id.swf).post {
                                view!!.findViewById<SwipeRefreshLayout>(R.id.swf).isRefreshing = false
                            }
                            view!!.findViewById<KanBanLoadingView>(R.id.loading2).dissMissLoading()
                        }
                )
        )
    }
}
