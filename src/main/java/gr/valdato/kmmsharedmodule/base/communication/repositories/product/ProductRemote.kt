/*
 * Declares the suspend network calls that ProductRepository makes for product details, offers,
 * rating scores, size guides, vendor details and the logged-in user's cart. ProductRepository
 * defaults to ProductRemoteImpl but accepts any ProductRemote through its constructor. Most
 * results are raw API responses whose isSuccessful flag the repository checks before transforming
 * them; the rating and vendor score results are passed on unchecked.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.product

import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiAddToCartRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiGetProductRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiPatchCartRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiUpdateCartQuantityRequest
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiAddToCartResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiDeleteCouponOrGiftcardResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiEmptyResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiGetCartResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiOffersResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiProductResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiSizeGuideResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmReevooRatingsInfoResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmVendorDetailsResponse

interface ProductRemote {
    /**
     * The repository builds the request from the zip code of the first session address flagged as
     * default (null when there is none) and an optional attribute.
     */
    suspend fun getProductById(productId: String, kmmApiGetProductRequest: KmmApiGetProductRequest): KmmApiProductResponse

    suspend fun getSizeGuide(categoryId: Int, brandId: String): KmmApiSizeGuideResponse

    suspend fun getProductOverallScore(productId: String): KmmReevooRatingsInfoResponse

    /**
     * Takes the same request as getProductById, and the repository builds it the same way.
     */
    suspend fun getProductOffersById(productId: String, kmmApiGetProductRequest: KmmApiGetProductRequest): KmmApiOffersResponse

    suspend fun getVendorOverallScore(vendorId: String): KmmVendorDetailsResponse

    suspend fun addToCart(request: KmmApiAddToCartRequest): KmmApiAddToCartResponse

    suspend fun patchCart(request: KmmApiPatchCartRequest): KmmApiGetCartResponse

    suspend fun getCart(): KmmApiGetCartResponse

    /**
     * For guests, the repository matches this same string against cart entry ids, so callers are
     * expected to pass the cart entry id.
     */
    suspend fun removeFromCart(productId: String): KmmApiEmptyResponse

    /**
     * The first argument is a cart entry id, and the request carries the final quantity, not an
     * increment; searchForItemAndAdjustAction adds the two quantities itself before it calls this.
     */
    suspend fun updateCartQuantity(productId: String, request: KmmApiUpdateCartQuantityRequest): KmmApiAddToCartResponse

    suspend fun deleteGiftcard(): KmmApiDeleteCouponOrGiftcardResponse

    suspend fun deleteCoupon(couponCode: String): KmmApiDeleteCouponOrGiftcardResponse
}
