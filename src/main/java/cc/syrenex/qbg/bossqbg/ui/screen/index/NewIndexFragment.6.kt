package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.os.Bundle
import android.view.View
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.ui.screen.activity.TongjiProblemActivity
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.DayReq2
import cc.syrenex.qbg.bossqbg.ui.view.YuqingView
import cc.syrenex.qbg.bossqbg.util.formartThree
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.joda.time.DateTime

class NewIndexFragment : MFragment() {

    companion object {
        fun newInstance(): NewIndexFragment {
            val fr = NewIndexFragment()
            // An empty Bundle is attached so arguments is never null for this fragment.
            val args1 = Bundle()
            fr.arguments = args1
            return fr
        }
    }

    private lateinit var yuqingView1: YuqingView
    private lateinit var yuqingView2: YuqingView

    private var otoDay = "0"
    private var waimaiDay = "0"
    private var problemDay = "0"
    private var starType = "0"

    /**
     * 按所选时间段打开问题统计页
     */
    fun intoQuest(t : Int) {

        val sDate: String
        val eDate: String

        // Each branch sets sDate to the later day and eDate to the earlier one; the start call
        // below passes eDate first, so the page gets the range in ascending order.
        val now = DateTime.now()
        when (problemDay) {
            "0" -> {
                // "0" is a single-day range: start and end are both yesterday.
                sDate = toParamsFormart(now.minusDays(1))
                val date1 = now.minusDays(1)
                eDate = toParamsFormart(date1)
            }
            "1" -> {
                sDate = toParamsFormart(now)
                val date0 = now.minusDays(6)
                // "1" covers seven calendar days counting today: sDate is today and eDate is six
                // days back.
                eDate = toParamsFormart(date0)
            }
            "7" -> {
                // Joda's ISO week runs Monday to Sunday, so the maximum day-of-week is last week's
                // Sunday and the minimum below is last week's Monday.
                sDate = toParamsFormart(DateTime.now().minusWeeks(1).dayOfWeek().withMaximumValue())
                eDate = toParamsFormart(DateTime.now().minusWeeks(1).dayOfWeek().withMinimumValue())
            }
            else -> {
                //月份表示
                val lastMonth = DateTime.now().minusMonths(1)   //上一个月
                //获取该月的实际天数
                val lastDay = lastMonth.toString("yyyy-MM") + "-" + lastMonth.dayOfMonth().maximumValue
                sDate = toParamsFormart(formartThree(lastDay))
                val firstDay = DateTime.now().minusMonths(1).toString("yyyy-MM")+"-01"
                eDate = toParamsFormart(formartThree(firstDay))
            }
        }

        TongjiProblemActivity.start(mActivity,0,eDate,sDate,true)
    }

    /**
     * 刷新
     */
    fun refresh() {
        // Each loader reuses the last stored selection, so a refresh keeps the periods the user
        // picked.
        getOtoData(otoDay)
        getWaimaiData(waimaiDay)
        getStarData(starType)
        getSmsMediaData()
        getOpinionTrendData()
        getProblemData(problemDay)
        Item()
        getQuestionTrendData()
        getkmCompareData()
        OftenGo()
        BackLoss()
    }

