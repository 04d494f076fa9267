/*
 * Runs a checkout screen. It loads the profile, the addresses and the server checkout, and keeps
 * one mutable request, currentPatch, that every intent edits and resends. Each server response is
 * turned into a series of view states pushed to a weakly held delegate. The first load runs init →
 * getUserData → getAddresses → getCheckoutData → doFirstPatch → patchCheckoutData →
 * handlePatchCheckoutResponse → checkPatchedData, which emits the address, delivery, payment,
 * coupon, costs and invoice states in that order. Paying posts the checkout or retries a stored
 * orderId. An availability error from any request starts sequential cart fixes. Top-level helpers
 * classify shipments and format cost strings.
 */
package gr.valdato.kmmsharedmodule.base.logic.checkout

import gr.valdato.kmmsharedmodule.base.communication.apiResponses.ShippingType
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutShipment
import app.core2.AppServices
import core.BaseViewModel
import core.getFormattedString
import core.getFormattedText
import localization.getString
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiCheckoutRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiCleverPoint
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiPaymentDetailsOption
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiShippingDetailsOption
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiUpdateCartQuantityRequest
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiBoxNow
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.toArrayList
import gr.valdato.kmmsharedmodule.base.communication.customModels.KMMPurchaseEvent
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmAddPaymentInfoEvent
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmAddShippingInfoEvent
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmBeginCheckoutEvent
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmEventItem
import gr.valdato.kmmsharedmodule.base.communication.customModels.toEventMap
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUICheckoutCostsModel
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUICheckoutDeliveryModel
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUICheckoutPaymentAdModel
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUICheckoutPaymentModel
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIDeliveryChangeSection
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIDeliverySelectableModel
import gr.valdato.kmmsharedmodule.base.communication.customModels.PaymentIconType
import gr.valdato.kmmsharedmodule.base.communication.domainModels.KmmCleverPoint
import gr.valdato.kmmsharedmodule.base.communication.domainModels.PaymentSelectionTypeEnum
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.Address
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.convertToShippingAddress
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.CheckoutProductErrorType
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.CommonStringErrorModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmBoxNow
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutError
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutErrorResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutPaymentHolder
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutSelectedShipping
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutShipmentMethod
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmSelectedCleverPoint
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmUserCheckoutPostResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmUserCheckoutResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.toAddressModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmUserProfileResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmLucentSectionsResponse
import gr.valdato.kmmsharedmodule.base.communication.repositories.checkout.KmmCheckoutRepository
import gr.valdato.kmmsharedmodule.base.communication.repositories.product.ProductRepository
import gr.valdato.kmmsharedmodule.base.communication.repositories.profile.UserProfileRepository
import pricing.PriceUtils
import platform.IconSet
import java.lang.ref.WeakReference

/**
 * Sets shippingType from the shipment's method keys. The checks run in order and each match
 * overwrites the previous one, so the precedence is Transport, then BoxNow, then CleverPoint, then
 * Courier. Example: the keys [courier_center_standard_consolidated, courier_center_clever_point]
 * give CleverPoint. When no key matches, or shipmentMethods is null, shippingType keeps its
 * previous value.
 */
fun KmmCheckoutShipment.assignShippingType() {
    val availableDeliveries = this.shipmentMethods?.map { it.shipmentMethodKey }
    availableDeliveries?.let { shipments ->
        if (shipments.contains(DELIVERY_AT_ONCE_CODE) || shipments.contains(MULTIPLE_DELIVERY)) {
            this.shippingType = ShippingType.Courier
        }
        if (shipments.contains(CLEVER_POINT_DELIVERY)) {
            this.shippingType = ShippingType.CleverPoint
        }
        if (shipments.contains(BOX_NOW_DELIVERY)) {
            this.shippingType = ShippingType.BoxNow
        }
        if (shipments.contains(SHIPPING_NORMAL_DELIVERY) ||
            shipments.contains(SHIPPING_SATURDAY_DELIVERY)
        ) {
            this.shippingType = ShippingType.Transport
        }
    }
}

/**
 * Turns a dot-decimal string into comma-decimal form. A single decimal digit is padded to two,
 * longer fractions are kept as they are, and the final replace removes every dot, including the
 * group separators that the chunking step inserts. Example: "1234.5" splits into "1234" and "5";
 * the fraction becomes ",50", and the grouped "1.234" loses its dot, giving "1234,50". A null
 * receiver or the text "null" gives an empty string, and "7" stays "7".
 */
fun String?.formatCost(): String {
    var afterDecimalPoint = ""
    if (this == null || this == "null") return ""
    val splitCost = this.split(".")
    val beforeDecimalPoint = splitCost[0]
    if (splitCost.size > ONE) {
        afterDecimalPoint += ",${splitCost[ONE]}"
    }
    if (afterDecimalPoint.length == TWO && afterDecimalPoint.startsWith(",")) {
        afterDecimalPoint = "${afterDecimalPoint}0"
    }
    return "${beforeDecimalPoint
        .reversed()
        .chunked(CHUNK_SIZE)
        .joinToString(".")
        .reversed()}$afterDecimalPoint"
        .replace(".", "")

}

/**
 * Shipment method keys matched against shipmentMethodKey; assignShippingType maps them to a
 * ShippingType.
 */
const val DELIVERY_AT_ONCE_CODE = "courier_center_standard_consolidated"
const val CLEVER_POINT_DELIVERY = "courier_center_clever_point"
const val MULTIPLE_DELIVERY = "courier_center_standard"
const val BOX_NOW_DELIVERY = "courier_center_box_now"
const val SHIPPING_SATURDAY_DELIVERY = "diakinisis_saturday"
const val SHIPPING_NORMAL_DELIVERY = "diakinisis_standard"
private const val PRODUCTS_AVAILABILITY_ERROR = 1005
private const val POS_ON_DELIVERY_CODE = "cod_pos"
private const val PAY_ON_DELIVERY_CODE = "cod"
private const val SHOPFLIX_PAY_CODE = "pay4"
private const val KLARNA_CODE = "klarna"
const val PAY_4_DIVIDER = 4
private const val ZERO_DOUBLE = 0.0
private const val ONE = 1
private const val TWO = 2
private const val CHUNK_SIZE = 3
private const val LEARN_MORE_URL = "https://store.example/epistrofes-proionton"
private const val ZERO = 0

/**
 * The three repositories default to new instances and can be replaced through the constructor. A
 * null delegate means states are only stored.
 */
