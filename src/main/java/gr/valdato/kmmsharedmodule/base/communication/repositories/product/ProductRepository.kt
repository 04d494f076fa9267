/*
 * Turns ProductRemote calls into callback-style operations for product pages and the cart. Each
 * operation launches a coroutine from MainScope on the repository's coroutineContext and reports
 * the result through a completion lambda and an error lambda. Cart operations branch on whether
 * the user was logged in when the repository was built. Logged-in users go to the server, and the
 * returned cart is copied into GuestUserCart and saved. Guests read and write GuestUserCart
 * through its settings methods. addToCart first fetches the cart, then raises the quantity of an
 * existing line, posts to the server, or appends a local line, and refreshes the cart afterwards.
 * Two suspend extension functions do the product and offers lookups for callers already in a
 * coroutine.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.product

import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiGetProductRequest
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiOffersResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiProductResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmOffersResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductModel
import gr.valdato.kmmsharedmodule.base.logic.session.KmmSession
import app.core2.AppServices
import gr.valdato.kmmsharedmodule.base.communication.RestClient
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiAddToCartRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiPatchCartRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiUpdateCartQuantityRequest
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiErrorResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmReevooRatingsInfoResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmVendorDetailsResponseData
import gr.valdato.kmmsharedmodule.base.communication.domainModels.GuestUserCart
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmAddToCartResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCartProduct
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmDeleteCouponOrGiftcardResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmEmptyResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmGetCartResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmSizeGuide
import gr.valdato.kmmsharedmodule.base.communication.repositories.KmmBaseRepository
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.statement.bodyAsText
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

private const val ERROR_CODE_500 = 500

/**
 * Runs the remote call in the caller's coroutine instead of launching one. Only the request build
 * and the network call sit inside try, so an exception thrown by a callback is not routed to
 * errorBlock.
 */
suspend fun ProductRepository.getProduct(attribute: String, productId: String, completionBlock: (KmmProductModel) -> Unit, errorBlock: (KmmErrorWrapperModel) -> Unit) {
    val apiResponse: KmmApiProductResponse
    try {
        // When no address exists or none has isDefault == true, the zip code is null and the
        // request goes out without one.
        val selectedZipCode = KmmSession.addresses?.find { it.isDefault == true }?.zipCode
        val requestModel = KmmApiGetProductRequest(zipCode = selectedZipCode, attribute = attribute)
        apiResponse = remote.getProductById(productId = productId, kmmApiGetProductRequest = requestModel)
    } catch (t: Throwable) {
        runErrorBlock(errorBlock = errorBlock, error = t)
        return
    }

    // A response that arrives but is not flagged successful goes to errorBlock wrapped in
    // KmmErrorWrapperModel; only thrown errors go through runErrorBlock.
    if (apiResponse.isSuccessful == true) {
        runCompletionBlock(completionBlock = completionBlock, apiResponse = apiResponse)
    } else {
        errorBlock.invoke(KmmErrorWrapperModel(apiResponse))
    }
}

/**
 * Works like the getProduct extension above, with the same zip code lookup, but fetches offers and
 * reports a KmmOffersResponse.
 */
suspend fun ProductRepository.getProductOffers(attribute: String, productId: String, completionBlock: (KmmOffersResponse) -> Unit, errorBlock: (KmmErrorWrapperModel) -> Unit) {
    val apiResponse: KmmApiOffersResponse
    try {
        val selectedZipCode = KmmSession.addresses?.find { it.isDefault == true }?.zipCode
        val requestModel = KmmApiGetProductRequest(zipCode = selectedZipCode, attribute = attribute)
        apiResponse = remote.getProductOffersById(productId = productId, kmmApiGetProductRequest = requestModel)
    } catch (t: Throwable) {
        runErrorBlock(errorBlock = errorBlock, error = t)
        return
    }

    if (apiResponse.isSuccessful == true) {
        runCompletionBlock(completionBlock = completionBlock, apiResponse = apiResponse)
    } else {
        errorBlock.invoke(KmmErrorWrapperModel(apiResponse))
    }
}
/**
 * The remote can be replaced through the constructor, for example with a fake, and
 * coroutineContextOverride sets the context for every launched operation.
 */
