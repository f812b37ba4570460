/*
 * Click handler for one platform entry in the popup list: it makes the tapped entry the only
 * selected one, switches the fragment to that site and reloads.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.screen.oto.WebSite

internal class WebSiteClickListener(private val itemView: View, private val site: WebSite, private val fragment: DataViewFragment, private val layout: LinearLayout) : View.OnClickListener{
     override fun onClick(v: View?) {
        // Every child is cleared first, so exactly one entry shows as selected; each child must
        // contain a v1 TextView.
        for(j in 0 until layout.childCount){
            val it=layout.getChildAt(j)
            it.findViewById<TextView>(R.id.v1).isSelected = false
        }
        itemView.findViewById<TextView>(R.id.v1).isSelected = true
        // The site's nameEn becomes the platform key for the next getData call.
        fragment.pingtai = site.nameEn
        fragment.getData()
        // brandPop may be null, in which case there is nothing to dismiss.
        fragment.brandPop?.dismiss()
    }

}
