/*
 * Shows a paged, pull-to-refresh list of returning customers for one branch, filtered by day. The
 * branch comes from the arguments set by instance(), or later from reload(). The current branch,
 * day and page are passed to goBackList on every request. All three list callbacks go through
 * loadEnd, which merges results into mDatas and drives the adapter's load-more state. Tapping a
 * row opens HuitoukeListActivity with that row's userId and sourceEn.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.hexinguke

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.BaseFragment
import cc.syrenex.qbg.bossqbg.ui.screen.huitoukelist.HuitoukeListActivity
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.initColor
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import javax.inject.Inject
import kotlinx.android.synthetic.main.fr_hexin.*
import org.jetbrains.anko.support.v4.startActivity

class HexinFragment : BaseFragment<HxContract.View, HxContract.Presenter>(), HxContract.View {
    @Inject
    lateinit var mPresenter: HxPresenter
    private val mDatas = arrayListOf<GoBackItem>()
    private lateinit var adapter: BaseQuickAdapter<GoBackItem, BaseViewHolder>
    var branch = "全部门店"   //门店Branch
    /**
     * Set to 0 by tvAll and to 30 by tvSanshi. getData highlights tvAll only when this is 0.
     */
    private var day = 30
    /**
     * The 1-based page to request next. loadEnd advances it only after a non-empty result.
     */
    private var page = 1

    companion object {
        /**
         * The branch is stored under the "branch" key, which onViewCreated reads back.
         */
        fun instance(branch: String): HexinFragment {
            val fr = HexinFragment()
            val args = Bundle()
            args.putString("branch", branch)
            fr.arguments = args
            return fr
        }
    }

    override fun injectDependencies() {
        activityComponent.inject(this)
    }

    override fun initPresenter(): HxPresenter {
        return mPresenter
    }

    override val layoutResId: Int = R.layout.fr_hexin

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swf.initColor()
        branch = arguments.getString("branch") ?: "全部门店"
        adapter = HuitoukeAdapter(mDatas)
        recyclerView.layoutManager = LinearLayoutManager(mActivity)  //垂直的列表方式
        recyclerView.adapter = adapter
        // Load-more requests the current page, which loadEnd has already advanced past the last
        // page shown.
        adapter.setOnLoadMoreListener({ getData() }, recyclerView)
        adapter.setOnItemClickListener { adapter, view, position ->
            val da = adapter.data[position] as GoBackItem
            startActivity<HuitoukeListActivity>("branch" to branch, "userId" to da.userId, "sourceEn" to da.sourceEn)
        }
        getData()
        tvAll.setOnClickListener {
            page = 1
            day = 0
            getData()
        }
        tvSanshi.setOnClickListener {
            page = 1
            day = 30
            getData()
        }
        // A refresh restarts from page 1 and keeps the current day filter and branch.
        swf.setOnRefreshListener {
            page = 1
            getData()
        }
    }

    /**
     * Switches to another branch and reloads from page 1, keeping the day filter.
     */
    fun reload(br: String) {
        branch = br
        page = 1
        getData()
    }

    private fun getData() {
        // Only a first-page load shows the refresh spinner. Load-more uses the adapter's footer
        // instead.
        if (page == 1) swf.post { swf.isRefreshing = true }
        if (day == 0) {
            tvAll.isSelected = true
            tvSanshi.isSelected = false
        } else {
            tvAll.isSelected = false
            tvSanshi.isSelected = true
        }
        mPresenter.goBackList(branch, day, page)
    }

    /**
     * Shows the empty view and clears the list when the first page has no rows.
     */
    private fun getDataFile() {
        empty.visibility = View.VISIBLE
        mDatas.clear()
        adapter.notifyDataSetChanged()
    }

    override fun loadOfenGoListSuccess(shops: GoBackList?) {
        loadEnd(shops)
    }

    override fun loadMaybeBackListSuccess(shops: GoBackList?) {
        loadEnd(shops)
    }

    override fun loadVipListSuccess(shops: GoBackList?) {
        loadEnd(shops)
    }

    /**
     * Example with totalPage 3: page 1 clears, fills, notifies and enables load-more, then page
     * becomes 2. Page 2 appends and calls loadMoreComplete, then page becomes 3. Page 3 calls
     * loadMoreEnd. An empty or null first page shows the empty state. A null later page calls
     * loadMoreFail without advancing page, so a retry asks for the same page. An empty later page
     * ends load-more.
     */
    private fun loadEnd(shops: GoBackList?) {
        swf.isRefreshing = false
        if (shops != null && shops.list.isNotEmpty()) {
            if (page == 1)
                mDatas.clear()
            empty.visibility = View.GONE
            mDatas.addAll(shops.list)
            if (page == 1) {
                adapter.notifyDataSetChanged()
                if (page >= shops.totalPage) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.setEnableLoadMore(true)
                }
            } else {
                if (page >= shops.totalPage) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreComplete()
                }
            }
            page++
        } else {
            if (page == 1) {
                getDataFile()
            } else if (shops == null) {
                adapter.loadMoreFail()
            } else {
                adapter.loadMoreEnd()
            }
        }
    }

    /**
     * Binds each GoBackItem to item_huitouke. The avatar is loaded as a circle through GlideUtil,
     * and the last date and visit count are shown as text.
     */
    class HuitoukeAdapter(datas: ArrayList<GoBackItem>) : BaseQuickAdapter<GoBackItem, BaseViewHolder>(R.layout.item_huitouke, datas) {
        override fun convert(helper: BaseViewHolder, item: GoBackItem) {
            val p = item.userPic
            GlideUtil.loadCircle(mContext, p, helper.getView<ImageView>(R.id.ivHeader))
            helper.setText(R.id.tvNickName, item.nick)
            helper.setText(R.id.tvFrom, item.from)
            helper.setText(R.id.tvTime, "最后评论时间：" + item.lastDate)
            helper.setText(R.id.tvD, item.comeNum)
        }
    }
}
