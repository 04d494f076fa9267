/*
 * Callback for reacting to a cancel action.
 */
package ui.contract

interface CancelListener {
    fun onCancel()
}
