/*
 * Shows a shop detail screen filled by eight separate requests. actionStart puts the shop name and
 * an optional pid into the intent, iniView reads them into fields and shows the name, and
 * listener() starts one request per section. Each request body is built from pid or shopName and
 * the day string. Each reply handler parses the "data" element with Gson and writes only its own
 * views. The request bodies read shopName and pid, so iniView must have run before listener().
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import android.content.Context
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.init
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.view.SampleWordAdapter
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import org.joda.time.DateTime
import kotlinx.android.synthetic.main.ac_new_mendian_detail.*
import org.jetbrains.anko.startActivity

/**
 * 门店详情: the shop's name, address and platform star ratings (looked up by pid when the caller has
 * one, otherwise by its name, branch), then one section per shopdetail endpoint whose reply bean
 * this package holds: key data (TheKeyData), key data power (TheKeyDataPower), good-rate and star
 * rankings (ShopSortGoodRate, ShopSortStar), problem analysis (problemAn) and the tag cloud
 * (ShopTagCloud), each for yesterday. shopdetail/3KmCompare and shopdetail/PaoxiTj have no reply
 * bean and are not called.
 */
class NewMendianDetailActivity : MActivity() {
    /**
     * The synthetic view properties used below (tvTitle, chartItem, wordCloudKey and the rest)
     * come from this layout, so renaming an id there breaks this class.
     */
    override val layoutResId = R.layout.ac_new_mendian_detail

    /**
     * Both start empty; an empty pid makes getShopBase and getStars look the shop up by name
     * instead.
     */
    private var shopName = ""
    private var pid = ""

    companion object {
        /**
         * pid defaults to empty, which selects the name-based lookups; the extra keys must match
         * the ones iniView reads.
         */
        fun actionStart(ctx: Context, shopName: String, pid: String = "") {
            ctx.startActivity<NewMendianDetailActivity>("shopName" to shopName, "pid" to pid)
        }
    }

    override fun iniView() {
        // A missing extra becomes an empty string, so neither field is ever null.
        shopName = intent.getStringExtra("shopName") ?: ""
        pid = intent.getStringExtra("pid") ?: ""
        tvTitle.text = shopName
        // The passed name shows at once; getShopBase may later replace tvShopName with the
        // server's name, but tvTitle keeps this one.
        tvShopName.text = shopName
    }

    override fun listener() {
        // No section reads another's result, so the order of these calls does not matter for the
        // data shown.
        getShopBase()
        getStars()
        getKeyData()
        getKeyDataPower()
        getSortGoodRate()
        getSortStar()
        getProblemAn()
        getTagCloud()
    }

    /** The day the sections ask for: yesterday. */
    private val day = DateTime.now().minusDays(1).toParamsFormart()

    private fun getKeyData() {
        request({
            // Unlike getShopBase and getStars, this body always carries pid, even when it is
            // empty.
            apiService.TheKeyData(ShopKeysBranch(pid, day).apply { init(it) })
        }, {
            // A null parse result skips the whole section and leaves its views as laid out.
            val k: ShopKeysRespon? = gson.fromJson(it.get("data"), ShopKeysRespon::class.java)
            k?.let { d ->
                tvKeyData.text = listOf(
                    "${d.statDate}~${d.endDate}",
                    keyItem("团购", d.o2o),
                    keyItem("外卖", d.waimai),
                    "问题 出品：${d.problem.cp.count}(${d.problem.cp.rate}%)  服务：${d.problem.fw.count}(${d.problem.fw.rate}%)  环境：${d.problem.hj.count}(${d.problem.hj.rate}%)",
                    "${d.item.desc}：${d.item.num}"
                ).joinToString("\n")
                // Each trend value becomes a point at its index, so trend [3, 5] gives (0,3) and
                // (1,5); the left axis top is fixed to trendMax rather than fitted to the points.
                val entries = d.item.trend.mapIndexed { i, v -> Entry(i.toFloat(), v) }
                chartItem.axisLeft.axisMaximum = d.item.trendMax
                chartItem.data = LineData(LineDataSet(entries, d.item.desc))
                wordCloudKey.setAdapter(SampleWordAdapter(d.wordCloud.wordCloud, 1))
            }
        })
    }

    /**
     * Puts one channel on a single line: comment count and share, good rate and its change,
     * bad-review reply rate and unreplied count.
     */
    private fun keyItem(name: String, i: ShopKeyItem) =
        "$name 评论：${i.count}(${i.rate}%)  好评率：${i.goodRate}%(${i.goodRateRate}%)  差评回复率：${i.badReplyRate}%  未回复：${i.noReply}"

    private fun getKeyDataPower() {
        request({
            // The third body field is the literal "comment", sent as is.
            apiService.TheKeyDataPower(ShopKeysBranchPaw(pid, day, "comment").apply { init(it) })
        }, {
            val p: ShopKeysRateRespon? = gson.fromJson(it.get("data"), ShopKeysRateTypeToken().type)
            // The five fixed lines come first, then one line per reply source; an empty reply list
            // ends the text at the good-rate line.
            p?.let { d ->
                tvKeyPower.text = (listOf(
                    "${d.statDate}~${d.endDate}",
                    rateItem("评论总数", d.totalComment),
                    rateItem("好评", d.good),
                    rateItem("差评", d.bad),
                    rateItem("好评率", d.goodRate)
                ) + d.reply.map { r -> "${r.source} 回复：${r.count}条 回复率：${r.rate}%" }).joinToString("\n")
            }
        })
    }

