/*
 * Shows a paged list of items for a category whose title and branch come from the launching
 * intent. iniView reads those extras, sets up the list, pull-to-refresh and load-more so they all
 * call getData, then loads the first page. getData puts the value from the token stream into the
 * request, clears the list when page is 1, appends the results and moves page forward only on
 * success. The adapter fills each row from an item's picture, shop, per and peopleNum fields.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.offengo

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ni.bean.OfenGOReq
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.screen.index.OfenGoData
import cc.syrenex.qbg.bossqbg.ui.screen.index.OfenGoItem
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.initColor

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.ac_ofen_go_detail.*

class OfenGoDetailActivity : MActivity() {

    override val layoutResId: Int = R.layout.ac_ofen_go_detail

    lateinit var adapter: ThisAdapter
    // Next page to request: it starts at 1, is reset to 1 on refresh and is raised only after a
    // successful response, so a failed load asks for the same page again.
    private var page = 1
    private val mDatas = arrayListOf<OfenGoItem>()
    private var branch = ""
    override fun iniView() {
        val title = intent.getStringExtra("clazz") ?: ""
        tvTitle.text = title
        branch = intent.getStringExtra("branch") ?: ""
        rv.layoutManager = LinearLayoutManager(mActivity)
        swf.initColor()
        adapter = ThisAdapter(mDatas)
        // Load-more sends the current page, which already points one past the last page loaded.
        adapter.setOnLoadMoreListener({
            getData(title)
        }, rv)
        swf.setOnRefreshListener {
            // With page back at 1, the result handler clears mDatas before adding rows, so a
            // refresh replaces the list instead of adding to it.
            page = 1
            getData(title)
        }
        rv.adapter = adapter
        getData(title)
    }

    override fun listener() {
        ivBack.setOnClickListener { finish() }
    }

    fun getData(clazz: String) {
        dis.add(token.subscribeOn(Schedulers.io())
                .flatMap {
                    var d: OfenGOReq
                    val deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    d = OfenGOReq(deviceId, App.app.userInfo?.uid, App.app.userInfo?.shopNameEn, it, "1", branch, page.toString(), clazz, "10")
                    apiService.OftenGo(d)
                }
                .doOnSubscribe {

                }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ json ->
                    if (page == 1) {
                        // This runs before the success check, so a failed first-page response
                        // still leaves the list empty.
                        mDatas.clear()
                    }
                    if (isSuccess(json)) {
                        val u = gson.fromJson<OfenGoData>(json["data"], object : TypeToken<OfenGoData>() {}.type)
                        mDatas.addAll(u.list)
                        // With totalPage "3", loading page 2 gives 2 < 3 and load-more stays on,
                        // while page 3 gives 3 >= 3 and loadMoreEnd stops further loads.
                        if (page >= u.totalPage.toInt()) {
                            adapter.loadMoreEnd()
                        } else {
                            adapter.loadMoreComplete()
                        }
                        page++
                    } else {
                        adapter.loadMoreComplete()
                    }
                    adapter.notifyDataSetChanged()
                }, {
                    adapter.loadMoreFail()

                    // The empty view and refresh spinner change only on error or completion, never
                    // while results arrive.
                    empty.visibility = if (mDatas.isEmpty()) View.VISIBLE else View.GONE
                    swf.isRefreshing = false
                }, {
                    empty.visibility = if (mDatas.isEmpty()) View.VISIBLE else View.GONE
                    swf.isRefreshing = false
                }))
    }


    // getData changes mDatas directly and then calls notifyDataSetChanged to redraw the rows.
    class ThisAdapter(datas: ArrayList<OfenGoItem>) : BaseQuickAdapter<OfenGoItem, BaseViewHolder>(R.layout.item_offen_go, datas) {
        override fun convert(helper: BaseViewHolder, item: OfenGoItem) {
            GlideUtil.load(mContext, item.pic, helper.getView<ImageView>(cc.syrenex.qbg.R.id.ivImage))
            helper.setText(cc.syrenex.qbg.R.id.tvMyTitleDesc, item.shop)
            helper.setText(cc.syrenex.qbg.R.id.tvMoney, item.per)
            helper.setText(R.id.tvQuguo, "${item.peopleNum}人去过")
        }

    }
}
