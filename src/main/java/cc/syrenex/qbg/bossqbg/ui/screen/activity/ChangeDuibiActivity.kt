/*
 * Lets the user review the shops already paired with one shop for comparison, cancel a pairing, or
 * search nearby places and submit one as a new pairing. The starting shop, its existing pairings
 * and a market id come in through the intent. Typing in the search box runs an AMap place search,
 * either inside a circle around the shop or across the whole city, chosen from a popup. Cancel and
 * select both go through one shared confirmation dialog, and the pending action is held in
 * `cancelBean` or `kmShopName`. Any successful change makes back navigation return `RESULT_OK`.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.app.Activity
import android.app.AlertDialog
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.init
import cc.syrenex.qbg.bossqbg.ni.bean.SD
import cc.syrenex.qbg.bossqbg.ni.bean.SubmitContrastShopRespon
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail.N1
import cc.syrenex.qbg.bossqbg.ui.screen.views.SinglePid
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.withMyArrow

import com.amap.api.maps2d.AMapUtils
import com.amap.api.maps2d.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.ac_chang_duibi.*
import kotlinx.android.synthetic.main.item_gongli.view.*

import org.jetbrains.anko.startActivityForResult

/**
 * 对比修改
 */
class ChangeDuibiActivity : MActivity() {
    override val layoutResId: Int
        get() = R.layout.ac_chang_duibi
    lateinit var shop: ShopSadRespon
    lateinit var shopLatlng: LatLonPoint
    private lateinit var starPop: PopupWindow
    val dialog by lazy {
        // The confirm button uses whichever of `cancelBean` or `kmShopName` is set. `cancel`
        // returns `Unit`, so the elvis branch runs only when `cancelBean` is null.
        var alertDialog = AlertDialog.Builder(mActivity).setPositiveButton("确定") { dialog, which ->
            cancelBean?.let { cancel(it) } ?: if (kmShopName.isNotEmpty()) {
                submitContrastShop()
            }

            dialog?.dismiss()
        }.setNegativeButton("关闭") { dialog, which ->
            dialog?.dismiss()
        }.create()
        // The dismiss listener clears both pending values after each confirm or close. This keeps
        // a stale cancel target from taking over the next selection.
        alertDialog.setOnDismissListener {
            cancelBean = null
            kmShopName = ""
        }
 
        alertDialog
    }

    companion object {
        /**
         * Starts the screen with request code 11, so the caller can see `RESULT_OK` after a
         * change.
         */
        fun start(ctx: Activity, data: ArrayList<N1>?, shop: ShopSadRespon, marketId: Int) {
            ctx.startActivityForResult<ChangeDuibiActivity>(11,
                Pair("data", data),
                Pair("shop", shop),
                Pair("marketId", marketId))
        }
    }

    override fun iniView() {
        marketId = intent.getIntExtra("marketId", -1)
        shop = intent.getParcelableExtra("shop")
        // The city is the part of the shop name before the first "·", so "A·B" gives "A". Without
        // a "·", the default city is kept.
        if (shop.shopName.contains("·")) {
            city = shop.shopName.split("·")[0]
        }
        // `resetBound` in `listener` builds its search circle from this point, so it must be set
        // here first.
        shopLatlng = LatLonPoint(shop.geo.lat, shop.geo.lng)
        var data = intent.getParcelableArrayListExtra<N1>("data") ?: ArrayList()
        // Both the radius label and the popup's whole-city entry read `city`, so these calls come
        // after it is set.
        updateKeyMtLabel()
        iniStarPop()
        this.data.addAll(data)
        genTopDuibiShop(this.data)
    }

