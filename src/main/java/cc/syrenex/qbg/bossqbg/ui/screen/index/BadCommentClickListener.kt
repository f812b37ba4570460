/*
 * Forwards a click to the rlBadComment layout inside the held view, so that layout's own click
 * listener runs.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.view.View
import android.widget.RelativeLayout

import cc.syrenex.qbg.bossqbg.R

class BadCommentClickListener(private val view: View) : View.OnClickListener {

    override fun onClick(v: View?) {
        view.findViewById<RelativeLayout>(R.id.rlBadComment).performClick()
    }
}
