/*
 * A Glide decoder that parses an SVG from an InputStream with AndroidSVG and wraps it as a Glide
 * Resource; SvgDrawableTranscoder then turns it into a drawable.
 */
package gr.valdato.MVI_Base_Android.utilities

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import java.io.IOException
import java.io.InputStream

/**
 * A simple [com.bumptech.glide.load.ResourceDecoder] that can decode SVG resources.
 */
class SvgDecoder : ResourceDecoder<InputStream, SVG> {
    /**
     * Claims every stream, so non-SVG input is only detected when decode fails.
     */
    override fun handles(source: InputStream, options: Options): Boolean {
        return true
    }

    @Throws(IOException::class)
    override fun decode(
        source: InputStream, width: Int, height: Int,
        options: Options
    ): Resource<SVG> {
        // Width and height are ignored. A parse error is rethrown as IOException, the type decode
        // declares, so Glide records a load failure.
        try {
            val svg = SVG.getFromInputStream(source)
            return SimpleResource<SVG>(svg)
        } catch (ex: SVGParseException) {
            throw IOException("Cannot load SVG from stream", ex)
        }
    }
}
