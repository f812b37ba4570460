package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.init
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReqWithPageNo
import cc.syrenex.qbg.bossqbg.ni.bean.ImparentMsgReadMsg
import cc.syrenex.qbg.bossqbg.ni.bean.ReadMsg
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.screen.html.H5Activity
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.lastNumColor
import cc.syrenex.qbg.bossqbg.util.lastSmal
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.ac_message.*
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.textColor

class MessageActivity : MActivity() {
    lateinit var adapter: Adapter
    lateinit var impartTopTab: AdapterBean

    var tab = 0
    override val layoutResId: Int = R.layout.ac_message

    companion object {
        fun actionStart(ctx: Context, tab: Int = 0, tobTab: Int = 1) {
            AnkoInternals.internalStartActivity(
                ctx,
                MessageActivity::class.java,
                arrayOf("tab" to tab, "tobTab" to tobTab)
            )
        }
    }

    var type: String = "3"
    var importType: String = ""
    var tobTab = 1
    var page: Int = 1
    override fun iniView() {
        topTabSelect()
        iniSwipeRefreshLayout(swf)
        adapter = Adapter(mList)
        rv.layoutManager = LinearLayoutManager(mActivity)
        rv.adapter = adapter
    }

    override fun listener() {
        tab = intent.getIntExtra("tab", -1)
        tobTab = intent.getIntExtra("tobTab", 0)
        if (tobTab == 1) type = "1"
        msgRed()

        importType = when (tab) {
            0 -> "1,2"
            1 -> "3,4"
            2 -> "5"
            else -> ""
        }

        impartTopTab = AdapterBean(top = true, topType = tab)

        adapter.setOnItemChildClickListener { a, v, p ->
            val d = a.data[p] as AdapterBean
            when (v.id) {
                R.id.shian -> {
                    importType = "1,2"
                    d.topType = 0
                }
                R.id.chaping -> {
                    importType = "3,4"

                    d.topType = 1
                }
                R.id.xinfa -> {
                    importType = "5"
                    d.topType = 2
                }
            }
            a.notifyItemChanged(p)
            page = 1
            imparentMsgReadMsg(importType)
        }


        adapter.setOnItemClickListener { a, _, p ->
            if (a.data.size > p) {
                val d = a.data[p] as AdapterBean
                if (d.b1 != null) {
                    // Lower the unread badge of the tab by one
                    if (d.b1?.isRead == "0") {
                        val ttt = t1.text.toString()
                        if (ttt.length > 0 && ttt.toInt() > 0) {
                            t1.text = (ttt.toInt() - 1).toString()
                        }
                    }
                    d.b1!!.isOpen = !d.b1!!.isOpen
                    d.b1!!.isRead = "1"
                    a.notifyItemChanged(p)
                    msgRed(d.b1!!.id)
                } else if (d.b2 != null) {
                    if (d.b2?.isRead == "0") {
                        val ttt = t2.text.toString()
                        if (ttt.length > 0 && ttt.toInt() > 0) {
                            t2.text = (ttt.toInt() - 1).toString()
                        }
                    }
                    d.b2!!.isRead = "1"
                    a.notifyItemChanged(p)
                    msgRed(d.b2!!.id)
                    if (d.b2?.type == "5") {
                        H5Activity.actionStart(mActivity, d.b2!!.result[0], "详情")
                    } else {
                        SingleCommentListActivity.actionStart(
                            mActivity,
                            d.b2!!.type,
                            d.b2!!.brandCode,
                            d.b2!!.result
                        )
                    }
                } else if (d.b4 != null) {
                    if (d.b4?.isRead == "0") {
                        val ttt = t4.text.toString()
                        if (ttt.length > 0 && ttt.toInt() > 0) {
                            t4.text = (ttt.toInt() - 1).toString()
                        }
                    }
                    d.b4!!.isRead = "1"
                    a.notifyItemChanged(p)
                    msgRed(d.b4!!.id)
                    H5Activity.actionStart(mActivity, d.b4!!.url, "详情")
                }
            }
        }

        adapter.setOnLoadMoreListener({ refData(false) }, rv)

        r1.setOnClickListener { tobTab = 0;type = "3";refData() }
        r2.setOnClickListener { tobTab = 1;impartTopTab.topType = -1;importType = "";type = "1";refData() }
        r3.setOnClickListener { tobTab = 2;refData() }
        r4.setOnClickListener { type = "2";tobTab = 3;refData() }
        swf.setOnRefreshListener { refData() }
        refData()
    }

