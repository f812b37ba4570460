/*
 * Shows three QuestionFragment pages in a ViewPager under a row of three tab labels, with a
 * shop-name label that opens a shop picker popup. iniViews reads the arguments written by
 * instance, builds the pages from branch, day and endDay, keeps the tabs in step with the pager
 * and then requests the city and shop list. A successful request builds the popup in iniShop.
 * Choosing a shop there updates branch and the label and refreshes every page, while
 * refresh(start, end) passes a date range to all three pages.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ni.bean.WebSiteList
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CityAndShop
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOCommentFragment
import cc.syrenex.qbg.bossqbg.ui.screen.question.QuestionFragment
import cc.syrenex.qbg.bossqbg.ui.screen.starsort.GoodRateStarSortActivity
import cc.syrenex.qbg.bossqbg.ui.view.BgPopWindow
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.withMyArrow
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.example.kotlin.zsj.kotlindemo.util.addOnPageChangeListener
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fr_problem.view.*
import kotlinx.android.synthetic.main.re_shop.view.*
import org.joda.time.DateTime

class ProblemFragment : MFragment() {
    /**
     * Index of the city chosen in the popup's left list; it picks which row of shops the right
     * list shows and which row a shop click reads from.
     */
    private var currentLeftShopPos = 0
    /**
     * Assigned only in iniViews, so calling either refresh before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var f1: QuestionFragment
    private lateinit var f2: QuestionFragment
    private lateinit var f3: QuestionFragment

    override val layoutResId: Int = R.layout.fr_problem

    /**
     * Empty means no shop is chosen, and the label then shows the fixed default text instead of a
     * shop name.
     */
    var branch = ""
    override fun iniViews() {
        branch = arguments!!.getString("branch")?:""
        val day = arguments!!.getString("day")?:""
        val endDay = arguments!!.getString("endDay")?:""
        val fromType = arguments!!.getInt("fromType", 0)
        val framents = ArrayList<MFragment>()
        // Type codes run 0, 2, 1 across the pages, so for the last two pages the code and the page
        // index differ; the fromType mapping below follows the same swap.
        f1 = QuestionFragment.instance(branch, day, endDay, 0)
        f2 = QuestionFragment.instance(branch, day, endDay, 2)
        f3 = QuestionFragment.instance(branch,day,endDay,1)
        framents.add(f1)
        framents.add(f2)
        framents.add(f3)
        view!!.viewPager.adapter = GoodRateStarSortActivity.PagerAdapter(framents,childFragmentManager)
        // Three is more than the other two pages, so no page is dropped and recreated while
        // swiping.
        view!!.viewPager.setOffscreenPageLimit(3)
        view!!.viewPager.addOnPageChangeListener {
            // Each case selects one label, shows only that tab's arrow and hides the other two
            // arrows; for example, page 2 selects tvTopRight and shows ivArrowRight.
            onPageSelected {
                when (it) {
                    0->{
                        view!!.ivArrowRight.visibility = View.GONE
                        view!!.ivArrowLeft.visibility = View.VISIBLE
                        view!!.tvTopLeft.isSelected = true
                        view!!.tvTopRight.isSelected = false
                        view!!.tvTopMiddle.isSelected = false
                        view!!.ivArrowMiddle.visibility = View.GONE
                    }
                    1->{
                        view!!.ivArrowRight.visibility = View.GONE
                        view!!.ivArrowLeft.visibility = View.GONE
                        view!!.tvTopLeft.isSelected = false
                        view!!.tvTopRight.isSelected = false
                        view!!.tvTopMiddle.isSelected = true
                        view!!.ivArrowMiddle.visibility = View.VISIBLE
                    }
                    2->{
                        view!!.ivArrowRight.visibility = View.VISIBLE
                        view!!.ivArrowLeft.visibility = View.GONE
                        view!!.tvTopLeft.isSelected = false
                        view!!.tvTopRight.isSelected = true
                        view!!.tvTopMiddle.isSelected = false
                        view!!.ivArrowMiddle.visibility = View.GONE
                    }
                }
            }
        }
        // fromType 1 opens the third page, 2 the second, anything else the first
        when (fromType) {
            1 -> view!!.viewPager.currentItem = 2
            2 -> view!!.viewPager.currentItem = 1
            else -> view!!.viewPager.currentItem = 0
        }

        val string1 = if(branch.isEmpty()){
            "全部门店".withMyArrow()
        }else{
            branch.withMyArrow()
        }
        view!!.tvShopName.text= string1
        getBranchShop()
    }

    override fun listener() {
        view!!.tvShopName.setOnClickListener {
            // pop stays null until getBranchShop succeeds, so until then a tap does nothing.
            pop?.show(view!!.tvShopName)
        }
        view!!.tvTopLeft.setOnClickListener {
            view!!.viewPager.currentItem = 0
        }
        view!!.tvTopMiddle.setOnClickListener {
            view!!.viewPager.currentItem = 1
        }
        view!!.tvTopRight.setOnClickListener {
            view!!.viewPager.currentItem = 2
        }
    }

    companion object {
        /**
         * The defaults give the first page, no shop and empty dates; iniViews reads these keys
         * back and falls back to empty strings.
         */
        fun instance(fromType: Int = 0, branch: String = "", day: String = "", endDay: String = ""): ProblemFragment {
            val fr = ProblemFragment()
            val bundle = Bundle()
            bundle.putInt("fromType", fromType)
            bundle.putString("branch", branch)
            bundle.putString("day", day)
            bundle.putString("endDay", endDay)
            fr.arguments = bundle
            return fr
        }
    }

    /**
     * Applies the range to all three pages alike; it needs iniViews to have run first.
     */
    fun refresh(start: DateTime, end: DateTime) {
        f1.refresh(start, end)
        f2.refresh(start, end)
        f3.refresh(start, end)
    }

    fun getBranchShop() {
        // The token and the shop request run on the IO scheduler and the result is handled on the
        // main thread; errors are swallowed, so on failure the popup is never built.
        dis.add(getToken()
                .subscribeOn(Schedulers.io())
                .flatMap {
                    // Read from preferences each time the request runs, with an empty string if it
                    // was never stored.
                    val deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    getApiService().getBranchShop(WebSiteList(deviceId, App.app.userInfo?.shopNameEn, App.app.userInfo?.uid, it))
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (isSuccess(it)) {
                        // A null parse result leaves pop unset, just as a failed request does.
                        val u: CityAndShop? = gson.fromJson(it["data"], object : TypeToken<CityAndShop>() {}.type)
                        if (u != null) {
                            iniShop(u)
                        }
                    }
                }, {

                }))
    }

    private var pop: BgPopWindow? = null
    /**
     * Each index in citys matches a row in shops, and each row holds the shop names for that city;
     * the right list starts on row 0.
     */
    private fun iniShop(cityAndShop: CityAndShop) {
        val re = View.inflate(mActivity, R.layout.re_shop, null)
        re.findViewById<RecyclerView>(R.id.leftRecycle).layoutManager = LinearLayoutManager(mActivity)
        re.findViewById<RecyclerView>(R.id.rightRecycle).layoutManager = LinearLayoutManager(mActivity)
        val leftAdapter = OTwoOCommentFragment.LeftShopAdapter(cityAndShop.citys, currentLeftShopPos)
        re.findViewById<RecyclerView>(R.id.leftRecycle).adapter = leftAdapter
        val rightAdapter = OTwoOCommentFragment.RightShopAdapter(cityAndShop.shops[0], branch)
        // For example, a click at p = 2 highlights city 2 and replaces the right list with
        // shops[2].
        leftAdapter.setOnItemClickListener { _, _, p ->
            currentLeftShopPos = p
            leftAdapter.setCheckPos(currentLeftShopPos)
            rightAdapter.setNewData(cityAndShop.shops[currentLeftShopPos])
        }
        re.findViewById<RecyclerView>(R.id.rightRecycle).adapter = rightAdapter
        // The shop is read from the current city's row, for example shops[1][3] when city 1 is
        // open and p = 3; this becomes the branch passed to every page.
        rightAdapter.setOnItemClickListener { _, _, p ->
            branch = cityAndShop.shops[currentLeftShopPos][p]
            rightAdapter.setCheck(branch)
            view!!.tvShopName.text = branch.withMyArrow()
            f1.refresh(branch)
            f2.refresh(branch)
            f3.refresh(branch)
            pop!!.dismiss()
        }
        // The popup is WPX wide and 300 dp high and holds the two lists; each successful fetch
        // builds a new popup in place of the old one.
        pop = BgPopWindow(WPX, mActivity).apply {
            setSelfView(re, this@ProblemFragment.dp(300))
        }
    }


}
