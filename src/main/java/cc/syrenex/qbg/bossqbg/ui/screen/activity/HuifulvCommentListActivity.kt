/*
 * Shows a paged list of comments for one shop and date range, filtered by a sentiment tag and two
 * on/off toggles for content and reply. start packs the query into intent extras, and iniView
 * reads them back and wires the adapter and refresh layout. listener makes the first load and
 * re-queries after every filter tap, pull-to-refresh or retry. All loads go through getData, which
 * builds a HuifuReq from the current fields. The shared page field decides whether results replace
 * or extend mList.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.content.Context
import android.support.v7.widget.LinearLayoutManager

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.init
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CommentBean
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTOCommentResponseData
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOCommentFragment
import cc.syrenex.qbg.bossqbg.ui.screen.views.HuifuReq
import cc.syrenex.qbg.bossqbg.util.MD5Util

import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.ac_huifulv_comment_list.*

import org.jetbrains.anko.startActivity

class HuifulvCommentListActivity:AbsCommentActivity() {


    companion object {
        fun start(ctx: Context, day:String, endDate:String, city:String, pid:String, shop:String,source:ArrayList<String>, marketId:Int,type:String) {
            ctx.startActivity<HuifulvCommentListActivity>(
                "day" to day,
                "endDate" to endDate,
                "city" to city,
                "shop" to shop,
                "source" to source,
                "pid" to pid,
                "marketId" to marketId,
                "type" to type
            )
        }
    }

    override val layoutResId = R.layout.ac_huifulv_comment_list
    private lateinit var adapter:OTwoOCommentFragment.ThisAdapter

    var day = ""
    var endDate = ""
    var reply = "0"
    /**
     * Sentiment filter: "0" is all, "1" good and "-1" bad, set by the three tab listeners.
     */
    var tag = "0"
    var type = "comment"
    var city = ""
    var source = arrayListOf<String>()
    var pid = ""
    var shop = ""
    var marketId = -1
    /**
     * content and reply each flip between "1" and "0" on their own button.
     */
    var content = "1"

    private val mList=ArrayList<CommentBean>()
    override fun iniView() {
        day = intent.getStringExtra("day")
        endDate = intent.getStringExtra("endDate")
        city = intent.getStringExtra("city")
        shop = intent.getStringExtra("shop")
        source = intent.getStringArrayListExtra("source")
        pid = intent.getStringExtra("pid")
        marketId = intent.getIntExtra("marketId", -1)
        // Falls back to "comment" when the extra is absent.
        type = intent.getStringExtra("type") ?:"comment"
        adapter = OTwoOCommentFragment.ThisAdapter(mList)
        adapter.color = R.color.noHuifu
        iniCommentAdapter(adapter)
        iniSwipeRefreshLayout(srl)
        recycleView.layoutManager = LinearLayoutManager(getMActivity())
        recycleView.adapter = adapter
    }
    
    override fun listener() {

        // Only this first load passes reqCacheType 3; later loads use the default of 1.
        getData(3)

        srl.setOnRefreshListener {
            page =1
            getData()
        }
        //上拉加载
        adapter.setOnLoadMoreListener({ getData() }, recycleView)

        tvInAll.setOnClickListener {
            tag = "0"
            page = 1
            getData()
        }
        tvInGood.setOnClickListener {
            tag = "1"
            page = 1
            getData()
        }
        tvInBad.setOnClickListener {
            tag = "-1"
            page = 1
            getData()
        }
        tvHave.setOnClickListener {
            content = if(content == "1") "0" else "1"
            page = 1
            getData()
        }
        tvNoHave.setOnClickListener {
            reply = if(reply == "1") "0" else "1"
            page = 1
            getData()
        }


        empty.reqData = {
            page = 1
            getData()
        }
    }

    /**
     * Next page to request; 1 means the response replaces the list instead of appending.
     */
    var page  = 1
    private fun getData(reqCacheType : Int = 1) {
        // Selection states are recomputed from the fields on every load, so the tabs always match
        // the query sent.
        tvInAll.isSelected = tag == "0"
        tvInGood.isSelected = tag == "1"
        tvInBad.isSelected = tag == "-1"
        tvHave.isSelected = content == "1"
        tvNoHave.isSelected = reply == "1"
        // Only first-page loads turn the spinner on, and not when a pull gesture already did.
        if(page == 1&&!srl.isRefreshing) {
            srl.post {
                srl.isRefreshing = true
            }
        }
        val d = HuifuReq()
        d.day = day
        d.endDate = endDate
        d.reply = reply
        d.tag = tag
        d.type = type
        d.city = city
        d.source = source
        d.pid = pid
        d.pageNo = page.toString()
        d.marketId = marketId
        d.content = content
        request({
            d.init(it)
            apiService.comment(d)
        },{
            val cache  = it["cache"].asBoolean
            val u = gson.fromJson<OTOCommentResponseData>(it["data"],object :TypeToken<OTOCommentResponseData>(){}.type)
            // Page 1 replaces the list; later pages append.
            if(page ==1) {
                mList.clear()
            }
            mList.addAll(u.list)
            toNum.text = "门店：$shop   总计"+u.count+"条"
            // With page 3 and totalPage 3, loading more ends; with page 2 it stays open.
            if(page>=u.totalPage) {
                adapter.loadMoreEnd()
            }else{
                adapter.loadMoreComplete()
            }
            // Cached data does not advance the page. If a fresh response for page 1 arrives after
            // cached page 1, it clears and refills the list instead of appending as page 2.
            if (!cache) {
                page++
            }
            adapter.notifyDataSetChanged()

        }, onError = {
            empty.showError(mList.isEmpty())
        }, fail = {
            empty.showEmpty(mList.isEmpty())
        }, cacheKeyParam = MD5Util.md5(gson.toJson(d)),
            reqCacheType = reqCacheType)

    }
}
