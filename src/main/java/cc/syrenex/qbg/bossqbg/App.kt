/*
 * Sets up process-wide state when the application starts: it restores the saved user from
 * preferences, records the screen size and a device id, starts a one-shot location fix and
 * registers push services. An activity lifecycle callback tracks the latest created activity and a
 * count of started activities. From these it drives three network calls, each of which first
 * fetches a token through getToken: wakeApp, CheckUpdate and textQuit. The fields isFirst, count,
 * startStep and isCheckUpdate are the shared flags that decide when each of these calls runs.
 */
package cc.syrenex.qbg.bossqbg

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.multidex.MultiDexApplication
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.view.WindowManager

import cc.syrenex.qbg.bossqbg.extensions.shop
import cc.syrenex.qbg.bossqbg.ni.bean.UpdateReq
import cc.syrenex.qbg.bossqbg.ni.bean.Qiut
import cc.syrenex.qbg.bossqbg.ni.bean.WakeApp
import cc.syrenex.qbg.bossqbg.service.UmengNotificationService
import cc.syrenex.qbg.bossqbg.ui.dialog.UpdateDialog
import cc.syrenex.qbg.bossqbg.ui.screen.index.Market
import cc.syrenex.qbg.bossqbg.ui.screen.login.LoginActivity
import cc.syrenex.qbg.bossqbg.ui.screen.main.MainActivity
import cc.syrenex.qbg.bossqbg.ui.screen.main.UpdateBean
import cc.syrenex.qbg.bossqbg.ui.screen.mine.UserInfo
import cc.syrenex.qbg.bossqbg.ui.screen.splash.SplashActivity
import cc.syrenex.qbg.bossqbg.util.AppUtil
import cc.syrenex.qbg.bossqbg.util.CheckNetWorkUtil

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.properties.Delegates

import org.android.agoo.huawei.HuaWeiRegister
import org.android.agoo.xiaomi.MiPushRegistar
import org.jetbrains.anko.clearTask
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.newTask
import org.jetbrains.anko.runOnUiThread
import org.jetbrains.anko.toast
import org.joda.time.DateTime

import unnamed.log

class App : MultiDexApplication() {

    /**
     * Both values are set near the start of onCreate; reading either one earlier throws, because
     * Delegates.notNull holds no value until it is assigned.
     */
    companion object {
        var app: App by Delegates.notNull()
        var appComponent: AppComponent by Delegates.notNull()
    }

    var isStartApp: Int = 1
    /**
     * The JVM getter and setter are renamed to userInfo so that they do not clash with the
     * explicit getUserInfo() function below, which has the same JVM signature as the default
     * getter.
     */
    @get:JvmName("userInfo") @set:JvmName("userInfo")
    var userInfo: UserInfo?=null
    fun getUserInfo(): UserInfo? = userInfo
    var chooseMarket: Market?=null
    /**
     * Holds the number of activities that are started but not yet stopped; zero means no screen is
     * visible, so the next start is a return to the foreground.
     */
    var count: Int = 0
    /**
     * Becomes true six seconds after the first wakeApp call finishes, whether it succeeded or
     * failed, and nothing in this class sets it back to false.
     */
    var isFirst: Boolean = false //false- 后台启动 true- 用户从前台切回

    /**
     * Holds the most recently created activity rather than the one on screen; CheckUpdate's dialog
     * is attached to it.
     */
    var thisActivity: Activity? = null
    var g: Gson = Gson()

    override fun onCreate() {
        super.onCreate()
        g = g
        app = this
        val selfUser: String by DelegatesExt.preference(Constant.SELF_USER, "")
        // An empty stored string means no user was saved, so userInfo stays null; otherwise the
        // stored JSON is parsed back into a UserInfo.
        if (selfUser.length != 0) {
            userInfo = g.fromJson<UserInfo>(selfUser, object : TypeToken<UserInfo>(){}.type)
        }
        appComponent = DaggerAppComponent.create()
        initWidthAndHeight()
        // This relies on app having been assigned a few lines above.
        mLocationClient = AMapLocationClient(App.app)
        mLocationClient.setLocationListener {
            if (it != null){
                if (0 == it.getErrorCode()) {
                    var lat: String by DelegatesExt.preference(Constant.LAT, "")
                    var lng: String by DelegatesExt.preference(Constant.LNG, "")
                    // The fix is stored as text, so a latitude of 31.2 is saved as "31.2"; wakeApp
                    // later reads these preferences back, and until a fix arrives it gets the
                    // empty default.
                    lat = "" + it.latitude
                    lng = "" + it.longitude
                    log("纬度是==" + it.getLatitude() + "----经度是=" + it.getLongitude())
                } else {
                    log("AmapError", "location Error, ErrCode:"
                            + it.getErrorCode() + ", errInfo:"
                            + it.getErrorInfo())
                }
            }
        }
        val mLocationOption = AMapLocationClientOption()
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true)
        //获取最近3s内精度最高的一次定位结果
        mLocationOption.setOnceLocationLatest(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption)
        //启动定位
        mLocationClient.startLocation()
        // This local is captured by the callback below and moves from 1 to 10 when the first
        // splash or main screen is created, then to 11 right away. As a result wakeApp runs only
        // once through this path.
        var startStep = 1
        registerActivityLifecycleCallbacks(object : android.app.Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity?) {

            }

