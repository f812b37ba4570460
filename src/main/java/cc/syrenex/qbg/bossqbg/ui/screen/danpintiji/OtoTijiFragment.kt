/*
 * Shows a paged list of dishes for one branch, each with its good and bad review counts and two
 * bars sized by those counts. The list covers either a default 7-day window or a date range the
 * user picks. onViewCreated reads the arguments, builds the adapter and calls getData, which sends
 * the branch, range and page to the presenter. loadSuccess then fills mDatas and advances page.
 * Refresh, reload and range changes all share page, mDay, mEndDay and isMySelfTime, and each one
 * sets page back to 1 before calling getData.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.danpintiji

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import android.support.v7.widget.LinearLayoutManager

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.BaseFragment
import cc.syrenex.qbg.bossqbg.ui.dialog.TimeDialog
import cc.syrenex.qbg.bossqbg.ui.screen.fragment.TijiAnalysisFragment
import cc.syrenex.qbg.bossqbg.util.bigThanOneYear
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.formartThree
import cc.syrenex.qbg.bossqbg.util.formartTwo
import cc.syrenex.qbg.bossqbg.util.initColor
import cc.syrenex.qbg.bossqbg.util.toLangShowFormart
import cc.syrenex.qbg.bossqbg.util.toParamsFormart

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.text.DecimalFormat

import javax.inject.Inject

import kotlinx.android.synthetic.main.oto_tiji.*

import org.jetbrains.anko.internals.AnkoInternals
import org.joda.time.DateTime

class OtoTijiFragment : BaseFragment<OTOTJContract.View, OTOTJContract.Presenter>(), OTOTJContract.View {
    companion object {
        /**
         * Stores the three values under the keys that onViewCreated reads back. If day or endDay
         * is empty, the fragment keeps its default 7-day window.
         */
        fun instance(branch: String,
                     day: String,
                     endDay: String
        ): OtoTijiFragment {
            val fr = OtoTijiFragment()
            val args = Bundle()
            args.putString("branch", branch)
            args.putString("day", day)
            args.putString("endDay", endDay)
            fr.arguments = args
            return fr
        }
    }

    /**
     * max should be set before any row binds, because bar length is divided by it; loadSuccess
     * sets it from the first page. wpx is the full bar length in pixels.
     */
    class ThisAdapter(datas: java.util.ArrayList<TijiAnalysisFragment.AdapterBean>,
                      var max: Int = 0,
                      var wpx: Int
    ) : BaseQuickAdapter<TijiAnalysisFragment.AdapterBean, BaseViewHolder>(R.layout.item_oto_tiji, datas) {
        private val formatNoZero = DecimalFormat("0")

        override fun convert(helper: BaseViewHolder, item: TijiAnalysisFragment.AdapterBean) {
            val total = item.good + item.bad
            helper.setText(R.id.tvName, item.dishes)
            helper.setText(R.id.tvNameNum, "(${total}条评论)")
            if (total == 0) {
                helper.setText(R.id.tvGoodNum, "0条(0%)")
                helper.setText(R.id.tvBadNum, "0条(0%)")
            } else {
                // Integer division truncates, so 2 good out of 3 shows 66% and 1 bad shows 33%,
                // and the two shares may add up to less than 100.
                helper.setText(R.id.tvGoodNum, "${item.good}条(${formatNoZero.format(item.good * 100 / total)}%)")
                helper.setText(R.id.tvBadNum, "${item.bad}条(${formatNoZero.format(item.bad * 100 / total)}%)")
            }
            val ran = helper.getView<TextView>(R.id.tvRan).layoutParams
            val ranBad = helper.getView<TextView>(R.id.tvRanBad).layoutParams
            if (total > 0) {
                // Bar widths scale with this item's share of the largest total
                val goodP = item.good.toFloat() / total
                val badP = item.bad.toFloat() / total
                // With max 20, total 10, good 6, bad 4 and wpx 300: currentP is 0.5, the good bar
                // is 0.5*300*0.6 = 90 px and the bad bar is 60 px.
                val currentP = total.toFloat() / max
                ran.width = (currentP * wpx * goodP).toInt()
                ranBad.width = (currentP * wpx * badP).toInt()
            } else {
                ran.width = 0
                ranBad.width = 0
            }
        }
    }

    @Inject
    lateinit var mPresenter: OTOTJPresenter

    val mDatas = arrayListOf<TijiAnalysisFragment.AdapterBean>()

    /**
     * A null or empty result on page 1 shows the empty view. On a later page, null marks a failed
     * load-more and an empty list marks the end. page only advances after a non-empty result.
     */
    override fun loadSuccess(totalMenu: TotalMenu?, totalPage: Int) {
        swipeRefreshLayout.isRefreshing = false
        if (totalMenu == null || totalMenu.list.isEmpty()) {
            if (page == 1) {
                getDataFile()
            } else if (totalMenu == null) {
                adapter.loadMoreFail()
            } else {
                adapter.loadMoreEnd()
            }
        } else {
            if (page == 1) {
                // max comes only from the first page, so rows from later pages are scaled against
                // that same largest total.
                adapter.max = totalMenu.max
                mDatas.clear()
            }
            empty.visibility = View.GONE
            mDatas.addAll(totalMenu.list)

            if (page == 1) {
                adapter.notifyDataSetChanged()
                // When the first page is already the last one, load-more is closed at once.
                if (page >= totalPage) {
                    adapter.loadMoreEnd()
                }
            } else {
                if (page >= totalPage) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreComplete()
                }
            }
            page++
        }
    }

    private fun getDataFile() {
        //       没有数据
        empty.visibility = View.VISIBLE
        mDatas.clear()
        adapter.notifyDataSetChanged()
    }

    override val layoutResId = R.layout.oto_tiji

    private lateinit var branch: String
    var page = 1
    private var isMySelfTime = false
    /**
     * initPresenter returns the lateinit mPresenter, so injection must have run before it is
     * called.
     */
    override fun injectDependencies() = activityComponent.inject(this)

    override fun initPresenter(): OTOTJPresenter = mPresenter


    override fun onViewCreated(view: android.view.View?, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipeRefreshLayout.initColor()
        branch = arguments.getString("branch")
        // Both dates must be present to switch to a custom range. Otherwise mDay and mEndDay keep
        // their defaults.
        var day = arguments.getString("day") ?: ""
        var endDay = arguments.getString("endDay") ?: ""
        if (day.isNotEmpty() && endDay.isNotEmpty()) {
            mDay = formartThree(day)
            mEndDay = formartThree(endDay)
            isMySelfTime = true
        }

        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        // Every bar is scaled against WPX less 45dp.
        adapter = ThisAdapter(mDatas, wpx = WPX - dp(45))
        val header = View.inflate(mActivity, R.layout.item_top_xing, null)
        adapter.addHeaderView(header)
        recyclerView.adapter = adapter
        // Load-more calls getData with the page that loadSuccess has already incremented.
        adapter.setOnLoadMoreListener({ getData() }, recyclerView)
        getData()
        adapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data[position] as TijiAnalysisFragment.AdapterBean
            var endDay = ""
            // The detail screen gets display-formatted dates, or "7" with an empty endDay in
            // default mode. getData formats the same dates with toParamsFormart instead.
            val s = if (isMySelfTime) {
                endDay = mEndDay.toLangShowFormart()
                mDay.toLangShowFormart()
            } else {
                "7"
            }
            AnkoInternals.internalStartActivity(activity, OtoCommentTijiDetailActivity::class.java, arrayOf(
                    "branch" to branch,
                    "keyword" to data.dishes,
                    "day" to s,
                    "endDay" to endDay
            ))
        }
        swipeRefreshLayout.setOnRefreshListener {
            page = 1
            getData()
        }

        // In default mode this opens the dialog preset to the current range. In custom mode it
        // switches back to the 7-day window without clearing mDay and mEndDay.
        tvSelfTime.setOnClickListener({
            if (!isMySelfTime) {
                timeDialog.setCheckDate(mDay, mEndDay)
                timeDialog.show()
            } else {
                isMySelfTime = false
                page = 1
                getData()
            }
        })
    }

    /**
     * Keeps the current range mode and restarts paging from the first page for the new branch.
     */
    fun reload(branch: String) {
        this.branch = branch
        page = 1
        getData()
    }

    fun getData() {
        if (page == 1)
            // The refresh spinner only shows for first-page loads. loadSuccess turns it off on
            // every result.
            swipeRefreshLayout.post { swipeRefreshLayout.isRefreshing = true }
        var endDay = ""
        val s = if (isMySelfTime) {
            endDay = mEndDay.toParamsFormart()
            tvSelfTime.text = "查看7天内"
            tvTimeTitle.text = "${mDay.toLangShowFormart()}~${mEndDay.toLangShowFormart()}"

            mDay.toParamsFormart()
        } else {
            tvSelfTime.text = "自选时间段"
            tvTimeTitle.text = "7天内统计"
            "7"
        }
        // s is either the start date in parameter format or "7". endDay stays empty in default
        // mode.
        mPresenter.TotalMenu(branch, s, page, endDay)
    }

    lateinit var adapter: ThisAdapter

    /**
     * Starting six days before now gives a 7-day span that includes today.
     */
    var mDay: DateTime = DateTime.now().minusDays(6)
    var mEndDay: DateTime = DateTime.now()

    /**
     * Created on first use. A range that bigThanOneYear rejects shows a toast and leaves the
     * dialog open. A valid range switches to custom mode and reloads from page 1.
     */
    private val timeDialog: TimeDialog by lazy {
        TimeDialog(mActivity).apply {
            confirm.setOnClickListener {
                if (bigThanOneYear(formartTwo(startDate), formartTwo(endDate))) {
                    Toast.makeText(activity, "请选择一年内的数据", Toast.LENGTH_SHORT).show()
                } else {
                    isMySelfTime = true
                    mDay = formartTwo(startDate)
                    mEndDay = formartTwo(endDate)
                    page = 1
                    getData()
                    dismiss()
                }
            }
        }
    }
}
