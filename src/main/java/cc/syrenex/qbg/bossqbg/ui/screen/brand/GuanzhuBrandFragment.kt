/*
 * Shows the merchant's followed brands and lets them ask to change that list. listener calls
 * getData, which fetches a token, posts a BaseReq to GetBrandList and, on success, rebuilds
 * ll_content from the returned list and switches the tip views by status. Three text fields decide
 * whether the submit button is enabled. Tapping it joins their non-blank entries and shows a
 * confirmation dialog. On confirmation, shenqing posts the entries through SubmitBrand and, if
 * that succeeds, calls getData again to redraw the page.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.brand

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import cc.syrenex.qbg.bossqbg.ni.bean.SSSReq
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.lastSmal

import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.brand_title_item.view.*
import kotlinx.android.synthetic.main.fr_guanzhu_brand.*
import kotlinx.android.synthetic.main.item_guanzhu_brand.view.*

import org.jetbrains.anko.support.v4.startActivity

import unnamed.log

class GuanzhuBrandFragment : MFragment() {

    override val layoutResId = R.layout.fr_guanzhu_brand

    /**
     * Built once, on first use, and reused for every submit. Each tap on tvTijiao rewrites its
     * message and positive button before showing it.
     */
    val dialog by lazy {
        AlertDialog.Builder(mActivity).setTitle("修改品牌关注申请")
                .setMessage("提交申请后，我们将尽快为您准备数据")
                .setNegativeButton("再想想",{dialog, _ -> dialog.dismiss() })
                .setPositiveButton("提交申请",{ _, _ -> })
                .create()
    }

    override fun iniViews() {

        // All three watchers keep one rule: tvTijiao is enabled while at least one field holds
        // non-blank text after trimming. Each watcher reads all three fields, so any edit
        // re-checks the whole set.
        tv1.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val a = tv1.text.toString().trim()
                val b = tv2.text.toString().trim()
                val c = tv3.text.toString().trim()
                // Spaces alone don't count: "  " trims to empty, so the button stays disabled if
                // the other fields are empty too.
                tvTijiao.isEnabled = a.isNotEmpty() || b.isNotEmpty() || c.isNotEmpty()
            }

        })

        tv2.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val a = tv1.text.toString().trim()
                val b = tv2.text.toString().trim()
                val c = tv3.text.toString().trim()
                tvTijiao.isEnabled = a.isNotEmpty() || b.isNotEmpty() || c.isNotEmpty()
            }

        })

        tv3.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val a = tv1.text.toString().trim()
                val b = tv2.text.toString().trim()
                val c = tv3.text.toString().trim()
                tvTijiao.isEnabled = a.isNotEmpty() || b.isNotEmpty() || c.isNotEmpty()
            }

        })



        // Joins the trimmed, non-empty fields in tv1, tv2, tv3 order and counts them in e.
        // Example: a="A", b="", c="C" gives d="A,C" and e=2. A comma is added only when d already
        // holds text, so a skipped field leaves no empty slot.
        tvTijiao.setOnClickListener {
            val a = tv1.text.toString().trim()
            val b = tv2.text.toString().trim()
            val c = tv3.text.toString().trim()
            var d = ""
            var e = 0
            if (a.isNotEmpty()) {
                e += 1
                d += a
            }
            if (b.isNotEmpty()) {
                e += 1
                if (d.isNotEmpty()) d+= ","
                d += b
            }
            if (c.isNotEmpty()) {
                e += 1
                if (d.isNotEmpty()) d+= ","
                d += c
            }
            log("sda"+d)


            dialog.setMessage("您申请的" + e + "个关注品牌为:\n" + d + "\n提交申请后，我们将尽快为您准备数据")
            // The positive action captures this tap's d, so the request sends exactly the list the
            // dialog just displayed.
            dialog.setButton(DialogInterface.BUTTON_POSITIVE,"提交申请",DialogInterface.OnClickListener { _, _ ->
                dialog.dismiss()
                shenqing(d)
            })
            dialog.show()
        }


    }

    /**
     * Loading starts here; getData also runs again after a successful submit.
     */
    override fun listener() {
        getData()
    }

    private fun getData() {
        // The token is fetched on the io scheduler and fed into the request. Results are observed
        // on the main thread because they update views. The disposable is kept in dis, and the
        // empty error handler drops failures, leaving the current views as they are.
        dis.add(getToken().subscribeOn(Schedulers.io()).flatMap {
            // Delegated preference read of the stored device id, defaulting to an empty string.
            var deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
            val a = BaseReq()
            a.idfv = deviceId
            a.uid = App.app.userInfo?.uid
            a.shop = App.app.userInfo?.shopNameEn
            a.token = it
            apiService.GetBrandList(a)
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
            if (isSuccess(it)) {
                // Only the data member of the response is parsed into BrandGuanzhu.
                val re = gson.fromJson<BrandGuanzhu>(it.get("data"), object : TypeToken<BrandGuanzhu>() {}.type)

                // Clearing first keeps a reload after a submit from duplicating rows.
                ll_content.removeAllViews()

                // With no followed brands, a default title and the single re.case item are shown.
                // Its bottom divider is hidden because nothing follows it.
                if(re.list.isEmpty()){
                    val t1 = View.inflate(mActivity, R.layout.brand_title_item, null)
                    ll_content.addView(t1)
                    val a = View.inflate(mActivity, R.layout.item_guanzhu_brand, null)
                    a.setOnClickListener { startActivity<BrandDetailSingleActivity>("brandItem" to re.case) }
                    viewD(a, re.case)
                    a.bottomLine.visibility = View.GONE
                    ll_content.addView(a)
                }


                for (i in re.list.indices) {
                    val d = re.list[i]
                    val a = View.inflate(mActivity, R.layout.item_guanzhu_brand, null)
                    a.setOnClickListener { startActivity<BrandDetailSingleActivity>("brandItem" to d) }
                    viewD(a, d)
                    // The section header is added once, before the first row, with a 10dp top
                    // margin. Since i==0 only happens for a non-empty list, the empty case never
                    // gets this header.
                    if(i==0){
                        //加标题
                        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        lp.topMargin= dp(10)
                        val t1 = View.inflate(mActivity, R.layout.brand_title_item, null)
                        t1.tvYangliTitle.setText("自选品牌")
                        ll_content.addView(t1,lp)
                    }
                    ll_content.addView(a)
                }
                // status 1 shows the rlT banner with applyTips and hides tvTips; any other value
                // shows tvTips with tips and hides the banner.
                if (re.status ==1) {
                    tvTips.visibility = View.GONE
                    rlT.visibility = View.VISIBLE
                    tvTipsTop.text = re.applyTips
                } else {
                    tvTips.visibility = View.VISIBLE
                    rlT.visibility = View.GONE
                    tvTips.text = re.tips
                }
            }
        }, {}))
    }

    /**
     * Submits b, the comma-joined brand names, with the same device id, uid, shop and token fields
     * as getData. Only a successful response triggers a reload; failures are dropped without
     * notice.
     */
    fun shenqing(b:String){
        dis.add(getToken().subscribeOn(Schedulers.io()).flatMap {
            var deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
            val a = SSSReq()
            a.idfv = deviceId
            a.uid = App.app.userInfo?.uid
            a.shop = App.app.userInfo?.shopNameEn
            a.token = it
            a.brand = b
            apiService.SubmitBrand(a)
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
            if(isSuccess(it)){
                getData()
            }
        },{}))
    }


    /**
     * Fills row view a from brand c. Both number fields use the shared App.app.tf typeface, and
     * the logo is loaded into ivPic through GlideUtil.
     */
    fun viewD(a: View, c: BrandItem) {
        a.tvNum.typeface = App.app.tf
        a.tvNumPercent.typeface = App.app.tf
        a.tvName.text = c.shopName
        a.tvTag.text = c.cuisine
        a.tvNum.text = c.homeCount.lastSmal()
        a.tvNumPercent.text = c.goodRate
        val logo = c.logo

        GlideUtil.load(mActivity, logo, a.ivPic)

    }


    companion object {
        /**
         * Creates the fragment with an empty argument bundle.
         */
        fun instance(): GuanzhuBrandFragment {
            val fragment: GuanzhuBrandFragment = GuanzhuBrandFragment()
            val args: Bundle = Bundle()

            fragment.arguments = args

            return fragment
        }
    }


}
