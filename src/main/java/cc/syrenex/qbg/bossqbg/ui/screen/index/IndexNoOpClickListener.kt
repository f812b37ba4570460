/*
 * Click listener whose onClick does nothing, shared as one instance.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.view.View

object IndexNoOpClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
    }
}
