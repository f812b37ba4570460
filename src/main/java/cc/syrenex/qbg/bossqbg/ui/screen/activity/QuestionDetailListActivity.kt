/*
 * Shows a paged list of comments for one question keyword, filtered by shop, market and a date
 * range passed in as intent extras. The companion start method packs the extras, iniView reads
 * them and builds the adapter, and listener triggers the first load plus pull-to-refresh and
 * load-more. Each getData call requests the current page, adds its results to the shared list,
 * advances page, and shows the empty view when the list has nothing.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.init
import cc.syrenex.qbg.bossqbg.ni.bean.QuestNewListReq
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CommentBean
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTOCommentResponseData
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOCommentFragment
import cc.syrenex.qbg.bossqbg.util.formart
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.ac_fuminpinglun.*
import org.jetbrains.anko.startActivity

class QuestionDetailListActivity : AbsCommentActivity() {
    override val layoutResId: Int
        get() = R.layout.ac_fuminpinglun

    lateinit var keyword: String
    lateinit var problemCode: String
    lateinit var pid: String
    lateinit var shop: String
    lateinit var day: String
    lateinit var endDate: String
    var marketId: Int = -1

    override fun iniView() {
        keyword = intent.getStringExtra("keyword")
        problemCode = intent.getStringExtra("problemCode")
        pid = intent.getStringExtra("pid")
        shop = intent.getStringExtra("shop")
        marketId = intent.getIntExtra("marketId", -1)

        tvTitle.text = keyword
        val endDateExtra = intent.getStringExtra("endDate")
        val dayExtra = intent.getStringExtra("day")
        // With no shop the header falls back to 全店, so it reads 全店/day~endDate; otherwise the shop
        // name takes its place.
        val shops = if (shop.isEmpty())
            "全店" + "/" + dayExtra + "~" + endDateExtra
        else
            shop + "/" + dayExtra + "~" + endDateExtra

        // The request gets day and endDate in the parameter form produced by formart and then
        // toParamsFormart, while the header above shows the raw extras.
        day = dayExtra.formart().toParamsFormart()
        endDate = endDateExtra.formart().toParamsFormart()

        tvShops.text = shops
        // The adapter holds mList itself, so getData only mutates mList and calls
        // notifyDataSetChanged.
        adapter = OTwoOCommentFragment.ThisAdapter(mList)
        adapter.color = R.color.noHuifu
        iniCommentAdapter(adapter)
        iniSwipeRefreshLayout(srl)
        recycleView.layoutManager = LinearLayoutManager(mActivity)
        recycleView.adapter = adapter
    }

    override fun listener() {
        getData()
        srl.setOnRefreshListener {
            // Resetting to page 1 makes the next success clear mList, so a refresh replaces the
            // list instead of appending.
            page = 1
            getData()
        }

        adapter.setOnLoadMoreListener({
            getData()
        }, recycleView)
    }

    /**
     * Holds the next page to request: it starts at 1 and rises by one after each successful load.
     */
    var page = 1//第几页
    private val mList = ArrayList<CommentBean>()
    private lateinit var adapter: OTwoOCommentFragment.ThisAdapter


    private fun getData() {
        // The spinner is forced on only for a first-page load; posting it lets it run after the
        // layout is ready.
        if (page == 1 && !srl.isRefreshing) srl.post { srl.isRefreshing = true }
        request(req = {
            val d = QuestNewListReq()
            d.init(it)
            d.pageNo = page.toString()
            d.day = day
            d.endDate = endDate
            d.keyword = keyword
            d.problemCode = problemCode
            d.pid = pid
            d.marketId = marketId
            getApiService().Detail(d)
        }, success = {
            val u = gson.fromJson<OTOCommentResponseData>(it.get("data"), object : TypeToken<OTOCommentResponseData>() {}.type)
            if (page == 1) {
                mList.clear()
            }
            mList.addAll(u.list)
            if (page >= u.totalPage) {
                // For example, with totalPage 3, loading page 3 ends load-more here and page
                // becomes 4.
                adapter.loadMoreEnd()
            } else {
                adapter.loadMoreComplete()
            }

            page += 1

            adapter.notifyDataSetChanged()

        }, onComplete = {
            empty.visibility = if (mList.isEmpty()) View.VISIBLE else View.GONE
        }, onError = {
            empty.visibility = if (mList.isEmpty()) View.VISIBLE else View.GONE
        })
    }


    companion object {
        /**
         * The extra keys must match the ones iniView reads.
         */
        fun start(ctx: Context, endDate: String, day: String, keyword: String, problemCode: String, pid: String, shop: String, marketId: Int) {
            ctx.startActivity<QuestionDetailListActivity>("endDate" to endDate, "day" to day, "keyword" to keyword, "problemCode" to problemCode, "pid" to pid, "marketId" to marketId, "shop" to shop)
        }
    }
}
