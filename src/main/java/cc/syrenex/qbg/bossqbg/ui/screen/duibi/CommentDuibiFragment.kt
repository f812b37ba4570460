/*
 * Shows a comparison screen for one branch against the shops it follows. The screen has a map with
 * a marker per shop, a stacked bar chart of good and bad comment counts, a line chart of added
 * comments over days, and a list of star ratings. onViewCreated reads the fragment arguments, sets
 * up the map and click listeners, then calls reload, which asks the injected presenter for each
 * section. The presenter answers through the CDContract.View callbacks below, which fill or hide
 * each section. The day, dayTwo and duibiD fields hold each section's current choice and must be
 * set before the matching request method runs, because that method reads them both to highlight
 * tabs and to build the request.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.duibi

import android.os.Bundle
import android.view.View
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.BaseFragment
import cc.syrenex.qbg.bossqbg.ui.screen.activity.Geo
import cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail.GoodBadComment
import cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail.ShopDetail
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.init
import cc.syrenex.qbg.bossqbg.util.ViewUtils

import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.MarkerOptions
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.iarcuschin.simpleratingbar.SimpleRatingBar

import javax.inject.Inject

import kotlinx.android.synthetic.main.fr_cd_duibi.*
import org.jetbrains.anko.support.v4.startActivity

class CommentDuibiFragment : BaseFragment<CDContract.View, CDContract.Presenter>(), CDContract.View {

    /**
     * Field-injected by injectDependencies; it is the same object initPresenter hands to the base
     * class, so calls made here and by the base class go to one presenter.
     */
    @Inject
    lateinit var mPresenter: CDPresenter

    /**
     * Stays -1 when the "marketId" argument is missing, and is passed unchanged to both comment
     * requests.
     */
    private var marketId = -1
    lateinit var branch: String
    var pid: String = ""
    /**
     * Built locally in onViewCreated and loadItems from the branch geo plus the followed shops; it
     * is what the vvmap click passes to MapActivity.
     */
    var mapData: FousShopGeo? = null
    /**
     * Period key for the good/bad section: "0", "7", "30" or "90"; goodBadComment highlights the
     * matching tab and sends it to the presenter.
     */
    private var day = "7"
    /**
     * Period key for the added-comment section; only "7", "30" and "90" are set by its tabs.
     */
    private var dayTwo = "7"
    /**
     * Filled only by getFousShopGeoSuccess; the ivMap click sends it to MapActivity when present.
     */
    var fousShopGeo: FousShopGeo? = null
    var mShops: ArrayList<ShopDetail>? = null

    /**
     * Source key for the rating section; the two tab listeners switch it between the two string
     * values compared in getDuibi.
     */
    private var duibiD = "dazhongdianping"

    companion object {
        /**
         * Packs every value onViewCreated reads back into the arguments bundle under the same
         * keys, so a fragment built any other way lacks "geo" and its onViewCreated cannot build
         * the map data.
         */
        fun newInstance(branch: String = "", pid: String = "", marketId: Int,geo: Geo): CommentDuibiFragment {
            val fr = CommentDuibiFragment()
            val args = Bundle()
            fr.arguments = args
            args.putString("branch", branch)
            args.putString("pid", pid)
            args.putInt("marketId", marketId)
            args.putParcelable("geo",geo)
            return fr
        }
    }

    override fun injectDependencies() {
        activityComponent.inject(this)
    }

    override fun initPresenter(): CDPresenter = mPresenter

    override val layoutResId: Int = R.layout.fr_cd_duibi

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The map view must get onCreate with the saved state before its map is touched below; the
        // other lifecycle overrides at the end forward the remaining calls.
        mapView.onCreate(savedInstanceState)
        mapView.map.uiSettings.isMyLocationButtonEnabled = false
        mapView.map.uiSettings.isZoomControlsEnabled = false

        branch = arguments.getString("branch") ?: ""

        marketId = arguments.getInt("marketId",-1)
        val geo = arguments.getParcelable<Geo>("geo")

        mapData = FousShopGeo()
        // Stores the branch location as a "lat,lng" string, the same format loadItems uses for the
        // followed shops.
        mapData!!.self= ShopGeo(branch, "${geo.lat},${geo.lng}")

        // Passing true marks this as the branch's own marker, which gets the highlighted bubble
        // and moves the camera to it.
        genMarker(geo,true,branch)

        vvmap.setOnClickListener {
            startActivity<MapActivity>("data" to mapData!!)
        }

        tv1.text = branch

        pid = arguments.getString("pid") ?: ""

        val chart = lineChart
        chart.init()

        if (branch.isNotEmpty()) {
        }

        // Each tab only records its period and re-requests; goodBadComment then updates which of
        // the four tabs is selected.
        tvQitian.setOnClickListener {
            day = "7"
            goodBadComment()
        }
        tvShangyu.setOnClickListener {
            day = "30"
            goodBadComment()
        }
        tvShangSanyu.setOnClickListener {
            day = "90"
            goodBadComment()
        }
        tvYinian.setOnClickListener {
            day = "0"
            goodBadComment()
        }

        tvQitian2.setOnClickListener {
            dayTwo = "7"
            addComment()
        }
        tvShangyu2.setOnClickListener {
            dayTwo = "30"
            addComment()
        }
        tvShangSanyu2.setOnClickListener {
            dayTwo = "90"
            addComment()
        }

        ivMap.setOnClickListener {
            if (fousShopGeo != null) {
                startActivity<MapActivity>("data" to fousShopGeo!!)
            } else {
                startActivity<MapActivity>()
            }
        }

        // Tapping the error text retries with whatever period is currently selected.
        tvQuestError.setOnClickListener {
            goodBadComment()
        }
        tvQuestError2.setOnClickListener {
            addComment()
        }

        tvDazhong.setOnClickListener {
            duibiD = "dazhongdianping"
            getDuibi()
        }

        tvmeituan.setOnClickListener {
            duibiD = "meituan"
            getDuibi()
        }

        tvQuestErrorXingji.setOnClickListener {
            getDuibi()
        }

        // Starts all requests with the periods reset to seven days and the current duibiD source.
        reload(branch,pid)
    }

    /**
     * Re-runs every request with the stored branch and pid, for callers outside this fragment.
     */
    fun reload() {
        reload(branch,pid)
    }

    /**
     * Highlights the tab that matches duibiD, then requests ratings for that source; the result
     * arrives in getDuibiSuccess.
     */
    fun getDuibi(){
        tvDazhong.isSelected = duibiD == "dazhongdianping"
        tvmeituan.isSelected = duibiD == "meituan"
        mPresenter.commentStarPare(duibiD,pid)
    }

    /**
     * Resets both periods to "7" before calling the request helpers, so their tab highlights and
     * requests start from the seven-day tab on every reload.
     */
    fun reload(branch: String, pid: String) {
        this.pid = pid
        day = "7"
        dayTwo = "7"
        this.branch = branch
        mPresenter.kmShopByPid(pid)
        mPresenter.getFousShopGeo(branch)
        goodBadComment()
        addComment()
        getDuibi()
    }

    /**
     * The when picks exactly one selected tab for the known keys; any other value leaves the
     * highlights as they were but still sends the request.
     */
    private fun goodBadComment() {
        when (day) {
            "0" -> {
                tvQitian.isSelected = false
                tvShangyu.isSelected = false
                tvShangSanyu.isSelected = false
                tvYinian.isSelected = true
            }
            "7" -> {
                tvQitian.isSelected = true
                tvShangyu.isSelected = false
                tvShangSanyu.isSelected = false
                tvYinian.isSelected = false
            }
            "30" -> {
                tvQitian.isSelected = false
                tvShangyu.isSelected = true
                tvShangSanyu.isSelected = false
                tvYinian.isSelected = false
            }
            "90" -> {
                tvQitian.isSelected = false
                tvShangyu.isSelected = false
                tvShangSanyu.isSelected = true
                tvYinian.isSelected = false
            }
        }
        mPresenter.goodBadComment(day, pid,marketId)
    }

    /**
     * Same pattern as goodBadComment for the second section, with three tabs and the dayTwo key.
     */
    private fun addComment() {
        when (dayTwo) {
            "7" -> {
                tvQitian2.isSelected = true
                tvShangyu2.isSelected = false
                tvShangSanyu2.isSelected = false
            }
            "30" -> {
                tvQitian2.isSelected = false
                tvShangyu2.isSelected = true
                tvShangSanyu2.isSelected = false
            }
            "90" -> {
                tvQitian2.isSelected = false
                tvShangyu2.isSelected = false
                tvShangSanyu2.isSelected = true
            }
        }
        mPresenter.addComment(dayTwo, pid,marketId)
    }

    /**
     * The first name always goes to tv1; lists of 2 to 4 names reveal tv2 to tv4 in order. A
     * single name, or more than four, leaves tv2 to tv4 untouched.
     */
    override fun loadContrastShopNameSuccess(shops: ArrayList<String>?) {
        if (shops != null && shops.isNotEmpty()) {
            tv1.text = shops[0]
            when (shops.size) {
                2 -> {
                    tv2.visibility = View.VISIBLE
                    tv2.text = shops[1]
                }
                3 -> {
                    tv2.visibility = View.VISIBLE
                    tv2.text = shops[1]
                    tv3.visibility = View.VISIBLE
                    tv3.text = shops[2]
                }
                4 -> {
                    tv2.visibility = View.VISIBLE
                    tv2.text = shops[1]
                    tv3.visibility = View.VISIBLE
                    tv3.text = shops[2]
                    tv4.visibility = View.VISIBLE
                    tv4.text = shops[3]
                }
            }
        }
    }

    /**
     * Followed shops start at tv2 because tv1 holds the branch. For example, three shops put their
     * names in tv2, tv3 and tv4, add three markers and give mapData.foucsLs three entries; sizes
     * other than 2 or 3 show only the first shop.
     */
    override fun loadItems(shops: ArrayList<ShopDetail>?) {
        mShops = shops
        if (shops != null && shops.isNotEmpty()) {
            tvEmpty.visibility = View.GONE
            // A fresh list is created on each call so repeated results replace the earlier
            // followed shops instead of adding to them.
            mapData!!.foucsLs = ArrayList<ShopGeo>()
            mapData!!.foucsLs.add(ShopGeo(shops[0].shopName, "${shops[0].geo.lat},${shops[0].geo.lng}"))

            tv2.visibility = View.VISIBLE
            tv2.text = shops[0].shopName
            genMarker(shops[0].geo,false,shops[0].shopName)
            when (shops.size) {
                2 -> {
                    tv3.visibility = View.VISIBLE
                    tv3.text = shops[1].shopName

                    genMarker(shops[1].geo,false,shops[1].shopName)

                    mapData!!.foucsLs.add(ShopGeo(shops[1].shopName, "${shops[1].geo.lat},${shops[1].geo.lng}"))
                }
                3 -> {
                    tv3.visibility = View.VISIBLE
                    tv3.text = shops[1].shopName
                    tv4.visibility = View.VISIBLE
                    tv4.text = shops[2].shopName

                    genMarker(shops[1].geo,false,shops[1].shopName)
                    genMarker(shops[2].geo,false,shops[2].shopName)

                    mapData!!.foucsLs.add(ShopGeo(shops[1].shopName, "${shops[1].geo.lat},${shops[1].geo.lng}"))
                    mapData!!.foucsLs.add(ShopGeo(shops[2].shopName, "${shops[2].geo.lat},${shops[2].geo.lng}"))
                }
            }
        } else {
            tvEmpty.visibility = View.VISIBLE
        }
    }

    override fun loadGoodBadCommentSuccess(goodBadComment: GoodBadComment?) {
        // The loading view is dismissed before branching, so it hides for both a null result and
        // real data.
        questLoading.dissMissLoading()
        if (goodBadComment == null) {
            barChartDuibi.visibility = View.GONE
            tvQuestError.visibility = View.VISIBLE
        } else {
            tvQuestError.visibility = View.GONE
            barChartDuibi.visibility = View.VISIBLE
            // Builds one stacked bar per shop, with good on the bottom and bad on top. For
            // example, good [3,5] and bad [1] give entries (0,[3,1]) and (1,[5,0]); a missing bad
            // value counts as 0.
            val yVals1 = ArrayList<BarEntry>()
            for (i in goodBadComment.good.indices) {
                val good = goodBadComment.good[i]
                val bad = if (goodBadComment.bad.size > i) goodBadComment.bad[i] else 0f
                val values = BarEntry(i.toFloat(), floatArrayOf(good, bad))
                yVals1.add(values)
            }

            val defaultMax = 5f
            // Rounds the axis top up to a multiple of five, using 5 when the reported max is 0.
            // For example, max 12 gives mod 2, tail 3 and an axis top of 15; max 10 stays 10.
            val max = if (goodBadComment.max == 0) defaultMax else goodBadComment.max.toFloat()
            val mod = max % 5f
            val tail = if (mod == 0f) 0f else (5 - mod)
            barChartDuibi.axisLeft.axisMinimum = 0f
            barChartDuibi.axisLeft.axisMaximum = max + tail

            // Maps each bar's x value to a shop name, clamping the index into the list. For
            // example, with three shops, 7.6 becomes index 2, and a name like "ABCDEFGH" is shown
            // as "ABCDEF...".
            barChartDuibi.xAxis.valueFormatter = IAxisValueFormatter { value, axis ->
                val pos = Math.min(Math.max(value.toInt(), 0), goodBadComment.shop.size - 1)
                var tmp = goodBadComment.shop[pos]
                if (tmp.length > 6) {
                    tmp = tmp.substring(0, 6)
                    tmp = "$tmp..."
                }
                tmp
            }

            val set1 = BarDataSet(yVals1, "")
            set1.init()
            // Two colors, one for each segment of the stacked entries: good first, bad second.
            val colors = IntArray(2)
            colors[0] = resources.getColor(R.color.mainGreen)
            colors[1] = resources.getColor(R.color.noHuifu)
            set1.setColors(*colors)

            val dataSets = ArrayList<BarDataSet>()
            dataSets.add(set1)

            val data = BarData(dataSets)
            data.setValueTextSize(10f)
            // Narrower bars for fewer shops; for example, three shops give width 0.3, and four or
            // more use 0.4.
            data.barWidth = when (goodBadComment.shop.size) {
                1 -> 0.1f
                2 -> 0.2f
                3 -> 0.3f
                else -> 0.4f
            }

            barChartDuibi.init()
            barChartDuibi.data = data
            barChartDuibi.animateX(200)
        }
    }

    override fun loadAddCommentSuccess(addComment: AddComment?) {
        questLoading2.dissMissLoading()
        if (addComment == null) {
            lineChart.visibility = View.GONE
            tvQuestError2.visibility = View.VISIBLE
            tvStart.visibility = View.GONE
            tvEnd.visibility = View.GONE
        } else {
            tvStart.visibility = View.VISIBLE
            tvEnd.visibility = View.VISIBLE
            lineChart.visibility = View.VISIBLE
            tvQuestError2.visibility = View.GONE
            // indexOf returns the first position of an equal name, so each branch is chosen by
            // where that name first appears. Positions 0 and 2 also toggle ll2, which shows the
            // second legend row only when a third shop exists.
            for (item in addComment.shop) {
                when (addComment.shop.indexOf(item)) {
                    0 -> {
                        rl1.visibility = View.VISIBLE
                        ll2.visibility = View.GONE
                        tvLiang1.text = addComment.shop[0]
                    }
                    1 -> {
                        rl2.visibility = View.VISIBLE
                        tvLiang2.text = addComment.shop[1]
                    }
                    2 -> {
                        rl3.visibility = View.VISIBLE
                        ll2.visibility = View.VISIBLE
                        tvLiang3.text = addComment.shop[2]
                    }
                    3 -> {
                        rl4.visibility = View.VISIBLE
                        tvLiang4.text = addComment.shop[3]
                    }
                }
            }
            // The x-axis labels are blanked below, so these two texts show the first and last day
            // of the range; with one day or none they keep their previous text.
            if (addComment.days.size > 1) {
                tvStart.text = addComment.days[0]
                tvEnd.text = addComment.days[addComment.days.size - 1]
            }

            lineChart.xAxis.valueFormatter = IAxisValueFormatter { value, axis ->
                ""
            }

            val defaultMax = 5f
            // Scans every value of every series for the largest, which then gets the same
            // round-up-to-five rule as the bar chart. For example, a peak of 7 gives an axis top
            // of 10.
            var aaa = 0f
            for (i in addComment.numbers.indices) {
                for (j in addComment.numbers[i].indices) {
                    val v1: Float = addComment.numbers[i][j].toFloat()
                    if (aaa < v1) {
                        aaa = v1
                    }
                }
            }
            val max = if (aaa == 0f) defaultMax else aaa
            val mod = max % 5f
            val tail = if (mod == 0f) 0f else (5 - mod)
            lineChart.axisLeft.axisMinimum = 0f
            lineChart.axisLeft.axisMaximum = max + tail

            lineChart.data = initLineChartTreatData(addComment)
            lineChart.animateX(200)
        }
    }

    override fun getDuibiSuccess(goBack: HB?) {
        questLoadingXingji.dissMissLoading()
        if (goBack == null) {
            sadalll.visibility = View.GONE
            tvQuestErrorXingji.visibility = View.VISIBLE
        } else {
            // Old rows are cleared first so that each result replaces the list instead of adding
            // to it.
            sadalll.removeAllViews()
            tvQuestErrorXingji.visibility = View.GONE
            sadalll.visibility = View.VISIBLE

            // Inflates one item_rat row per entry, holding the shop name and its score on a rating
            // bar.
            for (item in goBack.listData) {
                val view=View.inflate(mActivity,R.layout.item_rat,null)

                view.findViewById<TextView>(R.id.tttt1).text=item.shopName
                view.findViewById<SimpleRatingBar>(R.id.ratingBar).rating=item.score
                sadalll.addView(view)
            }
        }
    }

    override fun shoDuibiLoading() {
        questLoadingXingji.showLoading()
    }

    override fun getFousShopGeoSuccess(goBack: FousShopGeo?) {
        fousShopGeo = goBack
    }

    /**
     * Position 1 means the good/bad section; any other value is treated as the added-comment
     * section. The matching chart and error text are hidden while loading.
     */
    override fun showLoading(pos: Int) {
        if (1 == pos) {
            questLoading.showLoading()
            barChartDuibi.visibility = View.GONE
            tvQuestError.visibility = View.GONE
        } else {
            questLoading2.showLoading()
            lineChart.visibility = View.GONE
            tvQuestError2.visibility = View.GONE
            tvStart.visibility = View.GONE
            tvEnd.visibility = View.GONE
        }
    }

    /**
     * Turns each row of numbers into one line series. Series i takes the i-th of the four listed
     * colors, and each point's x is its index plus 0.2; for example, the first value sits at x
     * 0.2.
     */
    private fun initLineChartTreatData(c: AddComment): LineData {
        val colors = ArrayList<Int>()
        colors.add(color(R.color.green_light))
        colors.add(color(R.color.yellow_light))
        colors.add(color(R.color.blue_light))
        colors.add(color(R.color.noHuifu))

        val dataSets = ArrayList<LineDataSet>()
        for (i in c.numbers.indices) {
            val yVals = ArrayList<Entry>()
            for (j in c.numbers[i].indices) {
                yVals.add(Entry(j.toFloat() + 0.2f, c.numbers[i][j]))
            }
            val set1 = LineDataSet(yVals, "")

            set1.setColors(*intArrayOf(colors[i]))
            set1.init()
            dataSets.add(set1)
        }

        return LineData(dataSets)
    }

    /**
     * Each map view lifecycle call is forwarded after the fragment's own, keeping the map in step
     * with the screen.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mapView.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }
    /**
     * Parses string coordinates and forwards them to the Double overload. Empty strings, text that
     * does not parse, and values at or below zero give no marker; for example, "31.2" and "121.4"
     * become a marker, while "abc" leaves 0 and returns.
     */
    private fun genMarker(geo: cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail.Geo,ani:Boolean,name:String) {
        if((geo.lat.isEmpty()||geo.lng.isEmpty()))return
        var lat = 0.0
        var lng = 0.0
        try {
            lat = geo.lat.toDouble()
            lng = geo.lng.toDouble()
        } catch (e: Exception) {
            // unparsable coordinates stay at 0 and get no marker
        }
        if(lat<=0||lng<=0)return
        genMarker(Geo(lat,lng),ani,name)
    }

    /**
     * Renders the inflated lay_map view into a bitmap and uses it as the marker icon, so the name
     * appears on the map. When ani is true, the bubble is yellow and the camera animates to zoom
     * 13.2 on the point.
     */
    private fun genMarker(geo: Geo,ani:Boolean,name:String) {
        val view = View.inflate(mActivity, R.layout.lay_map, null)
        val tvName = view.findViewById<TextView>(R.id.iv_num)
        tvName.text=name
        val markerOption = MarkerOptions()
        val latlng = LatLng(geo.lat, geo.lng)
        markerOption.position(latlng)
        if(ani){
            tvName.setBackgroundResource(R.mipmap.shop_map_icon_s_yellow_bubble_yellow)
            mapView.map.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng,13.2f))
        }

        markerOption.icon(BitmapDescriptorFactory.fromBitmap(ViewUtils.convertViewToBitmap(view)))
        mapView.map.addMarker(markerOption)
    }
}
