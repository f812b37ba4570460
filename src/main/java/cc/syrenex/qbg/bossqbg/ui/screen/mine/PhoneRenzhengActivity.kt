/*
 * Verifies the logged-in user's phone with an SMS code, then moves on either to changing the phone
 * number or to changing the password. iniView sets the request type from the intent title and
 * shows a masked number. The send-code button calls SendVerification and starts a 60-second
 * countdown, whose ticks reach the button through a main-looper Handler. The submit button calls
 * MobileVer. Both calls fetch a token, build a request with the stored device id and shared type,
 * and register their disposable in dis, so iniView must set type before either runs.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mine

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.shop
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.util.color

import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.ac_phone_renzheng.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import org.jetbrains.anko.toast

import unnamed.log

class PhoneRenzhengActivity : MActivity() {


    override val layoutResId = R.layout.ac_phone_renzheng


    override fun iniView() {

        tvTijiao.isEnabled = false
        val title = intent.getStringExtra("title")
        // The title "修改手机号" selects type "3", the change-phone path. Any other title, including a
        // missing one, gives "2", which leads to the password screen after verification.
        if (title == "修改手机号") {
            type = "3"
        } else {
            type = "2"
        }
        tvTitle.text = title

        // Mask digits 3..6 of the phone number
        val char = (App.app.userInfo?.mobile ?: "").toCharArray()
        // Positions 3 to 6 are starred, so "13812345678" becomes "138****5678". A shorter number
        // is masked only as far as it reaches, and no user info gives an empty label.
        for (i in 0 until char.size) {
            if (i in 3..6) {
                char[i] = '*'
            }
        }
        tvPhoneNum.text = String(char)
    }

    override fun listener() {
        ivBack.setOnClickListener { finish() }

        tvSendCode.setOnClickListener {
            val phone = App.app.userInfo?.mobile ?: ""
            SendVerification(phone)
            // The countdown starts as soon as the request is sent; a failed request stops it.
            startCodeDown()
        }
        etYanzhengma.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Submit stays disabled until the code field has text. Whitespace alone still
                // enables it, but MobileVer trims before sending.
                tvTijiao.isEnabled = s.toString().isNotEmpty()
            }

        })
        tvTijiao.setOnClickListener {
            val phone = App.app.userInfo?.mobile ?: ""
            MobileVer(phone)
        }
    }

    private var codeDown: Disposable? = null

    // 60-second countdown for the send-code button
    private fun startCodeDown() {
        // intervalRange emits 0 through 59, one per second, starting at once. 59 - it maps these
        // to 59 down to 0, so the last tick (0) puts the button back to its idle state. Ticks
        // arrive off the main thread, so they are posted to the handler.
        var disposable = Observable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .subscribe({
                    val msg = Message.obtain()
                    log(it.toString())
                    msg.what = 59 - it.toInt()
                    handler.sendMessage(msg)
                }, {

                }, {

                })
        // The countdown is kept separately so that a failed send can stop it early.
        codeDown = disposable
        dis.add(disposable)

    }

    private fun SendVerification(phone: String) {

        var disposable = getToken()
                .subscribeOn(Schedulers.io())
                .flatMap {
                    val VrPhone = VrPhone()
                    val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    VrPhone.idfv = deviceId
                    VrPhone.mobile = phone
                    VrPhone.type = type
                    VrPhone.token = it
                    // The token from getToken is placed in the request body, together with the
                    // device id read from preferences.
                    getApiService().SendVerification(VrPhone)
                }.doOnSubscribe {
                }
                .subscribeOn(AndroidSchedulers.mainThread())//此处要切换到主线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (!isSuccess(it)) {

                        toast(it.get("message").asString)

                    }
                }, {
                    // After a network error, the countdown is disposed and an explicit 0 is sent,
                    // so the button becomes usable again at once.
                    codeDown?.dispose()
                    handler.sendEmptyMessage(0)
                    toast("验证码发送失败，请检查网络后重试")
                }, {
                }

                )

        dis.add(disposable)
    }

    /**
     * Assigned in iniView. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var type: String
    private fun MobileVer(phone: String) {
        var disposable = getToken()
                .subscribeOn(Schedulers.io())
                .flatMap {
                    val Vrcode = VrCode()
                    val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    Vrcode.idfv = deviceId
                    Vrcode.uid = App.app.userInfo?.uid
                    Vrcode.ver = etYanzhengma.text.toString().trim()
                    Vrcode.mobile = phone
                    Vrcode.shop = shop()
                    Vrcode.type = type
                    Vrcode.token = it
                    getApiService().MobileVer(Vrcode)
                }.doOnSubscribe {
                    // The loading indicator is dismissed in both the success and error callbacks.
                    showLoad()
                }
                .subscribeOn(AndroidSchedulers.mainThread())//此处要切换到主线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    disMissLoad()
                    if (!isSuccess(it)) {
                        toast(it.get("message").asString)
                    } else {
                        // Type "3" opens ChangePhoneActivity with the current number. Otherwise
                        // the password screen opens. finish removes this screen, so Back does not
                        // return here.
                        if (type == "3") {
                            val phone2 = App.app.userInfo?.mobile ?: ""
                            startActivity<ChangePhoneActivity>("phone" to phone2)
                        } else {
                            startActivity<ChangPSWActivity>()
                        }
                        finish()
                    }
                }, {
                    disMissLoad()
                    toast("验证失败，请检查网络后重试")
                }, {
                }

                )
        dis.add(disposable)
    }

    private val handler by lazy {

        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                // The synthetic view lookup can yield null, so each tick first checks that the
                // button is still there.
                if (tvSendCode != null) {
                    // A positive count shows "N秒" in grey and disables the button. Zero restores
                    // the green send-code label.
                    if (msg.what > 0) {
                        tvSendCode.isEnabled = false

                        tvSendCode.textColor = color(this@PhoneRenzhengActivity, R.color.black9)
                        tvSendCode.text = "${msg.what}秒"
                    } else {
                        tvSendCode.isEnabled = true

                        tvSendCode.textColor = color(this@PhoneRenzhengActivity, R.color.mainGreen)
                        tvSendCode.text = "发送验证码"
                    }
                }
            }

        }
    }
}
