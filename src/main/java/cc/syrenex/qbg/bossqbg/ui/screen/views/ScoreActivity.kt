/*
 * Loads a paged list of per-shop rating records from apiService.dianpingScore for the marketId and
 * mouth passed in the intent, and shows them in a RecyclerView with pull-to-refresh and load-more.
 * Four header TextViews choose a sort code from -1 to -4. Clicking one resets paging and fetches
 * again. The page, sort and mDatas fields are shared by the click handlers, getData and
 * ThisAdapter. getData needs adapter, marketId and mouth, which iniView sets.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.util.initColor
import cc.syrenex.qbg.bossqbg.util.removeDown
import cc.syrenex.qbg.bossqbg.util.toOneJinzhi
import cc.syrenex.qbg.bossqbg.util.withDown
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.ac_score.*

class ScoreActivity : MActivity()
{
    override val layoutResId = R.layout.ac_score

    override fun iniView()
    {
        swf.initColor()
        ry.layoutManager = LinearLayoutManager(mActivity)
        // The adapter holds the same mDatas list, so getData's clear and addAll calls appear once
        // notifyDataSetChanged runs.
        adapter = ThisAdapter(mDatas)
        ry.adapter = adapter
        tvStars.text = "星级"
        tvTime.text = "口味"
        tvSort.text = "服务"
        tvHaveContent.text = "环境"
        marketId = intent.getIntExtra("marketId", -1)
        mouth = intent.getStringExtra("mouth")
    }

    override fun listener()
    {
        ivBack.setOnClickListener {
            finish()
        }
        // Each header click clears the marker on all four headers, marks only this one, goes back
        // to page 1 and sets its sort code before fetching.
        tvStars.setOnClickListener {
            removeAllArrow()
            tvStars.text = tvStars.text.toString().withDown()
            page = 1
            sort = -1
            getData()
        }
        // Load-more reuses the current page, which the last successful response has already moved
        // forward.
        adapter.setOnLoadMoreListener({
            getData()
        }, ry)
        tvTime.setOnClickListener {
            removeAllArrow()
            tvTime.text = tvTime.text.toString().withDown()
            page = 1
            sort = -2
            getData()
        }
        tvSort.setOnClickListener {
            removeAllArrow()
            tvSort.text = tvSort.text.toString().withDown()
            page = 1
            sort = -3
            getData()
        }
        tvHaveContent.setOnClickListener {
            removeAllArrow()
            tvHaveContent.text = tvHaveContent.text.toString().withDown()
            page = 1
            sort = -4
            getData()
        }
        // The first fetch runs with sort still at its initial 1, so no header or column is
        // highlighted.
        getData()
        // Refresh keeps the current sort and only resets paging.
        swf.setOnRefreshListener {
            page = 1
            getData()
        }
    }

    class ThisAdapter(datas: ArrayList<DianPRespon>) : BaseQuickAdapter<DianPRespon, BaseViewHolder>(R.layout.item_dianping_detail, datas)
    {
        /**
         * Each score cell uses text size 22f when checkNum accepts the raw field and 12f
         * otherwise. For example, "4.5" gives 22f, and a value with no digits and no point gives
         * 12f. The select flags highlight the column that matches the active sort.
         */
        override fun convert(helper: BaseViewHolder, item: DianPRespon)
        {
            helper.setText(cc.syrenex.qbg.R.id.tvName, item.shopName)
            helper.setText(R.id.id_tv_01, item.totalStar.toOneJinzhi())
            helper.setText(R.id.id_tv_02, item.kwStar.toOneJinzhi())
            helper.setText(R.id.id_tv_03, item.fwStar.toOneJinzhi())
            helper.setText(R.id.id_tv_04, item.hjStar.toOneJinzhi())
            if (checkNum(item.totalStar))
                helper.getView<TextView>(R.id.id_tv_01).textSize = 22f
            else helper.getView<TextView>(R.id.id_tv_01).textSize = 12f
            if (checkNum(item.kwStar))
                helper.getView<TextView>(R.id.id_tv_02).textSize = 22f
            else helper.getView<TextView>(R.id.id_tv_02).textSize = 12f
            if (checkNum(item.fwStar))
                helper.getView<TextView>(R.id.id_tv_03).textSize = 22f
            else helper.getView<TextView>(R.id.id_tv_03).textSize = 12f
            if (checkNum(item.hjStar))
                helper.getView<TextView>(R.id.id_tv_04).textSize = 22f
            else helper.getView<TextView>(R.id.id_tv_04).textSize = 12f
            helper.getView<TextView>(R.id.id_tv_01).typeface = App.app.tf
            helper.getView<TextView>(R.id.id_tv_02).typeface = App.app.tf
            helper.getView<TextView>(R.id.id_tv_03).typeface = App.app.tf
            helper.getView<TextView>(R.id.id_tv_04).typeface = App.app.tf
            helper.getView<TextView>(R.id.id_tv_01).isSelected = item.select1
            helper.getView<TextView>(R.id.id_tv_02).isSelected = item.select2
            helper.getView<TextView>(R.id.id_tv_03).isSelected = item.select3
            helper.getView<TextView>(R.id.id_tv_04).isSelected = item.select4
        }

        // A value counts as a number if it parses as a float or contains a decimal point
        fun checkNum(s: String): Boolean
        {
            var num = false
            try
            {
                s.toFloat()
                num = true
            } catch (ex: Exception)
            {
                num = s.contains(".")
            }
            return num
        }
    }

    private lateinit var adapter: ThisAdapter
    val mDatas = arrayListOf<DianPRespon>()
    private var page = 1
    // The initial 1 matches none of the header codes -1 to -4.
    private var sort = 1 //-1星级 -2口味 -3服务 -4环境
    var marketId = -1
    lateinit var mouth: String

    // Strips the marker from every header so that only the one clicked next carries it.
    private fun removeAllArrow()
    {
        tvStars.text = tvStars.text.toString().removeDown()
        tvTime.text = tvTime.text.toString().removeDown()
        tvSort.text = tvSort.text.toString().removeDown()
        tvHaveContent.text = tvHaveContent.text.toString().removeDown()
    }

    private fun getData()
    {
        // Only a first-page fetch shows the spinner. The load-more footer covers later pages.
        if (page == 1) swf.post { swf.isRefreshing = true }
        tvStars.isSelected = sort == -1
        tvTime.isSelected = sort == -2
        tvSort.isSelected = sort == -3
        tvHaveContent.isSelected = sort == -4
        // getToken supplies the token, flatMap builds the request on the io thread, and the result
        // is handled on the main thread. The disposable is kept in dis.
        dis.add(getToken()
            .subscribeOn(Schedulers.io())
            .flatMap {
                // Device id comes from preferences, with an empty-string default.
                var deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                DianPBean(page, marketId, mouth, sort).let { data ->
                    data.token = it
                    data.idfv = deviceId
                    data.shop = App.app.userInfo?.shopNameEn
                    data.uid = App.app.userInfo?.uid
                    apiService.dianpingScore(data)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ json ->
                if (page == 1) mDatas.clear()
                if (isSuccess(json))
                {
                    // The reply must hold data with totalPage, date and listData, or the field
                    // access throws and ends in the error handler.
                    val dat = json["data"].asJsonObject
                    val totalPage = dat["totalPage"].asInt
                    val time = dat["date"].asString
                    tvTimeNoty.text = "统计截止$time"
                    mDatas.addAll(gson.fromJson<ArrayList<DianPRespon>>(dat["listData"], object : TypeToken<ArrayList<DianPRespon>>() {}.type))
                    // Flags are reset on every item in mDatas, not only the new ones, so every row
                    // highlights the current sort column.
                    mDatas.forEach {
                        it.select1 = -1 == sort
                        it.select2 = -2 == sort
                        it.select3 = -3 == sort
                        it.select4 = -4 == sort
                    }
                    // With totalPage 3, pages 1 and 2 call loadMoreComplete and page 3 calls
                    // loadMoreEnd. page then points at the next page to request.
                    if (page >= totalPage) adapter.loadMoreEnd()
                    else adapter.loadMoreComplete()
                    page++
                } else adapter.loadMoreComplete()
            }, {
                // On error the spinner stops, the empty view shows only if nothing is loaded, and
                // loadMoreFail lets the footer retry the same page.
                swf.post { swf.isRefreshing = false }
                empty.visibility = if (mDatas.isEmpty()) View.VISIBLE else View.GONE
                adapter.loadMoreFail()
            }, {
                // Runs after a delivered response, stops the spinner and redraws the whole list
                // from mDatas.
                swf?.post { swf?.isRefreshing = false }
                empty.visibility = if (mDatas.isEmpty()) View.VISIBLE else View.GONE
                adapter.notifyDataSetChanged()
            })
        )
    }
}
