/*
 * Sends a profile response either to the session and the completion block, or to the error block,
 * based on its success.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.profile

import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiUserProfileResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmUserProfileResponse

/**
 * User Profile Repository - GetProfileData
 */

suspend fun syncProfileDataUi(
    response: KmmApiUserProfileResponse,
    completionBlock: (response: KmmUserProfileResponse) -> Unit,
    errorBlock: (error: KmmErrorWrapperModel) -> Unit
) {
    if (response.isSuccessful()) {
        // The session is updated before the caller is notified, so the completion block runs with
        // the new user already stored.
        syncProfileSession(response, response.transform())

        completionBlock(response.transform())
    } else {
        errorBlock(KmmErrorWrapperModel(response))
    }
}
