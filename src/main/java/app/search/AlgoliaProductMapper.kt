package app.search

import gr.valdato.MVI_Base_Android.Algolia.AlgoliaApiProductModel
import gr.valdato.MVI_Base_Android.Algolia.DescriptionModel
import gr.valdato.MVI_Base_Android.Algolia.ProductModel
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.toArrayList

/**
 * A null resultData leaves every field read from it null, while top-level fields such as tagIds,
 * categoryName and objectID are still copied.
 */
fun AlgoliaApiProductModel.toProductModel(): ProductModel {
    // A missing large image URL becomes "" so images keeps one entry per source image. The onEach
    // on itemVariants writes the parent abstractSku into each variant and returns the same list.
    return ProductModel(
        productIdLong = this.resultData?.productIdLong,
        sku = this.resultData?.sku,
        abstractSku = this.resultData?.abstractSku,
        shippingLeadTime = this.resultData?.shippingLeadTime,
        forbiddenItem = this.forbiddenItem,
        listPrice = this.resultData?.listPrice,
        price = this.resultData?.price,
        vendorName = this.resultData?.vendorName,
        offerId = this.resultData?.offerId,
        vendorIds = this.resultData?.vendorIds,
        description = DescriptionModel(name = this.resultData?.name),
        tagIds = this.tagIds,
        stickers = this.resultData?.stickers,
        // category ids of the first integer facet that has any
        categoryIds = this.integerFacets?.filter { !it.facetMap?.categoryIds.isNullOrEmpty() }?.let { filteredList ->
            filteredList.firstOrNull()?.facetMap?.categoryIds
        },
        categoryName = this.categoryName,
        ageVerification = this.resultData?.ageVerification,
        images = this.resultData?.images?.map { it.externalUrlLarge ?: "" }?.toArrayList(),
        isFashion = this.resultData?.isFashion,
        itemVariants = this.resultData?.itemVariants?.onEach { it.abstractSku = this.resultData?.abstractSku },
        sizes = this.resultData?.sizes,
        salesAmount = this.salesAmount,
        highlightResult = this._highlightResult,
        objectId = this.objectID
    )
}
