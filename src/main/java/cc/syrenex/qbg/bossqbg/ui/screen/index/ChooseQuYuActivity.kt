/*
 * Lets the user pick one market from a server list, marks it with a check, and stores it both as
 * JSON in a preference and in App.app.chooseMarket. getMarketList fetches a token and then the
 * list off the main thread and replaces mDatas. complete() then restores the check from the stored
 * market or falls back to the first entry. Tapping a row's detail text opens an overlay listing
 * that market's shop names. Confirming restarts MainActivity only when the pick differs from the
 * market chosen at the first successful load.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.screen.main.MainActivity
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.initColor

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.ac_index_choose_quyu.*
import kotlinx.android.synthetic.main.item_quyu.view.*

import org.jetbrains.anko.intentFor

class ChooseQuYuActivity:MActivity(){

    override val layoutResId = R.layout.ac_index_choose_quyu

    /**
     * Set only while null, inside complete() when the list is non-empty, so it keeps the first
     * loaded selection and tvConfirm compares the final pick against it.
     */
    private var fromMarket:Market? = null

    override fun iniView() {
        swf.initColor()
        rv.layoutManager = LinearLayoutManager(mActivity)
        rv.adapter = adapter

        rv2.layoutManager = LinearLayoutManager(mActivity)
        // rv2 starts on the market adapter; the detail-text handler swaps in a ThisShopAdapter
        // before the overlay is shown.
        rv2.adapter = adapter

    }

    override fun listener() {
        ivBack.setOnClickListener { finish() }
        getMarketList()
        adapter.setOnItemClickListener { adapter, view, position ->
            if (view.tvSeeDetal.isEnabled){
                val item = adapter.data[position] as Market

                for (m in mDatas) {
                    m.isCheck = false
                }
                // Assigning to this delegated variable writes the JSON into the preference under
                // CHOOSE_QUYU.
                var market by DelegatesExt.preference(Constant.CHOOSE_QUYU, "")
                market = gson.toJson(item)
                item.isCheck = true
                App.app.chooseMarket = item
                adapter.notifyDataSetChanged()
            }
        }

        // Child clicks come from tvSeeDetal, which convert registers through addOnClickListener.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.tvSeeDetal.isEnabled) {
                val item = adapter.data[position] as Market
                tvTitleee.text = item.marketName
                val rvAdapter = ThisShopAdapter(item.shopName)
                // Tapping any shop does nothing but close the overlay.
                rvAdapter.setOnItemClickListener { adapter, view, position ->
                    rlShops.visibility = View.GONE
                }
                rv2.adapter = rvAdapter
                rlShops.visibility = View.VISIBLE
            }
        }


        tvConfirm.setOnClickListener {
            var a: Market? = null
            for (s in mDatas) {
                if (s.isCheck) {
                    a = s
                    break
                }
            }
            // Navigates only when some market is checked and it differs by != from fromMarket;
            // otherwise the screen just closes.
            if (a!=null && a!=fromMarket){
                startActivity(intentFor<MainActivity>("quyuqiehuan" to true)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            finish()
        }

        rlShops.setOnClickListener { rlShops.visibility = View.GONE }
        rv2.setOnClickListener { rlShops.visibility = View.GONE }

        tvChongshi.setOnClickListener { getMarketList() }
        swf.setOnRefreshListener { getMarketList() }
    }

    /**
     * 获取市场列表
     */
    private fun getMarketList(){

        // The spinner change is posted to the view's queue rather than set directly.
        swf.post(object : Runnable{override fun run() { swf.isRefreshing = true } })
        tvChongshi.visibility = View.GONE

        // The subscription goes into the container from getDis(); the token request runs first and
        // its result feeds the market request.
        getDis().add(getToken()
                .subscribeOn(Schedulers.io())
                .flatMap {
                    var deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    // A missing user gives empty strings for uid and shopNameEn.
                    val byReq = BaseReq(App.app.userInfo?.uid ?: "", App.app.userInfo?.shopNameEn ?: "", deviceId, it)
                    apiService.GetMarketList(byReq)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // On a failed response mDatas keeps its old contents. The stream still
                    // completes, so complete() runs after error().
                    if (isSuccess(it)){
                        mDatas.clear()
                        mDatas.addAll(gson.fromJson(
                                it.get("data"),
                                object : TypeToken<ArrayList<Market>>() {}.type))

                    }else{
                        error()
                    }
                },
                        Consumer { error() },
                        Action { complete() }))

    }

    /**
     * Shows the retry text only when no markets are held, so an earlier list stays usable after a
     * failed refresh.
     */
    private fun error(){
        if (swf.isRefreshing)
            swf.post(object : Runnable{override fun run() { swf.isRefreshing = false } })

        if (mDatas.isEmpty()){
            tvChongshi.visibility = View.VISIBLE
        }

    }

    private fun complete(){
        if (swf != null && swf.isRefreshing){
            swf?.post(object : Runnable{override fun run() { swf?.isRefreshing = false } })
        }

        emptyView.visibility = if (mDatas.isEmpty()) View.VISIBLE else View.GONE
        // The notice is shown only when exactly one market exists.
        tvNoSetting.visibility = if (mDatas.size == 1) View.VISIBLE else View.GONE
        tvBottom.visibility = View.VISIBLE
        tvConfirm.visibility = View.VISIBLE

        // Example: stored marketId "7" and list ids 3 and 7 check item 7. With no match, item 3,
        // the first, is checked and saved as the new choice.
        val id = if (App.app.chooseMarket == null) ""
        else App.app.chooseMarket!!.marketId
        var market by DelegatesExt.preference(Constant.CHOOSE_QUYU, "")
        if (mDatas.size > 0){
            for (item in mDatas) {
                if (item.marketId == id) item.isCheck = true
            }
            var a: Market? = null
            for (s in mDatas) {
                if (s.isCheck) {
                    a = s
                    break
                }
            }
            if (a == null) {
                a = mDatas[0]
                a.isCheck = true
                market = gson.toJson(a)
                App.app.chooseMarket = a
                if (fromMarket==null) fromMarket = a
            }else{
                market = gson.toJson(a)
                App.app.chooseMarket = a
                if (fromMarket==null) fromMarket = a
            }
        }

        // No paging is used, so load-more is ended right away before the list redraws.
        adapter.loadMoreEnd()
        adapter.notifyDataSetChanged()
    }


    val mDatas = ArrayList<Market>()
    private val adapter by lazy { ThisAdapter(mDatas) }

    class ThisAdapter(datas:ArrayList<Market>):BaseQuickAdapter<Market, BaseViewHolder>(R.layout.item_quyu,datas) {
        override fun convert(helper: BaseViewHolder, item: Market) {
            // Markets with no pids get a disabled, greyed detail text with a notice instead of the
            // green "查看门店" link.
            if (item.pids.isEmpty()){
                helper.getView<TextView>(R.id.tvSeeDetal).isEnabled = false
                helper.setText(R.id.tvSeeDetal,"无授权门店")
                helper.setTextColor(R.id.tvQuyu,mContext.color(R.color.black9))
                helper.setTextColor(R.id.tvSeeDetal,mContext.color(R.color.black9))
            } else {
                helper.setText(R.id.tvSeeDetal,"查看门店")
                helper.getView<TextView>(R.id.tvSeeDetal).isEnabled = true
                helper.setTextColor(R.id.tvQuyu,mContext.color(R.color.black3))
                helper.setTextColor(R.id.tvSeeDetal,mContext.color(R.color.mainGreen))
            }

            helper.setVisible(R.id.ivCheck,item.isCheck)
            helper.setText(R.id.tvQuyu,item.marketName)
            helper.addOnClickListener(R.id.tvSeeDetal)
        }
    }

    /**
     * Binds each shop name string to the tv view of item_quyu_shop.
     */
    class ThisShopAdapter(datas:ArrayList<String>):BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_quyu_shop,datas) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(R.id.tv,item)
        }
    }


}
