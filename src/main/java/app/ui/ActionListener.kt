/*
 * Declares two hooks, one for confirming and one for cancelling.
 */
package app.ui

interface ActionListener {
    fun onConfirm()

    fun onCancel()
}
