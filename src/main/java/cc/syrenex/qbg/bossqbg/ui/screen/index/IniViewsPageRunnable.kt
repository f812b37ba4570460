/*
 * Runnable that passes its stored page number to the fragment's bottomVP, reached through the
 * holder.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

internal class IniViewsPageRunnable(private val holder: IniViewsDelayLambda, private val page: Int) : Runnable {
    override fun run() {
        holder.fragment.bottomVP(page)
    }

}
