/*
 * Maps a search-index product record onto the shared list-item model. It copies ids, prices, tags
 * and vendor, and derives the image link and the size flag. The receiver overload only delegates
 * to the plain function.
 */
package gr.valdato.MVI_Base_Android.helpers

import gr.valdato.MVI_Base_Android.Algolia.ProductModel
import gr.valdato.MVI_Base_Android.utilities.isNullOrZero
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmListProductModel

fun convertAlgoliaModelToListModel(algoliaModel: ProductModel ) : KmmListProductModel {
    return KmmListProductModel().apply {
        id = algoliaModel.sku
        val thmbURL = algoliaModel.abstractSku
        // Only the first image is used. With a null or empty image list, the string template
        // writes the text null into the link.
        val imageName = algoliaModel.images?.firstOrNull()
        val link = "https://cdn.store.example/products/$thmbURL/images/530/$imageName"
        imageURL = link
        productName = algoliaModel.product?.el
        originalPrice = algoliaModel.listPrice
        discountedPrice = algoliaModel.price
        categoryIds = algoliaModel.categoryIDS
        tags = algoliaModel.tagIds
        stickers = algoliaModel.stickerIds
        sku = algoliaModel.skuAlt
        vendor = algoliaModel.vendorName
        categoryName = algoliaModel.categoryName?.joinElements()
        isFashion = algoliaModel.isFashion
        variantsCount = algoliaModel.variants?.size
        // True only when the size count is present and isNullOrZero reports it as non-zero.
        hasSizes = algoliaModel.sizes?.size.isNullOrZero().not()
    }
}

/** The same mapping, in the receiver form the home, seasonal and store screens call. */
@JvmName("convertAlgoliaModelToListModelOf")
fun ProductModel.convertAlgoliaModelToListModel(): KmmListProductModel = convertAlgoliaModelToListModel(this)
