/*
 * A RelativeLayout for the index fragment that shows a customer-group panel with two sections, a
 * return/churn summary and a list of frequently visited shops. The fragment drives each section
 * through before, success, error and end calls. The before call shows a loading view. The success
 * call parses the response's "data" field with the shared Gson and fills in the views. The error
 * and end calls stop the swipe-refresh spinner and dismiss the loading view. The parsed
 * return/churn data is kept in this view's tag, so the click handlers can later send its date
 * range to the detail screen.
 */
package cc.syrenex.qbg.bossqbg.ui.view

import android.app.Activity
import android.support.v4.widget.SwipeRefreshLayout
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.screen.huitouke.HuiTouLiushikeActivity
import cc.syrenex.qbg.bossqbg.ui.screen.index.HuitouliushiData
import cc.syrenex.qbg.bossqbg.ui.screen.index.IndexMsgCommentDetailActivity
import cc.syrenex.qbg.bossqbg.ui.screen.index.NewIndexFragment
import cc.syrenex.qbg.bossqbg.ui.screen.index.OfenGoData
import cc.syrenex.qbg.bossqbg.ui.screen.kequn.KequnActivity
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.formartThree
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import org.jetbrains.anko.startActivity
import org.joda.time.DateTime

/**
 * The fragment supplies the request triggers and the showWhite status display. swf is the refresh
 * layout whose spinner the error and end callbacks stop.
 */
class KequnView(val mFragment: NewIndexFragment, val swf: SwipeRefreshLayout, val gson: Gson, var type: Int = 0) : RelativeLayout(mFragment.context) {
    /**
     * Set to this in init, so every lookup searches the inflated layout. Its tag holds the last
     * parsed HuitouliushiData.
     */
    lateinit var kequnView: View
    /**
     * Copied from the fragment. It is the context used to inflate shop rows and to load their
     * images.
     */
    lateinit var mActivity: Activity

    init {
        // Passing this as the root attaches the layout to this view, which the findViewById calls
        // below depend on.
        View.inflate(mFragment.context, R.layout.index_kequnhuaxiang, this)
        mActivity = mFragment.mActivity
        kequnView = this
        // Applies the app-wide typeface App.app.tf to the four summary number fields.
        kequnView.findViewById<TextView>(R.id.huitouRenNum).typeface = App.app.tf
        kequnView.findViewById<TextView>(R.id.kedanguzengNum).typeface = App.app.tf
        kequnView.findViewById<TextView>(R.id.liushiRenNum).typeface = App.app.tf
        kequnView.findViewById<TextView>(R.id.sunshiNum).typeface = App.app.tf
        // Tapping a section's error text asks the fragment to reload that section.
        kequnView.findViewById<TextView>(R.id.tvErrorHuitouliushi).setOnClickListener {
            mFragment.BackLoss()
        }
        kequnView.findViewById<TextView>(R.id.tvErrorTopOffenGo).setOnClickListener {
            mFragment.OftenGo()
        }
        // Both summary blocks open the same screen; llhuitou passes isTwo as false and jaksdhas
        // passes true.
        kequnView.findViewById<LinearLayout>(R.id.llhuitou).setOnClickListener {
            intoHuitouLiushi(false)
        }
        kequnView.findViewById<LinearLayout>(R.id.jaksdhas).setOnClickListener {
            intoHuitouLiushi(true)
        }
        kequnView.findViewById<TextView>(R.id.tvSeeAllOffenGo).setOnClickListener {
            mFragment.activity.startActivity<KequnActivity>("day" to "1")
        }
        kequnView.findViewById<View>(R.id.topMsgHuitou).setOnClickListener {
            IndexMsgCommentDetailActivity.actionStart(mActivity)
        }
    }

    fun intoHuitouLiushi(isTwo: Boolean) {
        // The default range runs from one month before now up to now, both formatted with
        // toParamsFormart.
        var now  = DateTime.now()
        var time = now.minusMonths(1)
        var startTime = time.toParamsFormart()
        var endTime = now.toParamsFormart()
        // The tag is set only by a successful, non-null backLossSuccess. Once set, the server's
        // startDate and endDate replace the default range, after being passed through formartThree
        // and then toParamsFormart.
        if (kequnView.tag != null){
            var t = kequnView.tag as HuitouliushiData
            startTime = t.startDate.formartThree().toParamsFormart()
            endTime = t.endDate.formartThree().toParamsFormart()
        }
        mFragment.activity.startActivity<HuiTouLiushikeActivity>("day" to startTime,
                "endDay" to endTime,
                "isTwo" to isTwo)
    }

