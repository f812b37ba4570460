/*
 * Shows a paged, pull-to-refresh list of keyword counts for a date range, each row with a
 * proportional bar and a horizontal strip of sample comments. iniViews reads the Bundle built by
 * instance, sets up QuestAdapter and calls getData, which goes through keywordAnal to fetch a
 * token, post a ProblemAnaReq and merge the result into mDatas on the main thread. page, totalPage
 * and mDatas are shared by that request, the refresh and load-more listeners and complete(), which
 * decides whether more pages remain. Tapping a keyword or its trailing comment entry opens
 * QuestionDetailListActivity, and tapping a plain comment opens CommenDetailActivity.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.question

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cc.syrenex.qbg.R
import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.ni.bean.ProblemAnaReq
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.ui.screen.activity.QuestionDetailListActivity
import cc.syrenex.qbg.bossqbg.ui.screen.comment.CommenDetailActivity
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CommentBean
import cc.syrenex.qbg.bossqbg.util.CheckNetWorkUtil
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.formartThree
import cc.syrenex.qbg.bossqbg.util.toChineseFormart
import cc.syrenex.qbg.bossqbg.util.toLangShowFormart
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import cc.syrenex.qbg.bossqbg.util.fromRes
import cc.syrenex.qbg.bossqbg.util.g
import cc.syrenex.qbg.bossqbg.util.safe
import cc.syrenex.qbg.bossqbg.util.initColor
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.color
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.reflect.TypeToken
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fr_quest.*
import org.jetbrains.anko.startActivity
import org.joda.time.DateTime

class QuestionFragment : MFragment() {
    private lateinit var adapter: QuestAdapter

    private var fromType = 0
    var itemFromType = 0
    lateinit var shop: String

    lateinit var tittle1: String

    /**
     * page is the next 1-based page to request and only moves forward after a successful response;
     * setting it back to 1 makes the next response replace mDatas instead of appending to it.
     */
    var page = 1
    var totalPage = 1
    override val layoutResId: Int = cc.syrenex.qbg.bossqbg.R.layout.fr_quest

    var mDatas = arrayListOf<Quest>()
    /**
     * The default range is seven days, today and the six before it, and holds unless the arguments
     * supply both dates.
     */
    private var mDay: DateTime = DateTime.now().minusDays(6)
    private var mEndDay: DateTime = DateTime.now()


    override fun iniViews() {


        pid = arguments.getString("pid") ?: ""
        val day = arguments.getString("day") ?: ""
        val endDay = arguments.getString("endDay") ?: ""
        shop = arguments.getString("shop") ?: ""
        val count = arguments.getString("count") ?: ""
        val problemCode = arguments.getString("problemCode") ?: ""
        itemFromType = arguments.getInt("itemFromType", 0) ?: 0
        // itemFromType picks both this header label and the header text format built in
        // keywordAnal.
        tittle1 = if (itemFromType == 0) "门店维度" else "明细维度"
        marketId = arguments.getInt("marketId", -1) ?: -1
        // Both dates must be non-empty; if only one is given, the default range stays.
        if (day.isNotEmpty() && endDay.isNotEmpty()) {
            mDay = day.formartThree()
            mEndDay = endDay.formartThree()
        }
        fromType = arguments.getInt("type", 0) ?: 0
        srl.initColor()
        recycleView.layoutManager = LinearLayoutManager(mActivity)
        // big starts at 0 and is set from the first row of page 1 in keywordAnal, before any
        // keyword row is bound. The click callback passes the end date first, then the start date.
        adapter = QuestAdapter(mDatas, big = 0, wpx = WPX, onCilckList = { quest ->

            QuestionDetailListActivity.start(mActivity, mEndDay.toLangShowFormart(), mDay.toLangShowFormart(), quest.keyWord, problemCode, pid, shop, marketId)


        })
        recycleView.adapter = adapter
        getData()


    }

    private var pid: String = ""
    private var marketId = -1
    /**
     * Replaces the range and reloads from page 1. The old rows stay on screen until a successful
     * response clears them.
     */
    fun refresh(start: DateTime, end: DateTime) {
        mDay = start
        mEndDay = end
        page = 1
        getData()

    }

    fun refresh(brand: String) {

    }

    override fun listener() {


        srl.setOnRefreshListener {
            page = 1
            getData()
        }


        // Load-more reuses getData, so it requests whatever page currently holds, which is one
        // past the last page loaded.
        adapter.setOnLoadMoreListener({ getData() }, recycleView)
        empty.reqData = {
            page = 1
            getData()
        }

    }

    @SuppressLint("CheckResult")
    private fun getData() {
        val endDay = mEndDay.toParamsFormart()
        val day = mDay.toParamsFormart()
        if (page == 1)
            // The refresh spinner is shown only for page 1; later pages rely on the adapter's
            // load-more footer instead.
            srl.post { srl.isRefreshing = true }
        keywordAnal(day, endDay, fromType)

    }

    @SuppressLint("CheckResult")
    private fun keywordAnal(day: String, endDate: String, type: Int) {
        dis.add(getToken()
                .subscribeOn(Schedulers.io())
                .flatMap { s ->
                    var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val d = ProblemAnaReq(endDate, day, page.toString(), pid, type.toString(), marketId)
                    d.shop = App.app.userInfo?.shopNameEn
                    d.idfv = deviceId
                    d.token = s
                    d.uid = App.app.userInfo?.uid
                    apiService.keywordAnal(d)
                }

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (isSuccess(it)) {
                        // mDatas is cleared here, on success, rather than before the request, so a
                        // failed refresh keeps the rows already shown.
                        if (page == 1) mDatas.clear()
                        val questData = gson.fromJson<QuestData>(it["data"], object : TypeToken<QuestData>() {}.type)
                        questData?.let {

                            // For a detail view the header reads the date range and total, for
                            // example the start and end dates followed by the total of 120; a shop
                            // view shows the shop name followed by the same total.
                            val t = if (itemFromType == 0) {
                                "$shop  总计:" + questData.questionCount
                            } else {
                                "${mDay.toChineseFormart()}~${mEndDay.toChineseFormart()}  总计:" + questData.questionCount
                            }
                            // The header row is added only with page 1, so it always stays the
                            // first row.
                            if (page == 1) mDatas.add(Quest(t, tittle1, "", "", true))


                            if (page == 1 && questData.list.isNotEmpty()) {
                                // Bar widths are scaled to the first row's count: if that row has
                                // 40, a row with 10 gets a quarter of the bar space.
                                adapter.big = questData.list[0].tiCount.toInt()
                            }
                            mDatas.addAll(questData.list)
                            // After loading page 1 with totalPage 3, page becomes 2; complete()
                            // then compares the two values.
                            page++
                            totalPage = questData.totalPage
                        }
                    } else {
                        // A non-success response still ends the stream normally, so complete()
                        // runs after error() here.
                        error()
                    }
                }, {
                    // After onError the completion callback does not run, so the load-more footer
                    // is marked failed here instead of in complete().
                    CheckNetWorkUtil.error(dis)
                    adapter.loadMoreFail()
                    error()
                }, {
                    complete()
                }))

    }

    private fun error() {
        if (srl.isRefreshing) {
            srl.post {
                srl.isRefreshing = false
            }
        }
        // The error view is shown only when no rows are left to display.
        empty.showError(mDatas.isEmpty())

    }

    private fun complete() {
        if (srl != null && srl.isRefreshing) {
            srl?.post {
                if (srl != null)
                    srl.isRefreshing = false
            }
        }
        empty?.showEmpty(mDatas.isEmpty())
        // With totalPage 3, page is 2 or 3 after pages 1 or 2, so loading continues; after page 3
        // it is 4, and loadMoreEnd stops further requests.
        if (page <= totalPage) adapter.loadMoreComplete() else adapter.loadMoreEnd()
        // A full refresh is needed because mDatas is changed directly rather than through adapter
        // methods.
        adapter.notifyDataSetChanged()
    }

    /**
     * Binds two row types: keyword rows of type 11, which have a count bar and a comment strip,
     * and every other type, which shows keyWord and shop as a title row. big is the count that
     * fills the whole bar, and wpx is the available width in pixels.
     */
    class QuestAdapter(datas: ArrayList<Quest>, var big: Int, var wpx: Int, private val onCilckList: (Quest) -> Unit) : BaseMultiItemQuickAdapter<Quest, BaseViewHolder>(datas) {
        init {
            addItemType(11, cc.syrenex.qbg.bossqbg.R.layout.item_quest_mine)
            addItemType(12, cc.syrenex.qbg.bossqbg.R.layout.item_qu_title)
        }

        override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
            val holder = super.onCreateDefViewHolder(parent, viewType)
            // The horizontal layout manager is set once when the holder is created, so rebinding
            // only swaps the inner adapter.
            if (viewType == 11) {
                val commentList = holder.getView<RecyclerView>(R.id.recyclerView)
                commentList.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            }
            return holder
        }

        @SuppressLint("SetTextI18n")
        override fun convert(helper: BaseViewHolder, item: Quest) {
            when (helper.itemViewType) {

                11 -> {
                    helper.setText(R.id.tvNum, item.tiCount)
                    helper.setText(R.id.tvName, item.keyWord)
                    val rateView = helper.getView<TextView>(cc.syrenex.qbg.bossqbg.R.id.tvRate)
                    // The bar space is wpx less 65 dp. If that leaves 885 px, with big 40 and
                    // tiCount 10 the bar is 10 / 40 * 885, about 221 px wide.
                    val all = wpx - dp(mContext, 65)
                    val w = item.tiCount.toFloat() / big * all
                    rateView.layoutParams.width = w.toInt()

                    helper.setOnClickListener(R.id.tvName) {
                        onCilckList(item)
                    }
                    val commentList = helper.getView<RecyclerView>(R.id.recyclerView)
                    if (item.ls.isEmpty()) {
                        commentList.visibility = View.GONE
                    } else {
                        commentList.visibility = View.VISIBLE
                        // After the real comments, one extra entry built by g() is appended; its
                        // text asks the user to tap to see all comments for the keyword.
                        val s = "点击查看全部\n" + item.keyWord
                        val g = (s + "评论").g()
                        val comments = arrayListOf<CommentBean>()
                        comments.addAll(item.ls)
                        comments.add(g)
                        // A new inner adapter is made on every bind, so a recycled holder never
                        // keeps comments from the keyword it showed before.
                        val adapter = QuestItemAdapter(comments)
                        adapter.setOnItemClickListener { ad, _, p ->
                            val comment = ad.data[p] as CommentBean
                            // Only type-0 entries are real comments that open the detail screen;
                            // any other type, such as the appended entry, acts like tapping the
                            // keyword name.
                            if (comment.mItemType == 0) {
                                mContext.startActivity<CommenDetailActivity>("comment" to comment.safe(), "color" to cc.syrenex.qbg.bossqbg.R.color.noHuifu)
                            } else {
                                onCilckList(item)
                            }
                        }
                        commentList.adapter = adapter

                    }

                }
                else -> {
                    helper.setText(cc.syrenex.qbg.bossqbg.R.id.tvWeidu, item.keyWord)
                    helper.setText(cc.syrenex.qbg.bossqbg.R.id.tvShopNum, item.shop)
                }

            }

        }


    }

    class QuestItemAdapter(datas: ArrayList<CommentBean>) : BaseMultiItemQuickAdapter<CommentBean, BaseViewHolder>(datas) {
        init {

            addItemType(0, cc.syrenex.qbg.bossqbg.R.layout.item_quest_item)
            addItemType(22, cc.syrenex.qbg.bossqbg.R.layout.item_comment_see_more)
        }


        override fun convert(helper: BaseViewHolder, item: CommentBean) {
            when (helper.itemViewType) {
                22 -> {
                    helper.setText(R.id.tvShopName, item.commentEntry)
                }
                0 -> {
                    // The text falls back from comment to commentEntry; when both are null or
                    // empty, a fixed placeholder is shown instead.
                    var content = item.comment
                    if (content.isNullOrEmpty())
                        content = item.commentEntry
                    if (content.isNullOrEmpty())
                        helper.setText(R.id.tvShopName, "暂无评论内容")
                    else {
                        val span = SpannableString(content)
                        if (item.keywords.isNotEmpty()) {

                            item.keywords.forEach { k ->
                                if (!k.isNullOrEmpty()) {
                                    // indexOf finds only the first occurrence, so each keyword is
                                    // colored and bolded once even if it appears again later.
                                    val pos = content.indexOf(k)
                                    if (pos != -1) {
                                        val textColor = mContext.color(cc.syrenex.qbg.bossqbg.R.color.noHuifu)
                                        span.setSpan(ForegroundColorSpan(textColor), pos, pos + k.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                        span.setSpan(StyleSpan(Typeface.BOLD), pos, pos + k.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                    }
                                }
                            }
                        }

                        helper.setText(R.id.tvShopName, span)
                    }
                    // stars is stored at ten times the rating scale: 45 displays as 4.5.
                    helper.getView<SimpleRatingBar>(R.id.ratingBar).rating = item.stars.toFloat() / 10
                    helper.setText(R.id.tvTime, item.time)
                    // The source icon comes from a resource looked up from sourceEn by fromRes and
                    // is drawn as a circle.
                    val integer = item.sourceEn.fromRes()
                    val view1 = helper.getView<ImageView>(R.id.ivFrom)
                    GlideUtil.loadCircle(mContext, integer, view1)

                }

            }


        }
    }


    companion object {
        /**
         * The Bundle keys and types written here must match those read in iniViews. Defaults give
         * an empty range, which keeps the seven-day default, and marketId -1.
         */
        fun instance(pid: String = "", day: String = "", endDay: String = "", type: Int = 0, marketId: Int = -1, shop: String = "", count: String = "", itemFromType: Int = 0, problemCode: String = ""): QuestionFragment {
            val p = QuestionFragment()
            val bu = Bundle()
            bu.putString("pid", pid)
            bu.putString("day", day)
            bu.putString("endDay", endDay)
            bu.putString("shop", shop)
            bu.putString("count", count)
            bu.putString("problemCode", problemCode)
            bu.putInt("type", type)
            bu.putInt("marketId", marketId)
            bu.putInt("itemFromType", itemFromType)
            p.arguments = bu

            return p
        }
    }
}
