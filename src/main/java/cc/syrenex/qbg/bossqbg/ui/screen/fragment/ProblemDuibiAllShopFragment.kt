/*
 * Fetches per-shop comparison figures in three categories (cp, fw, hj) for a date range and an
 * optional branch list, then draws one row per shop with three horizontal bars scaled against the
 * largest total. listener() starts shopCompare(), which gets a token, builds the request and
 * parses the reply into items sorted by total in descending order. success() inflates the rows and
 * keeps each full bar width in that bar view's tag and the item in the row's tag. select() reads
 * those tags back when a category toggle changes, so it depends on success() having run first.
 * Both refresh overloads change the range or the branches and reload.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.fragment

import android.os.Bundle
import android.text.TextPaint
import android.view.View
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.formartThree
import cc.syrenex.qbg.bossqbg.util.initColor
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fr_duibi_shop.*
import kotlinx.android.synthetic.main.item_duibi_shop.view.*
import org.jetbrains.anko.textColor
import org.joda.time.DateTime
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator

class ProblemDuibiAllShopFragment :MFragment(){

    companion object{
        /**
         * Both arguments default to empty, and iniViews only replaces the default range when both
         * are non-empty.
         */
        fun instance(day:String="",endDay:String="")=ProblemDuibiAllShopFragment().apply {
            this.arguments = Bundle().apply {
                putString("day",day)
                putString("endDay",endDay)
            }
        }
    }
    override val layoutResId = R.layout.fr_duibi_shop
    /**
     * The default range runs from six days ago to now, a seven-day window.
     */
    private var mDay = DateTime.now().minusDays(6)
    private var mEndDay = DateTime.now()
    /**
     * This paint is used only to measure shop names, and the result goes through dp() before it is
     * compared with bar widths.
     */
    val tp=TextPaint().apply {
        this.textSize=11f
    }
    override fun iniViews() {
        swf.initColor()
        // The forced unwrap throws if the fragment was created without an arguments bundle, as
        // instance() always supplies.
        val day=arguments!!.getString("day")?:""
        val endDay=arguments!!.getString("endDay")?:""
        if(day.isNotEmpty()&&endDay.isNotEmpty()) {
            mDay=formartThree(day)
            mEndDay=formartThree(endDay)
        }
        // All three categories start selected, which matches the full widths that success() lays
        // out.
        tv_Good1.isSelected=true
        fuwu1.isSelected=true
        tvHuanjin.isSelected=true
    }

    override fun listener() {

        // Loads once when the listeners are attached, then again on each pull-to-refresh.
        shopCompare()
        swf.setOnRefreshListener {
           shopCompare()
        }
        tv_Good1.setOnClickListener {
            tv_Good1.isSelected=!tv_Good1.isSelected
            select()
        }
        fuwu1.setOnClickListener {
            fuwu1.isSelected=!fuwu1.isSelected
            select()
        }
        tvHuanjin.setOnClickListener {
            tvHuanjin.isSelected=!tvHuanjin.isSelected
            select()
        }
    }

    /**
     * Rows without an item tag are skipped. Each bar is set to its stored full width when its
     * toggle is on, otherwise to 0; with bars of 120, 60 and 20 and fuwu1 off, the visible length
     * is 140.
     */
    private fun select(){
        llContent.apply {
            for(j in 0 until this.childCount){
               val chil = llContent.getChildAt(j)
               val cp = chil.tag
                if(cp!=null) {
                    val cpW :Int
                    val cpV = chil.view
                    // A bar with no stored width counts as zero and keeps its current layout
                    // width.
                    if(cpV.tag!=null){
                         cpW = if (tv_Good1.isSelected) cpV.tag as Int else 0
                        cpV.layoutParams.apply {
                            this.width=cpW
                            cpV.layoutParams = this
                        }
                    }else{
                        cpW=0
                    }

                    val fwW :Int
                    val fwV = chil.view2
                    if(fwV.tag!=null){
                        fwW=if (fuwu1.isSelected) fwV.tag as Int else 0
                        fwV.layoutParams.apply {
                            this.width=fwW
                            fwV.layoutParams = this
                        }
                    }else{
                        fwW=0
                    }

                    val hjW :Int
                    val hjV = chil.view3
                    if(hjV.tag!=null) {
                        hjW = if (tvHuanjin.isSelected) hjV.tag as Int else 0
                        hjV.layoutParams.apply {
                            this.width=hjW
                            hjV.layoutParams = this
                        }
                    }else{
                        hjW=0
                    }
                    // The visible bar length decides whether the name fits inside the bars and can
                    // be drawn in white.
                    var bl= cpW + fwW + hjW
                   val sp = cp as ShopCompareItem
                    val textW = tp.measureText(sp.shopName)
                    // shop name drawn inside the bars when they are wide enough
                    if(dp(textW.toInt()+10) < bl){
                        chil.tvShop.textColor=color(R.color.white)
                    }else{
                        chil.tvShop.textColor=color( R.color.black3)
                    }

                   // Each selected category is truncated to Int before summing, so with cp 1.5 and
                   // fw 1.5 this shows 2, while success() truncates the sum and shows 3.
                   var num =0
                    if(tv_Good1.isSelected){
                        num += sp.cp.toInt()
                    }
                    if(fuwu1.isSelected){
                        num += sp.fw.toInt()
                    }
                    if(tvHuanjin.isSelected){
                        num += sp.hj.toInt()
                    }

                    chil.tvNum.text = num.toString()
                }
            }
        }

    }

    /**
     * Sent with every request; it starts as an empty list.
     */
    private var branchs=ArrayList<String>()

    /**
     * Replaces both range ends and reloads at once.
     */
    fun refresh(start: DateTime,end:DateTime){
        mDay=start
        mEndDay=end
        shopCompare()
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it reach the next
     * request.
     */
    fun refresh(brand:ArrayList<String>){
        branchs=brand
        shopCompare()

    }

    private fun shopCompare(){

        val day =mDay.toParamsFormart()
        val endDay =mEndDay.toParamsFormart()
        // Code 1 shows the status view with empty text while loading.
        showWhite(tvError1,1)
        loading1.showLoading()
        // The token is fetched on the io scheduler, and the request is then built from the range,
        // the branches, the stored user fields and the device id read from preferences.
        dis.add(getToken().subscribeOn(Schedulers.io()).flatMap {
            val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
            var d = QuestionTrendNotypeReq(day,endDay,branchs)
            d.uid = App.app.userInfo?.uid?:""
            d.shop = App.app.userInfo?.shopNameEn?:""
            d.token=it
            d.idfv=deviceId
            apiService.ShopCompare(d)
        }.doOnSubscribe { }
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if(isSuccess(it)){
                        showWhite(tvError1,3)
                        val data = it["data"].asJsonObject
                        val u = gson.fromJson<ShopCompareRespon>(data, object : TypeToken<ShopCompareRespon>() {}.type)
                        llContent.removeAllViews()
                        val d = ArrayList<ShopCompareItem>()
                        // shopNameArr drives the loop, so cpArr, fwArr and hjArr must be at least
                        // as long or indexing throws.
                        for (it in 0 until u.shopNameArr.size){
                            val s = u.shopNameArr[it]
                            val cp = u.cpArr[it].toFloat()
                            val fw = u.fwArr[it].toFloat()
                            val hj = u.hjArr[it].toFloat()
                            val item = ShopCompareItem(s,cp,fw,hj)
                            d.add(item)
                        }
                        //排序
                        Collections.sort(d,Comparator<ShopCompareItem> { o1, o2 ->
                            val a1=o1.cp + o1.fw + o1.hj
                            val a2=o2.cp + o2.fw + o2.hj
                         -(a1.toInt()-a2.toInt())
                        })
                        // The success branch leaves the spinner and the refresh state to the
                        // completion callback.
                        success(d)
                    }else{
                        showWhite(tvError1,2)
                    }
                }, {
                    // On error, the refresh indicator is stopped on the view's queue, and the
                    // error text and spinner are updated.
                    swf.post {
                        swf.isRefreshing=false
                    }
                    showWhite(tvError1,2)
                    loading1.dissMissLoading()
                },{
                    swf.post {
                        swf.isRefreshing=false
                    }
                    loading1.dissMissLoading()
                }
                )
        )
    }

    /**
     * max is the first item's total truncated to Int, which the sort makes the largest, and each
     * bar width is value / max * maxw; with maxw 900, max 45 and cp 20, the width is 400.
     */
    private fun success(d: ArrayList<ShopCompareItem>) {
        var max =  0
        if( d.size>0) {
            val s = d[0]
            max = (s.cp + s.hj + s.fw).toInt()
        }
        // The available bar length is WPX less 80dp.
        val maxw=WPX - dp(80)

       for (item in d){
           val view = View.inflate(mActivity,R.layout.item_duibi_shop,null)
           val w= item.cp / max * maxw
           // select() reads these tags: the row holds the item, and each bar holds its full pixel
           // width.
           view.tag = item
           view.view.layoutParams.width = w.toInt()
           view.view.tag=w.toInt()

           val w2= item.fw / max * maxw
           view.view2.layoutParams.width = w2.toInt()
           view.view2.tag=w2.toInt()

           val w3= item.hj / max * maxw
           view.view3.layoutParams.width = w3.toInt()
           view.view3.tag=w3.toInt()
           val bl = w + w2 +w3
           val textW = tp.measureText(item.shopName)
           if(dp(textW.toInt()+10) < bl){
               view.tvShop.textColor=color( R.color.white)
           }else{
               view.tvShop.textColor=color( R.color.black3)
           }
           view.tvShop.text=item.shopName
           // Here the float total is truncated once, after summing.
           view.tvNum.text=(item.cp + item.fw + item.hj).toInt().toString()
           llContent.addView(view)
       }

    }

    /**
     * Code 1 shows empty text, code 2 shows the load error string, and any other code hides the
     * view.
     */
    internal fun showWhite(tv: TextView, b: Int) {
        when (b) {
            1 -> {
                tv.text = ""
                tv.visibility = View.VISIBLE
            }
            2 -> {
                tv.text = resources.getString(R.string.load_error)
                tv.visibility = View.VISIBLE
            }
            else -> tv.visibility = View.GONE
        }
    }
}
