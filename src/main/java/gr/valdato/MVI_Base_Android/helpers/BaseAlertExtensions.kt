/*
 * Builds and shows alert dialogs for a BaseActivity or BaseFragment, mostly from an AlertInfoModel
 * that carries title, message, button callbacks and display options. displayAlert(model) turns the
 * model into a dialog with createAlert and passes it to the overload that may first dismiss an
 * alert that is showing. presentAlert passes the dialog to assignActionBar before present, which
 * shows it only while the activity is started. showAlertDialog runs the onDisplay completion and
 * restyles the buttons each time the dialog appears. handleError maps an ErrorWrapperModel, or
 * null, onto the same path.
 */
package gr.valdato.MVI_Base_Android.helpers

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.search.ui.BaseFragment
import gr.valdato.MVI_Base_Android.DSQApplication
import gr.valdato.MVI_Base_Android.activities.BaseActivity
import gr.valdato.MVI_Base_Android.models.domainModels.AlertControls
import gr.valdato.MVI_Base_Android.models.domainModels.AlertInfoModel
import gr.valdato.MVI_Base_Android.models.domainModels.ErrorWrapperModel
import gr.shopflix.mobileApp.R
import logging.Logger2 as Logger

/**
 * Adds a button only for each callback that is set: OK is positive, Close is negative and Retry is
 * neutral.
 */
private fun BaseActivity.createAlert(alertInfoModel: AlertInfoModel?): AlertDialog {
    val builder = AlertDialog.Builder(this)
    var defaultAction: (() -> Unit)? = null

    // With no callbacks at all the dialog still gets an OK button with an empty action, so the
    // user can close it by pressing that button.
    if (alertInfoModel?.controls?.onOK == null && alertInfoModel?.controls?.onRetry == null && alertInfoModel?.controls?.onClose == null) {
        defaultAction = {

        }
    }
    // The title is taken from the model, falling back to the activity's own title.
    (alertInfoModel?.title ?: title)?.let { builder.setTitle(it) }
    alertInfoModel?.message?.let { builder.setMessage(it) }
    alertInfoModel?.controls?.onOK?.let { action ->
        builder.setPositiveButton(getString(R.string.ok)) { _: DialogInterface, _: Int ->
            action()
        }
    }
    alertInfoModel?.controls?.onClose?.let { action ->
        builder.setNegativeButton(getString(R.string.close)) { _: DialogInterface, _: Int ->
            action()
        }
    }
    alertInfoModel?.controls?.onRetry?.let { action ->
        builder.setNeutralButton(getString(R.string.retry_error_label)) { _: DialogInterface, _: Int ->
            action()
        }
    }

    // Runs only when all three callbacks are null, so it never replaces a positive button set from
    // onOK.
    defaultAction?.let {
        builder.setPositiveButton(getString(R.string.ok)) { _: DialogInterface, _: Int ->
            it.invoke()
        }
    }

    // A model without a cancelable value, or a null model, gives a cancelable dialog.
    builder.setCancelable(alertInfoModel?.isCancelabled ?: true)

    return builder.create()
}

/**
 * Missing model values default to animated, not forced above an open alert, and no completion.
 */
fun BaseActivity.displayAlert(alertInfoModel: AlertInfoModel?) {
    val alert = createAlert(alertInfoModel)
    val animated = alertInfoModel?.animated ?: true
    val force = alertInfoModel?.forceAboveAlreadyDisplayedAlert ?: false
    val completion = alertInfoModel?.controls?.onDisplay
    displayAlert(alert, animated, force, completion)
}

/**
 * Returns the builder unshown so the caller can add buttons before showing it.
 */
fun BaseFragment.getAlertDialog(msg: String?): AlertDialog.Builder {
    val builder = AlertDialog.Builder(requireContext())
    builder.setTitle(R.string.app_name)
    builder.setMessage(msg)
    return builder
}

