/*
 * Displays a 2D AMap with one text-bubble marker per shop taken from the FousShopGeo passed under
 * the "data" extra. Every entry of foucsLs is placed first, then self is placed in a yellow bubble
 * and the camera animates to it. Each marker icon is a lay_map view that is inflated, labelled and
 * turned into a bitmap. The MapView's lifecycle calls are forwarded from the activity's own
 * callbacks, starting with onCreate before the map is used.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.duibi

import android.os.Bundle
import android.view.View
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.mvp.EmptyContract
import cc.syrenex.qbg.bossqbg.mvp.EmptyPresenter
import cc.syrenex.qbg.bossqbg.ui.BaseActivity
import cc.syrenex.qbg.bossqbg.ui.view.StatusBarUtil
import cc.syrenex.qbg.bossqbg.util.ViewUtils
import cc.syrenex.qbg.bossqbg.util.color
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.MarkerOptions
import kotlinx.android.synthetic.main.ac_map.*
import kotlinx.android.synthetic.main.lay_map.view.*
import org.jetbrains.anko.backgroundResource
import javax.inject.Inject

class MapActivity : BaseActivity<EmptyContract.View, EmptyContract.Presenter>() {

    @Inject
    lateinit var mPersenter: EmptyPresenter

    override fun initPresenter(): EmptyPresenter {
        return mPersenter
    }

    override fun injectDependencies() {
        activityComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_map)
        StatusBarUtil.setColor(this, color(this, R.color.mainGreen))
        ivBack.setOnClickListener { finish() }
        // The MapView has to be created with the saved state before mapView.map is read below.
        mapView.onCreate(savedInstanceState)
        val data = intent.getParcelableExtra<FousShopGeo>("data")
        val mapJingzhun = mapView.map
        mapJingzhun.uiSettings.isMyLocationButtonEnabled = false
        mapJingzhun.uiSettings.isZoomControlsEnabled = false
        // Without the extra, the map opens with no markers and the camera is not moved.
        if (data != null) {
            data.foucsLs.forEach {
                genMarker(it, false)
            }
            // Only self is passed true, so it gets the only highlighted bubble and the only camera
            // animation.
            genMarker(data.self, true)
        }
    }

    // geo is stored as "lat,lng"; the own shop (ani) is highlighted and centred
    private fun genMarker(s: ShopGeo, ani: Boolean) {
        // For example "31.2,121.5" splits into "31.2" and "121.5", giving lat 31.2 and lng 121.5.
        // A geo without a comma, or with an empty part, adds no marker.
        if (s.geo.contains(",")) {
            val d = s.geo.split(",")
            if (d[0].isNotEmpty() && d[1].isNotEmpty()) {
                val lat = d[0].toDouble()
                val lng = d[1].toDouble()

                var v = View.inflate(mActivity, R.layout.lay_map, null)
                var a = v.iv_num
                a.text = s.shopName
                var markerOption = MarkerOptions()
                markerOption.position(LatLng(lat, lng))
                if (ani) {
                    a.backgroundResource = R.mipmap.shop_map_icon_s_yellow_bubble_yellow
                    mapView.map.animateCamera(CameraUpdateFactory
                            .newLatLngZoom(LatLng(lat, lng), 13.2f))
                }
                // The bitmap is taken after the background is set, so the highlighted bubble shows
                // in the icon.
                markerOption.icon(BitmapDescriptorFactory.fromBitmap(ViewUtils.convertViewToBitmap(v)))
                mapView.map.addMarker(markerOption)
            }
        }
    }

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
