/*
 * Shows a comparison of up to four brands: a header of brand logos, a shop-count bar chart, star
 * ratings per brand, a grouped chart of sub-scores and a chart of weibo comment counts. Each
 * loader runs the same chain: a token is fetched on the io scheduler and flatMapped into an
 * apiService call carrying uid, shop(), the token and the stored device id, and the result is
 * handled on the main thread, with every subscription added to dis. The star panel and the
 * sub-score panel share one slot, tvError2 and loading2. Which one shows depends on the isSelected
 * state of tvPingjunStar and tvAllScore together with the two success flags. The months held in
 * dianpingMouthBean and weiboMouthBean feed the requests and are replaced through the popups that
 * mouth() builds.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.init
import cc.syrenex.qbg.bossqbg.extensions.shop
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import cc.syrenex.qbg.bossqbg.ni.bean.MouthBean
import cc.syrenex.qbg.bossqbg.ni.bean.SingleType
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.ui.screen.views.MoreShangqingBeanItem
import cc.syrenex.qbg.bossqbg.ui.view.MouthListWithNoBgPopwindow
import cc.syrenex.qbg.bossqbg.ui.view.MyBarChart
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.withMyArrow
import cc.syrenex.qbg.bossqbg.util.init
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fr_foucs_brand.*
import org.jetbrains.anko.support.v4.startActivity

class FoucsBrandFragment : MFragment() {

    companion object {
        /**
         * Stores the shop list under the "shops" key, the same key that shopss reads when the map
         * or layout screen is opened.
         */
        fun instance(shops: java.util.ArrayList<MoreShangqingBeanItem> = java.util.ArrayList()): FoucsBrandFragment {
            val fragment = FoucsBrandFragment()
            val args = Bundle()
            args.putParcelableArrayList("shops", shops)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * These stay null until mouth() gets a successful response, so until then the month labels'
     * click handlers, which use ?.let, do nothing.
     */
    internal var diangpingMouthPop: MouthListWithNoBgPopwindow? = null //点评评分月份
    internal var weiboMouthPop: MouthListWithNoBgPopwindow? = null//微博评论数月份

    override val layoutResId: Int = R.layout.fr_foucs_brand

    /**
     * The charts are initialized before any data can arrive. The star tab is selected before the
     * loads start, so dianpingIndexScore sees tvAllScore unselected and leaves the shared error
     * slot to dianpingStar on first load. The month lists are requested once here and are not part
     * of getData.
     */
    override fun iniViews() {
        barChart1.init()
        barChart2.init()
        barChart3.init()
        tvPingjunStar.isSelected = true
        tvAllScore.isSelected = false
        tuanQuanIng()
        shopNumCompares()//品牌覆盖商户数量对比
        dianpingStar()//点评星级评分
        dianpingIndexScore()//点评分项评分对比
        weiBoCount()//微薄评论数
        mouth(1)
        mouth(2)
    }

    /**
     * Reloads every section with the currently chosen months, since dianpingMouthBean and
     * weiboMouthBean are kept; the month popups are not rebuilt.
     */
    fun getData() {
        tuanQuanIng()
        shopNumCompares()
        dianpingStar()
        dianpingIndexScore()
        weiBoCount()
    }

    override fun listener() {
        // The refresh spinner is cleared at once instead of when the requests finish; each
        // section's own loading view shows progress instead.
        swf.setOnRefreshListener {
            getData()
            swf.isRefreshing = false
        }

        tvAddressDetail.setOnClickListener {
            startActivity<MapAddressActivity>("shops" to shopss)
        }

        // Both tabs share tvError2, so a tab shows its panel only if its last load succeeded and
        // otherwise shows the error text. Each flag is reset to false when its request starts and
        // set true only on success.
        tvAllScore.setOnClickListener {
            tvPingjunStar.isSelected = false
            tvAllScore.isSelected = true
            sadhdvsahg.visibility = View.GONE
            if (!dianpingIndexScoreSuccess) {
                rlFen.visibility = View.GONE
                showWhite(tvError2, 2)
            } else {
                rlFen.visibility = View.VISIBLE
            }
        }
        tvPingjunStar.setOnClickListener {
            tvPingjunStar.isSelected = true
            tvAllScore.isSelected = false
            rlFen.visibility = View.GONE
            if (!dianpingStarSuccess) {
                sadhdvsahg.visibility = View.GONE
                showWhite(tvError2, 2)
            } else {
                sadhdvsahg.visibility = View.VISIBLE
            }
        }
        tvSeeAll.setOnClickListener {
            startActivity<ShopBujuActivity>("shops" to shopss)
        }
        // The error text doubles as a retry button for its own section.
        tvError1.setOnClickListener {
            shopNumCompares()
        }
        // Retries whichever request belongs to the tab now selected, because both tabs report
        // failures in this one view.
        tvError2.setOnClickListener {
            if (tvPingjunStar.isSelected) {
                dianpingStar()
            } else if (tvAllScore.isSelected) {
                dianpingIndexScore()
            }
        }
        tvError3.setOnClickListener {
            weiBoCount()
        }

        tvDuibiTime.setOnClickListener {
            diangpingMouthPop?.let {
                it.show(tvDuibiTime)
            }
        }

        tvWeiboTime.setOnClickListener {
            weiboMouthPop?.let {
                it.show(tvWeiboTime)
            }
        }
    }

    /**
     * mDate() is what the requests send, while mDateShow() with an arrow is the label text.
     */
    internal var dianpingMouthBean: MouthBean = MouthBean()
    internal var weiboMouthBean: MouthBean = MouthBean()
    /**
     * Read from the fragment arguments on each access rather than cached.
     */
    private val shopss: java.util.ArrayList<MoreShangqingBeanItem> get() = arguments.getParcelableArrayList("shops")
    private var dianpingStarSuccess = false//点评星级评分
    private var dianpingIndexScoreSuccess = false//点评分项评分对比

    /**
     * Rows 2–4 are hidden before each load, so a shorter list than last time leaves no stale
     * brands. topData reveals rows again by index. There is no loading view or error text here;
     * failures are only printed.
     */
    private fun tuanQuanIng() {
        rl2.visibility = View.GONE
        rl3.visibility = View.GONE
        rl4.visibility = View.GONE
        dis.add(getToken().subscribeOn(Schedulers.io()).flatMap {
            val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
            apiService.TuanQuanIng(
                BaseReq().apply {
                    uid = App.app.userInfo?.uid ?: ""
                    shop = shop()
                    token = it
                    idfv = deviceId
                }
            )
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
            if (isSuccess(it)) {
                val u =
                    gson.fromJson<ArrayList<BrandB>>(
                        it.get("data").asJsonObject.get("listData"),
                        object : TypeToken<ArrayList<BrandB>>() {}.type
                    )
                // the empty hint shows when there is no brand at all
                tvEmpty.visibility = if (u == null || u.size < 1) View.VISIBLE else View.GONE
                (0 until u.size).forEach {
                    topData(it, u[it])
                }
            }
        }, {
            it.printStackTrace()
        }))
    }

    /**
     * Position 0 fills the always-visible left slot, and positions 1–3 reveal and fill their rows.
     * Any position from 4 on matches no branch and is ignored.
     */
    private fun topData(p: Int, d: BrandB) {
        when (p) {
            0 -> {
                GlideUtil.loadCircle(mActivity, d.logo, ivLeftPic)
                tv1.text = d.brandName
            }
            1 -> {
                rl2.visibility = View.VISIBLE
                GlideUtil.loadCircle(mActivity, d.logo, iv2)
                tv2.text = d.brandName
            }
            2 -> {
                rl3.visibility = View.VISIBLE
                GlideUtil.loadCircle(mActivity, d.logo, iv3)
                tv3.text = d.brandName
            }
            3 -> {
                rl4.visibility = View.VISIBLE
                GlideUtil.loadCircle(mActivity, d.logo, iv4)
                tv4.text = d.brandName
            }
        }
    }

    //品牌覆盖商户数量对比
    private fun shopNumCompares() {
        // Mode 1 shows a blank overlay during loading. Success hides it (mode 3), while a failed
        // response or an error shows the clickable error text (mode 2).
        showWhite(tvError1, 1)
        loading1.showLoading()
        dis.add(getToken().subscribeOn(Schedulers.io()).flatMap {
            val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
            apiService.ShopNumCompares(
                BaseReq().apply {
                    uid = App.app.userInfo?.uid ?: ""
                    shop = shop()
                    token = it
                    idfv = deviceId
                }
            )
        }.doOnSubscribe { }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (isSuccess(it)) {
                    showWhite(tvError1, 3)
                    val data = it.get("data").asJsonObject
                    val max = data.get("max").asInt
                    val u =
                        gson.fromJson<ArrayList<BrandC>>(
                            data.get("listData"),
                            object : TypeToken<ArrayList<BrandC>>() {}.type
                        )
                    duibiSuccess(u, max, barChart1, true)
                } else {
                    showWhite(tvError1, 2)
                }
            }, {
                showWhite(tvError1, 2)
                loading1.visibility = View.GONE
            }, {
                loading1.visibility = View.GONE
            }))
    }

    private fun duibiSuccess(
        datas: ArrayList<BrandC>,
        max: Int,
        bar: MyBarChart,
        c: Boolean = false
    ) {
        // Rounds the axis top up to a multiple of 5, with 0 treated as 5. For example, max 12
        // gives s = 2, ddd = 3 and an axis top of 15, while max 20 gives s = 0 and stays at 20.
        val sss = if (max == 0) 5 else max
        val s = sss % 5f
        val ddd = if (s == 0f) 0f else (5 - s)
        bar.axisLeft.axisMinimum = 0f
        bar.axisLeft.axisMaximum = sss + ddd
        // Bars sit at x = 0..n-1, so the x value indexes straight into datas to get the label.
        bar.xAxis.valueFormatter =
            IAxisValueFormatter { value, axis -> " " + datas[value.toInt()].brandName }
        val yVals1 = ArrayList<BarEntry>()
        for (i in 0 until datas.size) {
            // Uses shopCount, but when it is 0 the bar height falls back to count, so one method
            // serves both response kinds.
            var num = datas[i].shopCount
            if (num == 0f) {
                num = datas[i].count
            }
            val s = BarEntry(i.toFloat(), num)
            yVals1.add(s)
        }
        val set1 = BarDataSet(yVals1, "")
        set1.init()
        // Colors go to bars in order: the first brand is orange and the following brands are
        // green.
        set1.setColors(
            color(R.color.mainOrange),
            color(R.color.mainGreen),
            color(R.color.mainGreen),
            color(R.color.mainGreen)
        )
        val dataSets = arrayListOf<IBarDataSet>(set1)
        val data = BarData(dataSets)
        data.setValueTextSize(10f)
        data.setValueTextColor(color(R.color.black9))
        // Values are cut to whole numbers: 3.7 is shown as "3". With c true (shop chart) they get
        // the 户 suffix, otherwise (weibo chart) the 次 suffix.
        data.setValueFormatter(
            IValueFormatter { value, entry, dataSetIndex, viewPortHandler ->
                val m = value.toInt()
                if (c) {
                    "${m}户"
                } else {
                    "${m}次"
                }
            })
        data.setDrawValues(true)
        // Bars widen as the brand count grows, from 0.1 for one brand to 0.4 for four or more, so
        // a lone bar is not drawn overly wide.
        val f = when (datas.size) {
            1 -> 0.1f
            2 -> 0.2f
            3 -> 0.3f
            else -> 0.4f
        }
        data.barWidth = f
        bar.data = data
        bar.animateX(200)
    }

    /**
     * Mode 1 empties and shows the view as a blank cover while loading, mode 2 shows the
     * load_error string, and any other value hides it.
     */
    internal fun showWhite(tv: TextView, b: Int) {
        when (b) {
            1 -> {
                tv.text = ""
                tv.visibility = View.VISIBLE
            }
            2 -> {
                tv.text = resources.getString(R.string.load_error)
                tv.visibility = View.VISIBLE
            }
            else -> {
                tv.visibility = View.GONE
            }
        }
    }

    //点评星级评分
    internal fun dianpingStar() {
        // Unlike the later steps, the shared slot is blanked here whichever tab is selected. The
        // success flag is cleared so the tab handlers treat the panel as unavailable until this
        // request succeeds.
        tvDuibiTime.text = dianpingMouthBean.mDateShow().withMyArrow()
        dianpingStarSuccess = false
        showWhite(tvError2, 1)
        loading2.showLoading()
        dis.add(getToken().subscribeOn(Schedulers.io()).flatMap {
            val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
            apiService.DianpingStar(
                ShopsReqBeanN(dianpingMouthBean.mDate()).apply {
                    uid = App.app.userInfo?.uid ?: ""
                    shop = shop()
                    token = it
                    idfv = deviceId
                }
            )
        }.doOnSubscribe { }.subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (isSuccess(it)) {
                    dianpingStarSuccess = true
                    // The panel is revealed only when its tab is selected, but the rows below are
                    // filled either way, so switching tabs later shows current data.
                    if (tvPingjunStar.isSelected) {
                        showWhite(tvError2, 3)
                        sadhdvsahg.visibility = View.VISIBLE
                    }
                    val data = it.get("data").asJsonObject
                    val u =
                        gson.fromJson<ArrayList<BrandD>>(
                            data.get("listData"),
                            object : TypeToken<ArrayList<BrandD>>() {}.type
                        )

                    (0 until u.size).forEach {
                        // Only the first four entries have matching views; later entries match no
                        // branch and are skipped.
                        val data = u[it]
                        when (it) {
                            0 -> {
                                GlideUtil.loadCircle(mActivity, data.logo, ivP11)
                                tvStar1.text = data.brandName
                                tvNumXing.text = data.score.toString()
                                ratingBar1.rating = data.score
                            }
                            1 -> {
                                GlideUtil.loadCircle(mActivity, data.logo, ivP22)
                                tvStar2.text = data.brandName
                                tvNumXing2.text = data.score.toString()
                                ratingBar2.rating = data.score
                            }
                            2 -> {
                                GlideUtil.loadCircle(mActivity, data.logo, ivP33)
                                tvStar3.text = data.brandName
                                tvNumXing3.text = data.score.toString()
                                ratingBar3.rating = data.score
                            }
                            3 -> {
                                GlideUtil.loadCircle(mActivity, data.logo, ivP44)
                                tvStar4.text = data.brandName
                                tvNumXing4.text = data.score.toString()
                                ratingBar4.rating = data.score
                            }
                        }
                    }
                    // Each pair of rows appears only when the list reaches that brand. For
                    // example, two entries show r2 and r22 but hide rows 3 and 4.
                    r2.visibility = if (u.size > 1) View.VISIBLE else View.GONE
                    r22.visibility = if (u.size > 1) View.VISIBLE else View.GONE
                    r3.visibility = if (u.size > 2) View.VISIBLE else View.GONE
                    r33.visibility = if (u.size > 2) View.VISIBLE else View.GONE
                    r4.visibility = if (u.size > 3) View.VISIBLE else View.GONE
                    r44.visibility = if (u.size > 3) View.VISIBLE else View.GONE
                } else {
                    // The star panel is hidden on a failed response even if the other tab is
                    // selected, while the error text is shown only for the selected star tab.
                    sadhdvsahg.visibility = View.GONE
                    if (tvPingjunStar.isSelected) {
                        showWhite(tvError2, 2)
                    }
                }
            }, {
                if (tvPingjunStar.isSelected) {
                    showWhite(tvError2, 2)
                }
                loading2.visibility = View.GONE
            }, {
                loading2.visibility = View.GONE
            }))
    }

    //点评分项评分对比
    internal fun dianpingIndexScore() {
        // The slot is blanked only when the sub-score tab is selected, so a reload started from
        // the month popup does not cover the star panel.
        dianpingIndexScoreSuccess = false
        if (tvAllScore.isSelected) {
            showWhite(tvError2, 1)
        }
        tvDuibiTime.text = dianpingMouthBean.mDateShow().withMyArrow()
        loading2.showLoading()
        dis.add(getToken().subscribeOn(Schedulers.io()).flatMap {
            val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
            apiService.DianpingIndexScore(
                ShopsReqBeanN(dianpingMouthBean.mDate()).apply {
                    uid = App.app.userInfo?.uid ?: ""
                    shop = shop()
                    token = it
                    idfv = deviceId
                }
            )
        }.doOnSubscribe { }.subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (isSuccess(it)) {
                    dianpingIndexScoreSuccess = true
                    if (tvAllScore.isSelected) {
                        showWhite(tvError2, 3)
                    }
                    if (tvAllScore.isSelected) {
                        rlFen.visibility = View.VISIBLE
                    }
                    val data = it.get("data").asJsonObject
                    data.get("endDate").asString
                    // Feeds the same round-up-to-5 scaling used for the count charts, in float
                    // form.
                    val maxScore = data.get("maxScore").asFloat
                    val u = gson.fromJson<ArrayList<Duibi>>(
                        data.get("listData"),
                        object : TypeToken<ArrayList<Duibi>>() {}.type
                    )
                    duibiSuccessTwo(u, maxScore)
                } else {
                    if (tvAllScore.isSelected) {
                        showWhite(tvError2, 2)
                    }
                }
            }, {
                if (tvAllScore.isSelected) {
                    showWhite(tvError2, 2)
                }
                loading2.visibility = View.GONE
            }, {
                loading2.visibility = View.GONE
            }))
    }

    private fun duibiSuccessTwo(datas: java.util.ArrayList<Duibi>, max: Float) {
        // Same scaling in float: max 4.2 gives s = 4.2, ddd = 0.8 and an axis top of 5, and max 0
        // gives 5.
        val sss = if (max == 0f) 5f else max
        val s = sss % 5f
        val ddd = if (s == 0f) 0f else (5 - s)
        barChart2.axisLeft.axisMinimum = 0f
        barChart2.axisLeft.axisMaximum = ddd + sss
        barChart2.xAxis.valueFormatter =
            IAxisValueFormatter { value, axis -> " " + datas[value.toInt()].brandName }
        val yVals1 = ArrayList<BarEntry>()
        val yVals2 = ArrayList<BarEntry>()
        val yVals3 = ArrayList<BarEntry>()
        // Each brand contributes one entry per dataset at the same x: the kouwei, fuwu and
        // huanjing scores, drawn in green, orange and blue.
        for (i in 0 until datas.size) {
            val s1 = BarEntry(i.toFloat(), datas[i].scoreArr.kouwei)
            val s2 = BarEntry(i.toFloat(), datas[i].scoreArr.fuwu)
            val s3 = BarEntry(i.toFloat(), datas[i].scoreArr.huanjing)
            yVals1.add(s1)
            yVals2.add(s2)
            yVals3.add(s3)
        }
        val set1: BarDataSet = BarDataSet(yVals1, "")
        val set2: BarDataSet = BarDataSet(yVals2, "")
        val set3: BarDataSet = BarDataSet(yVals3, "")
        set1.init()
        set1.setColors(color(R.color.mainGreen))
        set2.init()
        set2.setColors(color(R.color.mainOrange))
        set3.init()
        set3.setColors(color(R.color.blue))
        val data = BarData(set1, set2, set3)
        data.setValueTextSize(10f)
        data.setValueTextColor(color(R.color.black9))
        data.setDrawValues(true)
        // Values are shown with two decimals and padded with spaces, for example " 4.35 ".
        data.setValueFormatter(
            IValueFormatter { value, entry, dataSetIndex, viewPortHandler ->
                " ${
                    String.format(
                        "%.2f",
                        value
                    )
                } "
            })
        // Bar width, group space and bar space must add up to one x unit per group: 0.37 + 3 ×
        // (0.15 + 0.06) = 1.0.
        data.barWidth = 0.15f
        // The chart is set up again here before the new grouped data is attached.
        barChart2.init()
        barChart2.data = data
        // Starting at -0.5 with a group width of 1.0 centers group i on x = i, which lines it up
        // with the index the axis formatter uses.
        barChart2.groupBars(-0.5f, 0.37f, 0.06f)
        barChart2.animateX(200)
    }

    //微博评论数
    internal fun weiBoCount() {
        // Follows the same pattern as shopNumCompares, except the request carries the chosen weibo
        // month and the chart labels use the 次 suffix.
        tvWeiboTime.text = weiboMouthBean.mDateShow().withMyArrow()
        showWhite(tvError3, 1)
        loading3.showLoading()
        dis.add(getToken().subscribeOn(Schedulers.io()).flatMap {
            val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
            apiService.WeiBoCount(
                ShopsReqBeanN(weiboMouthBean.mDate()).apply {
                    uid = App.app.userInfo?.uid ?: ""
                    shop = shop()
                    token = it
                    idfv = deviceId
                }
            )
        }.doOnSubscribe { }.subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (isSuccess(it)) {
                    showWhite(tvError3, 3)
                    val data = it.get("data").asJsonObject
                    // Passed as the max for axis scaling, so 0 turns into an axis top of 5.
                    val maxScore = data.get("maxCount").asInt
                    val u =
                        gson.fromJson<ArrayList<BrandC>>(
                            data.get("listData"),
                            object : TypeToken<ArrayList<BrandC>>() {}.type
                        )
                    duibiSuccess(u, maxScore, barChart3)
                } else {
                    showWhite(tvError3, 2)
                }
            }, {
                showWhite(tvError3, 2)
                loading3.visibility = View.GONE
            }, {
                loading3.visibility = View.GONE
            }))
    }

    /**
     * Both types query DianpingStarMonthList and differ only in the type sent. On a failed
     * response the popup stays null and the month label does nothing when tapped.
     */
    private fun mouth(type: Int) {
        request({
            val d = SingleType()
            d.type = type
            d.init(it)
            apiService.DianpingStarMonthList(d)
        }, {
            if (isSuccess(it)) {
                // type 1 feeds the dianping month list, otherwise the weibo one
                if (type == 1) {
                    // A picked month reloads both the star and sub-score requests, because they
                    // share dianpingMouthBean and tvDuibiTime.
                    diangpingMouthPop = MouthListWithNoBgPopwindow(mActivity).apply { setData(gson.fromJson<ArrayList<MouthBean>>(it.get("data"), object : TypeToken<ArrayList<MouthBean>>() {}.type)); itemClick = { dianpingMouthBean = it; dianpingStar(); dianpingIndexScore() } }
                } else {
                    // A picked month is stored and the weibo chart reloads with it.
                    weiboMouthPop = MouthListWithNoBgPopwindow(mActivity).apply { setData(gson.fromJson<ArrayList<MouthBean>>(it.get("data"), object : TypeToken<ArrayList<MouthBean>>() {}.type)); itemClick = { weiboMouthBean = it; weiBoCount() } }
                }
            }
        })
    }
}
