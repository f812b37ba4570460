/*
 * Shows a merchant onboarding form with the support phone and WeChat values passed in by the
 * caller, checks the user's input and submits an application. start puts both values into the
 * intent, iniView reads them into the labels, and the button listener checks the fields and then
 * calls rabd. rabd builds a BusinessSleepReq with the device id and a token from request, sends
 * it, then shows a success toast and closes the screen.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.content.Context
import android.widget.EditText
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.deviceId
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.screen.views.BusinessSleepReq
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class ShangjiaRuzhuActivity : MActivity() {
    override val layoutResId = R.layout.ac_shangjia_ruzhu

    lateinit var phone: String
    lateinit var weichet: String
    override fun iniView() {
        // Both extras are read by the same keys that start writes, so this screen expects to be
        // opened through start.
        phone = intent.getStringExtra("phone")
        weichet = intent.getStringExtra("weichet")
        findViewById<TextView>(R.id.tv2).text = "客服电话：$phone"
        findViewById<TextView>(R.id.tv22).text = "客服微信：$weichet"
    }

    override fun listener() {
        findViewById<TextView>(R.id.btnLogin).setOnClickListener {
            val brand = findViewById<EditText>(R.id.et1).text.toString()
            val name = findViewById<EditText>(R.id.et2).text.toString()
            val etPhone = findViewById<EditText>(R.id.et3).text.toString()
            val etWeichat = findViewById<EditText>(R.id.et4).text.toString()
            // True only when both fields are empty, so either a phone or a WeChat value suffices.
            val isPhone = !(etPhone.isNotEmpty() || etWeichat.isNotEmpty())
            // Checks run in order (brand, then name, then contact), so only the first missing
            // field gets a toast and nothing is sent until all three pass.
            when {
                brand.isEmpty() -> toast("请填写品牌")
                name.isEmpty() -> toast("请填写用户名")
                isPhone -> toast("请输入手机或微信")
                else -> {
                    rabd(brand, name, etPhone, etWeichat)
                }
            }
        }
    }

    private fun rabd(brand: String, name: String, etPhone: String, etWeichat: String) {
        showLoad()
        // The first lambda gets the value stored as the token and returns the businessSleep call.
        // The second shows the success message and finishes the activity.
        request({
            BusinessSleepReq().also { req ->
                req.mobile = etPhone
                req.brand_name = brand
                req.idfv = deviceId()
                req.token = it
                req.name = name
                req.wechat = etWeichat
            }.let {
                apiService.businessSleep(it)
            }
        }, {
            toast("申请入驻成功")
            finish()
        })

    }


    companion object {
        fun start(ctx: Context, phone: String, weichet: String) {
            ctx.startActivity<ShangjiaRuzhuActivity>("phone" to phone, "weichet" to weichet)
        }
    }
}
