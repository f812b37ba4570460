package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.ui.screen.views.DayReq
import cc.syrenex.qbg.bossqbg.ui.view.KanBanLoadingView
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.init
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NewIndexFragment : MFragment(){

    /**
     * getMsgData and getProblemData need this set first, or lateinit access throws.
     */
    private lateinit var questionView: View
    private lateinit var problemDay: String
    companion object {
        fun newInstance(): NewIndexFragment {
            val fr = NewIndexFragment()
            val args1 = Bundle()
            fr.arguments = args1
            return fr
        }
    }
    fun getMsgData(){
        // The request is built on the io scheduler and handled on the main thread because the
        // handlers touch views. It is kept in dis so it can be disposed with the fragment.
        dis.add(token.subscribeOn(Schedulers.io()).flatMap { token->
            val o = BaseReq()
            // When no device id is stored, the preference yields "".
            val deviceId by DelegatesExt.preference(Constant.DEVICE_ID,"")
            o.shop = App.app.userInfo?.shopNameEn
            o.uid = App.app.userInfo?.uid
            o.idfv = deviceId
            o.token =token
            apiService.YesterdayFu(o)
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
            if(isSuccess(it)){
                val json= it.asJsonObject.get("data")
                val o2oBean =gson.fromJson<YesterdayFuData>(json, object : TypeToken<YesterdayFuData>() {}.type)
                val a = o2oBean.desc
                // An empty desc leaves every banner unchanged, and the problem and jingtai banners
                // stay hidden.
                if(a.length>0){
                    val span1 = SpannableString(a)
                    if(o2oBean.keyword.num.length>0){
                        // indexOf returns -1 when the keyword is absent from desc, and the
                        // highlight is then skipped.
                        val p1 =a.indexOf(o2oBean.keyword.num)
                        if(p1>-1){
                            // The span end is exclusive, so p1 plus the keyword length covers
                            // exactly the keyword. Only its first occurrence in desc is coloured.
                            span1.setSpan( ForegroundColorSpan(mActivity.color(R.color.noHuifu)),p1,p1+o2oBean.keyword.num.length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                    }
                    if(o2oBean.keyword.tag.length>0){
                        val p1 =a.indexOf(o2oBean.keyword.tag)
                        if(p1>-1){
                            span1.setSpan( ForegroundColorSpan(mActivity.color(R.color.noHuifu)),p1,p1+o2oBean.keyword.tag.length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                    }
                    // The same SpannableString is passed to all six banners.
                    yuqingView1.topMsgSuccess(span1)
                    yuqingView2.topMsgSuccess(span1)
                    questionView.findViewById<View>(R.id.topMsgProblem).visibility =View.VISIBLE
                    questionView.findViewById<View>(R.id.topMsgProblem).findViewById<TextView>(R.id.tvMsgtext).text = span1
                    jingtaiView.findViewById<View>(R.id.topMsgjingtai).visibility =View.VISIBLE
                    jingtaiView.findViewById<View>(R.id.topMsgjingtai).findViewById<TextView>(R.id.tvMsgtext).text = span1
                    kequnView1.topMsgSuccess(span1)
                    kequnView2.topMsgSuccess(span1)
                }
            }

        },{ it.printStackTrace() }))
    }
    private fun initCommentLineData(c:ArrayList<Float>): LineData {
        // The x value is the list position, so [3f, 5f] becomes points (0, 3) and (1, 5).
        var i = 0
        val yValues = ArrayList<Entry>()
        c.forEach {
            yValues.add(Entry(i.toFloat(), it))
            i++
        }
        val set1 = LineDataSet(yValues, "")
        set1.init()
        set1.setCircleColors (this.resources.getColor(R.color.mainGreen))
        set1.setColors (this.resources.getColor(R.color.mainGreen))
        set1.setDrawCircles (true)
        set1.setCircleColorHole(R.color.mainGreen)
        set1.setDrawCircleHole(true)
        set1.setCircleHoleRadius(30f)
        set1.setDrawFilled(false)
        val dataSets = ArrayList<ILineDataSet>()
        dataSets.add(set1)
        return LineData(dataSets)
    }

    fun getProblemData(day:String){
        // Saved in the field, which the success handler reads, so a result is paired with the day
        // of the latest call, not necessarily this request's day.
        problemDay =day
        ProblemTagCloud()
        // Only "0", "1", "7" and "30" select a tab. Any other day leaves all four unselected.
        questionView.findViewById<TextView>(R.id.tvZUotianQuest).isSelected ="0"==day
        questionView.findViewById<TextView>(R.id.tvJinqitianQuest).isSelected = "1"==day
        questionView.findViewById<TextView>(R.id.tvShangZhouQuest).isSelected = "7"==day
        questionView.findViewById<TextView>(R.id.tvShangyueQuest).isSelected = "30"==day
        // showWhite gets state 1 before loading, 3 on success, and 2 on a failed response or a
        // stream error.
        showWhite(questionView.findViewById(R.id.tvErrorTop44), 1)
        questionView.findViewById<KanBanLoadingView>(R.id.loading44).showLoading()
        dis.add(token.subscribeOn(Schedulers.io()).flatMap { token->
            val o = DayReq(day)
            val deviceId by DelegatesExt.preference(Constant.DEVICE_ID,"")
            o.shop = App.app.userInfo?.shopNameEn
            o.uid = App.app.userInfo?.uid
            o.idfv = deviceId
            o.token =token
            apiService.ProblemAn(o)
        }
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    if(isSuccess(it)){
                    showWhite(questionView.findViewById(R.id.tvErrorTop44), 3)
                    val json= it.asJsonObject.get("data")
                    val a =gson.fromJson<ProducrProblemData>(json, object : TypeToken<ProducrProblemData>() {}.type)

                    loadChupinSuccess(a,problemDay)
                    }else{
                        showWhite(questionView.findViewById(R.id.tvErrorTop44), 2)
                    }
                },{
                    showWhite(questionView.findViewById(R.id.tvErrorTop44), 2)
                },{
                    // RxJava runs this only on completion, not after onError.
                    questionView.findViewById<KanBanLoadingView>(R.id.loading44).hideLoading()
                }))
    }

}