    /**
     * Rebuilds the top list of paired shops. An empty list only shows the no-pairing message and
     * hides the container.
     */
    private fun genTopDuibiShop(data: ArrayList<N1>) {
        if (data.isEmpty()) {
            name_top.text = getString(R.string.no_brand_duibi, "“${shop.shopName}”")
            llTopContent.visibility = View.GONE
        } else {
            llTopContent.removeAllViews()
            llTopContent.visibility = View.VISIBLE
            rlEmpty.visibility = View.GONE

            for (item in data) {
                val view = View.inflate(mActivity, R.layout.item_mendian_xiugai, null)

                view.findViewById<TextView>(cc.syrenex.qbg.R.id.tvMendianName1).text = item.shopName
                val tvChange1 = view.findViewById<TextView>(cc.syrenex.qbg.R.id.tvChange1)
                // A pairing can be cancelled only when `cancelDay` parses to zero or less. For
                // example, "7" disables the button and shows "7天内不可取消" in smaller text. A
                // non-numeric value makes `toInt` throw.
                var canCancel = item.cancelDay.toInt() <= 0
                tvChange1.isEnabled = canCancel
                // The row is tagged with its item, so `cancel` can find it again by id.
                view.tag = item
                llTopContent.addView(view)
                if (canCancel) {
                    tvChange1.textSize = 12f
                    tvChange1.text = "取消对比"
                } else {

                    tvChange1.textSize = 9f
                    tvChange1.text = item.cancelDay + "天内不可取消"
                }



                // This sets only `cancelBean`, leaving `kmShopName` empty, so the shared dialog
                // will cancel rather than submit.
                tvChange1.setOnClickListener { view ->
                    cancelBean = item
                    dialog.setMessage("您确定要取消对比门店“" + item.shopName + "”吗？")
                    dialog.show()
                }
            }
        }
    }


    var cancelBean: N1? = null

    /**
     * 取消对比
     */
    fun cancel(item: N1) {
        showLoad()
        request({
            var data = SD()
            data.id = item.id
            data.pid = shop.pid
            data.marketId = marketId
            data.init(it)
            apiService.CancelKmShop(data)
        }, {
            // A successful cancel keeps the row but disables its button and greys its name. Only
            // the first row whose tag has a matching id is changed.
            needRefresh = true
            for (i in 0 until llTopContent.childCount) {
                var viewq = llTopContent.getChildAt(i) as View

                if (viewq.tag != null) {
                    var tag = viewq.tag as N1
                    if (tag.id == item.id) {
                        viewq.findViewById<TextView>(cc.syrenex.qbg.R.id.tvChange1).isEnabled = false
                        viewq.findViewById<TextView>(cc.syrenex.qbg.R.id.tvMendianName1).setTextColor(color(R.color.black9))
                        break
                    }
                }
            }
        })
    }

    val data = ArrayList<N1>()
    /**
     * Search radius in metres. Only 3000, 5000 and 10000 have their own labels, and 0 means the
     * whole city.
     */
    private var keyMt: Int = 3000
    private var keyStr: String = ""

    override fun listener() {

        poiSearch.setOnPoiSearchListener(listener)

        // Applies the starting 3000 m circle before any search can run.
        resetBound()

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Each change to the trimmed text starts a new search. Clearing the box leaves the
                // old results on screen.
                keyStr = s.toString().trim()
                if (keyStr.isNotEmpty()) {
                    req()
                }
            }

