/*
 * Shows the account screen: the current shop name, an unread-message badge, a horizontal picker of
 * the user's brands, and entries that open other screens. iniViews builds the picker and its
 * adapter around the shared brandShops list, then getPerBrand fills that list from the server and
 * scrolls to the current shop. listener reads lm, so iniViews must assign it before listener runs.
 * Scrolling only relabels the shop name, but settling on a brand calls refreshTicket, which gets a
 * new ticket and rewrites the cached and stored user info. Logging out goes through quitDialog,
 * then logout, which clears the user and restarts at the login screen.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mine

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.view.View

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.deviceId
import cc.syrenex.qbg.bossqbg.extensions.init
import cc.syrenex.qbg.bossqbg.extensions.shop
import cc.syrenex.qbg.bossqbg.extensions.uid
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import cc.syrenex.qbg.bossqbg.ni.bean.LoginOutReq
import cc.syrenex.qbg.bossqbg.ni.bean.NewTicketReq
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.ui.screen.activity.MessageActivity
import cc.syrenex.qbg.bossqbg.ui.screen.html.H5Activity
import cc.syrenex.qbg.bossqbg.ui.screen.login.LoginActivity
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.PerBrandNewReq
import cc.syrenex.qbg.bossqbg.ui.view.PickerLayoutManager
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.getMsgCount
import cc.syrenex.qbg.bossqbg.util.putMsgCount
import cc.syrenex.qbg.bossqbg.util.putNeedRefresh

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fr_minge.*

import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.startActivityForResult
import org.jetbrains.anko.support.v4.toast

class MineFragment : MFragment() {

    override val layoutResId = R.layout.fr_minge
    /**
     * The same list object is handed to ThisAdapter in iniViews; getPerBrand appends to it and
     * then notifies the adapter.
     */
    private  var brandShops  = arrayListOf<Brand>()
    lateinit var  lm: PickerLayoutManager
    private  lateinit var shopAdapter: ThisAdapter
    companion object {
        fun newInstance(): MineFragment {
            val fr = MineFragment()
            val args = Bundle()
            fr.arguments = args
            return fr
        }
    }

    /**
     * Built on first show, so mActivity must be usable by then; the positive button dismisses
     * before starting logout.
     */
    private val quitDialog: AlertDialog by lazy {
        AlertDialog.Builder(mActivity).setMessage("确认要退出当前账号吗？")
            .setNegativeButton("取消") { dialog, which -> dialog!!.dismiss() }
            .setPositiveButton("确定") { dialog, which ->
                dialog!!.dismiss()
                logout()
            }
            .create()
    }

    override fun onResume() {
        super.onResume()
        tvShopName.text = App.app.userInfo?.shopNameZh
        // The badge shows the stored count: 0 hides it, 7 shows "7", and 150 shows "99+".
        val c = getMsgCount()
        tvMsgCount.visibility=if (c>0) View.VISIBLE else View.GONE
        tvMsgCount.text = if (c>99) "99+" else c.toString()
    }

    override fun iniViews() {

        lm = PickerLayoutManager(mActivity, rvShop, OrientationHelper.HORIZONTAL, false, 5, 0.7f, true, WPX, dp(40))
        rvShop.layoutManager = lm
        shopAdapter = ThisAdapter( brandShops)

        rvShop.adapter = shopAdapter
        tvqiehuanBrand.visibility = View.GONE
        line13.visibility = View.GONE

        tvShopName.text = App.app.userInfo?.shopNameZh



        // Loads the brand list; until it arrives brandShops is empty and the picker shows nothing.
        getPerBrand()
    }

    override fun listener() {
        tvAccountOut.setOnClickListener { quitDialog.show() }
        rlTongzhi.setOnClickListener {
            startActivity<MessageActivity>("tobTab" to 0)
        }
        tvTianjiazizhanghao.setOnClickListener {
            startActivity<AddZiZhanghao>()
        }
        tvShoufeimokuan.setOnClickListener {
            startActivity<ShoufeimokuoActivity>()
        }
        tvMyShoucang.setOnClickListener {
            startActivity<MyLove>()
        }
        tvXiugaishouji.setOnClickListener {
            startActivity<PhoneRenzhengActivity>("title" to "修改手机号")
        }

        tvXiugaimima.setOnClickListener {
            startActivity<PhoneRenzhengActivity>("title" to "修改密码")
        }

        tvCheckUpdate.setOnClickListener {
            startActivity<AboutActivity>()
        }
        tvqiehuanBrand.setOnClickListener {
            startActivityForResult<ChangeBrandActivity>(88)
        }
        tvHelp.setOnClickListener {
            H5Activity.actionStart(mActivity, "http://m.app-host.example/site/qa?key=QA_KEY_PLACEHOLDER","帮助")
        }
        tvYinsi.setOnClickListener {
            H5Activity.actionStart(mActivity, "http://m.app-host.example/site/policy","详情")
        }
        tvYijianFankui.setOnClickListener {
            startActivity<LianxiKefu>()
        }
        rvShop.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // The bounds check covers a middle position of -1 and scrolling before the list
                // has loaded; this path only changes the label.
                val p = lm.middlePos
                if (p > -1&&brandShops.size>p){
                    val brand = brandShops[p]
                    tvShopName.text = brand?.shopZh
                }
            }
        })
        // The selection callback is where a brand switch happens: besides the label, it requests a
        // ticket for the chosen brand.
        lm.setOnSelectedViewListener(object : PickerLayoutManager.OnSelectedViewListener {
            override fun onSelectedView(selectedView: View, p: Int) {
                if (p > -1&&brandShops.size>p){
                    val brand = brandShops[p]
                    tvShopName.text = brand?.shopZh
                    refreshTicket(brand)
                }
            }
        })
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden){
            // msgRed refreshes the stored count, while the badge below is drawn from the value
            // stored at this moment.
            msgRed()
            val c = getMsgCount()
            tvMsgCount.visibility=if (c>0) View.VISIBLE else View.GONE
            tvMsgCount.text = if (c>99) "99+" else c.toString()
        }
    }
    
    /**
     * getToken runs on the io scheduler and its result feeds the logout request, which carries the
     * device id, uid, lid and token. The loading view is dismissed on error or completion. On
     * success the user is cleared and LoginActivity starts with CLEAR_TASK and NEW_TASK, so the
     * current task is replaced.
     */
    fun logout() {
        dis.add(getToken().subscribeOn(Schedulers.io()).flatMap {
            var deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
            val d = LoginOutReq(shop = shop())
            d.idfv = deviceId
            // A missing user sends empty strings for uid and lid rather than failing.
            d.uid = App.app.userInfo?.uid ?:""
            d.lid = App.app.userInfo?.lid ?:""
            d.token = it
            apiService.logout(d)
        }.doOnSubscribe { showLoad() }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (isSuccess(it)) {
                    App.app.quitUser()
                    val intent = Intent(activity, LoginActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
            }, {
                disMissLoad()
            }, {
                disMissLoad()
            }))
    }

    private fun msgRed(){
        request({d->apiService.Read(BaseReq().init(d))}, {
            val u:MessageActivity.MsgRead = gson.fromJson(it.get("data"),object :TypeToken<MessageActivity.MsgRead>() {}.type)
            // The badge count is the sum of the four categories, e.g. 2 + 0 + 5 + 1 stores 8.
            val d = u.importantCount + u.noticeCount+u.pushCount+u.reportCount
            putMsgCount(d)
        })
    }

    private fun getPerBrand(){
        request({d-> val f = PerBrandNewReq()
            f.shop = shop()
            f.idfv = deviceId()
            f.token = d
            f.uid = uid()
            apiService.GetPerBrand(f)}, {
            val u = gson.fromJson<ArrayList<Brand>>(it.get("data"),object :TypeToken<ArrayList<Brand>>() {}.type)
            // The scroll hint appears only when there is more than one brand to swipe between.
            tvScroll.visibility=if (u != null && u.size>1) View.VISIBLE else View.GONE
            var pos =0;
            // Finds the first brand whose shopEn equals the current shop(). For shop() "b" and
            // brands [a, b, c], pos becomes 1; with no match it stays 0, the first brand.
            for (i in 0 until u.size){
                if (shop() == u[i].shopEn){
                    pos = i;
                    break
                }
            }
            brandShops.addAll(u)
            shopAdapter.notifyDataSetChanged()
            // Scrolling to pos makes the current shop start in the middle of the picker.
            lm.scrollToPosition(pos)
        })
    }

    /**
     * Each item binds only the brand logo, loaded as a circular image; the name is shown in
     * tvShopName instead.
     */
    class ThisAdapter(d:ArrayList<Brand>): BaseQuickAdapter<Brand,BaseViewHolder>(R.layout.item_mine_shop,d) {
        override fun convert(helper: BaseViewHolder, item: Brand) {
            val logo = item.logo
            GlideUtil.loadCircle(mContext,logo,helper.getView(cc.syrenex.qbg.R.id.ivShopPic))
        }

    }

    /**
     * Asks for a ticket for the brand's shopEn with marketId -1. On success it toasts the switch,
     * then sets the SELF_TOKEN preference to an empty string. It copies the ticket, logo and names
     * into userInfo and saves userInfo as JSON under SELF_USER. putNeedRefresh then flags a
     * refresh. The loading view shown first is dismissed in the last two callbacks.
     */
    private fun refreshTicket(brand: Brand){
        showLoad()
        request({token->
            val d = NewTicketReq()
            d.init(token)
            d.brandCode = brand.shopEn
            d.marketId = -1
            apiService.GetNewTicket(d)},{
            toast("App内所有数据已经切换为${brand.shopZh}")
            var token by DelegatesExt.preference(Constant.SELF_TOKEN, "")
            token = ""

            // Reads data.ticket as a string; the userInfo updates below use it.
            val ticket = it.get("data").asJsonObject.get("ticket").asString
            App.app.userInfo?.ticket=ticket
            App.app.userInfo?.logo = brand.logo
            App.app.userInfo?.headimgurl = brand.logo
            App.app.userInfo?.shopNameEn = brand.shopEn
            App.app.userInfo?.shopNameZh = brand.shopZh

            // Saving the whole userInfo keeps the switched brand after the in-memory App state is
            // rebuilt from this preference.
            var selfUser by DelegatesExt.preference(Constant.SELF_USER, "")
            selfUser = gson.toJson(App.app.userInfo)
            putNeedRefresh()
        },
            {
                disMissLoad()
            }, {
            disMissLoad()
        })
    }
    var disposable: Disposable? = null
}
