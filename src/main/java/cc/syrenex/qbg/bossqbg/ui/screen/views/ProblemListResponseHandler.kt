/*
 * Consumes a JSON response and builds the first-level problem popup from it. On success it parses
 * "data" as a list of strings and puts the initial selection in fragment.proOne:
 * fragment.problemName if that is non-empty, otherwise the first entry. It inflates one
 * from_parent_lay row per string, each with a ProblemItemClickListener, and stores a BgPopWindow
 * holding the rows as fragment.problemOne. It then calls fragment.ProblemListTwo(). A failed
 * response, a null data list or an empty list leaves the fragment unchanged.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.view.BgPopWindow
import cc.syrenex.qbg.bossqbg.util.dp

import com.google.gson.JsonObject

import io.reactivex.functions.Consumer

internal class ProblemListResponseHandler<T>(val fragment:DataViewProblemFragment):Consumer<JsonObject>{
    override fun accept(json: JsonObject) {

        if (fragment.isSuccess(json)) {
            val data1 = fragment.gson.fromJson<java.util.ArrayList<String>?>(json.get("data"), ProblemListStringToken().type)
            data1?.let {
                if (it.size > 0) {
                    val llContent = LinearLayout(fragment.mActivity)
                    llContent.orientation = LinearLayout.VERTICAL
                    // Preselect the given problem name, otherwise the first entry
                    if (fragment.problemName.isEmpty()) {
                        fragment.proOne =it[0]
                    } else {
                        // If problemName matches no entry, proOne still holds it, but no row gets
                        // highlighted.
                        fragment.proOne = fragment.problemName
                    }
                    it.forEach {
                        val itemView = View.inflate(fragment.mActivity, R.layout.from_parent_lay, null)
                        llContent.addView(itemView)
                        itemView.findViewById<TextView>(R.id.v1).text = it
                        // Selection is by string equality, so every duplicate entry equal to
                        // proOne is marked selected.
                        if (fragment.proOne == it) {
                            itemView.findViewById<TextView>(R.id.v1).isSelected = true
                        }
                        itemView.findViewById<TextView>(R.id.v1).setOnClickListener(ProblemItemClickListener(itemView,it,this,llContent))

                    }

                    fragment.problemOne = BgPopWindow(fragment.WPX, fragment.mActivity)

                    // The height is fragment.dp(30) per row with no cap; for example, 5 entries
                    // give dp(30)*5. The second-level handler caps its popup at 8 rows instead.
                    fragment.problemOne!!.setSelfView(llContent,
                             fragment.dp( 30)*it.size)
                    fragment.ProblemListTwo()

                }
            }
        }
    }
}
