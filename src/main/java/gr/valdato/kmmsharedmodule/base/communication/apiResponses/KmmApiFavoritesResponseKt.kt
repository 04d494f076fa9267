/*
 * Flattens wrapper entries into their inner products. A null list gives an empty list, and
 * wrappers whose product is null are skipped.
 */
@file:JvmName("KmmApiFavoritesResponseKt")

package gr.valdato.kmmsharedmodule.base.communication.apiResponses

fun ArrayList<ApiFavoriteWrapperProduct>?.toApiFavoriteProductList(): ArrayList<ApiFavoriteProduct> {
        val tmpFavorites = ArrayList<ApiFavoriteProduct>()
        this?.forEach {
                it.product?.let { it1 -> tmpFavorites.add(it1) }
        }
        return tmpFavorites
}
