/*
 * Lists the actions a password screen sends to its logic: init takes the flow, device details and
 * an optional ekey, and the other calls deliver typed fields and button clicks.
 */
package gr.valdato.kmmsharedmodule.base.logic.forgotPassword

import core.BaseIntents
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiPlatformDetails

interface ForgotPasswordIntents: BaseIntents {
    fun init(flow: ForgotPasswordFlow,
             deviceData: KmmApiPlatformDetails, ekey: String? = null)
    fun insertEmail(email: String)
    fun insertOldPassword(password: String)
    fun insertNewPassword(password: String)
    fun insertVerifyPassword(verifyPassword: String)
    fun continueButtonClicked()
    fun closeButtonClicked()
    override fun onDestroy()
}
