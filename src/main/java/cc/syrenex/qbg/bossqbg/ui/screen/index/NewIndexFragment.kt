package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ni.bean.IndeAdapterBean
import cc.syrenex.qbg.bossqbg.ui.screen.views.ItemResponBean
import cc.syrenex.qbg.bossqbg.ui.screen.views.wordCloud
import cc.syrenex.qbg.bossqbg.ui.view.KanBanLoadingView
import cc.syrenex.qbg.bossqbg.ui.view.ViewPagerSlide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.kotlin.zsj.kotlindemo.util.__ViewPager_OnPageChangeListener
import com.google.gson.reflect.TypeToken
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class NewIndexFragment : BaseFragment()
{
    /**
     * This must be assigned before any item callback runs, because those callbacks look up the
     * loading and error views in it.
     */
    private lateinit var questionView: View

    class ItemCompleteAction(val fragment:NewIndexFragment):Action{
        override fun run() {
            // The refresh reset is posted to the SwipeRefreshLayout's queue so it runs on that
            // view's UI thread. view!! throws if the fragment's view is already gone.
            fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swf).post(ItemCompleteRefreshRunnable(this))
            val loading= fragment.questionView.findViewById<KanBanLoadingView>(R.id.loadingDanp)
            loading.dissMissLoading()
        }
    }
    internal class ItemCompleteRefreshRunnable(private val consumer: ItemCompleteAction) : Runnable {
        override fun run() {
            val swipeRefreshLayout= consumer.fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swf)
            swipeRefreshLayout.isRefreshing = false
        }
    }


    /**
     * This accepts the subscription and does nothing with the Disposable.
     */
    object   ItemDisposableConsumer:Consumer<Disposable>{
        override fun accept(t: Disposable) {
        }

    }
    class   ItemErrorConsumer(val fragment:NewIndexFragment):Consumer<Throwable>{
        override fun accept(t: Throwable) {
            fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swf).post(ItemErrorRefreshRunnable(this))
            val view= fragment.questionView.findViewById<TextView>(R.id.tvDanpinError)
            fragment.showWhite(view,2)
            val loading= fragment.questionView.findViewById<KanBanLoadingView>(R.id.loadingDanp)
            loading.dissMissLoading()
        }
    }
    class ItemErrorRefreshRunnable(private val consumer: ItemErrorConsumer) :
        Runnable {
        override fun run() {
            val swipeRefreshLayout= consumer.fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swf)

            swipeRefreshLayout.isRefreshing = false
        }
    }

    object  KeywordShopDisposableConsumer:Consumer<Disposable>{
        override fun accept(t: Disposable) {
        }

    }
    class  KeywordShopCompleteAction(val fragment:NewIndexFragment):Action{
        override fun run() {
            fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swf).post(KeywordShopCompleteRefreshRunnable(this))
        }
    }
    internal class KeywordShopCompleteRefreshRunnable(private val consumer: KeywordShopCompleteAction) : Runnable {
        override fun run() {
            val swipeRefreshLayout= consumer.fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swf)
            swipeRefreshLayout.isRefreshing = false
        }
    }

    class   KeywordShopErrorConsumer(val fragment:NewIndexFragment):Consumer<Throwable>{
        override fun accept(t: Throwable) {
            fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swf).post(KeywordShopErrorRefreshRunnable(this))
        }
    }
    public class KeywordShopErrorRefreshRunnable(private val consumer: KeywordShopErrorConsumer) :
        Runnable {
        override fun run() {
            val swipeRefreshLayout= consumer.fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swf)
            swipeRefreshLayout.isRefreshing = false
        }
    }



    /**
     * These empty callbacks end or fail the tag-cloud streams without any UI change, so their
     * errors are dropped.
     */
    object   OpinionTagCloudAction:Action{
        override fun run() {
        }
    }
    object   OpinionTagCloudErrorConsumer:Consumer<Throwable>{
        override fun accept(t: Throwable) {
        }
    }

    object   ProblemTagCloudAction:Action{
        override fun run() {
        }
    }
    object   ProblemTagCloudErrorConsumer:Consumer<Throwable>{
        override fun accept(t: Throwable) {
        }
    }


    object   WaimaiTagCloudAction:Action{
        override fun run() {
        }
    }
    object   WaimaiTagCloudErrorConsumer:Consumer<Throwable>{
        override fun accept(t: Throwable) {
        }
    }



    /**
     * Each TypeToken is a named subclass because Gson reads the generic type argument from the
     * subclass.
     */
    class  OpinionTagCloudTypeToken1: TypeToken<wordCloud>()
    class  OpinionTagCloudTypeToken2: TypeToken<wordCloud>()

    class  ProblemTagCloudTypeToken: TypeToken<wordCloud>()

    class  WaimaiTagCloudTypeToken1: TypeToken<wordCloud>()
    class  WaimaiTagCloudTypeToken2: TypeToken<wordCloud>()



    class MsgDataTypeToken : TypeToken<YesterdayFuData>()

    class ItemResponTypeToken: TypeToken<ItemResponBean>()
    class KeywordShopTypeToken: TypeToken< ArrayList<ShopB>>()

    class Thisdapter(val mH:Handler, layoutId: Int, data: MutableList<IndeAdapterBean>?) : BaseQuickAdapter<IndeAdapterBean, BaseViewHolder>(layoutId, data){
        lateinit var viewTouch:View
        var currentStatus = 0
        var pos=0

        var bottomCurrent=0
        /**
         * Both callbacks do nothing until the owner replaces them.
         */
        var s2:Function1<Int,Unit> ={
        }
        var s:Function1<Int,Unit> ={
        }

        override fun convert(helper: BaseViewHolder, item: IndeAdapterBean) {
            val pager = helper.getView<ViewPagerSlide>(R.id.viewpager)
            val listener = __ViewPager_OnPageChangeListener()
            // Only row 0 gets the plain selection listener. Every other row uses the looping 0..5
            // handling.
            if (helper.adapterPosition == 0) {
                PageSelectedListener(this, item).invoke(listener)
            } else {
                LoopPagerListener(this, item, pager).invoke(listener)
            }
            pager.addOnPageChangeListener(listener)
        }

        class PageSelectedListener(val adapter: Thisdapter, val item: IndeAdapterBean) : (__ViewPager_OnPageChangeListener) -> Unit {
            override fun invoke(receiver: __ViewPager_OnPageChangeListener) {
                receiver.onPageSelected(PageSelectedHandler(this))
            }
        }

        class PageSelectedHandler(private val listener: PageSelectedListener) : (Int) -> Unit {
            override fun invoke(position: Int) {
                // change suppresses exactly one selection callback and is reset right after.
                // Otherwise pos and s would follow page changes made by code.
                if (!listener.item.change) {
                    listener.adapter.pos = position
                    listener.adapter.s.invoke(position)
                }
                listener.item.change = false
            }
        }

        object EmptyPageCallback : (Int) -> Unit {
            override fun invoke(position: Int) {
            }
        }

        class LoopPagerListener(val adapter: Thisdapter, val item: IndeAdapterBean, val pager: ViewPagerSlide) : (__ViewPager_OnPageChangeListener) -> Unit {
            override fun invoke(receiver: __ViewPager_OnPageChangeListener) {
                receiver.onPageScrollStateChanged(LoopScrollStateHandler(this))
                receiver.onPageSelected(LoopPageSelectedHandler(this))
            }
        }

        class LoopScrollStateHandler(private val listener: LoopPagerListener) : (Int) -> Unit {
            override fun invoke(state: Int) {
                // A state of 0 is ViewPager's idle state. The row-0 pager may scroll again only
                // while this pager is idle.
                val pagerView = listener.adapter.getViewByPosition(0, R.id.viewpager)
                if (pagerView != null) {
                    (pagerView as ViewPagerSlide).setScanScroll(state == 0)
                }
                // the touch cover is shown only while the pager is scrolling
                listener.adapter.viewTouch.visibility = if (state == 0) View.GONE else View.VISIBLE
                // viewTouch is lateinit, so it must be set before any scroll happens, or reading
                // it throws.
                listener.adapter.currentStatus = state
            }
        }

        class LoopPageSelectedHandler(private val listener: LoopPagerListener) : (Int) -> Unit {
            override fun invoke(position: Int) {
                val adapter = listener.adapter
                if (!listener.item.change) {
                    // Direction comes from the last selected page. For example, with bottomCurrent
                    // 2 and position 3, pos goes up by one. pos is never bounded or wrapped, so s2
                    // gets a running count of swipes.
                    if (adapter.bottomCurrent < position) {
                        adapter.pos = adapter.pos + 1
                    } else {
                        adapter.pos = adapter.pos - 1
                    }
                    adapter.s2.invoke(adapter.pos)
                }
                // The flag is left set on the edge pages 0 and 5. It is cleared only once a real
                // page is selected.
                if (position != 5 && position != 0) {
                    listener.item.change = false
                }
                // This runs even for jump-caused selections. After the jump from 5 to 1,
                // bottomCurrent is 1, so the next swipe compares against the real page.
                adapter.bottomCurrent = position
                // pages 0 and 5 are edge copies: jump back to the matching real page
                if (listener.pager.currentItem == 5) {
                    adapter.mH.postDelayed({
                        listener.item.change = true
                        listener.pager.setCurrentItem(1, false)
                    }, 750L)
                } else if (listener.pager.currentItem == 0) {
                    adapter.mH.postDelayed({
                        listener.item.change = true
                        listener.pager.setCurrentItem(4, false)
                    }, 750L)
                }
            }
        }
    }






}
