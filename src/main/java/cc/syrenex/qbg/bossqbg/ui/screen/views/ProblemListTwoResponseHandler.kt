/*
 * Consumes a JSON response and builds the second-level problem popup from it. On success with a
 * non-empty "data" string list, it sets fragment.proTwo to the first entry. Each entry becomes a
 * from_parent_lay row with a ProblemTwoItemClickListener, stacked in a vertical LinearLayout
 * inside a ScrollView. The scroll view goes into a BgPopWindow stored as fragment.problemTwo, and
 * fragment.getData() is called. Unlike the first-level handler, the selection is always reset to
 * the first entry, and a failed, null or empty response does nothing.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.view.BgPopWindow
import cc.syrenex.qbg.bossqbg.util.dp

import com.google.gson.JsonObject

import io.reactivex.functions.Consumer

internal class ProblemListTwoResponseHandler<T>(val fragment:DataViewProblemFragment):Consumer<JsonObject>{
    override fun accept(json: JsonObject) {
        if (fragment.isSuccess(json)) {
            val data1 = fragment.gson.fromJson<java.util.ArrayList<String>?>(json.get("data"), ProblemListTwoStringToken().type)
            data1?.let {
                if (it.size > 0) {
                    fragment.proTwo = it[0]
                    val scrolView=ScrollView(fragment.mActivity)
                    val llContent=LinearLayout(fragment.mActivity)
                    scrolView.addView(llContent)
                    llContent.orientation=LinearLayout.VERTICAL
                    it.forEach {

                        val itemView = View.inflate(fragment.mActivity, R.layout.from_parent_lay, null)
                        llContent.addView(itemView)
                        itemView.findViewById<TextView>(R.id.v1).text = it
                        // Matching is by string equality, so any duplicate of the first entry is
                        // also marked selected.
                        if (fragment.proTwo == it) {
                            itemView.findViewById<TextView>(R.id.v1).isSelected = true
                        }
                        itemView.findViewById<TextView>(R.id.v1).setOnClickListener(ProblemTwoItemClickListener(itemView,it,this,llContent))
                    }
                    // Popup shows at most 8 rows; longer lists scroll
                    var height=0
                    // For example, 5 entries give a height of dp(30)*5, while 12 entries give
                    // dp(30)*8, and the ScrollView makes the remaining 4 rows reachable.
                    if (it.size>8){
                        height=fragment.dp( 30)*8
                    }else{
                        height=fragment.dp( 30)*it.size
                    }

                    fragment.problemTwo = BgPopWindow(fragment.WPX, fragment.mActivity)

                    fragment.problemTwo!!.setSelfView(scrolView, height)
                    fragment.getData()
                }
            }
        }
    }

}
