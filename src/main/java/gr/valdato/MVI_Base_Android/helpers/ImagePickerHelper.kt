/*
 * Lets the user pick an image and either hands its Uri to the caller or turns it into a saved oval
 * avatar. The two result launchers are registered when the helper is built, so it must be created
 * while the activity can still register them. showImagePickerOptions asks for camera permission
 * first, and the picker launches only once it is granted. A picked Uri goes to handleUri, which
 * delivers it to onSuccess or, when none is set, starts the crop screen. A successful crop is
 * decoded, rotated, saved and announced with ProfileUpdatedEvent. A pick cancel or permission
 * denial calls onFailure, and a crop error shows a dialog.
 */
package gr.valdato.MVI_Base_Android.helpers

import android.Manifest
import android.graphics.Bitmap
import android.net.Uri
import com.canhub.cropper.CropImage
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageView
import com.canhub.cropper.PickImageContract
import com.canhub.cropper.PickImageContractOptions
import com.canhub.cropper.options
import dialogs.DialogActionListener
import events.ProfileUpdatedEvent
import gr.valdato.MVI_Base_Android.activities.BaseActivity
import gr.valdato.MVI_Base_Android.enums.Permission
import gr.valdato.MVI_Base_Android.models.base.BaseErrorModel
import gr.valdato.MVI_Base_Android.models.domainModels.ErrorWrapperModel
import gr.valdato.MVI_Base_Android.utilities.BitmapUtils
import gr.valdato.MVI_Base_Android.utilities.GeneralUtils
import gr.valdato.MVI_Base_Android.utilities.SharedPreferencesUtil
import gr.valdato.MVI_Base_Android.utilities.saveAvatarImage
import gr.shopflix.mobileApp.R
import org.greenrobot.eventbus.EventBus
import contract.PermissionListener
import timber.log.Timber
import java.io.IOException
import java.lang.ref.WeakReference

private const val THOUSAND = 1000

private const val HUNDRED = 100

private const val MIN_CROP_SIZE = 150

private const val IMAGE_DIM = 512

private const val ASPECT_RATIO = 1

class ImagePickerHelper constructor(
    activityWeakReference: WeakReference<BaseActivity>?,
    var onSuccess: ((Uri) -> Unit)? = null,
    var onFailure: (() -> Unit)? = null
) : BaseActivityHelper(activityWeakReference) {

    /**
     * Both launchers are null when the activity is gone, and launching then does nothing. A null
     * uri means nothing was picked, which is reported through onFailure.
     */
    private val pickImage = getActivity()?.registerForActivityResult(PickImageContract()) { uri ->
        if (uri != null) {
            handleUri(uri)
        } else {
            onFailure?.invoke()
        }
    }

    /**
     * A crop the user backs out of ends quietly, while any other unsuccessful result shows the
     * generic error dialog.
     */
    private val cropImage = getActivity()?.registerForActivityResult(CropImageContract()) { result ->
        if (result.isSuccessful) {
            setNewAvatar(result)
        } else if (result !is CropImage.CancelledResult) {
            getActivity()?.showAppDialog(ErrorWrapperModel(BaseErrorModel()))
        }
    }

    private fun handleUri(uri: Uri) {
        // A set onSuccess takes over the picked image, so no crop, save or event happens in that
        // mode.
        if (onSuccess != null) {
            onSuccess?.invoke(uri)
            return
        }

        startCropActivity(uri)
    }

    private fun saveImage(bitmapImage: Bitmap) {
        getActivity()?.run { saveAvatarImage(bitmapImage) } ?: return
    }

    private fun setNewAvatar(selectedImage: CropImageView.CropResult?) {
        getActivity() ?: return
        selectedImage ?: return

        // The cropped file's path is used twice: once for decoding and once for reading its
        // rotation.
        val path: String? = selectedImage.getUriFilePath(getActivity()!!).toString()
        // The image is decoded sampled down to the min_avatar_image_crop_size resource in both
        // dimensions to limit memory. bm stays null when the activity, the resource or the decode
        // is missing, and then nothing is saved or posted.
        var bm = getActivity()?.resources?.getInteger(R.integer.min_avatar_image_crop_size)?.let {
            BitmapUtils.decodeSampledBitmapFromFile(
                path!!, it, it
            )
        }
        if (bm != null) {
            // A failure to read the rotation is only logged, so the unrotated bitmap is still
            // saved.
            try {
                bm = BitmapUtils.rotateImageIfRequired(bm, path!!)
            } catch (e: IOException) {
                Timber.d(e)
            }

            saveImage(bm)
            // The event is posted only after saveImage returns, so subscribers reading the avatar
            // get the new one.
            EventBus.getDefault().post(ProfileUpdatedEvent())
        }
    }

    private fun startCropActivity(photoUri: Uri) {
        // The crop is fixed at 1:1 inside an oval and is at least 150x150. RESIZE_INSIDE only
        // shrinks the output to fit 512x512 and keeps its aspect: a 2048x2048 crop becomes
        // 512x512, while a 300x300 crop stays as it is.
        cropImage?.launch(options(photoUri) {
            setCropShape(CropImageView.CropShape.OVAL)
            setAspectRatio(ASPECT_RATIO, ASPECT_RATIO)
            setCropMenuCropButtonTitle(getActivity()?.resources?.getString(R.string.crop_done_title))
            setFixAspectRatio(true)
            setMultiTouchEnabled(false)
            setMinCropResultSize(MIN_CROP_SIZE, MIN_CROP_SIZE)
            setRequestedSize(IMAGE_DIM, IMAGE_DIM, CropImageView.RequestSizeOptions.RESIZE_INSIDE)
            setBorderLineColor(GeneralUtils.getProperColor(R.color.colorPrimary))
            setGuidelinesColor(GeneralUtils.getProperColor(R.color.colorPrimary))
            setShowProgressBar(false)
        })
    }

    fun showImagePickerOptions() {

        if (getActivity() == null) {
            return
        }

        getActivity()?.checkPermissionWithListener(Manifest.permission.CAMERA, object : PermissionListener {
            override fun permissionsGranted() {
                pickImage?.launch(PickImageContractOptions(true))
            }

            override fun permissionsNotGranted() {
                print("permissionsNotGranted")
                onFailure?.invoke()
            }

            override fun permissionsNotGrantedPermanently() {
                // The first permanent denial is only remembered; later ones offer the settings dialog.
                if (SharedPreferencesUtil.loadSharedPreference("UserDeniedCameraAccess", false, getActivity())) {
                    GeneralUtils.showErrorDialog(
                        getActivity(),
                        getActivity()?.resources?.getString(R.string.camera_access_title),
                        getActivity()?.resources?.getString(R.string.camera_access_message),
                        object : DialogActionListener {
                            fun onDismiss() {
                                print("onDismiss")
                            }

                            override fun onRightButtonClicked() {
                                print("onRightButtonClicked")
                            }

                            override fun onLeftButtonClicked() {
                                (getActivity() as BaseActivity).openSettingsForPermission(Permission.CAMERA)
                            }
                        })
                } else {
                    // This flag makes the next permanent denial open the settings dialog, and
                    // nothing here clears it.
                    SharedPreferencesUtil.saveSharedPreference(true, "UserDeniedCameraAccess", getActivity())
                }
            }

            override fun permissionCheckEnded() {
                print("permissionCheckEnded")
            }
        })


    }
}