class CheckoutViewModel(
    delegate: WeakReference<ICheckoutViewModel>?,
    private var kmmCheckoutRepository: KmmCheckoutRepository = KmmCheckoutRepository(),
    private var kmmUserProfileRepository: UserProfileRepository = UserProfileRepository(),
    private var kmmProductRepository: ProductRepository = ProductRepository()
) : BaseViewModel<ICheckoutViewModel>(), CheckoutIntents {

    /**
     * Receives every state change through currentState's setter. It is held weakly, so once the
     * view is collected, states are still kept but no longer delivered.
     */
    override var delegate: WeakReference<ICheckoutViewModel>? = delegate
    var profileData: KmmUserProfileResponse? = null
    var selectedAddress: Address? = null
    /**
     * Latest checkout data from the server. It is replaced on each GET or PATCH response and
     * rewritten in place by filterShippingOptions, and every UI builder reads from it.
     */
    var checkoutModel: KmmCheckoutModel? = null
    /**
     * Code of the applied voucher or gift card as found by setCoupon. deleteCoupon passes it to
     * the server, and checkForSavedDataAfterRetryCheckout copies it into a fresh request.
     */
    var couponGiftcard: String? = null
    /**
     * The single pending checkout request. Intents edit it in place and patchCheckoutData resends
     * it; only doFirstPatch creates a new one. While it is null, patch calls send nothing.
     */
    var currentPatch: KmmApiCheckoutRequest? = null
    var selectedCleverPoint: KmmCleverPoint? = null
    var selectedBoxNow: KmmBoxNow? = null
    /**
     * Set when a post ends in CheckoutDataState. checkForManualCheckoutPatch consumes it once, and
     * clickedPay clears it before each payment attempt.
     */
    private var consumeVivaWalletPath: Boolean = false
    /**
     * Order id from the last post. Every reload or patch response clears it, so
     * proceedToPostCheckout retries this order only when nothing was patched since the post.
     */
    var orderId: String? = null
    /**
     * All shipment methods grouped by key across shipments, rebuilt by
     * handleShippingCheckoutResponse.
     */
    private var shipmentMethods: HashMap<String, ArrayList<KmmCheckoutShipmentMethod>>? = null
    /**
     * The setter pushes every assigned state to the delegate, even one equal to the previous
     * state. setState is the only writer.
     */
    private var currentState: CheckoutState = CheckoutState.LoadingState
        set(value) {
            field = value
            delegate?.get()?.updateCheckoutViewState(value)
        }

    //Used to not resend events
    var shippingEventSent: Boolean = false
    /**
     * Both flags are set only by changedDelivery and changedPayment, which log their event right
     * away. At post time, sendInfoEvents logs only the event whose flag is still false.
     */
    var paymentEventSent: Boolean = false
    /**
     * Alert used instead of opening edit screens, toggles or payment while profileData has no
     * phone.
     */
    private val phoneError: KmmErrorWrapperModel = KmmErrorWrapperModel(
        commonResponseError = CommonStringErrorModel(
            title = IconSet.phoneErrorTitle().getString(),
            userMessage = IconSet.phoneErrorMessage().getString()
        )
    )
    /**
     * Built by setPromotionalMaterial and copied into every payment state by createPaymentUI; null
     * means no ad.
     */
    var paymentAdModel: KmmUICheckoutPaymentAdModel? = null
    /**
     * True only during handleCouponCheckoutPatch's synchronous call, so the activate-coupon event
     * comes only from that entry.
     */
    private var couponToggleOnEvenCheck: Boolean = false
    /**
     * Kept apart from currentPatch so that doFirstPatch, which builds a new request, can reapply
     * the comments and VAT number through checkForSavedDataAfterRetryCheckout.
     */
    var savedComments: String? = null
    var savedVATnumber: String? = null
    var shouldUpdateShippingOptions: Boolean = false
    /**
     * hasGiftcard and hasCoupon are reset and set by findCouponOrGiftCardUsed from the latest
     * checkoutModel; the toggle-off intent reads them to choose which delete call to make.
     */
    private var hasGiftcard: Boolean? = false
    private var hasCoupon: Boolean? = false

    /**
     * True as soon as any shipment offers more than one method. With no shipments, or only
     * single-method ones, the delivery section cannot be edited.
     */
    private fun canEditShipping(): Boolean {
        checkoutModel?.shipments?.forEach {
            if ((it.shipmentMethods?.size ?: 0) > 1) {
                return true
            }
        }
        return false
    }

    /**
     * Turns a patched checkoutModel into view states. The pay button follows model.complete; then
     * the address, delivery, payment, coupon, costs and invoice states follow in that order. It
     * stops with a non-fatal error when there is nothing to show as an address, when the server
     * returned no selected shippings, or when their count differs from currentPatch.shippings.
     */
    private fun checkPatchedData(fromVAT: Boolean) {
        val model = checkoutModel
        val enableButtonValue = model?.complete ?: false
        setState(CheckoutState.EnableButtonState(enableButtonValue))

        val selected = model?.selected
        val selectedAddress = selected?.shippingAddress
        val selectedAddressModel = if (model != null && selected != null && selectedAddress != null) {
            selectedAddress.toAddressModel()
        } else {
            null
        }
        val allowBoxNow = if (model != null) {
            model.allowBoxNow == true
        } else {
            false
        }
        // The box now banner shows only when the checkout allows it and selectedBoxNow is not
        // chosen.
        val showBoxNowBanner = if (allowBoxNow) {
            val addressBoxNow = selectedBoxNow
            addressBoxNow?.isChosen != true
        } else {
            false
        }
        val allowCleverPoints = if (model != null) {
            model.allowCleverPoint == true
        } else {
            false
        }
        // The clever point banner is hidden as soon as either pickup option is chosen.
        val showCleverPointsBanner = if (allowCleverPoints) {
            val addressPoint = selectedCleverPoint
            val cleverPointsChosen = addressPoint?.isChosen == true
            val boxNowChosen = selectedBoxNow?.isChosen == true
            if (cleverPointsChosen || boxNowChosen) {
                false
            } else {
                true
            }
        } else {
            false
        }

        if (selectedAddressModel == null && selectedCleverPoint == null && selectedBoxNow == null) {
            showError(KmmErrorWrapperModel(), false)
        } else {
            // At most one banner is shown. When both would apply, only the box now banner stays.
            // Example: both allowed and nothing chosen gives clever point false and box now true.
            val addressLogicCleverPoints = if (showCleverPointsBanner) {
                !showBoxNowBanner
            } else {
                false
            }
            setState(
                CheckoutState.AddressDataState(
                    selectedAddressModel,
                    addressLogicCleverPoints,
                    showBoxNowBanner,
                    selectedCleverPoint,
                    selectedBoxNow
                )
            )

            val selectedDeliveries = selected?.shippings
            if (selectedDeliveries == null) {
                showError(KmmErrorWrapperModel(), false)
            } else {
                val patch = currentPatch
                val patchShipping = patch?.shippings
                // The returned selected shippings must match the sent entries in number. Example:
                // two sent and one returned shows an error instead of building the sections.
                val shippingIsOk = patch != null
                        && patchShipping != null
                        && selectedDeliveries.size == patchShipping.size
                if (!shippingIsOk) {
                    showError(KmmErrorWrapperModel(), false)
                } else {
                    // setCoupon runs before createCostsUI, and handleInvoiceLogic runs last, so
                    // any invoice dialog opens after the other sections have been updated.
                    createDeliveryUI(selectedDeliveries)
                    createPaymentUI()
                    setCoupon()
                    createCostsUI()
                    handleInvoiceLogic(fromVAT)
                }
            }
        }
    }

    /**
     * With init true this starts the first-load chain of addresses, checkout and first patch.
     * Otherwise it resends currentPatch, into which makeShippingAddressUpToDate copies the
     * reloaded name, phone and email.
     */
    private fun getUserData(init: Boolean) {
        setState(CheckoutState.LoadingState)
        kmmUserProfileRepository.getProfileData(
            completionBlock = {
                profileData = it
                if (init) {
                    getAddresses()
                } else {
                    patchCheckoutData(false, null, false)
                }
            },
            errorBlock = {
                showError(it, false)
            }
        )

    }

    /**
     * Skips the new error when the current state equals ErrorState(KmmErrorWrapperModel(), false).
     * Direct setState calls elsewhere do not go through this check.
     */
    private fun showError(error: KmmErrorWrapperModel, fatal: Boolean) {
        if (currentState != CheckoutState.ErrorState(KmmErrorWrapperModel(), false)) {
            setState(CheckoutState.ErrorState(error, fatal))
        }
    }

    /**
     * A missing default address ends the first load with a fatal error. Otherwise the default
     * address becomes selectedAddress before the checkout is fetched.
     */
    private fun getAddresses() {
        kmmUserProfileRepository.getAddresses(
            completionBlock = {
                val addressModel = it.getDefaultAddress()
                if (addressModel == null) {
                    showError(KmmErrorWrapperModel(), true)
                } else {
                    selectedAddress = addressModel
                    getCheckoutData()
                }
            },
            errorBlock = {
                showError(it, false)
            }
        )
    }

    /**
     * Called on each checkout load or patch response, so the profile section is re-sent every
     * time; missing profile data gives a non-fatal error.
     */
    private fun updateProfileData(currentProfileData: KmmUserProfileResponse?) {
        if (currentProfileData == null) {
            showError(KmmErrorWrapperModel(), false)
        } else {
            setState(CheckoutState.ProfileDataState(currentProfileData))
        }
    }

    /**
     * Reloads the address list and looks up the id instead of using the passed Address.
     * selectedAddress is set even when the lookup finds nothing. A match triggers doFirstPatch
     * with the shipping options refreshed.
     */
    private fun validateChangedAddress(newAddressId: String) {
        kmmUserProfileRepository.getAddresses(
            completionBlock = {
                val address = it.addressList?.find {
                    it.id == newAddressId
                }
                selectedAddress = address
                if (address == null) {
                    showError(KmmErrorWrapperModel(), false)
                } else {
                    doFirstPatch(true, address)
                }
            },
            errorBlock = {
                showError(it, false)
            }
        )
    }

    /**
     * Fetches the checkout and derives the pickup selections from it. The flag is true after a
     * retried order and then makes doFirstPatch recompute shipping methods in two patches. Errors
     * go through the common checkout error handler.
     */
    private fun getCheckoutData(shouldUpdateShippingOptions: Boolean = false) {
        kmmCheckoutRepository.getUserCheckout(
            completionBlock = {
                val isFirstCheckout = checkoutModel == null
                checkoutModel = it.data
                filterShippingOptions()
                if (isFirstCheckout) {
                    AppServices.firebaseCommunication?.logEvent(
                        "begin_checkout",
                        getItemsEvent()?.toEventMap()
                    )
                }
                updateProfileData(profileData)
                if (shouldUpdateShippingOptions) {
                    // LoadingState is set again after ProfileDataState, and again after
                    // AddressDataState, so the view stays in loading while the options are
                    // refreshed.
                    setState(CheckoutState.LoadingState)
                }

                selectedCleverPoint = it.data?.selected?.cleverPoint?.let { responsePoint ->
                    if (it.data != null && it.data?.selected != null) {
                        return@let responsePoint.toDomainModel()
                    } else {
                        return@let null
                    }
                }

                selectedCleverPoint?.apply {
                    isFilled = true
                }

                selectedCleverPoint?.apply {
                    isChosen = it.data?.selected?.shippingAddress?.isCleverPoint == true
                }

                selectedBoxNow = it.data?.selected?.boxNow
                selectedBoxNow?.apply {
                    isFilled = true
                }

                selectedBoxNow?.apply {
                    isChosen = it.data?.selected?.shippingAddress?.isBoxNow == true
                }

                updateAddressData(selectedAddress, it.data?.allowCleverPoint, it.data?.allowBoxNow)
                if (shouldUpdateShippingOptions) {
                    setState(CheckoutState.LoadingState)
                }
                handleShippingCheckoutResponse()
                doFirstPatch(shouldUpdateShippingOptions, selectedAddress)

            },
            errorBlock = { error, checkoutError ->
                handleErrorBlockForCheckout(error, checkoutError)
            }
        )
    }

    /**
     * Same load as getCheckoutData, but instead of building a new request it resends currentPatch
     * as it is.
     */
    private fun getCheckoutDataForCoupons() {
        kmmCheckoutRepository.getUserCheckout(
            completionBlock = {
                val isFirstCheckout = checkoutModel == null
                checkoutModel = it.data
                filterShippingOptions()
                if (isFirstCheckout) {
                    AppServices.firebaseCommunication?.logEvent(
                        "begin_checkout",
                        getItemsEvent()?.toEventMap()
                    )
                }
                updateProfileData(profileData)

                updateAddressData(selectedAddress, it.data?.allowCleverPoint, it.data?.allowBoxNow)
                setState(CheckoutState.LoadingState)
                patchCheckoutData(false,
                    currentPatch,
                    false
                )
            },
            errorBlock = { error, checkoutError ->
                handleErrorBlockForCheckout(error, checkoutError)
            }
        )
    }

    /**
     * Unlike checkPatchedData, the clever point banner here also requires showBoxNowBanner to be
     * exactly false, so a null allowBoxNow hides it. Example: allowCleverPoint true, allowBoxNow
     * null and nothing chosen give false for both banners.
     */
    private fun updateAddressData(
        address: Address?,
        showCleverPointsBanner: Boolean?,
        showBoxNowBanner: Boolean?
    ) {
        val addressLogicBoxNow = if (showBoxNowBanner == true) {
            selectedBoxNow?.isChosen != true
        } else {
            false
        }
        val addressLogicCleverPoints = if (showCleverPointsBanner == true) {
            selectedCleverPoint?.isChosen != true && selectedBoxNow?.isChosen != true && showBoxNowBanner == false
        } else {
            false
        }
        if (address == null && selectedCleverPoint == null && selectedBoxNow == null) {
            showError(KmmErrorWrapperModel(), false)
        } else {
            setState(
                CheckoutState.AddressDataState(
                    address,
                    addressLogicCleverPoints,
                    addressLogicBoxNow,
                    selectedCleverPoint,
                    selectedBoxNow
                )
            )
        }
    }

    /**
     * Builds a fresh request and sends it. Payment defaults to the first offered option. With
     * shouldUpdateShippingOptions the shippings go out empty, and the response is routed to
     * updateShippingOptions, which fills them and patches again. Otherwise they are chosen at
     * once. A chosen clever point takes precedence over a chosen box now. Only when neither is
     * chosen is the address used, and a missing address is then fatal.
     */
    private fun doFirstPatch(shouldUpdateShippingOptions: Boolean, address: Address?) {
        // Only the first shipment's product list is checked. If it is empty or missing, the method
        // ends with a fatal error and nothing is sent.
        val holder = checkoutModel?.shipments?.firstOrNull()?.products?.firstOrNull()
        if (holder == null) {
            showError(KmmErrorWrapperModel(), true)
        } else {
            val patch = KmmApiCheckoutRequest()
            val option = KmmApiPaymentDetailsOption()
            option.paymentId = checkoutModel?.options?.payment?.firstOrNull()?.id
            if (option.paymentId == null) {
                showError(KmmErrorWrapperModel(), true)
            } else {
                patch.payment = option
            }

            if (shouldUpdateShippingOptions) {
                patch.shippings = ArrayList()
            } else {
                createInitialPatchForShippings(patch)
            }

            if (selectedCleverPoint?.isChosen == true) {
                patch.cleverPoint = selectedCleverPoint?.toApiModel()
            } else {
                if (selectedBoxNow?.isChosen == true) {
                    patch.boxNow = selectedBoxNow?.toApiModel()
                } else {

                    if (address == null) {
                        showError(KmmErrorWrapperModel(), true)
                        return
                    }

                    patch.shippingAddress = address.convertToShippingAddress()
                }
            }
            checkForSavedDataAfterRetryCheckout(patch)
            patchCheckoutData(shouldUpdateShippingOptions, patch, false)
        }
    }

    /**
     * Reapplies values the user entered earlier, because doFirstPatch starts from an empty
     * request. Comments are set only when the request has a shipping address, which doFirstPatch
     * adds only when no pickup point is chosen.
     */
    private fun checkForSavedDataAfterRetryCheckout(patch: KmmApiCheckoutRequest) {
        if (hasCoupon == true || hasGiftcard == true) {
            patch.coupon = couponGiftcard
        }

        if (savedVATnumber != null) {
            patch.vatNumber = savedVATnumber
        }

        if (savedComments != null) {
            patch.shippingAddress?.deliveryComments = savedComments
        }
    }

    /**
     * Picks one method per shipment. It starts from the server-selected method. It falls back to
     * courier_center_standard when nothing is selected, or when a selected pickup method has no
     * matching chosen pickup. Next it falls back to diakinisis_standard. Finally it forces the
     * clever point or box now key when the request already carries that pickup. Example: methods
     * [courier_center_standard, courier_center_clever_point], clever point selected,
     * selectedCleverPoint null and no pickup in the request give courier_center_standard.
     */
    private fun createInitialPatchForShippings(patch: KmmApiCheckoutRequest) {
        checkoutModel?.shipments?.forEach {
            var shipmentMethod: KmmCheckoutShipmentMethod? = it.shipmentMethods?.find {
                it.selected == true
            }
            if (shipmentMethod == null ||
                (shipmentMethod.shipmentMethodKey == "courier_center_box_now" && (selectedBoxNow == null ||
                        checkoutModel?.selected?.shippingAddress?.isBoxNow == false)) ||
                (shipmentMethod.shipmentMethodKey == "courier_center_clever_point" && (selectedCleverPoint == null ||
                        checkoutModel?.selected?.shippingAddress?.isCleverPoint == false))
            ) {
                shipmentMethod =
                    it.shipmentMethods?.find { it.shipmentMethodKey == "courier_center_standard" }
            }

            if (shipmentMethod == null) {
                shipmentMethod =
                    it.shipmentMethods?.find { it.shipmentMethodKey == "diakinisis_standard" }
            }

            if (shipmentMethod == null || patch.cleverPoint != null) {
                shipmentMethod =
                    it.shipmentMethods?.find { it.shipmentMethodKey == "courier_center_clever_point" }
            }

            if (shipmentMethod == null || patch.boxNow != null) {
                shipmentMethod =
                    it.shipmentMethods?.find { it.shipmentMethodKey == "courier_center_box_now" }
            }

            val option = KmmApiShippingDetailsOption()
            option.shipmentId = it.id
            option.shipmentMethodKey = shipmentMethod?.shipmentMethodKey

            // A shipment without an id or a method sets a fatal error, but the loop still adds
            // entries for the other shipments.
            if (option.shipmentId == null || option.shipmentMethodKey == null) {
                showError(KmmErrorWrapperModel(), true)
            } else {
                patch.shippings?.add(option)
            }
        }
    }

    /**
     * Copies the profile contact fields into the request's shipping address before each patch. A
     * request built for a pickup point has no shipping address, so nothing is copied.
     */
    private fun makeShippingAddressUpToDate() {
        currentPatch?.shippingAddress?.phone = profileData?.phone
        currentPatch?.shippingAddress?.firstName = profileData?.firstName
        currentPatch?.shippingAddress?.lastName = profileData?.lastName
        currentPatch?.shippingAddress?.email = profileData?.email
    }

    /**
     * A non-null patch replaces currentPatch. A null patch resends currentPatch after intents have
     * edited it in place. With no currentPatch, nothing is sent and no state changes. Responses go
     * to updateShippingOptions when the options must be recomputed, otherwise to
     * handlePatchCheckoutResponse. A failure with fromVAT also logs checkout_invoice_fail.
     */
    private fun patchCheckoutData(
        shouldUpdateShippingOptions: Boolean,
        patch: KmmApiCheckoutRequest? = null,
        fromVAT: Boolean = false
    ) {
        if (patch != null) {
            currentPatch = patch
        }
        makeShippingAddressUpToDate()
        currentPatch?.let {
            kmmCheckoutRepository.patchUserCheckout(
                it,
                completionBlock = {
                    if (shouldUpdateShippingOptions) {
                        updateShippingOptions(it)
                    } else {
                        handlePatchCheckoutResponse(it, fromVAT)
                    }
                },
                errorBlock = { error, checkoutError ->
                    if (fromVAT) {
                        AppServices.firebaseCommunication?.logEvent("checkout_invoice_fail", null)
                    }
                    handleErrorBlockForCheckout(error, checkoutError)
                }
            )
        }
    }

    /**
     * Used for a zero total. It clears the payment, patches, rebuilds the view from the response,
     * then shows loading and posts the order. The payment stays null in currentPatch until
     * changedPayment or doFirstPatch sets one.
     */
    private fun patchCheckoutForZeroCost() {
        currentPatch?.payment = null
        currentPatch?.let {
            kmmCheckoutRepository.patchUserCheckout(
                it,
                completionBlock = {
                    handlePatchCheckoutResponse(it, false)
                    setState(CheckoutState.LoadingState)
                    proceedToPostCheckout()
                },
                errorBlock = { error, checkoutError ->
                    handleErrorBlockForCheckout(error, checkoutError)
                }
            )
        }
    }

    /**
     * Second half of doFirstPatch(true). The response to a request with empty shippings provides
     * fresh methods. createInitialPatchForShippings appends one entry per shipment to
     * currentPatch, and the request is sent again to the normal handler.
     */
    private fun updateShippingOptions(it: KmmUserCheckoutResponse) {
        orderId = null
        checkoutModel = it.data
        filterShippingOptions()
        var patch: KmmApiCheckoutRequest? = currentPatch
        if (patch == null) {
            showError(KmmErrorWrapperModel(), true)
        } else {
            createInitialPatchForShippings(patch)
        }
        patchCheckoutData(false,
            null,
            false
        )
    }

    /**
     * Stores orderId for a later retry. A zero total, or payment id cod or cod_pos, ends in
     * NoVivaSuccessState. Any other payment gets CheckoutDataState with the post data and sets
     * consumeVivaWalletPath. A missing paymentCost is not 0.0 and takes that second branch. A
     * response without data sets a non-fatal ErrorState directly.
     */
    private fun handleCheckoutResponse(response: KmmUserCheckoutPostResponse) {
        orderId = response.data?.orderId
        val state = if (response.data != null) {
            sendInfoEvents()
            val totalPrice = checkoutModel?.paymentCost?.toDouble()
            if (totalPrice == 0.0 || currentPatch?.payment?.paymentId == "cod" || currentPatch?.payment?.paymentId == "cod_pos") {
                CheckoutState.NoVivaSuccessState
            } else {
                consumeVivaWalletPath = true
                CheckoutState.CheckoutDataState(response.data!!)
            }
        } else {
            CheckoutState.ErrorState(KmmErrorWrapperModel(), false)
        }
        setState(state)
    }

    /**
     * Logs at post time whichever info event the user's own delivery or payment change has not
     * already logged.
     */
    private fun sendInfoEvents() {
        if (!paymentEventSent) {
            sendPaymentInfoEvent()
        }
        if (!shippingEventSent) {
            sendShippingInfoEvent()
        }
    }

    private fun sendPaymentInfoEvent() {
        AppServices.firebaseCommunication?.logEvent(
            "add_payment_info",
            getAddPaymentInfoEvent()?.toEventMap()
        )
    }

    private fun sendShippingInfoEvent() {
        AppServices.firebaseCommunication?.logEvent(
            "add_shipping_info",
            getAddShippingIfoEvent().toEventMap()
        )
    }

    /**
     * Common handler for patch responses. It clears orderId, stores and filters the new data,
     * re-syncs currentPatch.shippings, then rebuilds the whole view. The activate-coupon event is
     * logged only inside handleCouponCheckoutPatch, and only if the response holds a voucher or a
     * gift card.
     */
    private fun handlePatchCheckoutResponse(response: KmmUserCheckoutResponse, fromVAT: Boolean = false) {
        orderId = null
        checkoutModel = response.data
        filterShippingOptions()
        updateProfileData(profileData)
        handleShippingCheckoutResponse()
        checkPatchedData(fromVAT)
        if (couponToggleOnEvenCheck) {
            if (!checkoutModel?.selected?.vouchers.isNullOrEmpty() || !checkoutModel?.selected?.giftCards.isNullOrEmpty()) {
                AppServices.firebaseCommunication?.logEvent("checkout_activate_toggle_coupon", null)
            }
        }
    }

    /**
     * Overwrites currentPatch.shippings with one entry per method the server marks selected, so
     * later patches resend what the server holds. It then groups all methods by key. Example: two
     * shipments each offering courier_center_standard give one key with two methods. Methods with
     * a null or empty key are skipped.
     */
    private fun handleShippingCheckoutResponse() {
        currentPatch?.shippings = ArrayList()
        checkoutModel?.shipments?.forEach { shipment ->
            shipment.shipmentMethods?.forEach {
                if (it.selected == true) {
                    val selectedOption = KmmApiShippingDetailsOption()
                    selectedOption.shipmentId = shipment.id
                    selectedOption.shipmentMethodKey = it.shipmentMethodKey
                    currentPatch?.let { patch ->
                        patch.shippings?.add(selectedOption)
                    }
                }
            }
        }

        shipmentMethods = hashMapOf()
        checkoutModel?.shipments?.forEach { shipment ->
            shipment.shipmentMethods?.forEach {
                if (!it.shipmentMethodKey.isNullOrEmpty()) {
                    if (shipmentMethods?.containsKey(it.shipmentMethodKey) != true) {
                        shipmentMethods?.set(it.shipmentMethodKey!!, ArrayList())
                    }
                    shipmentMethods!![it.shipmentMethodKey]?.add(it)
                }
            }
        }
    }

    /**
     * Narrows shipments to what the selected address allows. Non-transport shipments, judged by
     * their current shippingType, keep only the two methods allowed for the address kind. These
     * are clever point, box now or courier_center_standard, each paired with
     * courier_center_standard_consolidated. A shipment offering neither method is dropped.
     * Example: for a clever point address, methods [courier_center_standard,
     * courier_center_standard_consolidated] are cut to the consolidated one and the shipment is
     * typed Courier.
     */
    private fun filterShippingOptions() {
        var standardCourier: ArrayList<KmmCheckoutShipment>? = checkoutModel?.shipments?.let {
            //All non transport shipments
            val list = ArrayList<KmmCheckoutShipment>()
            it.forEach {
                if (it.shippingType != ShippingType.Transport) {
                    list.add(it)
                }
            }
            list
        }

        var transportCourier: ArrayList<KmmCheckoutShipment>? =
            checkoutModel?.shipments?.let {
                //All transport shipments
                val list = ArrayList<KmmCheckoutShipment>()
                it.forEach {
                    if (it.shippingType == ShippingType.Transport) {
                        list.add(it)
                    }
                }
                list
            }
        when {
            // This branch also applies when the server sent no isCleverPoint flag but has a
            // selected clever point. It is checked before box now, so it wins when both flags are
            // set.
            checkoutModel?.selected?.shippingAddress?.isCleverPoint == true
                    || (checkoutModel?.selected?.shippingAddress?.isCleverPoint == null && checkoutModel?.selected?.cleverPoint != null) -> {
                standardCourier = standardCourier?.let {
                    //Shipments offering one of these two methods
                    val list = ArrayList<KmmCheckoutShipment>()
                    it.forEach {
                        if (it.shipmentMethods?.find {
                                it.shipmentMethodKey == "courier_center_clever_point" || it.shipmentMethodKey == "courier_center_standard_consolidated"
                            } != null) {
                            list.add(it)
                        }
                    }
                    list
                }
                standardCourier?.forEach {
                    //Keep only these two shipping methods
                    it.shipmentMethods =
                        it.shipmentMethods?.filter { cursor ->
                            cursor.shipmentMethodKey == "courier_center_clever_point" ||
                                    cursor.shipmentMethodKey == "courier_center_standard_consolidated"
                        }
                        ?.toArrayList()
                    it.assignShippingType()
                }
            }
            checkoutModel?.selected?.shippingAddress?.isBoxNow == true
                    || (checkoutModel?.selected?.shippingAddress?.isBoxNow == null && checkoutModel?.selected?.boxNow != null) -> {
                standardCourier = standardCourier?.let {
                    //Shipments offering one of these two methods
                    val list = ArrayList<KmmCheckoutShipment>()
                    it.forEach {
                        if (it.shipmentMethods?.find {
                                it.shipmentMethodKey == "courier_center_box_now" || it.shipmentMethodKey == "courier_center_standard_consolidated"
                            } != null) {
                            list.add(it)
                        }
                    }
                    list
                }
                standardCourier?.forEach {
                    //Keep only these two shipping methods
                    it.shipmentMethods =
                        it.shipmentMethods?.filter { cursor ->
                            cursor.shipmentMethodKey == "courier_center_box_now" ||
                                    cursor.shipmentMethodKey == "courier_center_standard_consolidated"
                        }
                        ?.toArrayList()
                    it.assignShippingType()
                }
            }
            else -> {
                standardCourier = standardCourier?.let {
                    //Shipments offering one of these two methods
                    val list = ArrayList<KmmCheckoutShipment>()
                    it.forEach {
                        if (it.shipmentMethods?.find { it.shipmentMethodKey == "courier_center_standard" || it.shipmentMethodKey == "courier_center_standard_consolidated" } != null) {
                            list.add(it)
                        }
                    }
                    list
                }
                standardCourier?.forEach {
                    //Keep only these two shipping methods
                    it.shipmentMethods =
                        it.shipmentMethods?.filter { cursor ->
                            cursor.shipmentMethodKey == "courier_center_standard" ||
                                    cursor.shipmentMethodKey == "courier_center_standard_consolidated"
                        }
                        ?.toArrayList()
                    it.assignShippingType()
                }
            }
        }
        // The list is rebuilt, so the order changes: filtered non-transport shipments come first
        // and untouched transport shipments last.
        checkoutModel?.shipments = ArrayList()
        checkoutModel?.shipments!!.addAll(standardCourier ?: listOf())
        checkoutModel?.shipments!!.addAll(transportCourier ?: listOf())
    }

    /**
     * Main error code 1005 goes to handleAvailabilityErrors with the checkout-specific payload.
     * Any other error is shown as fatal.
     */
    private fun handleErrorBlockForCheckout(
        normalApiError: KmmErrorWrapperModel,
        checkoutError: KmmCheckoutErrorResponse?
    ) {
        if (normalApiError.getMainErrorCode() == 1005) {
            handleAvailabilityErrors(checkoutError)
        } else {
            showError(normalApiError, true)
        }
    }

    /**
     * Fixes the cart for each reported error, then shows all collected messages in one
     * CheckoutQuantitiesState. The list's toString form is reshaped: the brackets are removed and
     * each ", " becomes a blank line, so [A, B] shows A, a blank line, then B. With no error list,
     * no state is set.
     */
    private fun handleAvailabilityErrors(checkoutErrorResponse: KmmCheckoutErrorResponse?) {
        val checkoutError = checkoutErrorResponse?.data?.errors
        if (checkoutError != null) {
            doErrorActions(0, mutableListOf(), checkoutError) {
                val model = KmmErrorWrapperModel(
                    commonResponseError = CommonStringErrorModel(
                        title = IconSet.availabilityErrorTitle().getString(),
                        userMessage = it.toString().replace("[", "").replace("]", "")
                            .replace(", ", "\n\n")
                    )
                )
                setState(CheckoutState.CheckoutQuantitiesState(model))
            }
        }
    }

    /**
     * Handles errors one at a time: the next cart request starts only in the previous one's
     * success callback, so requests never overlap. It finishes with every message once the index
     * passes the end, with the messages so far when a request fails, or with one generic message
     * when the list is null or empty.
     */
    private fun doErrorActions(
        index: Int,
        errorDescriptions: MutableList<String>,
        errorList: ArrayList<KmmCheckoutError>?,
        onSuccess: (List<String>) -> Unit
    ) {
        if (!errorList.isNullOrEmpty()) {
            if (index < errorList.size) {
                val error = errorList[index]
                handleError(
                    checkoutError = error, onSuccess = { stringResult ->
                        errorDescriptions.add(stringResult)
                        doErrorActions(index + 1,
                            errorDescriptions,
                            errorList
                        ) {
                            onSuccess.invoke(it)
                        }
                    },
                    onError = {
                        onSuccess.invoke(errorDescriptions)
                    }
                )
            } else {
                onSuccess.invoke(errorDescriptions)
            }
        } else {
            errorDescriptions.add(IconSet.genericErrorDescription().getString())
            onSuccess.invoke(errorDescriptions)
        }
    }

    /**
     * Chooses the cart fix by reason. LessReserve sets the line to the reported quantity, while
     * NoReserve, Inactive and Unknown remove the item. These null checks guard the non-null reads
     * in the case handlers.
     */
    private fun handleError(
        checkoutError: KmmCheckoutError,
        onSuccess: (String) -> Unit,
        onError: () -> Unit
    ) {
        when (checkoutError.data?.errorReason) {
            CheckoutProductErrorType.NoReserve -> {
                val productCartId = checkoutError.data?.product?.cartId
                val productName = checkoutError.data?.product?.name
                if (productCartId != null && productName != null) {
                    handleErrorNoReserveCase(checkoutError, onSuccess, onError)
                }
            }
            CheckoutProductErrorType.LessReserve -> {
                val productCartId = checkoutError.data?.product?.cartId
                val productName = checkoutError.data?.product?.name
                val productQuantity = checkoutError.data?.product?.quantity
                if (productCartId != null && productName != null && productQuantity != null) {
                    handleErrorLessReserveCase(checkoutError, onSuccess, onError)
                }
            }
            CheckoutProductErrorType.Inactive -> {
                val productCartId = checkoutError.data?.product?.cartId
                val productName = checkoutError.data?.product?.name
                if (productCartId != null && productName != null) {
                    handleErrorInactiveCase(checkoutError, onSuccess, onError)
                }
            }
            CheckoutProductErrorType.Unknown -> {
                val productCartId = checkoutError.data?.product?.cartId
                val productName = checkoutError.data?.product?.name
                if (productCartId != null && productName != null) {
                    handleErrorUnknownCase(checkoutError, onSuccess, onError)
                }
            }
            null -> {

            }
        }
    }


    private fun handleErrorNoReserveCase(
        checkoutError: KmmCheckoutError,
        onSuccess: (String) -> Unit,
        onError: () -> Unit
    ) {
        val productCartId = checkoutError.data?.product?.cartId!!
        val productName = checkoutError.data?.product?.name!!
        removeFromCart(
            productCartId,
            productName,
            CheckoutProductErrorType.NoReserve,
            success = {
                onSuccess.invoke(it)
            },
            failure = {
                onError.invoke()
            },
        )
    }

    private fun handleErrorLessReserveCase(
        checkoutError: KmmCheckoutError,
        onSuccess: (String) -> Unit,
        onError: () -> Unit
    ) {
        val productCartId = checkoutError.data?.product?.cartId!!
        val productName = checkoutError.data?.product?.name!!
        val productQuantity = checkoutError.data?.product?.quantity!!
        changeCartQuantity(
            productCartId,
            productName,
            productQuantity,
            success = {
                onSuccess.invoke(it)
            },
            failure = {
                onError.invoke()
            }
        )
    }

    private fun handleErrorInactiveCase(
        checkoutError: KmmCheckoutError,
        onSuccess: (String) -> Unit,
        onError: () -> Unit
    ) {
        val productCartId = checkoutError.data?.product?.cartId!!
        val productName = checkoutError.data?.product?.name!!
        removeFromCart(
            productCartId,
            productName,
            CheckoutProductErrorType.Inactive,
            success = {
                onSuccess.invoke(it)
            },
            failure = {
                onError.invoke()
            },
        )
    }

    private fun handleErrorUnknownCase(
        checkoutError: KmmCheckoutError,
        onSuccess: (String) -> Unit,
        onError: () -> Unit
    ) {
        val productCartId = checkoutError.data?.product?.cartId!!
        val productName = checkoutError.data?.product?.name!!
        removeFromCart(
            productCartId,
            productName,
            CheckoutProductErrorType.Unknown,
            success = {
                onSuccess.invoke(it)
            },
            failure = {
                onError.invoke()
            },
        )
    }

    /**
     * Sends productQuantity as the new cart quantity and reports a message naming the product. A
     * response that is not successful counts as a failure, the same as a request error.
     */
    private fun changeCartQuantity(
        productCartId: String,
        productName: String,
        productQuantity: Int,
        success: (String) -> Unit,
        failure: () -> Unit
    ) {
        kmmProductRepository.changeCartQuantity(
            productCartId,
            KmmApiUpdateCartQuantityRequest(productQuantity),
            completionBlock = {
                if (it.isSuccessful) {
                    success.invoke(
                        IconSet.quantityChangedMessage().getFormattedText(
                            listOf(productName)
                        )
                    )
                } else {
                    failure.invoke()
                }
            },
            errorBlock = {
                failure.invoke()
            }
        )
    }

    /**
     * The success message depends on errorType: NoReserve has its own text, while Inactive and
     * Unknown share one.
     */
    private fun removeFromCart(
        cartId: String,
        productName: String,
        errorType: CheckoutProductErrorType,
        success: (String) -> Unit,
        failure: () -> Unit
    ) {
        kmmProductRepository.removeFromCart(
            cartId,
            completionBlock = {
                if (it.isSuccessful) {
                    if (errorType == CheckoutProductErrorType.NoReserve) {
                        success.invoke(
                            IconSet.noReserveRemovedMessage().getFormattedText(
                                listOf(productName)
                            )
                        )
                    } else if (errorType == CheckoutProductErrorType.Inactive || errorType == CheckoutProductErrorType.Unknown) {
                        success.invoke(
                            IconSet.unavailableRemovedMessage().getFormattedText(
                                listOf(productName)
                            )
                        )
                    }
                } else {
                    failure.invoke()
                }
            },
            errorBlock = {
                failure.invoke()
            }
        )
    }

    /**
     * With a stored orderId, meaning a post happened and nothing was patched since, it retries
     * that order. It then reloads the checkout with shipping options refreshed, which clears
     * orderId again. Otherwise it logs the selection events and posts the checkout.
     */
    private fun proceedToPostCheckout() {
        if (!orderId.isNullOrEmpty()) {
            kmmCheckoutRepository.retryUserCheckout(
                orderId!!,
                completionBlock = {
                    getCheckoutData(true)
                },
                errorBlock = { error, checkoutError ->
                    handleErrorBlockForCheckout(error, checkoutError)
                }
            )
        } else {
            sendSelectionEvents()
            kmmCheckoutRepository.postUserCheckout(
                completionBlock = {
                    handleCheckoutResponse(it)
                },
                errorBlock = { error, checkoutError ->
                    handleErrorBlockForCheckout(error, checkoutError)
                }
            )
        }
    }

    /**
     * Logs one event per selected shipping according to its method key, then one event for the
     * payment type. courier_center_standard is logged as single with exactly one Courier shipment
     * and as multiple with more; with none, no event is logged.
     */
    private fun sendSelectionEvents() {
        checkoutModel?.selected?.let { selected ->
            val numberOfFunships = getFunshipGroupIdsCountForDefault()
            selected.shippings?.forEach {
                when (it.shipmentMethodKey) {
                    "diakinisis_standard" -> {
                        AppServices.firebaseCommunication?.logEvent("checkout_diakinisis_simple", null)
                    }
                    "diakinisis_saturday" -> {
                        AppServices.firebaseCommunication?.logEvent("checkout_diakinisis_saturday", null)
                    }
                    "courier_center_standard" -> {
                        if (numberOfFunships == 1) {
                            AppServices.firebaseCommunication?.logEvent("checkout_courier_center_single", null)
                        }
                        if (numberOfFunships > 1) {
                            AppServices.firebaseCommunication?.logEvent("checkout_courier_center_multiple", null)

                        }
                    }
                    "courier_center_standard_consolidated" -> {
                        AppServices.firebaseCommunication?.logEvent("checkout_courier_center_at_once", null)
                    }
                }
            }

            val method =
                PaymentSelectionTypeEnum.getEnumById(selected.payment?.paymentId)
            AppServices.firebaseCommunication?.logEvent(method.eventString, null)
        }
    }

    /**
     * Counts shipments typed Courier by filterShippingOptions, or 0 without data.
     */
    private fun getFunshipGroupIdsCountForDefault(): Int {
        val model = checkoutModel
        return model?.shipments?.let {
            it.filter {
                it.shippingType == ShippingType.Courier
            }.size
        } ?: 0
    }

    /**
     * Assembles the delivery section from the selected shippings and the filtered shipments, and
     * emits it as one DeliveryDataState.
     */
    private fun createDeliveryUI(selectedDeliveries: ArrayList<KmmCheckoutSelectedShipping>) {
        var saturdayTimeInfo: String?
        val deliveryData =
            KmmUICheckoutDeliveryModel(
                selectedShippings = selectedDeliveries,
                multipleDeliveriesFromCourierCenter = getFunshipGroupIdsCountForDefault() > 1
            )

        deliveryData.canEdit = canEditShipping()
        // The banner shows when some shipment offers courier_center_standard_consolidated and no
        // selected shipping uses it.
        deliveryData.showPromotionalBanner =
            isSendOnceAvailable() && sendOnceNotSelected(selectedDeliveries)
        deliveryData.products = createProductsString()
        deliveryData.deliveries = createDeliveriesString(selectedDeliveries)
        deliveryData.dates = createDatesString(selectedDeliveries)
        saturdayTimeInfo = createSaturdayTimeInfo(selectedDeliveries)

        deliveryData.saturdayTime = saturdayTimeInfo

        setState(CheckoutState.DeliveryDataState(deliveryData))
    }

    private fun isSendOnceAvailable(): Boolean {
        val model = checkoutModel
        model?.shipments?.forEach {
            val methods = it.shipmentMethods
            val optionToCheck = methods?.find {
                it.shipmentMethodKey == "courier_center_standard_consolidated"
            }
            if (optionToCheck != null) {
                return true
            }
        }
        return false
    }

    private fun isShopflixPayAvailable(): Boolean {
        val allPayments = checkoutModel?.options?.payment ?: listOf()
        return allPayments.find {
            it.id == "pay4"
        } != null
    }

    private fun sendOnceNotSelected(selectedDeliveries: ArrayList<KmmCheckoutSelectedShipping>): Boolean {
        return selectedDeliveries.firstOrNull {
            it.shipmentMethodKey == "courier_center_standard_consolidated"
        } == null
    }

    /**
     * Example: selected methods [standard, standard, consolidated, consolidated] count 2 + 1 = 3,
     * giving the multiple text with 3. [consolidated, consolidated] counts 1, giving the single
     * text. An empty list counts 0 and uses the multiple text.
     */
    private fun createDeliveriesString(selectedDeliveries: ArrayList<KmmCheckoutSelectedShipping>): String {
        val option = selectedDeliveries.filter {
            it.shipmentMethodKey == "courier_center_standard_consolidated"
        }
        val sendOnceNotSelected = option.isEmpty()
        // All consolidated deliveries count as one
        val deliveries = selectedDeliveries
            .filter { it.shipmentMethodKey != "courier_center_standard_consolidated" }.size + if (sendOnceNotSelected) {
            0
        } else {
            1
        }
        return if (deliveries == 1) {
            IconSet.singleDelivery().getString()
        } else {
            IconSet.multipleDeliveries().getFormattedString(listOf(deliveries))
        }
    }

    /**
     * Keeps the selection order and skips shippings without a delivery date.
     */
    private fun createDatesString(selectedDeliveries: ArrayList<KmmCheckoutSelectedShipping>): List<String> {
        return selectedDeliveries
            .map { it.deliveryDate }
            .filterNotNull()
    }

    /**
     * Returns a value only for exactly one selection using diakinisis_saturday. The value is the
     * name of the saturday method on the shipment with the same id; in every other case it is
     * null.
     */
    private fun createSaturdayTimeInfo(selectedDeliveries: ArrayList<KmmCheckoutSelectedShipping>): String? {
        var saturdayTimeInfo1: String? = null
        if (selectedDeliveries.size == 1) {
            val singleSelection = selectedDeliveries.first()
            if (singleSelection.shipmentMethodKey == "diakinisis_saturday") {
                val shipment =
                    checkoutModel?.shipments?.find { it.id == singleSelection.shipmentId }
                saturdayTimeInfo1 =
                    shipment?.shipmentMethods?.find { it.shipmentMethodKey == "diakinisis_saturday" }?.name
            }
        }
        return saturdayTimeInfo1
    }

    /**
     * Uses the single text only for exactly 1. Zero and larger counts use the multiple text with
     * the number.
     */
    private fun createProductsString(): String {
        val products = getCountOfProducts()
        return if (products == 1) {
            IconSet.singleProduct().getString()
        } else {
            IconSet.multipleProducts().getFormattedString(listOf(products))
        }
    }

    /**
     * Sums quantities over all shipments, counting a null quantity as 0. Example: lines of 2, 3
     * and null give 5.
     */
    private fun getCountOfProducts(): Int {
        var count = 0
        val holders = checkoutModel?.shipments?.mapNotNull { it.products }
        holders?.forEach {
            it.forEach {
                count += it.quantity ?: 0
            }
        }
        return count
    }

    /**
     * Builds the payment section for the server-selected payment. Editing is allowed only with
     * more than one option on offer.
     */
    private fun createPaymentUI() {
        val paymentData = KmmUICheckoutPaymentModel()
        val paymentOptionId = checkoutModel?.selected?.payment?.paymentId
        val paymentOption = checkoutModel?.options?.payment?.find {
            it.id == paymentOptionId
        }
        val allPayments = checkoutModel?.options?.payment ?: listOf()
        paymentData.canEdit = allPayments.size > 1

        //Get subtitles
        val surcharge = checkoutModel?.paymentSurcharge ?: 0
        setSubtitles(paymentData, paymentOption, surcharge)
        //Icons
        paymentData.iconType = getPaymentIconType(paymentOption)
        // True when a payment with id klarna is offered but the selected payment's icon is not
        // PaymentIconType.Klarna.
        paymentData.shouldShowShopflixPay =
            isKlarnaAvailable() && paymentData.iconType != PaymentIconType.Klarna
        paymentData.paymentAdModel = this.paymentAdModel
        val totalPrice = checkoutModel?.paymentCost ?: 0
        // A missing paymentCost counts as 0 and hides the section.
        paymentData.shouldHide = totalPrice == 0
        paymentData.iconUrl = paymentOption?.image

        setState(CheckoutState.PaymentDataState(paymentData))
    }

    /**
     * The when is exhaustive over PaymentSelectionTypeEnum, so a new enum value must be mapped
     * here before it compiles. CreditCard, PlanSixInstallments, PosOnArrival and Unknown share
     * StandardIcon.
     */
    private fun getPaymentIconType(payment: KmmCheckoutPaymentHolder?): PaymentIconType {
        return when (PaymentSelectionTypeEnum.getEnumById(payment?.id)) {
            PaymentSelectionTypeEnum.CreditCard -> PaymentIconType.StandardIcon
            PaymentSelectionTypeEnum.InstallmentsWithNoInterest -> PaymentIconType.FreeInstallements
            PaymentSelectionTypeEnum.Pay4 -> PaymentIconType.ShopflixPay
            PaymentSelectionTypeEnum.PlanSixInstallments -> PaymentIconType.StandardIcon
            PaymentSelectionTypeEnum.VivaWallet -> PaymentIconType.VivaWallet
            PaymentSelectionTypeEnum.IrisPayment -> PaymentIconType.Iris
            PaymentSelectionTypeEnum.PayOnDelivery -> PaymentIconType.OnDelivery
            PaymentSelectionTypeEnum.PosOnArrival -> PaymentIconType.StandardIcon
            PaymentSelectionTypeEnum.Unknown -> PaymentIconType.StandardIcon
            PaymentSelectionTypeEnum.Klarna -> PaymentIconType.Klarna
        }
    }

    private fun isKlarnaAvailable(): Boolean {
        val allPayments = checkoutModel?.options?.payment ?: listOf()
        return allPayments.find {
            it.id == "klarna"
        } != null
    }

    /**
     * Recomputes the applied code from checkoutModel, then sends it to the view.
     */
    private fun setCoupon() {
        couponGiftcard = findCouponOrGiftCardUsed()
        requestCouponState()
    }

    /**
     * Besides returning the code, it resets hasCoupon and hasGiftcard to match checkoutModel. The
     * event builders call it too, so building an event also refreshes these flags.
     */
    private fun findCouponOrGiftCardUsed(): String? {
        var couponStr: String? = null
        hasGiftcard = false
        hasCoupon = false
        // A non-empty voucher list returns at once. Gift cards are then never checked, and the
        // result is the first voucher code or null.
        checkoutModel?.selected?.vouchers?.takeIf { it.isNotEmpty() }?.let {
            hasCoupon = true
            return it.firstOrNull()?.code
        }
        checkoutModel?.selected?.giftCards?.takeIf { it.isNotEmpty() }?.let {
            hasGiftcard = true

            couponStr = it.firstOrNull()?.code
        }
        return couponStr
    }

    private fun setSubtitles(
        dataModel: KmmUICheckoutPaymentModel,
        payment: KmmCheckoutPaymentHolder?,
        surcharge: Int
    ) {
        when (PaymentSelectionTypeEnum.getEnumById(payment?.id)) {
            PaymentSelectionTypeEnum.Unknown -> dataModel.subtitle = payment?.name ?: ""
            PaymentSelectionTypeEnum.VivaWallet -> dataModel.subtitle =
                IconSet.vivaWalletSubtitle().getString()
            PaymentSelectionTypeEnum.CreditCard -> dataModel.subtitle =
                IconSet.creditCardSubtitle().getString()
            PaymentSelectionTypeEnum.PayOnDelivery -> {
                dataModel.subtitle = IconSet.payOnDeliverySubtitle().getString()
                dataModel.subtitle2 = IconSet.surchargeFeeSubtitle().getFormattedText(
                    listOf(
                        PriceUtils.toDouble(surcharge).formatCost(),
                        PriceUtils.toDouble(payment?.fee).formatCost()
                    )
                )
            }
            PaymentSelectionTypeEnum.PosOnArrival -> {
                dataModel.subtitle = IconSet.posOnArrivalSubtitle().getString()
                dataModel.subtitle2 = IconSet.surchargeFeeSubtitle().getFormattedText(
                    listOf(
                        PriceUtils.toDouble(surcharge).formatCost(),
                        PriceUtils.toDouble(payment?.fee).formatCost()
                    )
                )
            }
            PaymentSelectionTypeEnum.IrisPayment -> dataModel.subtitle =
                IconSet.irisSubtitle().getString()
            PaymentSelectionTypeEnum.PlanSixInstallments -> {
                dataModel.subtitle = IconSet.planSixInstallmentsSubtitle().getString()
                dataModel.subtitle2 = IconSet.planSixInstallmentsSubtitle2().getString()
            }
            PaymentSelectionTypeEnum.Pay4 -> {
                dataModel.subtitle = IconSet.pay4Subtitle().getString()

                val subtitle2Array = arrayListOf<Int>()
                payment?.fee?.let { fee ->
                    subtitle2Array.add(
                        PriceUtils.toDouble(fee).toInt()
                    )
                }

                dataModel.subtitle2 = IconSet.pay4FeeSubtitle().getFormattedString(subtitle2Array)
            }
            PaymentSelectionTypeEnum.Klarna -> {
                dataModel.subtitle = IconSet.klarnaSubtitle().getString()
                dataModel.subtitle2 = IconSet.interestFreeSubtitle().getString()
            }
            PaymentSelectionTypeEnum.InstallmentsWithNoInterest -> {
                dataModel.subtitle = IconSet.installmentsSubtitle().getString()
                dataModel.subtitle2 = IconSet.interestFreeSubtitle().getString()
            }
        }
    }

    /**
     * Builds the costs section. The products, delivery, additional and discount rows are set only
     * when their value is present and non-empty, and the total is always set. The discount shows
     * only the first gift card's amount, prefixed with a minus sign.
     */
    private fun createCostsUI() {
        val costsData = KmmUICheckoutCostsModel()
        val euroSign = IconSet.euroSign().getString()
        //Calculate totals prices
        val productsCost = checkoutModel?.productsCost?.let {
            return@let it.formatCost()
        }
        val shippingCost = checkoutModel?.shippingCost?.let {
            return@let it.formatCost()
        }

        if (!productsCost.isNullOrEmpty()) {
            costsData.productsCost = euroSign + productsCost.formatCost()
        }

        if (!shippingCost.isNullOrEmpty()) {
            costsData.deliveryCost =
                getShippingCost(euroSign, shippingCost).formatCost()
        }

        costsData.products = getCountOfProducts()

        costsData.totalPrice = euroSign + checkoutModel?.paymentCost.formatCost()
        val paymentId = checkoutModel?.selected?.payment?.paymentId

        val additionalCost = PriceUtils.format(checkoutModel?.paymentSurcharge)
        if (!additionalCost.isNullOrEmpty()) {
            costsData.additionalCost = euroSign + additionalCost
        }

        val discountCost = PriceUtils.format(checkoutModel?.selected?.giftCards?.firstOrNull()?.amount)
        if (!discountCost.isNullOrEmpty()) {
            costsData.discountCost = "-" + euroSign + discountCost
        }
        // A positive difference between the original and the charged shipping cost adds the
        // original as a strike-through value; a missing charge counts as 0. Example: original 5
        // and charged 0 give 5, so the original 5 is struck through.
        val freeShipping: Float? = checkoutModel?.originalShippingCost?.minus(
            checkoutModel?.shippingCost ?: 0
        )?.toFloat()
        //Strikethrough the original delivery cost if discounted
        if (freeShipping != null && freeShipping > 0) {
            val strikeThroughCost = checkoutModel?.originalShippingCost?.let { PriceUtils.format(it) }
            costsData.strikeThroughDeliveryCost =
                euroSign + strikeThroughCost
        }

        setState(CheckoutState.CostsDataState(costsData))
    }

    private fun getShippingCost(euroSign: String, costAsString: String): String {
        return if (costAsString == "0.0" || costAsString == "0.00") {
            IconSet.freeShipping().getString()
        } else {
            euroSign + costAsString.formatCost()
        }
    }

    private fun setAdditionalCost(
        dataModel: KmmUICheckoutCostsModel,
        fee: Float?,
        virtualFee: Float?
    ) {
        val euroSign = IconSet.euroSign().getString()
        when {
            (fee == null && virtualFee == null) -> {
                return
            }
            fee == null && virtualFee != null -> {
                dataModel.additionalCost =
                    euroSign + virtualFee.toString().formatCost()
            }
            fee != null && virtualFee == null -> {
                dataModel.additionalCost =
                    euroSign + fee.toString().formatCost()
            }
            fee != null && virtualFee != null -> {
                val sumPrice = fee + virtualFee
                dataModel.additionalCost =
                    euroSign + sumPrice.toString().formatCost()
            }
        }
    }

    private fun getAllItemsForEvent(): List<KmmEventItem> {
        val items = mutableListOf<KmmEventItem>()
        checkoutModel?.shipments?.forEach { shipment ->
            val vendorName = shipment.vendor?.name
            shipment.products?.forEach { holder ->
                // Discount per item against the list price
                val listPricePerItem = PriceUtils.toDouble(holder.product?.listPrice) / (holder.quantity ?: 1)
                var discount = listPricePerItem - PriceUtils.toDouble(holder.price) / (holder.quantity ?: 1)
                // The negated comparison also catches NaN, so a negative or undefined discount
                // becomes 0.
                if (!(discount > 0.0)) {
                    discount = 0.0
                }
                items.add(
                    KmmEventItem(
                        holder.product?.id,
                        holder.product?.name,
                        vendorName,
                        null,
                        discount,
                        null,
                        holder.product?.brand?.value,
                        holder.product?.category?.name,
                        holder.price?.let { PriceUtils.toDouble(it) },
                        holder.quantity
                    )
                )
            }
        }
        return items
    }

    private fun getPurchaseEvent(): KMMPurchaseEvent {
        return KMMPurchaseEvent(
            "EUR",
            orderId ?: "",
            checkoutModel?.paymentCost?.let { PriceUtils.toDouble(it) } ?: 0.0,
            findCouponOrGiftCardUsed(),
            checkoutModel?.shippingCost?.let { PriceUtils.toDouble(it) } ?: 0.0,
            null,
            getAllItemsForEvent()
        )
    }

    /**
     * Built for add_payment_info; the selected payment id is sent as text.
     */
    private fun getAddPaymentInfoEvent(): KmmAddPaymentInfoEvent? {
        return KmmAddPaymentInfoEvent(
            "EUR",
            checkoutModel?.paymentCost?.toDouble() ?: 0.0,
            findCouponOrGiftCardUsed(),
            checkoutModel?.selected?.payment?.paymentId.toString(),
            getAllItemsForEvent()
        )
    }

    /**
     * Built for add_shipping_info; it carries no shipping tier, only totals, the applied code and
     * items.
     */
    private fun getAddShippingIfoEvent(): KmmAddShippingInfoEvent {
        return KmmAddShippingInfoEvent(
            "EUR",
            checkoutModel?.paymentCost?.toDouble() ?: 0.0,
            findCouponOrGiftCardUsed(),
            null,
            getAllItemsForEvent()
        )
    }


    /**
     * Returns null when paymentCost is missing.
     */
    private fun getItemsEvent(): KmmBeginCheckoutEvent? {
        return checkoutModel?.paymentCost?.let {
            KmmBeginCheckoutEvent(
                "EUR",
                it.toDouble(),
                findCouponOrGiftCardUsed(),
                getAllItemsForEvent()
            )
        }
    }

    /**
     * Reads the payment ad from the cached sections response, with no network call. Without one,
     * paymentAdModel is set back to null.
     */
    private fun setPromotionalMaterial() {
        val model = KmmLucentSectionsResponse.loadCachedResponse().paymentAdvertisement
        if (model != null) {
            paymentAdModel = KmmUICheckoutPaymentAdModel()
            paymentAdModel?.imageUrl = model.imageUrl
            paymentAdModel?.text = model.promoText
            paymentAdModel?.textColor = model.textColor
            paymentAdModel?.bgColor = model.bgColor
        } else {
            paymentAdModel = null
        }
    }

    /**
     * The pay button is disabled and the ad is loaded before the data chain starts, because
     * createPaymentUI copies paymentAdModel into every payment state.
     */
    override fun init() {
        setState(CheckoutState.EnableButtonState(false))
        setPromotionalMaterial()
        getUserData(true)
    }

    /**
     * Reloads the profile after personal data changed, then resends the current request with the
     * new contact fields.
     */
    override fun editedPersonalData() {
        getUserData(false)
    }

    override fun extractCurrentPatch(): KmmApiCheckoutRequest? {
        return currentPatch
    }

    /**
     * Emits InvoiceDataState only when the latest checkout holds invoice data; otherwise nothing
     * happens.
     */
    override fun savedInvoiceInfoInfo() {
        val invoiceInfo = checkoutModel?.selected?.billingAddress?.invoice
        if (invoiceInfo != null) {
            setState(CheckoutState.InvoiceDataState(invoiceInfo))
        }
    }

    /**
     * Acts only when a VAT number was sent. It sets the number to an empty string rather than
     * null, then resends.
     */
    override fun cancelledInvoiceInfo() {
        if (!currentPatch?.vatNumber.isNullOrEmpty()) {
            setState(CheckoutState.LoadingState)
            currentPatch?.vatNumber = ""
            patchCheckoutData(false,
                null,
                false
            )
        }
    }

    /**
     * Only a VAT edit reaches this. If the server returned invoice data, the confirm dialog opens;
     * otherwise the invoice section is hidden.
     */
    private fun handleInvoiceLogic(fromVAT: Boolean) {
        if (fromVAT) {
            val invoiceInfo = checkoutModel?.selected?.billingAddress?.invoice
            setState(
                if (invoiceInfo != null) {
                    CheckoutState.OpenConfirmInvoiceInfoState(invoiceInfo)
                } else {
                    CheckoutState.HideInvoiceState
                }
            )
        }
    }

    /**
     * One-shot re-patch after a post that led to CheckoutDataState. The code in use is read before
     * the patch. If one was applied and the patched checkout reports a different code or none,
     * CouponLocked is set after the view is rebuilt. Example: "ABC" before and null after gives
     * CouponLocked.
     */
    override fun checkForManualCheckoutPatch() {
        if (consumeVivaWalletPath) {
            consumeVivaWalletPath = false

            val oldCouponGiftcardUsed = findCouponOrGiftCardUsed()

            setState(CheckoutState.LoadingState)
            currentPatch?.let {
                kmmCheckoutRepository.patchUserCheckout(
                    it,
                    completionBlock = {
                        handlePatchCheckoutResponse(it, false)
                        if (!oldCouponGiftcardUsed.isNullOrEmpty()) {
                            val newCoupon = findCouponOrGiftCardUsed()
                            if (oldCouponGiftcardUsed != newCoupon) {
                                setState(CheckoutState.CouponLocked)
                            }
                        }
                    },
                    errorBlock = { error, checkoutError ->
                        handleErrorBlockForCheckout(error, checkoutError)
                    }
                )
            }
        }
    }

    /**
     * Requires a phone. A total of exactly 0.0 first patches without a payment and then posts; any
     * other total, including a missing one, posts directly.
     */
    override fun clickedPay() {
        if (profileData?.phone.isNullOrEmpty()) {
            setState(CheckoutState.EmptyPhoneAlertState(phoneError))
        } else {
            setState(CheckoutState.LoadingState)
            consumeVivaWalletPath = false
            val totalPrice = checkoutModel?.paymentCost?.toDouble()
            if (totalPrice == 0.0) {
                patchCheckoutForZeroCost()
            } else {
                proceedToPostCheckout()
            }
        }
    }

    /**
     * Hides the invoice section, then shows loading while an empty VAT number is sent.
     */
    override fun clickedVATToggleOff() {
        setState(CheckoutState.HideInvoiceState)
        setState(CheckoutState.LoadingState)
        currentPatch?.vatNumber = ""
        patchCheckoutData(false,
            null,
            false
        )
    }

    /**
     * Logs the view event before the phone check, so it is logged even when the alert is shown.
     */
    override fun clickedVATToggleOn() {
        AppServices.firebaseCommunication?.logEvent("checkout_invoice_viewed", null)
        if (profileData?.phone.isNullOrEmpty()) {
            setState(CheckoutState.EmptyPhoneAlertState(phoneError))
        } else {
            setState(CheckoutState.OpenChangeVATState)
        }
    }

    /**
     * A gift card is removed through deleteGiftcard, a voucher through deleteCoupon. When neither
     * flag is set, the view stays in LoadingState with no request.
     */
    override fun couponGiftcardToggleOff() {
        setState(CheckoutState.LoadingState)
        if (hasGiftcard == true) {
            hasGiftcard = false
            // The code is removed from the request before the delete, so the follow-up patch no
            // longer sends it.
            currentPatch?.coupon = null
            deleteGiftcard()
            AppServices.firebaseCommunication?.logEvent("checkout_deactivate_toggle_coupon_attempt", null)
        } else if (hasCoupon == true) {
            hasCoupon = false
            currentPatch?.coupon = null
            couponGiftcard?.let {
                deleteCoupon(it)
            }
            AppServices.firebaseCommunication?.logEvent("checkout_deactivate_toggle_coupon_attempt", null)
        }

    }

    /**
     * After a successful delete, currentPatch is resent, and its response rebuilds the view and
     * recomputes couponGiftcard. Failures set a non-fatal ErrorState directly.
     */
    private fun deleteCoupon(couponCode: String) {
        kmmProductRepository.deleteCoupon(
            couponCode,
            completionBlock = {
                if (it.isSuccessful) {
                    AppServices.firebaseCommunication?.logEvent("checkout_deactivate_toggle_coupon", null)
                    setState(CheckoutState.LoadingState)
                    patchCheckoutData(false,
                        null,
                        false
                    )
                } else {
                    setState(CheckoutState.ErrorState(KmmErrorWrapperModel(), false))
                }
            },
            errorBlock = {
                setState(CheckoutState.ErrorState(KmmErrorWrapperModel(), false))
            }
        )
    }

    /**
     * Same flow as deleteCoupon, but the request takes no code.
     */
    private fun deleteGiftcard() {
        kmmProductRepository.deleteGiftcard(
            completionBlock = {
                if (it.isSuccessful) {
                    AppServices.firebaseCommunication?.logEvent("checkout_deactivate_toggle_coupon", null)
                    setState(CheckoutState.LoadingState)
                    patchCheckoutData(false,
                        null,
                        false
                    )
                } else {
                    setState(CheckoutState.ErrorState(KmmErrorWrapperModel(), false))
                }
            },
            errorBlock = {
                setState(CheckoutState.ErrorState(KmmErrorWrapperModel(), false))
            }
        )
    }

    /**
     * Without a phone, besides the alert, the coupon state is reset to EMPTY with no code so the
     * toggle turns off again.
     */
    override fun couponGiftcardToggleOn() {
        AppServices.firebaseCommunication?.logEvent("checkout_activate_toggle_coupon_attempt", null)
        if (profileData?.phone.isNullOrEmpty()) {
            setState(CheckoutState.EmptyPhoneAlertState(phoneError))
            setState(CheckoutState.CouponGiftcardState(null, CheckoutCouponVisibilityEnum.EMPTY))
        } else {
            setState(CheckoutState.OpenCouponGiftcardScreenState)
        }

    }

    /**
     * EMPTY for a null or empty code, FILLED otherwise; the code is sent along either way.
     */
    override fun requestCouponState() {

        var coupon: CheckoutCouponVisibilityEnum = CheckoutCouponVisibilityEnum.FILLED
        if (couponGiftcard.isNullOrEmpty()) {
            coupon = CheckoutCouponVisibilityEnum.EMPTY
        }
        setState(CheckoutState.CouponGiftcardState(couponGiftcard, coupon))
    }

    /**
     * An empty text clears the comments to null. The text is also stored in savedComments so that
     * a rebuilt request gets it back. A request without a shipping address keeps it only there.
     */
    override fun editedComments(comments: String) {
        setState(CheckoutState.LoadingState)
        if (!comments.isNullOrEmpty()) {
            savedComments = comments
            currentPatch?.shippingAddress?.deliveryComments = comments
        } else {
            savedComments = null
            currentPatch?.shippingAddress?.deliveryComments = null
        }
        patchCheckoutData(false,
            null,
            false
        )
    }

    /**
     * savedVATnumber lets doFirstPatch restore the number. fromVAT true makes the response open
     * the invoice confirmation and makes a failure log checkout_invoice_fail.
     */
    override fun editedVAT(editedVAT: String) {
        setState(CheckoutState.LoadingState)
        currentPatch?.vatNumber = editedVAT
        savedVATnumber = editedVAT
        patchCheckoutData(false,
            null,
            true
        )
    }

    /**
     * The change-address screen gets the whole checkout and both pickup selections, so it can show
     * the current choice.
     */
    override fun clickedEditAddresses() {
        AppServices.firebaseCommunication?.logEvent("checkout_address_edit", null)
        if (profileData?.phone.isNullOrEmpty()) {
            setState(CheckoutState.EmptyPhoneAlertState(phoneError))
        } else {
            setState(
                CheckoutState.OpenChangeAddressDataState(
                    checkoutModel,
                    selectedCleverPoint,
                    selectedBoxNow
                )
            )
        }

    }

    override fun clickedEditPersonalData() {
        AppServices.firebaseCommunication?.logEvent("checkout_personal_details_edit", null)
        setState(CheckoutState.OpenChangePersonalDataState)
    }

    /**
     * Without checkoutModel this reports through showError, while clickedEditPayment sets the
     * error state directly.
     */
    override fun clickedEditDelivery() {
        AppServices.firebaseCommunication?.logEvent("checkout_delivery_option_edit", null)
        checkoutModel?.let {
            if (profileData?.phone.isNullOrEmpty()) {
                setState(CheckoutState.EmptyPhoneAlertState(phoneError))
            } else {

                setState(CheckoutState.OpenChangeDeliveryState(it))
            }
        } ?: showError(KmmErrorWrapperModel(), false)
    }

    override fun clickedEditPayment() {
        AppServices.firebaseCommunication?.logEvent("checkout_payment_option_edit", null)
        checkoutModel?.let {
            if (profileData?.phone.isNullOrEmpty()) {
                setState(CheckoutState.EmptyPhoneAlertState(phoneError))
            } else {
                setState(CheckoutState.OpenChangePaymentState(it))
            }
        }
            ?: setState(CheckoutState.ErrorState(KmmErrorWrapperModel(), false))
    }

    override fun clickedLearnMore() {
        setState(CheckoutState.OpenLearnMoreState("https://shop.example/epistrofes-proionton"))
    }

    /**
     * Both pickup points are unchosen first, so the following doFirstPatch uses the new address.
     * An address without an id gives a non-fatal error and no request.
     */
    override fun changedAddress(address: Address) {
        selectedCleverPoint?.isChosen = false
        selectedBoxNow?.isChosen = false
        setState(CheckoutState.LoadingState)
        if (address.id != null) {
            validateChangedAddress(address.id!!)
        } else {
            showError(KmmErrorWrapperModel(), false)
        }
    }

    /**
     * Replaces the request's shippings with the user's choices. An option covering several
     * shipments adds one entry per shipment id, so an option with ids [a, b] adds two entries. The
     * shipping info event is logged here and marked as sent before the patch.
     */
    override fun changedDelivery(selections: List<KmmUIDeliveryChangeSection>) {
        setState(CheckoutState.LoadingState)
        currentPatch?.shippings = ArrayList()
        selections.forEach {
            it.options.forEach { selectedModel ->
                if (selectedModel.selected == true) {
                    selectedModel.shipmentIds.forEach {
                        val selectedOption = KmmApiShippingDetailsOption()
                        selectedOption.shipmentId = it
                        selectedOption.shipmentMethodKey = selectedModel.shipmentMethodKey
                        handleDeliveryTimeOption(selectedModel, selectedOption)
                        currentPatch?.let { patch ->
                            patch.shippings?.add(selectedOption)
                        }
                    }
                }
            }
        }
        shippingEventSent = true
        sendShippingInfoEvent()
        patchCheckoutData(false,
            null,
            false
        )
    }

    private fun handleDeliveryTimeOption(
        selectableModel: KmmUIDeliverySelectableModel,
        selectedOption: KmmApiShippingDetailsOption
    ) {
    }

    /**
     * Only the payment id changes in the request. The payment info event is logged now and marked
     * as sent so that the post does not repeat it.
     */
    override fun changedPayment(paymentId: String) {
        setState(CheckoutState.LoadingState)
        val selectedPayment = KmmApiPaymentDetailsOption()
        selectedPayment.paymentId = paymentId
        currentPatch?.payment = selectedPayment
        paymentEventSent = true
        sendPaymentInfoEvent()
        patchCheckoutData(false,
            null,
            false
        )
    }

    /**
     * Stores the locker and rebuilds the request with shipping options refreshed. doFirstPatch
     * uses it only if its isChosen is true and no chosen clever point comes first.
     */
    override fun provideBoxNow(box: KmmBoxNow) {
        setState(CheckoutState.LoadingState)
        selectedBoxNow = box
        doFirstPatch(true, selectedAddress)
    }

    /**
     * Same flow as provideBoxNow, for a clever point.
     */
    override fun provideCleverPoint(cleverpoint: KmmCleverPoint) {
        setState(CheckoutState.LoadingState)
        selectedCleverPoint = cleverpoint
        doFirstPatch(true, selectedAddress)
    }

    /**
     * Logs purchase with the order id, totals, applied code and items from the current
     * checkoutModel.
     */
    override fun successfulPurchase() {
        AppServices.firebaseCommunication?.logEvent(
            "purchase",
            getPurchaseEvent().toEventMap()
        )
    }

    override fun clickedClose() {
        setState(CheckoutState.CloseState)
    }

    /**
     * The event depends on whether either address already has comments. The text shown comes from
     * the billing address whenever one exists, even if its comments are empty; only without a
     * billing address does it come from the shipping address.
     */
    override fun clickedComments() {
        val billingAddressComments = checkoutModel?.selected?.billingAddress?.deliveryComments
        val shippingAddressComments = checkoutModel?.selected?.shippingAddress?.deliveryComments
        if (billingAddressComments.isNullOrEmpty() && shippingAddressComments.isNullOrEmpty()) {
            AppServices.firebaseCommunication?.logEvent("checkout_comments_viewed", null)
        } else {
            AppServices.firebaseCommunication?.logEvent("checkout_comments_edit_selected", null)
        }

        if (profileData?.phone.isNullOrEmpty()) {
            setState(CheckoutState.EmptyPhoneAlertState(phoneError))
        } else {
            val comments = if (checkoutModel?.selected?.billingAddress == null) {
                checkoutModel?.selected?.shippingAddress?.deliveryComments
            } else {
                checkoutModel?.selected?.billingAddress?.deliveryComments
            }

            setState(CheckoutState.OpenCommentsState(comments))
        }
    }

    /**
     * The flag is raised only around the synchronous handler call, so the activate-coupon event is
     * logged for this entry alone.
     */
    override fun handleCouponCheckoutPatch(kmmUserCheckoutResponse: KmmUserCheckoutResponse) {
        couponToggleOnEvenCheck = true
        handlePatchCheckoutResponse(kmmUserCheckoutResponse, false)
        couponToggleOnEvenCheck = false
    }

    fun getState(): CheckoutState {
        return currentState
    }

    /**
     * Each call reaches the delegate through currentState's setter.
     */
    fun setState(value: CheckoutState) {
        currentState = value
    }

    /**
     * Copies the locker fields one by one. isChosen and isFilled are not part of the request
     * model.
     */
    fun KmmBoxNow.toApiModel(): KmmApiBoxNow {
        val now = KmmApiBoxNow()
        now.lockerId = this.lockerId
        now.lockerLat = this.lockerLat
        now.lockerLng = this.lockerLng
        now.lockerName = this.lockerName
        now.lockerPostalCode = this.lockerPostalCode
        now.lockerAddressLine1 = this.lockerAddressLine1
        now.lockerAddressLine2 = this.lockerAddressLine2
        return now
    }

    /**
     * Maps the server's selected clever point to the domain model, renaming address to
     * addressLine1, phone to phones and codAvailable to isOperationalForCOD. isChosen and isFilled
     * are left for the caller to set.
     */
    fun KmmSelectedCleverPoint.toDomainModel(): KmmCleverPoint {
        val point = KmmCleverPoint()
        point.addressLine1 = this.address
        point.code = this.code
        point.name = this.name
        point.phones = this.phone
        point.city = this.city
        point.prefix = this.prefix
        point.stationId = this.stationId
        point.zipCode = this.zipCode
        point.isOperationalForCOD = this.codAvailable
        return point
    }

    fun KmmCleverPoint.toSelectedCleverpoint(): KmmSelectedCleverPoint {
        val point = KmmSelectedCleverPoint()
        point.address = this.addressLine1
        point.code = this.code
        point.name = this.name
        point.phone = this.phones
        point.city = this.city
        point.codAvailable = this.isOperationalForCOD
        point.prefix = this.prefix
        point.stationId = this.stationId
        point.zipCode = this.zipCode
        return point
    }

    /**
     * Copies the same fields into the request model, including isOperationalForCOD.
     */
    fun KmmCleverPoint.toApiModel(): KmmApiCleverPoint {
        val point = KmmApiCleverPoint()
        point.addressLine1 = this.addressLine1
        point.zipCode = this.zipCode
        point.city = this.city
        point.phones = this.phones
        point.name = this.name
        point.stationId = this.stationId
        point.prefix = this.prefix
        point.code = this.code
        point.isOperationalForCOD = this.isOperationalForCOD
        return point
    }
}
