/*
 * Builds a screen with two sections, a news list and a brand business panel, each filled from its
 * own network call. Every call first fetches a token on the io scheduler, then sends the user id,
 * the stored device id and the token, and renders on the main thread; each subscription is added
 * to dis. ref starts the news call and the permission call together, once when listeners are
 * attached and again on each pull to refresh. The permission reply decides whether the brand panel
 * shows a placeholder image or calls BrandBusiness, which refills shops. The two click handlers
 * that open BrandDetailActivity read shops and do nothing while it is empty.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReqNoShop
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.ui.screen.brand.BrandDetailActivity
import cc.syrenex.qbg.bossqbg.ui.screen.html.H5Activity
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ArticleListActivity
import cc.syrenex.qbg.bossqbg.ui.screen.yuqing.Wenzhang
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.initColor

import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fr_more_qingbao.*

import org.jetbrains.anko.support.v4.startActivity

class MoreQingbaoFragment : MFragment() {

    override val layoutResId = R.layout.fr_more_qingbao

    override fun iniViews() {
        swf.initColor()
        //还未设置关注品牌，现在设置
        val str  = "还未设置关注品牌，现在设置"
        val spannableStr = SpannableString(str)
        spannableStr.setSpan(UnderlineSpan(),0,str.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        tvNot.text = spannableStr
        // Opens BrandDetailActivity with isTwo set only after BrandBusiness has filled shops;
        // before that, the tap does nothing.
        tvNot.setOnClickListener {
            if(shops.isNotEmpty()){
                startActivity<BrandDetailActivity>("isTwo" to true,"shops" to shops)
            }
        }
    }

    /**
     * Starts two independent requests that are not chained, so their replies can arrive in either
     * order, and the first one to finish stops the refresh spinner.
     */
    fun ref(){
        //拉取咨询
        jianbaoList()
        BusinessPermissions()
    }

    /**
     * Loads once here, then again on every pull to refresh.
     */
    override fun listener() {
         ref()
        swf.setOnRefreshListener {
            ref()
        }
        tvSeeAll.setOnClickListener {
            if(shops.isNotEmpty()){
                startActivity<BrandDetailActivity>("shops" to shops)
            }
        }
        tvSeeMoreZixun.setOnClickListener {
            startActivity<ArticleListActivity>(
                    "title" to "零售及餐饮资讯",
                    "isNews" to true
            )
        }
    }

    /**
     * Brands from the latest successful BrandBusiness reply. The list is cleared and refilled on
     * each reply, and both click handlers pass it to BrandDetailActivity.
     */
    private val shops = arrayListOf<MoreShangqingBeanItem>()



    /**
     * Created on first use from mActivity and reused for every news row.
     */
    val inf by lazy {
        LayoutInflater.from(mActivity)
    }

    /**
     * 咨询列表
     */
    fun jianbaoList(){
        loadingView.showLoading()
       dis.add( getToken().subscribeOn(Schedulers.io()).flatMap {
            // Read inside flatMap, so each request uses the device id stored at the time it runs.
            val deviceId by DelegatesExt.preference(Constant.DEVICE_ID,"")
           apiService.jianbaoList(BaseReqNoShop(
                   App.app.getUserInfo()?.uid,
                   deviceId,
                   it
           ))
       }.observeOn(AndroidSchedulers.mainThread()).subscribe({
           // When isSuccess fails, nothing is redrawn and the previous rows stay on screen.
           if(isSuccess(it)){
               var wenzhangs:ArrayList<Wenzhang> = gson.fromJson(it.get("data"), object : TypeToken<ArrayList<Wenzhang>>() {}.type)
              // Cleared before adding, so a refresh replaces the rows instead of appending
              // duplicates.
              llZixun.removeAllViews()
               for(wen_item in wenzhangs){
                   val v = inf.inflate(R.layout.item_zixun, null)
                   v.findViewById<TextView>(R.id.tvMyTitleDesc).text = wen_item.title
                   v.findViewById<TextView>(R.id.tvTimeZixuan).setText(wen_item.date)
                   val pic = wen_item.pic
                   GlideUtil.load(mActivity,pic,v.findViewById<ImageView>(R.id.ivImageZixuan));
                   val id = wen_item.id
                   // id is captured per row, so each row opens H5Activity for its own article.
                   v.setOnClickListener {
                       startActivity<H5Activity>("jinabo" to true,"mId" to id)
                   }
                   llZixun.addView(v)
               }

           }
       },{
           // On error, both the spinner and the loading view are dismissed. The completion handler
           // below does the same, and that is how a successful load hides them.
           swf.post {  swf.isRefreshing = false }
           loadingView.dissMissLoading()
       }) {
           loadingView.dissMissLoading()
           swf?.post { swf?.isRefreshing = false }
       })
    }

    /**
     * Runs only from BusinessPermissions when the BrandBusiness permission is nonzero. It fills
     * llContent with one row per brand, replaces shops, and builds a notice naming the brands
     * whose tag is not "1".
     */
    private fun BrandBusiness(){
       dis.add( getToken().subscribeOn(Schedulers.io()).flatMap {
           val deviceId by DelegatesExt.preference(Constant.DEVICE_ID,"")

           apiService.BrandBusiness(BaseReq(
                   App.app.getUserInfo()?.uid,
                   App.app.getUserInfo()?.shopNameEn,
                   deviceId,it))
       }.observeOn(AndroidSchedulers.mainThread()).subscribe({
           if(isSuccess(it)){
               tvNot.visibility = View.GONE
               llContent.visibility = View.VISIBLE
               llContent.removeAllViews()
               val stringBuilder = StringBuilder()
               val moreShangqingBean : MoreShangqingBean = gson.fromJson(it.get("data"), object : TypeToken<MoreShangqingBean>() {}.type)

               shops.clear()
               shops.addAll(moreShangqingBean.listData)
               if(moreShangqingBean.listData.isNotEmpty()){
                   for(item in moreShangqingBean.listData){
                       // Example: brands A (tag "0"), B (tag "1") and C (tag "2") give "*A、C、".
                       // The "*" is added only once, before the first such name, and B is left out
                       // of the notice but still gets a row.
                       if(item.tag != "1"){
                           if(!stringBuilder.contains("*")){
                               stringBuilder.append("*")
                           }
                           stringBuilder.append(item.brandName).append("、")
                       }
                       val view = View.inflate(mActivity, R.layout.yuqing_top_item, null)
                       val s = item.logo
                       GlideUtil.loadCircle(mActivity,s,view.findViewById<ImageView>(R.id.ivHeader))
                       view.findViewById<TextView>(R.id.tvShopName).text = item.brandName
                       view.findViewById<TextView>(R.id.tvTag).text =  item.calssName
                       view.findViewById<TextView>(R.id.tvMoney).text = item.per
                       llContent.addView(view)
                   }
               }


               //客户没有关注品牌
               //客户已经关注了品牌，但是没有经营过
               //客户已经关注了品牌，而且经营过
               if(moreShangqingBean.foucs == 0){
                   // A foucs of 0 shows the prompt again, although it was hidden above, together
                   // with fixed sample text.
                   tvNot.visibility = View.VISIBLE
                   tvYangli.visibility = View.VISIBLE
                   yangliMore.visibility = View.VISIBLE
                   tvYangli.text = "全聚德为"
                   yangliMore.text = "样例品牌"
               }else{
                   tvNot.visibility = View.GONE
                   if(stringBuilder.isNotEmpty()){
                       // Drops the trailing separator, so "*A、C、" becomes "*A、C的数据". When no brand
                       // qualified, both labels are hidden instead.
                       stringBuilder.deleteCharAt(stringBuilder.lastIndex)
                       stringBuilder.append("的数据")
                       yangliMore.text = "正在准备中"
                       tvYangli.text = stringBuilder.toString()
                       tvYangli.visibility = View.VISIBLE
                       yangliMore.visibility = View.VISIBLE
                   }else{
                       tvYangli.visibility = View.GONE
                       yangliMore.visibility = View.GONE
                   }
               }

           }
       },{
           // Both the error and completion handlers only stop the spinner; the rows already on
           // screen are left as they were.
           swf.post {  swf.isRefreshing = false }
        }, {
           swf.post {  swf.isRefreshing = false }
       }))
    }


    /**
     * Looks for the first permission entry named BrandBusiness and switches the brand section
     * between a placeholder picture and live data.
     */
    fun BusinessPermissions(){
       dis.add( getToken().subscribeOn(Schedulers.io()).flatMap {
           val deviceId by DelegatesExt.preference(Constant.DEVICE_ID,"")
           apiService.BusinessPermissions(BaseReq(
                   App.app.getUserInfo()?.uid,
                   App.app.getUserInfo()?.shopNameEn,
                   deviceId,it))
       }.observeOn(AndroidSchedulers.mainThread()).subscribe({
           if(isSuccess(it)){
               val permissionList : ArrayList<BusinessPermissions> = gson.fromJson(it.get("data"), object : TypeToken<ArrayList<BusinessPermissions>>() {}.type)
               for(item in permissionList){
                   if(item.iNameEn == "BrandBusiness"){
                       // A value of 0 hides the top area, the list frame and tvSeeAll and shows
                       // the entry's pic instead. BrandBusiness is not called in this case, so
                       // shops keeps its previous contents.
                       if(item.permissions == 0){//表示用图片占位
                           rlTop.visibility = View.GONE
                           rlsahsgdasjk.visibility = View.GONE
                           viewlasdn.visibility = View.GONE
                           tvSeeAll.visibility = View.GONE

                           ivPPPic.visibility = View.VISIBLE
                           val pic = item.pic
                           GlideUtil.load(mActivity,pic,ivPPPic, 4);
                       }else{//表示用数据库的
                           rlTop.visibility = View.VISIBLE
                           rlsahsgdasjk.visibility = View.VISIBLE
                           viewlasdn.visibility = View.VISIBLE
                           tvSeeAll.visibility = View.VISIBLE
                           ivPPPic.visibility = View.GONE

                           // A nonzero value restores those views and loads the brand data in a
                           // third request, which starts only after this reply arrives.
                           BrandBusiness()
                       }
                       // Stops at the first matching entry. If no entry matches, the section keeps
                       // its current state.
                       return@subscribe
                   }

               }
           }
       },{
           swf.post {  swf.isRefreshing = false }
       }, {
           swf.post {  swf.isRefreshing = false}
       }))
    }




    companion object {

        /**
         * Attaches an empty argument Bundle; nothing in this class reads it.
         */
        fun newInstance(): MoreQingbaoFragment {
            val fr = MoreQingbaoFragment()
            val args = Bundle()
            fr.arguments = args
            return fr
        }
    }
}