    /**
     * Call this before the return/churn request; it shows the loading view and passes status 1 to
     * showWhite.
     */
    fun beforeBackLoss() {
        kequnView.findViewById<KanBanLoadingView>(R.id.loadingHuitouliushi).showLoading()
        mFragment.showWhite(kequnView.findViewById<TextView>(R.id.tvErrorHuitouliushi), 1)
    }

    fun backLossSuccess(json: JsonObject) {
        // This branch does not dismiss the loading view; backLossEnd or backLossError must follow
        // to do that.
        if (mFragment.isSuccess(json)) {
            mFragment.showWhite(kequnView.findViewById<TextView>(R.id.tvErrorHuitouliushi), 3)
            var u = gson.fromJson<HuitouliushiData>(json.get("data"), object : TypeToken<HuitouliushiData>() {}.type)
            // If data parses to null, the previous tag and texts stay as they were.
            if (u == null) return
            kequnView.tag = u
            kequnView.findViewById<TextView>(R.id.tvtouliushiTime).text = u.date
            kequnView.findViewById<TextView>(R.id.huitouRenNum).text = u.back.lossCount
            kequnView.findViewById<TextView>(R.id.kedanguzengNum).text = u.back.lossMoney
            kequnView.findViewById<TextView>(R.id.liushiRenNum).text = u.loss.lossCount
            kequnView.findViewById<TextView>(R.id.sunshiNum).text = u.loss.lossMoney
        } else {
            mFragment.showWhite(kequnView.findViewById<TextView>(R.id.tvErrorHuitouliushi), 2)
        }
    }

    fun backLossError() {
        // The spinner reset is posted to the refresh layout rather than set directly.
        swf.post {
            swf.isRefreshing = false
        }
        kequnView.findViewById<KanBanLoadingView>(R.id.loadingHuitouliushi).dissMissLoading()
        mFragment.showWhite(kequnView.findViewById<TextView>(R.id.tvErrorHuitouliushi), 2)
    }

    fun backLossEnd() {
        swf.post {
            swf.isRefreshing = false
        }
        kequnView.findViewById<KanBanLoadingView>(R.id.loadingHuitouliushi).dissMissLoading()
    }

    fun beforeOffenGo() {
        kequnView.findViewById<KanBanLoadingView>(R.id.loadingOffenGo).showLoading()
        mFragment.showWhite(kequnView.findViewById<TextView>(R.id.tvErrorTopOffenGo), 1)
    }

    /**
     * The same status pattern as backLossSuccess, using status 3 on success and 2 on failure.
     */
    fun offSuccess(json: JsonObject) {
        if (mFragment.isSuccess(json)) {
            mFragment.showWhite(kequnView.findViewById<TextView>(R.id.tvErrorTopOffenGo), 3)
            var u = gson.fromJson<OfenGoData>(json.get("data"), object : TypeToken<OfenGoData>() {}.type)
            // The container is cleared before rows are added, so a refresh replaces the list
            // instead of appending to it.
            kequnView.findViewById<LinearLayout>(R.id.llOfenGoContent).removeAllViews()
            for (it in u.list) {
                var itemView = View.inflate(mActivity, R.layout.index_offengo_item, null)
                GlideUtil.load(mActivity, it.pic, itemView.findViewById<ImageView>(R.id.ivPic))
                itemView.findViewById<TextView>(R.id.tvTitle).text = it.shop
                // The tag and per fields are joined with two spaces.
                itemView.findViewById<TextView>(R.id.tvDesc).text = "${it.tag}  ${it.per}"
                itemView.findViewById<TextView>(R.id.tvGoNum).text = "${it.peopleNum}人去过"
                kequnView.findViewById<LinearLayout>(R.id.llOfenGoContent).addView(itemView)
            }
        } else {
            mFragment.showWhite(kequnView.findViewById<TextView>(R.id.tvErrorTopOffenGo), 2)
        }
    }

    fun offenGoError() {
        swf.post {
            swf.isRefreshing = false
        }
        mFragment.showWhite(kequnView.findViewById<TextView>(R.id.tvErrorTopOffenGo), 2)
        kequnView.findViewById<KanBanLoadingView>(R.id.loadingOffenGo).dissMissLoading()
    }

    fun offenGoEnd() {
        swf.post {
            swf.isRefreshing = false
        }
        kequnView.findViewById<KanBanLoadingView>(R.id.loadingOffenGo).dissMissLoading()
    }

    /**
     * Makes the top message row visible and sets its styled text. The row's click handler, set in
     * init, opens the comment detail screen.
     */
    fun topMsgSuccess(span1: SpannableString) {
        var topMsg = kequnView.findViewById<View>(R.id.topMsgHuitou)
        topMsg.visibility = View.VISIBLE;
        topMsg.findViewById<TextView>(R.id.tvMsgtext).text = span1
    }


}
