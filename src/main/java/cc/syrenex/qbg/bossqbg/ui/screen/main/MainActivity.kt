/*
 * Runs the app's main screen: a bottom bar of four tabs that swaps fragments inside one container,
 * plus routing of notification intents, a no-network popup and double-back exit. Fragments are
 * first looked up by tag, so ones the fragment manager restored are reused instead of duplicated.
 * Each tab switch hides lastFrag and shows the target, adding it on first use, so lastFrag must
 * always be the visible fragment. iniView shows the index tab, parses the starting intent, may
 * show a one-time multi-brand prompt and registers the network receiver that onDestroy
 * unregisters.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.main

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.widget.Toast

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ni.bean.Qiut
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.screen.activity.AnalysisFragment
import cc.syrenex.qbg.bossqbg.ui.screen.activity.MessageActivity
import cc.syrenex.qbg.bossqbg.ui.screen.fragment.IndexFragment
import cc.syrenex.qbg.bossqbg.ui.screen.fragment.QingbaoFragment
import cc.syrenex.qbg.bossqbg.ui.screen.html.H5Activity
import cc.syrenex.qbg.bossqbg.ui.screen.login.LoginActivity
import cc.syrenex.qbg.bossqbg.ui.screen.mine.ChangeBrandActivity
import cc.syrenex.qbg.bossqbg.ui.screen.mine.MineFragment
import cc.syrenex.qbg.bossqbg.ui.screen.views.ErrorPopWindow
import cc.syrenex.qbg.bossqbg.util.NetworkUtil

import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_main.*

import org.jetbrains.anko.startActivityForResult

import unnamed.log

class MainActivity : MActivity(), View.OnClickListener {
    override val layoutResId = R.layout.activity_main

    /**
     * Built on first use and shared by the network receiver, onResume, showNoNetWork and
     * showMyStyle.
     */
    val errorPop by lazy { ErrorPopWindow(mActivity, WPX) }

    /**
     * Set by the first back press and cleared by a two-second timer; a back press while it is true
     * finishes the activity.
     */
    var isExit = false

    /**
     * Built once; iniView sets its message before each show. The positive button opens
     * ChangeBrandActivity with request code 88.
     */
    private val moreDialog: AlertDialog by lazy {
        AlertDialog.Builder(mActivity)
                .setTitle("多品牌提示")
                .setNegativeButton("暂不修改") { dialog, id ->
                    dialog.dismiss()
                }
                .setPositiveButton("立即修改") { dialog, id ->
                    startActivityForResult<ChangeBrandActivity>(88)
                }.create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called ahead of super.onCreate, so the value is in place before the base class's
        // creation runs.
        setSlideable(false)
        super.onCreate(savedInstanceState)
    }

    /**
     * The tag lookup returns a fragment restored after recreation; if the tag is absent or holds
     * another type, the safe cast yields null and a new instance is made. These tags must match
     * the ones passed to add.
     */
    private val indexFragment by lazy { supportFragmentManager.findFragmentByTag("indexFragment") as? IndexFragment ?: IndexFragment() }
    private val yuqingFragment by lazy { supportFragmentManager.findFragmentByTag("yuqingFragment") as? QingbaoFragment ?: QingbaoFragment() }
    private val mendianFragment by lazy { supportFragmentManager.findFragmentByTag("mendianFragment") as? AnalysisFragment ?: AnalysisFragment() }

    private val profileFragment by lazy { supportFragmentManager.findFragmentByTag("profileFragment") as? MineFragment ?: MineFragment.newInstance() }
    /**
     * The fragment now shown. iniView sets it before any click, and onClick and toKanban read it;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var lastFrag: Fragment

    override fun listener() {

    }

    override fun iniView() {

        rlIndex.setOnClickListener(this)
        rlYuqing.setOnClickListener(this)
        rlMendian.setOnClickListener(this)
        rlProfile.setOnClickListener(this)

        rlIndex.isSelected = true
        val initTrans = supportFragmentManager.beginTransaction()
        // Only the index fragment is added up front; the others are added on their first tab tap.
        // Restored ones are hidden here so only the index fragment is visible.
        if (!indexFragment.isAdded) initTrans.add(R.id.frameLayout, indexFragment, "indexFragment")
        listOf(yuqingFragment, mendianFragment, profileFragment).filter { it.isAdded }.forEach { initTrans.hide(it) }
        initTrans.show(indexFragment).commit()
        lastFrag = indexFragment

        // Runs after lastFrag is set, because the refresh extras call toKanban, which hides
        // lastFrag.
        parseIntent(intent)

        // Assigning to this delegate persists the flag, so the prompt appears only once. With two
        // perBrand entries and the flag false, the dialog shows and the flag becomes true; missing
        // user info counts as 0 brands.
        var showQuyu by DelegatesExt.preference(Constant.SHOW_QUYU, false)
        val l = App.app.userInfo?.perBrand?.size ?: 0
        // 如果有多个品牌，且未提示过，则提示
        if (l > 1 && !showQuyu) {
            val s = "您的账号可查看多个品牌数据，当前为选择“" + App.app.userInfo?.shopNameZh + "”。\n" +
                    "您可进入“我的-滑动品牌logo”修改品牌"

            moreDialog.setMessage(s)
            moreDialog.show()
            showQuyu = true
        }

        // Reset to 0 on every iniView call.
        var sp by DelegatesExt.preference(Constant.COMMENT_REPORT, 0) //移除评论差评统计
        sp = 0
        /**
         * 网络改变的广播
         */
        broadcastReceiver = NetworkChangeReceiver()//实例化实例
        val intentFilter = IntentFilter() //实例化意图过滤器
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        registerReceiver(broadcastReceiver, intentFilter) //注册监听函数
    }

    /**
     * Each branch marks its own tab selected, clears the other three, hides lastFrag, adds the
     * target if needed, shows it and records it. Tapping the current tab hides and shows the same
     * fragment in one transaction, so it stays visible.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.rlIndex -> {
                rlIndex.isSelected = true
                rlYuqing.isSelected = false
                rlMendian.isSelected = false
                rlProfile.isSelected = false
                var trans = supportFragmentManager.beginTransaction()
                trans.hide(lastFrag)
                trans.show(indexFragment)
                        .commit()
                lastFrag = indexFragment
            }
            R.id.rlYuqing -> {
                rlIndex.isSelected = false
                rlYuqing.isSelected = true
                rlMendian.isSelected = false
                rlProfile.isSelected = false
                val fm = supportFragmentManager
                var trans = fm.beginTransaction()
                trans.hide(lastFrag)
                if (!yuqingFragment.isAdded) {
                    trans.add(R.id.frameLayout, yuqingFragment, "yuqingFragment")
                }
                trans.show(yuqingFragment)
                        .commit()
                lastFrag = yuqingFragment
            }
            R.id.rlMendian -> {
                rlIndex.isSelected = false
                rlYuqing.isSelected = false
                rlMendian.isSelected = true
                rlProfile.isSelected = false

                var trans = supportFragmentManager.beginTransaction()
                trans.hide(lastFrag)
                if (!mendianFragment.isAdded) {
                    trans.add(R.id.frameLayout, mendianFragment, "mendianFragment")
                }
                trans.show(mendianFragment)
                        .commit()
                lastFrag = mendianFragment
            }
            R.id.rlProfile -> {
                rlIndex.isSelected = false
                rlYuqing.isSelected = false
                rlMendian.isSelected = false
                rlProfile.isSelected = true

                var trans = supportFragmentManager.beginTransaction()
                trans.hide(lastFrag)
                if (!profileFragment.isAdded) {
                    trans.add(R.id.frameLayout, profileFragment, "profileFragment")
                }
                trans.show(profileFragment)
                        .commit()
                lastFrag = profileFragment
            }
        }
    }


    /**
     * The three extras are checked independently, so one intent can open a message screen and also
     * return to the index tab. A null intent reads as all false.
     */
    private fun parseIntent(intent: Intent?) {
        val isMessage = intent?.getBooleanExtra("tongzhi", false) ?: false
        val isShuaxin = intent?.getBooleanExtra("shuaxin", false) ?: false
        val isQuyu = intent?.getBooleanExtra("quyuqiehuan", false) ?: false

        /**
         * 是否是跳转消息详情
         */
        if (isMessage) {
            val msgs: String = intent?.getStringExtra("msg") ?: ""
            log("推送的消息是=$msgs")
            // t stays -1 when msg is empty or parsing throws, which leads to the else branch. t is
            // only set after both parses succeed.
            var t = -1
            var url: String = ""
            if (msgs.isNotEmpty()) {
                try {
                    // msg must be a JSON object with an "extra" object holding messageType and a
                    // "body" object holding url. For example, messageType 6 with url "u" opens
                    // H5Activity on "u".
                    val data = gson.fromJson<JsonObject>(msgs, object : TypeToken<JsonObject>() {}.type)
                    val msgData = gson.fromJson<NotificationExtraMsg>(data.get("extra"), object : TypeToken<NotificationExtraMsg>() {}.type)
                    val body = gson.fromJson<NotificationBodyMsg>(data.get("body"), object : TypeToken<NotificationBodyMsg>() {}.type)
                    t = msgData.messageType
                    url = body.url
                } catch (e: Exception) {

                }
            }
            log("推送的消息是 类型是=$t")
            log("推送的消息是 url=$url")
            when (t) {
                1 -> {
                    MessageActivity.actionStart(mActivity, 0, 0)
                }
                2 -> {
                    MessageActivity.actionStart(mActivity, 0)
                }
                3 -> {
                    MessageActivity.actionStart(mActivity, 1)
                }
                4 -> {
                    MessageActivity.actionStart(mActivity, 2)
                }
                5 -> {
                    MessageActivity.actionStart(mActivity, 0, 2)
                }
                6 -> {
                    H5Activity.actionStart(mActivity, url, "详情")
                }
                else -> {
                    MessageActivity.actionStart(mActivity, -1)
                }
            }
            log("onNewIntent是通知")
        } else {
            log("onNewIntent不是通知")
        }

        // Clears the chosen market both in memory and in the preference, then returns to the index
        // tab.
        if (isShuaxin) {
            App.app.chooseMarket = null
            var market: String by DelegatesExt.preference(Constant.CHOOSE_QUYU, "")
            market = ""
            toKanban()
            log("shuaxin")
        } else {
            log("shuaxin--不")
        }

        if (isQuyu) {
            toKanban()
            log("onNewIntent从新刷新")
        } else {
            log("onNewIntent----不从新刷新")
        }

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The new intent is passed straight to parseIntent; getIntent() is not updated here.
        parseIntent(intent)
    }

    /**
     * Same steps as the index branch of onClick.
     */
    private fun toKanban() {
        rlIndex.isSelected = true
        rlYuqing.isSelected = false
        rlMendian.isSelected = false
        rlProfile.isSelected = false
        var trans = supportFragmentManager.beginTransaction()
        trans.hide(lastFrag)
        trans.show(indexFragment)
                .commit()
        lastFrag = indexFragment
    }

    override fun onBackPressed() {
        exit()
    }

    /**
     * With a press at 0s, a press at 1.5s finishes the activity. A second press at 2.5s only shows
     * the toast again, because the timer has reset isExit.
     */
    private fun exit() {
        if (!isExit) {
            isExit = true
            Toast.makeText(this, "再按一次退出App", Toast.LENGTH_SHORT).show()
            // 两秒后重置退出状态
            dddd = Observable.timer(2, TimeUnit.SECONDS).subscribe({
                isExit = false
            }, {}, {})
        } else {
            App.app.isFirst = false
            App.app.isStartApp = 1
            finish()

        }
    }

    /**
     * Holds the exit timer's subscription so onDestroy can dispose it.
     */
    var dddd: Disposable? = null


    override fun onDestroy() {
        super.onDestroy()
        dddd?.dispose()
        // Pairs with the registerReceiver call in iniView.
        unregisterReceiver(broadcastReceiver)
    }

    /**
     * 验证token是否过期
     */
    fun text() {
        // On the io scheduler, each token value becomes a Qiut request built from uid, stored
        // device id and shop name, with empty strings when missing. Its result is handled on the
        // main thread. A code other than 200 calls xuyaologin; a reply without "code", or any
        // error, is ignored. The subscription is added to dis.
        dis.add(token.subscribeOn(Schedulers.io()).flatMap {
            var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
            val uid = App.app.userInfo?.uid ?: ""
            val shop = App.app.userInfo?.shopNameEn ?: ""
            val de = Qiut(it, uid, deviceId, shop)
            App.appComponent.getApiService().testQuit(de)
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
            if (it.has("code")) {
                val code = it.get("code").asInt
                if (200 != code) {
                    xuyaologin()
                }
            }
        }, {}))
    }

    /**
     * Clears the user, then starts LoginActivity with CLEAR_TASK plus NEW_TASK so the activities
     * already in the task are removed, and finishes this one. The toast uses the application
     * context.
     */
    fun xuyaologin() {

        Toast.makeText(App.app, "该账号已经在其他设备上登录", Toast.LENGTH_SHORT).show()
        App.app.quitUser()
        val intent = Intent(this, LoginActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }

    fun showNoNetWork() {
        errorPop.showNoNetWork()
    }

    fun showMyStyle(style: Int) {
        errorPop.showMyStyle(style)
    }

    /**
     * An inner class so it can reach errorPop. Each connectivity broadcast shows or dismisses the
     * popup according to the current state.
     */
    inner class NetworkChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!NetworkUtil.isNetworkOnline())
                errorPop.showNoNetWork()
            else
                errorPop.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // Syncs the popup with the network state on every resume. The popup is dismissed only when
        // it is in its no-network state, so a popup from showMyStyle stays up.
        if (NetworkUtil.isNetworkOnline()) {
            if (errorPop.isNoNetWork())
                errorPop.dismiss()
        } else {
            showNoNetWork()
        }
    }

    lateinit var broadcastReceiver: BroadcastReceiver


    /**
     * Every parameter has a default, so Kotlin generates a no-arg constructor and fields missing
     * from the JSON keep 0 or "". A messageType of 0 falls to the else branch.
     */
    data class NotificationExtraMsg(var messageType: Int = 0)


    data class NotificationBodyMsg(
            var url: String = ""
    )
}
