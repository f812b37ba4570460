/*
 * Hosts the platform star-rating screen by adding a StartSortParentFragment into R.id.fr and
 * driving it from two title-bar popups. The market list from getMarketList fills marketPop, and
 * picking a market stores marketId and calls fragment.ref. The month list from monthList builds
 * mouthPop, and picking a month updates mouthBean and calls fragment.refresh with its date. A
 * first-visit mask is shown once, tracked by a stored flag.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.view.View
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.init
import cc.syrenex.qbg.bossqbg.extensions.shopIcon
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import cc.syrenex.qbg.bossqbg.ni.bean.MonthListReq
import cc.syrenex.qbg.bossqbg.ni.bean.MouthBean
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.screen.starsort.StartSortParentFragment
import cc.syrenex.qbg.bossqbg.ui.view.MarketPopWindow
import cc.syrenex.qbg.bossqbg.ui.view.MouthListPopwindow
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.getStarSortShow
import cc.syrenex.qbg.bossqbg.util.putStarSortShow
import cc.syrenex.qbg.bossqbg.util.withMyArrow
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.ac_start_sort.*

class StarSortActivity : MActivity() {
    
    override val layoutResId: Int = R.layout.ac_start_sort
    lateinit var fragment: StartSortParentFragment
    var mouthPop: MouthListPopwindow? = null

    // Month shown in tv_time through mDateShow(); it is replaced by whichever month is picked in
    // mouthPop.
    var mouthBean = MouthBean()
    // Stays -1 until a market is picked in marketPop, so the monthList() call made from iniView
    // sends -1.
    var marketId: Int = -1
    // Lazily built on first access, either when the market list arrives or on the first tap of
    // tvTitleLeft.
    private val marketPop: MarketPopWindow by lazy {
        MarketPopWindow(mActivity).apply {
            itemClick = {
                marketId = it.marketId
                tvTitleLeft.text = it.marketName.withMyArrow()
                fragment.ref(it)
            }
        }
    }

    override fun iniView() {
        monthList()
        tv_time.visibility = View.VISIBLE
        tvTitleLeft.visibility = View.VISIBLE
        ivBack.visibility = View.VISIBLE
        tvTopTitle.text = "平台星级"

        tv_time.text = mouthBean.mDateShow().withMyArrow()
        tvTitleLeft.text = MarketPopWindow.Market().marketName.withMyArrow()
        GlideUtil.loadCircle(mActivity, shopIcon(), ivTopIcon)
        // Both popup callbacks use this lateinit fragment, so it must be assigned before any pick
        // can reach fragment.ref or fragment.refresh.
        fragment = StartSortParentFragment.instance(false)
        supportFragmentManager.beginTransaction().add(R.id.fr, fragment, "indexFragment")
            .commit()
    }


    override fun listener() {
        getMarketList()  //获取市场列表

        tvTitleLeft.setOnClickListener {
            marketPop.show(tvTitleLeft)
        }

        tv_time.setOnClickListener {
            // mouthPop stays null until monthList() gets a non-empty list, so taps made before
            // that do nothing.
            if (mouthPop != null) {
                mouthPop?.show(tv_time)
            }
        }
    }

    /**
     * 获取市场列表
     *
     */
    private fun getMarketList() {
        request({ d ->
            apiService.getMarketList(BaseReq().init(d))
        }, {
            val markets = gson.fromJson<ArrayList<MarketPopWindow.Market>>(
                it.get("data"), object :
                    TypeToken<ArrayList<MarketPopWindow.Market>>() {}.type
            )
            marketPop.setData(markets)
        }, disMissRightNow = false)

        //处理蒙层问题
        val isShow = getStarSortShow()
        // The mask is shown only while the stored flag is false, and the flag is then set so that
        // later visits skip the mask.
        rlIndex.visibility = if (isShow) View.GONE else View.VISIBLE
        if (!isShow) {
            putStarSortShow(true)
        }
        rlIndex.setOnClickListener {
            rlIndex.visibility = View.GONE
        }
    }


    /**
     * 月份列表
     *
     */
    private fun monthList() {
        request({ d ->
            val res = MonthListReq()
            res.marketId = marketId
            res.type = 1
            res.init(d)
            apiService.MonthList(res)
        }, {
            val mods = gson.fromJson<ArrayList<MouthBean>>(
                it.get("data"),
                object : TypeToken<ArrayList<MouthBean>?>() {}.type
            )
            // A null or empty list leaves mouthPop null, which keeps the month picker inactive.
            if (mods != null && mods.size > 0) {
                mouthPop = MouthListPopwindow(mActivity)
                mouthPop?.setData(mods)
                mouthPop?.itemClick = {
                    mouthBean = it
                    tv_time.text = mouthBean.mDateShow().withMyArrow()
                    fragment.refresh(it.date)
                }
            }
        })
    }
}
