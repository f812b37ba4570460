package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.widget.TextView
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.init
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.screen.fragment.CommentRateResBean
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CommentBean
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CommentTrend
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTOCommentResponseData
import cc.syrenex.qbg.bossqbg.ui.view.MarketPopWindow
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import cc.syrenex.qbg.bossqbg.util.toShowFormart
import cc.syrenex.qbg.bossqbg.util.withMyArrow
import org.joda.time.DateTime

class CommentWajueActivity : MActivity() {

    /**
     * O2O  comment
     */
    lateinit var type: String;
    lateinit var startDay: DateTime

    lateinit var endDay: DateTime

    private lateinit var source: ArrayList<String>
    lateinit var city:CityListItem

    /**
     * 菜单栏选中的市场
     *
     */
    lateinit var market: MarketPopWindow.Market

    private val adapterData: ArrayList<AdapterBean> = arrayListOf()

    private val compareCommentList: ArrayList<CompareCommentItem> = arrayListOf()

    private val commentList: ArrayList<CommentBean> = arrayListOf()

    private lateinit var mTag: String

    private fun compareComment() {

        request({
            CompareCommentReqT().also { d ->
                d.init(it)
                d.day = startDay()
                d.endDate = endDay()
                d.type = type
                d.city = getCityPop().cityCode
                d.pid = city.pid
                d.marketId = market.marketId
                d.source = source
            }.let { apiService.compareComment(it) }
        },
                {
                    val u = gson.fromJson<ArrayList<CompareCommentItem>>(it["data"].asJsonObject["list"])

                    // Replaces the previous result rather than appending, then sorts before the
                    // rows are rebuilt.
                    compareCommentList.clear()
                    compareCommentList.addAll(u)
                    ascOrDescCompareCommentList(true)

                    reMoveBottomListData()

                    compareCommentList.forEach {
                        adapterData.add(AdapterBean(compareCommentItem = it))
                    }

                    adapter.loadMoreEnd()
                    adapter.notifyDataSetChanged()

                }, retryTimes = 3)

    }

    private fun ascOrDescCompareCommentList(desc:Boolean){
        // With desc true the highest score comes first: scores 3, 5, 1 become 5, 3, 1.
        compareCommentList.sortWith(Comparator { o1, o2 ->
            if (desc) o2.score.compareTo(o1.score) else o1.score.compareTo(o2.score)
        })
    }

    /**
     * Drops every row built from compare, comment, trend or reply-rate data; rows holding none of
     * these, such as the source row set by sourceThan, are kept. Removal goes through the iterator
     * so the list can shrink while being walked.
     */
    private fun reMoveBottomListData() {
        val i = adapterData.iterator()
        while (i.hasNext()) {
            val d = i.next()
            if (d.compareCommentItem != null) {
                i.remove()
                continue
            }


            if (d.comment != null) {
                i.remove()
                continue
            }

            if (d.commentTrendItem != null) {
                i.remove()
                continue
            }
            if (d.commentRateResBean != null) {
                i.remove()
                continue
            }


        }
    }

    private fun commentTrend(refresh: Boolean = false) {
        // Any type other than "comment" is labelled as takeaway.
        findViewById<TextView>(R.id.tvShopStyle).text = (if (this.type == "comment") "O2O".withMyArrow() else "外卖".withMyArrow())

        // An empty pid means no single shop is chosen, so the label covers all stores.
        if (city.pid == "") {
            findViewById<TextView>(R.id.tvShop).text = "全部门店".withMyArrow()
        } else {
            findViewById<TextView>(R.id.tvShop).text = city.shopName.withMyArrow()
        }

        // A preset day shows its own label instead of the date range.
        val string = if (simpDay.isEmpty()) {
            "${startDay.toShowFormart()}~${endDay.toShowFormart()}".withMyArrow()
        } else {
            dayStr.withMyArrow()
        }
        findViewById<TextView>(R.id.tvTime).text = string

        request({
            CommentTrendReqq().also { d ->
                d.day = startDay()
                d.endDate = endDay()
                d.marketId = market.marketId
                d.init(it)
                d.tag = mTag
                d.type = type
                d.city = getCityPop().cityCode
                d.pid = city.pid
                d.source = source
            }.let { apiService.commentTrend(it) }
        },
                {
                    val u = gson.fromJson<CommentTrend>(it["data"])
                    // Overwrites slot 0 in place, so adapterData must already hold at least one
                    // row. A refresh also reads slot 2 and needs three rows.
                    adapterData[0] = AdapterBean(commentTrendItem = u)

                    adapterData[0].mTag = mTag
                    adapter.notifyItemChanged(0)
                    if (refresh) {
                        checkCommentDetail(adapterData[2], 2)
                    }
                }, retryTimes = 3)
    }

