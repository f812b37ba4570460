/*
 * Shows a paged list of articles with pull-to-refresh and opens a tapped article in H5Activity.
 * The intent's "isNews" flag decides whether each page comes from the presenter's totalNews or
 * getWeibo. page starts at 1 and advances only after loadWeixinSuccess receives a non-null list. A
 * refresh resets page to 1, so the next result replaces mDatas, while later pages are appended and
 * set the adapter's load-more state. mDatas is also the adapter's backing list.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.BaseActivity
import cc.syrenex.qbg.bossqbg.ui.screen.html.H5Activity
import cc.syrenex.qbg.bossqbg.ui.screen.yuqing.Weixin
import cc.syrenex.qbg.bossqbg.ui.view.StatusBarUtil
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.initColor

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.util.ArrayList

import javax.inject.Inject

import kotlinx.android.synthetic.main.ac_article.*

import org.jetbrains.anko.startActivity

class ArticleListActivity : BaseActivity<ArticleContract.View, ArticleContract.Presenter>(), ArticleContract.View {

    override fun injectDependencies() {
        activityComponent.inject(this)
    }

    /**
     * Filled by activityComponent in injectDependencies and handed to BaseActivity through
     * initPresenter.
     */
    @Inject
    lateinit var mPresenter: ArticlePresenter

    override fun initPresenter(): ArticlePresenter = mPresenter

    private lateinit var adapter: WeixinAdapter

    private var isNews = false
    /**
     * Next page to request, counted from 1. It goes up by one after each non-null result.
     */
    private var page = 1
    /**
     * Sent to getWeibo and never changed in this class.
     */
    private var type = "1"
    private val mDatas = ArrayList<Weixin>()

    companion object {
        // Builds a WeixinFragment with an empty argument bundle, not this activity.
        fun newInstance(): WeixinFragment {
            val fr = WeixinFragment()
            val args1 = Bundle()
            fr.arguments = args1
            return fr
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_article)
        StatusBarUtil.setColor(this, color(R.color.mainGreen))
        val title = intent.getStringExtra("title")
        isNews = intent.getBooleanExtra("isNews",false)
        // Defaults to "1" when the extra is absent and is forwarded unchanged to H5Activity on
        // each tap.
        val tag = intent.getStringExtra("tag") ?: "1"
        if (title.isNotEmpty()) {
            tvTitle.text = title
        }
        swipeRefreshLayout.initColor()
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        adapter = WeixinAdapter(mDatas)
        recyclerView.adapter = adapter
        // Load-more requests the current page, which loadWeixinSuccess has already advanced.
        adapter.setOnLoadMoreListener({
            this.getData()
        }, recyclerView)
        adapter.setOnItemClickListener { adapter, view, position ->

            val weixin = adapter.data[position] as Weixin
            startActivity<H5Activity>(
                    "datas" to weixin.detail,
                    "url" to weixin.url,
                    "isCollection" to weixin.isCollection,
                    "mId" to weixin.id,
                    "tag" to tag,
                    "title" to weixin.title,
                    "desc" to weixin.desc,
                    "type" to weixin.type
            )
        }
        getData()
        swipeRefreshLayout.setOnRefreshListener {
            // A refresh is dropped while a load-more is in flight, so two requests never race to
            // reset and advance page.
            if (adapter.isLoading) {
                swipeRefreshLayout.isRefreshing = false
                return@setOnRefreshListener
            }
            page = 1
            getData()
        }
        ivBack.setOnClickListener { finish() }
    }

    private fun getData() {
        // Only a first-page load shows the refresh spinner, and post defers it until the layout
        // can show it.
        if (page == 1) swipeRefreshLayout.post { swipeRefreshLayout.isRefreshing = true }
        when (isNews) {
            true -> {
                mPresenter.totalNews(page)
            }
            false -> mPresenter.getWeibo(page, "", type)
        }
    }

    /**
     * Clears the list and shows the empty view. It is used when the first page comes back null.
     */
    private fun getDataFile() {
        empty.visibility = View.VISIBLE
        mDatas.clear()
        adapter.notifyDataSetChanged()
    }

    /**
     * Example with totalPage 3: page 1 replaces the data and page becomes 2, page 2 completes
     * load-more and page becomes 3, and page 3 reaches page >= totalPage, so loadMoreEnd is called
     * and page becomes 4.
     */
    override fun loadWeixinSuccess(datas: ArrayList<Weixin>?,totalPage: Int) {
        swipeRefreshLayout.isRefreshing = false
        // The empty view is hidden first, and only a null first page shows it again.
        empty.visibility = View.GONE
        if (datas == null) {
            if (page == 1) {
                getDataFile()
            } else {
                // page is not advanced here, so retrying load-more asks for the same page again.
                adapter.loadMoreFail()
            }
        } else {
            if (page == 1) {
                mDatas.clear()
            }
            mDatas.addAll(datas)
            if (page == 1) {
                adapter.setNewData(mDatas)
                // When the first page is already the last one, loadMoreEnd gets true, unlike the
                // call for later pages.
                if(page>=totalPage){
                    adapter.loadMoreEnd(true)
                }
            } else {
                if (page >= totalPage) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreComplete()
                }
            }
            page++
        }
    }

    /**
     * Binds each Weixin item's title, date, picture and source icon into item_article.
     */
    class WeixinAdapter(datas: ArrayList<Weixin>) : BaseQuickAdapter<Weixin, BaseViewHolder>(R.layout.item_article, datas) {
        /**
         * When set, hides the source icon view. By default the icon is shown.
         */
        var iconGone = false
        override fun convert(helper: BaseViewHolder, item: Weixin) {
            helper.setText(cc.syrenex.qbg.R.id.tvMyTitleDesc, item.title)
            helper.setText(cc.syrenex.qbg.R.id.tvTime, item.date)
            val pic = item.pic
            GlideUtil.load(mContext,pic,helper.getView(cc.syrenex.qbg.R.id.ivImage))
            helper.getView<View>(cc.syrenex.qbg.R.id.ivFrom).visibility = if (iconGone) View.GONE else View.VISIBLE
            val sourceIco = item.sourceIco
            // The source icon is still loaded when iconGone hides its view.
            GlideUtil.load(mContext,sourceIco,helper.getView(cc.syrenex.qbg.R.id.ivFrom))
        }
    }

}
