/*
 * Deletes a guest user's address from the local store only, then persists the list and reports
 * success, or any caught exception, through the callbacks.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.profile

import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiEmptyResponse
import gr.valdato.kmmsharedmodule.base.communication.domainModels.GuestUserAddresses
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmEmptyResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel

/**
 * User Profile Repository - DeleteAddress
 */

suspend fun UserProfileRepository.guestDeleteAddress(
    id: String,
    completionBlock: (response: KmmEmptyResponse) -> Unit,
    errorBlock: (error: KmmErrorWrapperModel) -> Unit
) {
    // Addresses are stored locally for the guest user, no request is sent
    runCatching {
        // Ids are compared as strings, and only the first match is removed; an unknown id leaves
        // the list unchanged but still saves and reports success.
        val address = GuestUserAddresses.data?.find { address -> address.id.toString() == id.toString() }
        address?.let {
            GuestUserAddresses.data?.remove(it)
        }
        GuestUserAddresses.saveToSettings()

        val emptyResponse = KmmApiEmptyResponse()
        emptyResponse.success = true
        emptyResponse
    }.fold(
        onSuccess = { runCompletionBlock(completionBlock = completionBlock, apiResponse = it) },
        onFailure = { runErrorBlock(errorBlock = errorBlock, error = it) }
    )
}
