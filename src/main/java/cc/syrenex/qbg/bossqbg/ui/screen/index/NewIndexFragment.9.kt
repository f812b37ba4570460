package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ni.bean.IndexReqReq
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.ui.screen.fumianpingjia.FumianpingjiaActivity
import cc.syrenex.qbg.bossqbg.ui.screen.views.ItemResponBean
import cc.syrenex.qbg.bossqbg.ui.screen.views.TypeReq
import cc.syrenex.qbg.bossqbg.ui.view.KanBanLoadingView
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.formartThree
import cc.syrenex.qbg.bossqbg.util.toLangShowFormart
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.support.v4.startActivity
import org.joda.time.DateTime

class NewIndexFragment : MFragment() {

    /**
     * problemDay must be set before a shop row is clicked, or reading it throws.
     */
    private lateinit var problemDay: String

    private var chekcQuestPro: KeyWordB? = null

    private lateinit var danpinType: String
    /**
     * questionView and danpinType must be set before Item() or a successful KeywordShopLs response
     * touches them.
     */
    private lateinit var questionView: View

    fun Item() {
        // The two tab labels are selected from danpinType, so exactly one shows as selected when
        // the value is "num" or "rate".
        questionView.findViewById<TextView>(R.id.tvShuliangtongji).isSelected = "num" == danpinType
        questionView.findViewById<TextView>(R.id.tvZengfutongji).isSelected = "rate" == danpinType

        // showWhite takes state 1 before the request, 3 on success and 2 on a failed response or
        // an error.
        showWhite(questionView.findViewById<TextView>(R.id.tvDanpinError), 1)
        questionView.findViewById<KanBanLoadingView>(R.id.loadingDanp).showLoading()
        dis.add(
            token
                    .subscribeOn(Schedulers.io())
                    .flatMap {
                        val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                        val d = TypeReq(danpinType).apply {
                            // Without user info the request still goes out, with empty uid and
                            // shop.
                            uid = App.app.userInfo?.uid ?: ""
                            shop = App.app.userInfo?.shopNameEn ?: ""
                            token = it
                            idfv = deviceId
                        }
                        apiService.Item(d)
                    }
                    .doOnSubscribe {
                    }
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (isSuccess(it)) {
                            showWhite(questionView.findViewById<TextView>(R.id.tvDanpinError), 3)
                            // u is null when the response has no usable data; then the views keep
                            // their old content although state 3 is already shown.
                            val u: ItemResponBean? = gson.fromJson(it["data"], object : TypeToken<ItemResponBean>() {}.type)
                            u?.apply {
                                questionView.findViewById<TextView>(R.id.tvDanpingTime).text = date
                                danpintItem(listData.add, questionView.findViewById<LinearLayout>(R.id.llDanpinLeft), color(R.color.mainGreen))
                                danpintItem(listData.subtract, questionView.findViewById<LinearLayout>(R.id.llDanpinRight), color(R.color.noHuifu))

                                val b: String
                                val s: String
                                // Only "num" picks the count titles; any other danpinType gets the
                                // rate titles.
                                if ("num" == danpinType) {
                                    b = "顾客提及减量Top5"
                                    s = "顾客提及增量Top5"
                                } else {
                                    b = "顾客提及减幅Top5"
                                    s = "顾客提及增幅Top5"
                                }
                                val s1 = SpannableString(s)
                                // Colours the two characters after the four-character prefix,
                                // which are the increase or decrease word; "增量" in "顾客提及增量Top5"
                                // covers indices 4 and 5.
                                s1.setSpan(ForegroundColorSpan(color(R.color.mainGreen)), 4, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                                questionView.findViewById<TextView>(R.id.tvDanpinQusstiem).text = s1

                                val s2 = SpannableString(b)
                                s2.setSpan(ForegroundColorSpan(color(R.color.noHuifu)), 4, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                                questionView.findViewById<TextView>(R.id.tvDanpinShizz).text = s2
                            }
                        } else {
                            showWhite(questionView.findViewById<TextView>(R.id.tvDanpinError), 2)
                        }

                    }, {
                        it.printStackTrace()
                        showWhite(questionView.findViewById<TextView>(R.id.tvDanpinError), 2)
                    }, {
                        // Rx calls onComplete only after success, so these logs never run on the
                        // error path.
                        LogW(M + NetConfig.Item)
                        LogI(REQUEST_END + NetConfig.Item)
                    })
        )
    }

