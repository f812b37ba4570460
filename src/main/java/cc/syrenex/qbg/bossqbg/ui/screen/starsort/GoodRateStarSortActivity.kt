/*
 * Hosts a two-page pager: page 0 is a good-comment-rate fragment driven by a date range, and page
 * 1 is a star-sort parent fragment. The companion launchers set intent extras that choose the
 * start page, the date range and the flags passed to each fragment. The day and endDay fields hold
 * the chosen range, which the title text, the time dialog and the page 0 refresh all share. The
 * header tabs, arrows and time label follow the current page through the page-change listener.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.starsort

import android.content.Context
import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.ui.dialog.TimeDialog
import cc.syrenex.qbg.bossqbg.util.bigThanOneYear
import cc.syrenex.qbg.bossqbg.util.formartThree
import cc.syrenex.qbg.bossqbg.util.formartTwo
import cc.syrenex.qbg.bossqbg.util.toColor
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import cc.syrenex.qbg.bossqbg.util.toShowFormart

import com.example.kotlin.zsj.kotlindemo.util.addOnPageChangeListener

import kotlinx.android.synthetic.main.ac_good_rate_star_sort.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import org.joda.time.DateTime

/**
 * 好评率、星级排序页面
 * */
class GoodRateStarSortActivity : MActivity() {
    override val layoutResId: Int
        get() = R.layout.ac_good_rate_star_sort
    //好评率参数-开始日期
    private var day = DateTime.now().minusDays(6)
    //好评率参数-结束日期
    private var endDay = DateTime.now()

    /**
     * 好评率
     * */
    private lateinit var f1: GoodCommentRateFragment


    /**
     * 时间选择弹窗
     * */
    private val timeDialog by lazy {
        TimeDialog(mActivity).apply {
            confirm.setOnClickListener {
                // If bigThanOneYear rejects the range, the dialog stays open and day and endDay
                // are left unchanged.
                if (bigThanOneYear(startDate.formartTwo(), endDate.formartTwo())) {
                    toast("请选择一年内的数据")
                } else {
                    day = startDate.formartTwo()
                    endDay = endDate.formartTwo()
                    titleTime()
                    (fragments[0] as GoodCommentRateFragment).refresh(startDate, endDate)
                    dismiss()
                }
            }
        }
    }


    override fun iniView() {
        // Missing extras default to a seven-day range ending today, from six days back to now. For
        // example, actionStart(context) passes no dates, so page 0 shows that week.
        val paramsDay = intent.getStringExtra("day") ?: DateTime.now().minusDays(6).toParamsFormart()
        val paramsEndDay = intent.getStringExtra("endDay") ?: DateTime.now().toParamsFormart()
        val isTwo = intent.getBooleanExtra("isTwo", false)
        val isStarTwo = intent.getBooleanExtra("isStarTwo", false)
        val isStarSort = intent.getBooleanExtra("isStarSort", false)

        // day and endDay are parsed from the same strings that are handed to the fragment, so the
        // title and page 0 start from one range.
        day = paramsDay.formartThree()
        endDay = paramsEndDay.formartThree()


        f1 = GoodCommentRateFragment.instance(paramsDay, paramsEndDay, isTwo)
        titleTime()
        fragments.add(f1)
        fragments.add(StartSortParentFragment.instance(isStarTwo))
        // The page order is fixed: index 0 is the rate fragment and index 1 is the star sort. The
        // dialog's cast, the tab clicks and isStarSort all depend on that order.
        viewPager.adapter = PagerAdapter(fragments, supportFragmentManager)

        if (isStarSort) {
            viewPager.currentItem = 1
        }

        val a = ContextCompat.getDrawable(this, R.mipmap.arrow_white_top)

        ivArrowLeft.setImageDrawable(a.toColor(Color.WHITE))
        ivArrowRight.setImageDrawable(a.toColor(Color.WHITE))
        tvTopLeft.isSelected = !isStarSort
        tvTopRight.isSelected = isStarSort
        ivArrowRight.visibility = if (isStarSort) View.VISIBLE else View.GONE
        ivArrowLeft.visibility = if (isStarSort) View.GONE else View.VISIBLE
        tvTime.visibility = if (isStarSort) View.GONE else View.VISIBLE
    }

    /**
     * Holds the pages in tab order. The adapter writes the live fragment instances back into this
     * list.
     */
    private val fragments: ArrayList<MFragment> = ArrayList()

    override fun listener() {
        ivBack.setOnClickListener { finish() }
        tvTopLeft.setOnClickListener {
            viewPager.currentItem = 0
        }
        tvTopRight.setOnClickListener {
            viewPager.currentItem = 1
        }

        // Updates the header whether the user swipes or taps a tab. The time label shows only on
        // page 0, the only page that uses the date range.
        viewPager.addOnPageChangeListener {
            onPageSelected {
                tvTime.visibility = if (it == 0) View.VISIBLE else View.GONE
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
        tvTime.setOnClickListener {
            // Seeds the dialog with the last confirmed range before it is shown again.
            timeDialog.setCheckDate(day, endDay)
            timeDialog.show()
        }
    }

    /**
     * 设置时间的文本
     * */
    private fun titleTime() {
        tvTime.text = "${day.toShowFormart()}~${endDay.toShowFormart()}"

    }

    class PagerAdapter(private val fragments: ArrayList<MFragment>, fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment = fragments[position]

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // When a fragment already exists in the FragmentManager, this call can return it
            // instead of calling getItem. Writing it back keeps the list pointing at the attached
            // instance. The cast requires every page to be an MFragment.
            val fragment = super.instantiateItem(container, position)
            fragments[position] = fragment as MFragment
            return fragment
        }

        override fun getCount(): Int = fragments.size
    }

    /**
     * The rate overload leaves isStarSort false, so the pager opens on page 0. The other overloads
     * set isStarSort to true. Any extra left out falls back to the defaults in iniView.
     */
    companion object {
        /**
         * 好评率
         * */
        fun actionStart(context: Context, day: String, endDay: String, isTwo: Boolean = false) {
            context.startActivity<GoodRateStarSortActivity>("day" to day, "endDay" to endDay, "isTwo" to isTwo)
        }

        /**
         * 星级
         * */
        fun actionStart(context: Context, isStarTwo: Boolean = false) {
            // No dates are passed here, so page 0 falls back to the default seven-day range.
            context.startActivity<GoodRateStarSortActivity>("isStarTwo" to isStarTwo, "isStarSort" to true)
        }

        /**
         * 星级
         * */
        fun actionStart(context: Context, isStarTwo: Boolean = false, day: String, endDay: String) {
            context.startActivity<GoodRateStarSortActivity>(
                "isStarTwo" to isStarTwo,
                "day" to day,
                "endDay" to endDay,
                "isStarSort" to true
            )
        }

        fun actionStart(context: Context) {
            context.startActivity<GoodRateStarSortActivity>("isStarSort" to true)
        }
    }

}
