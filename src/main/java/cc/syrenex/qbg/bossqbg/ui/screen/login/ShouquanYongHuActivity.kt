/*
 * Screen for registering an authorized user: it shows an explanatory dialog on start, checks the
 * form locally, requests a verification code and submits an activation request. Both network calls
 * take the inherited token observable, flatMap it into an apiService request on the io scheduler,
 * and handle results on the main thread. Their subscriptions go into the inherited dis container.
 * The code countdown turns ticks into Handler messages whose what field is the seconds left; the
 * handler disables the send button while that value is positive and restores it at zero.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.login

import android.app.AlertDialog
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ni.bean.JihuoReq
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.screen.mine.VrPhone
import cc.syrenex.qbg.bossqbg.util.color
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.ac_shouquan_regist.*
import org.jetbrains.anko.textColor
import org.jetbrains.anko.toast
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class ShouquanYongHuActivity : MActivity() {
    /**
     * Built lazily from mActivity, so the dialog is only created on its first use in iniView.
     */
    val dialog: AlertDialog by lazy {
        AlertDialog.Builder(mActivity).apply {
            setMessage("授权用户注册:验证您公司提供的账号信息，以便开启服务。")
            setNegativeButton("我知道了"){ dialog, which ->
                dialog.dismiss()
            }
        }.create()
    }


    /**
     * Holds the running countdown subscription so a failed code request can cancel it early.
     */
    private var codeDown: Disposable? = null

    override val layoutResId: Int
        get() = R.layout.ac_shouquan_regist

    override fun iniView() {
        dialog.show()


    }

    override fun listener() {
        // at least 8 characters, letters and digits only, not all letters nor all digits
        val reg = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,}\$"
        val p = Pattern.compile(reg)
        ivBack.setOnClickListener { finish() }

        tvTijiao.setOnClickListener {
            val mobile = etPhone.text.toString().trim()
            val verification = etSHoujihao.text.toString().trim()
            val name = etYanzhengma.text.toString().trim()
            val password = etDengluminma.text.toString().trim()
            val passwords_2 = etQuerenDengluminma.text.toString().trim()
            val m = p.matcher(password)
            // True when the password does not match the pattern above.
            val b = !m.matches()

            // Checks run in order and only the first failure is shown, so an empty password is
            // reported before a format error; the name value is never checked.
            when {
                mobile.isEmpty() -> toast("请填写手机号")
                verification.isEmpty() -> toast("请填写验证码")
                password.isEmpty() -> toast("请填写密码")
                b -> toast("密码请填写至少8位的数字、字母组合")
                passwords_2.isEmpty() -> toast("请填写确认密码")
                passwords_2 != password -> toast("请检查您输入的密码是否一致")
                else -> jihuo(mobile, verification, name, password, passwords_2)
            }


        }
        tvSendCode.setOnClickListener {
            val phone = etPhone.text.toString().trim()
            if (phone.isNotEmpty()) {
                SendVerification(phone)
                // The countdown starts as soon as the request is issued, not when it succeeds.
                startCodeDown()
            } else toast("请填写手机号")

        }
    }


    private fun startCodeDown() {
        // Emits 0 through 59, the first at once and then one per second; doOnSubscribe records the
        // subscription in codeDown.
        dis.add(Observable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS).doOnSubscribe { codeDown = it }
            .subscribe(
                {
                    val message = Message.obtain()
                    // Counts down: tick 0 sends 59 and the last tick sends 0, which re-enables the
                    // button.
                    message.what = 59 - it.toInt()
                    handler.sendMessage(message)
                },
                { },
                { }
            )
        )
    }


    private fun SendVerification(phone: String) {
        dis.add(
            token.subscribeOn(Schedulers.io())
                .flatMap { t ->
                    var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    apiService.SendVerification(VrPhone().apply {
                        idfv = deviceId
                        mobile = phone
                        type = "6"
                        token = t
                    } )
                }
                .doOnSubscribe { }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { json ->
                        if (!isSuccess(json)) {
                            // Only a failed response shows the server message; on success the
                            // countdown just keeps running.
                            val msg = json["message"].asString
                            toast(msg)
                        }
                    },
                    { e ->
                        codeDown?.dispose()
                        // After cancelling the countdown, a what of 0 puts the button back in its
                        // enabled state.
                        handler.sendEmptyMessage(0)
                        toast("验证码发送失败，请检查网络后重试")
                    },
                    { }
                ))

    }

    private fun jihuo(mobile: String, verification: String, name: String, password: String, passwords_2: String) {
        // Each outcome below calls disMissLoad, so the loading indicator never stays up after a
        // reply or an error.
        showLoad()
        dis.add(
            token.subscribeOn(Schedulers.io())
                .flatMap { t -> apiService.AccountActivation(JihuoReq(mobile, verification, name, password, passwords_2, t)) }
                .doOnSubscribe { }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { json ->
                        disMissLoad()
                        if (isSuccess(json)) {
                            val msg = json["message"].asString
                            toast(msg)
                            // The screen closes only on success; on failure the message is shown
                            // and the form stays open.
                            finish()
                        } else {

                            val msg = json["message"].asString
                            toast(msg)

                        }
                    },
                    { e ->
                        disMissLoad()
                        toast("注册失败，请检查网络后重试")
                    },
                    { }
                ))

    }


    private val handler: Handler by lazy {
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                // Does nothing when tvSendCode is not found in the current layout, so late
                // countdown messages do not touch a missing view.
                if (findViewById<TextView>(R.id.tvSendCode) == null) {
                    return
                }
                val timeData = msg.what
                // For example, what 42 shows 42 with the seconds label on a disabled grey button,
                // while 0 shows the send label in green.
                if (timeData > 0) {
                    tvSendCode.isEnabled = false
                    tvSendCode.textColor = color(R.color.black9)
                    tvSendCode.text = timeData.toString() + "秒"
                } else {
                    tvSendCode.isEnabled = true
                    tvSendCode.textColor = color(R.color.mainGreen)
                    tvSendCode.text = "发送验证码"
                }

            }

        }
    }

}
