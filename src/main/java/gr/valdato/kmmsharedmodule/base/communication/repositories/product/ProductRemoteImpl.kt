/*
 * Implements ProductRemote by sending Ktor HTTP requests through the shared clients held by
 * RestClient and decoding each response with body() into the method's declared return type.
 * Product, offer, vendor and cart URLs come from constructBaseURL, while ratings and size guides
 * use their own URL builders. Every cart, coupon and gift-card call goes through authHttpClient,
 * vendor details use nonAuthHttpClient and ratings use reevooHttpClient. The class keeps no state,
 * so calls can run in any order and each suspends until its response is decoded.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.product

import gr.valdato.kmmsharedmodule.base.communication.RestClient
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
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.utils.EmptyContent
import io.ktor.util.InternalAPI
import io.ktor.util.reflect.typeInfo

/**
 * The opt-in allows the cart methods below to assign the request builder's body and bodyType
 * properties directly.
 */
@OptIn(InternalAPI::class)
class ProductRemoteImpl : ProductRemote {

  override suspend fun getProductById(
    productId: String,
    kmmApiGetProductRequest: KmmApiGetProductRequest
  ): KmmApiProductResponse =
    RestClient.authHttpClient
      .get("${RestClient.constructBaseURL("product/$productId")}") {
        // Ktor's parameter adds nothing to the query when the value is null, so an absent zip code
        // is simply left out.
        parameter("zipCode", kmmApiGetProductRequest.zipCode)
        // The request's attribute field is sent under the query name originalValue.
        parameter("originalValue", kmmApiGetProductRequest.attribute)
      }.body()

  override suspend fun getProductOffersById(
    productId: String,
    kmmApiGetProductRequest: KmmApiGetProductRequest
  ): KmmApiOffersResponse =
    RestClient.authHttpClient
      .get("${RestClient.constructBaseURL("product/$productId/offers")}") {
        parameter("zipCode", kmmApiGetProductRequest.zipCode)
        parameter("originalValue", kmmApiGetProductRequest.attribute)
      }.body()

  /**
   * The SKU is the only variable part of this query; every other value is fixed in the string.
   */
  override suspend fun getProductOverallScore(productSKU: String): KmmReevooRatingsInfoResponse =
    RestClient.reevooHttpClient
      .get(RestClient.constructRatingsURL("api-feefo/api/10/reviews/summary/product?locale=el_GR&product_sku=$productSKU&origin=shop.example&merchant_identifier=MERCHANT_ID&since_period=ALL&sort=-updated_date&feefo_parameters=include&media=include&translate_attributes=exclude"))
      .body()

  /**
   * Vendor details are fetched without the authenticated client, unlike the product calls above.
   */
  override suspend fun getVendorOverallScore(vendorId: String): KmmVendorDetailsResponse =
    RestClient.nonAuthHttpClient
      .get("${RestClient.constructBaseURL("vendor/$vendorId")}").body()

  /**
   * The two ids are joined with a hyphen, so categoryId 12 and brandId "ab" give
   * api/size-guides/12-ab.
   */
  override suspend fun getSizeGuide(categoryId: Int, brandId: String): KmmApiSizeGuideResponse =
    RestClient.authHttpClient.get(RestClient.constructSizeGuideURL("api/size-guides/$categoryId-$brandId")).body()

  /**
   * The same user/cart path serves addToCart and patchCart too; only the HTTP method tells the
   * operations apart.
   */
  override suspend fun getCart(): KmmApiGetCartResponse =
    RestClient.authHttpClient
      .get("${RestClient.constructBaseURL("user/cart")}").body()

  // A missing request is sent as empty content, still typed as the request class.
  override suspend fun addToCart(request: KmmApiAddToCartRequest): KmmApiAddToCartResponse =
    RestClient.authHttpClient
      .post("${RestClient.constructBaseURL("user/cart")}") {
        if (request == null) {
          body = EmptyContent
          bodyType = typeInfo<KmmApiAddToCartRequest>()
        } else {
          // bodyType tells the client's serializer which class to encode the request object as.
          body = request
          bodyType = typeInfo<KmmApiAddToCartRequest>()
        }
      }.body()

  /**
   * The coupon code is placed in the path, so the server identifies the coupon from the URL alone.
   */
  override suspend fun deleteCoupon(couponCode: String): KmmApiDeleteCouponOrGiftcardResponse =
    RestClient.authHttpClient.delete("${RestClient.constructBaseURL("user/coupon/$couponCode")}").body()

  /**
   * No identifier is sent, so the request targets the user's gift card as a whole.
   */
  override suspend fun deleteGiftcard(): KmmApiDeleteCouponOrGiftcardResponse =
    RestClient.authHttpClient.delete("${RestClient.constructBaseURL("user/gift-card")}").body()
  /**
   * Quantity changes use a per-product sub-path and return the same response type as addToCart.
   */
  override suspend fun updateCartQuantity(
    productId: String,
    request: KmmApiUpdateCartQuantityRequest
  ): KmmApiAddToCartResponse =
    RestClient.authHttpClient
      .patch("${RestClient.constructBaseURL("user/cart/${productId}/quantity")}") {
        if(request == null) {
          body = EmptyContent
          bodyType = typeInfo<KmmApiUpdateCartQuantityRequest>()
        } else {
          body = request
          bodyType = typeInfo<KmmApiUpdateCartQuantityRequest>()
        }
      }.body()

  /**
   * Unlike updateCartQuantity, this returns the whole cart, decoded with the same type as getCart.
   */
  override suspend fun patchCart(request: KmmApiPatchCartRequest): KmmApiGetCartResponse =
    RestClient.authHttpClient
      .patch("${RestClient.constructBaseURL("user/cart")}"){
        if(request == null) {
          body = EmptyContent
          bodyType = typeInfo<KmmApiPatchCartRequest>()
        } else {
          body = request
          bodyType = typeInfo<KmmApiPatchCartRequest>()
        }
      }.body()

  /**
   * Removal uses the same per-product path as updateCartQuantity but without the quantity suffix.
   */
  override suspend fun removeFromCart(productId: String): KmmApiEmptyResponse =
    RestClient.authHttpClient
      .delete("${RestClient.constructBaseURL("user/cart/$productId")}").body()
}
