/*
 * Any click sets the given RelativeLayout to GONE, so it also gives up its layout space.
 */
package cc.syrenex.qbg.bossqbg.ui.view

import android.view.View
import android.widget.RelativeLayout

class HideViewClickListener(private var rlB:RelativeLayout) :View.OnClickListener{

    override fun onClick(v: View?) {
        rlB.visibility = View.GONE
    }
}
