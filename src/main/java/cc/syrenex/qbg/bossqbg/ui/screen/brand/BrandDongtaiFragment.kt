/*
 * Shows a paged list of articles for the user's focused brands, with optional date-range and brand
 * filters, pull-to-refresh and load-more. listener() starts the chain: GetFocusBrand fetches the
 * focused brands and, on status 2, builds the brand popup and calls getData. getData picks the
 * date parameters and the label text, then calls BrandArticle, which fills mDatas and advances
 * page. The fields page, brand, qijin, mStartDate and mEndDate are shared by every trigger. The
 * popup, the time dialog and the refresh gesture each reset page to 1 before reloading, and
 * articleSeq discards responses from superseded requests.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.brand

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.Toast
import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import cc.syrenex.qbg.bossqbg.ni.bean.BrandReq
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.ui.dialog.TimeDialog
import cc.syrenex.qbg.bossqbg.ui.screen.html.H5Activity
import cc.syrenex.qbg.bossqbg.ui.screen.yuqing.Weixin
import cc.syrenex.qbg.bossqbg.ui.view.BgPopWindow
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.bigThanOneYear
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.formartTwo
import cc.syrenex.qbg.bossqbg.util.initColor
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import cc.syrenex.qbg.bossqbg.util.toShowFormart
import cc.syrenex.qbg.bossqbg.util.withMyArrow
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.ac_brand_dongtai.*
import kotlinx.android.synthetic.main.pop_focus_brand.view.*
import org.jetbrains.anko.internals.AnkoInternals
import org.joda.time.DateTime

class BrandDongtaiFragment : MFragment() {

    /**
     * Next page to request. It is reset to 1 to start over and increased only after a successful
     * response, so load-more asks for the following page.
     */
    private var page: Int = 1
    /**
     * Brand code sent in BrandReq; it stays empty until a popup row is tapped.
     */
    private var brand: String = ""
    /**
     * When true, getData sends empty start and end dates instead of the stored range; only a
     * confirmed range in the time dialog sets it false.
     */
    private var qijin = true
    /**
     * Increased by every BrandArticle call. A response whose captured value no longer matches is
     * ignored. For example, a refresh (seq 3) started while a load-more (seq 2) is pending makes
     * the seq 2 result be dropped.
     */
    private var articleSeq = 0
    /**
     * The same list instance is handed to the adapter, so BrandArticle edits it in place and then
     * notifies the adapter.
     */
    private val mDatas: ArrayList<Weixin> = ArrayList()

    private lateinit var adapter: WeixinAdapter
    var brandPop: BgPopWindow? = null
    /**
     * The initial range covers today and the six days before it.
     */
    private var mStartDate: DateTime = DateTime.now().minusDays(6)
    private var mEndDate: DateTime = DateTime.now()
    /**
     * The dialog is created on first use, when the date label is tapped. Confirm rejects ranges
     * longer than a year with a toast; otherwise it stores the range, leaves the unfiltered mode
     * and reloads from page 1.
     */
    private val timeDialog: TimeDialog by lazy {
        TimeDialog(mActivity).apply {
            confirm.setOnClickListener {
                if (bigThanOneYear(formartTwo(startDate), formartTwo(endDate))) {
                    Toast.makeText(activity, "请选择一年内的数据", Toast.LENGTH_SHORT).show()
                } else {
                    qijin = false
                    mStartDate = formartTwo(startDate)
                    mEndDate = formartTwo(endDate)
                    page = 1
                    getData()
                    dismiss()
                }
            }
            // The cancel button is relabelled and returns to the unfiltered mode. It also resets
            // the stored range, so the dialog reopens with the last seven days checked.
            cancle.text = "迄今为止"
            cancle.setOnClickListener {
                mStartDate = DateTime.now().minusDays(7)
                mEndDate = DateTime.now()
                page = 1
                qijin = true
                getData()
                dismiss()
            }
        }
    }

    private fun getData() {
        if (page == 1) {
            // Posted to the view's message queue rather than set directly, so it runs after
            // pending layout; later pages rely on the adapter's own load-more indicator.
            swf.post { swf.isRefreshing = true }
        }
        var startDay = ""
        var endDay = ""
        if (qijin) {
            startDay = ""
            endDay = ""
            tvQijinweizhi.text = ("迄今评论").withMyArrow()
        } else {
            // Both values must be set together; e.g. a confirmed range makes the label read
            // start~end in the show format and sends both dates in the params format.
            startDay = mStartDate.toParamsFormart()
            endDay = mEndDate.toParamsFormart()
            val s = mStartDate.toShowFormart() + "~"
            tvQijinweizhi.text = (s + mEndDate.toShowFormart()).withMyArrow()
        }
        BrandArticle(startDay, endDay)
    }

    override val layoutResId = R.layout.ac_brand_dongtai
    /**
     * Assigned by the host; it is called when the no-brand prompt is tapped.
     */
    var noListener: View.OnClickListener? = null
    override fun iniViews() {

        swf.initColor()

        tvQuanbuWenzhang.text = "全部文章".withMyArrow()
        tvQijinweizhi.text =
            "迄今为止".withMyArrow()

        rv.layoutManager = LinearLayoutManager(mActivity)
        val s = "还未设置关注品牌，现在设置"
        val span = SpannableString(s)
        // The underline spans the whole prompt text.
        span.setSpan(UnderlineSpan(), 0, s.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tvNot.text = span

        tvNot.setOnClickListener {
            noListener?.onClick(tvNot)
        }

        adapter = WeixinAdapter(mDatas)
        // Opens H5Activity with the tapped article's fields as extras; the title is passed as both
        // title and desc, and tag is fixed to "2".
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as Weixin
            val content = adapter.data[position] as Weixin
            AnkoInternals.internalStartActivity(
                activity!!,
                H5Activity::class.java, arrayOf(
                    ("datas" to content.detail),
                    ("url" to content.url),
                    ("isCollection" to content.isCollection),
                    ("mId" to content.id),
                    ("tag" to "2"),
                    ("title" to item.title),
                    ("desc" to item.title),
                    ("type" to content.type)
                )
            )

        }
        // Calls getData with the current page, which the last successful response already
        // advanced.
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            getData()
        }, rv)
        rv.adapter = adapter
    }

    override fun listener() {
        swf.setOnRefreshListener {
            page = 1
            getData()
        }
        tvQuanbuWenzhang.setOnClickListener {
            brandPop?.apply {
                show(tvQuanbuWenzhang)
            }
        }
        tvQijinweizhi.setOnClickListener {
            timeDialog.setCheckDate(mStartDate, mEndDate)
            timeDialog.show()
        }
        // The first article request happens only after the focused brands arrive, inside
        // GetFocusBrand.
        GetFocusBrand()
    }

    /**
     * Gets a token on the io scheduler and sends a BaseReq with the stored device id, plus the
     * user's uid and shop, each falling back to an empty string. A transport error shows a toast;
     * a response that isSuccess rejects is ignored.
     */
    private fun GetFocusBrand() {
        dis.add(getToken().subscribeOn(Schedulers.io())
            .flatMap { token ->
                var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                val a = BaseReq()
                a.idfv = deviceId
                a.uid = App.app.userInfo?.uid ?: ""
                a.shop = App.app.userInfo?.shopNameEn ?: ""
                a.token = token
                apiService
                    .GetFocusBrand(a)
            }
            .doOnSubscribe { }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ json ->
                if (isSuccess(json)) {
                    val u = gson.fromJson<FocusBrand>(
                        json["data"],
                        object : TypeToken<FocusBrand>() {}.type
                    )
                    // Only status 2 hides the prompt, builds the popup and loads articles; any
                    // other status shows the prompt and loads nothing.
                    if (2 == u.status) {
                        tvNot.visibility = View.GONE
                        iniSortPop(u.listData)
                        getData()
                    } else {
                        tvNot.visibility = View.VISIBLE
                    }
                }
            }, {
                Toast.makeText(activity, "加载失败，请检查网络后重试", Toast.LENGTH_SHORT).show()
            }, {

            })
        )
    }

    private fun BrandArticle(day: String, endDay: String) {
        // Captured before the request so the callback can tell whether a newer request has
        // replaced it.
        val seq = ++articleSeq
        dis.add(getToken().subscribeOn(Schedulers.io())
            .flatMap { token ->
                var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                // The end date is passed before the start date in this constructor call.
                val a = BrandReq(page.toString(), endDay, day, brand)
                a.idfv = deviceId
                a.uid = App.app.userInfo?.uid ?: ""
                a.shop = App.app.userInfo?.shopNameEn ?: ""
                a.token = token
                apiService
                    .BrandArticle(a)
            }
            .doOnSubscribe { }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ json ->
                if (seq != articleSeq) return@subscribe
                if (isSuccess(json)) {
                    val u = gson.fromJson<FocusBranItenm>(
                        json["data"],
                        object : TypeToken<FocusBranItenm>() {}.type
                    )
                    // Page 1 replaces the list; later pages append to it.
                    if (page == 1) {
                        mDatas.clear()
                    }
                    mDatas.addAll(u.listData)
                    // For example, with totalPage 3, loading page 3 ends load-more and page
                    // becomes 4.
                    if (page >= u.totalPage) {
                        adapter.loadMoreEnd()
                    } else {
                        adapter.loadMoreComplete()
                    }
                    adapter.notifyDataSetChanged()
                    page++
                } else {
                    // A rejected response leaves page unchanged, so the next load-more asks for
                    // the same page again.
                    adapter.loadMoreComplete()
                }

            }, {
                // An error clears the spinner and marks load-more as failed; page is not advanced.
                swf.isRefreshing = false
                adapter.loadMoreFail()
            }, {
                // Completion also runs for responses dropped by the sequence check, so the spinner
                // is still cleared.
                swf.isRefreshing = false
            })
        )
    }

    /**
     * Builds a popup with up to four fixed rows, v1 to v4, sized at 30 dp per brand; brands past
     * index 3 get no row. Each row sets brand, resets page and reloads. With an empty list,
     * brandPop keeps its previous value, so on first load the label tap does nothing.
     */
    private fun iniSortPop(listData: ArrayList<BrandFuc>) {
        if (listData.isNotEmpty()) {
            val view = View.inflate(mActivity, R.layout.pop_focus_brand, null)
            brandPop = BgPopWindow(WPX, mActivity)
            brandPop?.apply {
                setSelfView(view, this@BrandDongtaiFragment.dp(30) * listData.size)
                for (index in listData.indices) {
                    val d = listData[index]
                    when (index) {
                        0 -> {
                            view.v1.text = d.brandZh
                            view.v1.setOnClickListener {
                                page = 1
                                brand = d.brandEn
                                getData()
                                brandPop!!.dismiss()
                            }
                        }
                        1 -> {
                            view.v2.text = d.brandZh
                            view.v2.setOnClickListener {
                                page = 1
                                brand = d.brandEn
                                getData()
                                brandPop!!.dismiss()
                            }
                        }
                        2 -> {
                            view.v3.text = d.brandZh
                            view.v3.setOnClickListener {
                                page = 1
                                brand = d.brandEn
                                getData()
                                brandPop!!.dismiss()
                            }
                        }
                        3 -> {
                            view.v4.text = d.brandZh
                            view.v4.setOnClickListener {
                                page = 1
                                brand = d.brandEn
                                getData()
                                brandPop!!.dismiss()
                            }
                        }

                    }
                }

            }
        }
    }

    /**
     * Binds the title, date, read and like counts and the brand label, styled green, and loads the
     * picture through GlideUtil.
     */
    class WeixinAdapter(datas: ArrayList<Weixin>) :
        BaseQuickAdapter<Weixin, BaseViewHolder>(R.layout.item_weixin, datas) {
        override fun convert(helper: BaseViewHolder, item: Weixin) {
            helper.setText(R.id.tvMyTitleDesc, item.title)
                .setText(R.id.tvTime, item.date)
                .setText(R.id.tvFrom, item.sourceZh)
                .setText(R.id.tvYuedu, "${item.readNum}·阅读")
                .setText(R.id.tvZan, "${item.goodNum}·点赞")
                .setText(R.id.tvFrom, item.brandZh)
                .setTextColor(R.id.tvFrom, mContext.color(R.color.mainGreen))
                .setBackgroundRes(R.id.tvFrom,R.drawable.quanwenmiaoshu)
            GlideUtil.load(mContext, item.pic, helper.getView(R.id.ivImage))
        }
    }

    companion object {
        /**
         * Returns a new fragment with an empty arguments bundle.
         */
        fun instance(): BrandDongtaiFragment {
            val fragment = BrandDongtaiFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
