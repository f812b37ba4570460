/*
 * Builds the pop-up shown over a highlighted chart entry, listing the period total and one or two
 * comparison totals. It looks the entry up in three maps keyed by QuestionPoint: circle, same and
 * all. It checks them in that order, and the first map that holds the point decides which lines
 * appear and in what colour. The `type` value "week" selects weekly labels, and any other value
 * selects monthly labels.
 */
package cc.syrenex.qbg.bossqbg.ui.view

import android.content.Context
import android.view.View
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail.QuestClick
import cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail.QuestTwo
import cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail.QuestionPoint

import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF

import org.jetbrains.anko.textColor

class MyMarkerView(context: Context,
                   private var circle: HashMap<QuestionPoint, QuestTwo>,// 环比
                   var same: HashMap<QuestionPoint, QuestTwo>,
                   val all: HashMap<QuestionPoint, QuestTwo>  // 都有
        , val type: String
) : MarkerView(context, R.layout.custom_marker_view) {

    /**
     * tvContent1 always shows the current total, tvContent2 shows the first comparison line, and
     * tvContent3 is shown only for points found in `all`.
     */
    private var tvContent1: TextView = findViewById<TextView>(cc.syrenex.qbg.R.id.tvContent)
    private var tvContent2: TextView = findViewById<TextView>(R.id.tvContent2)
    private var tvContent3: TextView = findViewById<TextView>(R.id.tvContent3)

    override fun refreshContent(e: Entry, highlight: Highlight) {
        // A lookup hits only if a QuestionPoint built from this entry's x and y is equal to, and
        // hashes like, the key stored when the maps were filled.
        val curPoint = QuestionPoint(e.x, e.y)
        val b = circle.containsKey(curPoint)
        val quest = circle[curPoint]
        val b1 = same.containsKey(curPoint)
        val questTwo = same[curPoint]
        val b2 = all.containsKey(curPoint)
        val questTwo1 = all[curPoint]
        val data = e.data
        // An entry without data leaves all three text views with whatever they showed for the
        // previous entry.
        if (data != null) {
            // Any non-null data that is not a QuestClick makes this cast throw.
            val click = data as QuestClick
            val content = if (type == "week") "本周总数：" else "本月总数："
            tvContent1.text = content + click.count
            // The branches are exclusive, so a point present in both circle and same only gets the
            // circle line.
            if (b) {
                // 环比
                tvContent3.visibility = View.GONE
                val content2 = if (type == "week") "上周总数：" else "上月总数："
                tvContent2.text = content2 + quest!!.count1

                tvContent2.textColor = resources.getColor(R.color.blue)

            } else if (b1) {
                // 同比
                tvContent3.visibility = View.GONE
                tvContent2.textColor = resources.getColor(R.color.mainOrange)
                val content2 = if (type == "week") "上月同期：" else "去年同期："

                tvContent2.text = content2 + questTwo!!.count2

            } else if (b2) {
                //都有
                tvContent3.visibility = View.VISIBLE
                tvContent2.textColor = resources.getColor(R.color.mainOrange)
                val content2 = if (type == "week") "上月同期：" else "去年同期："
                val content31 = if (type == "week") "上周总数：" else "上月总数："

                tvContent2.text = content2 + questTwo1!!.count2

                tvContent3.text = content31 + questTwo1.count1
                tvContent3.textColor = resources.getColor(R.color.blue)

            }


        }
        // Calling super after the texts are set lets MarkerView measure and lay out the updated
        // content.
        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF {
        // This centres the marker horizontally and puts it above the point; for example, a 200×80
        // view gets offset (-100, -80).
        return MPPointF(-(width / 2).toFloat(), -height.toFloat())
    }
}
