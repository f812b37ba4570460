/*
 * Shows hot-selling dishes for up to four brands, one brand per tab. On setup, tuanQuanIng fetches
 * the brand list, labels and shows the tabs, then calls BrandHotFood for the first brand. Each
 * BrandHotFood result is cached in its tab's list (mDatas1 to mDatas4) and is copied into mDatas,
 * the list the RecyclerView adapter holds, only if that tab is still selected. Tab clicks reuse a
 * cached list or fetch when it is empty, while pull-to-refresh and the empty view's retry both
 * reload the last requested brand and tab held in checkShop and checkShopPos.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.init
import cc.syrenex.qbg.bossqbg.extensions.shop
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.ui.screen.activity.BrandB
import cc.syrenex.qbg.bossqbg.ui.screen.brand.CaipinItem
import cc.syrenex.qbg.bossqbg.ui.screen.brand.HangyecaipingFragment
import cc.syrenex.qbg.bossqbg.ui.screen.views.MoreShangqingBeanItem
import cc.syrenex.qbg.bossqbg.ui.screen.views.SingleBrand
import cc.syrenex.qbg.bossqbg.util.initColor

import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fr_repingcai.*

class RepingcaiFragment : MFragment() {
    // Last requested tab index and brand code; they start as 0 and empty, so a refresh before the
    // brand list arrives asks BrandHotFood for shop() at tab 0.
    private var checkShopPos = 0
    private val shop = ArrayList<BrandB>()
    private var checkShop = ""


    // Backing list of the adapter; it is only cleared and refilled in place, so the adapter keeps
    // seeing it. mDatas1 to mDatas4 cache the dishes of tabs 0 to 3.
    val mDatas = ArrayList<CaipinItem>()
    val mDatas1 = ArrayList<CaipinItem>()
    val mDatas2 = ArrayList<CaipinItem>()
    val mDatas3 = ArrayList<CaipinItem>()
    val mDatas4 = ArrayList<CaipinItem>()
    private lateinit var adapter: HangyecaipingFragment.ThisAdapter

    companion object {
        /**
         * Packs the given list into the fragment arguments under the key "shops".
         */
        fun instance(shops: ArrayList<MoreShangqingBeanItem> = ArrayList()): RepingcaiFragment {
            val fm = RepingcaiFragment()
            val pgbuddle = Bundle()
            pgbuddle.putParcelableArrayList("shops", shops)
            fm.arguments = pgbuddle
            return fm
        }
    }

    override val layoutResId = R.layout.fr_repingcai

    override fun iniViews() {
        // The brand request delivers on the main thread after this method returns, so adapter is
        // assigned before its result calls BrandHotFood.
        tuanQuanIng()
        swf.initColor()
        adapter = HangyecaipingFragment.ThisAdapter(mDatas)
        rv.layoutManager = LinearLayoutManager(mActivity)
        rv.adapter = adapter
    }

    override fun listener() {
        // Each tab shows its cached list when it has one; otherwise it fetches only if a brand
        // exists at its index, so with two brands t3 just changes the selection. The tab is marked
        // selected before any fetch result can arrive, so that result gets shown.
        t1.setOnClickListener {
            if (mDatas1.isNotEmpty()) {
                mDatas.clear()
                mDatas.addAll(mDatas1)
                adapter.notifyDataSetChanged()
            } else if (shop.isNotEmpty()) {
                BrandHotFood(shop[0].brandCode, 0)
            }
            t1.isSelected = true
            t2.isSelected = false
            t3.isSelected = false
            t4.isSelected = false

        }
        t2.setOnClickListener {
            t1.isSelected = false
            t2.isSelected = true
            t3.isSelected = false
            t4.isSelected = false
            if (mDatas2.isNotEmpty()) {
                mDatas.clear()
                mDatas.addAll(mDatas2)
                adapter.notifyDataSetChanged()
            } else if (shop.size > 1) {
                BrandHotFood(shop[1].brandCode, 1)
            }
        }
        t3.setOnClickListener {
            t1.isSelected = false
            t2.isSelected = false
            t3.isSelected = true
            t4.isSelected = false
            if (mDatas3.isNotEmpty()) {
                mDatas.clear()
                mDatas.addAll(mDatas3)
                adapter.notifyDataSetChanged()
            } else if (shop.size > 2) {
                BrandHotFood(shop[2].brandCode, 2)
            }
        }
        t4.setOnClickListener {
            t1.isSelected = false
            t2.isSelected = false
            t3.isSelected = false
            t4.isSelected = true
            if (mDatas4.isNotEmpty()) {
                mDatas.clear()
                mDatas.addAll(mDatas4)
                adapter.notifyDataSetChanged()
            } else if (shop.size > 3) {
                BrandHotFood(shop[3].brandCode, 3)
            }
        }
        // Reloads the last requested brand, refreshing both its cache and the shown list.
        swf.setOnRefreshListener {
            BrandHotFood(checkShop, checkShopPos)

        }

        empty.reqData = {
            BrandHotFood(checkShop, checkShopPos)
        }
    }

    /**
     * 热销菜品查询接口
     */
    private fun BrandHotFood(shop: String, pos: Int) {
        // Recorded before the request, so refresh and retry repeat this call even if it fails.
        checkShop = shop
        checkShopPos = pos
        // Posted, so the spinner is set through the view's message queue after any pending layout.
        swf.post {
            swf.isRefreshing = true
        }
        dis.add(getToken().subscribeOn(Schedulers.io())
                .flatMap {
                    // An empty brand code falls back to shop(); init fills the request with the
                    // token.
                    SingleBrand(if (shop.isEmpty()) shop() else shop).also { m -> m.init(it) }.let { apiService.BrandHotFood(it) }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (isSuccess(it)) {
                        val data = it.get("data").asJsonObject
                        val listData = data.get("listData")
                        val u: ArrayList<CaipinItem> = gson.fromJson(listData,
                                object : TypeToken<ArrayList<CaipinItem>>() {}.type)
                        u.forEach {
                            it.mType = 14
                        }
                        // Positions outside 0 to 3 are not cached; for them shown below is true,
                        // so the list is still displayed.
                        when (pos) {
                            0 -> {
                                mDatas1.clear()
                                mDatas1.addAll(u)
                            }
                            1 -> {
                                mDatas2.clear()
                                mDatas2.addAll(u)
                            }
                            2 -> {
                                mDatas3.clear()
                                mDatas3.addAll(u)
                            }
                            3 -> {
                                mDatas4.clear()
                                mDatas4.addAll(u)
                            }
                        }
                        // The fetched list replaces what is shown only if its tab is still
                        // selected.
                        val shown = when (pos) {
                            0 -> t1.isSelected
                            1 -> t2.isSelected
                            2 -> t3.isSelected
                            3 -> t4.isSelected
                            else -> true
                        }
                        if (shown) {
                            mDatas.clear()
                            mDatas.addAll(u)
                            adapter.notifyDataSetChanged()
                        }
                    }
                }, {
                    // On failure the error view appears only when nothing is displayed, and the
                    // spinner is stopped here because the completion callback does not run after
                    // an error.
                    empty.showError(mDatas.isEmpty())

                    swf.post {
                        swf.isRefreshing = false
                    }
                }, {
                    // The completion callback, not the data callback, stops the spinner after a
                    // response. A response that fails isSuccess changes no list, so this shows the
                    // empty view if nothing was displayed.
                    empty.showEmpty(mDatas.isEmpty())

                    // swf resolves through the fragment's view, so it is checked for null in case
                    // the view is gone by completion.
                    if (swf != null) {
                        swf.post {
                            swf?.isRefreshing = false
                        }
                    }
                }))


    }

    // Loads the brand list that drives the tabs. The request carries uid, shop(), the token and
    // the stored device id, with uid empty when no user is logged in.
    fun tuanQuanIng() {
        dis.add(getToken().subscribeOn(Schedulers.io())
                .flatMap {
                    // Read from preferences on each call, defaulting to empty.
                    var deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val b = BaseReq()
                    val uid = App.app.userInfo?.uid ?: ""
                    b.uid = uid
                    b.shop = shop()
                    b.token = it
                    b.idfv = deviceId
                    apiService.TuanQuanIng(b)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (isSuccess(it)) {
                        val data = it.get("data").asJsonObject
                        val listData = data.get("listData")
                        val u: ArrayList<BrandB> = gson.fromJson(listData,
                                object : TypeToken<ArrayList<BrandB>>() {}.type)
                        // Replaced in place, so the tab clicks index the new list.
                        shop.clear()
                        shop.addAll(u)
                        // Only the first four brands get a tab label; further brands stay in shop,
                        // but no tab reaches them.
                        for (i in 0 until shop.size) {
                            when (i) {
                                0 -> t1.text = shop[i].brandName
                                1 -> t2.text = shop[i].brandName
                                2 -> t3.text = shop[i].brandName
                                3 -> t4.text = shop[i].brandName
                            }
                        }
                        // t1 is never hidden here, even with no brands; t2 to t4 appear only when
                        // their brand exists, so three brands show t1 to t3.
                        t2.visibility = if (shop.size > 1) View.VISIBLE else View.GONE
                        t3.visibility = if (shop.size > 2) View.VISIBLE else View.GONE
                        t4.visibility = if (shop.size > 3) View.VISIBLE else View.GONE
                        // Selecting t1 before the fetch lets BrandHotFood display the first
                        // brand's list.
                        if (shop.size > 0) {
                            t1.isSelected = true
                            BrandHotFood(shop[0].brandCode, 0)
                        }

                    }
                }, {
                    // The error view, like the empty view on completion, appears only if no brand
                    // list is held.
                    empty.showError(shop.isEmpty())

                }, {
                    empty.showEmpty(shop.isEmpty())

                }))
    }

}
