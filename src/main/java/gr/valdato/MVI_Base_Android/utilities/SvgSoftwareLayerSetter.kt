/*
 * A Glide listener used with the SVG decoder and transcoder: when a PictureDrawable loads, its
 * ImageView switches to a software layer, and on failure the layer type is reset to none.
 */
package gr.valdato.MVI_Base_Android.utilities

import android.graphics.drawable.PictureDrawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target

/**
 * A [com.bumptech.glide.request.RequestListener] which sets the `ImageView`'s layer type to software
 * rendering.
 */
class SvgSoftwareLayerSetter : RequestListener<PictureDrawable> {
    override fun onLoadFailed(
        e: GlideException?, model: Any?, target: Target<PictureDrawable>,
        isFirstResource: Boolean
    ): Boolean {
        // Assumes the target is an ImageViewTarget; any other target throws ClassCastException.
        // Returning false lets Glide show its error drawable as usual.
        val view = (target as ImageViewTarget<PictureDrawable?>).view
        view.setLayerType(View.LAYER_TYPE_NONE, null)
        return false
    }

    override fun onResourceReady(
        resource: PictureDrawable, model: Any, target: Target<PictureDrawable>?,
        dataSource: DataSource, isFirstResource: Boolean
    ): Boolean {
        // Canvas.drawPicture is not supported on hardware-accelerated canvases before API 23, so a
        // software layer is used. Returning false leaves setting the drawable to Glide.
        val view = (target as ImageViewTarget<*>).view
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        return false
    }
}
