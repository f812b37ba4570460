/*
 * Shows a brand screen with three swipeable pages under a tab header, and the focus-brand page is
 * built from the foucData list. iniView builds the pager and keeps the three tab labels and arrow
 * icons in step with the selected page. listener starts brandBusiness, which refills foucData from
 * the server. The change-brand button sends that list to SettingBrandActivity under request code
 * 111. An OK result calls a method on each fragment, refetches the list and records the change
 * with putFocusBranChange.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.brand

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.View
import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.init
import cc.syrenex.qbg.bossqbg.extensions.shopIcon
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.screen.activity.FoucsBrandFragment
import cc.syrenex.qbg.bossqbg.ui.screen.activity.SettingBrandActivity
import cc.syrenex.qbg.bossqbg.ui.screen.fragment.RepingcaiFragment
import cc.syrenex.qbg.bossqbg.ui.screen.fragment.YingxiaoDongtaiFragment
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOActivity
import cc.syrenex.qbg.bossqbg.ui.screen.views.MoreShangqingBean
import cc.syrenex.qbg.bossqbg.ui.screen.views.MoreShangqingBeanItem
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.putFocusBranChange
import cc.syrenex.qbg.bossqbg.util.toColor
import com.example.kotlin.zsj.kotlindemo.util.addOnPageChangeListener
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.ac_brand_detail.*
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.toast

class BrandDetailActivity : MActivity() {

    override val layoutResId = R.layout.ac_brand_detail

    lateinit var foucsBrandFragment: FoucsBrandFragment
    lateinit var yuqingFragment: YingxiaoDongtaiFragment
    lateinit var repingcaiFragment: RepingcaiFragment
    /**
     * Filled only by brandBusiness, so it stays empty until that request succeeds, and until then
     * the change-brand button only shows a toast.
     */
    private val foucData = ArrayList<MoreShangqingBeanItem>()

    override fun iniView() {
        // The !! throws if the drawable cannot be loaded, and the one drawable is passed through
        // toColor(Color.WHITE) for all three arrows.
        val arrow = ContextCompat.getDrawable(this, R.mipmap.arrow_white_top)!!
        ivArrowLeft.setImageDrawable(arrow.toColor(Color.WHITE))
        ivArrowRight.setImageDrawable(arrow.toColor(Color.WHITE))
        ivArrowMiddle.setImageDrawable(arrow.toColor(Color.WHITE))
        // The left tab starts selected to match page 0, which the pager shows first.
        tvTopLeft.isSelected = true
        GlideUtil.loadCircle(mActivity, shopIcon(), ivTopIcon)

        val fragments = ArrayList<Fragment>()
        foucsBrandFragment = FoucsBrandFragment.instance(foucData)
        fragments += (foucsBrandFragment)
        // isTwo is read here but applied only after the page listener is attached.
        val isTwo = intent.getBooleanExtra("isTwo", false)
        yuqingFragment = YingxiaoDongtaiFragment.newInstance()
        repingcaiFragment = RepingcaiFragment.instance()
        fragments += (yuqingFragment)
        fragments += (repingcaiFragment)
        // Adding order fixes page indices: 0 is the focus-brand page, 1 is YingxiaoDongtaiFragment
        // and 2 is RepingcaiFragment, and the tab clicks and the when below rely on it.
        viewPager.adapter = OTwoOActivity.PagerAdapter(fragments, supportFragmentManager)
        // With three pages, a limit of 3 covers every page, so no fragment is dropped when swiping
        // away from it.
        viewPager.offscreenPageLimit = 3
        tvTopLeft.setOnClickListener { viewPager.currentItem = 0 }
        tvTopMiddle.setOnClickListener { viewPager.currentItem = 1 }
        tvTopRight.setOnClickListener { viewPager.currentItem = 2 }

        viewPager.addOnPageChangeListener {
            onPageSelected {
                // Only 0 and 2 are matched, so index 1 falls to else. For example, reaching page 2
                // shows only the right arrow and selects only the right label.
                when (it) {
                    0 -> {
                        ivArrowRight.visibility = View.GONE
                        ivArrowLeft.visibility = View.VISIBLE
                        tvTopLeft.isSelected = true
                        tvTopRight.isSelected = false
                        tvTopMiddle.isSelected = false
                        ivArrowMiddle.visibility = View.GONE
                    }
                    2 -> {
                        ivArrowRight.visibility = View.VISIBLE
                        ivArrowLeft.visibility = View.GONE
                        tvTopLeft.isSelected = false
                        tvTopRight.isSelected = true
                        tvTopMiddle.isSelected = false
                        ivArrowMiddle.visibility = View.GONE
                    }
                    else -> {
                        ivArrowRight.visibility = View.GONE
                        ivArrowLeft.visibility = View.GONE
                        tvTopLeft.isSelected = false
                        tvTopRight.isSelected = false
                        tvTopMiddle.isSelected = true
                        ivArrowMiddle.visibility = View.VISIBLE
                    }
                }
            }
        }

        // Set after the listener exists so the header switches to the middle tab along with the
        // page.
        if (isTwo) {
            viewPager.currentItem = 1
        }


        // With no userInfo the safe call yields null, the comparison is false and the button stays
        // visible.
        val isAccountSignZero = App.app.userInfo?.accountSign == "0"
        if (isAccountSignZero) {
            ivChangeBrand.visibility = View.GONE
        }
        ivChangeBrand.setOnClickListener {
            if (foucData.isEmpty()) {
                toast("关注品牌暂时没有数据")
            } else {
                // Launching with code 111 hands the loaded list to the settings screen, and its
                // result arrives in onActivityResult.
                startActivityForResult<SettingBrandActivity>(111, "data" to foucData)
            }
        }
    }

    override fun listener() {
        brandBusiness()
    }

    private fun brandBusiness() {
        request({ apiService.BrandBusiness(BaseReq().init(it)) }, {
            // The "data" element is parsed into MoreShangqingBean, and only its listData is kept.
            val d = gson.fromJson<MoreShangqingBean>(it.get("data"), object : TypeToken<MoreShangqingBean>() {}.type)
            // The response holds the full list, so replace what an earlier request loaded
            foucData.clear()
            foucData += d.listData
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any RESULT_OK triggers the refresh whatever the request code, and other results change
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            foucsBrandFragment.getData()
            yuqingFragment.getData()
            repingcaiFragment.tuanQuanIng()
            brandBusiness()
            putFocusBranChange(true)
        }
    }

}
