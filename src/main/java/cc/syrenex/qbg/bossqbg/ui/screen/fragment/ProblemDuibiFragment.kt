/*
 * Hosts a two-page comparison screen, with a chart page and an all-shops page, plus a popup shop
 * picker that narrows both pages to chosen branches. Creation arguments supply the starting branch
 * label and date range, which are handed to both child fragments. Shop data is fetched once when
 * the views are set up, and the picker popup is built only after that response parses. Date
 * changes reach the children through refresh(start, end); shop picks reach them through
 * refresh(branchs).
 */
package cc.syrenex.qbg.bossqbg.ui.screen.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ni.bean.WebSiteList
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CityAndShop
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOCommentFragment
import cc.syrenex.qbg.bossqbg.ui.screen.starsort.GoodRateStarSortActivity
import cc.syrenex.qbg.bossqbg.ui.view.BgPopWindow
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.withMyArrow
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.example.kotlin.zsj.kotlindemo.util.addOnPageChangeListener
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fr_problem_duib.*
import kotlinx.android.synthetic.main.re_shop.view.*
import org.joda.time.DateTime

class ProblemDuibiFragment : MFragment() {
    var branch = ""
    private lateinit var f1: ProblemDuibiChartFragment
    private lateinit var f2: ProblemDuibiAllShopFragment
    private var pop: BgPopWindow? = null
    /**
     * Index of the selected city, shared by citys, shops and cpids. It starts at 0, so the first
     * city's lists must exist when the picker is built.
     */
    private var currentLeftShopPos = 0
    /**
     * Cleared and refilled on every shop pick, then passed to both children.
     */
    var branchs = arrayListOf<String>()
    override val layoutResId: Int = R.layout.fr_problem_duib
    /**
     * f1 and f2 are lateinit, so this may only be called after iniViews has run.
     */
    fun refresh(start: DateTime, end: DateTime) {
        f1.refresh(start, end)
        f2.refresh(start, end)
    }

    override fun iniViews() {
        // A missing argument becomes "", and an empty branch selects the all-shops title below.
        branch = arguments.getString("branch") ?: ""
        val start = arguments.getString("day") ?: ""
        val end = arguments.getString("endDay") ?: ""
        val framents = arrayListOf<MFragment>()
        f1 = ProblemDuibiChartFragment.instance(start, end)
        f2 = ProblemDuibiAllShopFragment.instance(start, end)
        framents.add(f1)
        framents.add(f2)
        // Keeps the tab highlight and arrows in step with the page, including swipes that bypass
        // the tab clicks.
        viewPager.addOnPageChangeListener {
            onPageSelected {
                when (it) {
                    0 -> {
                        ivArrowLeft.visibility = View.VISIBLE
                        tvTopLeft.isSelected = true
                        tvTopMiddle.isSelected = false
                        ivArrowMiddle.visibility = View.GONE
                    }
                    1 -> {
                        ivArrowLeft.visibility = View.GONE
                        tvTopLeft.isSelected = false
                        tvTopMiddle.isSelected = true
                        ivArrowMiddle.visibility = View.VISIBLE
                    }
                }
            }
        }
        viewPager.adapter = GoodRateStarSortActivity.PagerAdapter(framents, childFragmentManager)
        // With a limit of 2, both pages stay alive, so refresh calls on either child act on a live
        // fragment.
        viewPager.offscreenPageLimit = 2
        viewPager.currentItem = 0
        ivArrowLeft.visibility = View.VISIBLE
        tvTopLeft.isSelected = true
        val title = if (branch.isEmpty()) {
            "全部门店".withMyArrow()
        } else {
            branch.withMyArrow()
        }
        tvShopName.text = title
        // Until this request succeeds, pop stays null and tapping the shop name does nothing.
        getBranchShop()
    }

    override fun listener() {
        tvShopName.setOnClickListener {
            pop?.show(tvShopName)
        }
        tvTopLeft.setOnClickListener { viewPager.currentItem = 0 }
        tvTopMiddle.setOnClickListener { viewPager.currentItem = 1 }

    }

    fun getBranchShop() {
        // The token and request run on the io thread, and the result is handled on the main
        // thread. Failures and unsuccessful responses are dropped silently, leaving no picker.
        dis.add(getToken().subscribeOn(Schedulers.io()).flatMap { token ->
            val deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
            val webSiteList = WebSiteList(deviceId,
                    App.app.userInfo?.shopNameEn,
                    App.app.userInfo?.uid,
                    token)
            apiService.getBranchShop(webSiteList)

        }.observeOn(AndroidSchedulers.mainThread()).subscribe({ s ->
            if (isSuccess(s)) {
                val gson = gson

                // A null parse result skips building the picker.
                val u: CityAndShop? = gson.fromJson(s.get("data"), object : TypeToken<CityAndShop>() {}.type)

                u?.let { iniShop(it) }

            }

        }, {
        }))

    }

    private fun iniShop(cityAndShop: CityAndShop) {
        val shopV = View.inflate(mActivity, R.layout.re_shop, null)
        shopV.leftRecycle.layoutManager = LinearLayoutManager(mActivity)
        shopV.rightRecycle.layoutManager = LinearLayoutManager(mActivity)

        val leftAdapter = OTwoOCommentFragment.LeftShopAdapter(cityAndShop.citys, currentLeftShopPos)
        //左侧城市
        shopV.leftRecycle.adapter = leftAdapter
        //右侧门店
        val rightAdapter = OTwoOCommentFragment.RightShopAdapter(cityAndShop.shops[currentLeftShopPos], branch)
        // Switching city swaps the right list to that city's shops without changing the chosen
        // branch.
        leftAdapter.setOnItemClickListener { _, _, position ->
            currentLeftShopPos = position
            leftAdapter.setCheckPos(position)
            rightAdapter.setNewData(cityAndShop.shops[currentLeftShopPos])

        }
        shopV.rightRecycle.adapter = rightAdapter
        rightAdapter.setOnItemClickListener { _, _, position ->
            branchs.clear()


            // Row 0 of shops acts as an "all" entry, so shops is one longer than cpids. For cpids
            // [a, b], row 0 gives [a, b] and row 2 gives [b].
            if (position == 0) {
                branchs.addAll(cityAndShop.cpids[currentLeftShopPos])
            } else {
                branchs.add(cityAndShop.cpids[currentLeftShopPos][position - 1])
            }


            // The label comes from shops at the unshifted position, while ids use position - 1.
            branch = cityAndShop.shops[currentLeftShopPos][position]
            rightAdapter.setCheck(branch)
            tvShopName.text = branch.withMyArrow()
            f1.refresh(branchs)
            f2.refresh(branchs)

            // pop is assigned further down in the same call that creates this listener, before the
            // popup can be shown, so it is set by the time a row is clicked.
            pop!!.dismiss()
        }
        pop = BgPopWindow(WPX, mActivity)
        pop!!.setSelfView(shopV, dp(300))

    }


    companion object {
        /**
         * Every argument defaults to "", matching the fallbacks read in iniViews.
         */
        fun instance(branch: String = "", day: String = "", endDay: String = "") = ProblemDuibiFragment().apply {
            val bundle = Bundle()
            bundle.putString("branch", branch)
            bundle.putString("day", day)
            bundle.putString("endDay", endDay)
            arguments = bundle
        }
    }

}
