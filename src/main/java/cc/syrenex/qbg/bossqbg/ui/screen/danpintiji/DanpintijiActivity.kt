/*
 * Shows item mentions for one branch, or for all branches when none is passed, on two pages: an
 * online-to-offline page and a Weibo page, both built from the intent extras. The header tabs and
 * the pager stay in step through click handlers and a page-change listener. onCreate asks the
 * presenter for branch shops, and loadCityShopSuccess then builds a city and shop picker popup.
 * Choosing a shop renames the title and tells both pages to reload with the new branch.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.danpintiji

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.BaseActivity
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CityAndShop
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOActivity
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOCommentFragment
import cc.syrenex.qbg.bossqbg.ui.view.BgPopWindow
import cc.syrenex.qbg.bossqbg.ui.view.StatusBarUtil
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.toColor
import cc.syrenex.qbg.bossqbg.util.withMyArrow

import com.example.kotlin.zsj.kotlindemo.util.addOnPageChangeListener

import kotlinx.android.synthetic.main.ac_danpintiji.*
import kotlinx.android.synthetic.main.re_shop.view.*

import javax.inject.Inject

class DanpintijiActivity :BaseActivity<DPTJContract.View,DPTJContract.Presenter>(),DPTJContract.View {
    @Inject
    lateinit var inf: LayoutInflater
    /**
     * A null result builds no picker, so pop stays null and tapping the title does nothing.
     */
    override fun loadCityShopSuccess(shops: CityAndShop?) {
        shops?.let { iniShop(it) }
    }

    override fun injectDependencies() {
        activityComponent.inject(this)
    }

    @Inject
    lateinit var mPresenter: DPTJPresenter
    override fun initPresenter(): DPTJPresenter = mPresenter
    private lateinit var branch: String
    private var pop:BgPopWindow? = null
    private var currentLeftShopPos = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_danpintiji)
        StatusBarUtil.setColor(this, color(R.color.mainGreen))
        ivBack.setOnClickListener {
            finish()
        }
        // A missing extra becomes an empty string, which selects the all-branches title below and
        // is handed unchanged to both pages.
        branch = intent.getStringExtra("branch") ?: ""
        if (branch.isNotEmpty()) {
            tvTitle.text = "${branch}单品提及".withMyArrow()
        } else {
            tvTitle.text = "全部单品提及".withMyArrow()
        }
        val arrow = ContextCompat.getDrawable(this, R.mipmap.arrow_white_top)
        ivArrowLeft.setImageDrawable(arrow.toColor(Color.WHITE))
        ivArrowRight.setImageDrawable(arrow.toColor(Color.WHITE))
        tvTopLeft.isSelected = true
        // Page order matters: index 0 is the OTO page and index 1 the Weibo page, matching the tab
        // clicks, the page listener and the isTwo jump.
        val fragments = ArrayList<Fragment>()

        val day = intent.getStringExtra("day") ?: ""
        val  endDay = intent.getStringExtra("endDay") ?: ""
        val isTwo = intent.getBooleanExtra("isTwo", false)
        otoTijiFragment =  OtoTijiFragment.instance(branch, day, endDay)
        fragments.add(otoTijiFragment)
        weiboTijiFragment =  WeiboTijiFragment.instance(branch, day, endDay)
        fragments.add(weiboTijiFragment)
        viewPager.adapter = OTwoOActivity.PagerAdapter(fragments, supportFragmentManager)

        tvTopLeft.setOnClickListener {
            viewPager.currentItem = 0
        }
        tvTopRight.setOnClickListener {
            viewPager.currentItem = 1
        }
        // Updates tabs and arrows for swipes as well as tab taps; any page other than 1 is shown
        // as the left tab.
        viewPager.addOnPageChangeListener {
            onPageSelected {
                if (it == 1) {
                    ivArrowRight.visibility = View.VISIBLE
                    ivArrowLeft.visibility = View.GONE
                    tvTopLeft.isSelected = false
                    tvTopRight.isSelected = true
                } else {
                    ivArrowRight.visibility = View.GONE
                    ivArrowLeft.visibility = View.VISIBLE
                    tvTopLeft.isSelected = true
                    tvTopRight.isSelected = false
                }
            }
        }
        // The result comes back through loadCityShopSuccess, which builds the popup.
        mPresenter.getBranchShop()
        // Runs after the listener is attached, so jumping to page 1 also switches the tab and
        // arrow state.
        if (isTwo) {
            viewPager.currentItem = 1
        }
        // The shop picker is only available once the shops have been loaded
        tvTitle.setOnClickListener {
            pop?.show(tvTitle)
        }
    }
    /**
     * Both are set in onCreate before any picker exists, and the shop picker calls reload on each.
     */
    lateinit var otoTijiFragment: OtoTijiFragment
    lateinit var weiboTijiFragment: WeiboTijiFragment

    /**
     * Left list holds cities, right list holds shops; data.shops is indexed by the left list's
     * position, and the right list starts with data.shops[0].
     */
    private fun iniShop(data: CityAndShop) {
        val view = inf.inflate(R.layout.re_shop, null)
        view.leftRecycle.layoutManager = LinearLayoutManager(mActivity)
        view.rightRecycle.layoutManager = LinearLayoutManager(mActivity)
        val leftAdapter = OTwoOCommentFragment.LeftShopAdapter(data.citys, currentLeftShopPos)
        view.leftRecycle.adapter = leftAdapter
        val rightAdapter = OTwoOCommentFragment.RightShopAdapter(data.shops[0],branch)
        // Example: tapping the third city sets currentLeftShopPos to 2, marks it checked and shows
        // data.shops[2] on the right.
        leftAdapter.setOnItemClickListener { _, _, position ->
            currentLeftShopPos = position
            leftAdapter.setCheckPos(position)
            rightAdapter.setNewData(data.shops[currentLeftShopPos])
        }
        view.rightRecycle.adapter = rightAdapter
        // The chosen shop name replaces branch for the title and both pages, then the popup
        // closes.
        rightAdapter.setOnItemClickListener { _, _, position ->
            branch = data.shops[currentLeftShopPos][position]
            rightAdapter.setCheck(branch)
            tvTitle.text = branch.withMyArrow()

            otoTijiFragment.reload(branch)
            weiboTijiFragment.reload(branch)
            pop!!.dismiss()
        }
        pop = BgPopWindow(WPX, mActivity)
        // The picker content is given a size of 300 dp.
        pop!!.setSelfView(view, dp(300))
    }

}
