/*
 * Shows two side-by-side lists filled from the paged tuanPanle API: shop names on the left and
 * per-platform scores on the right. Each successful page appends to mDatas and leftDatas in the
 * same order, so row i on the left belongs to row i on the right. Whichever list was last touched
 * drives the other: its pixel scroll deltas are copied across, and when scrolling stops the other
 * list jumps to the same first visible row. Load-more on the right list requests the next page,
 * and complete() then either re-arms or ends both footers. The adapters are lateinit and created
 * in iniViews, so listener() needs iniViews to have run first.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.starsort

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.SystemClock
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.TuanPanleReq
import cc.syrenex.qbg.bossqbg.util.scrollToPos

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fr_start_stort_new.*

import unnamed.log

class StartSortNewFragment : MFragment() {
    companion object {
        /**
         * The fragment is created with an empty Bundle as its arguments.
         */
        fun instance(): StartSortNewFragment {
            val s = StartSortNewFragment()
            val arg = Bundle()
            s.arguments = arg
            return s
        }
    }
    lateinit var leftAdapter: LeftAdapter
    lateinit var rightAdapter: RightAdapter
    /**
     * The adapters keep references to mDatas and leftDatas, so these lists are only appended to in
     * place and never reassigned.
     */
    private val mDatas = ArrayList<TuanPanle>()
    private val leftDatas=java.util.ArrayList<String>()
    /**
     * Gets the same items as mDatas on every successful page.
     */
    private val normalData = ArrayList<TuanPanle>()
    /**
     * page is the next page to request. It starts at 1 and rises only after a successful response;
     * totalPage is taken from the server.
     */
    var page: Int = 1
    var totalPage: Int = 1
    override val layoutResId: Int = R.layout.fr_start_stort_new


    @SuppressLint("NewApi")
    override fun iniViews() {
        rvLeft.layoutManager = LinearLayoutManager(mActivity)
        rvRight.layoutManager = LinearLayoutManager(mActivity)
        leftAdapter = LeftAdapter(leftDatas)
        rightAdapter = RightAdapter(mDatas)

        rvRight.adapter = rightAdapter
        rvLeft.adapter= leftAdapter


    }

    /**
     * 11 means the left list was touched last and 12 the right. The start value 1 matches neither,
     * so nothing is mirrored before the first touch.
     */
    var fromeventType = 1
    override fun listener() {

        rvRight.addOnScrollListener(object:RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                // Only the touched list mirrors. The scrollBy call fires rvLeft's own onScrolled,
                // but with 12 set that does not scroll rvRight back, so there is no loop.
                if (fromeventType == 12) {
                    rvLeft.scrollBy(dx, dy) //y方向同步滚动
                }
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // A state of 0 is RecyclerView's idle state. Aligning by index puts the same row
                // on top of both lists even if the copied pixel deltas did not line up. On an
                // empty list, findFirstVisibleItemPosition returns -1, and any exception from
                // scrollToPos is logged and skipped.
                if (newState == 0) {
                    if (fromeventType == 12) {
                    }
                    var layoutManager2: LinearLayoutManager = rvRight.layoutManager as LinearLayoutManager

                    var first2: Int = layoutManager2.findFirstVisibleItemPosition()
                    try {
                        rvLeft.scrollToPos(first2)
                    } catch (e: Exception) {
                        log("rvLeft滑动出错" + e.toString())
                    }
                }
            }
        })
        rvLeft.addOnScrollListener(object:RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                if (fromeventType == 11) {
                    rvRight.scrollBy(dx, dy) //y方向同步滚动
                }
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {

                super.onScrollStateChanged(recyclerView, newState)

                if (newState == 0) {
                    if (fromeventType == 11) {
                    }
                    var layoutManager2: LinearLayoutManager = rvLeft.layoutManager as LinearLayoutManager
                    var first2: Int = layoutManager2.findFirstVisibleItemPosition()
                    try {
                        rvRight.scrollToPos(first2)
                    } catch (e: Exception) {
                        log("rvRight滑动出错" + e.toString())
                    }
                }
            }
        })
        // Both touch listeners return false, so the RecyclerView still handles the gesture; they
        // only record which list the user is driving.
        rvLeft.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
                this@StartSortNewFragment.log("点击left")
                fromeventType = 11
                return false
            }
        })
        rvRight.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
                this@StartSortNewFragment.log("点击right")
                fromeventType = 12
                return false
            }
        })
        tuanPanleReq(5)
        leftAdapter.setLoadMoreView(EmptyLoadingView())
        rightAdapter.setLoadMoreView(StarSortLoadingView())
        // Only the right list triggers paging. The left footer is put into loading at the same
        // time so the two footers look alike. The left adapter's own listener does nothing.
        rightAdapter.setOnLoadMoreListener({
            tuanPanleReq(5)
            leftAdapter.notifyLoadMoreToLoading()
        }, rvRight)
        leftAdapter.setOnLoadMoreListener({
        }, rvRight)
    }

    /**
     * Sends an ACTION_CANCEL at (0,0) to rv, ending any touch gesture in progress.
     */
    fun stopRv(rv: RecyclerView) {
        val time = SystemClock.uptimeMillis()
        val cancelEvent = MotionEvent.obtain(time, time, MotionEvent.ACTION_CANCEL, 0f, 0f, 0)
        rv.dispatchTouchEvent(cancelEvent)
    }

    /**
     * The token is fetched on the IO thread, then a request is built with the current page, the
     * sort value, the device id from preferences, and the shop and uid. Shop and uid are null when
     * there is no userInfo. The response is handled on the main thread.
     */
    fun tuanPanleReq(sort: Int) {
        dis.add(getToken().subscribeOn(Schedulers.io()).flatMap { token ->
            var deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
            val d = TuanPanleReq(page, sort)
            d.token = token
            d.idfv = deviceId
            d.shop = App.app.userInfo?.shopNameEn
            d.uid = App.app.userInfo?.uid
            apiService.tuanPanle(d)
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({ json ->
            if (isSuccess(json)) {
                var dat = json["data"].asJsonObject
                totalPage = dat["totalPage"].asInt
                // A null parse result becomes an empty list, so nothing is appended.
                var datas: java.util.ArrayList<TuanPanle> =
                        gson.fromJson(dat["list"], object : TypeToken<ArrayList<TuanPanle>>() {}.type)
                        ?: ArrayList()
                normalData.addAll(datas)
                mDatas!!.addAll(datas)
                for (item in datas){
                    leftDatas.add(item.shopName)
                }
                // A failed request leaves page unchanged, so the next load-more asks for the same
                // page again.
                page++
                rightAdapter.notifyDataSetChanged()
                leftAdapter.notifyDataSetChanged()
            }
        }, { e ->

            // On failure the load-more footers leave the loading state and show the failed view.
            log("tuanPanleReq出错" + e.toString())
            // The failure path never calls complete(), so the footers stay in the failed state
            // until the user retries.
            rightAdapter.loadMoreFail()
            leftAdapter.loadMoreFail()
        }, {

            // This runs after the success callback, even when isSuccess was false and page did not
            // move.
            complete()
        }))
    }

    private fun complete() {
        // Example with totalPage 2: loading page 2 moves page to 3, and since 3 > 2 both adapters
        // are told the end is reached, which stops further load-more calls.
        if (page <= totalPage) {
            rightAdapter.loadMoreComplete()
            leftAdapter.loadMoreComplete()
        } else {
            rightAdapter.loadMoreEnd()
            leftAdapter.loadMoreEnd()
        }
        rightAdapter.notifyDataSetChanged()
        leftAdapter.notifyDataSetChanged()
    }


    /**
     * Binds each shop name to tvName.
     */
    class LeftAdapter(data: ArrayList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_star_sort_left,data){
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(cc.syrenex.qbg.R.id.tvName,item)
        }
    }
    /**
     * Fills five score cells from one TuanPanle and gives them all the app typeface. Each cell's
     * size is chosen by checn.
     */
    class RightAdapter(data: ArrayList<TuanPanle>) : BaseQuickAdapter<TuanPanle, BaseViewHolder>(R.layout.item_star_sort_right, data) {
        @SuppressLint("NewApi")
        override fun convert(helper: BaseViewHolder, item: TuanPanle) {

            helper.setText(R.id.id_tv_01, item.avgScore)
            helper.setText(R.id.id_tv_02, item.dazhongdianping)
            helper.setText(R.id.id_tv_03, item.meituan)
            helper.setText(R.id.id_tv_04, item.koubei.score)
            helper.setText(R.id.id_tv_05, item.nuomi)

            val a1=helper.getView<TextView>(R.id.id_tv_01)
            val a2=helper.getView<TextView>(R.id.id_tv_02)
            val a3=helper.getView<TextView>(R.id.id_tv_03)
            val a4=helper.getView<TextView>(R.id.id_tv_04)
            val a5=helper.getView<TextView>(R.id.id_tv_05)

            a1.setTypeface(App.app.tf)
            a2.setTypeface(App.app.tf)
            a3.setTypeface(App.app.tf)
            a4.setTypeface(App.app.tf)
            a5.setTypeface(App.app.tf)

            checn(item.avgScore,a1)
            checn(item.dazhongdianping,a2)
            checn(item.meituan,a3)
            checn(item.koubei.score,a4)
            checn(item.nuomi,a5)

        }

        /**
         * The text 未上线 ("not online") is drawn at 14sp, and any other value at 20sp.
         */
        private fun checn(s:String,tv:TextView){
            if (s == "未上线") {
                tv.textSize = 14f
            }else{
                tv.textSize = 20f
            }
        }

    }
}
