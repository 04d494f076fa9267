/*
 * Error sources that ErrorWrapperModel switches on to choose its text and image; WAVE has no
 * branch there and gets the defaults.
 */
package gr.valdato.MVI_Base_Android.models.domainModels

enum class ErrorType {
    ANDROID_OR_REALM,
    WAVE,
    BACKEND
}
