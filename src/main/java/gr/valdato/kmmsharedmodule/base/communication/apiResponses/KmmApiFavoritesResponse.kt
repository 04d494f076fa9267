/*
 * Converts the serialized favorites list into domain objects. Both transform and transformOnUI
 * walk the wrapped "data" list and map each product through the extension mappers below. Those
 * mappers also map the product's category, brand and images. Only transform, which is suspend,
 * also hands the result to the base transform, so transformOnUI can be called outside a coroutine.
 * A reverse mapper builds API products from domain ones, carrying only the id.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.FavoriteProduct
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.FavoriteProductBrand
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.FavoriteProductCategory
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmFavoritesResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.ProductImage
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
open class KmmApiFavoritesResponse : KmmApiBaseResponse() {
    @SerialName("data")
    var wrappedData: ArrayList<ApiFavoriteProduct>? = ArrayList()

    // Reads always return the wrapped "data" list
    open var favorites: ArrayList<ApiFavoriteProduct>? = null
        get() = wrappedData

    override suspend fun transform(): KmmFavoritesResponse {
        val tmp = KmmFavoritesResponse()
        wrappedData?.forEach { tmpProduct ->
            if (tmpProduct != null) {
                // Each mapped product is added only when the new response's favorites list is
                // non-null; otherwise it is discarded.
                tmp.favorites?.add(tmpProduct.transformToDomain())
            }
        }
        // The base transform runs only after the list is filled, on the same object that is
        // returned.
        super.transform(tmp)
        return tmp

    }

    /**
     * Builds the same list as transform but leaves out the base transform step.
     */
    fun transformOnUI(): KmmFavoritesResponse {
        val tmp = KmmFavoritesResponse()
        wrappedData?.forEach { tmpProduct ->
            if (tmpProduct != null) {
                tmp.favorites?.add(tmpProduct.transformToDomain())
            }
        }

        return tmp

    }

    /**
     * Copies scalar fields one for one; category, brand and images stay null when the API side is
     * null, because their mappers are reached only through safe calls.
     */
    fun ApiFavoriteProduct.transformToDomain(): FavoriteProduct {
        val favoriteProduct = FavoriteProduct()
        favoriteProduct.id = this.id
        favoriteProduct.name = this.name
        favoriteProduct.description = this.description
        favoriteProduct.slug = this.slug
        favoriteProduct.seoPath = this.seoPath
        favoriteProduct.sku = this.sku
        favoriteProduct.category = this.category?.map()
        favoriteProduct.brand = this.brand?.map()
        favoriteProduct.minQty = this.minQty
        favoriteProduct.maxQty = this.maxQty
        favoriteProduct.images = this.images?.transformToDomainImages()
        favoriteProduct.adultContent = this.adultContent
        return (favoriteProduct)
    }

    fun ApiProductImage.transformToDomain(): ProductImage {
        val productImage = ProductImage()
        productImage.url = this.url
        productImage.fileName = this.fileName
        return productImage
    }

    /**
     * Yields one domain image per API image, in the same order; an empty list maps to an empty
     * list.
     */
    fun ArrayList<ApiProductImage>.transformToDomainImages(): ArrayList<ProductImage> {
        val tmpImages = ArrayList<ProductImage>()
        this.forEach {
            tmpImages.add(it.transformToDomain())
        }
        return tmpImages
    }

    fun ApiFavoriteProductBrand.map(): FavoriteProductBrand {
        val favoriteBrand = FavoriteProductBrand()
        favoriteBrand.id = this.id
        favoriteBrand.name = this.name
        favoriteBrand.value = this.value
        return favoriteBrand
    }

    fun ApiFavoriteProductCategory.map(): FavoriteProductCategory {
        val category = FavoriteProductCategory()
        category.id = this.id
        category.name = this.name
        category.path = this.path
        return category
    }

    /**
     * Keeps the input's order and size; transform and transformOnUI map element by element instead
     * of calling this.
     */
    fun ArrayList<ApiFavoriteProduct>.transformToDomain(): ArrayList<FavoriteProduct> {
        val tmpProducts = ArrayList<FavoriteProduct>()

        this.forEach { tmpProduct ->
            tmpProducts.add(tmpProduct.transformToDomain())
        }

        return tmpProducts
    }

    /**
     * Only the id is copied; every other field keeps the value ApiFavoriteProduct gets on
     * construction.
     */
    private fun FavoriteProduct.transformToApi(): ApiFavoriteProduct {
        val apiFavoriteProduct = ApiFavoriteProduct()
        apiFavoriteProduct.id = this.id
        return apiFavoriteProduct
    }

    fun ArrayList<FavoriteProduct>.transformToApi(): ArrayList<ApiFavoriteProduct> {
        val tmpProducts = ArrayList<ApiFavoriteProduct>()

        this.forEach { tmpProduct ->
            tmpProducts.add(tmpProduct.transformToApi())
        }

        return tmpProducts
    }

}
