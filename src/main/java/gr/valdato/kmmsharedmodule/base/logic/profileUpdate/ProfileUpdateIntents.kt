/*
 * Actions a profile-editing screen sends to its view model: seed the form with init, report field
 * edits, save, and confirm account deletion through the alert button.
 */
package gr.valdato.kmmsharedmodule.base.logic.profileUpdate

import core.BaseIntents

interface ProfileUpdateIntents: BaseIntents {
    fun init(name: String, surname: String, phone: String, email: String)

    fun changeName(text: String)
    fun changeSurname(text: String)
    fun changePhoneNumber(text: String)
    fun saveClicked()
    fun deletedUserClicked()

    fun onAlertPrimaryButtonClicked()
    override fun onDestroy()
}
