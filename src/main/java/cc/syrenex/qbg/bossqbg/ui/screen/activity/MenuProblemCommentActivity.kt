/*
 * Shows a paged, pull-to-refresh list of comments for one food name and keyword, filtered by star
 * rating (all, good or bad). iniView reads the extras that start puts in the intent and sets up
 * the adapter, the refresh layout and the list. listener runs the first load and wires the refresh
 * gesture, the three filter tabs, load-more and the empty-view retry to getData. The shared state
 * page, star and mList drives every request, so a fresh list needs page reset to 1 before getData
 * is called.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.init
import cc.syrenex.qbg.bossqbg.ni.bean.QuestCodeReq
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CommentBean
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTOCommentResponseData
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOCommentFragment
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.ac_menu_problem_comment.*
import org.jetbrains.anko.startActivity

class MenuProblemCommentActivity : AbsCommentActivity() {

    lateinit var keyword: String
    lateinit var foodName: String
    /**
     * Rating filter: 0 is all, 1 is good, -1 is bad; it is sent as a string and decides which tab
     * is highlighted.
     */
    var star = 0

    override val layoutResId = R.layout.ac_menu_problem_comment
    private lateinit var adapter: OTwoOCommentFragment.ThisAdapter
    var keywords = ArrayList<String>()
    private val mList = ArrayList<CommentBean>()
    /**
     * Next page to request; a value of 1 replaces the list, and each successful response moves it
     * one page on.
     */
    var page = 1
    override fun iniView() {
        keyword = intent.getStringExtra("keyword")
        foodName = intent.getStringExtra("foodName")
        // Optional extra; when present its entries are appended to every comment's keywords in
        // getData.
        intent.getStringArrayListExtra("keywords")?.let {
            if (it.size > 0) {
                keywords.addAll(it)
            }
        }
        // For example, foodName "Rice" and keyword "salty" give the title "Rice-salty"; an empty
        // keyword leaves only the food name.
        var title = foodName
        if (keyword.isNotEmpty()) {
            title += "-" + keyword
        }
        tvTitle.text = title


        adapter = OTwoOCommentFragment.ThisAdapter(mList)
        adapter.color = R.color.noHuifu
        iniCommentAdapter(adapter, R.color.noHuifu)
        iniSwipeRefreshLayout(srl)
        recycleView.layoutManager = LinearLayoutManager(getMActivity())
        recycleView.adapter = adapter
    }


    override fun listener() {
        getData()
        srl.setOnRefreshListener {
            page = 1
            getData()
        }

        // Load-more keeps the current page, so its results are appended rather than replacing the
        // list.
        adapter.setOnLoadMoreListener({
            getData()
        }, recycleView)
        tvInAll.setOnClickListener {
            star = 0
            page = 1
            getData()
        }
        tvInGood.setOnClickListener {
            star = 1
            page = 1
            getData()
        }
        tvInBad.setOnClickListener {
            star = -1
            page = 1
            getData()
        }

        empty.reqData = {
            page = 1
            getData()
        }
    }


    private fun getData() {

        // Tab highlight follows star on every load, including refresh and load-more.
        tvInAll.isSelected = this@MenuProblemCommentActivity.star == 0
        tvInGood.isSelected = this@MenuProblemCommentActivity.star == 1
        tvInBad.isSelected = this@MenuProblemCommentActivity.star == -1

        // The spinner is set through post so it still shows when called during setup; it is
        // skipped when a pull gesture already shows it.
        if (page == 1 && !srl.isRefreshing) {
            srl.post { srl.isRefreshing = true }
        }

        request(
            { param ->
                QuestCodeReq().let {
                    it.init(param)
                    it.keyword = this@MenuProblemCommentActivity.keyword
                    it.pageNo = page.toString()
                    it.foodName = this@MenuProblemCommentActivity.foodName
                    it.star = this@MenuProblemCommentActivity.star.toString()
                    apiService.menuProblemComment(it)
                }
            },

            {
                val responseData = gson.fromJson<OTOCommentResponseData>(
                    it["data"],
                    object : TypeToken<OTOCommentResponseData>() {}.type
                )

                //响应数据
                responseData.list.forEach {
                    // Each comment gets a non-null list so the passed keywords and this screen's
                    // keyword can be appended to it.
                    if (it.keywords == null) {
                        it.keywords = ArrayList()
                    }
                    if (keywords.isNotEmpty()) it.keywords?.addAll(keywords)
                    it.keywords?.add(keyword)
                }
                // Page 1 means a refresh or a new filter, so the old rows are dropped first.
                if (page == 1) {
                    mList.clear()
                }
                mList.addAll(responseData.list)
                tvZongji.text = "${responseData.count}条"
                //加载更多
                if (page >= responseData.totalPage) adapter.loadMoreEnd()
                else adapter.loadMoreComplete()
                // For example, with totalPage 3 and page 3, loadMoreEnd stops further loads and
                // page becomes 4.
                page++
                adapter.notifyDataSetChanged()
            },
            onComplete = {
                empty.showEmpty(mList.isEmpty())
            },
            onError = {
                empty.showError(mList.isEmpty())
            })
    }

    companion object {
        /**
         * Puts the extras that iniView reads into the intent; keywords defaults to an empty list.
         */
        fun start(
            ctx: Context, foodName: String, keyword: String,
            keywords: ArrayList<String> = ArrayList()
        ) {
            ctx.startActivity<MenuProblemCommentActivity>(
                "foodName" to foodName,
                "keyword" to keyword,
                "keywords" to keywords
            )
        }
    }
}
