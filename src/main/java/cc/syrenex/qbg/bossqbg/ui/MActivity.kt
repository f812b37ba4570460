/*
 * Base activity that gives subclasses shared services, a loading dialog, an optional
 * pull-to-refresh view, a date-range dialog and a JSON request helper with optional local caching.
 * onCreate sets the content view and fields, then calls the subclass hooks iniView and listener.
 * request() chains the token Observable into the caller's request and can first replay a stored
 * response. Each response goes through mSuccess, and completion or error hides the loaders through
 * disLoad. All subscriptions are collected in dis, which onDestroy clears together with cacheMap.
 */
package cc.syrenex.qbg.bossqbg.ui

import android.app.Activity
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.widget.ImageView
import android.widget.Toast
import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.ni.ApiService
import cc.syrenex.qbg.bossqbg.ui.dialog.LoadingDialog
import cc.syrenex.qbg.bossqbg.ui.dialog.TimeDialog
import cc.syrenex.qbg.bossqbg.ui.screen.main.MainActivity
import cc.syrenex.qbg.bossqbg.ui.view.KanBanLoadingView
import cc.syrenex.qbg.bossqbg.ui.view.StatusBarUtil
import cc.syrenex.qbg.bossqbg.util.ACache
import cc.syrenex.qbg.bossqbg.util.CheckNetWorkUtil
import cc.syrenex.qbg.bossqbg.util.NetworkUtil
import cc.syrenex.qbg.bossqbg.util.bigThanOneYear
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.formartTwo
import cc.syrenex.qbg.bossqbg.util.initColor
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.umeng.message.PushAgent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import org.joda.time.DateTime
import slide.SlideBackActivity

abstract class MActivity : SlideBackActivity() {

    /**
     * Holds every subscription made by request and checkNetWork, so clearing it in onDestroy stops
     * callbacks after the activity is gone.
     */
    @get:JvmName("disValue") protected val dis = CompositeDisposable()
    @get:JvmName("apiServiceValue") val apiService: ApiService = App.appComponent.getApiService()
    fun getDis() = dis
    fun getApiService() = apiService
    val oc: OkHttpClient = App.appComponent.getOkHttpClient()
    /**
     * Marks cache keys whose stored response this instance has already read (value 1), so cache
     * modes 2 and 3 read storage at most once per key and later calls go straight to the network.
     */
    val cacheMap = HashMap<String, Int>()
    /**
     * Set by iniSwipeRefreshLayout; while it is refreshing, showLoad skips the dialog so two
     * loaders never show at once.
     */
    var swfParent:SwipeRefreshLayout? = null

    /**
     * 屏幕宽度，在onCreate中从偏好设置读取
     */
    @get:JvmName("wpxValue") var WPX: Int = 0
    fun getWPX() = WPX

    /**
     * The getter calls CheckNetWorkUtil.getToken() on every access, so each request builds its
     * chain from a new token Observable.
     */
    protected val token: Observable<String> @JvmName("tokenValue") get() = CheckNetWorkUtil.getToken()
    protected fun getToken() = token

    abstract val layoutResId: Int
    abstract fun iniView()
    abstract fun listener()

    fun isSuccess(json: JsonObject) = CheckNetWorkUtil.isSuccess(json)

    @get:JvmName("mActivityValue") lateinit var mActivity: Activity
    @get:JvmName("gsonValue") lateinit var gson: Gson
    fun getMActivity() = mActivity
    fun getGson() = gson

    protected fun showLoad() {
        // Comparing with true treats a null swfParent as not refreshing, so the dialog still shows
        // when no refresh view was registered.
        if (swfParent?.isRefreshing() != true) {
            if (!loading.isShowing) {
                loading.show()
            }
        }
    }

