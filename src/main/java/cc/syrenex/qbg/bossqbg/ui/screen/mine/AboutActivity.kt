/*
 * Runs the about screen. It shows the launcher icon and the app name followed by the installed
 * version name, and wires taps for back, update check, a details web page and the customer contact
 * screen. An update check feeds each token into a CheckUpdate request, and a code-200 reply is
 * parsed into an UpdateBean for update, which opens UpdateDialog or shows a toast.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mine

import android.app.Notification
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.shop
import cc.syrenex.qbg.bossqbg.ni.bean.UpdateReq
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.dialog.UpdateDialog
import cc.syrenex.qbg.bossqbg.ui.screen.html.H5Activity
import cc.syrenex.qbg.bossqbg.ui.screen.main.UpdateBean
import cc.syrenex.qbg.bossqbg.util.AppUtil
import cc.syrenex.qbg.bossqbg.util.GlideUtil

import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import org.jetbrains.anko.startActivity

class AboutActivity : MActivity() {

    override val layoutResId = R.layout.ac_about

    override fun iniView() {
        val mActivity = mActivity
        val imgShop = findViewById<ImageView>(R.id.ivPic)
        GlideUtil.load(mActivity, R.mipmap.ic_lanch_boos, imgShop)

        val tv = findViewById<TextView>(R.id.tvShopName)
        tv.text = "Boss情报官" + AppUtil.getAppVersionName(mActivity)
    }

    override fun listener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tvCheckUpdate).setOnClickListener {
            checkUpdate()
        }

        findViewById<TextView>(R.id.tvUpdateDesc).setOnClickListener {
            H5Activity.actionStart(mActivity, "http://m.vendor.example/app/appshow?key=YOUR_APP_KEY", "详情")
        }

        findViewById<TextView>(R.id.tvlianxikefu).setOnClickListener {
            startActivity<LianxiKefu>()
        }
    }

    /**
     * Keeps the subscription in dis. A loading indicator is shown on subscribe and dismissed on
     * error or completion.
     */
    private fun checkUpdate() {
        dis.add(token
            .subscribeOn(Schedulers.io())
            .flatMap {
                // The device id is read from preferences under DEVICE_ID, defaulting to an empty
                // string, and the uid falls back to empty when there is no user.
                var deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                val req = UpdateReq(App.app.userInfo?.uid ?: "", it, deviceId, shop())
                App.appComponent.getApiService().CheckUpdate(req)
            }
            .doOnSubscribe { showLoad() }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A reply with no code, or any code other than 200, is dropped without a message.
                if (it.has("code")) {
                    val code = it.get("code").asInt
                    if (200 == code) {
                        val u = gson.fromJson<UpdateBean>(it["data"], object :
                            TypeToken<UpdateBean>() {}.type)
                        update(u)
                    }
                }
            }, {
                disMissLoad()
            }, {
                disMissLoad()
            }))
    }

    private fun update(updateBean: UpdateBean) {
        // The installed version code is compared with the server's, e.g. installed 12 and server
        // 13 opens the dialog, while 13 against 13 shows the already-latest toast.
        if (AppUtil.getAppVersionCode(App.app) < updateBean.version) {
            val dialog = UpdateDialog(mActivity)
            dialog.setData(updateBean)
            dialog.show()
        } else {
            Toast.makeText(this@AboutActivity, "当前已是最新版本", Toast.LENGTH_SHORT).show()

        }

    }


    val downNotify: Notification.Builder by lazy {
        Notification.Builder(App.app)
                .setContentTitle("正在更新")
                .setSmallIcon(R.mipmap.ic_lanch_boos)
    }

    /**
     * Hands the file to the system package installer through a view intent with the APK MIME type,
     * started in a new task.
     */
    private fun gotoInstall(f: File) {
        val apkIntent = Intent()
        apkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        apkIntent.action = Intent.ACTION_VIEW
        val uri = Uri.fromFile(f)
        apkIntent.setDataAndType(uri, "application/vnd.android.package-archive")
        startActivity(apkIntent)
    }

}
