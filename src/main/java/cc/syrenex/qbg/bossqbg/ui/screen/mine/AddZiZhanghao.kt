/*
 * Asks the API for contact details and shows them once the view is set up. The request sends the
 * stored device id and the current token, and the reply's tips, mobile and weixin fill the text
 * views. The back icon closes the screen, and a failed request shows a short toast.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mine

import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ni.bean.ZiReq
import cc.syrenex.qbg.bossqbg.ui.MActivity

import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.widget.Toast
import kotlinx.android.synthetic.main.ac_add_zizhanghao.*

class AddZiZhanghao : MActivity() {
    override val layoutResId: Int = R.layout.ac_add_zizhanghao
    override fun iniView() {
        ivBack.setOnClickListener {
            finish()
        }
        GetKF()
    }

    override fun listener() {
    }

    private fun GetKF() {
        // The subscription is added to dis. The request runs on the io scheduler, and the views
        // are only updated on the main thread.
        dis.add(token
            .subscribeOn(Schedulers.io())
            .flatMap { token ->
                var deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                val req = ZiReq()
                req.idfv = deviceId
                req.token = token
                apiService.GetKF(req)
            }.observeOn(AndroidSchedulers.mainThread()).subscribe({
                // An unsuccessful reply leaves the views unchanged and shows no toast. The toast
                // is only shown in the error callback.
                if (isSuccess(it)) {
                    val d = gson.fromJson<D>(it.get("data"),
                        object : TypeToken<D>() {}.type)
                    tvKefuT.text = "客服电话："
                    tvKefuWeixinT.text = "客服微信："
                    tvText.text = d.tips
                    tvKefuNum.text = d.mobile
                    tvKefuweixin.text = d.weixin
                }

            },{
                Toast.makeText(this@AddZiZhanghao, "加载失败，请检查网络后重试", Toast.LENGTH_SHORT).show()
            })
        )
    }

    data class D(var mobile: String = "",
        var weixin: String = "",var tips: String = "")
}
