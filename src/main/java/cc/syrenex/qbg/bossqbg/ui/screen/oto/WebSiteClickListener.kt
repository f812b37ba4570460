/*
 * On click, calls refresh on the view, rebuilds the fragment's checkShops from scratch using the
 * checked web sites with a non-empty nameEn, and then reloads comments from page one.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.oto

import android.view.View
import cc.syrenex.qbg.bossqbg.ui.view.FromView

class WebSiteClickListener(
    private  val fromView: FromView,
    private val fragment: OTwoOCommentFragment
) : View.OnClickListener {
    override fun onClick(it: View) {
        fromView.refresh()
        // Rebuilding from scratch instead of toggling one entry means no duplicates and no stale
        // names can remain.
        fragment.checkShops.clear()
        for (webSite in fragment.webSites) {
            if (webSite.nameEn.isNotEmpty() && webSite.check) {
                fragment.checkShops.add(webSite.nameEn)
            }
        }
        fragment.page = 1
        fragment.getData()
    }
}
