/*
 * Hosts three core-customer pages in a swipeable pager, all scoped to one store branch, with a
 * store picker and an export dialog. onCreate reads the branch and starting page from the intent,
 * builds the pages for that branch and asks the presenter for the city and store list. When that
 * list arrives, loadCityShopSuccess builds the picker popup. Picking a store there updates branch,
 * the header and all three pages. The export dialog sends the current branch and the entered text
 * to the presenter, and loadExportCoreCustomerSuccess closes it.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.hexinguke

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.BaseActivity
import cc.syrenex.qbg.bossqbg.ui.dialog.DaochuDialog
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
import kotlinx.android.synthetic.main.ac_hexin.*
import kotlinx.android.synthetic.main.re_shop.view.*
import javax.inject.Inject

class HexinGukeActivity : BaseActivity<HexingukeContract.View, HexingukeContract.Presenter>(), HexingukeContract.View {

    /**
     * These three overrides call the contract interface's implementations explicitly rather than
     * BaseActivity's.
     */
    override fun hideLoading() {
        super<HexingukeContract.View>.hideLoading()
    }

    override fun showError(message: String?) {
        super<HexingukeContract.View>.showError(message)
    }

    override fun showLoading() {
        super<HexingukeContract.View>.showLoading()
    }

    /**
     * Closes the export dialog on every result, but shows the confirmation toast only when the
     * result code is 1.
     */
    override fun loadExportCoreCustomerSuccess(str: Int) {
        dialog.dismiss()
        if (str == 1) {
            Toast.makeText(this, "即将为你发送邮件，请注意查收", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The dialog is created on the first export click. Confirm reads branch at click time, so it
     * uses the store currently selected. Blank input is ignored and the dialog stays open.
     */
    val dialog by lazy {
        DaochuDialog(mActivity).apply {
            conform().setOnClickListener {
                val text = et().text.toString().trim()
                if (text.isNotEmpty()) {
                    mPresenter.ExportCoreCustomer(branch, text)
                }
            }
        }
    }

    override fun loadCityShopSuccess(shops: CityAndShop?) {
        shops?.run { iniShop(this) }
    }

    /**
     * Builds a two-column picker: cities on the left and the selected city's stores on the right.
     * cityAndShop.shops is indexed in parallel with citys, so shops[i] holds the stores of city i.
     */
    private fun iniShop(cityAndShop: CityAndShop) {
        val layout = inf.inflate(R.layout.re_shop, null)
        layout.leftRecycle.layoutManager = LinearLayoutManager(mActivity)
        layout.rightRecycle.layoutManager = LinearLayoutManager(mActivity)
        val leftAdapter = OTwoOCommentFragment.LeftShopAdapter(cityAndShop.citys, currentLeftShopPos)
        layout.leftRecycle.adapter = leftAdapter
        // The right list starts with the first city's stores, and branch is passed in to mark it
        // as selected.
        val rightAdapter = OTwoOCommentFragment.RightShopAdapter(cityAndShop.shops[0], branch)
        leftAdapter.setOnItemClickListener { adapter, view, position ->
            currentLeftShopPos = position
            leftAdapter.setCheckPos(position)
            rightAdapter.setNewData(cityAndShop.shops[currentLeftShopPos])
        }
        layout.rightRecycle.adapter = rightAdapter
        rightAdapter.setOnItemClickListener { adapter, view, position ->
            branch = cityAndShop.shops[currentLeftShopPos][position]
            rightAdapter.setCheck(branch)
            tvShops.text = branch.withMyArrow()
            fr1.reload(branch)
            fr2.reload(branch)
            fr3.reload(branch)
            // pop is always assigned at the end of iniShop, before any tap on this list can
            // happen.
            pop!!.dismiss()
        }
        pop = BgPopWindow(WPX, mActivity)
        pop!!.setSelfView(layout, dp(300))
    }

    var pop: BgPopWindow? = null


    @Inject
    lateinit var inf: LayoutInflater
    /**
     * The index of the city shown in the right column, also passed to the left adapter as its
     * initial checked row.
     */
    private var currentLeftShopPos = 0
    private lateinit var fr1: HexinFragment
    private lateinit var fr2: HexinFragment2
    private lateinit var fr3: HexinFragment3

    override fun initPresenter(): HeixingukePresenter {
        return mPresenter
    }

    @Inject
    lateinit var mPresenter: HeixingukePresenter

    override fun injectDependencies() {
        activityComponent.inject(this)
    }

    /**
     * The selected store; an empty value is shown as the all-stores label.
     */
    var branch = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_hexin)
        StatusBarUtil.setColor(this, color(R.color.mainGreen))
        ivBack.setOnClickListener {
            finish()
        }

        val arrow = ContextCompat.getDrawable(this, R.mipmap.arrow_white_top)
        ivArrowLeft.setImageDrawable(arrow.toColor(Color.WHITE))
        ivArrowMiddle.setImageDrawable(arrow.toColor(Color.WHITE))
        ivArrowRight.setImageDrawable(arrow.toColor(Color.WHITE))
        // Marks the first tab as selected before any page event fires. Setting currentItem to 0 on
        // a new pager fires no page-change callback.
        tvTopLeft.isSelected = true
        branch = intent.getStringExtra("branch")
        val page = intent.getIntExtra("page", 0)
        branch.apply {
            tvShops.text = if (this.isEmpty()) "全部门店".withMyArrow() else this.withMyArrow()
        }
        fr1 = HexinFragment.instance(branch)
        fr2 = HexinFragment2.instance(branch)
        fr3 = HexinFragment3.instance(branch)
        val Fragments = arrayListOf<Fragment>(fr1, fr2, fr3)
        viewPager.adapter = OTwoOActivity.PagerAdapter(Fragments, supportFragmentManager)
        // With three pages, this keeps every page in memory once created, so swiping never
        // destroys one.
        viewPager.offscreenPageLimit = 3
        tvTopLeft.setOnClickListener { viewPager.currentItem = 0 }
        tvTopMiddle.setOnClickListener { viewPager.currentItem = 1 }
        tvTopRight.setOnClickListener { viewPager.currentItem = 2 }
        // For each page, shows only the arrow under its tab and selects only its title, keeping
        // the header in step with swipes and tab taps alike.
        viewPager.addOnPageChangeListener {
            onPageSelected {
                when (it) {
                    0 -> {
                        ivArrowRight.visibility = View.GONE; ivArrowLeft.visibility = View.VISIBLE; tvTopLeft.isSelected = true; tvTopRight.isSelected = false;
                        ivArrowMiddle.visibility = View.GONE;  tvTopMiddle.isSelected = false;
                    }
                    1 -> {
                        ivArrowRight.visibility = View.GONE; ivArrowLeft.visibility = View.GONE; tvTopLeft.isSelected = false; tvTopRight.isSelected = false;
                        ivArrowMiddle.visibility = View.VISIBLE;  tvTopMiddle.isSelected = true;
                    }
                    2 -> {
                        ivArrowRight.visibility = View.VISIBLE; ivArrowLeft.visibility = View.GONE; tvTopLeft.isSelected = false; tvTopRight.isSelected = true;
                        ivArrowMiddle.visibility = View.GONE;  tvTopMiddle.isSelected = false;
                    }
                }
            }
        }
        // pop stays null until the store list loads, so taps made earlier do nothing.
        tvShops.setOnClickListener {
            pop?.apply {
                show(tvShops)
            }

        }
        mPresenter.getBranchShop()
        tvDaochu.setOnClickListener {
            dialog.show()
        }
        // Set last, after the page listener is registered, so a nonzero starting page also updates
        // the header.
        viewPager.currentItem = page
    }

}
