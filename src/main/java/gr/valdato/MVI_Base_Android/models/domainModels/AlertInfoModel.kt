/*
 * Alert text plus display options: animation and cancelling are on by default, and forcing above
 * an already shown alert is off by default.
 */
package gr.valdato.MVI_Base_Android.models.domainModels

class AlertInfoModel(
    val title: String?,
    val message: String?,
    val controls: AlertControls? = null,
    val animated: Boolean = true,
    val forceAboveAlreadyDisplayedAlert: Boolean = false,
    val isCancelabled: Boolean = true
)
