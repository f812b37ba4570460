/*
 * Loads a refreshable list of brands from the server and lets the user check exactly one. On
 * confirm, it copies that brand's names and logo into the cached user info, saves the user as JSON
 * and reopens MainActivity. getPerBrand fills the shared mDatas list. complete() then pre-checks
 * the brand matching the user's current shopNameEn. The click and confirm handlers read and change
 * the isCheck flags on that same list.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mine

import android.app.AlertDialog
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.screen.main.MainActivity
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.PerBrandReq
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.initColor

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.ac_change_brand.*

import org.jetbrains.anko.intentFor

class ChangeBrandActivity : MActivity() {
    override val layoutResId: Int = R.layout.ac_change_brand
    private lateinit var adapter: ThisAdapter
    val dialog by lazy {
        AlertDialog.Builder(mActivity).setMessage("App内所有数据已切换至B品牌(可在“我的-切换品牌”修改)")
                .setNegativeButton("知道了") { dialog, _ -> dialog!!.dismiss() }.create()
    }

    override fun iniView() {
        swf.initColor()
        rv.layoutManager = LinearLayoutManager(mActivity)
        // The adapter holds the same mDatas list, so clearing and refilling it followed by
        // notifyDataSetChanged updates the rows without handing the adapter new data.
        adapter = ThisAdapter(mDatas)
        rv.adapter = adapter
    }

    override fun listener() {
        swf.setOnRefreshListener {
            getPerBrand()
        }
        // The adapter must already be assigned by iniView, because reading the lateinit field
        // before that throws.
        getPerBrand()
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val d = adapter!!.data[position] as Brand
            // Clicking the already checked row does nothing; otherwise every flag is cleared
            // first, so at most one brand stays checked.
            if (!d.isCheck) {
                mDatas.forEach {
                    it.isCheck = false
                }
                d.isCheck = true
                adapter.notifyDataSetChanged()
            }
        }
        tvConfirm.setOnClickListener {
            // Only the first checked brand is used; if none is checked, for example on an empty
            // list, the tap does nothing and the screen stays open.
            mDatas.firstOrNull {
                it.isCheck
            }?.apply {
                isCheck = true
                App.app.userInfo?.shopNameZh = shopZh
                App.app.userInfo?.shopNameEn = shopEn
                App.app.userInfo?.headimgurl = logo
                // Assigning to this delegated local writes the JSON into preferences under
                // SELF_USER.
                var selfUser by DelegatesExt.preference(Constant.SELF_USER, "")
                selfUser = gson.toJson(App.app.userInfo)
                startActivity(intentFor<MainActivity>("shuaxin" to true).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)//清除Activity
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                })
                finish()
            }
        }
    }

    private val mDatas = arrayListOf<Brand>()
    private fun getPerBrand() {
        // The spinner flag is set through post, so it runs from the view's message queue.
        swf.post {
            swf.isRefreshing = true
        }
        // The retry text stays hidden while loading and is shown again by error() only if the list
        // is still empty.
        tvChongshi.visibility = View.GONE
        // Each token emitted is turned into one GetPerBrand request; missing user fields fall back
        // to empty values.
        dis.add(token.subscribeOn(Schedulers.io()).flatMap {
            var deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
            val a = PerBrandReq(App.app.userInfo?.perBrand ?: arrayListOf())
            a.uid = App.app.userInfo?.uid ?: ""
            a.token = it
            a.idfv = deviceId
            a.shop = App.app.userInfo?.shopNameEn ?: ""
            apiService.GetPerBrand(a)
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({ json ->
            if (isSuccess(json)) {
                // The list is cleared only on a successful reply, so a failed refresh keeps the
                // previous brands.
                mDatas.clear()
                val u = gson.fromJson<ArrayList<Brand>>(json.get("data"), object : TypeToken<ArrayList<Brand>>() {}.type)
                mDatas.addAll(u)
            } else {
                // After a non-success reply the stream still completes, so complete() runs next
                // and shows the confirm button.
                error()
            }
        }, {
            error()
        }, {
            complete()
        }))
    }

    private fun error() {
        // Unlike complete(), this path leaves the confirm button's visibility unchanged.
        if (swf.isRefreshing) swf.post {
            swf.isRefreshing = false
        }
        if (mDatas.isEmpty()) tvChongshi.visibility = View.VISIBLE
    }

    private fun complete() {
        if (swf.isRefreshing) swf?.post {
            swf?.isRefreshing = false
        }
        tvConfirm.visibility = View.VISIBLE
        emptyView.visibility = if (mDatas.isEmpty()) View.VISIBLE else View.GONE
        // If no brand matches the current shop name, nothing is pre-checked and confirm has no
        // effect until the user picks one.
        mDatas.firstOrNull {
            it.shopEn == App.app.userInfo?.shopNameEn
        }?.apply {
            isCheck = true
        }
        adapter.loadMoreEnd()
        adapter.notifyDataSetChanged()
    }

    /**
     * Each row shows the brand logo through GlideUtil, the Chinese shop name, and a check mark
     * visible only when isCheck is true.
     */
    class ThisAdapter(datas: ArrayList<Brand>) : BaseQuickAdapter<Brand, BaseViewHolder>(R.layout.item_choose_brand, datas) {
        override fun convert(helper: BaseViewHolder, item: Brand) {
            val logo = item.logo
            GlideUtil.load(mContext, logo, helper.getView<View>(cc.syrenex.qbg.R.id.ivPic) as ImageView)
            helper.setVisible(cc.syrenex.qbg.R.id.ivCheck, item.isCheck)
            helper.setText(R.id.tvname, item.shopZh)
        }

    }
}
