/*
 * Login flow: it takes the token stream from the base presenter, swaps each token for the login
 * call with flatMap, subscribes on the io scheduler and hands the result to the view on the main
 * thread.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.login

import cc.syrenex.qbg.bossqbg.extensions.deviceId
import cc.syrenex.qbg.bossqbg.ni.ApiService
import cc.syrenex.qbg.bossqbg.ni.bean.LoginBean
import cc.syrenex.qbg.bossqbg.ui.BasePresenter
import cc.syrenex.qbg.bossqbg.ui.screen.mine.UserInfo
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Logs in with user/login: the parsed user on code 200, the server's message otherwise.
 */
class LoginPresenter @Inject constructor(private val apiService: ApiService, g: Gson) : BasePresenter<LoginContract.View>(g), LoginContract.Presenter {

    override fun makeLogin(name: String, psw: String) {
        // The subscription goes into dis so that the base presenter can dispose of it. deviceId()
        // fills both of LoginBean's first two fields.
        dis.add(token.subscribeOn(Schedulers.io())
                .flatMap { apiService.login(LoginBean(deviceId(), deviceId(), name, psw, it)) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (isSuccess(it)) {
                        view.loginSuccess(gson.fromJson(it["data"], UserInfo::class.java))
                    } else {
                        // When the message is missing, the view still gets loginF, with an empty
                        // string.
                        view.loginF(it["message"]?.asString ?: "")
                    }
                }, {
                    view.loginF(it.message ?: "")
                }))
    }
}
