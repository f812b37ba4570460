/*
 * Callback that receives the clicked ImageView together with a url string.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.oto

import android.widget.ImageView

interface ImageClickListener {
    fun OnImageClick(imageView: ImageView, url: String)
}
