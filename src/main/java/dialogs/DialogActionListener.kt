package dialogs

/**
 * Taps on the two buttons of GeneralUtils.showErrorDialog.
 */
interface DialogActionListener {
    fun onLeftButtonClicked()
    fun onRightButtonClicked()
}
