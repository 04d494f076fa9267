package gr.valdato.kmmsharedmodule.base.communication.repositories.profile

import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiUserProfileResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmUserProfileResponse
import gr.valdato.kmmsharedmodule.base.logic.session.KmmSession
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * User Profile Repository - GetProfileData
 */

private val profileSyncLock = Mutex()

suspend fun syncProfileDataUi(
    response: KmmApiUserProfileResponse,
    completionBlock: (response: KmmUserProfileResponse) -> Unit,
    errorBlock: (error: KmmErrorWrapperModel) -> Unit
) {
    // The session changes only on success; on failure the current user and token stay and
    // errorBlock receives the response.
    if (response.isSuccessful()) {
        val lock = profileSyncLock
        lock.withLock {
            KmmSession.userToken = response.data?.email
            KmmSession.setUser(response.transform())
        }

        // transform() runs again here rather than reusing the value stored in the session.
        completionBlock(response.transform())
    } else {
        errorBlock(KmmErrorWrapperModel(response))
    }
}
