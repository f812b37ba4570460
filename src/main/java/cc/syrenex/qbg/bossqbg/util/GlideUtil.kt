/*
 * Loads images into an ImageView with Glide through overloads that differ by context type, by
 * source (a nullable string or an Int resource id), and by the transforms applied. Each call
 * starts a new request bound to the given Activity or Context and replaces any earlier request on
 * that ImageView. Where transforms are set, center crop runs first, so a circle or rounded corners
 * are cut from an image that already fills the view's size.
 */
package cc.syrenex.qbg.bossqbg.util

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

class GlideUtil {

    companion object {

        /**
         * Transforms run in the order given: the image is first cropped to fill the view, then cut
         * to a circle from that filled image.
         */
        fun loadCircle(context: Activity, url: String?, imageView: ImageView){
            Glide.with(context)
                .load(url)
                .apply(
                    RequestOptions()
                        .transforms(CenterCrop(), CircleCrop()))
                .into(imageView)

        }
        /**
         * The same circle load for an Int resource id. The Activity overloads tie the request to
         * that Activity's lifecycle.
         */
        fun loadCircle(context: Activity, url: Int, imageView: ImageView){
            Glide.with(context)
                .load(url)
                .apply(
                    RequestOptions()
                        .transforms(CenterCrop(), CircleCrop()))
                .into(imageView)

        }
        /**
         * The Context overloads pass the caller's Context to Glide, which picks the lifecycle to
         * follow from it.
         */
        fun loadCircle(context: Context, url: String?, imageView: ImageView){
            Glide.with(context)
                .load(url)
                .apply(
                    RequestOptions()
                        .transforms(CenterCrop(), CircleCrop()))
                .into(imageView)

        }
        fun loadCircle(context: Context, url: Int?, imageView: ImageView){
            Glide.with(context)
                .load(url)
                .apply(
                    RequestOptions()
                        .transforms(CenterCrop(), CircleCrop()))
                .into(imageView)

        }
        fun load(context: Activity, url: String?, imageView: ImageView){
            Glide.with(context)
                .load(url)
                .apply(
                    RequestOptions()
                        .transforms(CenterCrop()))
                .into(imageView)

        }
        /**
         * Skipping both the memory cache and the disk cache makes every call fetch and decode the
         * image again, so new content at the same URL shows up, at the cost of a full load each
         * time.
         */
        fun loadWithNoCach(context: Activity, url: String?, imageView: ImageView){
            Glide.with(context)
                .load(url)
                .apply(
                    RequestOptions()
                        .transforms(CenterCrop())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(imageView)
        }
        fun load(context: Activity, url: Int, imageView: ImageView){
            Glide.with(context)
                .load(url)
                .apply(
                    RequestOptions()
                        .transforms(CenterCrop()))
                .into(imageView)

        }
        fun load(context: Context, url: Int, imageView: ImageView){
            Glide.with(context)
                .load(url)
                .apply(
                    RequestOptions()
                        .transforms(CenterCrop()))
                .into(imageView)

        }
        /**
         * Sets no transform at all, so the result depends on Glide's handling of the ImageView's
         * scale type.
         */
        fun loadNoTransforms(context: Activity, url: String?, imageView: ImageView){
            Glide.with(context)
                .load(url)
                .into(imageView)

        }
        fun load(context: Context, url: String?, imageView: ImageView){
            Glide.with(context)
                .load(url)
                .apply(
                    RequestOptions()
                        .transforms(CenterCrop()))
                .into(imageView)

        }

        /**
         * round is the corner radius in pixels and is applied after the crop; Glide requires it to
         * be greater than 0.
         */
        fun load(context: Activity, url:Int, imageView: ImageView, round: Int) {
            Glide.with(context)
                .load(url)
                .apply(
                    RequestOptions()
                        .transforms(
                            CenterCrop(),
                            RoundedCorners(round)
                        )
                )
                .into(imageView)

        }

        /**
         * Unlike the other String loaders, url is non-null here.
         */
        fun load(context: Activity, url: String, imageView: ImageView, round: Int) {
            Glide.with(context)
                .load(url)
                .apply(
                    RequestOptions()
                        .transforms(
                            CenterCrop(),
                            RoundedCorners(round)
                        )
                )
                .into(imageView)

        }
    }

}
