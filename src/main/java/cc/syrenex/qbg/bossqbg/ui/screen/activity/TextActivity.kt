/*
 * Renders a fixed sample string under a scaled image resource into one bitmap and shows it in
 * ivPic; the listener step fills tx from a formatted string resource. The bitmap is as wide as the
 * wider of the text and the image, so the narrower one is shifted right to end at the same edge.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.support.annotation.DrawableRes

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.sp2px

import kotlinx.android.synthetic.main.ac_text.*

import org.jetbrains.anko.imageBitmap

class TextActivity: MActivity() {
    override val layoutResId = R.layout.ac_text

    override fun iniView() {

        ivPic.imageBitmap = drawWatermark("早点睡大萨besad打就")
    }

    override fun listener() {

        tx.text = resources.getString(R.string.second,"23432")
    }


    private fun drawWatermark(nickName: String): Bitmap  {

        val colorEnd = color(R.color.pink)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        paint.color = colorEnd
        paint.textSize = sp2px(15f)

        val bounds = Rect()
        // Tight ink bounds of the text; only their width is used to size the bitmap.
        paint.getTextBounds(nickName, 0, nickName.length, bounds)

        val picWaterWidth = dp(100)
        var textLeftMargin = 0
        var picLeftMargin = 0
        // The narrower of text and watermark is shifted so both end at the right edge
        val bitmapWidth = if (bounds.width()>picWaterWidth){
            picLeftMargin = bounds.width() - picWaterWidth
            bounds.width()

        }else{

            textLeftMargin = picWaterWidth - bounds.width()
             picWaterWidth
        }
           // Used as the text baseline, since drawText takes y as the baseline, so glyphs sit
           // below the 33dp image inside the 75dp height.
           val textTopMargin = dp(60)

        val sharedImage = Bitmap.createBitmap(bitmapWidth, dp(75), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(sharedImage)

        // Both draws sit inside let, so a resource that is not a BitmapDrawable yields an empty
        // transparent bitmap.
        getBitmap(R.mipmap.image_jalebee_water)?.let {
            val waterImage =
                    Bitmap.createScaledBitmap(it, dp(100),  dp(33),
                    true)

            canvas.drawBitmap(waterImage,picLeftMargin.toFloat(), 0f, null)
            canvas.drawText(nickName, textLeftMargin.toFloat(), textTopMargin.toFloat(), paint)
        }

        return sharedImage
    }


    /**
     * Returns the backing bitmap only when the resource resolves to a BitmapDrawable, otherwise
     * null.
     */
    fun getBitmap(@DrawableRes resId:Int):Bitmap?{

       resources.getDrawable(resId).run {

           if (this is BitmapDrawable)
                return this.bitmap
       }
        return null
    }


}
