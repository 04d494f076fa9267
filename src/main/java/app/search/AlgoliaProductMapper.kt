/*
 * Builds a ProductModel from an AlgoliaApiProductModel, reading most fields from the nullable
 * resultData and a few from the top-level record. A missing resultData or missing field yields
 * null in the result rather than an error.
 */
package app.search

import gr.valdato.MVI_Base_Android.Algolia.AlgoliaApiProductModel
import gr.valdato.MVI_Base_Android.Algolia.DescriptionModel
import gr.valdato.MVI_Base_Android.Algolia.ProductModel
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.toArrayList

fun AlgoliaApiProductModel.toProductModel(): ProductModel {
    // Each image without a large external URL becomes an empty string, so the list keeps one entry
    // per source image. onEach writes the parent abstractSku into each variant object in place, so
    // the source's variants are changed too.
    return ProductModel(
        productIDLong = this.resultData?.productIDLong,
        sku = this.resultData?.sku,
        abstractSku = this.resultData?.abstractSku,
        shippingLeadTime = this.resultData?.shippingLeadTime,
        forbiddenItem = this.forbiddenItem,
        listPrice = this.resultData?.listPrice,
        price = this.resultData?.price,
        vendorName = this.resultData?.vendorName,
        vendorProductID = this.resultData?.offerId,
        vendorIDS = this.resultData?.vendorIds,
        product = DescriptionModel(el = this.resultData?.name),
        tagIds = this.tagIds,
        stickerIds = this.resultData?.stickers,
        // category ids of the first integer facet that has any
        categoryIDS = this.integerFacet?.filter { !it.facetMap?.categoryIds.isNullOrEmpty() }?.let { filteredList ->
            filteredList.firstOrNull()?.facetMap?.categoryIds
        },
        categoryName = this.categoryName,
        adultContent = this.resultData?.ageVerification,
        images = this.resultData?.images?.map { it.externalUrlLarge ?: "" }?.toArrayList(),
        isFashion = this.resultData?.isFashion,
        variants = this.resultData?.itemVariants?.onEach { it.abstractSku = this.resultData?.abstractSku },
        sizes = this.resultData?.sizes,
        salesAmount = this.salesAmount,
        _highlightResult = this._highlightResult,
        objectID = this.objectID
    )
}
