/*
 * Defines the login contract between presenter and view: the presenter starts a login from a name
 * and password, and the view gets the user info, the optional customer-service data, or a failure
 * message.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.login

import cc.syrenex.qbg.bossqbg.ni.ApiContract
import cc.syrenex.qbg.bossqbg.ui.screen.mine.AddZiZhanghao
import cc.syrenex.qbg.bossqbg.ui.screen.mine.UserInfo

interface LoginContract {
    interface Presenter : ApiContract.Presenter<View> {

        fun makeLogin(name: String, psw: String)
    }

    interface View : ApiContract.View {

        fun loginSuccess(userInfo: UserInfo)

        fun loginKFSuccess(userInfo: AddZiZhanghao.D?)

        fun loginF(userInfo: String)
    }

}
