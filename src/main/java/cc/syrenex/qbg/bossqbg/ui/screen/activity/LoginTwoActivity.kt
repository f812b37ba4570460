/*
 * Second login step: shows the phone number passed in, sends the entered password with the device
 * id to the login endpoint, and fetches support contact details in the background. On success the
 * returned user data is saved as a JSON string preference and parsed into App.app.userInfo, then
 * the screen finishes with RESULT_OK. Failure codes 300003, 300004 and 300005 each reuse one
 * lazily built dialog; other codes show nothing.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.app.Activity
import android.app.AlertDialog
import android.widget.Toast
import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.deviceId
import cc.syrenex.qbg.bossqbg.ni.bean.LoginBean
import cc.syrenex.qbg.bossqbg.ni.bean.ZiReq
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.screen.login.ForgetPassWordOneActivity
import cc.syrenex.qbg.bossqbg.ui.screen.mine.AddZiZhanghao
import cc.syrenex.qbg.bossqbg.ui.screen.mine.UserInfo
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.ac_login_two.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class LoginTwoActivity : MActivity() {
    companion object {
        /**
         * Request code 11 lets the caller spot this screen's result, where RESULT_OK means login
         * succeeded.
         */
        fun actionStart(ctx: Activity, phone: String) {
            ctx.startActivityForResult<LoginTwoActivity>(11, "phone" to phone)
        }
    }

    /**
     * Becomes true only when getKefu parses non-null data, so it stays false if that request fails
     * or has not returned yet.
     */
    private var isSuccessKf = false
    override val layoutResId: Int get() {
        return R.layout.ac_login_two
    }

    lateinit var phone: String
    /**
     * Shared by every failure case, so each case overwrites title, message and outside-touch
     * behaviour; 300003 clears any title left by an earlier 300004.
     */
    val dialog: AlertDialog by lazy {
        AlertDialog.Builder(mActivity).setPositiveButton("关闭", { dialog, _ -> dialog.dismiss() }).create()
    }
    /**
     * Starts at 5 and drops by one on each 300004 response, so the first such reply shows 4;
     * nothing in this class resets it.
     */
    var pswCountError = 5
    override fun iniView() {
        phone = intent.getStringExtra("phone")
        tvPhoneNum.text = phone
        // Started with the screen so the contact details are likely ready before a lock response
        // arrives.
        getKefu()
    }

    private var mobile = ""
    private var weixin = ""
    override fun listener() {
        btnLogin.setOnClickListener {
            val psw = etUserName.text.toString().trim()
            if (psw.isEmpty()) {
                Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            login(psw)
        }
        tvWangji.setOnClickListener {
            startActivity<ForgetPassWordOneActivity>()
        }
    }

    private fun login(psw: String) {
        showLoad()
        request({
            apiService.login(LoginBean(deviceId(), deviceId(), phone, psw, it))
        }, {
            // Assigning to this preference-backed delegate stores the data object as a JSON string
            // under Constant.SELF_USER.
            var selfUser by DelegatesExt.preference(Constant.SELF_USER, "")
            selfUser = it.get("data").asJsonObject.toString()
            App.app.userInfo = gson.fromJson(it.get("data"), object : TypeToken<UserInfo>() {}.type)
            setResult(Activity.RESULT_OK)
            finish()
        }, {
            when (it.get("code").asInt) {
                300003
                -> {
                    dialog.setCanceledOnTouchOutside(true)
                    dialog.setTitle("")
                    dialog.setMessage("密码错误！请重新输入密码")
                    dialog.show()
                }
                300004 -> {
                    pswCountError--
                    dialog.setCanceledOnTouchOutside(true)
                    dialog.setTitle("密码错误！请重新输入密码您还有${pswCountError}次机会，5次输错账号将被锁定")
                    dialog.setMessage(" 如您忘记了密码，可尝试点击页面上的\"忘记密码\"，重置您的密码")
                    dialog.show()
                }
                300005 -> {
                    // Fall back to fixed contact details when the support info could not be loaded
                    val weixinCode = if (isSuccessKf) weixin else "support_wechat_01"
                    val mobileNum = if (isSuccessKf) mobile else "10000000000"

                    // Unlike the other cases, the lock dialog cannot be dismissed by tapping
                    // outside, only by its close button.
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.setTitle("抱歉！您的账号已经被锁定")

                    dialog.setMessage("请联系您的品牌管理员解锁\n\n如有疑问请联系我们\n客服电话: $mobileNum\n客服微信: $weixinCode")
                    dialog.show()
                }

            }
        })
    }


    private fun getKefu() {
        request({
            ZiReq().apply {
                idfv = deviceId()
                token = it
            }.let {
                apiService.GetKF(it)
            }
        }, {
            val kefuInfo: AddZiZhanghao.D? = gson.fromJson(it.get("data"), object : TypeToken<AddZiZhanghao.D?>() {}.type)
            if (kefuInfo != null) {
                mobile = kefuInfo.mobile
                weixin = kefuInfo.weixin
                isSuccessKf = true
            }
        })
    }

}