    private fun startDay(): String {
        // A set simpDay takes the place of the start date, and endDay() then sends an empty end
        // date.
        return if (simpDay.isEmpty()) {
            startDay.toParamsFormart()
        } else {
            simpDay
        }
    }

    private fun endDay(): String {
        return if (simpDay.isEmpty()) {
            endDay.toParamsFormart()
        } else {
            ""
        }
    }

    private fun sourceThan() {
        request({
            CommentTrendReqq().also { d ->
                d.day = startDay()
                d.endDate = endDay()
                d.marketId = market.marketId
                d.type = type
                d.city = getCityPop().cityCode
                d.pid = city.pid
                d.init(it)
                d.source = source
            }.let { apiService.sourceThan(it) }
        }, {

            val dd = gson.fromJson<ArrayList<String>>(it["data"])

            // Replaces slot 1 in place and needs at least two rows in adapterData.
            adapterData[1] = AdapterBean(backgroud = dd, type = 11, tag = 0)
            adapter.notifyItemChanged(1)
        }, retryTimes = 3)
    }

    private var tag = 0

    private fun commentList(content:Int = 1) {
        request({
            CommentCommentReq().also { d ->
                d.day = startDay()
                d.endDate = endDay()
                d.type = type
                d.source = source
                d.city = getCityPop().cityCode
                d.pageNo = pageNo
                d.pid = city.pid
                d.tag = tag
                d.content = content
                d.init(it)
            }.let { apiService.commentList(it) }
        }, {

            val u = gson.fromJson<OTOCommentResponseData>(it["data"])

            // Page 1 starts a new query, so earlier pages are dropped. Later pages append to the
            // accumulated list.
            if (pageNo == 1) {
                commentList.clear()
            }

            commentList.addAll(u.list)

            // Bottom rows are cleared and rebuilt from the whole accumulated list, so earlier
            // pages are never added twice.
            reMoveBottomListData()

            commentList.forEach {
                adapterData.add(AdapterBean(comment = it))
            }

            // With totalPage 3, the response for page 3 ends loading and pageNo moves on to 4.
            // pageNo only advances after a successful response.
            if (pageNo >= u.totalPage) {
                adapter.loadMoreEnd()
            } else {
                adapter.loadMoreComplete()
            }
            pageNo++
            adapter.notifyDataSetChanged()
        })
    }

    private fun reqReplyRate() {
        request({
            ReplyRateReq().also { d ->
                d.init(it)
                d.day = startDay()
                d.endDate = endDay()
                // This endpoint takes a numeric type: "comment" maps to "1" and any other value to
                // "2".
                d.type = if (type == "comment") "1" else "2"
                d.city = getCityPop().cityCode
                d.pid = city.pid
                d.source = source
            }.let {
                apiService.replyRate(it)
            }
        },
                {


                    val d = gson.fromJson<CommentRateResBean>(it["data"])

                    reMoveBottomListData()

                    d.listData.forEach {
                        adapterData.add(AdapterBean(commentRateResBean = it))
                    }
                    adapter.loadMoreEnd()
                    adapter.notifyDataSetChanged()
                })
    }
}
