/*
 * Shows one brand, passed in as the "brandItem" intent extra. The screen holds a header with a
 * blurred logo background, social post counts, store scale with hot dishes, a comment-trend chart
 * comparing the user's own shop against the brand, and a data note behind a question-mark button.
 * iniView fills the static fields from the BrandItem and blurs the logo off the main thread, and
 * listener wires the clicks and scrolling, then starts the requests. Each request fetches a token,
 * builds a request carrying the stored device id and user id, calls apiService, parses the "data"
 * element with gson on the main thread and writes the result into views. The three requests in
 * getData rerun on pull-to-refresh, while DataNote runs once.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.brand

import android.app.AlertDialog
import android.graphics.BitmapFactory
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import cc.syrenex.qbg.bossqbg.ni.bean.BrandNoteReq
import cc.syrenex.qbg.bossqbg.ni.bean.SSSReq
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.view.CustomScrollView
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.init
import cc.syrenex.qbg.bossqbg.util.initColor
import cc.syrenex.qbg.bossqbg.util.lastSmal
import com.bumptech.glide.Glide
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.zhouwei.blurlibrary.EasyBlur
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.ac_brand_single.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.uiThread
import java.util.ArrayList

class BrandDetailSingleActivity : MActivity() {
    /**
     * Set in iniView, and every request method reads it, so iniView has to run before any of them
     * or this throws as uninitialized.
     */
    private lateinit var brandItem: BrandItem
    override val layoutResId: Int = R.layout.ac_brand_single
    /**
     * Filled only by a successful DataNote response, and stays empty until then, so the
     * question-mark button does nothing before that.
     */
    private var dataCity: String? = ""
    /**
     * One dialog is built on first use and reused afterwards, and each click only swaps its
     * message.
     */
    val dialog: AlertDialog by lazy {
        AlertDialog.Builder(mActivity)
            .setNegativeButton("关闭", { d, _ ->
                d.dismiss()
            }).create()
    }

    override fun iniView() {
        lineChart.init()
        swf.initColor()
        brandItem = intent.getParcelableExtra("brandItem")
        tv_Good.text = brandItem.shopName
        tvTitle.text = brandItem.shopName
        GlideUtil.load(mActivity, brandItem.logo, ivPic)
        tvBrandName.text = brandItem.shopName
        tvBrandTag.text = brandItem.cuisine
        tvZongnum.typeface = App.app.tf
        tvZhuanfanum.typeface = App.app.tf
        tvTalknum.typeface = App.app.tf
        tvZannum.typeface = App.app.tf
        tvGuimoCount.typeface = App.app.tf
        tvGuimoCCount.typeface = App.app.tf
        tv_Good_num.typeface = App.app.tf
        tv_Good_rate.typeface = App.app.tf
        tv_Good_num2.typeface = App.app.tf
        tv_Good_rate2.typeface = App.app.tf
        tv_Good2.text = App.app.userInfo?.shopNameZh
        //取背景
        doAsync {
            val future = Glide.with(applicationContext)
                .load(brandItem.logo)
                .downloadOnly(200, 200);
            val a = future.get();
            val b=BitmapFactory.decodeFile( a.absolutePath)
            val c = EasyBlur.with(mActivity)
                .bitmap(b)
                .radius(2)
                .scale(4)
                .blur();
            uiThread {
                iv_top_bg.setImageBitmap(c)
            }
        }
    }

    override fun listener() {
        // A refresh reloads only the three requests in getData, so the data note from DataNote is
        // not fetched again.
        swf.setOnRefreshListener {
            getData()
        }
        ivTopBack.setOnClickListener {
            finish()
        }
        tvGuimo.setOnClickListener {
            startActivity<MendianGuimo>("brandItem" to brandItem)
        }
        tvRecai.setOnClickListener {
            startActivity<RepingcaiActivity>("brandItem" to brandItem)
        }
        ivBack.setOnClickListener {
            finish()
        }
        sc_view.setOnScrollChangeListener(object : CustomScrollView.OnScrollChangeListener {
            override fun onScrollChanged(
                scrollView: CustomScrollView,
                l: Int,
                t: Int,
                oldl: Int,
                oldt: Int
            ) {
                // The compact title bar appears once the content has scrolled at least 96dp and
                // hides again above that, so at t = 95dp it is gone.
                rlTitle.visibility = if (t >= dp(96)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            }
        })
        ivTopWenhao.setOnClickListener {
            // isNullOrEmpty also guards the !! on the next lines, because a null or empty note
            // never reaches setMessage.
            if (!dataCity.isNullOrEmpty()) {
                val dialog = dialog
                dialog.setMessage(dataCity!!)
                dialog.show()
            }
        }
        getData()
        DataNote()
    }

    private fun getData() {
        O2OCommentTrend()
        WeiBo()
        ShopAreaHotFood()
    }

    private fun WeiBo() {
        // The first subscribeOn(io) makes the token fetch and the request run off the main thread;
        // results are observed back on the main thread, where the views are touched.
        dis.add(getToken().subscribeOn(Schedulers.io()).flatMap<JsonObject> { s ->
            var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
            var a = BaseReq()
            a.idfv = deviceId
            a.uid = App.app.userInfo?.uid ?: ""
            // The brand's shop field goes into shop, and in ShopAreaHotFood it does the same.
            a.shop = brandItem.shop
            a.token = s
            return@flatMap apiService.WeiBo(a)
        }
            .doOnSubscribe { }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (isSuccess(it)) {
                    val wb =
                        gson.fromJson<WeiboBean>(
                            it.get("data"),
                            object : TypeToken<WeiboBean>() {}.type
                        )
                    tvZongnum.text = wb.totalNum.lastSmal(0.5f)
                    tvZhuanfanum.text = wb.forwardNum.lastSmal(0.5f)
                    tvTalknum.text = wb.commentNum.lastSmal(0.5f)
                    tvZannum.text = wb.goodNum.lastSmal(0.5f)
                }

            }, {
                // Both the error and the completion handler end the refresh spinner, and since
                // three requests share swf, the first one to finish stops it.
                swf.isRefreshing = false
            }, {
                swf.isRefreshing = false
            })
        )
    }


    private fun ShopAreaHotFood() {
        dis.add(getToken().subscribeOn(Schedulers.io()).flatMap<JsonObject> { s ->
            var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
            var a = BaseReq()
            a.idfv = deviceId
            a.uid = App.app.userInfo?.uid ?: ""
            a.shop = brandItem.shop
            a.token = s
            return@flatMap apiService.ShopAreaHotFood(a)
        }
            .doOnSubscribe { }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                if (isSuccess(it)) {
                    val wb =
                        gson.fromJson<ShopArea>(
                            it.get("data"),
                            object : TypeToken<ShopArea>() {}.type
                        )
                    // City count and store count of the brand, formatted with lastSmal.
                    tvGuimoCount.text = wb.shop.cityNum.lastSmal(0.5f)
                    tvGuimoCCount.text = wb.shop.shopNum.lastSmal(0.5f)
                    // Only the first three hot dishes are shown, and extra entries fall through
                    // the when. Views are only ever made visible here, never hidden, so a later
                    // response with fewer dishes leaves older ones on screen.
                    for (index in wb.hotFood.indices) {
                        when (index) {
                            0 -> {
                                tv11.visibility = View.VISIBLE
                                tv11.text = wb.hotFood[index]
                            }
                            1 -> {
                                tv22.visibility = View.VISIBLE
                                tv22.text = wb.hotFood[index]
                            }
                            2 -> {
                                tv33.visibility = View.VISIBLE
                                tv33.text = wb.hotFood[index]
                            }

                        }
                    }
                }

            }, {
                swf.isRefreshing = false
            }, {
                swf.isRefreshing = false
            })
        )
    }

    private fun O2OCommentTrend() {
        dis.add(getToken().subscribeOn(Schedulers.io()).flatMap<JsonObject> { s ->
            var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
            var a = SSSReq()
            a.idfv = deviceId
            a.uid = App.app.userInfo?.uid ?: ""
            // Unlike the other requests, shop is the signed-in user's own shop name and the brand
            // travels separately as its display name, which lets the reply compare "self" with
            // "brand".
            a.shop = App.app.userInfo?.shopNameEn ?: ""
            a.token = s
            a.brand = brandItem.shopName
            return@flatMap apiService.O2OCommentTrend(a)
        }.doOnSubscribe {
            loadingS.showLoading()
        }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (isSuccess(it)) {
                    val u =
                        gson.fromJson<BrandSingleData>(
                            it.get("data"),
                            object : TypeToken<BrandSingleData>() {}.type
                        )
                    lineChart.data = initLineChartData(u)
                    lineChart.animateX(200)
                    // "共" takes index 0, so the count starts at 1. For a count of "128" the span
                    // covers 1 until 4, which is exactly "128".
                    val span1 = SpannableString("共${u.brand.count}条")
                    span1.setSpan(
                        ForegroundColorSpan(color(R.color.mainOrange)),
                        1, u.brand.count.length + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    tv_Good_num.text = span1
                    // "好评率" is three characters, so the rate starts at index 3, and the extra +1
                    // also colors the "%". For a rate of "95.5" the span covers 3 until 8, which
                    // is "95.5%", the whole string.
                    val span2 = SpannableString("好评率${u.brand.rate}%")
                    span2.setSpan(
                        ForegroundColorSpan(color(R.color.mainOrange)),
                        3, u.brand.rate.length + 3 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    tv_Good_rate.text = span2
                    // Same layout as the brand lines above, but for the user's own shop and in
                    // green instead of orange.
                    val span3 = SpannableString("共${u.self.count}条")
                    span3.setSpan(
                        ForegroundColorSpan(color(R.color.mainGreen)),
                        1, u.self.count.length + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    tv_Good_num2.text = span3
                    val span4 = SpannableString("好评率${u.self.rate}%")
                    span4.setSpan(
                        ForegroundColorSpan(color(R.color.mainGreen)),
                        3, u.self.rate.length + 3 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    tv_Good_rate2.text = span4
                    // Up to four date labels fill s1 to s4 under the chart, and any further dates
                    // are ignored.
                    for (index in u.trendDate.indices) {
                        when (index) {
                            0 -> {
                                s1.visibility = View.VISIBLE
                                s1.text = u.trendDate[index]
                            }
                            1 -> {
                                s2.visibility = View.VISIBLE
                                s2.text = u.trendDate[index]
                            }
                            2 -> {
                                s3.visibility = View.VISIBLE
                                s3.text = u.trendDate[index]
                            }
                            3 -> {
                                s4.visibility = View.VISIBLE
                                s4.text = u.trendDate[index]
                            }

                        }
                    }

                    // The formatter returns an empty string for every value, so the x axis itself
                    // draws no labels and the dates appear only in s1 to s4.
                    lineChart.xAxis.setValueFormatter(object : IAxisValueFormatter {
                        override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                            val i = Math.min(Math.max(value.toInt(), 0), u.trendDate.size - 1)
                            return ""
                        }

                    });
                }

            }, {
                // Error and completion both clear the refresh spinner and the loading view that
                // doOnSubscribe showed.
                swf.isRefreshing = false
                loadingS.dissMissLoading()
            }, {
                swf.isRefreshing = false
                loadingS.dissMissLoading()
            })
        )
    }

    /**
     * Builds two lines on shared x positions: green for the user's own trend and orange for the
     * brand's trend.
     */
    private fun initLineChartData(c: BrandSingleData): LineData {
        val dataSets = ArrayList<LineDataSet>()
        val yVals: ArrayList<Entry> = ArrayList<Entry>()
        for (i in 0 until c.self.trend.size) {
            val d = c.self.trend[i]
            // Each point sits at its index plus 0.2, so a four-value trend lands at x = 0.2, 1.2,
            // 2.2 and 3.2.
            yVals.add(Entry(i+0.2f, d))
        }
        val yVals2: ArrayList<Entry> = ArrayList<Entry>()
        for (i in 0 until c.brand.trend.size) {
            val d = c.brand.trend[i]
            yVals2.add(Entry(i+0.2f, d))
        }
        // Both sets get an empty label, and init applies the shared styling after the color is
        // set.
        val set1 = LineDataSet(yVals, "")
        set1.setColors(*intArrayOf(color(R.color.mainGreen)))
        set1.init()
        val set2 = LineDataSet(yVals2, "")
        set2.setColors(*intArrayOf(color(R.color.mainOrange)))
        set2.init()
        dataSets.add(set1)
        dataSets.add(set2)
        return LineData(dataSets)
    }

    private fun DataNote() {
        dis.add(getToken().subscribeOn(Schedulers.io()).flatMap<JsonObject> { s ->
            var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
            var a = BrandNoteReq()
            a.idfv = deviceId
            a.uid = App.app.userInfo?.uid ?: ""
            // Here the brand's shop value is sent as branNameEn rather than as shop.
            a.branNameEn = brandItem.shop
            a.token = s
            return@flatMap apiService.DataNote(a)
        }
            .doOnSubscribe { }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (isSuccess(it)) {
                    // Only a successful reply sets the note. Errors are swallowed without touching
                    // dataCity, so the button keeps doing nothing.
                    dataCity = it.get("data").asJsonObject["dataCity"].asString
                }
            }, { }, {
            })
        )
    }

}
