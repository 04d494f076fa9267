/*
 * Turns a decoded SVG into a PictureDrawable so Glide can display it in an ImageView.
 */
package gr.valdato.MVI_Base_Android.utilities

import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.caverock.androidsvg.SVG

/**
 * Convert the [com.caverock.androidsvg.SVG]'s internal representation to an Android-compatible one.
 */
class SvgDrawableTranscoder : ResourceTranscoder<SVG, PictureDrawable> {
    override fun transcode(toTranscode: Resource<SVG>, options: Options): Resource<PictureDrawable> {
        val svg = toTranscode.get()
        // Renders at the SVG's own document size; the drawable replays this recorded picture
        // whenever it is drawn.
        val picture = svg.renderToPicture()
        val drawable = PictureDrawable(picture)
        return SimpleResource(drawable)
    }
}