class ProductRepository(
    private var coroutineContextOverride: CoroutineContext = Dispatchers.Default,
    internal val remote: ProductRemote = ProductRemoteImpl(),
) : KmmBaseRepository() {
    /**
     * Passed to every MainScope().launch call, so the dispatcher in this context
     * (Dispatchers.Default unless overridden) replaces MainScope's Main dispatcher for the
     * launched work.
     */
    override var coroutineContext: CoroutineContext = coroutineContextOverride
    /**
     * Read once, at construction. An instance created before login or logout keeps its old cart
     * branch for its whole life.
     */
    private val isLoggedUser: Boolean = KmmSession.userHasLoggedId()

    companion object {

        // Builds the same instance as the constructor defaults and lets Java callers use a static
        // call.
        @JvmStatic
        fun create(): ProductRepository {
            return ProductRepository(coroutineContextOverride = Dispatchers.Default, remote = ProductRemoteImpl())
        }
    }

    /**
     * Scans GuestUserCart.products in order and returns the index of the first entry whose cartId
     * matches. Null entries are skipped. It returns -1 when the list is null or nothing matches.
     * The return inside forEachIndexed leaves this function, because the lambda is inline.
     */
    private fun findCartIndexByID(cartId: String): Int {
        GuestUserCart.products?.let {
            it.forEachIndexed { index, kmmCartProduct ->
                if (kmmCartProduct?.cartId == cartId) {
                    return index
                }
            }
        }
        return -1
    }

    /**
     * Called with a freshly fetched cart. It picks one of three paths: update the quantity of a
     * line already in the cart, add through the server for a logged-in user, or append to the
     * local cart for a guest.
     */
    private fun searchForItemAndAdjustAction(
        cartResponse: KmmGetCartResponse, addToCartRequest: KmmApiAddToCartRequest,
        product: KmmProductModel?,
        completionBlock: (response: KmmAddToCartResponse) -> Unit,
        errorBlock: (error: KmmErrorWrapperModel) -> Unit
    ) {
        // Lines are matched by productId, and the first match wins when the cart holds several
        // lines with that id.
        val it: KmmCartProduct? = cartResponse.products?.firstOrNull { product ->
            product?.productId == addToCartRequest.productId
        }
        // A matching line without a cartId cannot be updated, so it falls through to the add paths
        // below.
        if (it != null && it.cartId != null) {
            // The new quantity is the existing one plus the requested one; for example, a line
            // holding 2 with a request for 3 becomes 5. If either quantity is null, the result is
            // null and the caller gets an empty KmmErrorWrapperModel.
            val quantityUpdate =
                if (addToCartRequest.quantity != null && it.quantity != null) it.quantity!!.plus(
                    addToCartRequest.quantity!!.toInt()
                ) else null
            val request = KmmApiUpdateCartQuantityRequest(quantityUpdate)
            if (request.quantity != null) {
                // On success, the caller's block runs first and then updateCart refetches the
                // cart, so GuestUserCart catches up with the server after the callback.
                changeCartQuantity(it.cartId!!, request, { completionBlock(it); updateCart(errorBlock) }, { errorBlock(it) })
            } else {
                errorBlock(KmmErrorWrapperModel())
            }
            return
        }
        // A logged-in user's item goes to the server, and the cart is refreshed only when the
        // response is flagged successful.
        if (isLoggedUser) {
            MainScope().launch(coroutineContext) {
                kotlin.runCatching {
                    remote.addToCart(addToCartRequest)
                }.onSuccess {
                    if (it.isSuccessful) {
                        runCompletionBlock(completionBlock, it)
                        updateCart(errorBlock)
                    } else {
                        errorBlock(KmmErrorWrapperModel(it))
                    }
                }
                    .onFailure {
                        runErrorBlock(errorBlock, it)
                    }
            }
        } else {
            // A guest's line is built from the product passed in when there is one; otherwise the
            // product is fetched first.
            if (product != null) {
                //add request to Model
                if (GuestUserCart.products == null) {
                    GuestUserCart.products = ArrayList()
                }
                // The requested quantity is converted to Int, with 1 used when it is absent. The
                // list is saved right away so the line persists even if the app stops afterwards.
                GuestUserCart.products?.add(product.toCartModel(addToCartRequest.quantity?.toInt() ?: 1))
                GuestUserCart.saveToSettings()
                completionBlock(KmmAddToCartResponse())
            } else {
                //We have to get Product
                getProduct(
                    addToCartRequest.masterProductId ?: "",
                    null,
                    {
                        // Runs in the callback of the member getProduct, which is fetched by
                        // masterProductId (an empty string when absent) with no attribute. The
                        // local list is created lazily, the same way as in the branch above.
                        if (GuestUserCart.products == null) {
                            GuestUserCart.products = ArrayList()
                        }
                        GuestUserCart.products?.add(
                            it.toCartModel(addToCartRequest.quantity?.toInt() ?: 1)
                        )
                        GuestUserCart.saveToSettings()
                        completionBlock(KmmAddToCartResponse())
                    },
                    {
                        errorBlock(it)
                    }
                )
            }
        }

    }

    /**
     * Handles only Ktor's ClientRequestException. It decodes the response body as
     * KmmApiErrorResponse and logs GetCart500 when the body's code field is 500; the test is on
     * that field, not on the HTTP status. Decode failures are printed and swallowed.
     */
    private suspend fun sendEventErrorCode500(throwable: Throwable) {
        if (throwable is ClientRequestException) {
            var error: KmmApiErrorResponse? = null
            // bodyAsText suspends, which is why this function and its caller in getCart's failure
            // path must run in a coroutine.
            try {
                error =
                    RestClient.json.decodeFromString(
                        KmmApiErrorResponse.serializer(),
                        throwable.response.bodyAsText()
                    )
            } catch (e: Exception) {
                print(e)
            }
            error?.let {
                if (it.code == 500) {
                    AppServices.firebaseCommunication?.logError(
                        eventName = "GetCart500",
                        exceptionAserts = throwable.stackTraceToString()
                    )
                }
            }
        }
    }

    /**
     * Always fetches the current cart before deciding, so the quantity merge sees existing lines;
     * for guests, that cart is GuestUserCart reloaded from settings. A getCart failure is
     * forwarded and nothing is added.
     */
    fun addToCart(
        request: KmmApiAddToCartRequest, product: KmmProductModel?,
        completionBlock: (response: KmmAddToCartResponse) -> Unit,
        errorBlock: (error: KmmErrorWrapperModel) -> Unit
    ) {
        getCart(
            { searchForItemAndAdjustAction(it, request, product, completionBlock, errorBlock) },
            {
                errorBlock(it)
            }
        )
    }

    /**
     * Sets an absolute quantity on the cart line with the given cart entry id.
     */
    fun changeCartQuantity(
        productCartId: String,
        request: KmmApiUpdateCartQuantityRequest,
        completionBlock: (response: KmmAddToCartResponse) -> Unit,
        errorBlock: (error: KmmErrorWrapperModel) -> Unit
    ) {
        // The server call runs in a coroutine, while the guest branch below runs synchronously on
        // the caller's thread.
        if (isLoggedUser) {
            MainScope().launch(coroutineContext) {
                kotlin.runCatching {
                    remote.updateCartQuantity(productCartId, request)
                }.onSuccess {
                    if (it.isSuccessful) {
                        runCompletionBlock(completionBlock, it)
                    } else {
                        errorBlock(KmmErrorWrapperModel(it))
                    }
                }
                    .onFailure {
                        runErrorBlock(errorBlock, it)
                    }
            }
        } else {
            // When no guest line has that cartId, this returns without calling either block.
            findCartIndexByID(productCartId).takeIf { it != -1 }?.let {
                // Overwrites the quantity with the requested value instead of adding to it.
                GuestUserCart.products?.get(it)?.quantity = request.quantity
                GuestUserCart.saveToSettings()
                val returnedDomain = KmmAddToCartResponse()
                returnedDomain.isSuccessful = true
                completionBlock(returnedDomain)
            }
        }
    }

    /**
     * Has no guest branch; the coupon is always deleted on the server.
     */
    fun deleteCoupon(
        coupon: String,
        completionBlock: (response: KmmBaseResponse) -> Unit,
        errorBlock: (error: KmmErrorWrapperModel) -> Unit
    ) {
        MainScope().launch(coroutineContext) {
            kotlin.runCatching {
                remote.deleteCoupon(coupon)
            }.onSuccess {
                if (it.isSuccessful) {
                    // The cast runs in onSuccess, outside runCatching, so an exception here is not
                    // routed to errorBlock.
                    val returnedDomain: KmmDeleteCouponOrGiftcardResponse =
                        it.transform() as KmmDeleteCouponOrGiftcardResponse
                    completionBlock(returnedDomain)
                } else {
                    errorBlock(KmmErrorWrapperModel(it))
                }
            }
                .onFailure {
                    // Failures are reported to analytics under DeleteCoupon before the caller's
                    // error block runs.
                    AppServices.firebaseCommunication?.logError(
                        eventName = "DeleteCoupon",
                        exceptionAserts = it.stackTraceToString()
                    )
                    runErrorBlock(errorBlock, it)
                }
        }
    }

    /**
     * Works like deleteCoupon with no argument, and logs failures under DeleteGift-Card.
     */
    fun deleteGiftcard(
        completionBlock: (response: KmmDeleteCouponOrGiftcardResponse) -> Unit,
        errorBlock: (error: KmmErrorWrapperModel) -> Unit
    ) {
        MainScope().launch(coroutineContext) {
            kotlin.runCatching {
                remote.deleteGiftcard()
            }.onSuccess {
                if (it.isSuccessful) {
                    val returnedDomain: KmmDeleteCouponOrGiftcardResponse =
                        it.transform() as KmmDeleteCouponOrGiftcardResponse
                    completionBlock(returnedDomain)
                } else {
                    errorBlock(KmmErrorWrapperModel(it))
                }
            }
                .onFailure {
                    AppServices.firebaseCommunication?.logError(
                        eventName = "DeleteGift-Card",
                        exceptionAserts = it.stackTraceToString()
                    )
                    runErrorBlock(errorBlock, it)
                }
        }
    }

    /**
     * Returns the launched Job so callers can cancel or join the fetch.
     */
    fun getCart(
        completionBlock: (response: KmmGetCartResponse) -> Unit,
        errorBlock: (error: KmmErrorWrapperModel) -> Unit
    ): Job {
        return if (isLoggedUser) {
            MainScope().launch(coroutineContext) {
                kotlin.runCatching {
                    remote.getCart()
                }.onSuccess {
                    if (it.isSuccessful) {
                        val returnedDomain: KmmGetCartResponse =
                            it.transform() as KmmGetCartResponse
                        // The caller's block runs before the cart is stored, so code inside it
                        // that reads GuestUserCart still sees the previous products.
                        completionBlock(returnedDomain)
                        //Store cart
                        GuestUserCart.products = returnedDomain.products
                        GuestUserCart.saveToSettings()
                    } else {
                        errorBlock(KmmErrorWrapperModel(it))
                    }
                }
                    .onFailure {
                        AppServices.firebaseCommunication?.logError(
                            eventName = "GetCart",
                            exceptionAserts = it.stackTraceToString()
                        )
                        // Runs after the general GetCart log, so a body code of 500 produces a
                        // second, GetCart500, event. The caller's error block runs only after this
                        // suspend call finishes.
                        sendEventErrorCode500(it)
                        runErrorBlock(errorBlock, it)
                    }
            }

        } else {
            MainScope().launch(coroutineContext) {
                kotlin.runCatching {
                    // A guest's cart is whatever was last saved, and the GuestUserCart object
                    // itself is what runCompletionBlock receives.
                    GuestUserCart.readFromSettings()
                }.onSuccess {
                    runCompletionBlock(completionBlock, GuestUserCart)
                }.onFailure {
                    runErrorBlock(errorBlock, it)
                }
            }
        }

    }

    /**
     * Returns whatever KmmCartProduct.getDBDelegate returns and forwards each nullable count it
     * reports to productsCount.
     */
    fun getCartNotificationIndex(productsCount: (Int?) -> (Unit)) =
        KmmCartProduct.getDBDelegate {
            productsCount(it)
        }


    /**
     * The launched counterpart of the suspend extension getProduct. Note the argument order:
     * productId comes before attribute here, and after it in the extension.
     */
    fun getProduct(
        productId: String,
        attribute: String? = null,
        completionBlock: (response: KmmProductModel) -> Unit,
        errorBlock: (error: KmmErrorWrapperModel) -> Unit
    ) {
        MainScope().launch(coroutineContext) {
            kotlin.runCatching {
                remote.getProductById(productId, KmmApiGetProductRequest(KmmSession.addresses?.find { it.isDefault == true }?.zipCode, attribute))
            }.onSuccess {
                if (it.isSuccessful) {
                    runCompletionBlock(completionBlock, it)
                } else {
                    errorBlock(KmmErrorWrapperModel(it))
                }
            }.onFailure {
                runErrorBlock(errorBlock, it)
            }
        }
    }

    /**
     * The launched counterpart of the suspend extension getProductOffers, with productId first.
     */
    fun getProductOffers(
        productId: String,
        attribute: String? = null,
        completionBlock: (response: KmmOffersResponse) -> Unit,
        errorBlock: (error: KmmErrorWrapperModel) -> Unit
    ) {
        MainScope().launch(coroutineContext) {
            kotlin.runCatching {
                remote.getProductOffersById(productId, KmmApiGetProductRequest(KmmSession.addresses?.find { it.isDefault == true }?.zipCode, attribute))
            }.onSuccess {
                if (it.isSuccessful) {
                    runCompletionBlock(completionBlock, it)
                } else {
                    errorBlock(KmmErrorWrapperModel(it))
                }
            }.onFailure {
                runErrorBlock(errorBlock, it)
            }
        }
    }

    /**
     * Has no error block and does not check isSuccessful. Any thrown failure is printed and
     * reported as null, which lets RatingHelper skip caching it.
     */
    fun getProductOverallScore(
        productSKU: String, completionBlock: (response: KmmReevooRatingsInfoResponse?) -> Unit
    ) {
        MainScope().launch(coroutineContext) {

            kotlin.runCatching {
                remote.getProductOverallScore(productSKU)
            }.onSuccess {
                print(it)
                completionBlock(it)
            }.onFailure {
                print(it)
                completionBlock(null)
            }
        }
    }

    /**
     * A success is transformed and cast to KmmSizeGuide; a thrown failure reaches errorBlock
     * through the KmmErrorWrapperModel constructor that takes the Throwable.
     */
    fun getSizeGuide(
        categoryId: Int,
        brandId: String,
        completionBlock: (sizeGuide: KmmSizeGuide?) -> Unit,
        errorBlock: (error: KmmErrorWrapperModel) -> Unit
    ) {
        MainScope().launch(coroutineContext) {
            kotlin.runCatching {
                remote.getSizeGuide(categoryId, brandId)
            }.onSuccess {
                print(it)
                completionBlock(it?.transform() as KmmSizeGuide?)
            }.onFailure {
                print(it)
                errorBlock(KmmErrorWrapperModel(it))
            }
        }

    }

    /**
     * Forwards only the response's data field, and passes null when the call throws.
     */
    fun getVendorOverallScore(
        vendorId: String, completionBlock: (response: KmmVendorDetailsResponseData?) -> Unit
    ) {
        MainScope().launch(coroutineContext) {
            kotlin.runCatching {
                remote.getVendorOverallScore(vendorId)
            }.onSuccess {
                print(it)
                completionBlock(it?.data)
            }.onFailure {
                print(it)
                completionBlock(null)
            }
        }
    }


    /**
     * For logged-in users, sends the coupon (null by default) and then handles the returned cart
     * exactly as getCart does. For guests, the coupon is ignored and the saved local cart is
     * returned.
     */
    fun patchCart(
        coupon: String? = null,
        completionBlock: (response: KmmGetCartResponse) -> Unit,
        errorBlock: (error: KmmErrorWrapperModel) -> Unit
    ) {
        val request = KmmApiPatchCartRequest(coupon)
        if (isLoggedUser) {
            MainScope().launch(coroutineContext) {
                kotlin.runCatching {
                    remote.patchCart(request)
                }.onSuccess {
                    if (it.isSuccessful) {
                        val returnedDomain: KmmGetCartResponse =
                            it.transform() as KmmGetCartResponse
                        completionBlock(returnedDomain)
                        //Store cart
                        GuestUserCart.products = returnedDomain.products
                        GuestUserCart.saveToSettings()
                    } else {
                        errorBlock(KmmErrorWrapperModel(it))
                    }
                }
                    .onFailure {
                        AppServices.firebaseCommunication?.logError(
                            eventName = "PatchCart",
                            exceptionAserts = it.stackTraceToString()
                        )
                        runErrorBlock(errorBlock, it)
                    }
            }
        } else {
            MainScope().launch(coroutineContext) {
                kotlin.runCatching {
                    GuestUserCart.readFromSettings()
                }.onSuccess {
                    runCompletionBlock(completionBlock, GuestUserCart)
                }.onFailure {
                    runErrorBlock(errorBlock, it)
                }
            }
        }
    }

    /**
     * For guests, the string is matched against cartId, not productId, and at most one line is
     * removed. The logged-in branch does not update GuestUserCart; a later getCart or updateCart
     * does that.
     */
    fun removeFromCart(
        productId: String, completionBlock: (response: KmmEmptyResponse) -> Unit,
        errorBlock: (error: KmmErrorWrapperModel) -> Unit
    ) {
        if (isLoggedUser) {
            MainScope().launch(coroutineContext) {
                kotlin.runCatching {
                    remote.removeFromCart(productId)
                }.onSuccess {
                    if (it.isSuccessful) {
                        runCompletionBlock(completionBlock, it)
                    } else {
                        errorBlock(KmmErrorWrapperModel(it))
                    }
                }
                    .onFailure {
                        runErrorBlock(errorBlock, it)
                    }
            }
        } else {
            findCartIndexByID(productId).takeIf { it != -1 }?.let {
                GuestUserCart.products?.removeAt(it)
                GuestUserCart.saveToSettings()
                val returnedDomain = KmmEmptyResponse()
                returnedDomain.isSuccessful = true
                completionBlock(returnedDomain)
            }
        }
    }

    fun KmmProductModel.toCartModel(quantity: Int = 1): KmmCartProduct {
        return KmmCartProduct()
    }

    /**
     * Refetches the cart only for its side effects: a logged-in user's server cart is copied into
     * GuestUserCart, and a guest cart is reloaded from settings. Errors are forwarded.
     */
    fun updateCart(errorBlock: (error: KmmErrorWrapperModel) -> Unit) {
        getCart({},
            {
                errorBlock(it)
            }
        )
    }
}
