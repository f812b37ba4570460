/*
 * Second step of a password reset: it takes the phone number handed over by the previous screen,
 * gates the submit button on both password fields being filled, and checks the new password on
 * click. Only after the format and match checks pass does it take a token, send the reset request
 * with phone, password and confirmation, and on success reopen the login screen as a fresh task.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.login

import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.screen.mine.ResetPassReq
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.regex.Pattern
import kotlinx.android.synthetic.main.ac_fo_psw_two.*
import org.jetbrains.anko.clearTask
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.newTask

class ForgetPassWordTwoActivity : MActivity() {
    override val layoutResId = R.layout.ac_fo_psw_two
    var phone = ""
    override fun iniView() {
        tvTijiao.isEnabled=false
        // The extra "phone" must be present, or the !! throws when the screen opens.
        phone = intent.getStringExtra("phone")!!
    }

    override fun listener() {
        etDengluminma.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The local phone here holds the first password field's text and shadows the phone
            // property.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val phone = etDengluminma.text.toString().trim()
                val psw = etDengluminmaTwo.text.toString().trim()
                // Only emptiness after trimming is checked here, so the button can enable for a
                // password that the click handler later rejects.
                tvTijiao.isEnabled = phone.isNotEmpty() && psw.isNotEmpty()
            }

        })
        etDengluminmaTwo.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Both watchers run the same check, so typing in either field updates the button.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val phone = etDengluminma.text.toString().trim()
                val psw = etDengluminmaTwo.text.toString().trim()
                tvTijiao.isEnabled = phone.isNotEmpty() && psw.isNotEmpty()
            }

        })
        // At least 8 characters, letters and digits only, not all digits and not all letters
        val reg = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,}$"
        // Example: "abc12345" matches, "12345678" fails the all-digits lookahead, "abcdefgh" fails
        // the all-letters lookahead, and "abc123" is under eight characters.
        val p = Pattern.compile(reg)
        tvTijiao.setOnClickListener {
            val newPsw = etDengluminma.text.toString().trim()
            val newPswTwo = etDengluminmaTwo.text.toString().trim()
            val isWrong = !p.matcher(newPsw).matches()

            // Checks run in order, so an empty first field reports its own message before the
            // format check, and a mismatch is reported only for a valid first password.
            if (newPsw.isEmpty()) {
                Toast.makeText(this, "请填写密码", Toast.LENGTH_SHORT).show()
            } else if (isWrong) {
                Toast.makeText(this, "密码请填写至少8位的数字、字母组合", Toast.LENGTH_SHORT).show()
            } else if (newPswTwo.isEmpty()) {
                Toast.makeText(this, "请填写确认密码", Toast.LENGTH_SHORT).show()
            } else if (newPswTwo != newPsw) {
                Toast.makeText(this, "请检查您输入的密码是否一致", Toast.LENGTH_SHORT).show()
            } else {
                ResetPass()
            }
        }

    }

    private fun ResetPass() {
        // The fields are read again when the token arrives, not captured at click time, so edits
        // made in between are what gets sent.
        dis.add(token.subscribeOn(Schedulers.io()).flatMap(object : io.reactivex.functions.Function<String, Observable<JsonObject>> {
            override fun apply(t: String): Observable<JsonObject> {
                val req = ResetPassReq()
                val newPsw = etDengluminma.text.toString().trim()
                val newPswTwo = etDengluminmaTwo.text.toString().trim()
                req.mobile = phone
                req.pass = newPsw
                req.rePass = newPswTwo
                req.token = t
                return apiService.ResetPass(req)
            }
        }).doOnSubscribe {
        }.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (isSuccess(it)) {
                        Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show()
                        // clearTask with newTask removes both reset screens from the back stack,
                        // leaving login as the root.
                        startActivity(intentFor<LoginActivity>().clearTask().newTask())
                    } else {
                        Toast.makeText(this, it["message"].asString, Toast.LENGTH_SHORT).show()
                    }
                }, {
                    // Any error from the token or the request reaches this handler, which shows
                    // one generic failure message.
                    Toast.makeText(this, "修改失败，请检查网络后重试", Toast.LENGTH_SHORT).show()
                }, {

                })

        )
    }

}
