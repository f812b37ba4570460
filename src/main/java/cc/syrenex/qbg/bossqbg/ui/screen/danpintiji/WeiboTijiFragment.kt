/*
 * Shows a paged list of keyword counts for one branch, with a bar beside each count. getData sends
 * the branch, a date window and the current page to the injected presenter, and loadSuccess merges
 * each returned page into mDatas and drives the adapter's load-more state. The date window is
 * either a fixed "7" parameter or a custom range chosen in a dialog or passed as arguments,
 * switched by isMySelfTime. Tapping a row opens a detail screen for that keyword with the same
 * window.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.danpintiji

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.BaseFragment
import cc.syrenex.qbg.bossqbg.ui.dialog.TimeDialog
import cc.syrenex.qbg.bossqbg.util.bigThanOneYear
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.formartThree
import cc.syrenex.qbg.bossqbg.util.formartTwo
import cc.syrenex.qbg.bossqbg.util.gone
import cc.syrenex.qbg.bossqbg.util.initColor
import cc.syrenex.qbg.bossqbg.util.toLangShowFormart
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import cc.syrenex.qbg.bossqbg.util.visible

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import javax.inject.Inject

import kotlinx.android.synthetic.main.oto_tiji.*
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.toast
import org.joda.time.DateTime

class WeiboTijiFragment : BaseFragment<WeiboTJContract.View, WeiboTJContract.Presenter>(),WeiboTJContract.View {
    /**
     * page is the next page to ask for and advances only after a non-empty batch. For example,
     * with totalPage 3, page 1 clears and refills the list and page becomes 2, and page 3 calls
     * loadMoreEnd.
     */
    override fun loadSuccess(TotalMenu: WeiboTiji?, totalPage: Int) {
        swipeRefreshLayout.isRefreshing = false

        if (TotalMenu != null) {
            if (TotalMenu.list.isNotEmpty()){
                if (page==1){
                    // The first item of page 1 sets the bar scale, and rows from later pages are
                    // drawn against that same max.
                    adapter.max = TotalMenu.list[0].tiCount
                    mDatas.clear()
                }
                empty.gone
                mDatas.addAll(TotalMenu.list)
                if (page==1) {
                    adapter.notifyDataSetChanged()
                    // A one-page result ends load-more at once, so the list never asks for page 2.
                    if (page >= totalPage) {
                        adapter.loadMoreEnd()
                    }
                }
                else{
                    if (page >= totalPage) {
                        adapter.loadMoreEnd()
                    }else{
                        adapter.loadMoreComplete()
                    }
                }
                page++
            }else{
                // An empty first page shows the empty view, while an empty later page only stops
                // load-more.
                if (page==1){
                    getDataFile()
                }else{
                    adapter.loadMoreEnd()
                }
            }
        }else{
            // A null result on page 1 clears the list, but on a later page it marks load-more as
            // failed and keeps the rows already shown.
            if (page==1){
                getDataFile()
            }else{
                adapter.loadMoreFail()
            }
        }

    }
    private fun getDataFile(){
        empty.visible
        mDatas.clear()
        adapter.notifyDataSetChanged()
    }

    @Inject
    lateinit var mPresenter:WeiboTJPresenter

    private lateinit var branch: String


    override fun injectDependencies() {
        activityComponent.inject(this)
    }

    override fun initPresenter(): WeiboTJPresenter =mPresenter

    override val layoutResId: Int = R.layout.oto_tiji

    val mDatas = arrayListOf<WeiboTijiItem>()
    var page = 1
    lateinit var adapter: ThisAdapter

    /**
     * Dates used for requests only while isMySelfTime is true. Otherwise the request sends "7" and
     * an empty end value.
     */
    var mDay: DateTime = DateTime.now().minusDays(7)
    var mEndDay: DateTime = DateTime.now()
    var isMySelfTime = false

    // Date range picker; a range longer than one year is rejected
    private val timeDialog by lazy {
        TimeDialog(mActivity).apply {
            confirm.setOnClickListener {
                if (bigThanOneYear(startDate.formartTwo(),endDate.formartTwo())){
                    toast("请选择一年内的数据")
                }else{
                    isMySelfTime = true
                    mDay = startDate.formartTwo()
                    mEndDay = endDate.formartTwo()
                    // Resetting to page 1 makes loadSuccess clear the old range's rows before
                    // adding the new ones.
                    page = 1
                    getData()
                    dismiss()
                }
            }
        }
    }

    companion object {
        /**
         * The dates must be strings that formartThree can read. They are used only if both are
         * non-empty.
         */
        fun instance(branch: String, day: String, endDay: String): WeiboTijiFragment {
            val fr = WeiboTijiFragment()
            val args = Bundle()
            args.putString("branch", branch)
            args.putString("day", day)
            args.putString("endDay", endDay)
            fr.arguments = args
            return fr
        }
    }
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipeRefreshLayout.initColor()
        val titles = arguments.getString("day") ?: ""
        val keyword = arguments.getString("endDay") ?: ""
        if (titles.isNotEmpty()&&keyword.isNotEmpty()){
            mDay = titles.formartThree()
            mEndDay = keyword.formartThree()
            isMySelfTime = true
        }
        branch = arguments.getString("branch")

        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        adapter = ThisAdapter(mDatas,0,WPX-dp(65))
        recyclerView.adapter = adapter
        // The load-more callback reuses getData, which requests whatever page loadSuccess last
        // advanced to.
        adapter.setOnLoadMoreListener({ getData() }, recyclerView)
        getData()
        adapter.setOnItemClickListener { adapter, _, position ->
            val data = adapter.data[position] as WeiboTijiItem
            // Without a custom range, the detail screen gets "7" and an empty end day, matching
            // the list request.
            var day = "7"
            var endDay = ""
            if (isMySelfTime){
                endDay = mEndDay.toLangShowFormart()
                day = mDay.toLangShowFormart()
            }
            startActivity<DanpintijiDetailActivity>("branch" to this.branch,"keyword" to data.keyWord,"day" to day,"endDay" to endDay,"type" to 3,"weibotiji" to true)
        }
        swipeRefreshLayout.setOnRefreshListener {
            page = 1
            getData()
        }

        tvSelfTime.setOnClickListener {
            // The same button opens the dialog when no custom range is active, and otherwise drops
            // back to the 7-day view and reloads.
            if (!isMySelfTime){
                timeDialog.setCheckDate(mDay,mEndDay)
                timeDialog.show()
            }else{
                isMySelfTime = false
                page = 1
                getData()
            }
        }
    }
    /**
     * Replaces the branch and restarts from page 1, so the current rows are cleared when the reply
     * arrives.
     */
    fun reload(branch: String) {
        this.branch = branch
        page = 1
        getData()
    }

    fun getData() {
        // The spinner is posted only for page 1, so load-more requests do not trigger the
        // pull-to-refresh indicator.
        if (page==1) swipeRefreshLayout.post {
            swipeRefreshLayout.isRefreshing = true
        }
        var keyword = ""
        var day = "7"
        if (isMySelfTime){
            keyword = mEndDay.toParamsFormart()
            day = mDay.toParamsFormart()
            tvSelfTime.text = "查看7天内"
            tvTimeTitle.text = "${mDay.toLangShowFormart()}~${mEndDay.toLangShowFormart()}"
        }else{
            tvSelfTime.text = "自选时间段"
            tvTimeTitle.text = "7天内统计"
        }
        // The end date goes as the last argument, named keyword here, and the start date or "7"
        // goes as the second.
        mPresenter.weiboTi(branch,day,page,keyword)
    }

    class ThisAdapter(datas: ArrayList<WeiboTijiItem>,var max:Int = 0,var wpx:Int) : BaseQuickAdapter<WeiboTijiItem, BaseViewHolder>(R.layout.item_weibo_tiji, datas) {
        override fun convert(helper: BaseViewHolder, item: WeiboTijiItem) {
            helper.setText(cc.syrenex.qbg.R.id.tvName,item.keyWord)
            helper.setText(cc.syrenex.qbg.R.id.tvNameNum,"${item.tiCount}")
            val view = helper.getView<TextView>(cc.syrenex.qbg.R.id.tvRan)
            val s = view.layoutParams
            // Bar width proportional to the largest count
            if (max>0){
                // For example, tiCount 30 with max 120 and wpx 400 gives 0.25 × 400 = 100 pixels.
                // The max > 0 check keeps the division from running on zero.
                val d:Float = (item.tiCount.toFloat()/max)*wpx
                s.width = d.toInt()
            }else{
                s.width = 0
            }
        }
    }

}
