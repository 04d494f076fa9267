/*
 * Maps the cart API payload into the domain cart response. transform first fills the totals
 * through transformInfo. When the payload has a product list, it then creates the domain list and
 * lets addCartProduct append one converted entry per API product. Last, it passes the filled
 * response to the base class transform. Nested category, vendor, brand and leaf objects are copied
 * field by field into new domain objects.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCartBrand
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCartCategory
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCartInfo
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCartLeaf
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCartProduct
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCartSelected
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCartVendor
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCouponGiftcardInfo
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmGetCartResponse

import kotlinx.serialization.Serializable

@Serializable
open class KmmApiGetCartResponse : KmmApiBaseResponse() {
    /**
     * Null when the payload has no cart; transform still returns a response, with an info object
     * whose fields are all null and no product list.
     */
    var data: KmmApiCart? = null

    /**
     * Copies the cart-line fields first, then lets the nested product's values replace
     * masterProductId, price and adultContent. For a unit price of 10 and a quantity of 3 the line
     * price becomes 30; a null quantity counts as ONE, giving 10.
     */
    private fun addCartProduct(apiCp: KmmApiCartProduct, response: KmmGetCartResponse) {
        val cartProduct = KmmCartProduct()
        cartProduct.quantity = apiCp.quantity
        cartProduct.cartId = apiCp.id
        cartProduct.masterProductId = apiCp.masterProductId
        cartProduct.productId = apiCp.productId
        cartProduct.adultContent = apiCp.adultContent
        cartProduct.price = apiCp.price

        // A cart line without a nested product returns here, before the append at the end, so it
        // is never added to response.products.
        val apiProduct = apiCp.product ?: return

        cartProduct.name = apiProduct.name
        cartProduct.masterProductId = apiProduct.masterProductId
        // Unit price scaled by quantity; stays null when the unit price is missing
        cartProduct.price = apiProduct.price?.let { it * (cartProduct.quantity ?: ONE) }
        cartProduct.listPrice = apiProduct.listPrice
        cartProduct.images = apiProduct.images
        cartProduct.memberSince = apiProduct.memberSince
        cartProduct.cyprusShipping = apiProduct.cyprusShipping
        cartProduct.adultContent = apiProduct.adultContent

        apiProduct.category?.let { apiCategory ->
            cartProduct.category = KmmCartCategory().also {
                it.id = apiCategory.id
                it.name = apiCategory.name
            }
        }

        apiProduct.vendor?.let { apiVendor ->
            cartProduct.vendor = KmmCartVendor().also {
                it.id = apiVendor.id
                it.name = apiVendor.name
            }
        }

        apiProduct.brand?.let { apiBrand ->
            cartProduct.brand = KmmCartBrand().also {
                it.id = apiBrand.id
                it.name = apiBrand.name
                it.value = apiBrand.value
            }
        }

        apiProduct.leaf?.let { apiLeaf ->
            cartProduct.leaf = KmmCartLeaf().also {
                // The selected entry is always created, so a leaf with no selected value still
                // gets a KmmCartSelected whose fields are all null.
                it.selected = KmmCartSelected().also { selected ->
                    selected.originalValue = apiLeaf.selected?.originalValue
                    selected.attribute = apiLeaf.selected?.attribute
                    selected.displayValue = apiLeaf.selected?.displayValue
                    selected.mapType = apiLeaf.selected?.mapType
                    selected.id = apiLeaf.selected?.id
                    selected.vendorId = apiLeaf.selected?.vendorId
                    selected.quantity = apiLeaf.selected?.quantity
                }
                // available is always a list, empty when the API leaves it out; a null element
                // becomes an all-null KmmCartSelected rather than being dropped, so the list keeps
                // the API's size.
                it.available = ArrayList<KmmCartSelected>().also { list ->
                    apiLeaf.available?.forEach { available ->
                        list.add(
                            KmmCartSelected().also { selected ->
                                selected.originalValue = available?.originalValue
                                selected.attribute = available?.attribute
                                selected.displayValue = available?.displayValue
                                selected.mapType = available?.mapType
                                selected.id = available?.id
                                selected.vendorId = available?.vendorId
                                selected.quantity = available?.quantity
                            }
                        )
                    }
                }
            }
        }

        // Appends only if products is set; transform creates that list before calling here.
        response.products?.add(cartProduct)
    }

    override suspend fun transform(): KmmGetCartResponse {
        val response = KmmGetCartResponse()

        // Runs even when data is null, so response.info is always non-null after transform.
        transformInfo(response, data?.info)
        // products stays null when the payload has no product list, but becomes an empty list for
        // an empty one.
        data?.products?.let { apiProducts ->
            response.products = ArrayList()
            apiProducts.forEach { apiProduct ->
                addCartProduct(apiProduct, response)
            }
        }

        super.transform(response)

        return response
    }

    /**
     * Replaces any existing info with a new KmmCartInfo; the domain cost comes from the API
     * paymentCost, while the other totals keep their API names.
     */
    private fun transformInfo(response: KmmGetCartResponse, apiInfo: KmmApiCartInfo?) {
        response.info = KmmCartInfo()
        response.info?.originalCost = apiInfo?.originalCost
        response.info?.cost = apiInfo?.paymentCost
        response.info?.productsOriginalCost = apiInfo?.productsOriginalCost
        response.info?.productsCost = apiInfo?.productsCost
        response.info?.shippingOriginalCost = apiInfo?.shippingOriginalCost
        response.info?.shippingCost = apiInfo?.shippingCost
        response.info?.numDeliveries = apiInfo?.numDeliveries
        response.info?.zipCode = apiInfo?.zipCode
        response.info?.area = apiInfo?.area
        val apiGiftCards = apiInfo?.giftCards
        // Gift cards and vouchers are always non-null lists, empty when the API sends none; null
        // elements become entries whose fields are all null.
        response.info?.giftCards = ArrayList()
        apiGiftCards?.forEach { apiGc ->
            val gc = KmmCouponGiftcardInfo()
            gc.id = apiGc?.id
            gc.name = apiGc?.name
            gc.code = apiGc?.code
            gc.amount = apiGc?.amount
            response.info?.giftCards?.add(gc)
        }

        val vouchers = apiInfo?.vouchers
        response.info?.vouchers = ArrayList()
        vouchers?.forEach { apiVoucher ->
            val voucher = KmmCouponGiftcardInfo()
            voucher.id = apiVoucher?.id
            voucher.name = apiVoucher?.name
            voucher.code = apiVoucher?.code
            voucher.amount = apiVoucher?.amount
            response.info?.vouchers?.add(voucher)
        }
    }
}
