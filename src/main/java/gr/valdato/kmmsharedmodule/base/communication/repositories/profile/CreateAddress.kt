/*
 * Records a new address for a guest user only on the device. It clears the default flag on the
 * stored addresses, appends the new one, persists the list and adds it to the session. Any
 * exception in these steps is caught by runCatching and sent to the error block; otherwise a
 * success response goes to the completion block.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.profile

import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiAddressCacheableRequest
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.ApiAddressResponse
import gr.valdato.kmmsharedmodule.base.communication.domainModels.GuestUserAddresses
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.AddressResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.logic.session.KmmSession

/**
 * User Profile Repository - CreateAddress
 */

suspend fun UserProfileRepository.createAddressAsGuest(
    kmmApiAddressRequest: KmmApiAddressCacheableRequest,
    completionBlock: (response: AddressResponse) -> Unit,
    errorBlock: (error: KmmErrorWrapperModel) -> Unit
) {
    // Addresses are stored locally for the guest user, no request is sent
    runCatching {
        val cacheableAddress = kmmApiAddressRequest.toCacheableAddress()
        // The new address is appended after this loop, so among the stored entries only it can
        // keep a default flag from the request.
        if (GuestUserAddresses.data?.isNotEmpty() == true) {
            GuestUserAddresses.data?.forEach { address ->
                address.isDefault = false
            }
        }

        // If data is null the add is skipped, yet the address still reaches the session below.
        GuestUserAddresses.data?.add(cacheableAddress)
        GuestUserAddresses.saveToSettings()
        KmmSession.addAddress(with(GuestUserAddresses) { cacheableAddress.toDomainModel() })

        val addressResponse = ApiAddressResponse()
        addressResponse.success = true
        addressResponse
    }.fold(
        onSuccess = { addressResponse ->
            runCompletionBlock(
                completionBlock = completionBlock,
                apiResponse = addressResponse
            )
        },
        onFailure = { runErrorBlock(errorBlock = errorBlock, error = it) }
    )
}
