/*
 * Lets the user request changes to the brands they follow, with up to three brand names entered in
 * three text fields. On start, getData fetches a token, then the brand list, sets isEn from the
 * returned status and shows one of two tip texts. The three text watchers enable the submit button
 * only when isEn is true and at least one field is non-blank. Clicking submit builds a
 * comma-joined name list and shows a confirm dialog. Its positive button calls shenqing, which
 * posts the list and calls getData again on success; both requests run on the io scheduler,
 * deliver on the main thread and are added to dis.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.widget.ImageView
import android.widget.Toast

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import cc.syrenex.qbg.bossqbg.ni.bean.SSSReq
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.screen.brand.BrandGuanzhu

import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.ac_chang_foucs_brand.*

class ChangFoucsBrandActivity : MActivity() {
    override val layoutResId: Int = R.layout.ac_chang_foucs_brand

    // Loads the brand status as soon as the view is initialised, so isEn can be set before the
    // user submits.
    override fun iniView() {
        getData()
    }

    override fun listener() {

        // The three watchers apply the same rule over all three fields, so an edit in any field
        // keeps the button in step; isEn is read only on each edit.
        tv1.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val t1 = tv1.text.toString().trim()
                val t2 = tv2.text.toString().trim()
                val t3 = tv3.text.toString().trim()

                // For example, isEn true with tv1 holding only spaces and the others empty trims
                // to three empty strings, so the button stays disabled.
                tvTijiao.isEnabled = isEn && (t1.isNotEmpty() || t2.isNotEmpty() || t3.isNotEmpty())
            }
        })

        tv2.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val t1 = tv1.text.toString().trim()
                val t2 = tv2.text.toString().trim()
                val t3 = tv3.text.toString().trim()

                tvTijiao.isEnabled = isEn && (t1.isNotEmpty() || t2.isNotEmpty() || t3.isNotEmpty())
            }
        })

        tv3.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val t1 = tv1.text.toString().trim()
                val t2 = tv2.text.toString().trim()
                val t3 = tv3.text.toString().trim()

                tvTijiao.isEnabled = isEn && (t1.isNotEmpty() || t2.isNotEmpty() || t3.isNotEmpty())
            }
        })


        // Reads the fields again at click time rather than relying on watcher state.
        tvTijiao.setOnClickListener {
            val t1 = tv1.text.toString().trim()
            val t2 = tv2.text.toString().trim()
            val t3 = tv3.text.toString().trim()

            var bname = ""
            var c = 0
            // For example, fields "A", "" and "C" give bname "A,C" and c = 2; blank fields add
            // nothing and do not count.
            if (t1.isNotEmpty()) {
                bname += t1+","
                c++
            }

            if (t2.isNotEmpty()) {
                bname += t2+","
                c++

            }

            if (t3.isNotEmpty()) {
                bname += t3
                c++

            }

            // The message is reset on each click because the same dialog instance is reused.
            dialog.setMessage("您申请的${c}个关注品牌为:\n${bname}\n提交申请后，我们将尽快为您准备数据")

            // Rebinds the positive button on each click so it submits this click's bname instead
            // of the builder's empty handler.
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, "提交申请") { _: DialogInterface, i: Int ->
                dialog.dismiss()
                shenqing(bname)
            }
            dialog.show()
        }


    }

    // Built once, on first access, from mActivity.
    val dialog by lazy {
        var dialog = AlertDialog.Builder(mActivity)
            .setTitle("修改品牌关注申请")
            .setMessage("提交申请后，我们将尽快为您准备数据")
            .setNegativeButton("再想想") { d: DialogInterface, _: Int -> d.dismiss() }
            .setPositiveButton("提交申请") { d: DialogInterface, w: Int -> }
            .create()
        dialog
    }

    private fun getData() {

        dis.add(
            getToken()
                .subscribeOn(Schedulers.io())
                .flatMap { t ->
                    var deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    getApiService().GetBrandList(
                        BaseReq().apply {
                            idfv = deviceId;
                            uid = App.app.userInfo?.uid;
                            shop = App.app.userInfo?.shopNameEn;
                            token = t
                        })
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    // Responses that fail isSuccess leave isEn and the tip text as they were.
                    if (isSuccess(it)) {

                        val re =
                            getGson().fromJson<BrandGuanzhu>(
                                it.get("data"),
                                object : TypeToken<BrandGuanzhu>() {}.type
                            )
                        // Only status 1 sets isEn; it then shows applyTips, and any other status
                        // shows tips.
                        isEn = re.status == 1
                        if (isEn) {
                            tvTipsTop.text = re.applyTips
                        } else {
                            tvTipsTop.text = re.tips
                        }
                    }


                }, {
                    // A failure in either the token step or the list request ends here.
                    Toast.makeText(mActivity, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show()
                })
        )




        // Set inside getData, so each call replaces the earlier back listener with an identical
        // one.
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
    }

 // Stays false until a successful load returns status 1, which keeps submit disabled until then.
 var isEn = false

    // Sends b as the brand field, built by the click handler in listener.
    internal fun shenqing(b: String) {

        dis.add(
            getToken()
                .subscribeOn(Schedulers.io())
                .flatMap { t ->
                    var deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    getApiService().SubmitBrand(
                        SSSReq().apply {
                            idfv = deviceId;
                            uid = App.app.userInfo?.uid;
                            shop = App.app.userInfo?.shopNameEn;
                            token = t
                            brand = b
                        })
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    if (isSuccess(it)) {
                        // Reloads status and tips so the screen shows the state after the
                        // submission.
                        getData()
                    }


                }, {
                    // Shows a toast on failure; the entered fields keep their text.
                    Toast.makeText(mActivity, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show()
                })
        )
    }
}
