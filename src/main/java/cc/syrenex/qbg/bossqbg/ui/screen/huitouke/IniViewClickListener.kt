/*
 * Click handler that scrolls the RecyclerView with id recycleView inside the held view back to
 * position 0, whichever view was actually clicked.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.huitouke

import android.support.v7.widget.RecyclerView
import android.view.View
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.util.scrollToPos

class IniViewClickListener(val v: View) : View.OnClickListener{
    override fun onClick(clicked: View?) {
        v.findViewById<RecyclerView>(R.id.recycleView).scrollToPos(0)

    }
}
