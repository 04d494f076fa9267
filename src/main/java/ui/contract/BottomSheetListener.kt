package ui.contract

import gr.valdato.MVI_Base_Android.models.domainModels.BottomSheetDialogModel

/**
 * Told which row of a bottom sheet was picked, or that the sheet was cancelled.
 */
interface BottomSheetListener {
    fun onItemSelected(model: BottomSheetDialogModel?)
    fun onCancel()
}