    fun KeywordShopLs(day: String, keyW: String) {
        dis.add(
                token
                        .subscribeOn(Schedulers.io())
                        .flatMap {
                            val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                            val d = IndexReqReq("", day, keyW).apply {
                                uid = App.app.userInfo?.uid ?: ""
                                shop = App.app.userInfo?.shopNameEn ?: ""
                                token = it
                                idfv = deviceId

                            }
                            apiService.KeywordShopLsNew(d)
                        }
                        .doOnSubscribe {
                        }
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            if (isSuccess(it)) {
                                val u: ArrayList<ShopB> = gson.fromJson(it["data"], object : TypeToken<ArrayList<ShopB>>() {}.type)
                                iniShops(u)

                            }
                        }, {
                            it.printStackTrace()
                            showError
                        }, {
                            LogW(M + NetConfig.KeywordShopLs)
                            LogI(REQUEST_END + NetConfig.KeywordShopLs)
                        })
        )
    }

    private fun iniShops(shopLs: ArrayList<ShopB>) {

        // Keep the header row, drop the previously added shop rows
        if (questionView.findViewById<LinearLayout>(R.id.llRight).childCount > 1) {
            questionView.findViewById<LinearLayout>(R.id.llRight).removeViews(1, questionView.findViewById<LinearLayout>(R.id.llRight).childCount - 1)
        }

        // Only the first five shops get a row, numbered from 1.
        for ((_index, d) in shopLs.withIndex()) {
            if (_index >= 5)
                break
            val view = View.inflate(mActivity, R.layout.index_question_item, null)
            val index = _index + 1
            view.findViewById<RelativeLayout>(R.id.dasdsarl).setBackgroundResource(R.drawable.red_four_coner_react)
            view.findViewById<ImageView>(R.id.ivArrow).visibility = View.GONE
            view.findViewById<TextView>(R.id.tvLeftNum).text = "$index."
            view.findViewById<TextView>(R.id.tvQuest_tcvNum).text = d.count
            view.findViewById<TextView>(R.id.tvQuest_tcv).text = d.shopName
            questionView.findViewById<LinearLayout>(R.id.llRight).addView(view)

            // The date range is computed when the row is clicked, not when it is built.
            view.setOnClickListener {
                val endDay: String
                val startDay: String
                val now = DateTime.now()

                // Date range of the selected period: last week, the last 7 days, or last month
                when (problemDay) {
                    "7" -> {
                        // With Joda's ISO week starting on Monday, this gives the Monday to Sunday
                        // of the week before the current one.
                        val weekEnd = DateTime.now().minusWeeks(1).dayOfWeek().withMaximumValue()
                        endDay = weekEnd.toLangShowFormart()

                        val weekStart = DateTime.now().minusWeeks(1).dayOfWeek().withMinimumValue()
                        startDay = weekStart.toLangShowFormart()
                    }
                    "0", "1" -> {
                        endDay = now.toLangShowFormart()
                        // Today plus the six days before it makes seven days inclusive.
                        startDay = now.minusDays(6).toLangShowFormart()
                    }
                    else -> {
                        val lastMonth = DateTime.now().minusMonths(1)
                        // maximumValue is the length of last month, so February gives 28 or 29 and
                        // other months 30 or 31.
                        endDay = (lastMonth.toString("yyyy-MM") + "-" + lastMonth.dayOfMonth().maximumValue).formartThree().toLangShowFormart()
                        startDay = (DateTime.now().minusMonths(1).toString("yyyy-MM") + "-" + "01").formartThree().toLangShowFormart()
                    }
                }
                // Clicking does nothing until a keyword has been chosen; tag "fw" maps to 1, "hj"
                // to 2 and any other tag to 0.
                chekcQuestPro?.let {
                    val ss = when (it.tag) {
                        "fw" -> 1
                        "hj" -> 2
                        else -> 0
                    }

                    startActivity<FumianpingjiaActivity>(
                            "keyword" to chekcQuestPro!!.keyword,
                            "branch" to d.shopName,
                            "d" to ss,
                            "day" to startDay,
                            "endDay" to endDay,
                            "singleTitle" to true)

                }


            }
        }
    }


    companion object {
        fun newInstance() = NewIndexFragment().apply {
            // An empty Bundle keeps arguments non-null.
            arguments = Bundle()
        }
    }

    /**
     * Null or empty input gives ""; otherwise "+" is added unless the text starts with "-", so
     * "12" gives "+12", "0" gives "+0" and "-3" stays as it is.
     */
    private fun cheZhengfu(str: String?): String? {
        var t = str
        if (t == null || t.isEmpty()) {
            t = ""
        } else {
            if (!t.startsWith("-")) {
                t = "+$t"
            }
        }
        return t
    }

    /**
     * Only values above zero get "+": 1.5f gives "+1.5", while 0f gives "0.0" and -2f gives
     * "-2.0".
     */
    private fun cheZhengfu(str: Float): String? {
        return if (str > 0) {
            "+$str"
        } else {
            str.toString()
        }
    }



}
