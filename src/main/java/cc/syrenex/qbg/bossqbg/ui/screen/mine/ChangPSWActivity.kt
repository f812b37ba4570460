/*
 * Password change screen with two text fields. The submit view is enabled only while both fields
 * are non-empty. Tapping it fetches a token on the io scheduler, builds a ChangPSWReq from the
 * stored device id, the current user's uid, the shop value and both trimmed field texts, and sends
 * it through apiService.ModPass. A loading indicator is shown on subscribe and dismissed when a
 * result or error arrives. The subscription is held in dis.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mine

import android.text.Editable
import android.text.TextWatcher
import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.MActivity
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.ac_change_psw.*
import org.jetbrains.anko.toast

class ChangPSWActivity : MActivity() {

    override val layoutResId: Int = R.layout.ac_change_psw

    override fun iniView() {
        // Submit starts disabled because both fields start empty; the two watchers below turn it
        // back on.
        tvTijiao.isEnabled = false
    }

    override fun listener() {
        ivBack.setOnClickListener { finish() }
        etYanzhengma.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Reads both fields rather than s, so either watcher reaches the same result; for
            // example "abc" and "" keeps submit disabled.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val strPass=etYanzhengma.text.toString()
                val  strRePass=etSHoujihao.text.toString()
                tvTijiao.isEnabled=(strPass.isNotEmpty() && strRePass.isNotEmpty())
            }
        })

        etSHoujihao.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Mirrors the first watcher so that typing in either field updates the button.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val strPass=etYanzhengma.text.toString()
                val  strRePass=etSHoujihao.text.toString()
                tvTijiao.isEnabled=(strPass.isNotEmpty() && strRePass.isNotEmpty())
            }
        })
        tvTijiao.setOnClickListener {


            ModPass()//修改密码


        }
    }



    private fun ModPass() {//修改密码


        // flatMap takes the token t from getToken and chains the ModPass request built with it.
        dis.add(getToken().subscribeOn(Schedulers.io()).flatMap { t ->
            var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
            // Values come from the device id preference stored under Constant.DEVICE_ID, which
            // defaults to "" when unset.
            val req = ChangPSWReq()
                    .apply {
                        idfv = deviceId
                        uid = App.app.getUserInfo()?.uid
                        shop=cc.syrenex.qbg.bossqbg.extensions.shop()
                        // pass comes from etSHoujihao and rePass from etYanzhengma. Trimming
                        // happens only here, after the enable check, so whitespace-only input is
                        // sent as "".
                        pass = etSHoujihao.text.toString().trim()
                        rePass = etYanzhengma.text.toString().trim()
                        token = t
                    }
            apiService.ModPass(req)
        }.doOnSubscribe {
            // The later subscribeOn(main thread) keeps this UI call on the main thread.
            showLoad()
        }.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe({


            disMissLoad()
            // When isSuccess fails, the response's "message" field is shown as the toast.
            if (isSuccess(it)) {
                toast("修改成功")
                finish()
            } else {
                toast(it["message"].asString)
            }
        }, {
            // On error, the loading indicator is dismissed and the user is told the change failed.
            disMissLoad()
            toast("修改失败，请检查网络后重试")
        }, {})
        )


    }
}