    private fun refData(pageToOne: Boolean = true) {

        topTabSelect()
        if (pageToOne)
            page = 1
        when (tobTab) {
            0 -> msgReport()
            1 -> imparentMsgReadMsg(importType)
            2 -> notice()
            3 -> push()
            else -> {
            }
        }
    }


    private var mList = ArrayList<AdapterBean>()


    private fun topTabSelect() {
        tv1.isSelected = tobTab == 0
        tv2.isSelected = tobTab == 1
        tv3.isSelected = tobTab == 2
        tv4.isSelected = tobTab == 3
    }

    private fun msgReport() {
        if (page == 1) (swf.post { swf.isRefreshing = true })
        request({ apiService.report(BaseReqWithPageNo(page).apply { init(it) }) },
            {
                if (page == 1) mList.clear()
                val u = gson.fromJson<ArrayList<AdapterInnerBean>>(
                    it.get("data").asJsonObject.get("list"),
                    object : TypeToken<ArrayList<AdapterInnerBean>>() {}.type
                )
                val totalPage = it.get("data").asJsonObject.get("totalPage").asInt
                u.forEach { mList.add(AdapterBean(b1 = it)) }
                if (page >= totalPage) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreComplete()
                }

                page++
            }, {
                mList.clear()

                adapter.loadMoreComplete()
            }, {
                empty.visibility = if (mList.isEmpty()) View.VISIBLE else View.GONE
                adapter.loadMoreFail()
            }, {
                empty.visibility = if (mList.isEmpty()) View.VISIBLE else View.GONE
                adapter.notifyDataSetChanged()
            }
        )
    }


    private fun imparentMsgReadMsg(type: String) {
        if (page == 1) (swf.post { swf.isRefreshing = true })
        request({ apiService.important(ImparentMsgReadMsg(type, page).apply { init(it) }) },
            {
                if (page == 1) {
                    mList.clear()
                    mList.add(impartTopTab)
                }
                val u = gson.fromJson<ArrayList<ImparentMsg>>(
                    it.get("data").asJsonObject.get("list"),
                    object : TypeToken<ArrayList<ImparentMsg>>() {}.type
                )
                val totalPage = it.get("data").asJsonObject.get("totalPage").asInt
                u.forEach { mList.add(AdapterBean(b2 = it)) }

                if (page >= totalPage) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreComplete()
                }

                page++
            }, {
                mList.clear()
                mList.add(impartTopTab)
                adapter.loadMoreEnd()
                adapter.notifyDataSetChanged()
            }, {
                empty.visibility = if (mList.size < 2) View.VISIBLE else View.GONE
                adapter.loadMoreComplete()
            }, {
                empty.visibility = if (mList.size < 2) View.VISIBLE else View.GONE
                adapter.notifyDataSetChanged()
            }
        )

    }

    private fun notice() {
        if (page == 1) (swf.post { swf.isRefreshing = true })
        request({ apiService.Notice(BaseReqWithPageNo(page).apply { init(it) }) },
            {
                if (page == 1) mList.clear()
                val u = gson.fromJson<ArrayList<ImparentMsg>>(
                    it.get("data").asJsonObject.get("list"),
                    object : TypeToken<ArrayList<ImparentMsg>>() {}.type
                )
                val totalPage = it.get("data").asJsonObject.get("totalPage").asInt
                u.forEach { mList.add(AdapterBean(b3 = it)) }

                if (page >= totalPage) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreComplete()
                }
                page++
            }, {
                mList.clear()
                adapter.loadMoreComplete()
            }, {
                empty.visibility = if (mList.isEmpty()) View.VISIBLE else View.GONE
                adapter.loadMoreComplete()
            }, {
                empty.visibility = if (mList.isEmpty()) View.VISIBLE else View.GONE
                adapter.notifyDataSetChanged()
            }
        )
    }

    private fun push() {
        if (page == 1) (swf.post { swf.isRefreshing = true })
        request({ apiService.Push(BaseReqWithPageNo(page).apply { init(it) }) },
            {
                if (page == 1) mList.clear()
                val u = gson.fromJson<ArrayList<ImparentMsg>>(
                    it.get("data").asJsonObject.get("list"),
                    object : TypeToken<ArrayList<ImparentMsg>>() {}.type
                )
                val totalPage = it.get("data").asJsonObject.get("totalPage").asInt
                u.forEach { mList.add(AdapterBean(b4 = it)) }

                if (page >= totalPage) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreComplete()
                }
                page++
            }, {
                mList.clear()
                adapter.loadMoreComplete()
            }, {
                empty.visibility = if (mList.isEmpty()) View.VISIBLE else View.GONE
                adapter.loadMoreComplete()
            }, {
                empty.visibility = if (mList.isEmpty()) View.VISIBLE else View.GONE
                adapter.notifyDataSetChanged()

            }
        )

    }

    private fun msgRed() {
        request({ apiService.Read(BaseReq().init(it)) },
            {
                val u = gson.fromJson<MsgRead>(it.get("data"), object : TypeToken<MsgRead>() {}.type)

                t1.visibility = if (u.reportCount > 0) View.VISIBLE else View.GONE
                t1.text = u.reportCount.toString()
                t2.visibility = if (u.importantCount > 0) View.VISIBLE else View.GONE
                t2.text = u.importantCount.toString()
                t3.visibility = if (u.noticeCount > 0) View.VISIBLE else View.GONE
                t3.text = u.noticeCount.toString()
                t4.visibility = if (u.pushCount > 0) View.VISIBLE else View.GONE
                t4.text = u.pushCount.toString()
            }
        )

    }

    private fun msgRed(id: String) {
        request({ apiService.readOver(ReadMsg(type, id).apply { init(it) }) }, { })
    }

    class Adapter(mList: ArrayList<AdapterBean>) : BaseMultiItemQuickAdapter<AdapterBean, BaseViewHolder>(mList) {

        init {
            addItemType(11, R.layout.item_msg_one)
            addItemType(12, R.layout.item_msg_imparent)
            addItemType(13, R.layout.item_msg_imparent_top)
            addItemType(14, R.layout.item_msg_imparent)
            addItemType(15, R.layout.item_msg_imparent)
        }

        override fun convert(helper: BaseViewHolder, item: AdapterBean) {
            when (helper.itemViewType) {
                11 -> {
                    val d = item.b1!!
                    helper.getView<View>(R.id.llMiddle).visibility = if (d.isOpen) View.VISIBLE else View.GONE
                    helper.getView<View>(R.id.textView2).visibility = if (d.isOpen) View.VISIBLE else View.GONE

                    helper.getView<View>(R.id.viiiv).visibility =
                            if (!d.isOpen && d.isRead == "0") View.VISIBLE else View.GONE

                    helper.setText(R.id.textView, "[${d.date}]${d.brandName}")
                    helper.setText(R.id.textView2, "门店数：${d.shopCount}")
                    val o2oTotal = d.comment.o2o.badCount + d.comment.o2o.goodCount
                    helper.setText(R.id.t2, "O2O平台新增：$o2oTotal")

                    helper.getView<TextView>(R.id.t3).apply {
                        typeface = App.app.tf
                        text = ("${d.comment.o2o.goodCount}条").lastSmal(.5f)
                    }

                    helper.getView<TextView>(R.id.t5).apply {
                        typeface = App.app.tf
                        text = ("${d.comment.o2o.badCount}条").lastSmal(.5f)
                    }

                    helper.getView<TextView>(R.id.t8).apply {
                        typeface = App.app.tf
                        text = ("${d.comment.waimai.goodCount}条").lastSmal(.5f)
                    }
                    helper.getView<TextView>(R.id.t10).apply {
                        typeface = App.app.tf
                        text = ("${d.comment.waimai.badCount}条").lastSmal(.5f)
                    }
                    val waimaiTotal = d.comment.waimai.badCount + d.comment.waimai.goodCount

                    helper.setText(
                        R.id.t7,
                        "外卖平台新增：$waimaiTotal"
                    )
                    helper.getView<TextView>(R.id.t22).apply {
                        typeface = App.app.tf
                        text = d.customer.back.count
                    }
                    helper.setText(
                        R.id.t23,
                        "至少损失估值：${d.customer.back.money}"
                            .lastNumColor(color(R.color.mainOrange), d.customer.back.money)
                    )

                    helper.getView<TextView>(R.id.t24).apply {
                        typeface = App.app.tf
                        text = d.customer.loss.count
                    }
                    helper.setText(
                        R.id.t25,
                        "至少获利估算：${d.customer.loss.money}"
                            .lastNumColor(color(R.color.mainOrange), d.customer.loss.money)
                    )
                }
                12 -> {
                    val d = item.b2!!
                    helper.setText(R.id.tvTime, d.time)
                    helper.setText(R.id.tvTitle, d.title)
                    helper.setText(R.id.tvDesc, d.desc)
                    helper.setText(R.id.textView, d.brandName)
                    helper.getView<TextView>(R.id.tvReadStatus).apply {
                        textColor = if (d.isRead == "1") color(R.color.mainOrange) else color(R.color.black3)
                        text = if (d.isRead == "1") "已读" else "未读"
                    }

                }
                13 -> {
                    helper.getView<TextView>(R.id.shian).isSelected = item.topType == 0
                    helper.getView<TextView>(R.id.chaping).isSelected = item.topType == 1
                    helper.getView<TextView>(R.id.xinfa).isSelected = item.topType == 2
                    helper.addOnClickListener(R.id.shian)
                    helper.addOnClickListener(R.id.chaping)
                    helper.addOnClickListener(R.id.xinfa)
                }
                14 -> {
                    val d = item.b3!!
                    helper.setText(R.id.tvTime, d.time)
                    helper.setText(R.id.tvTitle, d.title)
                    helper.setText(R.id.tvDesc, d.desc)
                    helper.setText(R.id.textView, d.brandName)
                }
                15 -> {
                    val d = item.b4!!
                    helper.setText(R.id.tvTime, d.time)
                    helper.setText(R.id.tvTitle, d.title)
                    helper.setText(R.id.tvDesc, d.desc)
                    helper.setText(R.id.textView, "业界新闻")
                    helper.getView<TextView>(R.id.tvReadStatus).apply {
                        textColor = if (d.isRead == "1") color(R.color.mainOrange) else color(R.color.black3)
                        text = if (d.isRead == "1") "已读" else "未读"
                    }
                }
            }
        }
    }

    data class AdapterBean(
        var b1: AdapterInnerBean? = null, var b2: ImparentMsg? = null,
        var b3: ImparentMsg? = null, var b4: ImparentMsg? = null,
        var top: Boolean = false,
        var topType: Int = 0
    ) : MultiItemEntity {
        // An entry without any message is the filter header of the important tab
        override fun getItemType(): Int =
            when {
                b1 != null -> 11
                b2 != null -> 12
                b3 != null -> 14
                b4 != null -> 15
                else -> 13
            }
    }

    data class AdapterInnerBean(
        var id: String = "",
        var isRead: String = "",
        var date: String = "",
        var isOpen: Boolean = false,
        var brandCode: String = "",
        var brandName: String = "",
        var shopCount: String = "",
        var comment: AO = AO(),
        var customer: AAO = AAO()
    )

    data class MsgRead(
        var reportCount: Int = 0,
        var importantCount: Int = 0,
        var noticeCount: Int = 0,
        var pushCount: Int = 0
    )

    data class AO(
        var o2o: AdapterInnerOne = AdapterInnerOne(),
        var waimai: AdapterInnerOne = AdapterInnerOne()
    )


    data class AdapterInnerOne(
        var goodCount: Int = 0,
        var badCount: Int = 0
    )

    data class AAO(
        var loss: AdapterInnerTwo = AdapterInnerTwo(),
        var back: AdapterInnerTwo = AdapterInnerTwo()
    )

    data class AdapterInnerTwo(
        var count: String = "",
        var money: String = ""
    )

    data class ImparentMsg(
        var id: String = "",
        var type: String = "",
        var brandCode: String = "",
        var brandName: String = "",
        var time: String = "",
        var isRead: String = "",
        var result: ArrayList<String> = arrayListOf(),
        var foucsBrandCode: String = "",
        var foucsBrandName: String = "",
        var title: String = "",
        var url: String = "",
        var desc: String = ""
    )

}
