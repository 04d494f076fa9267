/*
 * Decodes bitmaps from file paths or content URIs at reduced size, rotates them to match EXIF
 * orientation and tints resource images white. Both decode methods use two passes: a bounds-only
 * pass reads the dimensions, then a full decode runs with a sample size taken from the requested
 * width and height.
 */
package gr.valdato.MVI_Base_Android.utilities

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.media.ExifInterface
import android.net.Uri

import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

import timber.log.Timber

private const val ZERO = 0.0f
private const val ROTATE_90 = 90
private const val ROTATE_180 = 180
private const val ROTATE_270 = 270

object BitmapUtils {
    private fun paint(srcBitmap: Bitmap, theColor: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(srcBitmap.width, srcBitmap.height, Bitmap.Config.ARGB_8888)
        val paint = Paint()
        // SRC_IN keeps the source alpha and replaces its colour, so opaque pixels take theColor
        // and transparent ones stay transparent.
        paint.colorFilter = PorterDuffColorFilter(theColor, PorterDuff.Mode.SRC_IN)
        val canvas = Canvas(bitmap)
        canvas.drawBitmap(srcBitmap, ZERO, ZERO, paint)
        return bitmap
    }

    fun decodeSampledBitmapFromFile(path: String?, reqWidth: Int, reqHeight: Int): Bitmap? {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)

        val height = options.outHeight
        val width = options.outWidth
        // RGB_565 uses two bytes per pixel and has no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565
        var inSampleSize = 1

        if (height > reqHeight) {
            // Worked example: height 4000 with reqHeight 1000 gives 4. With width 3000 and
            // reqWidth 1000, 3000/4 = 750 fits, so 4 is kept. With width 6000, 6000/4 = 1500 is
            // too wide, so the width ratio of 6 replaces it.
            inSampleSize = Math.round(height.toFloat() / reqHeight.toFloat())
        }

        if (width / inSampleSize > reqWidth) {
            inSampleSize = Math.round(width.toFloat() / reqWidth.toFloat())
        }

        options.inSampleSize = inSampleSize

        options.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(path, options)
    }

    fun decodeSampledBitmapFromUri(
        context: Context,
        photoUri: Uri?,
        reqWidth: Int,
        reqHeight: Int
    ): Bitmap? {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true

        var inputStream: InputStream? = null

        try {
            // The bounds pass reads the stream to its end, and use closes it, so the full decode
            // opens a second stream below.
            inputStream = photoUri?.let { context.contentResolver.openInputStream(it) }
            inputStream?.use { BitmapFactory.decodeStream(it, null, options) }
        } catch (e: FileNotFoundException) {
            Timber.d(e)
        }

        val height = options.outHeight
        val width = options.outWidth
        options.inPreferredConfig = Bitmap.Config.RGB_565
        var inSampleSize = 1

        if (height > reqHeight) {
            inSampleSize = Math.round(height.toFloat() / reqHeight.toFloat())
        }

        if (width / inSampleSize > reqWidth) {
            inSampleSize = Math.round(width.toFloat() / reqWidth.toFloat())
        }

        options.inSampleSize = inSampleSize
        options.inJustDecodeBounds = false
        try {
            inputStream = photoUri?.let { context.contentResolver.openInputStream(it) }
            return inputStream?.use { BitmapFactory.decodeStream(it, null, options) }
        } catch (e: FileNotFoundException) {
            Timber.d(e)
            return null
        }
    }

    /**
     * !! throws when the resource cannot be decoded into a bitmap.
     */
    fun paintWhite(imageResourceId: Int, context: Context): Bitmap {
        var bitmap = BitmapFactory.decodeResource(context.resources, imageResourceId)

        bitmap = paint(bitmap!!, Color.WHITE)

        return bitmap
    }

    fun rotateImage(img: Bitmap, degree: Int): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degree.toFloat())
        val rotatedImg = Bitmap.createBitmap(img, 0, 0, img.width, img.height, matrix, true)
        // The input bitmap is recycled, so callers must use only the returned bitmap afterwards.
        img.recycle()
        return rotatedImg
    }

    @Throws(IOException::class)
    fun rotateImageIfRequired(img: Bitmap, selectedImage: String?): Bitmap {
        // A null path gives a null orientation, which falls through to the else branch, and img is
        // returned unrotated. A path that cannot be read makes ExifInterface throw IOException.
        val ei: ExifInterface? =
            if (selectedImage != null) ExifInterface(selectedImage) else null
        val orientation = ei?.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)

        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> rotateImage(img, ROTATE_90)
            ExifInterface.ORIENTATION_ROTATE_180 -> rotateImage(img, ROTATE_180)
            ExifInterface.ORIENTATION_ROTATE_270 -> rotateImage(img, ROTATE_270)
            else -> img
        }
    }
}