    //平台舆情
    fun getOtoData(day: String) {
        // The selection is stored before the request starts, so refresh() and the result callbacks
        // use the new value.
        otoDay = day
        OpinionTagCloud()
        // Both views get every event in the same order. yuqingView1 and yuqingView2 are lateinit,
        // so they must be assigned before any loader or refresh() runs.
        yuqingView1.beforeGetOto(otoDay)
        yuqingView2.beforeGetOto(otoDay)
        dis.add(
                token.subscribeOn(Schedulers.io())
                        .flatMap {
                            // The chain runs on the io scheduler, so the request is built off the
                            // main thread. Only the results are observed on the main thread.
                            val req = DayReq2(day).apply {
                                // The device id is read from preferences for each request and is
                                // "" if it was never stored.
                                val deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                                // With no user info, shop and uid stay null and the request is
                                // still sent.
                                this.shop = App.app.getUserInfo()?.shopNameEn
                                this.uid = App.app.getUserInfo()?.uid
                                this.idfv = deviceId
                                this.token = it
                            }
                            apiService.plateOpinion(req)
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    yuqingView1.getOtoSuccess(otoDay, it)
                                    yuqingView2.getOtoSuccess(otoDay, it)
                                }, {
                            yuqingView1.getOtoError()
                            yuqingView2.getOtoError()
                        }, {
                            yuqingView1.getOtoEnd()
                            yuqingView2.getOtoEnd()
                        }
                        ))
    }

    /**
     * Passing 1 shows the view with empty text, 2 shows the load-error message, and any other
     * value hides it.
     */
    fun showWhite(tv : TextView, b: Int) {
        when(b) {
            1->{
                tv.text = ""
                tv.visibility = View.VISIBLE
            }
            2-> {
                tv.text = resources.getString(R.string.load_error)
                tv.visibility = View.VISIBLE
            }
            else->{
                tv.visibility = View.GONE
            }
        }
    }

    //平台外卖数据
    fun getWaimaiData(day: String) {
        waimaiDay = day
        WaimaiTagCloud()
        yuqingView1.beforeGetWaimai(waimaiDay)
        yuqingView2.beforeGetWaimai(waimaiDay)
        dis.add(
                token.subscribeOn(Schedulers.io())
                        .flatMap {
                            val req = DayReq2(day).apply {
                                val deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                                this.shop = App.app.getUserInfo()?.shopNameEn
                                this.uid = App.app.getUserInfo()?.uid
                                this.idfv = deviceId
                                this.token = it
                            }
                            apiService.plateWaimai(req)
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    yuqingView1.getWaimaiSuccess(waimaiDay, it)
                                    yuqingView2.getWaimaiSuccess(waimaiDay, it)
                                }, {
                            yuqingView1.getWaimaiError()
                            yuqingView2.getWaimaiError()
                        }, {
                            yuqingView1.getWaimaiEnd()
                            yuqingView2.getWaimaiEnd()
                        }
                        ))
    }

    //平台星级
    fun getStarData(type: String) {
        starType = type
        yuqingView1.beforeGetStar(type)
        yuqingView2.beforeGetStar(type)
        dis.add(
          token.subscribeOn(Schedulers.io())
                            .flatMap {
                                // StarReq carries the star type, while the other requests use a
                                // day code or no period at all.
                                val req = StarReq(type).apply {
                                    val deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                                    this.shop = App.app.getUserInfo()?.shopNameEn
                                    this.uid = App.app.getUserInfo()?.uid
                                    this.idfv = deviceId
                                    this.token = it
                                }
                                apiService.plateStar(req)
                            }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    {
                                        // Unlike the other loaders, this passes the captured
                                        // parameter, not the field, along with the result.
                                        yuqingView1.getStartSuccess(type,it)
                                        yuqingView2.getStartSuccess(type,it)
                                    }, {
                                yuqingView1.getStartError()
                                yuqingView2.getStartError()
                            }, {
                                yuqingView1.getStartEnd()
                                yuqingView2.getStartEnd()
                            }
                            ))
    }

    //社交媒体
    fun getSmsMediaData() {
        yuqingView1.beforeSms()
        yuqingView2.beforeSms()
        dis.add(
                token.subscribeOn(Schedulers.io())
                        .flatMap {
                            val req = BaseReq().apply {
                                val deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                                this.shop = App.app.getUserInfo()?.shopNameEn
                                this.uid = App.app.getUserInfo()?.uid
                                this.idfv = deviceId
                                this.token = it
                            }
                            apiService.plateSnsMedia(req)
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    yuqingView1.smsSuccess(it)
                                    yuqingView2.smsSuccess(it)
                                }, {
                            yuqingView1.smsError()
                            yuqingView2.smsError()
                        }, {
                            yuqingView1.smsEnd()
                            yuqingView2.smsEnd()
                        }
                        ))
    }

    //各渠道舆情趋势
    fun getOpinionTrendData() {
        dis.add(
                token.subscribeOn(Schedulers.io())
                        .flatMap {
                            val req = BaseReq().apply {
                                val deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                                this.shop = App.app.getUserInfo()?.shopNameEn
                                this.uid = App.app.getUserInfo()?.uid
                                this.idfv = deviceId
                                this.token = it
                            }
                            apiService.plateOpinionTrend(req)
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    yuqingView1.opinionTrendDataSuccess(it)
                                    yuqingView2.opinionTrendDataSuccess(it)
                                }, { err ->

                        },{

                        }
                        ))
    }


}
