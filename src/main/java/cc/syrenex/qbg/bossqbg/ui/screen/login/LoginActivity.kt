/*
 * Runs the login screen: on setup it fetches customer-service contacts and loads a verification
 * image tied to the device id, and the login button sends the username and the entered code for
 * checking. A successful check opens the second login step. Error codes lead to a lock notice, to
 * activation, or to a retry with a fresh image, and all of these messages go through one reused
 * dialog. getKefu fills mobile, weixin and isSuccessKf, which the merchant-entry link and the lock
 * notice read later.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.login

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.widget.Toast

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.deviceId
import cc.syrenex.qbg.bossqbg.ni.bean.ZiReq
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.screen.activity.JiHuoActivity
import cc.syrenex.qbg.bossqbg.ui.screen.activity.LoginTwoActivity
import cc.syrenex.qbg.bossqbg.ui.screen.activity.ShangjiaRuzhuActivity
import cc.syrenex.qbg.bossqbg.ui.screen.main.MainActivity
import cc.syrenex.qbg.bossqbg.ui.screen.mine.AddZiZhanghao
import cc.syrenex.qbg.bossqbg.ui.screen.views.V
import cc.syrenex.qbg.bossqbg.ui.view.KeyBordStateUtil
import cc.syrenex.qbg.bossqbg.util.ACache
import cc.syrenex.qbg.bossqbg.util.dp

import com.bumptech.glide.Glide
import com.example.kotlin.zsj.kotlindemo.moudle.ApiMoudle
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.ac_login.*
import org.jetbrains.anko.startActivity

class LoginActivity : MActivity() {
    override val layoutResId: Int
        get() = R.layout.ac_login

    /**
     * Set in iniView and used again in onDestroy to remove the listener.
     */
    private lateinit var keyBordStateUtil: KeyBordStateUtil
    override fun iniView() {
        // 软键盘监听工具类
        keyBordStateUtil = KeyBordStateUtil(this)
        keyBordStateUtil.addOnKeyBordStateListener(mOnKeyBordStateListener)

        getKefu()
        loadErweim()

        btnLogin.setOnClickListener {
            val name = etUserName.text.toString().trim()
            val psw = etPassWord.text.toString().trim()
            // The password field's text is sent as the verification code, so both fields must be
            // non-blank after trimming.
            if (name.isNotEmpty() && psw.isNotEmpty()) {
                vertCode(psw, name)
            } else {
                Toast.makeText(this, "请输入用户名与验证码", Toast.LENGTH_SHORT).show()
            }
        }
        tvShangjiaruzhu.setOnClickListener {
            // Does nothing until getKefu has stored the contact details.
            if (isSuccessKf) ShangjiaRuzhuActivity.start(mActivity, mobile, weixin)
        }
        btnShouquan.setOnClickListener {
            startActivity<ShouquanYongHuActivity>()
        }
        // The refresh icon and the image itself both fetch a new verification image.
        ivErweimaiRef.setOnClickListener {
            loadErweim()
        }
        ivErweimai.setOnClickListener {
            loadErweim()
        }
        // Empties the ACache store every time this screen is set up.
        ACache.get().clear()
    }

    /**
     * 软键盘监听
     */
    private val mOnKeyBordStateListener = object : KeyBordStateUtil.onKeyBordStateListener {
        override fun onSoftKeyBoardShow(keyboardHeight: Int) {
            // Scrolls the form up by 80dp, converted to pixels by dp, while the keyboard is open;
            // onSoftKeyBoardHide puts it back at the top.
            sc_view.smoothScrollTo(0, this@LoginActivity.dp(80))
        }

        override fun onSoftKeyBoardHide() {
            sc_view.scrollTo(0, 0)
        }
    }

    override fun listener() {
    }

    private var isSuccessKf = false

    /**
     * c is the entered code and name is sent as the mobile. The second lambda handles success, and
     * the third gets the error JSON, whose code field picks the reaction.
     */
    private fun vertCode(c: String, name: String) {
        request({ token ->
            V().apply {
                idfv = deviceId()
                this.token = token
                code = c
                mobile = name
            }.run {
                apiService.VerPhoneStatus(this)
            }
        }, {
            LoginTwoActivity.actionStart(mActivity, name)
        }, {
            when (it.get("code").asInt) {
                300005 -> {
                    // If getKefu has not succeeded, fixed fallback contact values are shown
                    // instead.
                    val weixinCode = if (isSuccessKf) weixin else "kefu_example"
                    val s = if (isSuccessKf) mobile else "10000000000"
                    // The dialog is shared, so each branch resets its touch-outside behaviour and
                    // title before showing it.
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.setTitle("抱歉！您的账号已经被锁定")
                    dialog.setMessage("请联系您的品牌管理员解锁\n\n如有疑问请联系我们\n客服电话: $s\n客服微信: $weixinCode")
                    dialog.show()
                }
                301 -> {
                    JiHuoActivity.start(mActivity, name)
                }
                300003 -> {
                    dialog.setCanceledOnTouchOutside(true)
                    dialog.setTitle("")
                    dialog.setMessage("验证码错误！请重新输入验证码")
                    dialog.show()
                    // Loads a new image so the user can try again with a fresh code.
                    loadErweim()
                }
                else -> {
                    dialog.setCanceledOnTouchOutside(true)
                    dialog.setTitle("")
                    // A primitive message is shown as plain text and any other JSON as its raw
                    // text. A missing message leaves the body null.
                    dialog.setMessage(it.get("message")?.let { m -> if (m.isJsonPrimitive) m.asString else m.toString() })
                    dialog.show()
                }
            }
        })
    }

    private fun getKefu() {
        request({ token ->
            ZiReq(idfv = deviceId(), token = token).run {
                apiService.GetKF(this)
            }
        }, { it ->
            val fromJson =
                gson.fromJson<AddZiZhanghao.D>(it["data"], object : TypeToken<AddZiZhanghao.D>() {}.type)
            if (fromJson != null) {
                with(fromJson) {
                    // The qualifier is needed because inside with(fromJson) a bare mobile or
                    // weixin would refer to D's fields.
                    this@LoginActivity.mobile = this.mobile
                    this@LoginActivity.weixin = this.weixin
                    isSuccessKf = true
                }
            }
        }
        )
    }

    private var mobile = ""
    private var weixin = ""

    /**
     * Built once on first use, with a single close button, and reused for every message.
     */
    val dialog: AlertDialog by lazy {
        AlertDialog.Builder(mActivity)
            .setPositiveButton("关闭") { dialog, _ ->
                dialog.dismiss()
            }.create()
    }

    private fun loadErweim() {
        val url = ApiMoudle.baseUrl() + "user/GetVerCode?idfv=" + deviceId()
        // Disk and memory caching are both off, so every load fetches a new image even though the
        // URL stays the same.
        Glide.with(mActivity).load(url).apply(
            RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
        ).into(ivErweimai)
    }

    override fun onDestroy() {
        super.onDestroy()
        keyBordStateUtil.removeOnKeyBordStateListener()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code counts: an OK result opens MainActivity and closes the login screen.
        if (resultCode == Activity.RESULT_OK) {
            startActivity(Intent(mActivity, MainActivity::class.java))
            finish()
        }
    }
}
