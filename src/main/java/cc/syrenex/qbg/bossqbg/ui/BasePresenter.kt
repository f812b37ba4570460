/*
 * Base presenter holding a Gson and a CompositeDisposable that is cleared on ON_DESTROY. getToken
 * picks its source from checkTokenTimeOut: when true it parses the saved SELF_TOKEN string,
 * otherwise it requests a new token from the API and saves that token's text and the fetch time.
 * Both paths end in the one-argument getToken. isSuccess reads a response code and acts on two
 * error codes.
 */
package cc.syrenex.qbg.bossqbg.ui

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.OnLifecycleEvent
import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.mvp.BaseContract
import cc.syrenex.qbg.bossqbg.ui.screen.login.LoginActivity
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.example.kotlin.zsj.kotlindemo.util.checkTokenTimeOut
import com.example.kotlin.zsj.kotlindemo.util.getToken
import com.example.kotlin.zsj.kotlindemo.util.getTokenBean
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import io.armcha.arch.BaseMVPPresenter
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.clearTask
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.newTask
import org.jetbrains.anko.toast
import unnamed.log

abstract class BasePresenter<V : BaseContract.View>(val gson: Gson) : BaseMVPPresenter<V>(), BaseContract.Presenter<V> {

    val dis: CompositeDisposable = CompositeDisposable()

    /** The token stream, as presenters read it. */
    val token: Observable<String>
        /**
         * JvmName keeps this getter from clashing on the JVM with the getToken() function.
         */
        @JvmName("tokenObservable") get() = getToken()

    fun getToken(): Observable<String> {
        return checkTokenTimeOut().run {
            (if (this) {
                getTokenTimeObs()
            } else {
                App.appComponent.getApiService().getToken(getTokenBean().also { this@BasePresenter.log(it.toString()) })
            }).subscribeOn(Schedulers.io())
                    .flatMap {
                        // this is the checkTokenTimeOut result, so only freshly fetched tokens are
                        // saved, together with the current time.
                        if (!this) {
                            var to: String by DelegatesExt.preference(Constant.SELF_TOKEN, "")
                            to = it.toString()
                            var tokenTime: Long by DelegatesExt.preference(Constant.LAST_GET_TOKEN_TIME, 0L)
                            tokenTime = System.currentTimeMillis()
                        }
                        // Resolves to the imported one-argument getToken, since the member
                        // getToken takes no arguments.
                        Observable.just(getToken(it))
                    }
        }
    }

    /**
     * Renamed on the JVM so its getter does not clash with isSuccess(JsonObject).
     */
    val JsonObject.isSuccess: Boolean @JvmName("isSuccessCode") get() = isSuccess(this)

    fun isSuccess(json: JsonObject): Boolean { // let true 200
        if (json.has("code")) {
            // A missing code gives false; 200 is the only true result, and every other code falls
            // through to false after its side effects.
            when (json.get("code").asInt) {
                200 -> {
                    return true
                }
                // For this code the user is logged out, and LoginActivity starts as a new task
                // with the old task cleared.
                400010 -> {
                    App.app.toast("该账号已经在其他设备上登录")
                    App.app.quitUser()
                    App.app.apply {
                        startActivity(App.app.intentFor<LoginActivity>().clearTask().newTask())
                    }
                }
                400005 -> { // 清空保存的token
                    var token: String by DelegatesExt.preference(Constant.SELF_TOKEN, "")
                    token = ""
                }
            }
        }
        return false
    }

    private fun getTokenTimeObs() = Observable.create<JsonObject> {
        val token: String by DelegatesExt.preference(Constant.SELF_TOKEN, "")
        var jsonObject: JsonObject? = null
        try {
            jsonObject = gson.fromJson<JsonObject>(token,
                    object : TypeToken<JsonObject>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A parse failure is only printed, so an unparsable string and a null result both end the
        // stream with an error instead of emitting.
        if (jsonObject == null) {
            it.onError(Exception("kong"))
            return@create
        }
        try {
            it.onNext(jsonObject)
            it.onComplete()
        } catch (e: Exception) {
            it.onError(e)
            e.printStackTrace()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        log(view.toString())
        dis.clear()
    }
}
