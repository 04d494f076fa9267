/*
 * Lists every screen update the cart view model can push to its view. The data states carry the
 * product list, the formatted cost model, an error or the coupon field. The singleton objects
 * signal loading, closing, an empty cart or a navigation step.
 */
package gr.valdato.kmmsharedmodule.base.logic.checkout

import gr.valdato.kmmsharedmodule.base.communication.domainModels.CartShippingInfoModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCartProduct
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import java.util.ArrayList

sealed class CartState {
    data class RefreshAllState(
        val products: ArrayList<KmmCartProduct?>?,
        val shippingInfo: CartShippingInfoModel?,
        val productQuantity: Int
    ): CartState()
    data class UpdateCartState(
        val products: ArrayList<KmmCartProduct?>?,
        val productQuantity: Int
    ): CartState()
    data class UpdatePriceAndShippingState(
        val shippingModel: CartShippingInfoModel?
    ): CartState()
    /**
     * handleQuantity50EPlus is true when a cart fetch fails with error code 1149 or a quantity
     * change fails with code 1004.
     */
    data class ErrorState(
        val data: KmmErrorWrapperModel,
        val handleQuantity50EPlus: Boolean = false
    ): CartState()
    object UpdateQuantityFailedState : CartState()
    object InitialState: CartState()
    object LoadingState: CartState()
    object CloseState: CartState()
    object LoginOrRegisterUserState: CartState()
    object PlaceOrderState: CartState()
    object AddAddressState: CartState()
    object ChangeAddressState: CartState()
    object EmptyState: CartState()
    /**
     * alterLoadingState defaults to true; the cached-cart path passes false.
     */
    data class CouponGiftcardState(
        val couponCode: String?,
        val couponVisibility: CartCouponVisibilityEnum,
        val alterLoadingState: Boolean = true
    )  : CartState()
    data class OpenCouponGiftcardScreenState(
        val zipCode: String?
    ): CartState()
}