    private fun rateItem(name: String, i: ShopKeysRateResponItem) =
        "$name：${i.count}(${i.rate}%)  回复率：${i.replyRate}%  未回复：${i.noReplyNum}"

    private fun getSortGoodRate() {
        request({
            apiService.ShopSortGoodRate(ShopKeysBranch(pid, day).apply { init(it) })
        }, {
            // shopCount heads the text, followed by this week's and this month's good-rate rank
            // for group buy and takeaway, in that order.
            val r: ShopSortRespon? = gson.fromJson(it.get("data"), ShopSortGoodRateTypeToken().type)
            r?.let { d ->
                tvSortGoodRate.text = listOf(
                    "门店数：${d.shopCount}",
                    sortItem("本周团购", d.week.o2o),
                    sortItem("本周外卖", d.week.waimai),
                    sortItem("本月团购", d.month.o2o),
                    sortItem("本月外卖", d.month.waimai)
                ).joinToString("\n")
            }
        })
    }

    /**
     * Shows the shop's own rate beside the average, with its rank and the rank change.
     */
    private fun sortItem(name: String, i: ShopSortItem) =
        "$name 好评率：${i.self}%  平均：${i.avg}%  排名：${i.sort}  变化：${i.sortChange}"

    private fun getSortStar() {
        request({
            apiService.ShopSortStar(ShopKeysBranch(pid, day).apply { init(it) })
        }, {
            val r: ShopSortStarRespon? = gson.fromJson(it.get("data"), ShopSortStarTypeToken().type)
            r?.let { d ->
                tvSortStar.text = listOf(
                    "门店数：${d.shopCount}  ${d.date}",
                    starItem("团购星级", d.o2o),
                    starItem("外卖星级", d.waimai),
                    starItem("点评口味", d.dianpingKouwei),
                    starItem("点评服务", d.dianpingFuwu),
                    starItem("点评环境", d.dianpingHuanjing)
                ).joinToString("\n")
            }
        })
    }

    private fun starItem(name: String, i: ShopSortSingleItem) = "$name：${i.star}  排名：${i.sort}"

    private fun getProblemAn() {
        request({
            apiService.problemAn(ShopKeysBranch(pid, day).apply { init(it) })
        }, {
            val r: ShopProblem? = gson.fromJson(it.get("data"), ShopProblemTypeToken().type)
            r?.let { d ->
                val items = listOf("出品" to d.cp, "服务" to d.fw, "环境" to d.hj)
                // One line per problem kind in the fixed order 出品, 服务, 环境, for example
                // "服务：4条(20%)".
                tvProblem.text = items.joinToString("\n") { (n, i) -> "$n：${i.count}条(${i.rate}%)" }
                // count is text, so it is parsed for the pie; a value that is not a number, such
                // as an empty string, gives a 0 slice instead of throwing. The data set label is
                // empty.
                chartProblem.data = PieData(PieDataSet(items.map { (n, i) -> PieEntry(i.count.toFloatOrNull() ?: 0f, n) }, ""))
            }
        })
    }

    private fun getTagCloud() {
        request({
            apiService.ShopTagCloud(ShopKeysBranch(pid, day).apply { init(it) })
        }, {
            val w: wordCloud? = gson.fromJson(it.get("data"), ShopTagCloudTypeToken().type)
            // Only the tag cloud is updated here; no chart goes with it.
            w?.let { d -> wordCloudTag.setAdapter(SampleWordAdapter(d.wordCloud, 1)) }
        })
    }

    private fun getShopBase() {
        request({
            // A non-empty pid takes precedence; otherwise the shop is found by the name from the
            // intent.
            if (pid.isNotEmpty()) apiService.ShopBase(SinglePid(pid).apply { init(it) })
            else apiService.ShopBase(SingleBranch(shopName).apply { init(it) })
        }, {
            val base: ShopBaseRespon? = gson.fromJson(it.get("data"), ShopBaseDataTypeToken().type)
            // An empty name in the reply keeps the intent's name on screen, while the address is
            // replaced whenever the reply parses.
            base?.let { b ->
                if (b.shopName.isNotEmpty()) tvShopName.text = b.shopName
                tvAddress.text = b.address
            }
        })
    }

    private fun getStars() {
        request({
            // Same choice as getShopBase: pid if present, else the shop name.
            if (pid.isNotEmpty()) apiService.stars(SinglePid(pid).apply { init(it) })
            else apiService.stars(SingleBranch(shopName).apply { init(it) })
        }, {
            val stars: ShopStarsRespon? = gson.fromJson(it.get("data"), ShopStarsTypeToken().type)
            stars?.let { s ->
                tvO2oAvg.text = "团购平均星级：${s.o2oavg}"
                tvWaimaiAvg.text = "外卖平均星级：${s.waimaiavg}"
                tvDianping.text = "大众点评 口味：${s.dianping.cp}  服务：${s.dianping.fw}  环境：${s.dianping.hj}"
                // Group-buy scores come first, then takeaway ones, one "source：score" line each;
                // two empty lists leave the view blank.
                tvStars.text = (s.o2o + s.waimai).joinToString("\n") { i -> "${i.source}：${i.score}" }
            }
        })
    }
}
