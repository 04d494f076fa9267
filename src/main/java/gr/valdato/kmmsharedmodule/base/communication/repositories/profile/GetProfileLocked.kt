/*
 * Stores the signed-in user's profile in the session under a mutex held at file level, so calls do
 * not interleave their token and user updates.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.profile

import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiUserProfileResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmUserProfileResponse
import gr.valdato.kmmsharedmodule.base.logic.session.KmmSession
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * User Profile Repository - GetProfile
 */

private val lock = Mutex()

suspend fun syncProfileSession(response: KmmApiUserProfileResponse, userResponse: KmmUserProfileResponse) {
    lock.withLock {
        // The email from the response becomes the session user token, and missing data leaves the
        // token null.
        KmmSession.userToken = response.data?.email
        KmmSession.setUser(userResponse)
    }
}
