package app.image.transform

import atoms.Size

import android.graphics.Bitmap

/**
 * A transformation applied to a decoded bitmap.
 */
interface BitmapProcessor {

    /**
     * Identifier for this processor.
     */
    val tag: String

    /**
     * Transform [input] and return the result.
     *
     * @param input  Decoded bitmap.
     * @param size   Size of the destination target.
     * @return A new or the same [Bitmap].
     */
    suspend fun transform(input: Bitmap, size: Size): Bitmap
}
