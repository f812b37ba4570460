package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import cc.syrenex.qbg.bossqbg.ni.bean.IndexOffenGo
import cc.syrenex.qbg.bossqbg.ni.bean.OTwoOReqBean
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.ui.screen.danpintiji.OtoCommentTijiDetailActivity
import cc.syrenex.qbg.bossqbg.ui.screen.views.ItemItemResponBean
import cc.syrenex.qbg.bossqbg.ui.screen.views.QuestionTrendRespon
import cc.syrenex.qbg.bossqbg.ui.view.KanBanLoadingView
import cc.syrenex.qbg.bossqbg.ui.view.KequnView
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.formartThree
import cc.syrenex.qbg.bossqbg.util.initWithNoLine
import cc.syrenex.qbg.bossqbg.util.toLangShowFormart
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.github.mikephil.charting.charts.LineChart
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.textColor
import org.joda.time.DateTime

class NewIndexFragment : MFragment() {

    private var danpinType: String? = null
    lateinit var jingtaiView: View
    private lateinit var kequnView1: KequnView
    private lateinit var kequnView2: KequnView


    companion object {
        fun newInstance(): NewIndexFragment {
            val fr = NewIndexFragment()
            val args1 = Bundle()
            fr.arguments = args1
            return fr
        }
    }

    /**
     * Rebuilds the row list under parent, keeping child 0 and replacing every later child with at
     * most five rows from ddd. An empty ddd leaves parent exactly as it was, old rows included.
     */
    fun danpintItem(ddd: ArrayList<ItemItemResponBean>, parent: LinearLayout, color: Int) {
        if (ddd.size > 0) {
            // Child 0 is never removed, so only rows added by an earlier call are cleared.
            if (parent.childCount > 1) {
                parent.removeViews(1, parent.childCount - 1)
            }
            // Caps the rows at five: a list of 8 shows items 0 to 4, and a list of 3 shows all
            // three.
            val len = if (ddd.size <= 5)
                ddd.size
            else
                5
            for (i in 0 until len) {
                val data = ddd.get(i)
                val itemNotice = View.inflate(mActivity, R.layout.index_question_item, null)
                itemNotice.findViewById<TextView>(R.id.tvLeftNum).visibility = View.GONE
                itemNotice.findViewById<TextView>(R.id.tvQuest_tcvNum).textColor = color
                val rl = itemNotice.findViewById<RelativeLayout>(R.id.dasdsarl)
                val lp = rl.layoutParams as RelativeLayout.LayoutParams
                lp.rightMargin = dp(10)
                itemNotice.findViewById<TextView>(R.id.tvQuest_tcv).setText(data.dishes)
                itemNotice.findViewById<TextView>(R.id.tvQuest_tcv).leftPadding = dp(10)
                // Only the exact value "rate" gets a percent sign. A null danpinType or any other
                // value shows the bare number.
                if (danpinType == "rate") {
                    itemNotice.findViewById<TextView>(R.id.tvQuest_tcvNum).setText(cheZhengfu(data.num) + "%")
                } else {
                    itemNotice.findViewById<TextView>(R.id.tvQuest_tcvNum).setText(cheZhengfu(data.num))
                }
                itemNotice.findViewById<ImageView>(R.id.ivArrow).visibility = View.GONE

                // The row is added before its listener is set. This is harmless because a click
                // can only arrive after this method returns.
                parent.addView(itemNotice)

                // The dates are worked out when the row is tapped, not when it is built, so a list
                // left open across a month boundary still opens the month before the tap.
                itemNotice.setOnClickListener {
                    // Opens the detail screen for the whole previous month
                    val last = DateTime.now().minusMonths(1)
                    // maximumValue is the length of that month. If the previous month has 28 days,
                    // endDay is built from "yyyy-MM-28".
                    val endDay = (last.toString("yyyy-MM") + "-" + last.dayOfMonth().maximumValue).formartThree().toLangShowFormart()
                    val day = ((DateTime.now().minusMonths(1)).toString("yyyy-MM") + "-" + "01").formartThree().toLangShowFormart()
                    startActivity<OtoCommentTijiDetailActivity>("keyword" to data.dishes, "day" to day, "endDay" to endDay)
                }
            }
        }
    }

