/*
 * Builds the platform-type pop-up by reusing the sort_sort layout and relabeling its tvTime and
 * tvSeeNum views with the two platform names. The initial selection comes from activity.type. Each
 * click swaps the selected state, writes "comment" or "waimai" back to activity.type, passes the
 * matching site list to checkWeb and closes activity.typePop.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.view.LayoutInflater
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.view.BgPopWindow
import cc.syrenex.qbg.bossqbg.util.dp

class TypePopInitializer(private val activity: CommentWajueActivity):()->BgPopWindow {
    override fun invoke(): BgPopWindow {
        // Inflated with a null parent, so no layout params from a container apply.
        val popView = LayoutInflater.from(activity.mActivity).inflate(R.layout.sort_sort,null)
        popView.findViewById<TextView>(R.id.tvTime).text = "O2O平台"
        popView.findViewById<TextView>(R.id.tvSeeNum).text = "外卖平台"

        // Any type other than "comment" preselects tvSeeNum.
        when(activity.type) {
            "comment" -> popView.findViewById<TextView>(R.id.tvTime).setSelected(true)
            else -> popView.findViewById<TextView>(R.id.tvSeeNum).setSelected(true)
        }

        popView.findViewById<TextView>(R.id.tvTime).setOnClickListener {
            popView.findViewById<TextView>(R.id.tvTime).setSelected(true)
            popView.findViewById<TextView>(R.id.tvSeeNum).setSelected(false)
            activity.type = "comment"
            activity.checkWeb(activity.o2oWeb)
            activity.typePop.dismiss()
        }

        popView.findViewById<TextView>(R.id.tvSeeNum).setOnClickListener {
            popView.findViewById<TextView>(R.id.tvTime).setSelected(false)
            popView.findViewById<TextView>(R.id.tvSeeNum).setSelected(true)
            activity.type = "waimai"
            activity.checkWeb(activity.waimaiWeb)
            activity.typePop.dismiss()
        }

        var pop = BgPopWindow(activity.WPX,activity.mActivity)
        pop.setSelfView(popView,activity.dp(60))
        return pop
    }

}
