/*
 * Runs the runtime permission flow for BaseActivity. askPermissions stores the listener as the
 * state holder and a PermissionReport for the asked permissions as the navigator, then requests
 * them. onBasePermissionRequestCode splits the platform results into granted and denied lists and
 * feeds them into that report, which is handed to the state holder. Apps targeting below Android M
 * receive an immediate report from PermissionReport.create() without any request.
 * onSingleRequestPermissionCode is a separate path that reports through getPermissionListener.
 */
package gr.valdato.MVI_Base_Android.helpers

import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import gr.valdato.MVI_Base_Android.activities.BaseActivity
import ui.contract.DeniedPermissions
import ui.contract.GrantedPermissions
import ui.contract.PermissionReport
import ui.contract.PermissionReportListener
import java.util.ArrayList

/**
 * Compares this app's own targetSdkVersion with M; if the package lookup throws
 * NameNotFoundException the result is false, so the runtime request path is taken.
 */
private fun BaseActivity.isTargetSdkUnderAndroidM(): Boolean {
    try {
        return packageManager.getPackageInfo(
            packageName,
            0
        ).applicationInfo.targetSdkVersion < Build.VERSION_CODES.M
    } catch (ex: PackageManager.NameNotFoundException) {
    }
    return false
}

fun BaseActivity.askPermissions(listener: PermissionReportListener, permissions: Array<String>) {
    if (isTargetSdkUnderAndroidM())
        listener.onPermissionReport(PermissionReport.Companion.create())
    else {
        // Both must be in place before the request, since the result handling reads them back.
        setStateHolder(listener)
        setNavigator(PermissionReport(permissions))
        ActivityCompat.requestPermissions(this, permissions, 115)
    }
}

private fun BaseActivity.checkPermissions(
    grantedPermissions: ArrayList<String>,
    deniedPermissions: ArrayList<String>
) {
    getNavigator()?.addGrantedResponse(
        GrantedPermissions.Companion.create(grantedPermissions)
    )
  
    getNavigator()?.addDeniedResponse(
        DeniedPermissions.Companion.create(deniedPermissions)
    )
    
    // A complete report notifies one last time and then clears the state holder, so later results
    // reach no one; an incomplete report is sent as it stands and the holder stays set.
    if (getNavigator()?.isComplete() == true) {
        if (getNavigator() != null)
            notifyPermissionReport()
        setStateHolder(null)
    } else
        notifyPermissionReport()
}


fun BaseActivity.onBasePermissionRequestCode(permissions: Array<out String>, grantResults: IntArray) {
    val grantedPermissions = ArrayList<String>()
    val deniedPermissions = ArrayList<String>()
    // grantResults is read at the same indices as permissions, so both arrays must have the same
    // length; any other result code is ignored.
    for (i in permissions.indices) {
        val permission: String? = permissions[i]
        val grantResult = grantResults[i]

        // both -1 and -2 count as denied
        when(grantResult) {
            PackageManager.PERMISSION_GRANTED -> if (permission != null) grantedPermissions.add(permission)
            PackageManager.PERMISSION_DENIED, -2 -> if (permission != null) deniedPermissions.add(
                permission
            )
        }
    }
    
    checkPermissions(grantedPermissions, deniedPermissions)
}

fun BaseActivity.onSingleRequestPermissionCode(granted: Boolean, permissions: Array<out String>) {
    if (granted) getPermissionListener()?.permissionsGranted()
    else {
        // Only the first permission decides the permanent case: it applies when its rationale
        // should not be shown, and permissionsNotGranted follows in both denied cases.
        if (permissions[0]?.let { !shouldShowRequestPermissionRationale(it) } == true)
            getPermissionListener()?.permissionsNotGrantedPermanently()
        getPermissionListener()?.permissionsNotGranted()
    }
}

/**
 * Hands the permission report to the state holder, when there is one.
 */
private fun BaseActivity.notifyPermissionReport() {
    getNavigator()?.let { report -> getStateHolder()?.onPermissionReport(report) }
}
