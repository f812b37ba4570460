/*
 * Shows the branch shops of one city on an AMap map, split into up to four brand groups, each with
 * its own marker icon and an on/off switch. iniView reads the city code and shop list from the
 * intent, builds normal and enlarged marker icons, then calls getBranchShop. getBranchShop loads
 * the city list, picks the requested city or the first, and calls catMap, which loads that city's
 * groups into datas and draws them through addMarker. Every later redraw (switch change, marker
 * tap, map tap, city change) clears the map and redraws from datas, pairing group i with icon i in
 * bits or bigBits. The lifecycle overrides pass each activity event on to the map view.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.init
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail.MendianFragment
import cc.syrenex.qbg.bossqbg.ui.screen.views.MoreShangqingBeanItem
import cc.syrenex.qbg.bossqbg.ui.view.BgPopWindow
import cc.syrenex.qbg.bossqbg.util.ViewUtils
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.withMyArrow

import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.model.BitmapDescriptor
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.MarkerOptions
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.ac_map_address.*
import kotlinx.android.synthetic.main.single_recycleview.view.*

import org.jetbrains.anko.startActivity

class MapAddressActivity : MActivity() {
    override val layoutResId: Int = R.layout.ac_map_address

    /**
     * Normal-size marker icons, one per brand slot, filled in iniView; index i here and in bigBits
     * belongs to datas[i], and the size of this list caps how many groups catMap keeps.
     */
    val bits = arrayListOf<BitmapDescriptor>()
    val bigBits = arrayListOf<BitmapDescriptor>()
    /**
     * Every city from the city-list request, in response order; the popup rows are built from the
     * same list, so row i maps to citys[i].
     */
    var citys = arrayListOf<Shop>()
    /**
     * Brand groups of the city now shown, never more than bits.size entries; every redraw path
     * reads this list.
     */
    val datas = arrayListOf<CatMapRespon>()

    private val shops = arrayListOf<String>()
    private var shopss = arrayListOf<MoreShangqingBeanItem>()
    private var shopPop: BgPopWindow? = null

    companion object {
        /**
         * Returns without starting anything if either value is null, so the activity is always
         * started with both extras.
         */
        fun actionStart(context: Context, city: String?, shops: ArrayList<MoreShangqingBeanItem>?) {
            if (shops == null || city == null)
                return
            context.startActivity<MapAddressActivity>("city" to city, "shops" to shops)
        }
    }

    var city: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The map view must receive the activity lifecycle, starting with onCreate and the saved
        // state, before its map is used.
        mapView.onCreate(savedInstanceState)
    }

    override fun iniView() {
        // A missing extra becomes an empty string, which getBranchShop treats as having no
        // preferred city.
        city = intent.getStringExtra("city") ?: ""
        shopss = intent.getParcelableArrayListExtra<MoreShangqingBeanItem>("shops")
        shopss?.forEach {
            shops?.add(it.brandCode)

        }
        mapView.map.apply {
            //此处初始化地图
            uiSettings.isMyLocationButtonEnabled = false//去掉回到我的位置按钮
            uiSettings.isZoomControlsEnabled = false//去除放大缩小按钮

            // Order matters: these four calls fill bits at indices 0 to 3, so group 0 is drawn
            // with d1, group 1 with d2, and so on; the calls below fill bigBits the same way.
            iniMarker(R.mipmap.d1)
            iniMarker(R.mipmap.d2)
            iniMarker(R.mipmap.d3)
            iniMarker(R.mipmap.d4)


            iniBigMarker(R.mipmap.d1)//选中
            iniBigMarker(R.mipmap.d2)
            iniBigMarker(R.mipmap.d3)
            iniBigMarker(R.mipmap.d4)
        }

        getBranchShop()
    }

    /**
     * Inflates the marker layout with the given image, renders it to a bitmap, and appends the
     * resulting descriptor to bits.
     */
    private fun iniMarker(res: Int) {
        val viewBiao = View.inflate(this, R.layout.marker, null)
        viewBiao.findViewById<ImageView>(R.id.iv).setImageResource(res)
        var bitmap = ViewUtils.convertViewToBitmap(viewBiao)
        val icon = BitmapDescriptorFactory
                .fromBitmap(bitmap)
        bits.add(icon);
    }

    private fun iniBigMarker(res: Int) {
        val viewBiao = View.inflate(this, R.layout.marker, null)
        // Forces the image to 32dp so this variant shows as the enlarged icon for a selected
        // address.
        viewBiao.findViewById<ImageView>(R.id.iv).layoutParams.height = dp(this, 32)
        viewBiao.findViewById<ImageView>(R.id.iv).layoutParams.width = dp(this, 32)
        viewBiao.findViewById<ImageView>(R.id.iv).setImageResource(res)
        var bitmap = ViewUtils.convertViewToBitmap(viewBiao)
        val icon = BitmapDescriptorFactory
                .fromBitmap(bitmap)
        bigBits.add(icon);
    }

    override fun listener() {
        ivBack.setOnClickListener {
            finish()
        }
        // Any switch change redraws all enabled groups with normal icons and clears every
        // selection.
        s1.setOnCheckedChangeListener { buttonView, isChecked ->
            clickSwitch()
        }
        s2.setOnCheckedChangeListener { buttonView, isChecked ->
            clickSwitch()
        }
        s3.setOnCheckedChangeListener { buttonView, isChecked ->
            clickSwitch()
        }
        s4.setOnCheckedChangeListener { buttonView, isChecked ->
            clickSwitch()
        }

        tvTitle.setOnClickListener {
            shopPop?.show(tvTitle)
        }
        // Rebuilds the whole map on each tap: the address whose position equals the tapped marker
        // toggles its selected flag, and every other address is reset. Example: tapping an
        // unselected address of group 2 with s3 on draws it with bigBits[2] and shows the bottom
        // panel; tapping it again redraws it with bits[2] and hides the panel. Returning true
        // marks the click as handled.
        mapView.map.setOnMarkerClickListener { marker ->
            val a = s1.isChecked
            val b = s2.isChecked
            val c = s3.isChecked
            val d = s4.isChecked
            val p = marker.position
            // 对marker标注点点击响应事件
            val map = mapView.map
            map.clear()
            datas.forEachIndexed { index, item ->
                if (!((index == 0 && !a) || (index == 1 && !b) || (index == 2 && !c) || (index == 3 && !d))) {
                    item.listData.forEach {
                        val latlng = LatLng(it.geo.lat, it.geo.lng)
                        // Matching is exact LatLng equality, so every address at the same
                        // coordinates toggles together.
                        if (latlng == p) {
                            if (it.selected) {
                                it.selected = false
                                rlBottom.visibility = View.GONE
                                drawMarker(it, bits[index])
                            } else {
                                it.selected = true
                                drawMarker(it, bigBits[index])
                                showBottomMsg(it)
                            }
                        } else {
                            it.selected = false
                            drawMarker(it, bits[index])
                        }
                    }
                }
            }
            true
        }
        // A tap on the empty map while the panel is open hides the panel and redraws through
        // clickSwitch, which clears the selection.
        mapView.map.setOnMapClickListener {
            if (rlBottom.visibility == View.VISIBLE) {
                rlBottom.visibility = View.GONE
                clickSwitch()
            }
        }
    }

    private fun showBottomMsg(it: CatMapAddress) {
        tvShopName.setText(it.shopName)
        tvShopAddress.setText(it.place)
        rlBottom.visibility = View.VISIBLE
        // Slides the panel from 200 pixels below into its resting place.
        ObjectAnimator.ofFloat(rlBottom, View.TRANSLATION_Y, 200f, 0f).start();
    }

    /**
     * Redraws every enabled group with normal icons and sets each address to unselected.
     */
    private fun clickSwitch() {
        val a = s1.isChecked
        val b = s2.isChecked
        val c = s3.isChecked
        val d = s4.isChecked
        val map = mapView.map
        map.clear()
        datas.forEachIndexed { index, item ->
            if (!((index == 0 && !a) || (index == 1 && !b) || (index == 2 && !c) || (index == 3 && !d))) {
                item.listData.forEach {
                    it.selected = false
                    drawMarker(it, bits[index])
                }
            }
        }
    }

    /**
     * Sets the title to the city name, requests that city's brand groups by city code with the
     * session token, and on success fills the labels, shows one row per group, and draws the
     * markers.
     */
    private fun catMap(city: Shop) {
        tvTitle.text = city.cityName.withMyArrow()
        dis.add(token.subscribeOn(Schedulers.io()).flatMap { token ->
            val req = CatMapReqNewBean(city.cityCode)
            req.init(token)
            apiService.CatMap(req)
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({ json ->
            if (isSuccess(json)) {
                val data = json.get("data")
                val list = gson.fromJson<ArrayList<CatMapRespon>>(data, object : TypeToken<ArrayList<CatMapRespon>>() {}.type)
                // Example: three groups fill labels 1 to 3 and hide rl4; six groups fill all four
                // labels and only the first four are kept.
                for (i in 0 until list.size) {
                    when (i) {
                        0 -> {
                            tvName1.text = list[i].brandName
                            d1.text = list[i].shopCount.toString() + "店"
                        }
                        1 -> {
                            tvName2.text = list[i].brandName
                            d2.text = list[i].shopCount.toString() + "店"
                        }
                        2 -> {
                            tvName3.text = list[i].brandName
                            d3.text = list[i].shopCount.toString() + "店"
                        }
                        3 -> {
                            tvName4.text = list[i].brandName
                            d4.text = list[i].shopCount.toString() + "店"
                        }
                    }
                }
                rl1.visibility = if (list.size > 0) View.VISIBLE else View.GONE
                rl2.visibility = if (list.size > 1) View.VISIBLE else View.GONE
                rl3.visibility = if (list.size > 2) View.VISIBLE else View.GONE
                rl4.visibility = if (list.size > 3) View.VISIBLE else View.GONE

                datas.clear()
                // Keeping at most bits.size groups means bits[index] and bigBits[index] stay in
                // range in every redraw.
                datas.addAll(list.take(bits.size))
                addMarker(datas)
            }
        }, {
        }))
    }

    /**
     * Clears the map and draws each address with its group's normal icon; the camera moves to the
     * first address found, at zoom 15.2, only once per call, and groups with no addresses draw
     * nothing.
     */
    private fun addMarker(u: ArrayList<CatMapRespon>) {
        val map = mapView.map
        map.clear()
        var touched = false
        u.forEachIndexed { index, catMapRespon ->
            val shoplat = catMapRespon.listData
            shoplat?.let {
                if (it.size > 0) {
                    it.forEach { address ->
                        if (!touched) {
                            touched = true;
                            var changeLatlng = CameraUpdateFactory.newLatLngZoom(LatLng(address.geo.lat, address.geo.lng), 15.2f);
                            map.animateCamera(changeLatlng)
                        }
                        drawMarker(address, bits[index])
                    }
                }
            }
        }
    }

    /**
     * Adds one marker per call and keeps no reference to it, so removal always goes through
     * map.clear.
     */
    private fun drawMarker(address: CatMapAddress, icon: BitmapDescriptor) {
        val MARKER1 = LatLng(address.geo.lat, address.geo.lng)
        val option1 = MarkerOptions()
        option1.position(MARKER1)
        option1.icon(icon)

        mapView.map.addMarker(option1)
    }

    /**
     * Requests the city list with the session token; on success it stores the cities, opens the
     * requested or first city, and builds the city popup.
     */
    fun getBranchShop() {
        dis.add(
                token.subscribeOn(Schedulers.io()).flatMap {
                    BaseReq().apply { init(it) }.run {
                        apiService.CatMapCityList(this)
                    }
                }.observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ m ->
                            if (isSuccess(m)) {
                                val data = m.get("data")
                                val list: ArrayList<Shop> = gson.fromJson(data, object : TypeToken<ArrayList<Shop>>() {}.type)
                                citys.addAll(list)
                                if (list.size > 0) {
                                    var ciS = list[0]
                                    // Example: with a city code given but matching no entry, the
                                    // first city is used; with no code, the first city is used
                                    // directly.
                                    if (city.length > 0)
                                        ciS = list.firstOrNull { it.cityCode == city } ?: list[0]
                                    catMap(ciS)
                                    // Names are collected in the same order as list, so popup row
                                    // i and citys[i] refer to the same city.
                                    val listS = arrayListOf<String>()
                                    list.forEach {
                                        listS.add(it.cityName)
                                    }

                                    iniShop(listS)
                                }
                            }
                        }, {

                        })

        )
    }

    /**
     * Builds the popup as a list of city names; picking row i reloads the map for citys[i] and
     * closes the popup.
     */
    private fun iniShop(c: ArrayList<String>) {
        val view = LayoutInflater.from(mActivity).inflate(R.layout.single_recycleview, null)
        view.apply {
            val adapter = MendianFragment.ShopAdapter(c)
            recyclerView.layoutManager = LinearLayoutManager(mActivity)
            recyclerView.adapter = adapter
            adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
                catMap(citys[i])
                shopPop!!.dismiss()
            }
        }
        shopPop = BgPopWindow(WPX, mActivity)
        // Height is 45dp per row up to eight rows and fixed at 360dp (8 × 45) beyond that; for
        // example, three cities give 135dp.
        val i = if (c.size > 8) dp(this@MapAddressActivity, 360) else dp(this@MapAddressActivity, 45) * c.size
        shopPop!!.setSelfView(view, i)
    }

    /**
     * The remaining overrides forward each lifecycle event to the map view after the activity
     * handles it.
     */
    override fun onDestroy() {
        super.onDestroy()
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
}
