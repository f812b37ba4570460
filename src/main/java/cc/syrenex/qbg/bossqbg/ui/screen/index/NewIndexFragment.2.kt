package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.ui.view.KequnView
import cc.syrenex.qbg.bossqbg.ui.view.SampleWordAdapter
import cc.syrenex.qbg.bossqbg.ui.view.WordCloud
import cc.syrenex.qbg.bossqbg.ui.view.YuqingView

class NewIndexFragment : MFragment() {

    companion object {
        fun newInstance(): NewIndexFragment {
            val fr = NewIndexFragment()
            val args1 = Bundle()
            // An empty Bundle keeps arguments non-null for later reads.
            fr.arguments = args1
            return fr
        }
    }

    lateinit var adapter: Thisdapter
    private var chekcQuestPro: KeyWordB? = null
    private lateinit var jingtaiView: View
    private lateinit var kequnView1: KequnView
    private lateinit var kequnView2: KequnView
    private var problemKeys: ArrayList<ArrayList<String>>? = null
    private lateinit var questionView: View
    private lateinit var yuqingView1: YuqingView
    private lateinit var yuqingView2: YuqingView

    /**
     * Built on first use from mActivity, so it must only be touched while the fragment is
     * attached.
     */
    private val msgDialog: AlertDialog by lazy {
        AlertDialog.Builder(mActivity)
            .setPositiveButton("关闭") { dialog, _ -> dialog.dismiss() }
            .create()
    }
    private var topPos = 61
    private var lastPos = 61
    private val bottomViews = arrayListOf<View>()
    private val topViews = arrayListOf<View>()
    override val layoutResId: Int = R.layout.ac_new_index_fragment

    private var otoDay = "1"
    private var problemDay = "1"
    private var waimaiDay = "1"

    private var starType = "o2o"
    private var danpinType = "num"
    /**
     * Created on first access, bound to jingtaiView; touching it before jingtaiView is assigned
     * throws UninitializedPropertyAccessException.
     */
    private val inAni: ObjectAnimator  by lazy {
        ObjectAnimator.ofFloat(jingtaiView, "alpha", 0f, 1f)
    }
    private val outAni: ObjectAnimator  by lazy {
        ObjectAnimator.ofFloat(jingtaiView, "alpha", 1f, 0f)
    }
    private val mHandler = Handler()
    @SuppressLint("SetJavaScriptEnabled")
    private fun iniWebView(wb: WebView, can: Boolean = false) {
        val webSettings = wb.settings
        webSettings.defaultTextEncodingName = "utf-8"
        // CookieManager is a process-wide singleton, so accepting cookies here applies to every
        // WebView in the app.
        val cookieManager = CookieManager.getInstance().apply {
            setAcceptCookie(true)
        }
        webSettings.useWideViewPort = true //将图片调整到适合webView的大小
        webSettings.textZoom = 110
        webSettings.layoutAlgorithm =
            WebSettings.LayoutAlgorithm.NORMAL
        webSettings.displayZoomControls = false
        webSettings.javaScriptEnabled = true //支持js
        // When can is false, both zoom support and pinch controls stay off; the on-screen buttons
        // stay hidden either way.
        webSettings.builtInZoomControls = can //设置显示缩放按钮
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        webSettings.setSupportZoom(can) //支持缩放
        // Cached pages are served even when expired; the network is used only on a cache miss.
        webSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK //优先使用缓存
        // Start pages at 70 percent scale.
        wb.setInitialScale(70)
    }


    /**
     * 词云======加载的
     */
    fun webviewLoad(wb: WordCloud, url: String, keys: ArrayList<ArrayList<String>>) {
        wb.setAdapter(SampleWordAdapter(keys, 2))
    }

}
