package gr.valdato.kmmsharedmodule.base.logic.checkout

import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUICheckoutCostsModel
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUICheckoutDeliveryModel
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUICheckoutPaymentModel
import gr.valdato.kmmsharedmodule.base.communication.domainModels.KmmCleverPoint
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.Address
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmBoxNow
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutAddressInvoice
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutPostModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmUserProfileResponse

/**
 * Every screen event of checkout is one subtype, and being sealed, the set is closed to this file,
 * so a when over CheckoutState can be exhaustive; adding a subtype makes every exhaustive when
 * fail to compile until it handles the new case. The object states carry no data and each is a
 * single instance, so any two sends of the same one are equal. The data class states compare by
 * their fields, so two sends with equal fields are equal too. Several fields are nullable and must
 * be handled when absent: the three models of OpenChangeAddressDataState, the address, CleverPoint
 * and BoxNow of AddressDataState, and the comment, URL and coupon code. ErrorState carries the
 * fatal flag to tell the two kinds of error apart, while EmptyPhoneAlertState and
 * CheckoutQuantitiesState carry the same error wrapper but are their own cases.
 */
sealed class CheckoutState {


    /**
     * Initial State
     */
    object InitialState : CheckoutState()

    /**
     * ErrorState (shows an error that can be fatal or not)
     */
    data class ErrorState(
        val data: KmmErrorWrapperModel,
        val fatal: Boolean,
    ) : CheckoutState()

    /**
     * Loading State (Shows loading dialog)
     */
    object LoadingState : CheckoutState()

    /**
     * State for open change address
     */
    data class OpenChangeAddressDataState(
        val checkoutModel: KmmCheckoutModel?,
        val cleverPointModel: KmmCleverPoint?,
        val boxNowModel: KmmBoxNow?,
    ) : CheckoutState()

    /**
     * State for user profile data
     */
    data class ProfileDataState(
        val data: KmmUserProfileResponse,
    ) : CheckoutState()

    /**
     * State for change invoice details data
     */
    data class InvoiceDataState(
        val data: KmmCheckoutAddressInvoice,
    ) : CheckoutState()

    /**
     * State for open change personal data
     */
    object OpenChangePersonalDataState : CheckoutState()

    /**
     * State for confirm invoice details data
     */
    data class OpenConfirmInvoiceInfoState(
        val data: KmmCheckoutAddressInvoice,
    ) : CheckoutState()

    /**
     * State for change invoice VAT number
     */
    object OpenChangeVATState : CheckoutState()

    /**
     * State for change comments
     */
    data class OpenCommentsState(
        val comment: String?,
    ) : CheckoutState()

    /**
     * State for show change delivery
     */
    data class OpenChangeDeliveryState(
        val data: KmmCheckoutModel,
    ) : CheckoutState()

    /**
     * State for show change payment
     */
    data class OpenChangePaymentState(
        val data: KmmCheckoutModel,
    ) : CheckoutState()

    /**
     * State for show change address
     */
    data class AddressDataState(
        val data: Address?,
        val showCleverPointsBanner: Boolean,
        val showBoxNowBanner: Boolean,
        val cleverPoint: KmmCleverPoint?,
        val boxNow: KmmBoxNow?,
    ) : CheckoutState()

    /**
     * State for showing Learn more
     */
    data class OpenLearnMoreState(
        val url: String?,
    ) : CheckoutState()

    /**
     * State for checkout response data
     */
    data class CheckoutDataState(
        val data: KmmCheckoutPostModel,
    ) : CheckoutState()

    /**
     * State for checkout payment data
     */
    data class PaymentDataState(
        val data: KmmUICheckoutPaymentModel,
    ) : CheckoutState()

    /**
     * State for empty phone alert
     */
    data class EmptyPhoneAlertState(
        val data: KmmErrorWrapperModel,
    ) : CheckoutState()

    /**
     * State for checkout delivery data
     */
    data class DeliveryDataState(
        val data: KmmUICheckoutDeliveryModel,
    ) : CheckoutState()

    /**
     * State for close checkout
     */
    object CloseState : CheckoutState()

    /**
     * State for removing invoice detail
     */
    object HideInvoiceState : CheckoutState()

    /**
     * State for checkout costs data
     */
    data class CostsDataState(
        val data: KmmUICheckoutCostsModel,
    ) : CheckoutState()

    /**
     * State for checkout enable button
     */
    data class EnableButtonState(
        val enable: Boolean,
    ) : CheckoutState()

    /**
     * State for no viva success payment status
     */
    object NoVivaSuccessState : CheckoutState()

    /**
     * State for open coupon / giftcard screen
     */
    object OpenCouponGiftcardScreenState : CheckoutState()

    /**
     * Open Coupon send State (open coupon visibility, open Giftcard visibility)
     */
    data class CouponGiftcardState(
        val couponCode: String?,
        val couponVisibility: CheckoutCouponVisibilityEnum,
    ) : CheckoutState()

    /**
     * State for locked coupon
     */
    object CouponLocked : CheckoutState()

    /**
     * State for checkout response quantities change data
     */
    data class CheckoutQuantitiesState(
        val data: KmmErrorWrapperModel,
    ) : CheckoutState()
}
