/*
 * Manages followed brands in one RecyclerView: the brands passed in through the intent come first,
 * then brands recommended by the server. iniView seeds selfData (a header plus one row per
 * followed brand) and mList, and recommendBrand rebuilds mList as selfData, then a title, then
 * recommended rows on every load or refresh. Tapping a status button stores the brand in the
 * checkBrand fields and in add, and the confirmation dialog then calls submitBrand or cancelBrand.
 * Both update selfData, mList and the recommended rows' check flags in place, and any successful
 * change makes back navigation return RESULT_OK.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.app.Activity
import android.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.widget.TextView
import android.widget.Toast
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.init
import cc.syrenex.qbg.bossqbg.extensions.shop
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import cc.syrenex.qbg.bossqbg.ni.bean.BrandSettingBrand
import cc.syrenex.qbg.bossqbg.ni.bean.SingleId
import cc.syrenex.qbg.bossqbg.ni.bean.SubmitBrandReq
import cc.syrenex.qbg.bossqbg.ni.bean.SubmitBrandResponse
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.dialog.EtBrandDialog
import cc.syrenex.qbg.bossqbg.ui.screen.views.MoreShangqingBeanItem
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.ac_setting_brand.*

class SettingBrandActivity:MActivity() {
    override val layoutResId=R.layout.ac_setting_brand
    // Chooses the confirm action: true runs submitBrand, false runs cancelBrand.
    internal var add=false
    // Set after any successful follow or unfollow and read in onBackPressed.
    var change=false

    override fun iniView() {

        iniSwipeRefreshLayout(findViewById(R.id.swf))

        rv.layoutManager=LinearLayoutManager(mActivity)

        adapter= ThisAdater(mList)
        rv.adapter=adapter

        // The intent must carry the "data" list, because it is filtered without a null check.
        val d=intent.getParcelableArrayListExtra<MoreShangqingBeanItem>("data")
        // The header goes into selfData, so it moves together with the followed rows whenever
        // selfData is re-inserted into mList.
        selfData.add(AdapterData(title = "已选品牌",hasFocus = true))
        val data=d.filter {
            // Drops any followed entry whose brandCode equals shop().
            return@filter it.brandCode!=shop()
        }
        data.forEach {
            selfData.add(AdapterData( moreShangqingBeanItem = it))
        }
        mList.addAll(selfData)
        adapter.notifyDataSetChanged()
    }

    override fun listener() {

        recommendBrand()

        swf.setOnRefreshListener {
            recommendBrand()
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val item=adapter.getItem(position) as AdapterData
            when(view.id){
                R.id.tvStatus ->{

                    when(adapter.getItemViewType(position)){
                        // Recommended row: type "1" submits by the brand's code and name.
                        // checkBrandId is left untouched because only cancelBrand reads it.
                        12 -> {
                            type="1"
                            checkBrandCode=item.brandSettingBrand!!.brandCode
                            checkBrandName=item.brandSettingBrand.brandName
                            add=true

                            dialog.setMessage("你确定要提交关注\"${item.brandSettingBrand.brandName}\"吗？")
                            dialog.show()
                        }
                        // Followed row: its id is what cancelBrand sends, and its code lets
                        // turnCheck clear the matching recommended row.
                        13 ->{
                            add=false
                            checkBrandId=item.moreShangqingBeanItem!!.id
                            checkBrandName=item.moreShangqingBeanItem.brandName
                            checkBrandCode=item.moreShangqingBeanItem.brandCode
                            dialog.setMessage("你确定要取消关注\"${item.moreShangqingBeanItem.brandName}\"吗？")
                            dialog.show()
                        }
                    }

                }
                R.id.tvRightSetting ->{
                    etDialog.show()
                }
            }
        }

    }

    private fun recommendBrand() {
        swf.post {swf.isRefreshing = true}
        request({
            apiService.RecommendBrand(BaseReq().init(it))},{
            // Rebuilds from selfData so that followed rows and their header stay on top and
            // recommendations are never duplicated across refreshes.
            mList.clear()
            mList.addAll(selfData)
            val list=it["data"].asJsonObject["list"]
            val d=gson.fromJson<ArrayList<BrandSettingBrand>>(list, object : TypeToken<java.util.ArrayList<BrandSettingBrand>>() {}.type)
            mList.add(AdapterData(null,"推荐品牌"))
            d.forEach {
                val ad= AdapterData(it)
                // Marks a recommendation as followed when a followed row has the same brandCode.
                // ad wraps the same object, so the flag shows up in convert.
                selfData.forEach { c ->
                    if (c.moreShangqingBeanItem!=null&&c.moreShangqingBeanItem.brandCode==it.brandCode){
                        it.check=true
                    }
                }
                mList.add(ad)
            }
           adapter.notifyDataSetChanged()
        })

    }
    // Row model for the single list. getItemType checks the fields in a fixed order, so a row with
    // brandSettingBrand set is treated as recommended whatever else it holds.
    class AdapterData(val brandSettingBrand: BrandSettingBrand?=null,var title:String=""
                      ,var hasFocus:Boolean=false,val moreShangqingBeanItem: MoreShangqingBeanItem?=null): MultiItemEntity {
        // 12: recommended brand, 13: followed brand, 14: title with setting button, 9: plain title
        override fun getItemType(): Int =
            if (brandSettingBrand != null) 12 else if (moreShangqingBeanItem != null) 13 else if(hasFocus) 14 else 9

    }

    // Passed to the adapter in iniView, so the list shows whatever this holds after a notify call.
    private val mList: MutableList<AdapterData> = ArrayList()
    val selfData=ArrayList<AdapterData>()
    lateinit var adapter:ThisAdater
    // Types 12 and 13 share one row layout, and 9 and 14 share the title layout. This is why
    // bindings also reset visibility and listeners on recycled views.
    class ThisAdater(d:List<AdapterData>):BaseMultiItemQuickAdapter<AdapterData,BaseViewHolder>(d){
        init {
            addItemType(9,R.layout.item_setting_brand_title)
            addItemType(12,R.layout.item_setting_brand)
            addItemType(13,R.layout.item_setting_brand)
            addItemType(14,R.layout.item_setting_brand_title)
        }

        override fun convert(helper: BaseViewHolder, item: AdapterData) {
            when(helper.itemViewType){
                12 -> {
                    helper.run {
                        val data=item.brandSettingBrand!!
                        GlideUtil.loadCircle(helper.itemView.context,data.logo,getView(R.id.ivPic))
                        helper.setText(R.id.tvName,data.brandName)

                        val tv=helper.getView<TextView>(R.id.tvStatus)
                        if (!data.check){
                            tv.isSelected=true
                            tv.text="关注"
                            helper.addOnClickListener(R.id.tvStatus)
                        }else{
                            // Replaces any click listener a recycled view kept from an earlier
                            // addOnClickListener, so tapping "已关注" does nothing.
                            tv.setOnClickListener {  }
                            tv.isSelected=false
                            tv.text="已关注"
                        }

                    }
                }
                13 -> {
                    helper.run {
                        val data=item.moreShangqingBeanItem!!
                        GlideUtil.loadCircle(helper.itemView.context,data.logo,getView(R.id.ivPic))
                        helper.setText(R.id.tvName,data.brandName)

                        // Unfollowing is allowed only when cancelDay is below 1. For example,
                        // cancelDay 3 shows "3天后可取消" and the button does nothing.
                        val ca=data.cancelDay<1
                        val tv=helper.getView<TextView>(R.id.tvStatus)
                        if (ca){
                            tv.isSelected=true
                            tv.text="取消关注"
                            helper.addOnClickListener(R.id.tvStatus)
                        }else{
                            tv.setOnClickListener {  }
                            tv.isSelected=false
                            tv.text="${data.cancelDay}天后可取消"
                        }

                    }
                }
                14 -> {
                    helper.setVisible(R.id.tvRightSetting, true)
                    helper.setText(R.id.title,item.title)
                    helper.addOnClickListener(R.id.tvRightSetting)
                }
                9 -> {
                    helper.setText(R.id.title,item.title)
                    helper.setText(R.id.tvRight,"(基于被关注量推荐)")
                    helper.setVisible(R.id.tvRightSetting, false)
                }
            }
        }

    }

    // Manual brand entry, shown from the header's setting button. The callback receives the text
    // the user typed.
    private val etDialog: EtBrandDialog by lazy {
        EtBrandDialog(mActivity){
            if (it.isEmpty()){
                Toast.makeText(this,"请输入品牌",Toast.LENGTH_SHORT).show()
            }else{
                // Counts only followed rows and skips the header, so selfData holding a header and
                // 3 brands gives 3, and the entry is refused.
                if (selfData.count { it.moreShangqingBeanItem != null }>=3){
                    Toast.makeText(this,"您已经设置3个关注品牌了",Toast.LENGTH_SHORT).show()
                }else{
                    // Type "2" marks a typed-in brand, which has no code.
                    type="2"
                    checkBrandCode=""
                    checkBrandName=it
                    submitBrand()
                }

            }

        }
    }
    internal var checkBrandCode=""
    internal var checkBrandName=""
    // One dialog serves both follow and unfollow. Its message is set just before each show, and
    // the positive button dispatches on add.
    val dialog: AlertDialog by lazy {
        AlertDialog.Builder(mActivity).setPositiveButton("确定") { dialog,_ ->
            dialog.dismiss()
            if (add) submitBrand() else cancelBrand()


        }.setNegativeButton("取消") { dialog, _ ->
            dialog.dismiss()
        }.create()
    }
    internal fun cancelBrand(){
        showLoad()
        // SingleId carries the followed row's id, which was set only in the type 13 click branch.
        request({ it ->
            val data=SingleId(checkBrandId)
            data.init(it)
            apiService.CancelBrand(data)},{
            change=true
            // Removes the first row with that id from both lists, so a later refresh does not
            // bring it back from selfData.
            val iterable=mList.iterator()
            while (iterable.hasNext()){
                val i=iterable.next()
                if (i.moreShangqingBeanItem!=null&&i.moreShangqingBeanItem.id==checkBrandId){
                    iterable.remove()
                    selfData.remove(i)
                    adapter.notifyDataSetChanged()
                    break
                }
            }
            turnCheck(false)
        })
    }
    // Sent in SubmitBrandReq: "1" for a recommended brand, "2" for one entered by hand.
    var type="1"
    internal  fun submitBrand(){
        showLoad()
        request({ it ->
            val data=SubmitBrandReq(checkBrandName,checkBrandCode,type)
            data.init(it)
            apiService.SubmitBrand(data)},{
            change=true
            val data=gson.fromJson<SubmitBrandResponse>(it["data"], object : TypeToken<SubmitBrandResponse>() { }.type)
            // The server reply supplies only logo and cancelDay. The name and code come from the
            // stored checkBrand fields.
            val brandItem=MoreShangqingBeanItem(logo = data.logo,cancelDay = data.cancelDay,brandName = checkBrandName,brandCode = checkBrandCode)

            // Moves the followed block to the top. For example, [header, A, B, title, r1] becomes
            // [title, r1], selfData gains C, and the result is [header, A, B, C, title, r1].
            mList.removeAll(selfData)
            selfData.add(AdapterData(moreShangqingBeanItem =brandItem ))
            mList.addAll(0,selfData)
            adapter.notifyDataSetChanged()
            // Turns the matching recommendation's "关注" into "已关注". cancelBrand passes false to
            // reverse this.
            turnCheck(true)
            etDialog.dismiss()
        })
    }

    private var checkBrandId=""

    // Refreshes each recommended row whose code equals checkBrandCode by its index, leaving other
    // rows alone.
    private fun turnCheck(check:Boolean){
        for (i in 0 until mList.size){
            val data=mList[i]
            if (data.brandSettingBrand!=null&&data.brandSettingBrand.brandCode==checkBrandCode){
                data.brandSettingBrand.check=check
                adapter.notifyItemChanged(i)
            }

        }
    }
    override fun onBackPressed() {
        // The result is set only when something changed, so the caller knows whether to reload.
        if (change) setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }
}
