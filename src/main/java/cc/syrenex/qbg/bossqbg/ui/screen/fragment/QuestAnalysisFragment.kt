/*
 * Shows a pull-to-refresh list of dishes with their comment counts, each row holding a wrapping
 * grid of keyword chips. listener() loads once and again on each swipe. menuProblem() fetches the
 * list, builds each item's display keywords by pairing keywords with counts by index, puts the
 * update date in the first item's title, and replaces mList, which ThisAdapter reads directly.
 * Tapping a row or a chip opens MenuProblemCommentActivity for that dish.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.fragment

import android.os.Build
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.init
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.ui.screen.activity.MenuProblemCommentActivity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.fr_quetanalysis.*

class QuestAnalysisFragment : MFragment() {
    override val layoutResId = R.layout.fr_quetanalysis
    private lateinit var adapter: ThisAdapter

    // ThisAdapter is built on this same instance, so menuProblem edits it in place and then
    // notifies the adapter.
    private val mList = ArrayList<QuestAnaRespon>()

    override fun iniViews() {
        iniSwipeRefreshLayout(swf)

        adapter = ThisAdapter(mList)
        rv.adapter = adapter
    }

    // Reads the lateinit adapter, so this only works after iniViews has assigned it.
    override fun listener() {
        menuProblem()
        swf.setOnRefreshListener {
            menuProblem()
        }

        adapter.setOnItemClickListener { _, _, position ->
            val p = adapter.getItem(position)
            // Passes the raw keywords, not the "(count)" display strings.
            MenuProblemCommentActivity.start(mActivity, p!!.foodName, "", p!!.keywords)
        }

    }

    class ThisInnerAdapter(d: ArrayList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_ques_inner_ana, d) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(cc.syrenex.qbg.R.id.tvTime, item)

        }

    }

    class ThisAdapter(d: ArrayList<QuestAnaRespon>) : BaseQuickAdapter<QuestAnaRespon, BaseViewHolder>(R.layout.item_ques_ana, d) {

        override fun convert(helper: BaseViewHolder, item: QuestAnaRespon) {
            helper.setText(cc.syrenex.qbg.R.id.tvDesc, item.foodName)
            helper.setText(R.id.tvCount, "${item.commentCount}条评论")
            val tvTime = helper.getView<TextView>(cc.syrenex.qbg.R.id.tvTime)
            // menuProblem sets a title only on the first row, so normally only that row shows the
            // update line.
            tvTime.visibility = if (item.title.length > 0) View.VISIBLE else View.GONE
            tvTime.text = item.title

            val rv = helper.getView<RecyclerView>(R.id.hot_topics)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                rv.isNestedScrollingEnabled = false
            }

            // Each bind gets a fresh layout manager and inner adapter, because recycled rows must
            // show the new item's chips.
            val historyLayout = FlexboxLayoutManager(helper.itemView.context)
            historyLayout.alignItems = AlignItems.FLEX_START
            historyLayout.flexWrap = FlexWrap.WRAP
            historyLayout.justifyContent = JustifyContent.FLEX_START

            rv.layoutManager = historyLayout
            val ada = ThisInnerAdapter(item.showKeyWords)

            rv.adapter = ada
            ada.setOnItemClickListener { _, _, position ->
                val p = ada.getItem(position)
                // For example, "salty(3)" splits into ["salty", "3)"] and gives "salty". A chip
                // without "(" stays whole. A keyword that itself contains "(" is cut at its first
                // one.
                val d = p?.split("(")
                // strip the "(count)" suffix to get the bare keyword
                var kw: String = p ?: ""
                if (d != null && d.size > 1) {
                    kw = d[0]
                }
                MenuProblemCommentActivity.start(helper.itemView.context, item.foodName, kw)
            }
        }
    }

    private fun menuProblem() {
        // Posted rather than set directly, so it runs after the current pass, including the first
        // call made during setup.
        swf.post {
            swf.isRefreshing = true
        }
        request({
            apiService.menuProblem(BaseReq().init(it))
        }, {
            var d = gson.fromJson<ArrayList<QuestAnaRespon>>(
                it["data"].asJsonObject["list"],
                object : TypeToken<ArrayList<QuestAnaRespon>>() {}.type
            )

            // show each keyword with its count, e.g. "keyword(3)"
            d.forEach {
                // Pairs by index: keywords [a, b, c] with count [5, 2] give "a(5)", "b(2)", "c".
                // Extra counts are ignored.
                for (i in 0 until it.keywords.size) {
                    var kw = it.keywords[i]
                    if (it.count.size > i) {
                        kw += "("
                        kw += it.count[i]
                        kw += ")"
                        it.showKeyWords.add(kw)
                    } else {
                        it.showKeyWords.add(kw)
                    }
                }
            }

            var c = gson.fromJson<String>(
                it["data"].asJsonObject["lastUpdateDate"],
                object : TypeToken<String>() {}.type
            )
            // Clearing first makes a refresh replace the rows instead of appending to them.
            mList.clear()

            // Guards an empty response, which leaves the list empty with no update line.
            if (d.size > 0) {
                d[0].title = "此分析更新于：$c"
            }
            mList.addAll(d)
            rv.adapter.notifyDataSetChanged()
        }, reqCacheType = 3)

    }
}
