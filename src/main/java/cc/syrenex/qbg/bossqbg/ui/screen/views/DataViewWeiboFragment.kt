/*
 * Shows Weibo statistics for a chosen date range in one RecyclerView, in two modes: a trend list
 * and a paged shop ranking. getData fetches the trend for mStartDate–mEndDate and tagPar. It keeps
 * the summary row in commentFirstData and the entries in listData, then rebuilds mDatas from them.
 * CommentSortShop fetches the ranking one page at a time, using page, and puts shop rows under the
 * same summary. Both chain getToken on the IO scheduler into an apiService call, handle the reply
 * on the main thread and add the subscription to dis. iniViews must run before listener, because
 * listener uses the adapter it creates and ends by loading the first trend.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import android.widget.Toast

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.ui.dialog.TimeDialog
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ShejiaoActivity
import cc.syrenex.qbg.bossqbg.util.CheckNetWorkUtil
import cc.syrenex.qbg.bossqbg.util.bigThanOneYear
import cc.syrenex.qbg.bossqbg.util.formartThree
import cc.syrenex.qbg.bossqbg.util.formartTwo
import cc.syrenex.qbg.bossqbg.util.initColor
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import cc.syrenex.qbg.bossqbg.util.toShowFormart
import cc.syrenex.qbg.bossqbg.util.withMyArrow

import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.textColor
import org.joda.time.DateTime

class DataViewWeiboFragment : MFragment() {


    override val layoutResId: Int =    R.layout.fr_data_view
    /**
     * Summary row (view type 15) built from the last successful trend reply; the tvSame branch and
     * the first ranking page reuse it, so it outlives each rebuild of mDatas.
     */
    var commentFirstData: DataViewAdapterBean? =null
    /**
     * Trend entries from the last reply, kept apart from mDatas so the trend list can be rebuilt
     * without a new request when switching back from the ranking.
     */
    var listData=ArrayList<WeiBoItem>()
    var tagPar="1" //统计周期：1 日，7 周，30 月
        /**
         * Requires arguments to carry "type", which only instance() puts there; without them the
         * !! throws.
         */
        override fun iniViews() {
            type = arguments!!.getString("type")


            view!!.findViewById<SwipeRefreshLayout>(R.id.swf).initColor()

            view!!.findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(mActivity)
            // mDatas is handed to the adapter as its list, so later clear and add calls on mDatas
            // change what it shows once it is notified.
            adapter = DataViewFragment.ThisAdapter(mDatas)
            view!!.findViewById<RecyclerView>(R.id.rv).adapter = adapter
        }

        override fun listener() {
            // Pull to refresh reloads only the trend, even while the shop ranking is shown.
            view!! .findViewById<SwipeRefreshLayout>(R.id.swf).setOnRefreshListener {
                getData()
            }
            // The three period tabs set tagPar to 1, 7 or 30 and reload; getData then recolours
            // the tabs to match the new value.
            view!!.findViewById<TextView>(R.id.tvTime).setOnClickListener {
                tagPar="1"
                getData()
            }
            view!!.findViewById<TextView>(R.id.tvSort).setOnClickListener {
                tagPar="7"
                getData()
            }
            view!!.findViewById<TextView>(R.id.tvHaveContent).setOnClickListener {
                tagPar="30"
                getData()
            }
            view!!.findViewById<TextView>(R.id.tvAllShop).setOnClickListener {
                timeDialog.setCheckDate(mStartDate, mEndDate)
                timeDialog.show()
            }
            view!!.findViewById<TextView>(R.id.tvBijiao).setOnClickListener {
                // The label is chosen from the state before the toggle below: an unselected button
                // becomes selected and shows "看数值", while a selected one goes back to the
                // comparison label for the current tagPar.
                val text=if (!view!!.findViewById<TextView>(R.id.tvBijiao).isSelected) {
                    "看数值"
                }else{
                    when(tagPar){
                        "1"->"较昨日"
                        "7"->"较上周"
                        else->"较上月"
                    }
                }
                view!!.findViewById<TextView>(R.id.tvBijiao).text=text
                view!!.findViewById<TextView>(R.id.tvBijiao).isSelected=!view!!.findViewById<TextView>(R.id.tvBijiao).isSelected
                adapter.turnRate()
                // Rows from index 2 onward are refreshed, leaving the summary row and the header
                // row at indexes 0 and 1 as they are.
                adapter.notifyItemRangeChanged(2,mDatas.size-2)
            }


            adapter.setOnItemChildClickListener { adapter, view, position ->
                val d = adapter.data[position] as DataViewAdapterBean
                // Any child click resets paging, so the tvNoSame branch below always asks for the
                // first ranking page.
                page = 1
                when( view.id){
                    cc.syrenex.qbg.R.id.tvSame->{
                        d.clickShop = false
                        this@DataViewWeiboFragment.view!!.findViewById<TextView>(R.id.tvBijiao).visibility=View.VISIBLE
                        mDatas.clear()
                        // Rebuilds the trend view from the cached summary and listData without a
                        // request; commentFirstData must already be set by an earlier successful
                        // getData, or the !! throws.
                        mDatas.add(commentFirstData!!)
                        mDatas.add(DataViewAdapterBean(18))
                        for (it in listData){
                            var weiboRow=DataViewAdapterBean(16)
                            weiboRow.weiBoItem=it
                            mDatas.add(weiboRow)
                        }
                    }
                    cc.syrenex.qbg.R.id.tvNoSame->{
                        d.clickShop = true
                        page = 1
                        CommentSortShop()
                    }
                    R.id.tvSeeMore->{
                        startActivity<ShejiaoActivity>(
                            "startTime" to mStartDate.toParamsFormart(),
                            "endTime" to mEndDate.toParamsFormart()

                        )
                    }
                }
                adapter.notifyDataSetChanged()
            }

            // Scrolling to the end asks for the next ranking page, using the page value that the
            // last successful CommentSortShop advanced.
            adapter.setOnLoadMoreListener({
                CommentSortShop()
            }, view!!.findViewById<RecyclerView>(R.id.rv))
            adapter.setOnItemClickListener { adapter, view, position ->
                val tt = adapter.getItemViewType(position)
                val d = adapter.data[position] as DataViewAdapterBean
                when (tt) {
                    16->{
                        // Opens the detail screen for this trend entry's own day span, not the
                        // whole selected range.
                        startActivity<ShejiaoActivity>(
                            "startTime" to d.weiBoItem.startDay.formartThree().toParamsFormart(),
                            "endTime" to d.weiBoItem.endDay.formartThree().toParamsFormart()
                        )
                    }
                    17->{
                        // Opens the detail screen for the whole selected range, filtered to the
                        // clicked shop and with "qiandao" set.
                        startActivity<ShejiaoActivity>(
                            "startTime" to mStartDate.toParamsFormart(),
                            "endTime" to mEndDate.toParamsFormart(),
                            "shop" to d.commentSortShopRespon.shopName,
                            "qiandao" to true


                        )
                    }
                }
            }
            getData()

    }



    lateinit var adapter: DataViewFragment.ThisAdapter
    val mDatas = ArrayList<DataViewAdapterBean>()
    /**
     * Next ranking page to request; getData, the date dialog and every child click reset it to 1,
     * and it grows by one after each successful ranking reply.
     */
    var page = 1
    companion object {

        /**
         * Creates the fragment with its "type" stored in the arguments, where iniViews reads it
         * back.
         */
        fun instance(type: String): DataViewWeiboFragment {
            val s=DataViewWeiboFragment()
            val arg=Bundle()
            arg.putString("type",type)
            s.arguments=arg
            return s
        }
    }

        var type: String = ""

        /**
         * The default range runs from one month ago to now, both at the time the fragment instance
         * is created.
         */
        var mStartDate = DateTime.now().minusMonths(1)
        var mEndDate = DateTime.now()

        fun getData() {
          // Whole days between the two dates, cut down by integer division; for example, 8.5 days
          // between the dates gives 8.
          val days= (mEndDate.millis - mStartDate.millis)/(24 * 60 * 60 * 1000)
            page = 1
            val endWeekDay=mEndDate.dayOfWeek
            val startWeekDay=mStartDate.dayOfWeek
            view!!.findViewById<TextView>(R.id.tvTime).isSelected=tagPar=="1"
            // The week tab is usable when either date is a Monday (Joda's dayOfWeek 1) or the
            // range spans more than 7 whole days.
            view!!.findViewById<TextView>(R.id.tvSort).isEnabled= startWeekDay==1 || endWeekDay == 1 || (days >7)

            // The month tab is usable when the end month is later, the end year is later or either
            // date is the 1st; for example, 15 Dec to 10 Jan passes on the year, while 15 Mar to
            // 20 Mar fails every test.
            view!!.findViewById<TextView>(R.id.tvHaveContent).isEnabled=mEndDate.monthOfYear-mStartDate.monthOfYear>0 || mEndDate.year-mStartDate.year>0 ||  mEndDate.dayOfMonth==1 || mStartDate.dayOfMonth==1
            // Disabled tabs are drawn in black9, and an enabled tab is green only while it matches
            // tagPar, otherwise black6.
            if(!view!!.findViewById<TextView>(R.id.tvHaveContent).isEnabled){
                view!!.findViewById<TextView>(R.id.tvHaveContent).textColor=resources.getColor(R.color.black9)
            }else{
                if(tagPar=="30"){
                    view!!.findViewById<TextView>(R.id.tvHaveContent).textColor=resources.getColor(R.color.mainGreen)
                }else{
                    view!!.findViewById<TextView>(R.id.tvHaveContent).textColor=resources.getColor(R.color.black6)
                }
            }
            if(!view!!.findViewById<TextView>(R.id.tvSort).isEnabled){
                view!!.findViewById<TextView>(R.id.tvSort).textColor=resources.getColor(R.color.black9)
            }else{
                if(tagPar=="7"){
                    view!!.findViewById<TextView>(R.id.tvSort).textColor=resources.getColor(R.color.mainGreen)
                }else{
                    view!!.findViewById<TextView>(R.id.tvSort).textColor=resources.getColor(R.color.black6)
                }
            }

            // The spinner is turned on through post, which queues the change on the view's message
            // queue instead of setting it at once.
            view!!.findViewById<SwipeRefreshLayout>(R.id.swf).post {
                view!!.findViewById<SwipeRefreshLayout>(R.id.swf).isRefreshing = true
            }
            view!!.findViewById<TextView>(R.id.tvAllShop).text = (mStartDate.toShowFormart() + "~" + mEndDate.toShowFormart()).withMyArrow()




            // Subscriptions go into dis so they can be disposed together.
            dis.add(
                getToken()
                    .subscribeOn(Schedulers.io())
                    .flatMap { token ->
                        var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                        apiService.WeiboTrend(
                            WeiboReqN().also {
                                it.idfv = deviceId
                                it.uid = App.app.userInfo?.uid
                                it.shop = App.app.userInfo?.shopNameEn
                                it.token = token
                                it.day=mStartDate.toParamsFormart()
                                it.endDay=mEndDate.toParamsFormart()
                                it.tag=tagPar
                            }
                        )
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        Consumer<JsonObject>{
                            // The list is cleared before the success check, so a reply that
                            // isSuccess rejects leaves the screen empty; the completion action
                            // below then notifies the adapter.
                            mDatas.clear()
                            if(isSuccess(it)){
                                // Unlike the click handler, this reads the state without toggling
                                // it, so the label agrees with the current state of tvBijiao.
                                val text=if (view!!.findViewById<TextView>(R.id.tvBijiao).isSelected) {
                                    "看数值"
                                }else{
                                    when(tagPar){
                                        "1"->"较昨日"
                                        "7"->"较上周"
                                        else->"较上月"
                                    }
                                }
                                view!!.findViewById<TextView>(R.id.tvBijiao).text=text

                                val dat= it["data"].asJsonObject

                                view!!.findViewById<TextView>(R.id.tvBijiao).visibility=View.VISIBLE
                                // The summary fields are copied into a fresh type 15 row, so
                                // tvSame and later ranking pages reuse this reply's numbers.
                                val data = gson.fromJson<WeiboResponBean>(dat, object : TypeToken<WeiboResponBean>() {}.type)
                                commentFirstData=DataViewAdapterBean(15)
                                commentFirstData!!.numbers=data.numbers
                                commentFirstData!!.totalNum=data.totalNum
                                commentFirstData!!.days=data.days
                                commentFirstData!!.max=data.max
                                commentFirstData!!.clickShop = false
                                // getData resets page to 1, so listData is rebuilt from this reply.
                                if(page==1)
                                 listData.clear()
                                mDatas.add(commentFirstData!!)
                                // Type 18 sits between the summary and the trend rows; the ranking
                                // uses type 19 in this place.
                                mDatas.add(DataViewAdapterBean(18))

                                listData.addAll(data.listData)
                                for (it in listData){
                                   var weiboRow=DataViewAdapterBean(16)
                                    weiboRow.weiBoItem=it
                                    mDatas.add(weiboRow)
                                }

                            }

                        },
                        Consumer<Throwable>{

                            // A network error skips the success consumer, so the previous rows
                            // are dropped here rather than shown under the new range.
                            CheckNetWorkUtil.error(dis)
                            mDatas.clear()
                            adapter.notifyDataSetChanged()
                            view!!.findViewById<SwipeRefreshLayout>(R.id.swf).isRefreshing = false
                            // Passing false to loadMoreEnd leaves the load-more footer hidden for
                            // the trend list.
                            adapter.loadMoreEnd(false)
                        },
                        Action {

                            // Completion runs only after a success, and it notifies the adapter
                            // once for the rows built above.
                            adapter.notifyDataSetChanged()
                            adapter.loadMoreEnd(false)

                            view!!.findViewById<SwipeRefreshLayout>(R.id.swf).isRefreshing = false

                        }
                    ))
        }

        /**
         * Page 1 replaces the list with the summary, a type 19 header and the first shop rows;
         * later pages only append shop rows to what is already in mDatas.
         */
        private fun CommentSortShop() {
            // The spinner is shown only for the first page, because later pages come from load
            // more, which has its own footer.
            if (page==1) {
                view!!.findViewById<SwipeRefreshLayout>(R.id.swf).post {
                    view!!.findViewById<SwipeRefreshLayout>(R.id.swf).isRefreshing = true
                }
            }
            dis.add(
                getToken()
                    .subscribeOn(Schedulers.io())
                    .flatMap { token ->
                        var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                        apiService.QianWeiBoSort(
                            WeiboReqNT().also {
                                it.idfv = deviceId
                                it.uid = App.app.userInfo?.uid
                                it.shop = App.app.userInfo?.shopNameEn
                                it.token = token
                                it.day=mStartDate.toParamsFormart()
                                it.endDay=mEndDate.toParamsFormart()
                                it.pageNo=page

                            }
                        )
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        Consumer<JsonObject> {
                            if(isSuccess(it)){
                                // Hiding tvBijiao turns off the value/rate toggle while shop rows
                                // are shown; tvSame and getData make it visible again.
                                view!!.findViewById<TextView>(R.id.tvBijiao).visibility=View.GONE
                                val u=gson.fromJson<ArrayList<CommentSortShopRespon>>(it["data"],
                                    object : TypeToken<ArrayList<CommentSortShopRespon>>() {}.type
                                )
                                if(page==1){
                                    mDatas.clear()
                                    // If no trend reply has succeeded yet, a placeholder type 15
                                    // row built with true takes the summary's place.
                                    mDatas.add(if(commentFirstData ==null){
                                        DataViewAdapterBean(15,true)
                                    }else{
                                        commentFirstData!!
                                    })
                                    mDatas.add(DataViewAdapterBean(19))

                                }

                                for(it in u){
                                   var shopRow= DataViewAdapterBean(17)
                                    shopRow.commentSortShopRespon =it
                                    mDatas.add(shopRow)
                                }
                                // An empty page ends paging; any other size allows another load
                                // more, so a full last page costs one more request that comes back
                                // empty.
                                if (u.size < 1 ) {
                                    adapter.loadMoreEnd()
                                } else {
                                    adapter.loadMoreComplete()
                                }
                                // The page advances only on success, so a failed page is asked for
                                // again on the next load more.
                                page += 1
                            } else {
                                adapter.loadMoreFail()
                            }
                        },
                        Consumer<Throwable> {
                            adapter.loadMoreFail()
                            adapter.notifyDataSetChanged()
                            view!!.findViewById<SwipeRefreshLayout>(R.id.swf).post {
                                view!!.findViewById<SwipeRefreshLayout>(R.id.swf).isRefreshing = false
                            }

                        },
                        Action {
                            // The ?. calls allow for the view being gone when the stream
                            // completes.
                            view!!.findViewById<SwipeRefreshLayout>(R.id.swf)?.post {
                                view!!.findViewById<SwipeRefreshLayout>(R.id.swf)?.isRefreshing = false
                            }
                            adapter.notifyDataSetChanged()
                        }
                    ))
        }

    /**
     * Built lazily on the first tap of tvAllShop, so mActivity is in place by then.
     */
    private val timeDialog: TimeDialog by lazy {
        TimeDialog(mActivity).also {
            it.confirm.setOnClickListener { _ ->
                if (bigThanOneYear(it.startDate.formartTwo(), it.endDate.formartTwo())) {
                    Toast.makeText(activity, "请选择一年内的数据", Toast.LENGTH_SHORT).show()
                } else {
                    // A valid range replaces both dates, restarts paging and reloads the trend
                    // before the dialog closes.
                    mStartDate = it.startDate.formartTwo()
                    mEndDate = it.endDate.formartTwo()
                    page = 1
                    getData()
                    it.dismiss()
                }

            }
            // The cancel button is hidden, so the dialog closes only through a valid confirm.
            it.cancle.visibility = View.GONE

        }
    }
}
