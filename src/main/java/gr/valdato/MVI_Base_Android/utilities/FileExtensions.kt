/*
 * Saves a user avatar bitmap as a JPEG in the app's private "imageDir" directory. The file path is
 * recorded both in shared preferences and in UserSingleton, and the previous avatar file is
 * deleted. saveSocialImageAvatar loads a remote image through Glide as a bitmap and passes it to
 * saveAvatarImage once it is ready.
 */
package gr.valdato.MVI_Base_Android.utilities

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import gr.valdato.MVI_Base_Android.singletons.UserSingleton

import timber.log.Timber

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Random

private const val HUNDRED = 100
private const val THOUSAND = 1000

fun FragmentActivity.saveAvatarImage(bitmapImage: Bitmap?) {
    // Get the context wrapper
    val cw = ContextWrapper(
        this
    )
    val directory: File = cw.getDir("imageDir", Context.MODE_PRIVATE)
    val random = Random()
    // Create a file to save the image
    val myPath = File(
        directory,
        "profile" + (random.nextInt() % THOUSAND) + ".jpg"
    )
    var fos: FileOutputStream? = null
    try {
        fos = FileOutputStream(myPath)
        // Use the compress method on the BitMap object to write image to the OutputStream
        bitmapImage?.compress(Bitmap.CompressFormat.JPEG, HUNDRED, fos)
        fos.toString()
    } catch (e: FileNotFoundException) {
        Timber.d(e)
    } finally {
        try {
            // fos stays null when opening fails, hence the safe call.
            fos?.close()
        } catch (e: IOException) {
            Timber.d(e)
        }
    }
    val path = directory.absolutePath

    try {
        // The old file is deleted only when its path differs from the new one. Deletion errors are
        // logged and do not stop the new path from being saved.
        if (UserSingleton.sharedInstance.userAvatar != null &&
            UserSingleton.sharedInstance.userAvatar != myPath.path
        ) {
            val old = UserSingleton.sharedInstance.userAvatar?.let { File(it) }
            old?.delete()
        }
    } catch (e: Exception) {
        Timber.d(e)
    }

    SharedPreferencesUtil.saveSharedPreference(
        myPath.path,
        "gr.valdato.MVI_Base_Android.UserAvatarPath",
        this
    )
    UserSingleton.sharedInstance.userAvatar = myPath.path
}

fun FragmentActivity.saveSocialImageAvatar(url: String?) {
    if (url.isNullOrEmpty()) {
        return
    }

    // Glide.with(this) ties the load to the activity's lifecycle, so a load that is cleared before
    // it finishes never saves.
    Glide.with(this)
        .asBitmap()
        .load(url)
        .into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                saveAvatarImage(resource)
            }

            // Nothing from the resource is kept, so there is nothing to release.
            override fun onLoadCleared(placeholder: Drawable?) {

            }
        })
}
