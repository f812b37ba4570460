/*
 * Shows one list of comments, chosen by the type, brand and pid values passed in the starting
 * intent. iniView reads those extras and binds an adapter to mList. listener then fetches at once
 * and again on every pull-to-refresh. Each reply replaces the list's contents and redraws it. req
 * depends on iniView having set type, brand, pid and adapter first.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.init
import cc.syrenex.qbg.bossqbg.ni.bean.ImparentMsadg
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CommentBean
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTOCommentResponseData
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOCommentFragment

import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.ac_single_comment_list.*

import org.jetbrains.anko.startActivity

class SingleCommentListActivity : AbsCommentActivity() {
    override val layoutResId: Int= R.layout.ac_single_comment_list
    override fun iniView() {
        iniSwipeRefreshLayout(swf)
        rv.layoutManager = LinearLayoutManager(mActivity)
        // All three extras must be present, because a missing key would put null into a non-null
        // property. actionStart always supplies all three.
        type = intent.getStringExtra("type")
        brand = intent.getStringExtra("brand")
        pid = intent.getStringArrayListExtra("pid")
        adapter = OTwoOCommentFragment.ThisAdapter(mList)
        adapter.color = R.color.noHuifu
        iniCommentAdapter(adapter)
        rv.adapter = adapter
    }
    override fun listener() {
        req()
        swf.setOnRefreshListener {
            req()
        }
    }

    lateinit var type : String
    lateinit var brand : String
    lateinit var pid : ArrayList<String>


    /**
     * The adapter holds this same list object, so req changes it in place rather than assigning a
     * new list.
     */
    val mList = ArrayList<CommentBean>()
    lateinit var adapter : OTwoOCommentFragment.ThisAdapter

    private fun req() {
        // Setting the spinner through post defers the change until the view's message queue runs
        // it.
        swf.post{
            swf.isRefreshing = true
        }
        request ({
            val d = ImparentMsadg(type,brand,pid)
            d.init(it)
            apiService.CommentList(d)

        }, {
            // Only the "data" member is parsed. Clearing before addAll makes a refresh replace the
            // old rows instead of appending to them.
            val u = gson.fromJson<OTOCommentResponseData>(it.get("data"), object : TypeToken<OTOCommentResponseData>() { }.type)
            mList.clear()
            mList.addAll(u.list)
            adapter.notifyDataSetChanged()
        })
    }

    companion object {
        /**
         * The keys must match the ones iniView reads.
         */
        fun actionStart(context : Context, type: String, brand: String, pid: ArrayList<String>) {
            context.startActivity<SingleCommentListActivity>(
                    "type" to type,
                    "brand" to brand,
                    "pid" to pid
            )
        }
    }
}
