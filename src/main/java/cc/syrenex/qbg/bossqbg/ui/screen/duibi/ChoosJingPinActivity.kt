/*
 * Lets the user pick a shop and hands its name back to the caller as the "shop" extra with
 * RESULT_OK. One tab shows a paged list of shop names. The intent supplies the first page, and
 * later pages are requested through getContrastShop and delivered to loadOtherShopSuccess, which
 * appends them and sets the adapter's load-more state. The other tab runs an AMap POI keyword
 * search around the coordinate passed in the intent and fills mapDatas from an asynchronous
 * listener. Each adapter holds the same list object the activity mutates, so every change is made
 * in place and then announced with notifyDataSetChanged.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.duibi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.BaseActivity
import cc.syrenex.qbg.bossqbg.ui.view.StatusBarUtil
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.initColor

import com.amap.api.maps2d.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.ac_choose_jingping.*

import javax.inject.Inject

class ChoosJingPinActivity :BaseActivity<ChooseJingpinContract.View,ChooseJingpinContract.Presenter>(),
        ChooseJingpinContract.View{

    /**
     * Next page to request. It starts at 2 because the list passed in the intent is already the
     * first page. A refresh resets it to 1, and it advances only after a successful load.
     */
    var page=2
    /**
     * Shop names shown in recyclerView. ThisAdapter holds this same list object, so it must be
     * changed in place and never reassigned.
     */
    private val mDatas= arrayListOf<String>()
    /**
     * POI search results shown in recyclerView2, shared with MapAdapter in the same way.
     */
    private val mapDatas= arrayListOf<AddressBean>()
    lateinit var latlng:LatLng
    override fun showLoading() {
        super.showLoading()
    }

    override fun hideLoading() {
        super.hideLoading()
    }

    override fun showError(message: String?) {
        super.showError(message)
    }

    /**
     * A null list on page 1 empties the screen; a null list on a later page marks the load-more as
     * failed, and page is not advanced.
     */
    override fun loadOtherShopSuccess(shops: ArrayList<String>?, totalPage: Int) {
        if (shops==null){
            if(page==1){
                getDataFile()
            }else{
                adapter.loadMoreFail()
            }
        }else{
            // Page 1 means a pull-to-refresh, so the old entries are dropped and the spinner is
            // stopped before the new page is appended.
            if (page==1){
                mDatas.clear()
                swipeRefreshLayout.isRefreshing=false
            }
            mDatas.addAll(shops)
            if (page==1){
                adapter.notifyDataSetChanged()
                // For example, with totalPage 1 a refresh shows everything and turns off
                // load-more. With totalPage 3, loading page 2 completes normally and loading page
                // 3 ends the list.
                if (page>=totalPage){adapter.loadMoreEnd()
                }
            }else{
                if (page>=totalPage){
                    adapter.loadMoreEnd()
                }else{
                    adapter.loadMoreComplete()
                }
            }
            page++
        }
    }

    override fun initPresenter(): ChooseJingpinPresenter = mPresenter

    @Inject
    lateinit var mPresenter: ChooseJingpinPresenter

    override fun injectDependencies() {
        activityComponent.inject(this)
    }

    lateinit var adapter:ThisAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_choose_jingping)
        StatusBarUtil.setColor(this, this.color(R.color.mainGreen))
        swipeRefreshLayout.initColor()
        val shops:ArrayList<String> = intent.getStringArrayListExtra("shops")?: arrayListOf()
        val branch = intent.getStringExtra("branch")
        val lat=intent.getStringExtra("latlng")?:""
        var d0=0.0
        var d1=0.0
        if (lat.contains(",")){
            val d=lat.split(",")
             d0=d[0].toDouble()
             d1=d[1].toDouble()
        }
        latlng=LatLng(d0,d1)
        mDatas.addAll(shops)
        tvSame.isSelected=true
        recyclerView.layoutManager= LinearLayoutManager(mActivity)
        recyclerView2.layoutManager= LinearLayoutManager(mActivity)
        val mapAdapter=MapAdapter(mapDatas)
        // Picking a search result returns its address as the "shop" extra and closes the screen,
        // which is the same result the shop list gives.
        mapAdapter.setOnItemClickListener { adapter, view, position ->
            val data=adapter.data[position] as AddressBean
            val intent=Intent()
            intent.putExtra("shop",data.address)
            setResult(Activity.RESULT_OK,intent)
            this.finish()
        }
        recyclerView2.adapter=mapAdapter
        ivBack.setOnClickListener {
            finish()
        }

        adapter= ThisAdapter(mDatas)
        // Load-more asks the presenter for the current page. The reply arrives in
        // loadOtherShopSuccess, which decides whether page moves on.
        adapter.setOnLoadMoreListener({
            mPresenter.getContrastShop(branch,page)
        },recyclerView)
        recyclerView.adapter=adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            val data=adapter.data[position] as String
            val intent=Intent()
            intent.putExtra("shop",data)
            setResult(Activity.RESULT_OK,intent)
            this.finish()
        }
        swipeRefreshLayout.setOnRefreshListener {
            // a refresh reloads from the first page
            page=1
            mPresenter.getContrastShop(branch,1)
        }
        // The two tabs exclude each other: tvSame shows the paged list, while tvNoSame hides it
        // and shows the search input.
        tvSame.setOnClickListener {
            tvSame.isSelected=true
            tvNoSame.isSelected=false
            swipeRefreshLayout.visibility=View.VISIBLE
            rlInputLay.visibility=View.GONE
        }
        tvNoSame.setOnClickListener {
            tvNoSame.isSelected=true
            tvSame.isSelected=false
            swipeRefreshLayout.visibility=View.GONE
            rlInputLay.visibility=View.VISIBLE

        }
        // One PoiSearch instance is reused for every keyword. Its bound is a 3000 m radius around
        // the intent coordinate, so with no coordinate it is centred on 0,0.
        val poiSearch = PoiSearch(mActivity, null);
        poiSearch.setOnPoiSearchListener(listener);
        poiSearch.setBound(PoiSearch.SearchBound(
                LatLonPoint(d0,d1), 3000));
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val a = s.toString().trim()
                // Clearing the text empties the results locally without running a search.
                if (a.isEmpty()){
                    mapDatas.clear()
                    recyclerView2.adapter.notifyDataSetChanged()
                }else{
                    val query = PoiSearch.Query(a, "050000","")
                    poiSearch.query = query
                    // Results arrive asynchronously in listener.onPoiSearched.
                    poiSearch.searchPOIAsyn()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

    }
    /**
     * This property is set up when the activity is constructed, before onCreate runs, so it
     * already exists when passed to setOnPoiSearchListener.
     */
    private val listener= object : PoiSearch.OnPoiSearchListener {
        override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {

        }

        override fun onPoiSearched(p0: PoiResult?, p1: Int) {
            if (p0!=null){
                // Results are replaced only when pois is present and the code equals 1000.
                // Otherwise the previous results stay on screen.
                if (p0.pois!=null&&p1==1000){
                    mapDatas.clear()
                    val arr=p0.pois
                    for (i in arr){
                        // Each POI becomes its title plus its distance with a metre suffix.
                        mapDatas.add(AddressBean(i.title,"${i.distance}米"))
                    }
                    recyclerView2.adapter.notifyDataSetChanged()
                }
            }
        }
    }


    /**
     * Called when the first page comes back null: it stops the refresh spinner and empties the
     * shop list.
     */
    private fun getDataFile() {
        swipeRefreshLayout.isRefreshing=false
        mDatas.clear()
        adapter.notifyDataSetChanged()
    }




    /**
     * Binds each shop name into item_mendian_xiugai next to a fixed action label.
     */
    class ThisAdapter(datas:ArrayList<String>):BaseQuickAdapter<String,BaseViewHolder>(R.layout.item_mendian_xiugai,datas){
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(cc.syrenex.qbg.R.id.tvChange1,"选择门店")
            helper.setText(cc.syrenex.qbg.R.id.tvMendianName1,item)
        }
    }
    /**
     * Binds a search result the same way and adds its distance text.
     */
    class MapAdapter(datas:ArrayList<AddressBean>):BaseQuickAdapter<AddressBean,BaseViewHolder>(R.layout.item_map_xiugai,datas){
        override fun convert(helper: BaseViewHolder, item: AddressBean) {
            helper.setText(cc.syrenex.qbg.R.id.tvChange1,"选择门店")
            helper.setText(cc.syrenex.qbg.R.id.tvMendianName1,item.address)
            helper.setText(cc.syrenex.qbg.R.id.tvDistance,item.distance)
        }
    }
}
