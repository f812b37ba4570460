package cc.syrenex.qbg.bossqbg.ui.screen.oto

import android.widget.Toast
import cc.syrenex.qbg.bossqbg.ui.dialog.TimeDialog
import cc.syrenex.qbg.bossqbg.util.bigThanOneYear
import cc.syrenex.qbg.bossqbg.util.formartTwo
import org.joda.time.DateTime

class OTwoOCommentFragment : BaseRecyclerViewFragment() {

    //选择时间对话框
    private val timeDialog by lazy {
        TimeDialog(mActivity).apply {
            this.confirm.setOnClickListener {
                // A range over one year is refused with a toast, and the dialog stays open.
                if (bigThanOneYear(formartTwo(startDate), formartTwo(endDate))) {
                    Toast.makeText(activity, "请选择一年内的数据", Toast.LENGTH_SHORT).show()
                } else {
                    qijin = false

                    mStartDate = formartTwo(startDate)
                    mEndDate = formartTwo(endDate)
                    page = 1
                    getData()

                    dismiss()
                }
            }

            this.cancle.text = "迄今为止"
            // This button acts as "so far": it loads the last seven days up to now and sets qijin
            // to true.
            this.cancle.setOnClickListener {

                mStartDate = DateTime.now().minusDays(7)

                mEndDate = DateTime.now()

                page = 1
                qijin = true
                getData()

                dismiss()

            }
        }
    }

}
