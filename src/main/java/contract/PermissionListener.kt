package contract

/**
 * Outcome of BaseActivity.checkPermissionWithListener; permissionCheckEnded follows the outcome.
 */
interface PermissionListener {
    fun permissionsGranted()
    fun permissionsNotGranted()
    fun permissionsNotGrantedPermanently()
    fun permissionCheckEnded()
}
