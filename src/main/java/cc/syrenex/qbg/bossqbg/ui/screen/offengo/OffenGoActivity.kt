/*
 * Shows a paged vertical list of categories for the branch passed in the intent, and each category
 * row holds its own horizontal strip of entries. onCreate wires pull-to-refresh and load-more to
 * getData, which asks the presenter for the current page. The presenter answers through
 * loadOffenGoSuccess, which replaces or appends rows in mDatas, moves page forward and tells the
 * adapter whether more pages remain. The page counter is shared state: refresh resets it to 1, and
 * only a non-empty response increments it. A null or empty answer shows the empty view on page 1
 * and marks load-more as failed on later pages.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.offengo

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.BaseActivity
import cc.syrenex.qbg.bossqbg.ui.screen.kequn.ItemOffenGo
import cc.syrenex.qbg.bossqbg.ui.screen.kequn.OffenGoClass
import cc.syrenex.qbg.bossqbg.ui.screen.kequn.OffenGoClassItem
import cc.syrenex.qbg.bossqbg.ui.view.StatusBarUtil
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.initColor

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import javax.inject.Inject

import kotlinx.android.synthetic.main.ac_offen_go.*

import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity

class OffenGoActivity : BaseActivity<OffenGoContract.View, OffenGoContract.Presenter>(), OffenGoContract.View {
    /**
     * Handed to OfenGoClassAdapter in onCreate; it is changed in place and the adapter is then
     * notified.
     */
    private val mDatas = ArrayList<OffenGoClassItem>()
    lateinit var adapter: OfenGoClassAdapter
    /**
     * Number of the next page to request, starting at 1.
     */
    var page = 1
    lateinit var branch: String
    override fun loadOffenGoSuccess(shops: OffenGoClass?) {
        find<SwipeRefreshLayout>(R.id.srl).isRefreshing = false
        // Example with totalPage 3: page 1 loads and page becomes 2; page 2 calls loadMoreComplete
        // and page becomes 3; page 3 satisfies page >= totalPage, so loadMoreEnd stops further
        // requests.
        if (shops != null && shops.list.isNotEmpty()) {
            // Clearing only on page 1 makes a refresh replace the list, while later pages append.
            if (page == 1) {
                mDatas.clear()
            }
            find<View>(R.id.empty).visibility = View.GONE
            mDatas.addAll(shops.list)
            if (page == 1) {
                adapter.notifyDataSetChanged()
                if (page >= shops.totalPage) {
                    adapter.loadMoreEnd()
                }
            } else {
                adapter.notifyDataSetChanged()
                if (page >= shops.totalPage) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreComplete()
                }
            }
            // Incremented only after a non-empty result, so a failed page is requested again with
            // the same number.
            page++
        } else {
            if (page == 1) {
                getDataFile()
            } else {
                adapter.loadMoreFail()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_offen_go)
        StatusBarUtil.setColor(this, color(R.color.mainGreen))
        find<SwipeRefreshLayout>(R.id.srl).initColor()
        find<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        find<RecyclerView>(R.id.recycleView).layoutManager = LinearLayoutManager(mActivity)
        // Falls back to an empty string because the lateinit branch must be set before the adapter
        // is built.
        branch = intent.getStringExtra("branch") ?: ""
        adapter = OfenGoClassAdapter(mDatas, branch)
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            getData()
        }, recycleView)
        recycleView.adapter = adapter
        getData()
        // Resetting page first makes the response clear the old rows instead of appending to them.
        find<SwipeRefreshLayout>(R.id.srl).setOnRefreshListener {
            page = 1
            getData()
        }
    }

    /**
     * Used when the first page comes back null or empty.
     */
    private fun getDataFile() {
        find<View>(R.id.empty).visibility = View.VISIBLE
        mDatas.clear()
        find<RecyclerView>(R.id.recycleView).adapter.notifyDataSetChanged()
    }

    private fun getData() {
        if (page == 1) {
            // Only first-page requests turn on the pull-to-refresh spinner.
            srl.post {
                find<SwipeRefreshLayout>(R.id.srl).isRefreshing = true
            }
        }
        // The day argument is always 1 from this screen.
        mPresenter.ofenGoClass(branch, 1, page)
    }

    /**
     * Outer adapter; each row binds a category and fills its nested horizontal RecyclerView.
     */
    class OfenGoClassAdapter(datas: ArrayList<OffenGoClassItem>, val branch: String) : BaseQuickAdapter<OffenGoClassItem, BaseViewHolder>(R.layout.item_ofen_go_class, datas) {
        override fun convert(helper: BaseViewHolder, item: OffenGoClassItem) {
            val b = helper.getView<RecyclerView>(R.id.itemRecycle)
            b.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            item.run {
                // A copy is built so that adding the trailing entry leaves item.list unchanged.
                val a = ArrayList<ItemOffenGo>()
                a.addAll(list)
                // trailing "show all" entry that opens the whole class
                a.add(ItemOffenGo(shop = "点击查看全部\n$className", per = className, mType = 1))
                // A new inner adapter is created on every bind.
                b.adapter = OfenGoClassItemAdapter(a, branch)
                helper.setText(R.id.tvCai, className)
            }
        }

        override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
            val a = super.onCreateDefViewHolder(parent, viewType)
            val b = a.getView<RecyclerView>(R.id.itemRecycle)
            b.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            return a
        }
    }

    /**
     * Inner adapter with view type 0 for normal entries and view type 1 for the trailing entry,
     * which is built with mType 1.
     */
    class OfenGoClassItemAdapter(datas: ArrayList<ItemOffenGo>, val branch: String) : BaseMultiItemQuickAdapter<ItemOffenGo, BaseViewHolder>(datas) {
        init {
            addItemType(0, R.layout.item_ofen_go_item)
            addItemType(1, R.layout.item_ofen_go_more)
        }

        override fun convert(helper: BaseViewHolder, item: ItemOffenGo) {
            if (helper.itemViewType == 0) {
                helper.setText(R.id.tvMyTitleDesc, item.shop)
                    .setText(R.id.tvTime, item.tag)
                    .setText(R.id.tvMoney, item.per)
                    .setText(R.id.tvQuguo, "${item.peopleNum}人去过")
                val pic = item.pic
                GlideUtil.load(mContext, pic, helper.getView(R.id.ivImage))
            } else {
                helper.setText(R.id.tvMore, item.shop)
                val a = helper.getView<TextView>(R.id.tvMore)
                a.setOnClickListener {
                    // For the trailing entry, per holds the class name, which is passed on as
                    // "clazz".
                    mContext.startActivity<OfenGoDetailActivity>("clazz" to item.per, "branch" to branch)
                }
            }
        }
    }

    /**
     * Filled by injectDependencies and returned by initPresenter, so injection has to happen
     * before the presenter is requested.
     */
    @Inject
    lateinit var mPresenter: OffenGoPresenter

    override fun initPresenter(): OffenGoPresenter {
        return mPresenter
    }

    override fun injectDependencies() {
        activityComponent.inject(this)
    }
}
