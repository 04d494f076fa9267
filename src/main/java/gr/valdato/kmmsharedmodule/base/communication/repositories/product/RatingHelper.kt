/*
 * Keeps product and vendor rating lookups in process-wide maps keyed by SKU and vendor id. A
 * cached value is delivered synchronously; otherwise the request goes through a single shared
 * ProductRepository, whose callback fills the cache. Only non-null results are stored, so a failed
 * lookup is retried on the next call. Entries never expire, and concurrent misses for the same key
 * each send a request.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.product

import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmReevooRatingsInfoResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmVendorDetailsResponseData

object RatingHelper {
    private val productRepository = ProductRepository()
    private var cache = HashMap<String, KmmReevooRatingsInfoResponse>()
    private var vendorCache = HashMap<String, KmmVendorDetailsResponseData>()

    fun getProductOverallScore(productSKU: String, completionBlock: (KmmReevooRatingsInfoResponse?) -> Unit) {
        val overallScore = cache[productSKU]
        if (overallScore != null) {
            completionBlock.invoke(overallScore)
        } else {
            // On a miss, completionBlock runs later inside the repository's coroutine, not on the
            // caller's thread as it does on a hit.
            productRepository.getProductOverallScore(productSKU = productSKU) {
                if (it != null) {
                    cache[productSKU] = it
                }
                completionBlock.invoke(it)
            }
        }
    }

    fun getVendorOverallScore(vendorId: String, completionBlock: (KmmVendorDetailsResponseData?) -> Unit) {
        val vendor = vendorCache[vendorId]
        if (vendor != null) {
            completionBlock.invoke(vendor)
        } else {
            // Caches only the vendor data field that the repository extracts; a null result is
            // passed through and not cached.
            productRepository.getVendorOverallScore(vendorId = vendorId) {
                if (it != null) {
                    vendorCache[vendorId] = it
                }
                completionBlock.invoke(it)
            }
        }
    }
}
