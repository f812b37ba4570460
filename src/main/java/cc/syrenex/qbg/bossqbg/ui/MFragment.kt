/*
 * Base fragment that inflates a layout named by the subclass, then calls iniViews and listener,
 * and sends network calls through request. request fetches a token, flatMaps it into the caller's
 * request, runs it on the io scheduler and hands results to one main-thread observer. That
 * observer drives the swipe-refresh spinner, an optional loading view and an optional error view.
 * Successful JSON is written to ACache and can be replayed from there first. Every subscription
 * joins dis, which is cleared in onDestroyView, and a lazily built TimeDialog reports picked
 * ranges through settable callbacks.
 */
package cc.syrenex.qbg.bossqbg.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.ni.ApiService
import cc.syrenex.qbg.bossqbg.ui.dialog.LoadingDialog
import cc.syrenex.qbg.bossqbg.ui.dialog.TimeDialog
import cc.syrenex.qbg.bossqbg.ui.screen.listener.CommenUiListener
import cc.syrenex.qbg.bossqbg.ui.screen.main.MainActivity
import cc.syrenex.qbg.bossqbg.ui.view.KanBanLoadingView
import cc.syrenex.qbg.bossqbg.util.ACache
import cc.syrenex.qbg.bossqbg.util.CheckNetWorkUtil
import cc.syrenex.qbg.bossqbg.util.NetworkUtil
import cc.syrenex.qbg.bossqbg.util.formartTwo
import cc.syrenex.qbg.bossqbg.util.bigThanOneYear
import cc.syrenex.qbg.bossqbg.util.initColor
import cc.syrenex.qbg.bossqbg.util.setVisible

import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import org.joda.time.DateTime

import unnamed.log

/**
 *
 * fragment 基类 在这里做通用的处理
 * 默认采用rxjava做请求，返回处理。（从网络-》开始->线程调度->事件处理）
 */
abstract class MFragment : Fragment(), CommenUiListener {
    /**
     * Throws a NullPointerException whenever view is null, that is before onCreateView or after
     * onDestroyView.
     */
    fun requireView(): View = view!!


    /**
     * The JvmName rename keeps the property getter from clashing on the JVM with the explicit
     * getDis below; getDis and disposable both return this same container.
     */
    @get:JvmName("disValue") val dis: CompositeDisposable = CompositeDisposable()
    fun getDis() = dis
    fun disposable(): CompositeDisposable {
        return dis
    }

    /**
     * 加载框
     */
    val loading: LoadingDialog by lazy { LoadingDialog(mActivity) }

    protected fun showLoad() {
        loading.show()
    }

    protected fun disMissLoad() {
        loading.dismiss()
    }

    /**
     * 下拉刷新总布局。
     */
    var swfParent: SwipeRefreshLayout? = null

    /**
     * 提示无数据视图
     */
    var emptyView: View? = null
    /**
     * Keeps the layout so disLoad can later stop its refresh animation; initColor is applied only
     * here.
     */
    fun iniSwipeRefreshLayout(s: SwipeRefreshLayout) {
        swfParent = s
        swfParent?.initColor()
    }

