/*
 * Shows a paged list of keywords with their counts for one branch or for all branches, drawing a
 * bar per row whose width is scaled against a maximum count taken from the first page. getData
 * sends the current filters to the presenter, which answers through loadSuccess for list pages and
 * loadCityShopSuccess for the branch picker. The fields page, branch, isMySelfTime, mDay and
 * mEndDay are shared by these paths. Every filter change (refresh, time range, branch) sets page
 * back to 1 before calling getData, and page moves forward only after a non-empty result.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mudicomment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.BaseActivity
import cc.syrenex.qbg.bossqbg.ui.dialog.TimeDialog
import cc.syrenex.qbg.bossqbg.ui.screen.danpintiji.WeiboTiji
import cc.syrenex.qbg.bossqbg.ui.screen.danpintiji.WeiboTijiItem
import cc.syrenex.qbg.bossqbg.ui.screen.fumianpingjia.FumianpingjiaActivity
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CityAndShop
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOCommentFragment
import cc.syrenex.qbg.bossqbg.ui.view.BgPopWindow
import cc.syrenex.qbg.bossqbg.ui.view.StatusBarUtil
import cc.syrenex.qbg.bossqbg.util.bigThanOneYear
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.formartTwo
import cc.syrenex.qbg.bossqbg.util.initColor
import cc.syrenex.qbg.bossqbg.util.toLangShowFormart
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import cc.syrenex.qbg.bossqbg.util.withMyArrow

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import javax.inject.Inject

import kotlinx.android.synthetic.main.ac_mudi_talk.*
import kotlinx.android.synthetic.main.re_shop.view.*
import org.jetbrains.anko.startActivity
import org.joda.time.DateTime

class MudiCommentActivity
    : BaseActivity<MudiCommentContract.View, MudiCommentContract.Presenter>(),
        MudiCommentContract.View {
    // A null result builds no picker, so pop stays null and tapping the title does nothing.
    override fun loadCityShopSuccess(shops: CityAndShop?) {
        shops?.let {
            iniShop(it)
        }
    }


    override fun loadSuccess(totalMenu: WeiboTiji?, totalPage: Int) {
        swipeRefreshLayout.isRefreshing = false
        if (totalMenu != null && !totalMenu.list.isNullOrEmpty()) {
            if (page == 1) {
                // The first row's tiCount on page 1 becomes the bar scale for every later row,
                // including rows from later pages.
                adapter.max = totalMenu.list!![0].tiCount
                // The old rows are cleared only after a non-empty first page arrives, so the
                // previous list stays on screen while reloading.
                mDatas!!.clear()
            }
            empty.visibility = View.GONE
            mDatas!!.addAll(totalMenu.list!!)
            if (page == 1) {
                adapter.notifyDataSetChanged()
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
            // Not reached on empty or failed results, so a failed load-more asks for the same page
            // again.
            page++
        } else {
            // An empty or null result on page 1 clears the list and shows the empty view. On later
            // pages an empty result ends load-more, and a failed one (null) lets it retry.
            if (page == 1) {
                getDataFile()
            } else if (totalMenu == null) {
                adapter.loadMoreFail()
            } else {
                adapter.loadMoreEnd()
            }
        }
    }

    // Clears rows and shows the empty view; used when page 1 returns nothing.
    private fun getDataFile() {
        empty.visibility = View.VISIBLE
        mDatas!!.clear()
        adapter.notifyDataSetChanged()
    }

    // True once a range from the time dialog is in effect; false means the fixed 7-day window.
    private var isMySelfTime = false;


    @Inject
    lateinit var mPresenter: MudiCommentPresenter


    override fun initPresenter(): MudiCommentPresenter {
        return mPresenter
    }

    override fun injectDependencies() {
        activityComponent.inject(this)
    }

    @Inject
    lateinit var inf: LayoutInflater

    // An empty string means all branches; onCreate picks the title from this.
    lateinit var branch: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_mudi_talk);
        StatusBarUtil.setColor(this, color(R.color.mainGreen))
        ivBack.setOnClickListener { finish() }
        branch = intent.getStringExtra("branch") ?: ""

        swipeRefreshLayout.initColor()

        if (branch.length > 0) {
            tvTitle.text = (branch + "目的评论").toString().withMyArrow()
        } else {
            tvTitle.text = ("全部目的评论").toString().withMyArrow()
        }

        val manager = LinearLayoutManager(mActivity)
        recyclerView.layoutManager = manager
        // The adapter wraps mDatas itself, so clearing or adding to mDatas changes what it shows;
        // bars can be at most WPX minus 65dp wide.
        adapter = ThisAdapter(mDatas!!, wpx = WPX - dp(65))
        recyclerView.adapter = adapter
        adapter.setOnLoadMoreListener({
            getData()
        }, recyclerView)
        getData()
        mPresenter.getBranchShop()

        adapter.setOnItemClickListener({ adapter, view, position ->
            val item = adapter.data[position] as WeiboTijiItem
            var endDay = ""
            var day = ""
            // In custom mode both dates go out in display format; otherwise day is "7" and endDay
            // stays empty.
            if (isMySelfTime) {
                day = mDay.toLangShowFormart()
                endDay = mEndDay.toLangShowFormart()
            } else {
                day = 7.toString()
            }
            startActivity<FumianpingjiaActivity>(
                    "branch" to branch, "keyword" to item.keyWord,
                    "day" to day, "endDay" to endDay, "type" to 0,
                    "singleTitle" to true, "mudi" to true
                    , "d" to 2
            )
        })
        swipeRefreshLayout.setOnRefreshListener {
            page = 1
            getData()
        }

        // Acts as a toggle: in 7-day mode it opens the dialog preset to the last chosen range, in
        // custom mode it switches back to 7 days and reloads.
        tvSelfTime.setOnClickListener {
            if (!isMySelfTime) {
                timeDialog.setCheckDate(mDay, mEndDay)
                timeDialog.show()
            } else {
                isMySelfTime = false
                page = 1
                getData()
            }

        }
        tvTitle.setOnClickListener {
            pop?.show(tvTitle)
        }
    }

    // Created on first use. A range that bigThanOneYear rejects shows a toast and leaves the
    // dialog open with the old filters; a valid one is stored and the list reloads from page 1.
    private val timeDialog: TimeDialog by lazy {
        TimeDialog(mActivity!!).apply {
            confirm.setOnClickListener {
                if (bigThanOneYear(startDate.formartTwo(),
                                endDate.formartTwo())) {
                    Toast.makeText(this@MudiCommentActivity, "请选择一年内的数据", Toast.LENGTH_SHORT).show()
                } else {
                    isMySelfTime = true
                    mDay = startDate.formartTwo()
                    mEndDay = endDate.formartTwo()
                    page = 1
                    getData()
                    dismiss()
                }
            }
        }
    }

    private var currentLeftShopPos = 0;


    private var pop: BgPopWindow? = null

    var page = 1

    // Sends branch, a start value (formatted start date, or "7" in 7-day mode), a constant "7" and
    // an end date that is empty in 7-day mode; page itself is not passed in this call.
    fun getData() {
        if (page == 1) {
            // Posted so the spinner is set after the layout pass, which also covers the first call
            // from onCreate.
            swipeRefreshLayout.post { swipeRefreshLayout.isRefreshing = true }
        }
        var endDay = ""
        val day: String
        if (isMySelfTime) {
            endDay = mEndDay.toParamsFormart()
            tvSelfTime.text = "查看7天内"
            tvTimeTitle.text = mDay.toLangShowFormart() + "~" + mEndDay.toLangShowFormart()
            day = mDay.toParamsFormart()
        } else {
            tvSelfTime.text = "自选时间段"
            tvTimeTitle.text = "7天内统计"
            day = 7.toString()
        }

        mPresenter.Purpose(branch,
                day,
                7.toString(), endDay)


    }


    // Builds the branch picker: the left list holds cities and the right list the shops of the
    // checked city, starting with the first city's shops.
    private fun iniShop(cityAndShop: CityAndShop) {
        val shopLayout = inf.inflate(R.layout.re_shop, null);

        shopLayout.leftRecycle.layoutManager = LinearLayoutManager(mActivity!!);
        shopLayout.rightRecycle.layoutManager = LinearLayoutManager(mActivity!!);

        val leftAdapter = OTwoOCommentFragment.LeftShopAdapter(cityAndShop.citys!!, currentLeftShopPos);
        shopLayout.leftRecycle.adapter = leftAdapter
        val rightAdapter = OTwoOCommentFragment.RightShopAdapter(cityAndShop.shops!![0], branch);
        leftAdapter.setOnItemClickListener({ adapter, view, pos ->
            currentLeftShopPos = pos;
            leftAdapter.setCheckPos(pos)
            rightAdapter.setNewData(cityAndShop.shops!![currentLeftShopPos]);
        })
        shopLayout.rightRecycle.adapter = rightAdapter
        rightAdapter.setOnItemClickListener({ adapter, view, pos ->
            branch = cityAndShop.shops!![currentLeftShopPos][pos];
            rightAdapter.setCheck(branch);
            tvTitle.text = branch.withMyArrow();
            page = 1
            getData();
            pop!!.dismiss();
        })
        pop = BgPopWindow(WPX, mActivity!!);
        pop!!.setSelfView(shopLayout, dp(300));

    }


    private lateinit var adapter: ThisAdapter;
    private val mDatas: ArrayList<WeiboTijiItem>? = ArrayList()
    // Defaults to seven days before now; this and mEndDay preset the dialog until the user
    // confirms a range.
    var mDay: DateTime = DateTime.now().minusDays(7)
    var mEndDay: DateTime = DateTime.now()

    // max is set by loadSuccess; wpx is the pixel width of a full-length bar.
    class ThisAdapter(datas: ArrayList<WeiboTijiItem>,
                      var max: Int = 0, var wpx: Int)
        : BaseQuickAdapter<WeiboTijiItem, BaseViewHolder>
    (R.layout.item_mudi_comment, datas) {
        override fun convert(helper: BaseViewHolder, item: WeiboTijiItem) {
            helper.setText(R.id.tvName, item.keyWord)
            helper.setText(R.id.tvCount, item.tiCount.toString())

            // bar width is proportional to the largest count
            val tvRan = helper.getView<TextView>(R.id.tvRan)
            val params = tvRan.layoutParams
            // The guard prevents dividing by zero; for example max 40, tiCount 10 and wpx 300 give
            // a 75px bar.
            if (max > 0) {
                params.width = ((item.tiCount.toFloat() / max) * wpx).toInt()
            } else {
                params.width = 0
            }
            // The new-item marker appears only when newAdd equals 1.
            helper.setVisible(R.id.tvNameNumNew, 1 == item.newAdd)
        }
    }
}
