/*
 * Optional callbacks for an alert's primary action, secondary action and dismissal; any of them
 * may stay null.
 */
package gr.valdato.MVI_Base_Android.models.base

class AlertActionsModel(
    var primaryAction: (() -> Unit)? = null,
    var secondaryAction: (() -> Unit)? = null,
    var onDismiss: (() -> Unit)? = null
)
