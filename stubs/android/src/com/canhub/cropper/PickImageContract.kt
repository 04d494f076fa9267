/*
 * Stand-in for the three names of the CanHub cropper that the served
 * com.vanniktech:android-image-cropper 4.6.0 (same package) lacks: PickImageContract,
 * PickImageContractOptions and options(uri) { … }. They sit on the served classes
 * (CropImageContractOptions, CropImageOptions) and the
 * served CropFileProvider, which the app's manifest declares under "<package>.cropper.fileprovider".
 */
package com.canhub.cropper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.FileProvider
import java.io.File

data class PickImageContractOptions(val includeCamera: Boolean = false)

/**
 * Offers the gallery (and the camera when asked) in one chooser and returns the picked image:
 * the gallery's Uri, or the file the camera wrote; null when the user backs out.
 */
class PickImageContract : ActivityResultContract<PickImageContractOptions, Uri?>() {

    private var cameraOutput: Uri? = null

    override fun createIntent(context: Context, input: PickImageContractOptions): Intent {
        val gallery = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*")
        val camera = if (input.includeCamera) {
            val file = File(context.cacheDir, "pick_image_${System.currentTimeMillis()}.jpg")
            val output = FileProvider.getUriForFile(context, "${context.packageName}.cropper.fileprovider", file)
            cameraOutput = output
            Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            cameraOutput = null
            null
        }
        return Intent.createChooser(gallery, null).apply {
            camera?.let { putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(it)) }
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
        if (resultCode != Activity.RESULT_OK) return null
        return intent?.data ?: cameraOutput
    }
}

/** The crop options for [uri], set up by [builder] on top of the served defaults. */
fun options(uri: Uri? = null, builder: CropImageContractOptionsBuilder.() -> Unit = {}): CropImageContractOptions =
    CropImageContractOptionsBuilder(CropImageOptions()).apply(builder).let { CropImageContractOptions(uri, it.options) }

/** The setters the options { } block calls, each writing one field of the served CropImageOptions. */
class CropImageContractOptionsBuilder internal constructor(internal val options: CropImageOptions) {
    fun setCropShape(cropShape: CropImageView.CropShape) = apply { options.cropShape = cropShape }
    fun setAspectRatio(aspectRatioX: Int, aspectRatioY: Int) = apply {
        options.aspectRatioX = aspectRatioX
        options.aspectRatioY = aspectRatioY
    }
    fun setCropMenuCropButtonTitle(title: CharSequence?) = apply { options.cropMenuCropButtonTitle = title }
    fun setFixAspectRatio(fixAspectRatio: Boolean) = apply { options.fixAspectRatio = fixAspectRatio }
    fun setMultiTouchEnabled(multiTouchEnabled: Boolean) = apply { options.multiTouchEnabled = multiTouchEnabled }
    fun setMinCropResultSize(minCropResultWidth: Int, minCropResultHeight: Int) = apply {
        options.minCropResultWidth = minCropResultWidth
        options.minCropResultHeight = minCropResultHeight
    }
    fun setRequestedSize(reqWidth: Int, reqHeight: Int, options: CropImageView.RequestSizeOptions) = apply {
        this.options.outputRequestWidth = reqWidth
        this.options.outputRequestHeight = reqHeight
        this.options.outputRequestSizeOptions = options
    }
    fun setBorderLineColor(borderLineColor: Int) = apply { options.borderLineColor = borderLineColor }
    fun setGuidelinesColor(guidelinesColor: Int) = apply { options.guidelinesColor = guidelinesColor }
    fun setShowProgressBar(showProgressBar: Boolean) = apply { options.showProgressBar = showProgressBar }
}
