/*
 * Optional callbacks an alert can invoke; only onDisplay has a default, which is null.
 */
package gr.valdato.MVI_Base_Android.models.domainModels

class AlertControls(
    val onOK: (() -> Unit)?,
    val onClose: (() -> Unit)?,
    val onRetry: (() -> Unit)?,
    val onDisplay: (() -> Unit)? = null
)
