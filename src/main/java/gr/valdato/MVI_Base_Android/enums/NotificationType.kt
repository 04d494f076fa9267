/*
 * Lists notification kinds, each paired with a capitalized code string.
 */
package gr.valdato.MVI_Base_Android.enums

enum class NotificationType(val code: String) {
    ALERT("Alert"),
    PROMOTIONAL("Promotional"),
    INFORMATIVE("Informative");

    companion object {}
}
