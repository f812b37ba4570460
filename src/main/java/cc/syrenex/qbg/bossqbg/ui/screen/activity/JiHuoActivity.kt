/*
 * Runs an account activation screen for the phone number passed in by start. The user can ask for
 * a verification code, which starts a 60-second countdown on the send button, or submit the code
 * and a password twice. A submission that passes local checks sends an activation request built
 * with a fetched token. On success the screen logs in with the same password, saves the returned
 * user, and finishes with RESULT_OK. iniView must set phoneNum before either button is used,
 * because both requests read it.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.Toast

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.deviceId
import cc.syrenex.qbg.bossqbg.ni.bean.JihuoReq
import cc.syrenex.qbg.bossqbg.ni.bean.LoginBean
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.screen.mine.UserInfo
import cc.syrenex.qbg.bossqbg.ui.screen.mine.VrPhone
import cc.syrenex.qbg.bossqbg.util.color

import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.ac_jihuo.*

import org.jetbrains.anko.startActivity

import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class JiHuoActivity : MActivity() {
    override val layoutResId: Int
        get() = R.layout.ac_jihuo
    companion object {
        fun start(ctx: Context, name: String) {
            // The phone number travels under the "name" extra, which is the key iniView reads
            // back.
            ctx.startActivity<JiHuoActivity>("name" to name)
        }
    }

    lateinit var phoneNum: String

    override fun iniView() {
        phoneNum = intent.getStringExtra("name")
        tvName.text = phoneNum
    }

    override fun listener() {
        // Letters and digits only, must contain both, at least 6 characters
        val reg = "^(?![0-9]+\$)(?![a-zA-Z]+\$)[0-9A-Za-z]{6,}\$"
        // Sample inputs: "abc123" matches, "123456" fails the digits-only lookahead, "abcdef"
        // fails the letters-only lookahead, and "ab12" is too short.
        val p = Pattern.compile(reg)
        ivBack.setOnClickListener { finish() }
        btnLogin.setOnClickListener {
            val yzm = etPassWord.text.toString().trim()
            val psw = etPsw.text.toString().trim()
            val pswtwo = etPswTwo.text.toString().trim()
            // True when the password does not fit the pattern.
            val matchers: Boolean = !p.matcher(psw).matches()
            // The checks run in order and only the first failure is shown as a toast. jihuo runs
            // only when all checks pass, with an empty string for the name.
            if (yzm.isEmpty()) {
                Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show()
            } else if (psw.isEmpty()) {
                Toast.makeText(this, "请填写密码", Toast.LENGTH_SHORT).show()
            } else if (matchers) {
                Toast.makeText(this, "密码请填写至少8位的数字、字母组合", Toast.LENGTH_SHORT).show()
            } else if (pswtwo.isEmpty()) {
                Toast.makeText(this, "请填写确认密码", Toast.LENGTH_SHORT).show()
            } else if (psw != pswtwo) {
                Toast.makeText(this, "请检查您输入的密码是否一致", Toast.LENGTH_SHORT).show()
            } else {
                jihuo(phoneNum, yzm, "", psw, pswtwo)
            }
        }
        tvSendCode.setOnClickListener {
            SendVerification(phoneNum)
            // The countdown starts at once, without waiting for the send result. A failed send in
            // SendVerification stops it again.
            startCodeDown()
        }
    }

    private var codeDown: Disposable? = null

    // 60-second countdown for the "send code" button, one tick per second
    private fun startCodeDown() {
        // intervalRange emits 0 through 59, one per second, so msg.what goes from 59 down to 0.
        // The last tick, 0, re-enables the button. doOnSubscribe keeps the disposable so a failed
        // send can cancel the countdown.
        dis.add(Observable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS).doOnSubscribe { codeDown = it }
                .subscribe({
                    val msg = Message.obtain()
                    msg.what = 59 - it.toInt()
                    handler.sendMessage(msg)
                }, {
                }, {
                }))
    }

    /**
     * The interval ticks off the main thread, so they are sent to a Handler on the main looper
     * before the view is changed. tvSendCode?.apply skips the update when the view reference is
     * null.
     */
    private val handler by lazy {
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                tvSendCode?.apply {
                    // A positive value shows the remaining seconds and disables the button. A
                    // value of 0 restores the clickable send label.
                    if (msg.what > 0) {
                        isEnabled = false
                        tvSendCode.setTextColor(this@JiHuoActivity.color(R.color.black9))
                        text = msg.what.toString() + "秒"

                    } else {
                        isEnabled = true
                        tvSendCode.setTextColor(this@JiHuoActivity.color(R.color.mainGreen))
                        text = "发送验证码"
                    }
                }
            }
        }
    }

    private fun SendVerification(phone: String) {
        dis.add(getToken()
                .subscribeOn(Schedulers.io())
                .flatMap { token ->
                    var deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val vrPhone = VrPhone()
                    vrPhone.idfv = deviceId
                    vrPhone.mobile = phone
                    vrPhone.type = "6"
                    vrPhone.token = token
                    getApiService()
                            .SendVerification(vrPhone)
                }
                .doOnSubscribe { }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A successful send shows nothing and lets the countdown run. A rejected send
                    // shows the server's message but leaves the countdown running.
                    if (!isSuccess(it)) {
                        val asString = it["message"].asString
                        Toast.makeText(this, asString, Toast.LENGTH_SHORT).show()
                    }
                }, {
                    // Stopping the countdown and sending 0 unlocks the button right away, so the
                    // user can retry.
                    codeDown?.dispose()
                    handler.sendEmptyMessage(0)
                    Toast.makeText(this, "验证码发送失败，请重试", Toast.LENGTH_SHORT).show()
                }, { }
                ))
    }

    private fun jihuo(mobile: String, ver: String, name: String, pass: String, repass: String) {
        // Each path through the subscription, success or error, calls disMissLoad to close this
        // loading state.
        showLoad()
        dis.add(getToken()
                .subscribeOn(Schedulers.io())
                .flatMap {
                    getApiService()
                            .AccountActivation(JihuoReq(mobile, ver, name, pass, repass, it))
                }
                .doOnSubscribe { }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    disMissLoad()
                    if (isSuccess(it)) {
                        val asString = it["message"].asString
                        Toast.makeText(this, asString, Toast.LENGTH_SHORT).show()
                        // Activation succeeded, so the same password is used to log in straight
                        // away.
                        login(pass)
                    } else {
                        val asString = it["message"].asString
                        Toast.makeText(this, asString, Toast.LENGTH_SHORT).show()
                    }
                }, {
                    disMissLoad()
                    Toast.makeText(this, "激活失败，请重试", Toast.LENGTH_SHORT).show()
                }, { }
                ))
    }

    private fun login(psw: String) {
        // The login body uses phoneNum from the intent and the password the user just confirmed.
        request({ token: String -> getApiService().login(LoginBean(deviceId(), deviceId(), phoneNum, psw, token)) }, {
            var selfUser by DelegatesExt.preference(Constant.SELF_USER, "")
            // The raw "data" JSON is saved to preferences before it is parsed into UserInfo for
            // App.app.
            selfUser = it["data"].asJsonObject.toString()
            val data = getGson().fromJson<UserInfo>(it["data"], object : TypeToken<UserInfo>() {}.type)
            Toast.makeText(this, "恭喜您，账号已经激活成功欢迎使用Boss情报官", Toast.LENGTH_SHORT).show()
            App.app.userInfo = data
            // RESULT_OK tells the calling screen that activation and login both finished.
            setResult(Activity.RESULT_OK)
            finish()
        })
    }
}