            override fun beforeTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })

        tvKeyM.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                var location = IntArray(2) { 1 }
                // The popup opens just below `tvKeyM`, using that view's position in the window.
                tvKeyM.getLocationInWindow(location)
                starPop.showAtLocation(mActivity.window.decorView, 0, location[0], location[1] + tvKeyM.height)
            }
        })
    }

    private fun resetBound() {
        if (keyMt > 0) {

            // With a positive radius, the search is limited to a circle of `keyMt` metres around
            // the shop. With 0, no bound is set, and `req` passes the city instead.
            var bound = PoiSearch.SearchBound(shopLatlng, keyMt)
            poiSearch.bound = bound
        } else {
            poiSearch.bound = null
        }
    }

    private fun updateKeyMtLabel() {
        val quanbu = when (keyMt) {
            3000 -> {
                "三公里"
            }
            5000 -> {
                "五公里"
            }
            10000 -> {
                "十公里"
            }
            else -> {
                "全$city"
            }
        }
        tvKeyM.text = quanbu.withMyArrow()
    }

    private val listener = object : PoiSearch.OnPoiSearchListener {
        override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {

        }

        override fun onPoiSearched(result: PoiResult?, rcode: Int) {
            // A result with no places returns early, so the previous list stays visible.
            if (result?.pois == null) {

                return
            }
            // The list is replaced only when the result code is 1000. Any other code leaves it
            // unchanged.
            if (rcode == 1000) {
                llContent.removeAllViews()

                for (poi in result.pois) {
                    val view = View.inflate(mActivity, R.layout.item_map_xiugai, null)
                    val tvMendianName1 = view.findViewById<TextView>(R.id.tvMendianName1)
                    tvMendianName1.text = poi.title
                    val tvChange1 = view.findViewById<TextView>(R.id.tvChange1)
                    tvChange1.text = "选择门店"
                    view.findViewById<TextView>(R.id.tvChange1).setOnClickListener { v ->
                        kmShopName = poi.title
                        dialog.setMessage("您确定要选择对比门店“" + poi.title + "”吗？")
                        dialog.show()
                    }

                    // fall back to the straight-line distance from the shop when the search gives none
                    val distance = if (poi.distance < 0) {
                        var lat1 = shop.geo.lat
                        var lon1 = shop.geo.lng
                        // The result is a float number of metres between the stored shop
                        // coordinates and the place.
                        AMapUtils.calculateLineDistance(LatLng(lat1, lon1), LatLng(poi.latLonPoint.latitude, poi.latLonPoint.longitude)).toString()
                    } else {
                        poi.distance.toString()
                    }
                    view.findViewById<TextView>(R.id.tvDistance).text = "${distance}米"
                    llContent.addView(view)
                }
            }
        }

    }
    private var city: String = "北京"
    private var marketId: Int = -1
    private val poiSearch by lazy {
        PoiSearch(mActivity, null)
    }

    private fun req() {
        updateKeyMtLabel()
        if (keyStr.isNotEmpty()) {

            // A bounded search passes an empty city and relies on the circle set by `resetBound`.
            // A whole-city search passes `city` instead.
            val query = if (keyMt > 0) {
                PoiSearch.Query(keyStr, "050000", "")
            } else {
                PoiSearch.Query(keyStr, "050000", city)
            }
            poiSearch.query = query
            poiSearch.searchPOIAsyn()
        }
    }

    /**
     * Set after any successful cancel or submit, so the caller learns that the pairings changed.
     */
    private var needRefresh = false
    override fun onBackPressed() {
        if (needRefresh) {
            setResult(Activity.RESULT_OK)
        }
        super.onBackPressed()
    }

    private fun iniStarPop() {
        val view = LayoutInflater.from(mActivity).inflate(R.layout.item_gongli, null)

        // The popup is 120 dp square and focusable. With a background drawable and outside touch
        // enabled, tapping outside it closes it.
        starPop = PopupWindow(view, dp(120), dp(120), true)
        var quanbu = "全$city"
        view.tvAll.text = quanbu
        view.tvSan.setOnClickListener {
            // Each option sets the radius, rebounds the search and searches again. If the search
            // box is empty, `req` only refreshes the label.
            keyMt = 3000
            resetBound()
            req()
            starPop.dismiss()

        }

        view.tvWu.setOnClickListener {
            keyMt = 5000
            resetBound()
            req()
            starPop.dismiss()
        }

        view.tvShi.setOnClickListener {
            keyMt = 10000
            resetBound()
            req()
            starPop.dismiss()
        }

        view.tvAll.setOnClickListener {
            keyMt = 0
            resetBound()
            req()
            starPop.dismiss()
        }

        starPop.setBackgroundDrawable(resources.getDrawable(R.drawable.list_item_selector))
        starPop.isOutsideTouchable = true
    }

    private fun kmShopByPid() {
        showLoad()
        request({
            var data = SinglePid(shop.pid)
            data.init(it)
            apiService.KmShopByPid(data)
        }, {
            // Reads the list from `data.list` in the response and redraws the top rows. The `data`
            // field is left unchanged.
            val shops: ArrayList<N1> = gson.fromJson(it.get("data").asJsonObject.getAsJsonArray("list"),
                object : TypeToken<ArrayList<N1>>() {}.type
            )
            genTopDuibiShop(shops)
        })
    }

    var kmShopName = ""

    /**
     * 选择竞品门店
     */
    internal fun submitContrastShop() {
        showLoad()
        request({
            var data = SubmitContrastShopRespon()
            data.kmShopName = kmShopName
            data.marketId = marketId
            data.pid = shop.pid
            // After submitting, the pairings are fetched again, so the new shop shows in the top
            // list.
            data.type = "1"
            data.init(it)
            apiService.SubmitContrastShop(data)
        }, {
            needRefresh = true
            kmShopByPid()
        })
    }
}
