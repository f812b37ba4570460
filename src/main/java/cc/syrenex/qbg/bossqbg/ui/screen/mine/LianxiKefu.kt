/*
 * Contact-support and feedback screen. It loads the support phone number and WeChat ID from the
 * server and shows them, and lets the user type feedback of up to 300 characters plus an optional
 * contact number and submit it. `listener` wires the back button, the live character counter and
 * the submit button, then starts the `GetKF` request. `GetKF` and `idea` follow the same path:
 * take the inherited `token` stream, build the request on the IO scheduler, and handle the reply
 * on the main thread. Each subscription is added to `dis`.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mine

import android.os.Build
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.screen.mine.IdeaReq
import cc.syrenex.qbg.bossqbg.ni.bean.ZiReq
import cc.syrenex.qbg.bossqbg.ui.MActivity
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.makeCall

class LianxiKefu : MActivity(){
    override val layoutResId: Int
        get() = R.layout.ac_lianxi_kefu

    override fun iniView(){

    }

    override fun listener(){
        findViewById<ImageView>(R.id.tvBack).setOnClickListener {
            finish()
        }

        findViewById<EditText>(R.id.etMiaoshu).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Truncating with `setText` fires `onTextChanged` again with exactly 300
                // characters, which passes this check, so the text is cut only once. For example,
                // pasting text that makes 305 characters leaves the first 300.
                val l = s.toString().length
                if (l > 300) {
                    findViewById<EditText>(R.id.etMiaoshu).setText(s.toString().substring(0, 300))
                }
                // Reads the field again rather than using `l`, so after a 305-character paste the
                // counter shows "300/300" instead of "305/300".
                var l2 = findViewById<EditText>(R.id.etMiaoshu).text.toString().length
                findViewById<TextView>(R.id.tvNum).setText(l2.toString() + "/300")
            }
        })


        findViewById<TextView>(R.id.tvTijiao).setOnClickListener {
            var a = findViewById<EditText>(R.id.etMiaoshu).text.toString()
            // Only empty feedback is rejected. The contact number from `etnum` is sent as typed,
            // even if it is blank.
            if (a.length == 0) {
                Toast.makeText(this, "请填写内容", Toast.LENGTH_SHORT).show()
            } else {
                idea(a, findViewById<EditText>(R.id.etnum).text.toString())
            }
        }
        // The support contact request starts once, as soon as the listeners are attached.
        GetKF()
    }

    private fun GetKF() {
        dis.add(
                token.subscribeOn(Schedulers.io())
                        .flatMap {
                            // The device ID comes from stored preferences under
                            // `Constant.DEVICE_ID`. It is read inside `flatMap`, so it is taken at
                            // the moment each token arrives.
                            var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                            var a = ZiReq()
                            a.idfv = deviceId
                            a.token = it
                            apiService.GetKF(a)
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({

                            // If the reply is not a success, or the request errors (the error
                            // callback is empty), the phone and WeChat fields keep whatever the
                            // layout gives them, and no call dialog is attached.
                            if (isSuccess(it)) {
                                // The `data` object is parsed into `AddZiZhanghao.D`, and only its
                                // `mobile` and `weixin` fields are used here.
                                var d = gson.fromJson<AddZiZhanghao.D>(it.get("data"), object : TypeToken<AddZiZhanghao.D>() {}.type)
                                findViewById<TextView>(R.id.tvPhone).setText(d.mobile)
                                findViewById<TextView>(R.id.tvWehchat).setText(d.weixin)
                                // The tap handler is attached only after a successful reply. It
                                // asks for confirmation before Anko's `makeCall` dials the number.
                                findViewById<TextView>(R.id.tvPhone).setOnClickListener {
                                    AlertDialog.Builder(mActivity)
                                            .setMessage(d.mobile)
                                            .setNegativeButton("取消") { dialog, _ ->
                                                dialog.dismiss()
                                            }.setPositiveButton("拨打") { dialog, _ ->
                                                makeCall(d.mobile)
                                                dialog.dismiss()
                                            }.create().show()
                                }
                            }

                        }, {
                        })
        )


    }

    private fun idea(content: String, phone: String) {
        dis.add(
                token.subscribeOn(Schedulers.io())
                        .flatMap {
                            var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                            var a = IdeaReq()
                            a.idfv = deviceId
                            // `uid` is null when `App.app.userInfo` is missing, and the request is
                            // sent anyway.
                            a.uid = App.app.userInfo?.uid
                            a.content = content
                            a.contact = phone
                            a.deviceOs = Build.VERSION.RELEASE
                            // Brand and model are joined with no separator, so brand "Xiaomi" and
                            // model "MI 8" become "XiaomiMI 8".
                            a.deviceType = Build.BRAND + Build.MODEL
                            a.token = it
                            apiService.idea(a)
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // The screen closes only on a successful reply. An unsuccessful reply
                            // leaves the user on the screen with no message. Only a stream error
                            // shows the failure toast.
                            if (isSuccess(it)) {
                                finish()
                            }
                        }, {
                            Toast.makeText(mActivity, "提交失败", Toast.LENGTH_SHORT).show()
                        })
        )

    }
}
