package addresspicker

/**
 * Asked by the address picker for the location permission before it loads the map.
 */
interface LocationPermissionCallback {
    fun onPermissionRequired()
}
