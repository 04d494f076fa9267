/*
 * Provides a shared activity base that tracks lifecycle flags, reads pop-up and modal flags from
 * the launching intent, and plays matching exit animations on back. Permissions are asked in two
 * ways. checkPermission shows the platform dialog with request code 2 and reports to a one-shot
 * PermissionListener. requestPermission goes through an activity-result launcher registered in
 * onCreate and reports to a stored boolean callback. onRequestPermissionsResult sends codes 115
 * and 2 to helper functions, ends and clears the listener, and also feeds the callback when fine
 * location was requested.
 */
package gr.valdato.MVI_Base_Android.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import contract.PermissionListener
import ui.contract.PermissionReport
import ui.contract.PermissionReportListener
import gr.valdato.MVI_Base_Android.DSQApplication
import gr.valdato.MVI_Base_Android.enums.Permission
import gr.valdato.MVI_Base_Android.helpers.onBasePermissionRequestCode
import gr.valdato.MVI_Base_Android.helpers.onSingleRequestPermissionCode
import gr.shopflix.mobileApp.R
import java.lang.ref.WeakReference

open class BaseActivity : AppCompatActivity() {

    companion object

    private var mShadow: View? = null
    private var actionBar: AlertDialog? = null
    private var backEnabled: Boolean = true
    private var popUp: Boolean = false
    private var modal: Boolean = false
    /**
     * Kept for one check only: it is cleared after its callbacks run, either in checkPermission
     * when the permission is already granted or in onRequestPermissionsResult.
     */
    private var permissionListener: PermissionListener? = null
    /**
     * Holds the callback from the last requestPermission call; it stays set after firing, so it
     * can also receive fine-location results in onRequestPermissionsResult.
     */
    private var permissionCallback: ((Boolean) -> Unit)? = null
    private var requestPermissionLauncher: ActivityResultLauncher<String>? = null
    /**
     * started becomes true in onStart and false only in onDestroy, so it stays true after onStop.
     */
    private var started: Boolean = false
    private var resumed: Boolean = false
    private var mProgressBar: View? = null
    private var pageNumber: Int = 0
    /**
     * The runtime simple name of the concrete subclass, used as the log tag.
     */
    private val mClassName = this.javaClass.simpleName
    private var navigator: PermissionReport? = null
    private var animateTransitions = true
    /**
     * Returns false in every case; the real outcome reaches the listener later, at once if already
     * granted, otherwise after the system dialog.
     */
    open fun checkPermissionWithListener(permissionToCheck: String, permissionListener: PermissionListener): Boolean {
        this.permissionListener = permissionListener
        checkPermission(permissionToCheck)
        return false
    }

    /**
     * Does nothing if called before onCreate, because the launcher is only created there.
     */
    fun requestPermission(permission: String, onResult: ((Boolean) -> Unit)?) {
        permissionCallback = onResult
        requestPermissionLauncher?.launch(permission)
    }

    open fun checkPermission(permissionToCheck: String) {
        if (permissionToCheck.isEmpty())
            return
        if (ContextCompat.checkSelfPermission(
                this,
                permissionToCheck,
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Request code 2 sends the answer to onSingleRequestPermissionCode in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, kotlin.arrayOf(permissionToCheck), 2)
        } else {
            // Already granted: no dialog is shown, so the listener gets both callbacks right away
            // and is dropped.
            if (this.permissionListener != null) {
                this.permissionListener?.permissionsGranted()
                this.permissionListener?.permissionCheckEnded()
                this.permissionListener = null
            }
        }
    }
    open fun getBackClickListener(): View.OnClickListener? {
        return View.OnClickListener {
            onBackPressed()
        }
    }

    open fun isLightStatusBar(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (isLightStatusBar()) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        this.popUp = intent?.getBooleanExtra("IS_POP_UP", false) ?: false
        this.modal = intent?.getBooleanExtra("IS_MODAL", false) ?: false

        DSQApplication.e(mClassName, "onCreate")

        // Registering here creates the launcher before the activity starts, which the
        // activity-result API requires.
        registerPermissionLauncher()

    }