    /**
     * Loads the three trend charts. Errors and completion are ignored, so the charts keep their
     * previous content unless the call succeeds.
     */
    private fun getQuestionTrendData() {
        // The subscription goes into dis like the other requests, so it can be disposed with them.
        dis.add(
                getToken()
                        .subscribeOn(Schedulers.io())
                        .flatMap(object : Function<String, Observable<JsonObject>> {
                            override fun apply(t: String): Observable<JsonObject> {
                                val o = BaseReq()
                                // The device id is read from preferences on the io thread for
                                // every request, so a changed value is picked up on the next call.
                                val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")

                                o.shop = App.app.userInfo?.shopNameEn
                                o.uid = App.app.userInfo?.uid

                                o.idfv = deviceId
                                o.token = t
                                return apiService.QuestionTrend(o)

                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Consumer<JsonObject> {
                            override fun accept(it: JsonObject) {
                                if (it.isSuccess()) {
                                    // Each chart is set up again before its data is replaced, so
                                    // repeated successful loads go through the same setup.
                                    val d = gson.fromJson<QuestionTrendRespon>(it.asJsonObject.get("data"), object : TypeToken<QuestionTrendRespon>() {}.type)
                                    initWithNoLine(questionView.findViewById<LineChart>(R.id.lineChartChupin))
                                    questionView.findViewById<LineChart>(R.id.lineChartChupin).setData(initCommentLineData(d.cpLs))
                                    questionView.findViewById<LineChart>(R.id.lineChartChupin).invalidate()

                                    initWithNoLine(questionView.findViewById<LineChart>(R.id.lineChartFuwu))
                                    questionView.findViewById<LineChart>(R.id.lineChartFuwu).setData(initCommentLineData(d.fwLs))
                                    questionView.findViewById<LineChart>(R.id.lineChartFuwu).invalidate()

                                    initWithNoLine(questionView.findViewById<LineChart>(R.id.lineCharthuanjin))
                                    questionView.findViewById<LineChart>(R.id.lineCharthuanjin).setData(initCommentLineData(d.hjLs))
                                    questionView.findViewById<LineChart>(R.id.lineCharthuanjin).invalidate()



                                }
                            }
                        }, Consumer<Throwable> { }, Action { }))
    }

    /**
     * Shows the loading state for the store comparison. On success only the error text is hidden.
     * Nothing from the response is displayed here.
     */
    fun getkmCompareData() {
        // Mode 1 is applied before the request and mode 0 only on failure.
        showWhite(jingtaiView.findViewById<TextView>(R.id.tvMendianError), 1)
        jingtaiView.findViewById<KanBanLoadingView>(R.id.loadingMendian).showLoading()
        dis.add(getToken()
                .subscribeOn(Schedulers.io())
                .flatMap(object : Function<String, Observable<JsonObject>> {
                    override fun apply(t: String): Observable<JsonObject> {

                        val o = BaseReq()
                        val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")

                        o.shop = App.app.userInfo?.shopNameEn
                        o.uid = App.app.userInfo?.uid

                        o.idfv = deviceId
                        o.token = t
                        return apiService.kmCompare(o)
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<JsonObject> { json ->
                    if (json.isSuccess()) {
                        jingtaiView.findViewById<TextView>(R.id.tvMendianError).visibility = View.GONE
                    }
                }, Consumer<Throwable> {
                    showWhite(jingtaiView.findViewById<TextView>(R.id.tvMendianError), 0)
                }, Action {
                    // RxJava calls this only on normal completion, never after an error, so after
                    // a failure the loading view stays as it is.
                    jingtaiView.findViewById<KanBanLoadingView>(R.id.loadingMendian).visibility = View.GONE
                })
        )
    }


    /**
     * Both KequnView instances get the same lifecycle calls in the same order: before the request,
     * then success or error, then end. End is called only when the stream completes without error.
     */
    fun BackLoss() {
        kequnView1.beforeBackLoss()
        kequnView2.beforeBackLoss()
        dis.add(getToken()
                .subscribeOn(Schedulers.io())
                .flatMap(object : Function<String, Observable<JsonObject>> {
                    override fun apply(t: String): Observable<JsonObject> {
                        val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")

                        val o = OTwoOReqBean(
                                "",
                                deviceId,
                                App.app.userInfo?.uid, App.app.userInfo?.shopNameEn, t, "1")
                        return apiService.BackLoss(o)
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<JsonObject> {
                    override fun accept(it: JsonObject) {
                        kequnView1.backLossSuccess(it)
                        kequnView2.backLossSuccess(it)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(it: Throwable) {
                        kequnView1.backLossError()
                        kequnView2.backLossError()
                    }
                }, object : Action {
                    override fun run() {
                        kequnView1.backLossEnd()
                        kequnView2.backLossEnd()
                    }

                })
        )
    }

    /**
     * Same pattern as BackLoss, but for the often-go data and its callbacks on both views.
     */
    fun OftenGo() {
        kequnView1.beforeOffenGo()
        kequnView2.beforeOffenGo()
        dis.add(getToken()
                .subscribeOn(Schedulers.io())
                .flatMap(object : Function<String, Observable<JsonObject>> {
                    override fun apply(t: String): Observable<JsonObject> {
                        val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")

                        val o = IndexOffenGo(
                                deviceId,
                                App.app.userInfo?.uid, App.app.userInfo?.shopNameEn, t, "1")
                        return apiService.OftenGo(o)
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<JsonObject> {
                    override fun accept(it: JsonObject) {
                        kequnView1.offSuccess(it)
                        kequnView2.offSuccess(it)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(it: Throwable) {
                        kequnView1.offenGoError()
kequnView2.offenGoError()

                    }
                }, object : Action {
                    override fun run() {
                        kequnView1.offenGoEnd()
                        kequnView2.offenGoEnd()
                    }

                })
        )
    }
}