    abstract fun listener()
    abstract fun iniViews()
    /**
     * gson and mActivity are set in onAttach, and mActivity only when the context is an Activity;
     * loading and tDialog read mActivity lazily, so using them before that throws
     * UninitializedPropertyAccessException.
     */
    @get:JvmName("gsonValue") lateinit var gson: Gson
    @get:JvmName("mActivityValue") lateinit var mActivity: Activity
    @get:JvmName("wpxValue") var WPX: Int = 0
    /**
     * Resolved at construction, so App.appComponent must already exist when any subclass is
     * instantiated.
     */
    @get:JvmName("apiServiceValue") val apiService: ApiService = App.appComponent.getApiService()
    fun getGson() = gson
    fun getMActivity() = mActivity
    fun getWPX() = WPX
    fun getApiService() = apiService
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Local delegated property read through DelegatesExt.preference under Constant.PHONE_WIDE
        // with default 0, refreshed on every attach.
        var to: Int by DelegatesExt.preference(Constant.PHONE_WIDE, 0)
        WPX = to
        gson = Gson()
        if (context is Activity) {
            mActivity = context
        }
    }

    protected abstract val layoutResId: Int

    /**
     * attachToRoot is false because the fragment manager adds the returned view itself; a null
     * inflater throws here.
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(layoutResId, container, false)
    }

    override fun showEmpty() {
        emptyView?.let { it.setVisible(true) }
    }

    override fun disMissEmpty() {
        emptyView?.let { it.setVisible(false) }
    }

    override fun showError(s: String) {
    }

    /**
     * iniViews runs before listener so listeners can use views that iniViews set up.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        iniViews()
        listener()
    }

    /**
     * clear disposes current subscriptions so no callback touches the destroyed view, yet leaves
     * dis usable for a recreated view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        dis.clear()
    }

    fun isSuccess(json: JsonObject): Boolean {
        return CheckNetWorkUtil.isSuccess(json)
    }

    /**
     * Set by subclasses; when null the matching dialog button only updates simpDay and dayStr and
     * dismisses.
     */
    var timeOkClick: ((start: DateTime, end: DateTime) -> Unit)? = null
    var timeLastWeekClick: (() -> Unit)? = null
    var timeLastMouthClick: (() -> Unit)? = null
    var timeNearDayClick: (() -> Unit)? = null
    /**
     * "" after a confirmed custom range, "1", "7" or "30" after a shortcut; dayStr is set only by
     * shortcuts and keeps its old text after a custom confirm.
     */
    var simpDay: String = ""
    var dayStr: String = ""
    val tDialog: TimeDialog by lazy {
        TimeDialog(mActivity).apply {
            confirm.setOnClickListener {
                // Both dates pass through formartTwo first; an end before the start, or a span
                // failing bigThanOneYear, shows a toast and leaves the dialog open.
                if (endDate.formartTwo().isBefore(startDate.formartTwo().millis)) {
                    Toast.makeText(activity, "结束时间不能早于开始时间", Toast.LENGTH_SHORT).show()
                } else {
                    if (bigThanOneYear(startDate.formartTwo(), endDate.formartTwo())) {
                        Toast.makeText(activity, "请选择一年内的数据", Toast.LENGTH_SHORT).show()
                    } else {
                        simpDay = ""
                        timeOkClick?.invoke(startDate.formartTwo(), endDate.formartTwo())
                        dismiss()
                    }
                }
            }
            cancle.setOnClickListener {
                dismiss()
            }
            nearDay.setOnClickListener {
                simpDay = "1"
                dayStr = "近7天"
                timeNearDayClick?.invoke()
                dismiss()
            }
            lastWeek.setOnClickListener {
                simpDay = "7"
                dayStr = "上周"
                timeLastWeekClick?.invoke()
                dismiss()
            }
            lastMouth.setOnClickListener {
                simpDay = "30"
                dayStr = "上月"
                timeLastMouthClick?.invoke()
                dismiss()
            }
        }
    }

    private fun checkNetWork() {
        // dis is passed in so the check is cancelled with the view; MainActivity shows the result
        // itself, other hosts fall back to CheckNetWorkUtil.
        CheckNetWorkUtil.checkNetWork(dis) {
            if (activity != null && activity is MainActivity) {
                (activity as MainActivity).showMyStyle(it)
            } else {
                CheckNetWorkUtil.showMyStyle(it)
            }
        }
    }

    /**
     * req runs once per token that getToken emits, receiving that token.
     */
    private fun netWorkReq(req: (token: String) -> Observable<JsonObject>): Observable<JsonObject> {
        return getToken().flatMap {
            req(it)
        }
    }

    /**
     * 获取token
     */
    fun getToken(): Observable<String> {
        return CheckNetWorkUtil.getToken()
    }

    /**
     * req(token)里记得将token 放入rep里
     * @param onComplete 结束回调
     * @param disMissRightNow 接口返回成功或失败后是否立刻隐藏进度条
     * @param reqCacheType 请求缓存类型：2 有缓存时只展示缓存不再请求，3 先展示缓存再请求，其他直接请求；请求成功后都会写入缓存
     * @param cacheKeyParam 缓存的key，为空时使用req的类名
     */
    fun request(req: (token: String) -> Observable<JsonObject>,
                success: (json: JsonObject) -> Unit,
                onError: ((e: Throwable) -> Unit)? = null,
                onComplete: (() -> Unit)? = null,
                loadingView: KanBanLoadingView? = null,
                errorView: TextView? = null,
                disMissRightNow: Boolean = true,
                reqCacheType: Int = 1,
                cacheKeyParam: String = ""
    ) {
        // Without an explicit key the class name of the req lambda is used, so calls passing
        // lambdas of the same class share one cache entry.
        val cacheKey = if (cacheKeyParam.length > 0) cacheKeyParam else req.javaClass.toString()
        val disposableObserver =
                object : DisposableObserver<JsonObject>() {
                    // With disMissRightNow false the refresh spinner is left running for the
                    // caller to stop.
                    override fun onComplete() {
                        if (disMissRightNow) {
                            disLoad()
                        }
                        onComplete?.invoke()
                        loadingView?.dissMissLoading()
                    }

                    override fun onNext(json: JsonObject) {
                        log("onNext成功返回=$json")
                        // Fresh network data goes through the same check as cached data, flagged
                        // cache=false.
                        mSuccess(json, disMissRightNow, errorView, loadingView, onError, success, cacheKey, false)
                    }

                    override fun onError(e: Throwable) {
                        // Offline shows the no-network UI; online errors instead run checkNetWork,
                        // and both paths then stop the indicators and show errorView.
                        if (!NetworkUtil.isNetworkOnline()) {
                            if (activity != null && activity is MainActivity) {
                                (activity as MainActivity).showNoNetWork()
                            } else {
                                CheckNetWorkUtil.showNoNetWork()
                            }
                        } else {
                            checkNetWork()
                        }
                        if (disMissRightNow) {
                            disLoad()
                        }
                        onError?.invoke(e)
                        loadingView?.dissMissLoading()
                        errorView?.setVisible(true)
                    }
                }

        loadingView?.showLoading()
        errorView?.setVisible(false)
        // Built here but not subscribed until the chosen branch below.
        val net = netWorkReq(req)
        // Cache is read on io; a missing entry or read error yields an empty JsonObject. Type 2
        // with cache calls success once and then subscribes an empty stream, which only triggers
        // onComplete; type 3 with cache calls success twice, cached then fresh.
        if (reqCacheType == 3 || reqCacheType == 2) {
            val diss1 = Observable.fromCallable {
                val str = ACache.get().getAsString(cacheKey)
                // Elvis binds tighter than comparison, so this reads (length or 0) > 0.
                if (str?.length ?: 0 > 0) {
                    log("activity里面的 --缓存的json=$str")
                    gson.fromJson<JsonObject>(str, object : TypeToken<JsonObject>() {}.type)
                } else JsonObject()
            }.onErrorReturnItem(JsonObject()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        var hasCache = false
                        //如果有直接展示缓存，
                        if (it.size() > 0) {
                            hasCache = true
                            mSuccess(it, disMissRightNow, errorView, loadingView, onError, success, cacheKey, true)
                        }
                        //类型2且有缓存时不再请求接口，否则去请求接口
                        if (hasCache && reqCacheType == 2) Observable.empty<JsonObject>().subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(disposableObserver)
                        else net.subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(disposableObserver)
                    },
                            {

                            })
            // The cache read is tracked separately; disposableObserver is added below in every
            // branch.
            dis.add(diss1)
        } else net.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(disposableObserver)
        dis.add(disposableObserver)
    }

    /**
     * Both cached and fresh JSON pass here; a response failing isSuccess mirrors onError with
     * Exception("isSuccess") but skips the no-network checks.
     */
    private fun mSuccess(json: JsonObject, disMissRightNow: Boolean = true, errorView: TextView? = null, loadingView: KanBanLoadingView? = null, onError: ((e: Throwable) -> Unit)? = null, success: (json: JsonObject) -> Unit, keyStr: String, cache: Boolean) {
        if (isSuccess(json)) {
            (activity as? MainActivity)?.showMyStyle(10008)
            // Lets success tell replayed data from fresh; the flag is stored with the JSON, so a
            // replay is written back with cache=true until fresh data overwrites it.
            json.addProperty("cache", cache)
            success(json)
            // Runs after success, so an exception thrown in success skips the cache write.
            ACache.get().put(keyStr, gson.toJson(json))
        } else {
            if (disMissRightNow) {
                disLoad()
            }
            loadingView?.dissMissLoading()
            onError?.invoke(Exception("isSuccess"))
            errorView?.setVisible(true)
        }
    }

    private fun disLoad() {
        // Posted to the layout's queue, and swfParent is read again when the post runs.
        swfParent?.post { swfParent?.setRefreshing(false) }
    }

}
