/*
 * Optional alert texts: title, message, sub text and labels for two actions, all null by default.
 */
package gr.valdato.MVI_Base_Android.models.base

class AlertStringsModel(
    var title: String? = null,
    var message: String? = null,
    var subText: String? = null,
    var primaryText: String? = null,
    var secondaryText: String? = null
)
