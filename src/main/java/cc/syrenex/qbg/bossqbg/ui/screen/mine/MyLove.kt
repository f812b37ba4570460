/*
 * Shows the user's collected items in a three-tab list, where tabs "1", "2" and "3" each have
 * their own adapter but all share one backing list, mDatas. A tab click updates the header
 * selection and arrows, clears mDatas, attaches that tab's adapter, resets page to 1 and calls
 * getData with the tab tag. getData fetches a token, builds a CollectReq and calls
 * GetCollectionList. On the main thread it fills mDatas, updates the load-more state and advances
 * page. The shared state is page, currentTag and mDatas, and getData reads and writes all three.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mine

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.shop
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.screen.html.H5Activity
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ArticleListActivity.WeixinAdapter
import cc.syrenex.qbg.bossqbg.ui.screen.yuqing.Weixin
import cc.syrenex.qbg.bossqbg.util.CheckNetWorkUtil
import cc.syrenex.qbg.bossqbg.util.initColor

import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.ac_mylove.*

import org.jetbrains.anko.startActivity

class MyLove : MActivity() {


  /**
   * Backs tab "1" with its icon hidden; adapter3 is the same class and backs tab "3" with the icon
   * left as is.
   */
  private lateinit var adapter: WeixinAdapter
  /**
   * Backs tab "2" and is a different WeixinAdapter class; since every adapter wraps mDatas,
   * whichever one is attached shows the same rows.
   */
  private lateinit var adapter2: cc.syrenex.qbg.bossqbg.ui.screen.shejiao.WeixinFragment.WeixinAdapter
  private lateinit var adapter3: WeixinAdapter
  /**
   * Page number to load next
   */
  var page = 1

  /**
   * Shared by all three adapters; cleared on each tab switch and again when a first-page response
   * arrives.
   */
  private val mDatas = ArrayList<Weixin>()

  override val layoutResId = R.layout.ac_mylove

  /**
   * Tag of the most recently requested tab; the refresh listener reloads this tab, and responses
   * are checked against it.
   */
  var currentTag = "1"

  override fun iniView() {

    tvTopLeft.isSelected = true
    swipeRefreshLayout.initColor()
    recyclerView.layoutManager = LinearLayoutManager(mActivity)
    adapter = WeixinAdapter(mDatas)
    adapter.iconGone = true
    adapter3 = WeixinAdapter(mDatas)


    adapter2 = cc.syrenex.qbg.bossqbg.ui.screen.shejiao.WeixinFragment.WeixinAdapter(mDatas)
    // Tab "1" starts attached, matching the selected tvTopLeft.
    recyclerView.adapter = adapter


  }

  override fun listener() {
    ivBack.setOnClickListener {
      finish()
    }

    swipeRefreshLayout.setOnRefreshListener {
      // Resetting to 1 makes getData show the spinner and makes the response replace the rows
      // rather than append to them.
      page = 1
      when (currentTag) {
        "1" -> {
          getData("1")
        }
        "2" -> {
          getData("2")

        }
        "3" -> {
          getData("3")

        }
      }
    }

    // Each adapter's load-more requests its own tag and continues from the page left by the last
    // successful response.
    adapter.setOnLoadMoreListener({
      getData("1")

    }, recyclerView)


    adapter.setOnItemClickListener { adapter, view, position ->
      val weixin = adapter.data[position] as Weixin
      // The tag passed along tells H5Activity which tab the item came from.
      startActivity<H5Activity>("datas" to weixin.detail, "url" to weixin.url, "isCollection" to weixin.isCollection, "mId" to weixin.id, "tag" to "1"
              , "title" to weixin.title, "desc" to weixin.desc)

    }

    adapter3.setOnLoadMoreListener({
      getData("3")

    }, recyclerView)


    adapter3.setOnItemClickListener { adapter, view, position ->
      val weixin = adapter.data[position] as Weixin
      startActivity<H5Activity>("datas" to weixin.detail, "url" to weixin.url, "isCollection" to weixin.isCollection, "mId" to weixin.id, "tag" to "3"
              , "title" to weixin.title, "desc" to weixin.desc)

    }


    adapter2.setOnLoadMoreListener({
      getData("2")

    }, recyclerView)


    adapter2.setOnItemClickListener { adapter, view, position ->
      val weixin = adapter.data[position] as Weixin
      startActivity<H5Activity>("datas" to weixin.detail, "url" to weixin.url, "isCollection" to weixin.isCollection, "mId" to weixin.id, "tag" to "2"
              , "title" to weixin.title, "desc" to weixin.desc)

    }


    tvTopLeft.setOnClickListener {
      tvTopLeft.isSelected = true
      ivArrowLeft.visibility = View.VISIBLE
      tvTopMiddle.isSelected = false
      tvTopRight.isSelected = false
      ivArrowMiddle.visibility = View.GONE
      ivArrowRight.visibility = View.GONE
      // Cleared before the swap so the newly attached adapter starts empty while its first page
      // loads.
      mDatas.clear()
      recyclerView.adapter = adapter
      page = 1
      getData("1")
    }

    tvTopMiddle.setOnClickListener {
      tvTopLeft.isSelected = false
      ivArrowLeft.visibility = View.GONE
      tvTopMiddle.isSelected = true
      tvTopRight.isSelected = false
      ivArrowRight.visibility = View.GONE
      ivArrowMiddle.visibility = View.VISIBLE
      mDatas.clear()
      recyclerView.adapter = adapter2
      page = 1
      getData("2")
    }

    tvTopRight.setOnClickListener {
      tvTopLeft.isSelected = false
      tvTopMiddle.isSelected = false
      tvTopRight.isSelected = true
      ivArrowLeft.visibility = View.GONE
      ivArrowMiddle.visibility = View.GONE
      ivArrowRight.visibility = View.VISIBLE

      mDatas.clear()
      recyclerView.adapter = adapter3
      page = 1
      getData("3")
    }


    // First load of tab "1", issued after every listener is registered.
    getData("1")
  }

  /**
   * Requests the current page for a tab and merges the result into mDatas; request fields are read
   * when flatMap runs after the token arrives.
   */
  private fun getData(tag: String) {

    if (page == 1) {
      // Posted to the view's queue so the spinner is set even if the layout has not finished yet.
      swipeRefreshLayout.post { swipeRefreshLayout.isRefreshing = true }
    }
    // Read again when the response arrives. A response for a tab that is no longer selected is
    // dropped.
    currentTag = tag


    getDis().add(getToken()
            .subscribeOn(Schedulers.io())
            .flatMap { token ->
              var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
              with(CollectReq()) {
                idfv = deviceId
                uid = App.app.getUserInfo()?.uid
                shop = shop()

                this.pageNo = page
                this.tag = tag
                this.token = token

                apiService.GetCollectionList(this)
              }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
              // A late response for an earlier tab would otherwise mix its rows into the new tab's
              // list and advance its page.
              if (tag != currentTag) return@subscribe
              if (page == 1) {
                mDatas.clear()
              }
              // currentTag equals tag here, so this picks the adapter of the tab that asked.
              var adao = when (currentTag) {
                "1" -> adapter
                "2" -> adapter2
                "3" -> adapter3
                else -> adapter

              }


              if (isSuccess(it)) {
                val dat = it.get("data").asJsonObject
                val totalPage = dat.get("totalPage").asInt
                val u = gson.fromJson<ArrayList<Weixin>>(dat.get("list"), object : TypeToken<ArrayList<Weixin>>() {}.type)
                mDatas.addAll(u)
                adao.notifyDataSetChanged()
                // With totalPage 3, loading page 3 ends load-more, while page 2 leaves it open;
                // page then moves to 4 or 3.
                if (page >= totalPage) {
                  adao.loadMoreEnd()
                } else {
                  adao.loadMoreComplete()
                }
                page++

              } else {
                // page is not advanced, so the next load-more asks for the same page again.
                adao.loadMoreComplete()
              }

            }, {
              // On error, stop the spinner and show the empty view only when no rows are held.
              CheckNetWorkUtil.error(getDis())
              val isEmpty = mDatas.isEmpty()
              empty.visibility = if (isEmpty) View.VISIBLE else View.GONE
              swipeRefreshLayout.isRefreshing = false
            }, {

              // Normal completion does the same cleanup as the error path.
              swipeRefreshLayout.isRefreshing = false
              val isEmpty = mDatas.isEmpty()
              empty.visibility = if (isEmpty) View.VISIBLE else View.GONE

            }))
  }
}
