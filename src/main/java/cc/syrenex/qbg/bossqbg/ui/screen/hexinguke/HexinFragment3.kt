/*
 * Shows a paged, pull-to-refresh list of users for one branch, with a header that highlights the
 * branch name. The `page` field is shared state: `getData` asks the presenter's `VipList` for the
 * current page. The presenter's reply comes back through the view callbacks into `loadEnd`, which
 * fills the list and moves `page` forward. Pull-to-refresh and `reload` both reset `page` to 1
 * before fetching again. Tapping a row opens `HuitoukeListActivity` for that user.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.hexinguke

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.BaseFragment
import cc.syrenex.qbg.bossqbg.ui.screen.huitoukelist.HuitoukeListActivity
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.initColor

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import javax.inject.Inject

import kotlinx.android.synthetic.main.ac_hexin_two.*
import org.jetbrains.anko.support.v4.startActivity

class HexinFragment3 : BaseFragment<HxContract.View, HxContract.Presenter>(), HxContract.View {
    override fun injectDependencies() {
        activityComponent.inject(this)
    }

    /**
     * Filled by `injectDependencies` and handed back from `initPresenter`, so it must be injected
     * before the base class asks for the presenter.
     */
    @Inject lateinit var mPresenter: HxPresenter3

    override fun initPresenter(): HxPresenter3 {
        return mPresenter
    }
    override val layoutResId =  R.layout.ac_hexin_two


    private lateinit var adapter : BaseQuickAdapter<GoBackItem, BaseViewHolder>
    private var mDatas = ArrayList<GoBackItem>()
    /**
     * This default is used when no argument is given or when the branch is empty.
     */
    var branch = "全部门店"
    /**
     * The next page to request. It only goes up after a non-empty reply, and refresh and `reload`
     * set it back to 1.
     */
    private var page = 1


    fun reload(br: String) {
        branch = br
        page = 1
        getData()
    }


    companion object {
        /**
         * The branch is stored in the arguments under "branch" and read back in `onViewCreated`.
         */
        fun instance(branch: String): HexinFragment3 {
            val fr = HexinFragment3()
            val args1 = Bundle()
            args1.putString("branch", branch)
            fr.arguments = args1
            return fr
        }
    }


    override fun onViewCreated(view: android.view.View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swf.initColor()
        // This replaces any branch that was set earlier, for example by a `reload` call made
        // before the view existed.
        branch = arguments.getString("branch") ?: "全部门店"
        adapter = HuitoukeAdapter(mDatas)
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = adapter
        // Load-more calls `getData` with `page`, which `loadEnd` has already moved to the next
        // page.
        adapter.setOnLoadMoreListener({ getData() }, recyclerView)
        adapter.setOnItemClickListener { a, _, i ->
            val da = a.data[i] as GoBackItem
            startActivity<HuitoukeListActivity>(
                    "branch" to branch,
                    "userId" to da.userId,
                    "sourceEn" to da.sourceEn,
                    "title" to "VIP用户",
                    "type" to 3,
                    "day" to 0)
        }
        getData()

        swf.setOnRefreshListener {
            page = 1
            getData()
        }
    }

    private fun getData() {
        // An empty branch is swapped for the default so the highlighted span always has text to
        // cover.
        if (  branch.isEmpty() ){
            branch = "全部门店"
        }
        val content = "在$branch"+"消费过的O2O平台VIP用户"
        val tem = SpannableString(content)
        // For branch "AB", the content is "在AB…", so the index is 1 and the span covers characters
        // 1 to 3.
        val indexStr = content.indexOf(branch)
        tem.setSpan(ForegroundColorSpan(color(R.color.mainGreen)), indexStr, indexStr+branch.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tvTop.text = tem


        // The spinner is shown only for a first-page load, and it is posted to the view's message
        // queue.
        if (page == 1) {
            swf.post {
                swf.isRefreshing = true
            }
        }
        mPresenter.VipList(branch, page)
    }

    /**
     * Shows the empty view and clears the list, for a first page that came back null or empty.
     */
    private fun getDataFile() {
        empty.visibility = android.view.View.VISIBLE
        mDatas.clear()
        adapter.notifyDataSetChanged()
    }

    /**
     * All three callbacks share `loadEnd`, because this fragment only shows one list.
     */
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
     * Example with `totalPage` 3. Page 1 replaces the list and enables load-more. Page 2 appends
     * and completes. Page 3 appends and calls `loadMoreEnd`. `page` ends at 4.
     */
    private fun loadEnd(shops: GoBackList?) {
        swf.isRefreshing = false
        if (shops != null) {
            if (shops.list.isNotEmpty()) {
                if (page == 1) {
                    mDatas.clear()
                }
                empty.visibility = android.view.View.GONE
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
                // If the first page is empty, the empty view is shown. If a later page is empty,
                // there is nothing more to load.
                if (page == 1) {
                    getDataFile()
                } else {
                    adapter.loadMoreEnd()
                }
            }
        } else {
            // A null reply leaves `page` unchanged, so the next load-more asks for the same page
            // again.
            if (page == 1) {
                getDataFile()
            } else {
                adapter.loadMoreFail()
            }
        }
    }


    /**
     * Binds each row: the avatar is drawn as a circle, then the nickname, the `from` text and a
     * fixed label.
     */
    class HuitoukeAdapter(datas: ArrayList<GoBackItem>) :
            BaseQuickAdapter<GoBackItem, BaseViewHolder>(R.layout.item_huitouke, datas) {
        override fun convert(helper: BaseViewHolder, item: GoBackItem) {
            GlideUtil.loadCircle(mContext, item.userPic, helper.getView(cc.syrenex.qbg.R.id.ivHeader))
            helper.setText(R.id.tvNickName, item.nick)
            helper.setText(cc.syrenex.qbg.R.id.tvTime, item.from)
            helper.setText(R.id.tvD, "查看评论")
        }
    }
}
