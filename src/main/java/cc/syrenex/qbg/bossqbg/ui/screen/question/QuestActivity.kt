/*
 * Shows a three-tab screen of question lists. actionStart packs the filter values into Intent
 * extras, and iniView reads them back and builds one QuestionFragment per tab, all sharing those
 * filters and differing only in their fourth argument. A ViewPager holds the fragments. listener()
 * keeps the header and pager in step both ways: tapping a tab label sets the page, and each page
 * change selects that label and shows the white arrow beneath it.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.question

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.view.View
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.ui.screen.starsort.GoodRateStarSortActivity
import cc.syrenex.qbg.bossqbg.util.toColor
import com.example.kotlin.zsj.kotlindemo.util.addOnPageChangeListener
import kotlinx.android.synthetic.main.ac_quest_new.*
import org.jetbrains.anko.startActivity

/**
 * 快客画像
 */
class QuestActivity : MActivity(){
    override val layoutResId = R.layout.ac_quest_new

    companion object {
        /**
         * Every argument has a default, so callers name only the filters they need. The keys
         * written here must match the ones iniView reads, and count travels as a String, not an
         * Int.
         */
        fun actionStart(context: Context
                        , fromType: Int = 0
                        , branch: String = ""
                        , day: String = ""
                        , endDay: String = ""
                        , pid: String = ""
                        , count:String = "0"
                        , marketId: Int = -1
                        , itemFromType: Int = 0
                        , problemCode: String = "") {
            context.startActivity<QuestActivity>("fromType" to fromType
                    , "branch" to branch
                    , "day" to day
                    , "endDay" to endDay
                    , "marketId" to marketId
                    , "pid" to pid
                    , "count" to count
                    , "itemFromType" to itemFromType
                    , "problemCode" to problemCode)
        }
    }

    override fun iniView() {
        val arrow = ContextCompat.getDrawable(this,R.mipmap.arrow_white_top)
        ivArrowLeft.setImageDrawable(arrow.toColor(Color.WHITE))
        ivArrowMiddle.setImageDrawable(arrow.toColor(Color.WHITE))
        ivArrowRight.setImageDrawable(arrow.toColor(Color.WHITE))
        // Missing string extras fall back to the same defaults actionStart uses, so the fragments
        // get "" or "0" rather than null.
        val branch = intent.getStringExtra("branch")?:""
        val pid = intent.getStringExtra("pid")?:""
        val day = intent.getStringExtra("day")?:""
        val endDay = intent.getStringExtra("endDay") ?: ""
        val count = intent.getStringExtra("count")?:"0"
        val problemCode = intent.getStringExtra("problemCode")?:""
        val fromType = intent.getIntExtra("fromType",0)
        val marketId = intent.getIntExtra("marketId",-1)
        // When the extra is absent, itemFromType becomes -1 here, while actionStart always writes
        // it with 0 as its default.
        val itemFromType = intent.getIntExtra("itemFromType",-1)
        //带有过滤项
        val fragmentsFull:ArrayList<MFragment> = ArrayList()
        //全部
        fragmentsFull.add(QuestionFragment.instance(pid,day,endDay,0,marketId,branch,count,itemFromType,problemCode))
        // The fourth argument is not in tab order: page 1 (middle tab) gets 2 and page 2 (right
        // tab) gets 1, so swapping these lines changes which list each tab label shows.
        fragmentsFull.add(QuestionFragment.instance(pid,day,endDay,2,marketId,branch,count,itemFromType,problemCode))
        fragmentsFull.add(QuestionFragment.instance(pid,day,endDay,1,marketId,branch,count,itemFromType,problemCode))

        // Reuses the pager adapter from GoodRateStarSortActivity with the fragments in list order,
        // so each page index equals its list index.
        viewPager.adapter = GoodRateStarSortActivity.PagerAdapter(fragmentsFull,supportFragmentManager)
        // A limit of 3 is more than the two neighbours a three-page pager can have, so all pages
        // stay alive and none are rebuilt when switching tabs.
        viewPager.offscreenPageLimit = 3
        // The page listener only reacts to changes, so the starting page 0 gets its selected label
        // here.
        tvTopLeft.isSelected = true
    }

    override fun listener() {
        ivBack.setOnClickListener { finish() }
        // Each branch leaves exactly one label selected and only the arrow under it visible.
        // Indices 0, 1 and 2 match the left, middle and right labels.
        viewPager.addOnPageChangeListener { onPageSelected {
            when(it) {
               0 -> {
                   //全部
                   ivArrowRight.visibility = View.GONE
                   ivArrowLeft.visibility = View.VISIBLE
                   tvTopLeft.isSelected = true
                   tvTopRight.isSelected = false
                   tvTopMiddle.isSelected = false
                   ivArrowMiddle.visibility = View.GONE
               }
                1 -> {
                    ivArrowRight.visibility = View.GONE
                    ivArrowLeft.visibility = View.GONE
                    tvTopLeft.isSelected = false
                    tvTopRight.isSelected = false
                    tvTopMiddle.isSelected = true
                    ivArrowMiddle.visibility = View.VISIBLE
                }
                2 -> {
                    ivArrowRight.visibility = View.VISIBLE
                    ivArrowLeft.visibility = View.GONE
                    tvTopLeft.isSelected = false
                    tvTopRight.isSelected = true
                    tvTopMiddle.isSelected = false
                    ivArrowMiddle.visibility = View.GONE
                }
            }
        }
        }
        // Changing currentItem fires the page listener above, which updates the labels and arrows,
        // so these handlers only move the pager.
        tvTopLeft.setOnClickListener {
            viewPager.currentItem = 0
        }
        tvTopMiddle.setOnClickListener {
            viewPager.currentItem = 1
        }
        tvTopRight.setOnClickListener {
            viewPager.currentItem = 2
        }
    }

}
