/*
 * Declares the actions a screen sends to the user-handling view model, adding start-up and sign-in
 * entry points to BaseIntents.
 */
package gr.valdato.kmmsharedmodule.base.logic.userManagement

import core.BaseIntents
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiAnonymousLoginRequest

interface UserHandlingIntents: BaseIntents{
    fun init(request: KmmApiAnonymousLoginRequest)
    override fun onDestroy()
    fun onGoogleSignIn()
    fun onNonGoogleSignIn()
}
