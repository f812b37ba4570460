/*
 * Web page screen: it reads the title, mId, isCollection, tag, jinabo, datas and url extras from
 * the intent. It then shows the inline HTML or the URL, or it first asks the presenter for the
 * brief and shows what comes back. The collect icon calls the presenter's save. The icon and the
 * collected flag change only in onCreate, saveSuccess and jianbaoDetailSuccess, so after a click
 * they follow the server's answer, not the click itself.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.html

import android.content.Context
import android.os.Bundle
import android.webkit.WebViewClient
import android.widget.Toast
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.BaseActivity
import kotlinx.android.synthetic.main.ac_h5.*
import org.jetbrains.anko.startActivity
import javax.inject.Inject

/**
 * Shows a page: an article's HTML ("datas") or its "url"; a brief ("jinabo") is fetched by "mId" first.
 * An item with an "mId" can be added to or removed from the collection ("tag" 1 weixin, 2 news, 3 other).
 */
class H5Activity : BaseActivity<H5Contract.View, H5Contract.Presenter>(), H5Contract.View {

    companion object {
        fun actionStart(ctx: Context, url: String, title: String) {
            ctx.startActivity<H5Activity>("url" to url, "title" to title)
        }
    }

    @Inject lateinit var mPresenter: H5Presenter
    /**
     * This flag mirrors ivCollect.isSelected; the code sets the two together.
     */
    private var collected = false

    override fun injectDependencies() = activityComponent.inject(this)

    override fun initPresenter(): H5Contract.Presenter = mPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_h5)
        ivBack.setOnClickListener { finish() }
        tvTitle.text = intent.getStringExtra("title") ?: ""
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        val id = intent.getStringExtra("mId") ?: ""
        val flag = intent.extras?.get("isCollection")
        // The extra may come as an Int, a String or a Boolean, and any of the three forms counts.
        // Anything else, including a missing extra, means not collected.
        collected = flag == 1 || flag == "1" || flag == true
        ivCollect.visibility = if (id.isEmpty()) android.view.View.GONE else android.view.View.VISIBLE
        ivCollect.isSelected = collected
        ivCollect.setOnClickListener {
            // Sends 0 to remove the item when it is collected and 1 to add it otherwise; the tag
            // defaults to 1.
            mPresenter.save((intent.getStringExtra("tag") ?: "1").toInt(), if (collected) 0 else 1, id)
        }
        // The brief is fetched only when there is an id; otherwise the intent's HTML or URL is
        // shown directly.
        if (intent.getBooleanExtra("jinabo", false) && id.isNotEmpty()) {
            mPresenter.jianbaoDetail(id)
        } else {
            show(intent.getStringExtra("datas"), intent.getStringExtra("url"))
        }
    }

    private fun show(html: String?, url: String?) {
        // Inline HTML is used before the URL, and the URL then becomes the base for its relative
        // links. With neither, the page stays blank.
        if (!html.isNullOrEmpty()) {
            webView.loadDataWithBaseURL(url, html, "text/html", "utf-8", null)
        } else if (!url.isNullOrEmpty()) {
            webView.loadUrl(url)
        }
    }

    override fun jianbaoDetailSuccess(type: JianbaoDetail?) {
        if (type == null) {
            Toast.makeText(this, R.string.load_error, Toast.LENGTH_SHORT).show()
            return
        }
        collected = type.isCollection == 1
        ivCollect.isSelected = collected
        show(type.detail, type.url)
    }

    override fun saveSuccess(type: Int) {
        // A negative value means the save failed. 1 means the item is now collected, and any other
        // non-negative value means it is not.
        if (type < 0) {
            Toast.makeText(this, R.string.load_error, Toast.LENGTH_SHORT).show()
        } else {
            collected = type == 1
            ivCollect.isSelected = collected
            Toast.makeText(this, if (collected) "已收藏" else "已取消收藏", Toast.LENGTH_SHORT).show()
        }
    }
}
