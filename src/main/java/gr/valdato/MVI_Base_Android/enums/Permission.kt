/*
 * Names three kinds of device permission: camera, location and storage.
 */
package gr.valdato.MVI_Base_Android.enums

enum class Permission {
    CAMERA,
    LOCATION,
    STORAGE,
}
