/*
 * Runs the first step of a password reset, in which the user enters a phone number, asks for an
 * SMS code and submits it for checking. Tapping the send view checks the phone field and calls
 * SendVerification, which builds a request from the token stream and, on success, starts a
 * sixty-second countdown. The countdown reaches the UI through the main-thread handler, which
 * keeps the send view locked until it reaches zero. Two text watchers keep the submit view
 * disabled until both fields hold text, and submitting calls MobileVer, which opens
 * ForgetPassWordTwoActivity with the phone number on success. Both requests and the countdown are
 * added to dis.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.login

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.shop
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.screen.mine.VrCode
import cc.syrenex.qbg.bossqbg.ui.screen.mine.VrPhone
import cc.syrenex.qbg.bossqbg.util.color
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import org.jetbrains.anko.toast
import java.util.concurrent.TimeUnit

class ForgetPassWordOneActivity : MActivity() {
    override val layoutResId: Int = R.layout.ac_forget_psw_one

    override fun iniView() {
        // Starts disabled so that a submit can't happen before the watchers below see both fields
        // filled.
        findViewById<TextView>(R.id.tvTijiao).setEnabled(false)
    }

    override fun listener() {
        findViewById<TextView>(R.id.tvSendCode).setOnClickListener {
            val phone = findViewById<EditText>(R.id.etPhone).text.toString().trim()
            // The value is trimmed first, so a phone field holding only spaces is rejected here
            // too.
            if(phone.length == 0){
                toast("请填写手机号")
                return@setOnClickListener
            }
            SendVerification(phone)
        }



        findViewById<TextView>(R.id.tvTijiao).setOnClickListener {
            val phone = findViewById<EditText>(R.id.etPhone).text.toString().trim()
            val vfyCode = findViewById<EditText>(R.id.etSHoujihao).text.toString().trim()
            if(phone.length == 0){
                toast("请填写手机号")
                return@setOnClickListener
            }
            if(vfyCode.length == 0){
                toast("请填写验证码")
                return@setOnClickListener
            }

            // Both checks above repeat the watcher rule, so a tap that still reaches this point
            // always has a non-empty phone and code.
            MobileVer(phone,vfyCode)
        }


        findViewById<EditText>(R.id.etPhone).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                val phone = findViewById<EditText>(R.id.etPhone).text.toString().trim()
                val vfyCode =  findViewById<EditText>(R.id.etSHoujihao).text.toString().trim()

                // Each watcher rereads both fields rather than using s, so either field can
                // re-enable or disable submit. For example, a phone of "138" with an empty code
                // leaves it disabled.
                findViewById<TextView>(R.id.tvTijiao).setEnabled(phone.length > 0 && vfyCode.length > 0)
            }
        })

        findViewById<EditText>(R.id.etSHoujihao).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val phone = findViewById<EditText>(R.id.etPhone).text.toString().trim()
                val vfyCode =  findViewById<EditText>(R.id.etSHoujihao).text.toString().trim()

                // Same rule as the phone watcher, run when the code field changes.
                findViewById<TextView>(R.id.tvTijiao).setEnabled(phone.length > 0 && vfyCode.length > 0)
            }
        })


    }

    /**
     * Lazy, so it is built on the first countdown tick; being bound to the main looper,
     * handleMessage runs on the UI thread even though the ticks arrive on another thread.
     */
    private val handler by lazy {
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                // Guards against the send view not being found in the current layout before it is
                // touched.
                if (findViewById<TextView>(R.id.tvSendCode) != null) {
                    val code = msg.what
                    // Any positive value locks the view and shows the seconds left, so 59 shows
                    // "59" followed by the suffix. Zero unlocks it and restores the green label.
                    if (code > 0) {
                        findViewById<TextView>(R.id.tvSendCode).setEnabled(false)
                        findViewById<TextView>(R.id.tvSendCode).textColor = color(R.color.black9)
                        findViewById<TextView>(R.id.tvSendCode).setText("$code" + "秒")
                    } else {
                        findViewById<TextView>(R.id.tvSendCode).setEnabled(true)
                        findViewById<TextView>(R.id.tvSendCode).textColor = color(R.color.mainGreen)
                        findViewById<TextView>(R.id.tvSendCode).setText("发送验证码")
                    }
                }
            }
        }
    }

    private fun startCodeDown() {
        // each tick posts the remaining seconds (59 down to 0) to the handler
        dis.add(Observable.intervalRange(0L, 60L, 0L, 1L, TimeUnit.SECONDS)
            .subscribe({
                val msg = Message.obtain()
                // The last emission, with it at 59, gives 0, which is the value that takes the
                // handler's reset branch.
                msg.what = 60 - 1 - it.toInt()
                handler.sendMessage(msg)
            }, {

            }, {

            })
        )
    }

    private fun SendVerification(phone:String){
        dis.add(
            token.subscribeOn(Schedulers.io())
                .flatMap {token->
                    var deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val vr = VrPhone()
                    vr.idfv = deviceId
                    vr.mobile = phone
                    vr.type = "2"
                    vr.token = token
                    // The response of this call is what subscribe receives below as dl.
                    apiService.SendVerification(vr)
                }
                .doOnSubscribe {
                }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ dl->
                    if(isSuccess(dl)){
                        toast("短信发送成功")
                        // The countdown starts only after a successful send, so a failed or
                        // rejected send leaves the send view enabled for another try.
                        startCodeDown()
                    }else{
                        // A rejection shows the response's "message" field as the toast text.
                        val msg = dl.get("message").asString
                        toast(msg)
                    }

                },{
                    toast("验证码发送失败，请检查网络后重试")
                },{

                })
        )
    }

    private fun MobileVer(phone:String,ver:String){
        dis.add(token.subscribeOn(Schedulers.io())
            .flatMap {token->
                var deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                var vcd = VrCode()
                vcd.idfv = deviceId
                // The safe call leaves uid null when App.app.userInfo is null.
                vcd.uid = App.app.userInfo?.uid
                vcd.shop = shop()
                vcd.ver = ver
                vcd.mobile = phone
                vcd.type = "2"
                vcd.token = token
                apiService.MobileVer(vcd)
            }
            .doOnSubscribe {
                // Runs on the main thread because the later subscribeOn(mainThread) governs where
                // subscription passes this point, while the earlier subscribeOn(io) still moves
                // the token work off it.
                showLoad()
            }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({dl->
                disMissLoad()

                if(isSuccess(dl)){
                    // This activity is not finished, so going back from the next step returns here
                    // with the fields still filled.
                    startActivity<ForgetPassWordTwoActivity>("phone" to phone)
                }else{
                    val msg = dl.get("message").asString
                    toast(msg)
                }
            },{
                // The loader is hidden on the error path as well, so a network failure doesn't
                // leave it showing.
                disMissLoad()
                toast("验证失败，请检查网络后重试")
            },{

            })
        )
    }



}