fun BaseActivity.handleError(
    errorWrapperModel: ErrorWrapperModel?,
    displayAlert: Boolean = true,
    onOK: (() -> Unit)? = null,
    onClose: (() -> Unit)? = null,
    onRetry: (() -> Unit)? = null
) {
    // A null error always shows the default title and message, even when displayAlert is false.
    if (errorWrapperModel == null) {
        displayAlert(
            AlertInfoModel(
                ErrorWrapperModel.defaultTitle,
                ErrorWrapperModel.defaultMessage,
                AlertControls(onOK, onClose, onRetry)
            )
        )
        return
    }
    else if (displayAlert) {
        displayAlert(
            AlertInfoModel(
                errorWrapperModel.title,
                errorWrapperModel.message,
                AlertControls(onOK, onClose, onRetry),
                isCancelabled = onOK == null && onClose == null
            )
        )
    }
}

private fun BaseActivity.present(alert: AlertDialog, animated: Boolean, completion: (() -> Unit)?) {
    // When the activity is not started the alert is dropped and never shown.
    if (!this.isStarted()) return
    Logger.logger.info("TODO: use animated $animated")
    showAlertDialog(alert, completion)
}

private fun BaseActivity.presentAlert(alert: AlertDialog, animated: Boolean, completion: (() -> Unit)?) {

    // The alert is handed to assignActionBar before it is shown.
    assignActionBar(alert)

    this.present(alert, animated, completion)
}

fun BaseActivity.showAlertDialog(alert: AlertDialog, completion: (() -> Unit)?) {
    // The listener must be set before show(); on each display it runs the completion first, then
    // sets all three buttons to black text without all caps.
    alert.setOnShowListener {

        completion?.invoke()

        alert.getButton(AlertDialog.BUTTON_POSITIVE)
            .setTextColor(
                ContextCompat.getColor(
                    DSQApplication.logger.context,
                    R.color.colorBlack
                )
            )
        alert.getButton(AlertDialog.BUTTON_NEGATIVE)
            .setTextColor(
                ContextCompat.getColor(
                    DSQApplication.logger.context,
                    R.color.colorBlack
                )
            )
        alert.getButton(AlertDialog.BUTTON_NEUTRAL)
            .setTextColor(
                ContextCompat.getColor(
                    DSQApplication.logger.context,
                    R.color.colorBlack
                )
            )

        alert.getButton(AlertDialog.BUTTON_POSITIVE).isAllCaps = false
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).isAllCaps = false
        alert.getButton(AlertDialog.BUTTON_NEUTRAL).isAllCaps = false
    }

    alert.show()
}

/**
 * Returns the builder unshown, with the custom button style, for the caller to finish.
 */
fun BaseActivity.showGeneralAlertDialog(msg: String): AlertDialog.Builder {
    val builder = AlertDialog.Builder(this, R.style.CustomButtonOnAlert)
    builder.setMessage(msg)
    builder.setTitle(getString(R.string.app_name))
    return builder
}

/**
 * Unlike getAlertDialog, this shows the dialog at once and returns nothing.
 */
fun BaseFragment.showGeneralAlertDialog(msg: String?) {
    val builder = AlertDialog.Builder(requireContext())
    builder.setTitle(R.string.app_name)
    builder.setMessage(msg)
    builder.show()
}

fun BaseActivity.displayAlert(alert: AlertDialog, animated: Boolean, forceAboveAlreadyDisplayedAlert: Boolean = false, completion: (() -> Unit)? = null) {
    // When forcing and the dialog from getAppCompatActionBar is showing, the new alert waits for
    // that one to be dismissed.
    if ((forceAboveAlreadyDisplayedAlert) && getAppCompatActionBar() != null && getAppCompatActionBar()?.isShowing == true) {
        getAppCompatActionBar()?.setOnDismissListener {
            this.presentAlert(alert, animated, completion)
        }
        // the new alert is presented from the dismiss listener
        getAppCompatActionBar()?.dismiss()
        return
    }

    // Without force, or when nothing is showing, the alert is presented at once, possibly on top
    // of an open one.
    this.presentAlert(alert, animated, completion)
}