            override fun onActivityResumed(activity: Activity?) {
            }

            override fun onActivityStarted(activity: Activity?) {
                // On a cold start isFirst is still false, so only a later return from the
                // background, with count at zero, triggers wakeApp and textQuit.
                if (count == 0) {
                    if (isFirst){
                        wakeApp()
                        //后台切回到前台会执行一次
                        textQuit()
                    }
                }
                count++
            }

            override fun onActivityDestroyed(activity: Activity?) {
                // The identity check keeps the destruction of an older activity from clearing a
                // newer one that was stored after it.
                if (this@App.thisActivity === activity) this@App.thisActivity = null
            }

            override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
            }

            override fun onActivityStopped(activity: Activity?) {
                count--
            }

            override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
                this@App.thisActivity = activity
                if (this@App.thisActivity is SplashActivity){
                    // Opening the splash screen clears the guard, so the next login or main screen
                    // can run the update check again.
                    isCheckUpdate = false
                    if (startStep == 1){
                        startStep = 10
                    }
                }
                if (this@App.thisActivity is MainActivity){
                    if (startStep == 1){
                        startStep = 10
                    }
                }
                // CheckUpdate runs two seconds later and only in the main process; its own guard
                // skips repeat calls.
                if ((this@App.thisActivity is LoginActivity || this@App.thisActivity is MainActivity)&& isAppMainProcess()) {
                    Handler().postDelayed({ CheckUpdate() },2000)
                }
                if (startStep == 10){
                    startStep = 11
                    wakeApp()
                }
            }
        })
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        // The common SDK is initialised on the line above, before the push agent registers.
        initUpush()
        MiPushRegistar.register(this, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");
        HuaWeiRegister.register(this);
    }
    var isCheckUpdate: Boolean = false
    var isCheckNetWork: Boolean = false
    /**
     * The font is loaded from assets on first access and then reused.
     */
    val tf: Typeface by lazy { Typeface.createFromAsset(assets, "DINCond-Bold.otf") }		//加载字体Typeface
    private lateinit var mLocationClient: AMapLocationClient
    var qingbaoRefresh: Boolean = false
    var analysisRefresh: Boolean = false //刷新统计数据

    /**
     * Marks both refresh flags, then sends a wake-up report built from the user id ("0" when no
     * one is logged in), app and OS versions, channel, current time, device model, stored location
     * and push token, plus the network token passed in as it.
     */
    @SuppressLint("CheckResult")
    fun wakeApp(){
        qingbaoRefresh = true
        analysisRefresh = true
        // For example, the first call after launch sends "1"; once isFirst has turned true, each
        // return from the background sends "2".
        val type = if (!isFirst) "1" else "2"
        getToken().subscribeOn(Schedulers.io()).flatMap {
            val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
            val deviceToken: String by DelegatesExt.preference(Constant.DEVICE_TOKEN, "")
            val lat: String by DelegatesExt.preference(Constant.LAT, "")
            val lng: String by DelegatesExt.preference(Constant.LNG, "")
            appComponent.getApiService().startwakeupapp(WakeApp(app.userInfo?.uid?:"0", "android", AppUtil.getAppVersionName(app), Build.VERSION.RELEASE, deviceId, AppUtil.getMetaData(app, "UMENG_CHANNEL"), DateTime.now().toString(Constant.TIME_FORMART), Build.BRAND + Build.MODEL, type, lat, it, deviceToken, deviceId, lng))
        }.observeOn(AndroidSchedulers.mainThread()).subscribe (
                {
                    // Both the success path and the error path set isFirst after the same
                    // six-second delay, so a failed report still counts as the first one.
                    Handler().postDelayed({ isFirst = true },6000)
                }
        ) {
            Handler().postDelayed({ isFirst = true },6000)
        }
    }

    /**
     * Configures the push agent to use UmengNotificationService for incoming messages, then
     * registers the device.
     */
    private fun initUpush(){
        val mPushAgent = PushAgent.getInstance(app)
        mPushAgent.resourcePackageName = "cc.syrenex.qbg"
        mPushAgent.isPushCheck = true
        mPushAgent.notificationPlaySound = 1
        mPushAgent.setPushIntentServiceClass(UmengNotificationService::class.java)

//注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(object : IUmengRegisterCallback {

            override fun onSuccess(deviceToken:String) {
//注册成功会返回device token
                var dt: String by DelegatesExt.preference(Constant.DEVICE_TOKEN, "")
                // The token is saved to the DEVICE_TOKEN preference, where wakeApp reads it.
                dt = deviceToken
                log("device token？=" + deviceToken)
            }

            override fun onFailure(s: String, s1: String) {
                log("register failed: " + s + " " + s1)
            }
        })

    }
    /**
     * This guard lets only one check run until a splash screen resets isCheckUpdate; errors and
     * completion are ignored, so a failed check is not retried until then.
     */
    @SuppressLint("CheckResult")
    fun CheckUpdate(){
        if (isCheckUpdate) return
        isCheckUpdate = true
        getToken().subscribeOn(Schedulers.io()).flatMap {
            var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
            appComponent.getApiService().CheckUpdate(UpdateReq(app.userInfo?.uid?:"0", it, deviceId, shop()))
        }.observeOn(AndroidSchedulers.mainThread()).subscribe (
                { if (it.has("code")) {
                    // Only a response whose code is 200 has its data parsed into UpdateBean; any
                    // other code, or no code at all, does nothing.
                    if (200 == it.get("code").getAsInt()) {
                        var versionbeen = g.fromJson<UpdateBean>(it.get("data"), object : TypeToken<UpdateBean>() {}.getType())
                            startDown(versionbeen)
                    }
                }
                }, {  }, {  }
        )

    }
    private fun startDown(updateBean: UpdateBean?) {
        if (null != updateBean) {
            val versionCode = AppUtil.getAppVersionCode(app)
            // For example, if the installed version code is 5 and the server reports 6, the dialog
            // is shown; if the server reports 5 or lower, nothing happens. Nothing is shown either
            // when no activity is held.
            if (versionCode < updateBean.version && null!= thisActivity) {
                var dialog = UpdateDialog(thisActivity!!)
                dialog.setData(updateBean)
                // The dialog is shown on the UI thread through runOnUiThread.
                runOnUiThread {
                    dialog.show()
                }
            }
        }
    }

    /**
     * Saves the display width and height in pixels to preferences, and fills DEVICE_ID only when
     * it is still empty.
     */
    private fun initWidthAndHeight() {
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager

        val dis = wm.defaultDisplay
        val outMetrics = DisplayMetrics()
        dis.getMetrics(outMetrics)
        var to: Int by DelegatesExt.preference(Constant.PHONE_WIDE, 0)
        to = outMetrics.widthPixels
        var height: Int by DelegatesExt.preference(Constant.PHONE_HEIGHT, 0)
        height = outMetrics.heightPixels
        var device_id: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
        if (device_id.isNullOrEmpty()) {
            val tm = getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            // If the telephony service is missing or the read throws SecurityException, the id
            // stays empty, so the lookup runs again on the next launch.
            device_id = try { tm?.deviceId ?: "" } catch (e: SecurityException) { "" }
        }
    }
    /**
     * 获取token
     */
    private fun getToken(): Observable<String> {
        return CheckNetWorkUtil.getToken()
    }
    /**
     * Compares this process's name with the package name so that work tied to the UI runs in the
     * main process only.
     */
    fun isAppMainProcess(): Boolean {
        try {
            val pid = android.os.Process.myPid()
            log("pid是"+pid)
            val processName = getAppNameByPID(pid)
            // When the pid is not found, the name is empty, and that case counts as the main
            // process, as does any exception below.
            return processName.isEmpty() || packageName == processName
        } catch (e: Exception) {
            return true
        }

    }

    private fun getAppNameByPID(pid: Int): String {
        val manager = app.getSystemService(Context.ACTIVITY_SERVICE ) as ActivityManager
        // Scans the running processes for the given pid and returns an empty string when none of
        // them matches.
        for (processInfo in manager.runningAppProcesses) {
            if (processInfo.pid == pid) {
                log("processName"+processInfo.processName)
                return processInfo.processName
            }
        }
        return ""
    }


    /**
     * Checks whether the session is still valid after a return from the background, sending the
     * token, user id, device id and shop name.
     */
    @SuppressLint("CheckResult")
    fun textQuit() {
        getToken().subscribeOn(Schedulers.io()).flatMap {
            var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
            appComponent.getApiService().testQuit(Qiut(it, userInfo?.uid?:"", deviceId, userInfo?.shopNameEn?:""))
        }.observeOn(AndroidSchedulers.mainThread()).subscribe (
                {
                    if (it.has("code")) {
                        // Any code other than 200 logs the user out; a response with no code key,
                        // or an error, changes nothing.
                        if (200 != it.get("code").getAsInt()) {
                            app.toast("该账号已经在其他设备上登录")
                            quitUser()
                            // clearTask together with newTask leaves the login screen as the only
                            // activity, and newTask is needed to start an activity from the
                            // application context.
                            startActivity(intentFor<LoginActivity>().clearTask().newTask())
                        }
                    }
                }
        ) {
        }
    }
    /**
     * 退出用户登录
     */

    fun quitUser() {
        // Clears the user and the chosen market both in memory and in preferences, while the
        // device id, push token and location preferences are kept.
        userInfo = null
        var selfUser: String by DelegatesExt.preference(Constant.SELF_USER, "")
        selfUser = ""
        var market: String by DelegatesExt.preference(Constant.CHOOSE_QUYU, "")
        market = ""
        chooseMarket = null
    }

}
