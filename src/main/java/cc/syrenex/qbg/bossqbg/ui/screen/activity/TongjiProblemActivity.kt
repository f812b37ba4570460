/*
 * Hosts two problem-statistics fragments in a ViewPager, with ProblemDuibiFragment on page 0 and
 * ProblemFragment on page 1, sharing one date range mDay..mEndDay shown in tvTime. The range comes
 * from intent extras when both start and end are given, else defaults to the last seven days.
 * Tapping tvTime opens a dialog preset with the current range; on confirm a range longer than a
 * year is rejected, otherwise it is stored, both fragments are refreshed and the label is rebuilt.
 * The two header tabs and the page-change listener keep the tab selection and arrow icons in step
 * with the visible page.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.content.Context
import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.View

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.dialog.TimeDialog
import cc.syrenex.qbg.bossqbg.ui.screen.fragment.ProblemDuibiFragment
import cc.syrenex.qbg.bossqbg.ui.screen.fragment.ProblemFragment
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOActivity
import cc.syrenex.qbg.bossqbg.util.bigThanOneYear
import cc.syrenex.qbg.bossqbg.util.formartThree
import cc.syrenex.qbg.bossqbg.util.formartTwo
import cc.syrenex.qbg.bossqbg.util.toColor
import cc.syrenex.qbg.bossqbg.util.toShowFormart
import cc.syrenex.qbg.bossqbg.util.withMyArrow

import com.example.kotlin.zsj.kotlindemo.util.addOnPageChangeListener

import kotlinx.android.synthetic.main.ac_tongji_problem.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import org.joda.time.DateTime

class TongjiProblemActivity : MActivity() {
    override val layoutResId = R.layout.ac_tongji_problem
    private lateinit var f1: ProblemDuibiFragment
    private lateinit var f2: ProblemFragment

    /**
     * Six days back plus today gives a seven-day default range.
     */
    var mDay: DateTime = DateTime.now().minusDays(6)
    var mEndDay: DateTime = DateTime.now()

    /**
     * Built on first access only; its confirm handler uses f1 and f2, which must already be set by
     * iniView.
     */
    private val timeDialog: TimeDialog by lazy {
        TimeDialog(mActivity).apply {
            confirm.setOnClickListener {
                // When the check fails, a toast is shown and the dialog stays open with the stored
                // range unchanged.
                if (bigThanOneYear(formartTwo(startDate), formartTwo(endDate))) {
                    this@TongjiProblemActivity.toast("请选择一年内的数据")
                } else {

                    mDay = formartTwo(startDate)
                    mEndDay = formartTwo(endDate)

                    f1.refresh(mDay,mEndDay)
                    f2.refresh(mDay,mEndDay)
                    refTime()
                    dismiss()
                }

            }
        }
    }

    /**
     * Same label format as in iniView, so both paths show the range identically.
     */
    fun refTime(){
        tvTime.text =(mDay.toShowFormart()+"~"+mEndDay.toShowFormart()).withMyArrow()
    }



    override fun iniView() {
        var arrow = ContextCompat.getDrawable(this, R.mipmap.arrow_white_top)
        ivArrowLeft.setImageDrawable(arrow.toColor(Color.WHITE))
        ivArrowRight.setImageDrawable(arrow.toColor(Color.WHITE))
        // Matches page 0, which the pager shows first.
        tvTopRight.isSelected = true
        var mFragmentList = ArrayList<Fragment>()

        // Missing extras become empty strings, which are still passed to the fragments.
        var start = intent.getStringExtra("startTime")?:""
        var end = intent.getStringExtra("endTime")?:""
        var branch = intent.getStringExtra("branch")?:""

        var fromType = intent.getIntExtra("fromType",0)
        // Both must be non-empty; a lone start or end is ignored and the default range kept.
        if (start.isNotEmpty() && end.isNotEmpty()){
            mDay =  formartThree(start)
            mEndDay =  formartThree(end)
        }
        tvTime.text =(mDay.toShowFormart()+"~"+mEndDay.toShowFormart()).withMyArrow()

      // Fragments receive the raw extra strings, not the parsed DateTimes.
      f1  = ProblemDuibiFragment.instance( branch,start,end )
         f2 = ProblemFragment.instance( fromType, branch,start,end )

        mFragmentList.add(f1)
        mFragmentList.add(f2)

        viewPager.adapter = OTwoOActivity.PagerAdapter(mFragmentList, supportFragmentManager)

    }

    override fun listener() {

        ivBack.setOnClickListener {
            finish()
        }

        tvTopLeft.setOnClickListener {
            // tvTopLeft maps to page 1 and tvTopRight to page 0.
            viewPager.currentItem = 1
        }

        tvTopRight.setOnClickListener {
            viewPager.currentItem = 0
        }

        viewPager.addOnPageChangeListener {
            onPageSelected {

                // it is the selected page index; page 1 shows the left arrow and selects
                // tvTopLeft.
                if (it == 1) {
                    ivArrowRight.visibility = View.GONE
                    ivArrowLeft.visibility = View.VISIBLE
                    tvTopLeft.isSelected = true
                    tvTopRight.isSelected = false
                } else {

                    ivArrowRight.visibility = View.VISIBLE
                    ivArrowLeft.visibility = View.GONE
                    tvTopLeft.isSelected = false
                    tvTopRight.isSelected = true
                }

            }
        }

        tvTime.setOnClickListener {
            // Presets the dialog with the current range each time before showing.
            timeDialog.setCheckDate(mDay, mEndDay)
            timeDialog.show()
        }

        val toQuest = intent.getBooleanExtra("toQuest",false)

        // Runs after the page listener is registered, so the header state follows the jump to page
        // 1.
        if (toQuest){
            viewPager.currentItem = 1
        }
    }

    companion object {

        /**
         * fromType defaults to 1 here, while iniView falls back to 0 when the extra is absent.
         */
        fun start(context: Context, fromType:Int = 1, startTime:String = "", endTime:String = "", toQuest:Boolean = false, branch:String = "") {
            context.startActivity<TongjiProblemActivity>("fromType" to fromType,"startTime" to startTime , "endTime" to endTime, "toQuest" to toQuest,"branch" to branch)
        }
    }
}