    protected fun disMissLoad() {
        if (loading.isShowing) {
            loading.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        PushAgent.getInstance(this).onAppStart()
        setContentView(layoutResId)
        // The safe call skips layouts that have no ivBack view.
        findViewById<ImageView>(cc.syrenex.qbg.R.id.ivBack)?.setOnClickListener { onBackPressed() }
        StatusBarUtil.setColor(this, color(this, cc.syrenex.qbg.bossqbg.R.color.mainGreen))
        // Delegated local that reads the PHONE_WIDE preference, giving 0 when nothing is stored.
        val to: Int by DelegatesExt.preference(Constant.PHONE_WIDE, 0)
        WPX = to

        mActivity = this
        gson = Gson()
        // The hooks run last because the lazy loading and tDialog, and mSuccess, need mActivity
        // and gson to be assigned.
        iniView()
        listener()
    }

    fun iniSwipeRefreshLayout(s: SwipeRefreshLayout) {
        swfParent = s
        swfParent?.initColor()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes every pending request, so its success and error lambdas are not
        // invoked afterwards.
        dis.clear()
        cacheMap.clear()
    }

    /**
     *
     * @param req Observable<JsonObject>
     * @param success 成功回调
     * @param fail 失败回调
     * @param onError 发生错误回调
     * @param disMissRightNow true时，dimissDialog的操作在complete中，这样所有的事件都执行完了才dismiss
     * @param kanBanLoadingView 不为空时，请求开始时showLoading，结束时dissMissLoading
     * @param reqCacheType 缓存方式：1 只请求网络；2 先读缓存，有缓存时不再请求网络；3 先读缓存，再请求网络（同一key只读取一次缓存）
     * @param cacheKeyParam 缓存的key（为了防止一个接口 动态设置的都是一个地址，所以可以加上参数区分）
     */
    fun request(
        req: (String) -> Observable<JsonObject>,
        success: (JsonObject) -> Unit,
        fail: (JsonObject) -> Unit = {},
        onError: (Throwable) -> Unit = {},
        onComplete: () -> Unit = {},
        disMissRightNow: Boolean = true,
        kanBanLoadingView: KanBanLoadingView? = null,
        reqCacheType: Int = 1,
        cacheKeyParam: String = ""
    ) {
        // Without cacheKeyParam the key is the lambda's runtime class name, which ignores the
        // arguments it captured, so one call site with different parameters would share one entry.
        val cacheKey = if (cacheKeyParam.length > 0) cacheKeyParam else req.javaClass.toString()
        val caValue = if (cacheMap.contains(cacheKey)) cacheMap.get(cacheKey)!! else 0
        // True only when an earlier call in this activity already read the cache for this key.
        val hasCache: Boolean = if (caValue > 0) true else false

        val disposableObserver = object : DisposableObserver<JsonObject>() {
            override fun onComplete() {
                onComplete.invoke()
                // With disMissRightNow false, neither onComplete nor onError hides the loaders,
                // and the caller must call disLoad itself.
                if (disMissRightNow) {
                    kanBanLoadingView?.dissMissLoading()
                    disLoad()
                }
            }

            override fun onNext(json: JsonObject) {
                mSuccess(json, success, fail, cacheKey, false)
            }

            override fun onError(e: Throwable) {
                // When offline, the no-network UI is shown (MainActivity has its own). Otherwise
                // checkNetWork probes the connection. The caller's onError runs in both cases.
                if (!NetworkUtil.isNetworkOnline()) {
                    if (this@MActivity is MainActivity) {
                        this@MActivity.showNoNetWork()
                    } else {
                        CheckNetWorkUtil.showNoNetWork()
                    }
                } else {
                    checkNetWork()
                }
                onError.invoke(e)
                if (disMissRightNow) {
                    kanBanLoadingView?.dissMissLoading()
                    disLoad()
                }
            }
        }

        kanBanLoadingView?.showLoading()
        // The caller's request receives the token value. Nothing is sent until one of the
        // subscribe calls below.
        val net = token.flatMap { req(it) }

        // Storage is read only on the first call per key in modes 2 and 3. For example, the first
        // mode-3 call for key "a" sets a to 1, shows any stored data and then fetches. A second
        // call finds hasCache true and only fetches.
        if (hasCache == false && (reqCacheType == 3 || reqCacheType == 2)) {
            cacheMap.put(cacheKey, 1)

            // The stored string is read and parsed on an io thread. A missing or empty value, or
            // any error, yields an empty JsonObject, which means no cache.
            val diss = Observable.fromCallable {
                val localData = ACache.get().getAsString(cacheKey)
                if (localData != null && localData.length > 0) {
                    val js = gson.fromJson<JsonObject>(localData, object : TypeToken<JsonObject>() {}.type)
                    js
                } else {
                    JsonObject()
                }
            }.onErrorReturnItem(JsonObject()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({

                var hasCache = false
                if (it.size() > 0) {
                    hasCache = true
                    // The replay goes through mSuccess with cache=true, so success sees "cache":
                    // true and can tell it apart from network data.
                    mSuccess(it, success, fail, cacheKey, true)
                }
                // With type 2 and a cached hit, an empty stream is fed to the observer instead of
                // the network so that onComplete still runs and dismisses the loading views.
                if (hasCache && reqCacheType == 2) {
                    Observable.empty<JsonObject>().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(disposableObserver)
                } else {
                    // Reached in mode 3, or in mode 2 when nothing was stored.
                    net.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(disposableObserver)
                }
            }, {})

            dis.add(diss)
        } else {
            net.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(disposableObserver)
        }

        // The observer is added at once, so onDestroy disposes it even if the cache read has not
        // subscribed it yet.
        dis.add(disposableObserver)
    }

    private fun checkNetWork() {
        // dis is passed so this probe's subscription is also disposed in onDestroy.
        CheckNetWorkUtil.checkNetWork(dis) {
            if (this@MActivity is MainActivity) {
                this@MActivity.showMyStyle(it)
            } else {
                CheckNetWorkUtil.showMyStyle(it)
            }
        }
    }

    private fun mSuccess(
        json: JsonObject,
        success: (JsonObject) -> Unit,
        fail: (JsonObject) -> Unit = {},
        cacheKeyStr: String, cache: Boolean
    ) {
        // Only successful responses are stored, in every cache mode including 1, with the added
        // "cache" flag. A failed response goes to fail and leaves the stored copy unchanged.
        if (isSuccess(json)) {
            json.addProperty("cache", cache)
            success.invoke(json)
            val cache = ACache.get()
            cache.put(cacheKeyStr, gson.toJson(json))
        } else {
            fail.invoke(json)
        }
    }

    /**
     * Created on first use by showLoad or disMissLoad, which needs mActivity from onCreate.
     */
    val loading by lazy { LoadingDialog(mActivity) }
    /**
     * "1", "7" or "30" after a quick choice, empty after a confirmed custom range. dayStr holds
     * the matching label.
     */
    var simpDay = ""
    var dayStr = ""

    //时间筛选对话框
    val tDialog by lazy {
        val d = TimeDialog(mActivity)
        d.confirm.setOnClickListener {
            val s = when {
                // The range is checked in order: end before start, then longer than one year. An
                // empty message means it is valid, and only then is timeOkClick called.
                formartTwo(d.endDate).isBefore(formartTwo(d.startDate).millis) -> "结束时间不能早于开始时间"
                bigThanOneYear(formartTwo(d.startDate), formartTwo(d.endDate)) -> "请选择一年内的数据"
                else -> ""
            }

            if (s.isNotEmpty()) {
                Toast.makeText(mActivity, s, Toast.LENGTH_SHORT).show()
            } else {
                simpDay = ""
                timeOkClick?.invoke(formartTwo(d.startDate), formartTwo(d.endDate))
                d.dismiss()
            }
        }
        d.cancle.setOnClickListener {
            d.dismiss()
        }

        d.nearDay.setOnClickListener {
            simpDay = "1"
            dayStr = "近7天"
            timeNearDayClick?.invoke()
            d.dismiss()
        }
        d.lastWeek.setOnClickListener {
            simpDay = "7"
            dayStr = "上周"
            timeLastWeekClick?.invoke()
            d.dismiss()
        }
        d.lastMouth.setOnClickListener {
            simpDay = "30"
            dayStr = "上月"
            timeLastMouthClick?.invoke()
            d.dismiss()
        }

        d
    }
    //时间动态设置
    var timeNearDayClick: (() -> Unit)? = null
    var timeLastWeekClick: (() -> Unit)? = null
    var timeLastMouthClick: (() -> Unit)? = null
    /**
     * Set by subclasses. While one is null, its button still sets simpDay and dayStr and closes
     * the dialog.
     */
    var timeOkClick: ((startTime: DateTime, endTime: DateTime) -> Unit)? = null

    fun disLoad() {
        disMissLoad()
        // Posted to the view's message queue, and both references are null-safe, so this does
        // nothing when no refresh view was registered.
        swfParent?.post { swfParent?.isRefreshing = false }
    }
}
