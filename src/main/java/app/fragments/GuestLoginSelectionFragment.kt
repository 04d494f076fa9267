/*
 * Login selection screen whose optional-button hook hides the guest entry button.
 */
package app.fragments

import android.view.View

class GuestLoginSelectionFragment : BaseLoginSelectionFragment() {
    override fun hideOptionalButton() {
        this.binding?.guestEntryButton?.visibility = View.GONE
    }
}
