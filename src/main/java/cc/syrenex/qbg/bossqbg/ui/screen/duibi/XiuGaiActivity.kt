/*
 * Lets the user review and replace up to three comparison shops for a branch. onCreate reads the
 * branch and latlng extras and asks the presenter for the current data. loadGetContrastShopSuccess
 * then fills three rows, enables or locks them, and wires each row's change button to a chooser
 * screen. Chosen names come back through onActivityResult under request codes 11 to 13. The
 * confirm dialog collects every row not showing the placeholder and submits them, and
 * submitContrastShopSuccess locks the rows when it receives code 1.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.duibi

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.BaseActivity
import cc.syrenex.qbg.bossqbg.ui.view.StatusBarUtil
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.initColor

import javax.inject.Inject

import kotlinx.android.synthetic.main.ac_xiugai_duibi_shop.*
import org.jetbrains.anko.startActivityForResult

@SuppressLint("SetTextI18n")
class XiuGaiActivity : BaseActivity<XiugaiContract.View, XiugaiContract.Presenter>(), XiugaiContract.View {

    @Inject
    lateinit var mPresenter: XiugaiPresenter
    lateinit var branch: String
    private lateinit var latlng: String
    /**
     * Built lazily on first show, so mActivity and the row views exist by then; the same dialog
     * instance is reused on every save tap.
     */
    val dialog: AlertDialog by lazy {
        AlertDialog.Builder(mActivity)
                .setTitle("确定修改对比门店吗？")
                .setMessage("我们需要5个工作日为您准备新数据。准备数据期间以及新对比门店数据上线后14日内，无法再次修改哦")
                .setNegativeButton("取消修改") { dialog, _ -> dialog.dismiss() }
                .setPositiveButton("确认修改") { _, _ ->
                    // 提交三个门店中已选定的对比门店
                    val shops = arrayListOf<String>()
                    val o1 = rl1.findViewById<TextView>(R.id.tvMendianName1).text.toString()
                    val o2 = rl2.findViewById<TextView>(R.id.tvMendianName1).text.toString()
                    val o3 = rl3.findViewById<TextView>(R.id.tvMendianName1).text.toString()
                    // Rows still showing the placeholder are dropped, so if only rows 1 and 3 hold
                    // names the list sent is [o1, o3].
                    if (o1 != iniText) shops.add(o1)
                    if (o2 != iniText) shops.add(o2)
                    if (o3 != iniText) shops.add(o3)
                    // Unlike the call in getData, this two-argument call also passes the chosen
                    // names.
                    mPresenter.getContrastShop(branch, shops)
                }.create()
    }

    override fun initPresenter(): XiugaiPresenter = mPresenter

    override fun injectDependencies() {
        activityComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_xiugai_duibi_shop)
        StatusBarUtil.setColor(this, color(R.color.mainGreen))
        swrl.initColor()
        // branch is reused for every refresh and submit, and latlng is only forwarded to the
        // chooser screen.
        branch = intent.getStringExtra("branch")
        latlng = intent.getStringExtra("latlng")
        swrl.setOnRefreshListener { getData(branch) }
        getData(branch)
        ivBack.setOnClickListener { finish() }
    }

    private fun getData(branch: String) {
        // Posted so the spinner is set after the layout pass; loadGetContrastShopSuccess turns it
        // off again, including when the result is null.
        swrl.post { swrl.isRefreshing = true }
        mPresenter.getContrastShop(branch)
    }

    override fun loadGetContrastShopSuccess(getContrastShop: GetContrastShop?) {
        swrl.isRefreshing = false
        if (getContrastShop == null) return
        // Editing starts enabled only when type is 0, and the account check below can still turn
        // it off.
        val isEnable = getContrastShop.type == 0
        val user = App.app.userInfo
        var enable = isEnable
        // 子账号（accountSign 为 "0"）不能修改对比门店
        val isCanEdit = user?.accountSign == "0"
        if (enable && isCanEdit) enable = false
        rl1.findViewById<TextView>(R.id.tvChange1).isEnabled = enable
        rl2.findViewById<TextView>(R.id.tvChange1).isEnabled = enable
        rl3.findViewById<TextView>(R.id.tvChange1).isEnabled = enable
        tvBaocun.isEnabled = enable
        if (enable) {
            tvNotify.visibility = View.INVISIBLE
        } else {
            tvNotify.visibility = View.VISIBLE
            // When locked, the notice shows either the main-account hint or the server's message.
            tvNotify.text = if (isCanEdit) "请联系主账号负责人修改对比门店" else getContrastShop.message
        }

        fromDatas.addAll(getContrastShop.nowList)
        //当前做对比的三个门店
        getContrastShop.nowList.forEach {
            // indexOf returns the first match, so a name listed twice lands in the same row;
            // shopName ignores positions past 2.
            val pos = getContrastShop.nowList.indexOf(it)
            shopName(pos, it)
        }
        // Listeners are replaced on each refresh and capture this result's otherList; request
        // codes 11, 12 and 13 map back to rows 1 to 3 in onActivityResult.
        rl1.findViewById<TextView>(R.id.tvChange1).setOnClickListener {
            startXiugai(getContrastShop.otherList, 11, rl1.findViewById<TextView>(R.id.tvMendianName1), rl1.findViewById<TextView>(R.id.tvChange1))
        }
        rl2.findViewById<TextView>(R.id.tvChange1).setOnClickListener {
            startXiugai(getContrastShop.otherList, 12, rl2.findViewById<TextView>(R.id.tvMendianName1), rl2.findViewById<TextView>(R.id.tvChange1))
        }
        rl3.findViewById<TextView>(R.id.tvChange1).setOnClickListener {
            startXiugai(getContrastShop.otherList, 13, rl3.findViewById<TextView>(R.id.tvMendianName1), rl3.findViewById<TextView>(R.id.tvChange1))
        }

        tvBaocun.setOnClickListener {
            dialog.show()
        }
    }

    val iniText = "三公里内其他对比门店"

    private val fromDatas = arrayListOf<String>()
    @SuppressLint("SetTextI18n")
    private fun startXiugai(datas: ArrayList<String>, code: Int, left: TextView, tView: TextView) {
        // A button showing the revert label undoes a pick: the name goes back to the tag stored by
        // shopName, or to the placeholder for a row that never had a shop.
        if ("撤销修改" == tView.text.toString().trim()) {
            tView.text = "选择门店"
            left.text = if (left.tag == null) iniText else left.tag as String
        } else startActivityForResult<ChoosJingPinActivity>(code, "shops" to datas, "branch" to branch, "latlng" to latlng)
    }

    /**
     * Writes the name into both text and tag; the tag keeps the server value so startXiugai can
     * restore it after the text is overwritten.
     */
    private fun shopName(pos: Int, text: String) {
        when (pos) {
            0 -> {
                rl1.findViewById<TextView>(R.id.tvMendianName1).text = text
                rl1.findViewById<TextView>(R.id.tvMendianName1).tag = text
            }
            1 -> {
                rl2.findViewById<TextView>(R.id.tvMendianName1).text = text
                rl2.findViewById<TextView>(R.id.tvMendianName1).tag = text
            }
            2 -> {
                rl3.findViewById<TextView>(R.id.tvMendianName1).text = text
                rl3.findViewById<TextView>(R.id.tvMendianName1).tag = text
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled chooser or a missing result intent leaves the row unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) return
        val str = data.getStringExtra("shop")
        when (requestCode) {
            11 -> {
                // Switching the button to the revert label is what lets startXiugai undo this pick
                // on the next tap.
                rl1.findViewById<TextView>(R.id.tvChange1).text = "撤销修改"
                rl1.findViewById<TextView>(R.id.tvMendianName1).text = str
            }
            12 -> {
                rl2.findViewById<TextView>(R.id.tvMendianName1).text = str
                rl2.findViewById<TextView>(R.id.tvChange1).text = "撤销修改"
            }
            13 -> {
                rl3.findViewById<TextView>(R.id.tvMendianName1).text = str
                rl3.findViewById<TextView>(R.id.tvChange1).text = "撤销修改"
            }
        }

    }

    override fun submitContrastShopSuccess(code: Int) {
        // Only code 1 locks the change and save buttons; they stay locked until the next load sets
        // them again from type.
        if (1 == code) {
            rl1.findViewById<TextView>(R.id.tvChange1).isEnabled = false
            rl2.findViewById<TextView>(R.id.tvChange1).isEnabled = false
            rl3.findViewById<TextView>(R.id.tvChange1).isEnabled = false
            tvBaocun.isEnabled = false
        }
    }
}
