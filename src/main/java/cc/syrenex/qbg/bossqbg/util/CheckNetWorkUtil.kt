/*
 * Diagnoses a failed request by calling the IsLook endpoint with a token and, when that call fails
 * or its code is not 200, pinging a random host to decide whether to call the endpoint again.
 * checkNetWork runs this chain on the io scheduler for up to four endpoint attempts. It blocks
 * overlapping runs with App.app.isCheckNetWork and passes one status code to a callback on the
 * main thread. error picks between a no-network toast and this check, and showMyStyle turns the
 * code into a toast through one shared Toast. getToken reuses a stored token JSON or fetches and
 * stores a new one.
 */
package cc.syrenex.qbg.bossqbg.util

import android.widget.Toast
import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.extensions.init
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import cc.syrenex.qbg.bossqbg.ui.screen.login.LoginActivity
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.example.kotlin.zsj.kotlindemo.util.checkTokenTimeOut
import com.example.kotlin.zsj.kotlindemo.util.getToken
import com.example.kotlin.zsj.kotlindemo.util.getTokenBean
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.clearTask
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.newTask
import org.jetbrains.anko.runOnUiThread
import java.io.IOException
import java.util.Random
import unnamed.log

object CheckNetWorkUtil {
    /**
     * These status codes travel under the PINGSUCCESS key. 11 asks for another endpoint attempt,
     * 12 means ping failed, 13 means attempts ran out, 14 means the endpoint answered 200, and 15
     * means it answered while NetworkUtil reports a poor network.
     */
    const val PING_ERROR = 12
    const val SELF_PING_SUCCESS = 14
    const val NETWORK_NO_GOOD = 15
    /**
     * This is a getter, so the service is fetched from App.appComponent on every access instead of
     * being held in a field.
     */
    private val apiService get() = App.appComponent.getApiService()
    const val PINGSUCCESS = "ping_success_and_try_again"//ping操作结果
    const val PINGSUCCESS_VALUE_SUCCESS = 11//成功
    /**
     * ping picks one of these three hosts at random on each call.
     */
    private val pingAddress = arrayListOf("www.baidu.com","www.taobao.com","www.qq.com")
    const val RETRY_END = 13//重试结束

    /**
     * Used after a request error and blocks while ping runs. A successful ping gives 11, which
     * checkCanRetry turns into another selfReq; a failed ping gives 12, which ends the chain.
     */
    internal fun selfPing(): JsonObject {
        val j = JsonObject()
        if(ping()){
            log("ping成功了需要重连")
            j.addProperty(PINGSUCCESS,PINGSUCCESS_VALUE_SUCCESS)//成功
        }else{
            log("ping失败了直接往下走")
            j.addProperty(PINGSUCCESS,PING_ERROR)
        }
        return j
    }


