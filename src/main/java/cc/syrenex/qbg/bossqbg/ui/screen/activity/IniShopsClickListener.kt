/*
 * View click listener whose onClick ignores the view and does nothing.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.view.View

private object IniShopsClickListener : View.OnClickListener {
    override fun onClick(view: View?) = Unit
}
