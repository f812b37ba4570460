/*
 * Screen for replacing the account's mobile number. iniView masks the current number passed in the
 * "phone" extra and colours it inside the prompt. listener wires three actions: sending a code,
 * enabling submit only while the code field has text, and submitting. Sending a code calls
 * SendVerification and starts startCodeDown, which posts seconds-left messages to handler to
 * relabel the send button; a failed send cancels codeDown and resets the button. Submitting calls
 * ModMobile, which on success stores the new number in App.app.userInfo, persists it and finishes;
 * every Rx subscription is added to dis.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mine

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.widget.Toast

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

import kotlinx.android.synthetic.main.ac_change_phone_num.*

import java.util.concurrent.TimeUnit

/**
 * 更换手机号
 */
class ChangePhoneActivity : MActivity(){
    override val layoutResId: Int = R.layout.ac_change_phone_num

    override fun iniView() {
        tvTijiao.isEnabled = false
        // The caller must pass the current number under the "phone" key.
        val sss=intent.getStringExtra("phone")

        val phoneBuffer=sss.toCharArray()

        // mask the middle digits of the current number
        val ints = mutableListOf<Int>()
        // Only indices 3 to 6 are collected, so "12345678901" becomes "123****8901"; shorter
        // strings just lose fewer characters.
        phoneBuffer.forEachIndexed { index, char ->
            if (index in 3..6){
                ints.add(index)
            }
        }
        ints.forEach {
            phoneBuffer[it]='*'
        }

        val phoneS=String(phoneBuffer)
        val quan="您当前的手机号为$phoneS"
        val quan1="$quan"+"要修改为？"
        val spannableString = SpannableString(quan1)
        // The span range is located by searching the full prompt for the masked number, so it
        // covers exactly those characters whatever the prefix length.
        val indexOf = quan1.indexOf(phoneS)
        // SPAN_INCLUSIVE_EXCLUSIVE means text inserted at the span's start would take the colour,
        // while text inserted at its end would not.
        spannableString.setSpan(ForegroundColorSpan(color(this, R.color.black3)), indexOf, phoneS.length+indexOf, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        tvTitlesss.text = spannableString



    }

    override fun listener() {
        ivBack.setOnClickListener {
            finish()
        }
        tvSendCode.setOnClickListener {
            val s=etSHoujihao.text.toString().trim()
            if(s.isEmpty()){
                Toast.makeText(this, "请填写新的手机号", Toast.LENGTH_SHORT).show()
            }else{
                SendVerification(phone = s)
                 // The countdown starts as soon as the request is sent; a failed request stops it.
                 startCodeDown()
            }

        }


        etYanzhengma.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only the code field is checked here; the new-number field is not checked when
                // enabling submit.
                tvTijiao.isEnabled=s.toString().isNotEmpty()
            }

        })
        tvTijiao.setOnClickListener {
            // The number is read again at submit time, so whatever the field holds then is sent,
            // not necessarily the number the code was sent to.
            val s=etSHoujihao.text.toString().trim()

            ModMobile(s)
        }


    }
    /**
     * The main-looper handler lets Rx timer ticks update views. msg.what carries seconds left:
     * above zero it shows a disabled grey count, and zero restores the enabled green "send" state.
     * The null check skips the update when the synthetic view lookup yields null.
     */
    private val handler by lazy {
        object :Handler(Looper.getMainLooper()){
            override fun handleMessage(msg: Message) {
                if (tvSendCode!=null) {
                    if (msg.what>0){
                        tvSendCode.isEnabled=false
                        tvSendCode.setTextColor(color(this@ChangePhoneActivity, R.color.black9))
                        tvSendCode.text = "${msg.what}秒"
                    }else{
                        tvSendCode.isEnabled=true
                        tvSendCode.setTextColor(color(this@ChangePhoneActivity, R.color.mainGreen))
                        tvSendCode.text = "发送验证码"
                    }
                }
            }
        }
    }
    /**
     * Kept so SendVerification's error path can cancel a running countdown.
     */
    private var codeDown: Disposable? = null
    private fun startCodeDown(){
        // intervalRange(0, 60, 0, 1s) emits 0..59 one second apart starting at once, so 59 - time
        // posts 59 down to 0, and the final tick re-enables the button.
        dis.add(
            Observable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .doOnSubscribe { codeDown = it }
                .subscribe({ time ->
                    val message = Message.obtain()
                    message.what = 59 - time.toInt()
                    handler.sendMessage(message)
                }, {
                }, {

                })
        )
    }
        private fun SendVerification(phone: String) {
        dis.add(
            getToken().subscribeOn(Schedulers.io())
                .flatMap { token ->
                    val deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    // The request is built only after getToken emits, and the token is injected
                    // into the payload together with the stored device id, which defaults to an
                    // empty string.
                    apiService.SendVerification(VrPhone().apply {
                        this.idfv = deviceId
                        this.mobile = phone
                        this.type = "4"
                        this.token = token
                    })
                }
                .doOnSubscribe {
                }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ json ->
                    if (!isSuccess(json)) {
                        // A non-success reply only shows the server message; the countdown keeps
                        // running because only onError cancels it.
                        Toast.makeText(this, json.get("message").asString, Toast.LENGTH_SHORT).show()
                    }

                }, {
                    codeDown?.dispose()
                    handler.sendEmptyMessage(0)
                    Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show()
                }, {

                })
        )
    }
    private fun ModMobile(phone: String) {
        dis.add(
            getToken().subscribeOn(Schedulers.io())
                .flatMap { token ->
                    val deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    apiService.ModMobile(VrCode().apply {
                        this.idfv = deviceId
                        // uid is taken from the in-memory user, and the code is read from the
                        // field when the request is built.
                        this.uid = App.app.userInfo?.uid
                        this.ver=etYanzhengma.text.toString().trim()
                        this.shop = shop()
                        this.mobile = phone
                        this.type = "4"
                        this.token = token
                    })
                }
                .doOnSubscribe {
                    // The loader shown here is dismissed on both the success and error paths.
                    showLoad()
                }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ json ->
                    disMissLoad()
                    if (isSuccess(json)) {
                        App.app.userInfo?.mobile=phone
                        // Assigning to the delegated preference writes the whole updated user,
                        // serialized as JSON, under SELF_USER.
                        var selfUser by DelegatesExt.preference(Constant.SELF_USER, "")
                        selfUser = gson.toJson(App.app.userInfo)
                        Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show()
                         finish()
                    } else {
                        Toast.makeText(this, json.get("message").asString, Toast.LENGTH_SHORT).show()
                    }

                }, {
                    // The loader is dismissed and a fixed failure toast is shown; the screen stays
                    // open for a retry.
                    disMissLoad()
                    Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show()
                }, {

                })
        )
    }
}
