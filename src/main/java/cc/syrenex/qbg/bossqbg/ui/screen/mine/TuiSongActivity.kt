/*
 * Shows a paged list of TuisongBean entries loaded through apiService.YesterdayWebData, with
 * pull-to-refresh and load-more paging. iniView binds the adapter to mDatas and fires the first
 * request, and listener wires refresh, load-more and item taps that open TuiSongDetailActivity.
 * Every request goes through yesterdayWebData and reads the shared page counter. A successful
 * response clears mDatas on page 1, appends the new list, stores totalPage and advances page. The
 * error and complete handlers then stop the spinner, toggle the retry and empty views, and compare
 * page with totalPage to decide whether more pages remain.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mine

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ni.bean.TongzhiReq
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.initColor

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.ac_tuisong.*

class TuiSongActivity : MActivity() {
    // The same list instance is handed to the adapter, so it is only cleared and appended in
    // place, never reassigned.
    private val mDatas = arrayListOf<TuisongBean>()

    // page is the next page to request; it starts at 1 and advances only after a successful
    // response, while totalPage comes from the server.
    private var page = 1
    private var totalPage = 1

    override val layoutResId: Int = R.layout.ac_tuisong

    override fun iniView() {
        swf.initColor()//初始化
        // adapter is lateinit, so it must be assigned here before listener or complete touch it.
        adapter = ThisAdapter(mDatas)

        rv.layoutManager = LinearLayoutManager(getMActivity())

        rv.adapter = adapter


        //网络请求
        yesterdayWebData()

        // One second after opening, writing 0 through the preference delegate resets the stored
        // Constant.MSG_NO_READ count.
        var msgread: Int by DelegatesExt.preference(Constant.MSG_NO_READ, 0)
        Handler().postDelayed({
            msgread = 0
        }, 1000)
    }

    override fun listener() {
        swf.setOnRefreshListener {//下拉刷新监听
            // Going back to page 1 makes the next successful response clear mDatas instead of
            // appending to it.
            page = 1
               //网络请求
            yesterdayWebData()
        }
        ivBack.setOnClickListener {
            finish()
        }
        // Load-more needs no argument because page already points at the page after the last one
        // loaded.
        adapter.setOnLoadMoreListener({
            //上拉加载更多
           //网络请求
             yesterdayWebData()
        }, rv)
        adapter.setOnItemClickListener { adapter, view, position ->
            val p =adapter.data[position] as TuisongBean
            TuiSongDetailActivity.actionStart(getMActivity(),p.pids,p.type.toString(),p.time)
        }
    }
    // Binds time and title, plus up to two content lines with their keywords highlighted in
    // mainOrange bold.
    class ThisAdapter(datas: ArrayList<TuisongBean>) : BaseQuickAdapter<TuisongBean, BaseViewHolder>(R.layout.item_tuisong, datas) {
        @SuppressLint("SetTextI18n")
        override fun convert(helper: BaseViewHolder, item: TuisongBean) {
            helper.setText(R.id.tvTime,item.time)
            helper.setText(R.id.tvTitle,item.title)

            val a = helper.getView<TextView>(R.id.tvXinzengpinglun)
            // The first line highlights only the first keyword, at its first case-sensitive match.
            // Without content this view is cleared.
            if (item.content.isNotEmpty()){
                val s1 = item.content[0]
                val span1 = SpannableString(s1)
                if (item.keywords.isNotEmpty()){
                    val keyword = item.keywords[0]
                    val p1 = s1.indexOf(keyword, 0, false)
                    if (p1 > -1) {
                        val color = mContext.color(R.color.mainOrange)
                        // The span end is exclusive, so for content "ab订单" and keyword "订单", p1 is
                        // 2 and characters 2 to 3 are styled.
                        span1.setSpan(ForegroundColorSpan(color), p1, p1 + keyword.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        span1.setSpan(StyleSpan(Typeface.BOLD), p1, p1 + keyword.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                }


                a.text = span1
            } else {
                a.text = ""
            }

            val b = helper.getView<TextView>(R.id.tvHuitouke)
            // big is true only when content has at least two entries, and setGone shows leftEmpty2
            // and tvHuitouke only in that case.
            val big = item.content.isNotEmpty() && item.content.size> 1

            helper.setGone(R.id.leftEmpty2, big)
            helper.setGone( R.id.tvHuitouke ,big)

            // On the second line every keyword is highlighted, but at most twice: at its first
            // match and at the next match searched from p1+1, so in "aaa" the keyword "a" styles
            // positions 0 and 1 only.
            if (big){
                val s1 = item.content[1]
                val span1 = SpannableString(s1)
                if (item.keywords.isNotEmpty()){
                    item.keywords.forEach {
                        val keyword =  it
                        val p1 = s1.indexOf(keyword, 0, false)
                        if (p1 > -1) {
                            val color = mContext.color(R.color.mainOrange)
                            span1.setSpan(ForegroundColorSpan(color), p1, p1 + keyword.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            span1.setSpan(StyleSpan(Typeface.BOLD), p1, p1 + keyword.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                            // The second search runs only when at least one character follows the
                            // start of the first match.
                            if (s1.length > p1+1){
                                val p2 = s1.indexOf(keyword, p1+1, false)
                                if (p2 > -1) {
                                    val color = mContext.color(R.color.mainOrange)
                                    span1.setSpan(ForegroundColorSpan(color), p2, p2 + keyword.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                                    span1.setSpan(StyleSpan(Typeface.BOLD), p2, p2 + keyword.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                                }
                            }

                        }
                    }

                }

                b.text = span1
            }

        }
    }
    private fun yesterdayWebData() {
        // The spinner appears only for page 1; post defers it until the layout can show it.
        if (page == 1) {
            swf.post {//防止界面没有显示的时候操作
                swf.isRefreshing = true
            }
        }
        tvChongshi.visibility = View.GONE

        dis.add(
                getToken().subscribeOn(Schedulers.io())
                        .flatMap{
                            // The device id comes from stored preferences and is empty if none is
                            // saved.
                            val deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                            // The request is built only after getToken emits, so the token and
                            // user fields hold their values at that moment.
                            TongzhiReq(page)
                                    .apply {
                                        shop=App.app.getUserInfo()?.shopNameEn
                                        this.idfv=deviceId
                                        token=it
                                        uid=App.app.getUserInfo()?.uid
                                    }.run {

                                        apiService.YesterdayWebData(this)
                                    }
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { result ->
                                    if (isSuccess(result)) {
                                        // page is read when the response arrives, so a refresh
                                        // that reset it to 1 clears the old entries here.
                                        if (page == 1){
                                            mDatas.clear()
                                        }

                                        // The response must hold a data object with totalPage and
                                        // a list array.
                                        val data = result.get("data").asJsonObject
                                        totalPage = data.get("totalPage").asInt
                                        mDatas.addAll(gson.fromJson<ArrayList<TuisongBean>>(data.get("list"), object : TypeToken<ArrayList<TuisongBean>>() {}.type))

                                        // page advances only on success, so a failed or
                                        // unsuccessful load asks for the same page again.
                                        page++
                                    }

                                },{
                            // RxJava calls either this handler or complete, never both, so error
                            // must stop the spinner and fail load-more by itself.
                            error()
                        },{
                            complete()
                        }
                        )
        )




    }



    private fun error() {
        if (swf.isRefreshing) {
            swf.post {//防止界面没有显示的时候操作
                swf.isRefreshing = false
            }
        }

        // The retry view appears only when there is nothing on screen to fall back on.
        if (mDatas.isEmpty()) {
            tvChongshi.visibility = View.VISIBLE
        }
        adapter.loadMoreFail()
    }

    private fun complete() {
        if (swf.isRefreshing) {
            swf?.post {//防止界面没有显示的时候操作
                swf?.run {
                    isRefreshing = false
                }
            }
        }

        emptyView.visibility = if (mDatas.isEmpty()) View.VISIBLE else View.GONE

        //上拉加载完成
        if (page <= totalPage) {
            // After page 3 of 3 has loaded, page is 4, so loading stops via loadMoreEnd; an
            // unsuccessful result leaves page unchanged and loading stays open.
            adapter.loadMoreComplete()
        } else {
            adapter.loadMoreEnd()

        }
        // mDatas is changed directly, so the adapter has to be told to redraw.
        adapter.notifyDataSetChanged()
    }

    private lateinit var adapter : ThisAdapter
}
