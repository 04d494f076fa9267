/*
 * Adds SVG support to Glide. An InputStream is decoded into an SVG by SvgDecoder, and
 * SvgDrawableTranscoder then turns it into a PictureDrawable for display.
 */
package gr.valdato.MVI_Base_Android.utilities

import android.content.Context
import android.graphics.drawable.PictureDrawable

import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

import com.caverock.androidsvg.SVG

import java.io.InputStream

@GlideModule
class BaseGlideModule: AppGlideModule() {

    /**
     * Returning false stops Glide from looking for modules declared in the manifest.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // append places the SVG decoder after any decoders already registered for InputStream.
        registry.register(SVG::class.java, PictureDrawable::class.java, SvgDrawableTranscoder())
            .append(InputStream::class.java, SVG::class.java, SvgDecoder())
    }
}
