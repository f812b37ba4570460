package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ni.bean.IndeAdapterBean
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.ui.screen.activity.TagCloudReq
import cc.syrenex.qbg.bossqbg.ui.screen.views.wordCloud
import cc.syrenex.qbg.bossqbg.ui.view.FixedSpeedScroller
import cc.syrenex.qbg.bossqbg.ui.view.SampleWordAdapter
import cc.syrenex.qbg.bossqbg.ui.view.ViewPagerSlide
import cc.syrenex.qbg.bossqbg.ui.view.WordCloud
import cc.syrenex.qbg.bossqbg.util.dp

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.example.kotlin.zsj.kotlindemo.util.addOnPageChangeListener
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.rightPadding

import java.lang.reflect.Field

class NewIndexFragment : MFragment() {
    private var problemKeys: ArrayList<ArrayList<String>>? = null
    private val msgDialog: AlertDialog by lazy { AlertDialog.Builder(activity).create() }
    private var otoDay: String? = null
    private var waimaiDay: String? = null
    private var problemDay: String? = null
    private val inAni: ObjectAnimator by lazy { ObjectAnimator() }
    private val outAni: ObjectAnimator by lazy { ObjectAnimator() }

    fun OpinionTagCloud() {
        dis.add(token.subscribeOn(Schedulers.io())
                .flatMap {

                    // The device id is read inside flatMap, so on the io thread, with "" when
                    // never stored.
                    val value: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    // A null otoDay goes into the request as null.
                    val d = TagCloudReq(otoDay)
                    d.shop = App.app.userInfo?.shopNameEn
                    d.uid = App.app.userInfo?.uid
                    d.token = it
                    d.idfv = value
                    apiService.OpinionTagCloud(d)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ json ->
                    yuqingView1.opinionTagCloudSuccess(gson.fromJson<wordCloud>(json.get("data"), object : TypeToken<wordCloud>() {}.type))
                    yuqingView2.opinionTagCloudSuccess(gson.fromJson<wordCloud>(json.get("data"), object : TypeToken<wordCloud>() {}.type))
                }, { it.printStackTrace() }, { }))
    }

    fun WaimaiTagCloud() {
        dis.add(token.subscribeOn(Schedulers.io())
                .flatMap {

                    val value: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val d = TagCloudReq(waimaiDay)
                    d.shop = App.app.userInfo?.shopNameEn
                    d.uid = App.app.userInfo?.uid
                    d.token = it
                    d.idfv = value
                    apiService.WaimaiTagCloud(d)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ json ->
                    yuqingView1.waimaiTagCloudCloudSuccess(gson.fromJson<wordCloud>(json.get("data"), object : TypeToken<wordCloud>() {}.type))
                    yuqingView2.waimaiTagCloudCloudSuccess(gson.fromJson<wordCloud>(json.get("data"), object : TypeToken<wordCloud>() {}.type))
                }, { it.printStackTrace() }, { }))
    }

    fun ProblemTagCloud() {
        dis.add(token.subscribeOn(Schedulers.io())
                .flatMap {
                    val value: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val d = TagCloudReq(problemDay)
                    d.shop = App.app.userInfo?.shopNameEn
                    d.uid = App.app.userInfo?.uid
                    d.token = it
                    d.idfv = value
                    apiService.ProblemTagCloud(d)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ json ->
                    val d = gson.fromJson<wordCloud>(json.get("data"), object : TypeToken<wordCloud>() {}.type)
                    // The word-cloud block is hidden when the list is empty.
                    questionView.findViewById<RelativeLayout>(R.id.rlCiyun).visibility = if (d.wordCloud.size > 0) View.VISIBLE else View.GONE
                    problemKeys = d.wordCloudMax
                    questionView.findViewById<WordCloud>(R.id.webYuqingProblem).adapter = SampleWordAdapter(d.wordCloud, 1)
                }, { it.printStackTrace() }, { }))
    }

    //顶部轮播
    class TopPagerAdapter(val views: ArrayList<View>) : PagerAdapter() {
        override fun isViewFromObject(view: View?, `object`: Any?): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            return Int.MAX_VALUE
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The count is Int.MAX_VALUE so paging feels endless; positions wrap onto the list
            // with modulo, so views must not be empty or this throws ArithmeticException.
            val niv = views[position % views.size]
            (niv.parent as ViewGroup?)?.let {
                it.removeView(niv)
            }
            container.addView(niv)
            return niv
        }

        /**
         * Views are never removed here; one is detached only when instantiateItem reuses it.
         */
        override fun destroyItem(container: ViewGroup?, position: Int, `object`: Any?) {

        }
    }

    class BottomPagerAdapter(val views: ArrayList<View>, val s: (Int) -> Unit) : PagerAdapter() {
        override fun isViewFromObject(view: View?, `object`: Any?): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            // Six pages map onto views by modulo, so fewer than six views means some pages show a
            // view that was moved from another page.
            return 6
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val niv = views[position % views.size]
            (niv.parent as ViewGroup?)?.let {
                it.removeView(niv)
            }
            container.addView(niv)
            return niv
        }

        override fun getItemPosition(`object`: Any?): Int {
            // POSITION_NONE makes notifyDataSetChanged below rebuild every page rather than keep
            // stale ones.
            return PagerAdapter.POSITION_NONE
        }

        override fun destroyItem(container: ViewGroup?, position: Int, `object`: Any?) {
        }
    }

    class Thisdapter(d: ArrayList<IndeAdapterBean>, var pos: Int, val WPX: Int, val top: ArrayList<View>, val bottom: ArrayList<View>, val s: (Int) -> Unit,  val s2: (Int) -> Unit, val viewTouch: View) :
            BaseMultiItemQuickAdapter<IndeAdapterBean, BaseViewHolder>(d) {
        var bottomCurrent = 1
        var currentStatus = -1

        init {
            addItemType(11, R.layout.top_viewpager)
            addItemType(12, R.layout.index_top_item)
        }

        val mH = Handler()

        override fun convert(helper: BaseViewHolder, item: IndeAdapterBean) {
            // getDeclaredField throws NoSuchFieldException if ViewPager has no field with this
            // name.
            val mScroller: Field
            if (helper.itemViewType == 11) {
                val viewpager = helper.getView<ViewPager>(R.id.viewpager)
                //通过反射替换滚动器以固定滚动速度
                mScroller = ViewPager::class.java!!.getDeclaredField("mScroller")
                mScroller.isAccessible = true
                val scroller = FixedSpeedScroller(helper.itemView.context)
                mScroller.set(viewpager, scroller)
                viewpager.adapter = TopPagerAdapter(top)
                viewpager.setCurrentItem(pos)
                // Holders are recycled and convert runs on every bind, so old listeners are
                // cleared first or they would pile up.
                viewpager.clearOnPageChangeListeners()
                viewpager.addOnPageChangeListener {
                    onPageSelected { position ->
                        pos = position
                    }
                }
            } else {

                val viewpager = helper.getView<ViewPagerSlide>(R.id.viewpager)
                //通过反射替换滚动器以固定滚动速度
                mScroller = ViewPager::class.java!!.getDeclaredField("mScroller")
                mScroller.isAccessible = true
                val scroller = FixedSpeedScroller(helper.itemView.context)
                mScroller.set(viewpager, scroller)

                if (viewpager.adapter == null) {
                    viewpager.adapter = BottomPagerAdapter(bottom, {})
                } else {
                    viewpager.adapter.notifyDataSetChanged()
                }
                // pos comes from the upper pager; pos 7 gives 7 % 6 = 1, so page 1. Remainders 0
                // and 5 fall back to pages 4 and 1.
                val current = when (pos % 6) {
                    0 -> 4
                    1 -> 1
                    2 -> 2
                    3 -> 3
                    4 -> 4
                    else -> 1
                }
                // A limit of 6 keeps all six pages attached at once.
                viewpager.offscreenPageLimit = 6
                viewpager.currentItem = current
                bottomCurrent = current
                // Height is set for the first page here because onPageSelected does not fire for
                // this initial setCurrentItem.
                viewpager.resetHeight(current)
                viewpager.clearOnPageChangeListeners()
                viewpager.addOnPageChangeListener {
                    onPageSelected { position ->
                        bottomCurrent = position
                        viewpager.resetHeight(position)
                    }
                }
            }


        }

        override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
            val d = super.onCreateDefViewHolder(parent, viewType)
            if (viewType == 12) {
                val sss = d.getView<ViewPagerSlide>(R.id.viewpager)
                val l = sss.layoutParams
                l.height = d.itemView.context.dp(1800)

            } else {
                val sss = d.getView<ViewPager>(R.id.viewpager)
                // With WPX 750 and dp(20) = 40: 750 - 560 - 40 = 150, so each side gets 75,
                // leaving a 560-wide page with 20 dp between pages.
                val f = WPX - WPX / 750f * 560f - d.itemView.context.dp(20)
                sss.leftPadding = f.toInt() / 2
                sss.rightPadding = f.toInt() / 2
                // The pager keeps a 220:750 ratio to WPX; 750 gives 220.
                sss.layoutParams.height = (WPX * 220f / 750f).toInt()
            }
            return d
        }
    }

    companion object {

        fun newInstance(): NewIndexFragment {
            // Arguments are an empty Bundle; nothing is read back from them.
            val fr = NewIndexFragment()
            val args1 = Bundle()
            fr.arguments = args1
            return fr
        }
    }


}
