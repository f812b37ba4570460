/*
 * Shows a paged, pull-to-refresh list of GoBackItem rows for one branch, fetched through the
 * injected presenter and drawn by the nested adapter. Every fetch goes through getData, which sets
 * the header text with the branch highlighted and requests the current page. Results come back
 * through the view callbacks into loadEnd. The page counter is shared state: refresh and reload
 * reset it to 1, and loadEnd advances it only after a non-empty page is appended. Tapping a row
 * opens HuitoukeListActivity with the branch and that row's userId.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.hexinguke

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView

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

class HexinFragment2 : BaseFragment<HxContract.View, HxContract.Presenter>(), HxContract.View {

    private lateinit var adapter: BaseQuickAdapter<GoBackItem, BaseViewHolder>

    @Inject
    lateinit var mPresenter: HxPresenter2

    private val mDatas = arrayListOf<GoBackItem>()

    var branch = "全部门店"

    private var page = 1

    override val layoutResId: Int = R.layout.ac_hexin_two

    /**
     * Switching branch restarts at page 1, but mDatas is cleared only when the first page's result
     * reaches loadEnd.
     */
    fun reload(br: String) {
        branch = br
        page = 1
        getData()
    }

    override fun injectDependencies() {
        activityComponent.inject(this)
    }

    override fun initPresenter(): HxPresenter2 = mPresenter

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swf.initColor()
        // The argument is stored by instance(). A missing value falls back to the same default as
        // the field.
        branch = arguments.getString("branch") ?: "全部门店"

        adapter = HuitoukeAdapter(mDatas)
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = adapter

        swf.setOnRefreshListener {
            page = 1
            getData()
        }

        // Load-more leaves page unchanged, because loadEnd already advanced it past the last
        // loaded page.
        adapter.setOnLoadMoreListener({
            getData()
        }, recyclerView)

        adapter.setOnItemClickListener { adapter, _, position ->
            val da = adapter.data[position] as GoBackItem
            startActivity<HuitoukeListActivity>(Pair("branch", branch), Pair("userId", da.userId), Pair("title", "附近消费记录"), Pair("type", 2))
        }

        getData()
    }

    private fun getData() {
        if (branch.isEmpty()) {
            branch = "全部门店"
        }
        val s = "在${branch}附近多次消费的顾客"
        val span = SpannableString(s)
        // indexOf finds the first occurrence of branch in s. With the one-character prefix, a
        // branch of length 4 gives ix 1 and colours characters 1 to 4.
        val ix = s.indexOf(branch)
        span.setSpan(ForegroundColorSpan(color(R.color.mainGreen)), ix, ix + branch.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tvTop.text = span

        // Only first-page loads show the spinner. post defers setting it until the view is laid
        // out.
        if (page == 1)
            swf.post {
                swf.isRefreshing = true
            }
        // The result arrives later in one of the load…Success callbacks.
        mPresenter.MaybeBackList(branch, page)
    }

    /**
     * Used only when the first page comes back null or empty.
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

    private fun loadEnd(shops: GoBackList?) {
        swf.isRefreshing = false
        // A null result counts as failure and an empty list as no data. On page 1 both show the
        // empty view. On later pages, null reports a load-more failure and empty ends paging.
        if (shops == null || shops.list.isEmpty()) {
            if (page == 1)
                getDataFile()
            else if (shops == null)
                adapter.loadMoreFail()
            else
                adapter.loadMoreEnd()
        } else {
            if (page == 1) {
                mDatas.clear()
            }
            empty.visibility = View.GONE
            mDatas.addAll(shops.list)

            if (page == 1) {
                adapter.notifyDataSetChanged()
                // Example: with totalPage 3, page 1 leaves load-more enabled. When page 3 arrives,
                // page >= totalPage ends paging.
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
            // Incremented only on success, so after a null result the next load requests the same
            // page number again.
            page++
        }
    }


    companion object {

        /**
         * Stores the branch in arguments so that onViewCreated can read it.
         */
        fun instance(branch: String): HexinFragment2 {
            val fr = HexinFragment2()

            val args = Bundle()
            args.putString("branch", branch)
            fr.arguments = args
            return fr
        }
    }


    class HuitoukeAdapter(datas: ArrayList<GoBackItem>) : BaseQuickAdapter<GoBackItem, BaseViewHolder>(R.layout.item_zhun_huitouke, datas) {
        override fun convert(helper: BaseViewHolder, item: GoBackItem) {
            // Loads the avatar cropped to a circle, then fills in the nickname, the average-spend
            // line and comeNum.
            GlideUtil.loadCircle(mContext, item.userPic, helper.getView<ImageView>(cc.syrenex.qbg.R.id.ivHeader))
            helper.setText(R.id.tvNickName, item.nick)
            helper.setText(cc.syrenex.qbg.R.id.tvTime, "日常外出人均消费：${item.avrDailyCon}元")
            helper.setText(R.id.tvD, item.comeNum)
        }
    }
}
