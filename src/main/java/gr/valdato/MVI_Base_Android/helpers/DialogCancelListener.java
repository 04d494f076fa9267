/*
 * Adapts Android's dialog cancel callback to the app's CancelListener. Each cancel passes the
 * listener given at construction and the cancelled dialog to onPickerCancel.
 */
package gr.valdato.MVI_Base_Android.helpers;

import android.content.DialogInterface;

import ui.contract.CancelListener;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    private final CancelListener listener;

    public DialogCancelListener(CancelListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        AlertsExtensionsKt.onPickerCancel(listener, dialog);
    }


}