    /**
     * Returns at once if a check is already running. The flag set here is cleared on success, on
     * error, or when the subscription is disposed. col gets at most one code, and gets none if the
     * result lacks PINGSUCCESS.
     */
    fun checkNetWork(dis:CompositeDisposable,col:((Int)->Unit)?){
        if(App.app.isCheckNetWork){
            return
        }
        App.app.isCheckNetWork = true
        // Each onErrorReturn turns an error from the stage above into a ping result, and each
        // checkCanRetry may start a new selfReq. The endpoint is therefore tried at most four
        // times. Example: IsLook throws and ping succeeds, giving 11; the retry answers 200,
        // giving 14, which then passes unchanged through the later stages.
        dis.add(
            CheckNetWorkUtil.selfReq()
                    .onErrorReturn {
                        log("IsLook请求出错-开始ping=$it")
                        CheckNetWorkUtil.selfPing()
                    }
                    .flatMap {
                        CheckNetWorkUtil.checkCanRetry(it)
                    }
                .onErrorReturn {
                    log("IsLook请求出错-开始ping=$it")
                    CheckNetWorkUtil.selfPing()
                }
                    .flatMap {
                        CheckNetWorkUtil.checkCanRetry(it)
                    }
                .onErrorReturn {
                    log("IsLook请求出错-开始ping=$it")
                    CheckNetWorkUtil.selfPing()
                }
                    .flatMap {
                        CheckNetWorkUtil.checkCanRetry(it)
                    }
                .onErrorReturn {
                    log("IsLook请求出错-开始ping=$it")
                    CheckNetWorkUtil.selfPing()
                }
                    .flatMap {
                        CheckNetWorkUtil.checkCanRetry(it, true)
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnDispose {
                        App.app.isCheckNetWork = false
                    }
                    .subscribe({
                        App.app.isCheckNetWork = false

                        // Only 14 is refined. If NetworkUtil reports a poor network it becomes 15,
                        // so the caller can tell a weak signal apart from a plain request failure.
                        if(it.has(PINGSUCCESS)){
                            var c = it.get(PINGSUCCESS).asInt
                            if(c == SELF_PING_SUCCESS){
                                if(NetworkUtil.isNetworkNoGood()){
                                    c = NETWORK_NO_GOOD
                                }

                            }
                            col?.invoke(c)
                        }
                    },{
                        // An error that gets past every onErrorReturn is reported as 12.
                        col?.invoke(PING_ERROR)
                        App.app.isCheckNetWork = false
                    })
        )
    }

    //自己ping自己检测一下怎么处理
    private fun selfReq(): Observable<JsonObject> {
        // The chain fetches a token, sends IsLook with a BaseReq initialised from it, and maps
        // code 200 to 14. Any other code leads to a ping and gives 11 or 12. A failing token fetch
        // or request reaches the caller as an error.
        return CheckNetWorkUtil.getToken()
                .flatMap {

                    val  d = BaseReq()
                    d.init(it)
                    CheckNetWorkUtil.apiService.IsLook(d)
                }.flatMap {
                    Observable.just(it["code"].asInt == 200)
                }
                .flatMap {
                    log("IsLook成功了没=$it")
                    val j = JsonObject()
                    if(it){
                        j.addProperty(PINGSUCCESS,SELF_PING_SUCCESS)//成功
                    }else{
                        if(CheckNetWorkUtil.ping()){
                            log("ping成功了需要重连=$it")
                            j.addProperty(PINGSUCCESS,PINGSUCCESS_VALUE_SUCCESS)//成功
                        }else{
                            log("ping失败了直接往下走=$it")
                            j.addProperty(PINGSUCCESS,PING_ERROR)
                        }

                    }
                    Observable.just(j)
                }

    }

    /**
     * Results without PINGSUCCESS, or with any code but 11, are returned unchanged. A result of 11
     * starts a fresh selfReq, so the next stage sees the new attempt's result.
     */
    private fun checkCanRetry(js: JsonObject, end:Boolean = false): Observable<JsonObject> {
        if(js.has(CheckNetWorkUtil.PINGSUCCESS)){
            val success = js.get(CheckNetWorkUtil.PINGSUCCESS).asInt
            log("PINGSUCCESS=$success")
            // On the last stage a result that would be retried is marked RETRY_END instead.
            if(end && success == CheckNetWorkUtil.PINGSUCCESS_VALUE_SUCCESS){
                js.addProperty(CheckNetWorkUtil.PINGSUCCESS,RETRY_END)//重试结束
                return Observable.just(js)
            }
            if(success == CheckNetWorkUtil.PINGSUCCESS_VALUE_SUCCESS){
                return CheckNetWorkUtil.selfReq()
            }
        }
        return Observable.just(js)
    }

    /**
     * When checkTokenTimeOut is true, the token JSON stored in preferences is reused. Otherwise
     * getTokenBean is sent to the getToken API and the reply is stored with the current time.
     * Either JSON then goes to the imported getToken(JsonObject), because this object's getToken
     * takes no arguments.
     */
    fun getToken(): Observable<String> {
        val b = checkTokenTimeOut()
        val tokenObs = if(b){
            getTokenTimeObs()
        }else{
            val tokenBean = getTokenBean()
            App.appComponent.getApiService().getToken(tokenBean)

        }
        return tokenObs.subscribeOn(Schedulers.io())
                .flatMap {

                    if(!b){
                        // The whole reply is stored as JSON text, so getTokenTimeObs can parse it
                        // back on later calls.
                        var to:String by DelegatesExt.preference(Constant.SELF_TOKEN,"")
                        to = it.toString()
                        var tokenTime:Long by DelegatesExt.preference(Constant.LAST_GET_TOKEN_TIME,0L)
                        tokenTime = System.currentTimeMillis()
                    }
                    val s = getToken(it)
                    Observable.just(s)
                }
    }
    /**
     * Emits the stored token JSON once. If the preference is empty or cannot be parsed, it emits
     * an error, which makes checkNetWork fall through to its ping path.
     */
    private fun getTokenTimeObs(): Observable<JsonObject> {
        return Observable.create<JsonObject> { emitter ->
            val token: String? by DelegatesExt.preference(Constant.SELF_TOKEN,"")
            var jsonObject: JsonObject? = null
            if (!token.isNullOrEmpty()) {
                try {
                    val gson = Gson()
                    jsonObject = gson.fromJson(token, object : TypeToken<JsonObject>() {}.type)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            if (jsonObject == null) {
                emitter.onError(Exception("kong"))
            } else {
                try {
                    emitter.onNext(jsonObject)
                    emitter.onComplete()
                } catch (e: Exception) {
                    emitter.onError(e)
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * Runs the system ping with one packet and waits for the process to exit. It returns true only
     * for exit status 0. An IOException or InterruptedException leaves success at -1, so the
     * result is false.
     */
    internal fun ping(): Boolean {
        val po = Math.abs(Random().nextInt(3))
        var success = -1
        try {
            val pingStr = pingAddress[po]
            log("ping的地址是=$pingStr")
            val p = Runtime.getRuntime().exec("ping -c 1 -w 100 $pingStr")
            try {
                success = p.waitFor()
            } finally {
                p.destroy()
            }
        } catch (e: IOException) {
        } catch (e: InterruptedException) {
        }
        return success == 0
    }

    /**
     * Returns true only for code 200. Code 400010 shows a toast, calls quitUser and starts
     * LoginActivity in a new, cleared task. Code 400005 empties the stored token. A reply with no
     * "code" returns false and does nothing else.
     */
    fun isSuccess(json: JsonObject): Boolean {
        if (json.has("code") && json["code"].asInt == 200){
            return true
        }else{
            if (json.has("code") && json["code"].asInt == 400010) {
                Toast.makeText(App.app, "该账号已经在其他设备上登录", Toast.LENGTH_SHORT).show()
                App.app.quitUser()
                App.app.startActivity(App.app.intentFor<LoginActivity>().clearTask().newTask())
            }
            if(json.has("code") && json["code"].asInt == 400005){//清空token
                var token: String? by DelegatesExt.preference(Constant.SELF_TOKEN,"")
                token = ""
            }
            return false
        }
    }

    /**
     * showNoNetWork and showMyStyle share this one lazily created Toast and set its text before
     * each show.
     */
    var toast: Toast?=null
    fun showNoNetWork(){
        App.app.runOnUiThread {
            if(toast == null){
                toast = Toast.makeText(this,"网络未开启，请开启网络",Toast.LENGTH_SHORT)
            }
            toast?.setText("网络未开启，请开启网络")
            toast?.show()
        }
    }

    /**
     * Codes 14 and 13 share one message. Code 11 and unknown codes map to an empty string, so no
     * toast is shown.
     */
    fun showMyStyle(type:Int){
        val c = when(type){
        PING_ERROR-> "无法链接网络，请检查网络和设置"
        SELF_PING_SUCCESS,RETRY_END-> "抱歉！请求失败，请重试"
        NETWORK_NO_GOOD-> "当前网络信号较差，请求失败"
            else-> ""
        }
        if(c.length > 0){
            App.app.runOnUiThread {
                if(toast == null){
                    toast = Toast.makeText(this,c,Toast.LENGTH_SHORT)
                }
                toast?.setText(c)
                toast?.show()
            }
        }
    }

    /**
     * A null dis does nothing. When the device is online, the check runs, but if one is already in
     * progress checkNetWork returns and no toast appears.
     */
    fun error(dis:CompositeDisposable?){
        dis?.let {
            if(!NetworkUtil.isNetworkOnline()){
                this.showNoNetWork()
            }else{
                this.checkNetWork(dis){
                      this.showMyStyle(it)
                }
            }
        }
    }

}

/** The reply check of CheckNetWorkUtil.isSuccess, in the form NewMendianFragment calls it. */
fun JsonObject.isSuccess(): Boolean = CheckNetWorkUtil.isSuccess(this)
