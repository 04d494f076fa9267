/*
 * Groups nullable price, vendor id, variant count and fashion/size flags into one immutable value.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainModels

data class AlgoliaInfoTuple(
    val price: Double?, val listPrice: Double?, val vendorProductId: String?,
    val variantsCount: Int?, val isFashion: Boolean?, val hasSizes: Boolean?
)
