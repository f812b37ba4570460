/*
 * Shows a scrollable list of dishes under two tabs, tvSanshi and tvAll, and reloads it on
 * pull-to-refresh or when a tab is tapped. Each load first gets a token, then builds a request
 * from the stored device id and the current user's uid and shop. It calls the API on the io
 * scheduler and handles the reply on the main thread. If the tab that asked for the data is still
 * selected, the reply replaces the contents of mDatas with a header row followed by the parsed
 * items. ThisAdapter picks each row's layout from its mType, and tapping a type-12 row opens
 * RepingcaiActivity.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.brand

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ShopHotFoodListReq
import cc.syrenex.qbg.bossqbg.util.initColor

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.ac_hangyecaipin.*

import org.jetbrains.anko.support.v4.startActivity

class HangyecaipingFragment : MFragment() {
    /**
     * Assigned in iniViews; the tab clicks and the load callbacks set up in listener call it, so
     * it must be set before any of them fire.
     */
    private lateinit var adapter: ThisAdapter

    /**
     * Passed to ThisAdapter; each load clears and refills it in place and then calls
     * notifyDataSetChanged.
     */
    val mDatas: ArrayList<CaipinItem> = arrayListOf()

    override val layoutResId: Int = R.layout.ac_hangyecaipin

    override fun iniViews() {
        swf.initColor()
        rv.layoutManager = LinearLayoutManager(mActivity)
        adapter = ThisAdapter(mDatas)
        // Only type-12 rows respond to taps; those rows exist only after getHangyeData has
        // retagged them.
        adapter.setOnItemClickListener { adapter, view, position ->

            if (adapter.getItemViewType(position) == 12) {
                val d = adapter.data[position] as CaipinItem
                // Carries only the shop name, dish name and shopId over; the other BrandItem
                // fields are passed as empty strings.
                val a = BrandItem("", d.shopName, d.foodName, "", "", d.shopId)
                startActivity<RepingcaiActivity>("brandItem" to a, "type" to true)
            }
        }
        rv.adapter = adapter
        // Starts with the tvSanshi tab selected, matching the getZijiData call made first in
        // listener.
        tvSanshi.isSelected = true
    }

    override fun listener() {
        getZijiData()
        swf.setOnRefreshListener {
            // Pull-to-refresh reloads the list of the selected tab.
            if (tvAll.isSelected) getHangyeData() else getZijiData()
        }
        tvAll.setOnClickListener {
            tvSanshi.isSelected = false
            tvAll.isSelected = true
            // Clears the old tab's rows right away, so they are not shown while the new request is
            // running.
            mDatas.clear()
            adapter.notifyDataSetChanged()
            getHangyeData()
        }
        tvSanshi.setOnClickListener {
            tvSanshi.isSelected = true
            tvAll.isSelected = false
            mDatas.clear()
            adapter.notifyDataSetChanged()
            getZijiData()
        }
    }

    private fun getZijiData() {

        swf.post { swf.isRefreshing = true }


        dis.add(
                getToken().subscribeOn(Schedulers.io()).flatMap {
                    // Reads the device id from preferences, with an empty string as the default.
                    var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val a = ShopHotFoodListReq("20")
                    a.idfv = deviceId
                    a.uid = App.app.userInfo?.uid
                    a.shop = App.app.userInfo?.shopNameEn
                    a.token = it
                    apiService.ShopHotFoodList(a)
                }.observeOn(AndroidSchedulers.mainThread()).subscribe({ it1 ->
                    if (isSuccess(it1) && tvSanshi.isSelected) {
                        val re = gson.fromJson<ArrayList<CaipinItem>>(it1["data"], object : TypeToken<ArrayList<CaipinItem>>() {}.type)
                        mDatas.clear()
                        // If shopNameZh is null, the header text is an empty string.
                        val s = App.app.userInfo?.shopNameZh?.plus("全店热评菜，根据O2O平台热评量得出") ?: ""
                        // The type-11 header always goes at index 0; the parsed items after it
                        // keep the mType they were parsed with.
                        mDatas.add(CaipinItem(shopName = s, mType = 11))
                        mDatas.addAll(re)
                        adapter.notifyDataSetChanged()
                    }
                }, {
                    // The error and completion callbacks both stop the spinner; a successful reply
                    // fills the list before completion.
                    swf.isRefreshing = false
                }, {
                    swf.isRefreshing = false
                })
        )
    }

    // View types: 11 own-shop header, 13 industry header, 12 industry dish, 0 and 14 dish rows
    class ThisAdapter(datas: ArrayList<CaipinItem>) : BaseMultiItemQuickAdapter<CaipinItem, BaseViewHolder>(datas) {
        init {
            // Registers a layout for each mType value; types 0 and 14 share item_caipin.
            addItemType(11, R.layout.item_caipin_top)
            addItemType(13, R.layout.item_hangye_top)
            addItemType(12, R.layout.item_hangye_caipin)
            addItemType(0, R.layout.item_caipin)
            addItemType(14, R.layout.item_caipin)


        }

        override fun convert(helper: BaseViewHolder, item: CaipinItem) {
            when (helper.itemViewType) {
                11 -> {
                    helper.setText(cc.syrenex.qbg.R.id.tvNoty, item.shopName)
                }
                13 -> {
                    helper.setText(cc.syrenex.qbg.R.id.tvNoty, item.shopName)
                }
                12 -> {
                    helper.setText(R.id.tvCaiming, item.shopName)
                }

                // Types 14 and 0 use the same views, but type 14 shows count and type 0 shows
                // recommendedNum.
                14 -> {
                    helper.setText(R.id.tvCaiming, item.foodName)
                    helper.setText(cc.syrenex.qbg.R.id.tvNum, item.count)

                }
                0 -> {
                    helper.setText(R.id.tvCaiming, item.foodName)
                    helper.setText(cc.syrenex.qbg.R.id.tvNum, item.recommendedNum)
                }
            }
        }
    }

    private fun getHangyeData() {
        swf.post { swf.isRefreshing = true }

        dis.add(
                getToken().subscribeOn(Schedulers.io()).flatMap {
                    var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val a = BaseReq()
                    a.idfv = deviceId
                    a.uid = App.app.userInfo?.uid
                    a.shop = App.app.userInfo?.shopNameEn
                    a.token = it
                    apiService.IndustryFoodList(a)
                }.observeOn(AndroidSchedulers.mainThread()).subscribe({ it1 ->
                    if (isSuccess(it1) && tvAll.isSelected) {
                        // Here data is an object, not an array; its list field holds the items and
                        // its cuisine field holds the text used in the header.
                        val re = gson.fromJson<ArrayList<CaipinItem>>(it1["data"].asJsonObject["list"], object : TypeToken<ArrayList<CaipinItem>>() {}.type)
                        val s = it1["data"].asJsonObject["cuisine"].asString
                        mDatas.clear()
                        mDatas.add(CaipinItem(shopName = "${App.app.userInfo?.shopNameZh?.plus("同行业(")}$s)优质门店热评菜分析", mType = 13))
                        re.forEach {
                            // Every parsed item is retagged as type 12, so it uses the industry
                            // row layout and can be tapped.
                            it.mType = 12
                        }
                        mDatas.addAll(re)
                        adapter.notifyDataSetChanged()
                    }
                }, {
                    swf.isRefreshing = false
                }, {
                    swf?.isRefreshing = false
                })
        )
    }

    companion object {
        fun instance(): HangyecaipingFragment {
            // Builds the fragment with an empty arguments bundle.
            val a = HangyecaipingFragment()
            val b = Bundle()
            a.arguments = b
            return a
        }
    }
}
