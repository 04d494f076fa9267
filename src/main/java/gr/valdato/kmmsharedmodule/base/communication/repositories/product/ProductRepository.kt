package gr.valdato.kmmsharedmodule.base.communication.repositories.product

import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiGetProductRequest
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiOffersResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiProductResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmOffersResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductModel
import gr.valdato.kmmsharedmodule.base.logic.session.KmmSession

private const val ERROR_CODE_500 = 500

suspend fun ProductRepository.getProduct(attribute: String, productId: String, completionBlock: (KmmProductModel) -> Unit, errorBlock: (KmmErrorWrapperModel) -> Unit) {
    val apiResponse: KmmApiProductResponse
    try {
        // Zip comes from the session address with isDefault true. A null isDefault counts as not
        // default. It stays null when there are no addresses or none is default, and the request
        // then goes out without a zip.
        val selectedZipCode = KmmSession.addresses?.find { it.isDefault == true }?.zipCode
        val requestModel = KmmApiGetProductRequest(zip = selectedZipCode, attribute = attribute)
        apiResponse = remote.getProductById(productId = productId, kmmApiGetProductRequest = requestModel)
    } catch (t: Throwable) {
        runErrorBlock(errorBlock = errorBlock, throwable = t)
        return
    }

    // A null isSuccessful is treated as failure, and the response itself is wrapped for
    // errorBlock.
    if (apiResponse.isSuccessful == true) {
        runCompletionBlock(completionBlock = completionBlock, response = apiResponse)
    } else {
        errorBlock.invoke(KmmErrorWrapperModel(apiResponse))
    }
}

suspend fun ProductRepository.getProductOffers(attribute: String, productId: String, completionBlock: (KmmOffersResponse) -> Unit, errorBlock: (KmmErrorWrapperModel) -> Unit) {
    val apiResponse: KmmApiOffersResponse
    try {
        // Same zip rule as getProduct.
        val selectedZipCode = KmmSession.addresses?.find { it.isDefault == true }?.zipCode
        val requestModel = KmmApiGetProductRequest(zip = selectedZipCode, attribute = attribute)
        apiResponse = remote.getProductOffersById(productId = productId, kmmApiGetProductRequest = requestModel)
    } catch (t: Throwable) {
        runErrorBlock(errorBlock = errorBlock, throwable = t)
        return
    }

    if (apiResponse.isSuccessful == true) {
        runCompletionBlock(completionBlock = completionBlock, response = apiResponse)
    } else {
        errorBlock.invoke(KmmErrorWrapperModel(apiResponse))
    }
}
