/*
 * Shows a one-day report screen built from a notification's pids, type and time, which arrive as
 * intent extras. iniView copies the extras into fields and sets the title, and listener wires the
 * clicks and starts the first load. yesterdayDaily turns each token emission into a
 * TongzhiDetailReq and calls apiService.YesterdayDaily off the main thread. Back on the main
 * thread it fills a customer section and a comment section from the returned list. The fields must
 * be filled before listener runs, because the click handlers and the request read them.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mine

import android.content.Context
import android.view.View

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ni.bean.TongzhiDetailReq
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.screen.huitouke.HuiTouLiushikeActivity
import cc.syrenex.qbg.bossqbg.util.formarTuisong
import cc.syrenex.qbg.bossqbg.util.initColor
import cc.syrenex.qbg.bossqbg.util.lastSmal
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import cc.syrenex.qbg.bossqbg.util.toShowFormart

import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.ac_tuisong_detail.*

import org.jetbrains.anko.startActivity

class TuiSongDetailActivity : MActivity() {
    override val layoutResId: Int = R.layout.ac_tuisong_detail

    /**
     * These hold the intent extras; they start empty, so a request can still be built when an
     * extra is missing.
     */
    var pids: ArrayList<String> = arrayListOf();
    var type = "";
    var time = "";

    companion object {
        /**
         * The keys "pids", "type" and "time" must match the ones iniView reads back.
         */
        fun actionStart(context: Context, pids: ArrayList<String>, type: String, time: String) {
            context.startActivity<TuiSongDetailActivity>("pids" to pids, "type" to type, "time" to time)
        }
    }

    override fun iniView() {
        swf.initColor()
        // A missing extra falls back to an empty list or string instead of null.
        pids = intent.getStringArrayListExtra("pids")?:arrayListOf()
        type = intent.getStringExtra("type")?:""
        time = intent.getStringExtra("time")?:""
        // time is parsed with formarTuisong and moved back one day before it is formatted, so the
        // title names the day before time, not time itself.
        tvTitle.text = time.formarTuisong().minusDays(1).toShowFormart() + "日报"
    }

    override fun listener() {
        rl_comment.setOnClickListener {
            TuisongCommentDetailActivity.actionStart(mActivity, time)
        }
        rl_backLoss.setOnClickListener {
            // The day before time is derived as in the title but formatted with toParamsFormart,
            // and it is passed as both of the last two arguments, giving a range of that single
            // day.
            var day = time.formarTuisong().minusDays(1).toParamsFormart();
            HuiTouLiushikeActivity.actionStart(mActivity, time, day, day)
        }
        ivBack.setOnClickListener {
            finish()
        }
        // A pull-to-refresh reruns the same request; sections made visible by an earlier load stay
        // visible, because no code here hides them.
        swf.setOnRefreshListener {
            yesterdayDaily()
        }
        // The first load runs as soon as the listeners are wired.
        yesterdayDaily()
    }

    private fun yesterdayDaily() {
        // The refresh flag is set through swf.post, so it runs from the view's message queue on
        // the main thread.
        swf.post {
            run {
                swf.isRefreshing = true
            }
        }
        // The subscription goes into dis, so it can be disposed together with the others held
        // there.
        dis.add(token
                .subscribeOn(Schedulers.io())
                .flatMap {
                    // deviceId is read from preferences under Constant.DEVICE_ID and defaults to
                    // an empty string.
                    var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    var req = TongzhiDetailReq(pids, time, type);
                    // When userInfo is null, shop and uid are sent as null.
                    req.shop = App.app.userInfo?.shopNameEn;
                    req.idfv = deviceId
                    req.token = it;
                    req.uid = App.app.userInfo?.uid
                    apiService.YesterdayDaily(req)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only a failed response stops the spinner in this branch; after a successful
                    // response the spinner is stopped by the completion callback.
                    if (isSuccess(it)) {
                        // The list under data is parsed with Gson into TuisongDetailBean items;
                        // when Gson returns null, the loop is skipped and nothing new is shown.
                        var list: ArrayList<TuisongDetailBean>? = gson.fromJson(it.get("data").asJsonObject.get("list"), object : TypeToken<ArrayList<TuisongDetailBean>>() {}.type)
                        list?.forEach {
                            // Items whose tag is neither "customer" nor "comment" are ignored.
                            when (it.tag) {
                                "customer" -> {
                                    // The customer block, including the rl_backLoss entry, is
                                    // shown only when the back count or the loss count is above
                                    // zero; with both at zero the whole block stays as it was.
                                    if (it.back.count > 0 || it.loss.count > 0) {
                                        if (it.back.count > 0) {
                                            tvHuitouText.visibility = View.VISIBLE
                                            sdasad.visibility = View.VISIBLE
                                            tvHuitouText.text = (it.back.count.toString() + "位回头客," + "至少获利" + it.back.lossMoney + "元")
                                            // Only indexes 0 to 2 have rows (rl1 to rl3), so shops
                                            // past the third are dropped, and with fewer shops the
                                            // spare rows are not made visible here.
                                            it.back.avShop.forEachIndexed { index, itt ->
                                                when (index) {
                                                    0 -> {
                                                        rl1.visibility = View.VISIBLE
                                                        // The count plus its unit goes through lastSmal, and
                                                        // the number is drawn in App.app.tf.
                                                        tvHuitouNum.text = (itt.count.toString() + "位").lastSmal()
                                                        tvHuitouNum.setTypeface(App.app.tf);
                                                        tvHuitouDesc.text = itt.shopName
                                                    }
                                                    1 -> {
                                                        rl2.visibility = View.VISIBLE
                                                        tvHuitouNum2.text = (itt.count.toString() + "位").lastSmal()
                                                        tvHuitouNum2.setTypeface(App.app.tf);
                                                        tvHuitouDesc2.text = itt.shopName
                                                    }
                                                    2 -> {
                                                        rl3.visibility = View.VISIBLE
                                                        tvHuitouNum3.text = (itt.count.toString() + "位").lastSmal()
                                                        tvHuitouNum3.setTypeface(App.app.tf);
                                                        tvHuitouDesc3.text = itt.shopName
                                                    }
                                                }
                                            }
                                        }
                                        if (it.loss.count > 0) {
                                            tvLiushiText.visibility = View.VISIBLE
                                            llLiushi.visibility = View.VISIBLE
                                            tvLiushiText.text = (it.loss.count.toString() + "位流失客," + "潜在损失" + it.loss.lossMoney + "元")
                                            // Lost customers use the same three-row scheme with
                                            // rl4 to rl6, and extra shops are dropped the same
                                            // way.
                                            it.loss.avShop.forEachIndexed { index, itt ->
                                                when (index) {
                                                    0 -> {
                                                        rl4.visibility = View.VISIBLE
                                                        tvLiushiNum.text = (itt.count.toString() + "位").lastSmal()
                                                        tvLiushiNum.setTypeface(App.app.tf)
                                                        tvliushiDesc.text = itt.shopName
                                                    }
                                                    1 -> {
                                                        rl5.visibility = View.VISIBLE
                                                        tvLiushiNum2.text = (itt.count.toString() + "位").lastSmal()
                                                        tvLiushiNum2.setTypeface(App.app.tf)
                                                        tvliushiDesc2.text = itt.shopName
                                                    }
                                                    2 -> {
                                                        rl6.visibility = View.VISIBLE
                                                        tvLiushiNum3.text = (itt.count.toString() + "位").lastSmal()
                                                        tvLiushiNum3.setTypeface(App.app.tf)
                                                        tvliushiDesc3.text = itt.shopName
                                                    }
                                                }
                                            }
                                        }
                                        // The link to HuiTouLiushikeActivity only appears once
                                        // customer data with a nonzero count has arrived.
                                        rl_backLoss.visibility = View.VISIBLE
                                    }
                                }
                                "comment" -> {
                                    // Unlike the customer block, the comment block is shown
                                    // whenever the tag is present, even when every count is zero.
                                    tvXinzengText.text = ("全店新增" + it.totalCount + "条O2O平台评论")
                                    tvGoodNum.text = (it.good.count.toString() + "条").lastSmal()
                                    tvGoodNum.setTypeface(App.app.tf)
                                    tvGoodShop.text = it.good.shopName
                                    tvBadNum.text = (it.bad.count.toString() + "条").lastSmal()
                                    tvBadNum.setTypeface(App.app.tf)
                                    tvBadShop.text = it.bad.shopName
                                    rl_comment.visibility = View.VISIBLE
                                }
                            }
                        }
                    } else {
                        // A response that isSuccess rejects shows nothing new; only the spinner is
                        // stopped.
                        swf.post {
                            run {
                                swf.isRefreshing = false
                            }
                        }
                    }
                }, {
                    // On a network or parsing error the spinner is stopped, and the views keep
                    // whatever an earlier load set.
                    swf.post {
                        run {
                            swf.isRefreshing = false
                        }
                    }
                }, {
                    // The completion callback stops the spinner after a successful stream, and it
                    // uses safe calls on swf.
                    swf?.post {
                        run {
                            swf?.isRefreshing = false
                        }
                    }
                }))
    }
}