    fun getAppCompatActionBar(): AlertDialog? {
        return actionBar
    }

    fun getPageNumber(): Int {
        return pageNumber
    }

    fun getStateHolder(): PermissionReportListener? {
        return null
    }

    fun getPermissionListener(): PermissionListener? {
        return permissionListener
    }

    fun getProgressBar(): View? {
        return mProgressBar
    }

    fun getShadowView(): View? {
        return mShadow
    }

    fun getNavigator(): PermissionReport? {
        return navigator
    }
    open fun getScreenTag(): String {
        return ""
    }

    fun registerPermissionLauncher() {
        requestPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            permissionCallback?.invoke(isGranted)
        }
    }

    fun isStarted(): Boolean {
        return started
    }

    open fun isPopUp(): Boolean {
        return popUp
    }

    open fun isModalTransition(): Boolean {
        return modal
    }

    /**
     * Opens this app's system settings page, with request codes 23, 24 and 25 for camera, location
     * and storage; null or any other value does nothing.
     */
    open fun openSettingsForPermission(permission: Permission?) {
        when (permission) {
            Permission.CAMERA -> startActivityForResult(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:$packageName")), 23)
            Permission.LOCATION -> startActivityForResult(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:$packageName")), 24)
            Permission.STORAGE -> startActivityForResult(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:$packageName")), 25)
            else -> {}
        }
    }

    fun assignActionBar(actionBar: AlertDialog?) {
        this.actionBar = actionBar
    }

    fun setPageNumber(pageNumber: Int) {
        this.pageNumber = pageNumber
    }

    fun setStateHolder(stateHolder: PermissionReportListener?) {}

    fun setModal(isModal: Boolean) {
        this.modal = isModal
    }

    fun setNavigator(navigator: PermissionReport?) {
        this.navigator = navigator
    }

    fun setPopUp(isPopUp: Boolean) {
        this.popUp = isPopUp
    }

    fun isBackEnabled(): Boolean {
        return backEnabled
    }

    /**
     * Pop-up is checked before modal, so with both flags set the left/right slide plays.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        DSQApplication.e(mClassName, "onBackPressed")
        if (isPopUp()) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        } else if (isModalTransition()) {
            overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        started = false
        resumed = false
        DSQApplication.e(mClassName, "onDestroy")
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        DSQApplication.e(mClassName, "onPause")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: kotlin.Array<String>, grantResults: kotlin.IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Starts as true, so an empty grantResults array counts as all accepted; for example,
        // [GRANTED, DENIED] gives false.
        var allPermissionsAccepted = true
        for (grantResult in grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED)
                allPermissionsAccepted = false
        }
        when (requestCode) {
            115 -> {
                onBasePermissionRequestCode(permissions, grantResults)
            }
            2 -> {
                onSingleRequestPermissionCode(allPermissionsAccepted, permissions)
            }
        }
        // Ends any pending listener whatever the request code.
        permissionListener?.let {
            it.permissionCheckEnded()
            permissionListener = null
        }

        // Only requests that include fine location feed permissionCallback here, with the combined
        // all-granted result.
        val locationCheckPermissions = permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)
        if (locationCheckPermissions) {
            permissionCallback?.invoke(allPermissionsAccepted)
        }
    }

    override fun onResume() {
        super.onResume()
        // The application holds this screen through a weak reference, so it does not keep the
        // activity alive after it is gone.
        DSQApplication.setCurrentActivity(WeakReference(this))
        resumed = true

        DSQApplication.e(mClassName, "onResume")
    }

    override fun onStart() {
        super.onStart()
        started = true
        DSQApplication.e(mClassName, "onStart")
    }

    override fun onStop() {
        super.onStop()
        DSQApplication.e(mClassName, "onStop")
    }

    fun isModal(): Boolean {
        return modal
    }

    internal fun setMProgressBar(progressBar: View?) {
        mProgressBar = progressBar
    }

    internal fun setMShadow(shadowView: View?) {
        mShadow = shadowView
    }
}
