/*
 * Click handler for one row of the second-level popup. It clears isSelected on v1 in every row of
 * llContent and marks the tapped row. It then stores the row's text in fragment.proTwo, calls
 * fragment.getData(), and dismisses problemTwo if it is set.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.R

internal class ProblemTwoItemClickListener(val itemView: View,val item:String,val owner:ProblemListTwoResponseHandler<*>,val llContent:LinearLayout):View.OnClickListener{
    override fun onClick(v: View?) {
        // Clear the previous selection before marking the tapped entry
        val count = llContent.childCount
        for (i in 0 until count) {
            val childAt = llContent.getChildAt(i)
            val v1 = childAt.findViewById<TextView>(R.id.v1)
            v1.isSelected = false
        }
        itemView.findViewById<TextView>(R.id.v1).isSelected = true
        owner.fragment.proTwo = item
        owner.fragment.getData()
        owner.fragment.problemTwo?.dismiss()
    }
}
