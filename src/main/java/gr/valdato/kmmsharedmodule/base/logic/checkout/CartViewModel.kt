/*
 * Formats money amounts as text and runs the cart screen. Each intent from the view calls a
 * profile or product repository with success and error callbacks, and every outcome reaches the
 * view as a CartState through setState. All callbacks share the fetched cart in cartResponse and
 * the formatted costs in shippingInfoModel; a cart reload rewrites both and then works out the
 * coupon state again. init shows the cart cached in settings, while callRelevantServices fetches
 * the default address first and only then the cart. Flags set by button handlers are used later,
 * when the next address or cart response arrives.
 */
package gr.valdato.kmmsharedmodule.base.logic.checkout

import gr.valdato.MVI_Base_Android.utilities.getActualPriceDouble
import core.BaseViewModel
import app.core2.AppServices
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiUpdateCartQuantityRequest
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.toArrayList
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmEventItem
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmGenericEvent
import gr.valdato.kmmsharedmodule.base.communication.customModels.toEventMap
import gr.valdato.kmmsharedmodule.base.communication.domainModels.CartShippingInfoModel
import gr.valdato.kmmsharedmodule.base.communication.domainModels.GuestUserCart
import gr.valdato.kmmsharedmodule.base.communication.domainModels.UserFavorites
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.AddressesResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCartInfo
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCartProduct
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmGetCartResponse
import gr.valdato.kmmsharedmodule.base.communication.repositories.product.ProductRepository
import gr.valdato.kmmsharedmodule.base.communication.repositories.profile.UserProfileRepository
import gr.valdato.kmmsharedmodule.base.logic.session.KmmSession
import util.Conversions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

private const val CENTS = 100
private const val ONE = 1
private const val ZERO = 0
private const val THREE = 3
private const val QUANTITY_50E_COUPON_ERROR_CODE = 1149
private const val QUANTITY_MAXED_OUT_ERROR_CODE = 1004
private const val DELAY_MILLISECONDS = 1000L

// Formats an amount as "1.234.567,89": '.' groups thousands, ',' precedes the two decimals.
fun Double?.formatCost(): String {
    var retStr = ""
    if (this == null) return ""
    // Rounded to the nearest cent: 19.9 * 100 is 1989.99..., which gives 1990 cents.
    val costCents = (this * CENTS).roundToInt()
    val costInteger = costCents / CENTS
    val centsStr = costCents.toString()
    val paddedCents = if (centsStr.length == ONE) "00$centsStr" else centsStr
    val integerStr = costInteger.toString()
    // The cents string begins with the integer digits, so removing them leaves the decimals:
    // 1234.5 gives 123450 cents, integer "1234" and fraction "50". When the integer part is 0 the
    // prefix does not match, so 50 cents keeps "50", and 5 cents, padded to "005", becomes "05".
    val fraction = paddedCents.removePrefix(integerStr)
    // Digits are walked from the right, with a dot before every third one. "1234" reversed is
    // "4321", a dot lands before index 3, and reversing "432.1" back gives "1.234".
    integerStr.reversed().forEachIndexed { index, char ->
        if (index.mod(THREE) == ZERO && index != ZERO) {
            retStr += "."
        }
        retStr += char
    }
    return retStr.reversed() + "," + fraction
}

/**
 * Converts through getActualPriceDouble, then formats the result as the Double version does.
 */
fun Int?.formatCost(): String {
    return this.getActualPriceDouble().formatCost()
}

/**
 * The repositories have defaults, so a caller only has to pass the delegate.
 */
class CartViewModel constructor(
    override var delegate: WeakReference<ICartViewModel>?,
    private val kmmUserProfileRepository: UserProfileRepository = UserProfileRepository(),
    private val kmmProductRepository: ProductRepository = ProductRepository()
) : BaseViewModel<ICartViewModel>(), CartIntents {

    /**
     * Last state pushed through setState; getState returns it.
     */
    private var state: CartState = CartState.InitialState

    /**
     * Set when checkout needs a login or an address first. After the next cart load,
     * goToCheckoutIfNeeded clears it and opens checkout for a registered user with an address.
     */
    private var shouldStartCheckout = false
    /**
     * Set when the address button opens the add-address step. The next successful address fetch
     * logs cart_add_address once and clears it.
     */
    private var shouldSentAddAddressEvent = false
    /**
     * Set by couponGiftcardToggleOn. requestCouponState logs the activation event once, the first
     * time it then sees a filled code, and clears the flag.
     */
    private var consumeCouponInsertionEvent = false

    // coupon
    private var couponGiftcard = ""
    /**
     * At most one of these flags is true, because findCouponOrGiftCardUsed resets both and returns
     * on a voucher before it checks gift cards. couponGiftcard holds the applied code, and is
     * empty when there is none.
     */
    private var hasGiftcard: Boolean? = false
    private var hasCoupon: Boolean? = false

    private var addressResponse: AddressesResponse? = null
    private var cartResponse: KmmGetCartResponse? = null
    /**
     * One instance is reused for every load and overwritten in place, so any state that already
     * holds it sees later changes.
     */
    private val shippingInfoModel = CartShippingInfoModel()

    private var addressesJob: Job? = null
    private var getCartJob: Job? = null
    private var addFavorite: Job? = null
    private var removeFavorite: Job? = null
    /**
     * Pending quantity or removal job for each cart id. A new request for the same id cancels the
     * job still waiting, which debounces quick changes.
     */
    private val quantityChangeJobs = HashMap<String, Job>()

    override fun init() {
        loadCachedCart()
    }

    /**
     * Shows the cart stored in settings before any network call and logs the view_cart event built
     * from it.
     */
    private fun loadCachedCart() {
        GuestUserCart.readFromSettings()
        cartResponse = GuestUserCart
        updateCartWithSharedPrefs()
        AppServices.firebaseCommunication?.logEvent("view_cart", getViewCartEvent()?.toEventMap())
    }

    /**
     * Costs are cleared because the cached cart brings no formatted prices. Only a non-empty cart
     * emits: product and price updates, then a coupon state that is EMPTY for a registered user
     * and HIDDEN otherwise, both with alterLoadingState false.
     */
    private fun updateCartWithSharedPrefs() {
        shippingInfoModel.originalProductsCost = null
        shippingInfoModel.originalShippingCost = null
        shippingInfoModel.shippingCost = ""
        shippingInfoModel.productsCost = ""
        shippingInfoModel.shippingCost = ""
        shippingInfoModel.sumCost = ""
        if (cartResponse?.products.orEmpty().isNotEmpty()) {
            updateCartAndPrice()
            setState(
                if (shouldShowCoupon()) {
                    CartState.CouponGiftcardState("", CartCouponVisibilityEnum.EMPTY, false)
                } else {
                    CartState.CouponGiftcardState(null, CartCouponVisibilityEnum.HIDDEN, false)
                }
            )
        }
    }

    private fun shouldShowCoupon(): Boolean {
        return KmmSession.isRegisteredUser()
    }

    /**
     * Favorites are read from settings first so product rows can be marked. The address request
     * then starts the address-then-cart chain.
     */
    override fun callRelevantServices() {
        if (!KmmSession.isGuestUser()) {
            UserFavorites.readFromSettings()
        }
        callGetAddress()
    }

    /**
     * A registered user with an address goes straight to PlaceOrderState. A registered user
     * without an address is sent to add one, and a guest to log in or register; both set
     * shouldStartCheckout so checkout resumes after the next cart load.
     */
    override fun placeOrderButtonClicked() {
        AppServices.firebaseCommunication?.logEvent("cart_checkout_selected", null)
        val state =
            if (KmmSession.isRegisteredUser()) {
                if (shippingInfoModel.address == null) {
                    shouldStartCheckout = true
                    CartState.AddAddressState
                } else {
                    shouldStartCheckout = false
                    CartState.PlaceOrderState
                }
            } else {
                shouldStartCheckout = true
                CartState.LoginOrRegisterUserState
            }
        setState(state)
    }

    /**
     * Without a default address the button opens the add-address step instead of the change step.
     */
    override fun changeAddressButtonClicked() {
        val state =
            if (shippingInfoModel.address == null) {
                shouldSentAddAddressEvent = true
                CartState.AddAddressState
            } else {
                CartState.ChangeAddressState
            }
        setState(state)
    }

    /**
     * Cancels the address, cart and favorite jobs before pushing CloseState.
     */
    override fun closeButtonClicked() {
        getCartJob?.cancel()
        addressesJob?.cancel()
        addFavorite?.cancel()
        removeFavorite?.cancel()
        setState(CartState.CloseState)
    }

    /**
     * Works as a toggle: a product already in the favorites is removed, and any other product is
     * added.
     */
    override fun favoriteProduct(productId: String) {
        if (UserFavorites.isInFavoritesById(productId)) {
            removeFromFavorite(productId)
        } else {
            addToFavorite(productId)
        }
    }

    /**
     * Shows loading and reloads only the cart, without fetching the address again.
     */
    override fun requestCart50E() {
        setState(
            CartState.LoadingState
        )
        requestCart()
    }

    /**
     * Non-registered users get a null code and so a HIDDEN field; an empty code gives EMPTY, and
     * any other code gives FILLED. Example: a registered user with code "ABC" and the insertion
     * flag set gets FILLED and one activation event.
     */
    override fun requestCouponState() {
        val couponCode = if (shouldShowCoupon()) couponGiftcard else null
        // VISIBILITY CALCULATION
        var couponVisibility = CartCouponVisibilityEnum.FILLED
        if (couponCode == null) {
            couponVisibility = CartCouponVisibilityEnum.HIDDEN
        } else if (couponCode.isEmpty()) {
            couponVisibility = CartCouponVisibilityEnum.EMPTY
        } else if (consumeCouponInsertionEvent) {
            consumeCouponInsertionEvent = false
            AppServices.firebaseCommunication?.logEvent("cart_activate_toggle_coupon", null)
        }
        setState(CartState.CouponGiftcardState(couponCode, couponVisibility))
    }

    override fun anotherAddressSelected() {
        callGetAddress()
    }

    /**
     * The coupon screen hands back an updated cart. It is applied like a patch response, with
     * separate product and price updates rather than a full refresh.
     */
    override fun couponGiftcardSubmitted(response: KmmGetCartResponse) {
        handlePatchCartResponse(response, refreshAll = false)
    }

    /**
     * A gift card is removed through deleteGiftcard, a voucher through deleteCoupon with the stored
     * code.
     */
    override fun couponGiftcardToggleOff() {
        setState(CartState.LoadingState)
        // hasGiftcard and hasCoupon are never both true, so at most one delete request is sent.
        if (hasGiftcard == true) {
            deleteGiftcard()
            AppServices.firebaseCommunication?.logEvent("cart_deactivate_toggle_coupon_attempt", null)
        } else if (hasCoupon == true) {
            deleteCoupon(couponGiftcard)
            AppServices.firebaseCommunication?.logEvent("cart_deactivate_toggle_coupon_attempt", null)
        }
    }

    /**
     * Opens the coupon screen with the default address's zip code, which is null when no address
     * is known, and arms the insertion event.
     */
    override fun couponGiftcardToggleOn() {
        setState(
            CartState.OpenCouponGiftcardScreenState(shippingInfoModel.address?.zipCode)
        )
        AppServices.firebaseCommunication?.logEvent("cart_activate_toggle_coupon", null)
        consumeCouponInsertionEvent = true
    }

    /**
     * The product leaves the local list and the view updates at once; the server call and a full
     * cart reload follow. removeFromCart runs before the local removal because it looks the
     * product up in cartResponse for its analytics event.
     */
    override fun removeProduct(productId: String) {
        cartResponse?.products?.firstOrNull {
            it?.productId == productId
        }?.let { product ->
            product.cartId?.let {
                removeFromCart(it)
            }
            cartResponse?.products?.remove(product)
            adjustFavoritesAndUpdateState(cartResponse?.products?.let { it.toArrayList() })
        }
    }

    /**
     * The new quantity is written locally and shown at once, while changeCartQuantity debounces
     * the server update. The product is found by productId, but the server call is keyed by its
     * cartId.
     */
    override fun changeProductAmount(productId: String, quantity: Int) {
        cartResponse?.products?.firstOrNull {
            it?.productId == productId
        }?.let { product ->
            product.quantity = quantity
            product.cartId?.let {
                changeCartQuantity(it, quantity)
            }
            adjustFavoritesAndUpdateState(cartResponse?.products?.let { it.toArrayList() })
        }
    }

    /***********************************
     *              API                 *
     ************************************/

    private fun callGetAddress() {
        // On success the default address is stored and then the cart is loaded. An unsuccessful
        // response or an error ends in ErrorState, and the cart is not loaded.
        setState(CartState.LoadingState)
        addressesJob = kmmUserProfileRepository.getAddresses(
            { response ->
                if (response.isSuccessful) {
                    if (shouldSentAddAddressEvent) {
                        AppServices.firebaseCommunication?.logEvent("cart_add_address", null)
                        shouldSentAddAddressEvent = false
                    }
                    addressResponse = response
                    shippingInfoModel.address = response.getDefaultAddress()
                    requestCart()
                } else {
                    setState(CartState.ErrorState(KmmErrorWrapperModel()))
                }
            }, { error ->
                setState(
                    CartState.ErrorState(error)
                )
            }
        )
    }

    /**
     * With refreshAll true the load ends in one RefreshAllState; with false it ends in separate
     * cart and price updates.
     */
    private fun requestCart(
        refreshAll: Boolean = false
    ) {
        callGetCart(refreshAll)
    }

    private fun callGetCart(
        refreshAll: Boolean = false
    ) {
        getCartJob = kmmProductRepository.getCart(
            { response ->
                if (response.isSuccessful) {
                    cartResponse = response
                    val cartProducts = response.products.orEmpty()
                    // An empty product list shows EmptyState and skips the costs and the coupon.
                    if (cartProducts.isNotEmpty()) {
                        // The originals come from Conversions.formatPrice and are compared with
                        // the formatCost strings. An original equal to the current cost is
                        // cleared, so only a changed price keeps its original.
                        shippingInfoModel.originalProductsCost =
                            Conversions.formatPrice(response.info?.productsOriginalCost)
                        shippingInfoModel.originalShippingCost =
                            Conversions.formatPrice(response.info?.shippingOriginalCost)
                        shippingInfoModel.productsCost = response.info?.productsCost.formatCost()
                        shippingInfoModel.shippingCost = response.info?.shippingCost.formatCost()
                        if (shippingInfoModel.originalProductsCost == shippingInfoModel.productsCost) {
                            shippingInfoModel.originalProductsCost = null
                        }
                        if (shippingInfoModel.originalShippingCost == shippingInfoModel.shippingCost) {
                            shippingInfoModel.originalShippingCost = null
                        }
                        // Uses the discount of the first gift card only, and null when there is
                        // none.
                        shippingInfoModel.couponDiscount =
                            response.info?.let { it ->
                                it.giftCards?.firstOrNull()?.let {
                                    it.amount?.let {
                                        it.formatCost()
                                    }
                                }
                            }

                        // With an address the sum is the full cost; without one it is the product
                        // cost alone.
                        shippingInfoModel.sumCost =
                            if (shippingInfoModel.address != null) {
                                response.info?.cost.formatCost()
                            } else {
                                response.info?.productsCost.formatCost()
                            }
                        if (refreshAll) {
                            refreshAll()
                        } else {
                            updateCartAndPrice()
                        }
                        // The coupon state and the checkout check run after the cart update, so
                        // the view gets prices before it may move on to checkout.
                        setCoupon(response.info)
                        goToCheckoutIfNeeded()
                    } else {
                        setState(CartState.EmptyState)
                    }
                } else {
                    setState(CartState.ErrorState(KmmErrorWrapperModel()))
                }
            },
            {
                // Error code 1149 marks the error with handleQuantity50EPlus.
                if (it.getMainErrorCode() == 1149) {
                    setState(
                        CartState.ErrorState(
                            it,
                            true
                        )
                    )
                } else {
                    setState(
                        CartState.ErrorState(
                            it
                        )
                    )
                }
            })
    }

    private fun changeCartQuantity(productId: String, quantity: Int) {
        // Debounces changes: the earlier job for this id is cancelled, and the new one waits one
        // second. Taps at 0 ms and 400 ms send a single request at 1400 ms with the last quantity.
        // The job runs in its own Main-dispatcher scope.
        quantityChangeJobs[productId]?.cancel()
        quantityChangeJobs[productId] = CoroutineScope(Dispatchers.Main).launch {
            delay(1000)
            setState(CartState.LoadingState)
            kmmProductRepository.changeCartQuantity(productId,
                KmmApiUpdateCartQuantityRequest(quantity = quantity),
                { response ->
                    if (response.isSuccessful) {
                        AppServices.firebaseCommunication?.logEvent("cart_edit_amount", null)
                        // An addToCart code of 1 pushes UpdateQuantityFailedState, and the cart is
                        // still reloaded in full afterwards.
                        if (response.addToCart?.code == 1) {
                            setState(CartState.UpdateQuantityFailedState)
                        }
                        requestCart(true)
                    } else {
                        setState(CartState.ErrorState(KmmErrorWrapperModel()))
                    }
                },
                {
                    // Error code 1004 sets handleQuantity50EPlus, as 1149 does for a cart fetch.
                    if (it.getMainErrorCode() == 1004) {
                        setState(
                            CartState.ErrorState(
                                it,
                                true
                            )
                        )
                    } else {
                        setState(
                            CartState.ErrorState(
                                it
                            )
                        )
                    }
                }
            )
        }
    }

    private fun removeFromCart(cartId: String) {
        // The product is captured now, while it is still in cartResponse, for the remove_from_cart
        // event sent later.
        var product: KmmCartProduct? = null
        cartResponse?.let {
            product = it.products?.firstOrNull { it?.cartId.toString() == cartId }
        }
        // Shares the map with changeCartQuantity, so removing a product cancels its pending
        // quantity update. The removal itself is sent without delay.
        quantityChangeJobs[cartId]?.cancel()
        quantityChangeJobs[cartId] = CoroutineScope(Dispatchers.Main).launch {
            setState(
                CartState.LoadingState
            )
            kmmProductRepository.removeFromCart(cartId, { response ->
                if (response.isSuccessful) {
                    AppServices.firebaseCommunication?.logEvent(
                        "remove_from_cart",
                        product?.let { getItemEvent(it) }?.toEventMap()
                    )
                    AppServices.firebaseCommunication?.logEvent("cart_delete", null)
                    requestCart(true)
                } else {
                    setState(
                        CartState.ErrorState(KmmErrorWrapperModel())
                    )
                }

            }, { error ->
                setState(
                    CartState.ErrorState(error)
                )
            }
            )
        }
    }

    /**
     * On success the code is cleared, and requestCouponState pushes an empty or hidden field. The
     * cart reload then shows loading and works out the coupon again from the new cart info.
     */
    private fun deleteCoupon(coupon: String) {
        kmmProductRepository.deleteCoupon(coupon, { response ->
            if (response.isSuccessful) {
                AppServices.firebaseCommunication?.logEvent("cart_deactivate_toggle_coupon_attempt", null)
                couponGiftcard = ""
                requestCouponState()
                setState(CartState.LoadingState)
                requestCart()
            } else {
                setState(
                    CartState.ErrorState(KmmErrorWrapperModel())
                )
            }
        }, { error ->
            setState(
                CartState.ErrorState(error)
            )
        }
        )
    }

    /**
     * Follows the same flow as deleteCoupon, for the applied gift card, which needs no code.
     */
    private fun deleteGiftcard() {
        kmmProductRepository.deleteGiftcard({ response ->
            if (response.isSuccessful) {
                AppServices.firebaseCommunication?.logEvent("cart_deactivate_toggle_coupon_attempt", null)
                couponGiftcard = ""
                requestCouponState()
                setState(CartState.LoadingState)
                requestCart()
            } else {
                setState(
                    CartState.ErrorState(KmmErrorWrapperModel())
                )
            }
        }, { error ->
            setState(
                CartState.ErrorState(error)
            )
        },
        )
    }

    /**
     * A null zip code ends in ErrorState without any request; only the coupon is sent to the
     * repository.
     */
    private fun patchCart(
        zipCode: String?,
        coupon: String? = null,
        refreshAll: Boolean = false
    ) {
        if (zipCode == null) {
            setState(CartState.ErrorState(KmmErrorWrapperModel()))
            return
        }
        kmmProductRepository.patchCart(
            coupon,
            { response ->
                handlePatchCartResponse(response, refreshAll)
            },
            { error ->
                setState(
                    CartState.ErrorState(error)
                )
            })
    }

    /**
     * Handles the response like a cart fetch, with three differences: the originals go through
     * Conversions.toPrice and formatCost, they are kept even when equal to the current cost, and
     * the sum is always the full cost.
     */
    private fun handlePatchCartResponse(cartResponse: KmmGetCartResponse, refreshAll: Boolean) {
        if (cartResponse.isSuccessful) {
            this.cartResponse = cartResponse
            val cartProducts = cartResponse.products.orEmpty()
            if (cartProducts.isNotEmpty()) {
                shippingInfoModel.originalProductsCost =
                    cartResponse.info?.productsOriginalCost?.let { Conversions.toPrice(it).formatCost() }
                shippingInfoModel.originalShippingCost =
                    cartResponse.info?.shippingOriginalCost?.let { Conversions.toPrice(it).formatCost() }
                shippingInfoModel.productsCost = cartResponse.info?.productsCost.formatCost()
                shippingInfoModel.shippingCost = cartResponse.info?.shippingCost.formatCost()
                shippingInfoModel.couponDiscount = cartResponse.info?.let { it ->
                    it.giftCards?.firstOrNull()?.let {
                        it.amount
                    }
                }.formatCost()
                shippingInfoModel.sumCost = cartResponse.info?.cost.formatCost()
                if (refreshAll) {
                    refreshAll()
                } else {
                    updateCartAndPrice()
                }
                setCoupon(cartResponse.info)
                goToCheckoutIfNeeded()
            } else {
                setState(CartState.EmptyState)
            }
        } else {
            setState(
                CartState.ErrorState(KmmErrorWrapperModel())
            )
        }
    }

    /**
     * The discount is list price minus selling price when that is positive, else 0: a list price
     * of 20 and a price of 15 give 5.0. The event carries the price through Conversions.toPrice in
     * EUR, and there is no event when the price is null.
     */
    private fun getItemEvent(favoriteItem: KmmCartProduct): KmmGenericEvent? {
        val price = favoriteItem.listPrice?.toDouble()
        val sellingPrice = favoriteItem.price?.toDouble()
        val discount: Double =
            if (price != null && sellingPrice != null && price - sellingPrice > 0) {
                (price - sellingPrice)
            } else {
                0.0
            }
        val eventItem = KmmEventItem(
            item_id = favoriteItem.cartId,
            item_name = favoriteItem.name,
            affiliation = "",
            coupon = "",
            discount = discount,
            index = 0,
            item_brand = favoriteItem.brand?.value,
            item_category = favoriteItem.category?.name,
            price = favoriteItem.price?.toDouble(),
            quantity = favoriteItem.quantity
        )
        val eventValue =
            favoriteItem.price?.let { KmmGenericEvent("EUR", Conversions.toPrice(it), listOf(eventItem)) }
        return eventValue
    }

    /**
     * Adds one item for each list entry, with discounts worked out as in getItemEvent. A null
     * entry gives an item with null fields and a discount of 0.0.
     */
    private fun getViewCartEvent(): KmmGenericEvent? {
        val eventItems = arrayListOf<KmmEventItem>()
        cartResponse?.products?.let { products ->
            products.toArrayList().forEach { favoriteItem ->
                val price = favoriteItem?.listPrice?.toDouble()
                val sellingPrice = favoriteItem?.price?.toDouble()
                val discount: Double =
                    if (price != null && sellingPrice != null && price - sellingPrice > 0) {
                        (price - sellingPrice)
                    } else {
                        0.0
                    }
                eventItems.add(
                    KmmEventItem(
                        favoriteItem?.cartId,
                        favoriteItem?.name,
                        "",
                        "",
                        discount,
                        0,
                        favoriteItem?.brand?.value,
                        favoriteItem?.category?.name,
                        favoriteItem?.price?.toDouble(),
                        favoriteItem?.quantity
                    )
                )
            }
        }
        // Null when the cart info has no cost. The value is the cost converted to a price.
        val eventValue =
            cartResponse?.info?.cost?.let { cost ->
                KmmGenericEvent(
                    "EUR",
                    value = Conversions.toPrice(cost),
                    items = eventItems
                )
            }
        return eventValue
    }

    fun getState(): CartState {
        return state
    }

    /**
     * Once the server accepts the favorite, it is added to the local favorites and the list is
     * redrawn. Favorites are then fetched again, the add events logged, and the list redrawn a
     * second time.
     */
    private fun addToFavorite(productId: String) {
        setState(
            CartState.LoadingState
        )
        addFavorite = kmmUserProfileRepository.addFavorite(productId, {
            UserFavorites.temporarilyAddFavorite(productId)
            val prevList = if (cartResponse?.products == null) null else cartResponse!!.products!!.toArrayList()
            adjustFavoritesAndUpdateState(prevList)
            kmmUserProfileRepository.getFavorites(
                { response ->
                    val existingItem = cartResponse?.products?.let {
                        it.toArrayList().firstOrNull {
                            it?.productId == productId
                        }
                    }
                    AppServices.firebaseCommunication?.logEvent(
                        "add_to_wishlist",
                        existingItem?.let { getItemEvent(it) }?.toEventMap()
                    )
                    AppServices.firebaseCommunication?.logEvent("cart_add_to_favorites", null)
                    val list1 = if (cartResponse?.products == null) null else cartResponse!!.products!!.toArrayList()
                    adjustFavoritesAndUpdateState(list1)
                },
                { error ->
                    setState(
                        CartState.ErrorState(
                            error
                        )
                    )
                }
            )
        }, { error ->
            setState(
                CartState.ErrorState(
                    error
                )
            )
        }
        )
    }

    /**
     * Mirrors addToFavorite for removal, with no analytics events.
     */
    private fun removeFromFavorite(productId: String) {
        setState(
            CartState.LoadingState
        )
        removeFavorite =
            kmmUserProfileRepository.deleteFavorite(productId, { response ->
                UserFavorites.temporarilyRemoveFavorite(productId)
                val prevList = if (cartResponse?.products == null) null else cartResponse!!.products!!.toArrayList()
                adjustFavoritesAndUpdateState(prevList)
                kmmUserProfileRepository.getFavorites(
                    { response ->
                        val list1 = if (cartResponse?.products == null) null else cartResponse!!.products!!.toArrayList()
                        adjustFavoritesAndUpdateState(list1)
                    },
                    { error ->
                        setState(
                            CartState.ErrorState(
                                error
                            )
                        )
                    }
                )
            }, { error ->
                setState(
                    CartState.ErrorState(
                        error
                    )
                )
            }
            )
    }

    /***********************************
     *             HELPERS             *
     ************************************/
    private fun goToCheckoutIfNeeded() {
        // Checkout opens only when a pending request meets a registered user and a known address.
        // The flag is cleared so this happens once.
        if (shouldStartCheckout && KmmSession.isRegisteredUser() && shippingInfoModel.address != null) {
            shouldStartCheckout = false
            setState(CartState.PlaceOrderState)
        }
    }

    /**
     * A voucher wins over a gift card. Both flags are reset first, so a cart with neither clears
     * them.
     */
    private fun findCouponOrGiftCardUsed(info: KmmCartInfo?): String? {
        hasGiftcard = false
        hasCoupon = false
        info?.vouchers?.firstOrNull()?.let {
            hasCoupon = true
            return it.code
        }
        info?.giftCards?.firstOrNull()?.let {
            hasGiftcard = true
            return it.code
        }
        return null
    }

    /**
     * An absent code is stored as an empty string, which requestCouponState shows as EMPTY for
     * registered users.
     */
    private fun setCoupon(info: KmmCartInfo?) {
        val coupon = findCouponOrGiftCardUsed(info)
        couponGiftcard = coupon ?: ""
        requestCouponState()
    }

    private fun getOriginalCost(originalCost: Double?, cost: Double?): String {
        return originalCost.formatCost()
    }

    /**
     * Marks each product as a favorite by its master product id and sums quantities, with null
     * counting as 0: quantities 2, null and 3 give 5. The list that is sent is rebuilt from
     * cartResponse, not taken from the argument.
     */
    private fun adjustFavoritesAndUpdateState(
        prevList: ArrayList<KmmCartProduct?>?
    ) {
        var totalProducts = 0
        prevList?.forEach {
            it?.let { favoriteItem ->
                favoriteItem.isFavorite =
                    UserFavorites.isInFavoritesById(favoriteItem.masterProductId)
                totalProducts += favoriteItem.quantity ?: 0
            }

        }
        val finalList = if (cartResponse?.products == null) null else cartResponse!!.products!!.toArrayList()
        setState(
            CartState.UpdateCartState(finalList, totalProducts)
        )
    }

    /**
     * Pushes two states in turn, products then prices, so getState ends on the price update.
     */
    fun updateCartAndPrice() {
        val listToRefresh = cartResponse?.products?.let { it.toArrayList() }
        adjustFavoritesAndUpdateState(listToRefresh)
        setState(
            CartState.UpdatePriceAndShippingState(shippingInfoModel)
        )
    }

    /**
     * Uses the same favorite marking and total as adjustFavoritesAndUpdateState, sent together
     * with the cost model in one state.
     */
    @Suppress("UnnecessaryVariable")
    fun refreshAll() {
        var totalProducts = 0
        cartResponse?.products?.forEach {
            it?.let {
                it.isFavorite = UserFavorites.isInFavoritesById(it.masterProductId)
                totalProducts += it.quantity ?: 0
            }
        }
        val finalList = if (cartResponse?.products == null) null else cartResponse!!.products!!.toArrayList()
        setState(
            CartState.RefreshAllState(
                finalList,
                shippingInfoModel,
                totalProducts
            )
        )
    }

    /***********************************
     *            DELEGATE             *
     ************************************/
    fun setState(value: CartState) {
        // The state is recorded even when the weak reference no longer holds a view; only the view
        // notification is skipped.
        state = value
        delegate?.get()?.updateCartViewState(value)
    }

    // Formats a price as "1.234,56": '.' groups thousands, ',' precedes the cents
    fun Double?.formatCost(): String {
        if (this == null) {
            return ""
        }
        // Rounded to the nearest cent, so 19.9 gives 1990 rather than 1989.
        val intCost = (this * 100).roundToInt()
        val intCostString = intCost.toString()
        val mainPart = (intCost / 100).toString()
        val required = if (intCostString.length == 1) "00$intCostString" else intCostString
        val fractionPart = required.removePrefix(mainPart)
        // Builds the reversed digits with a dot before every third one, the same way as the
        // top-level loop.
        val mainPartFormatted = mainPart
            .reversed()
            .foldIndexed("") { index, sum, ch ->
                val appendDot = if (index.mod(3) == 0 && index != 0) "." else ""
                sum + appendDot + ch.toString()
            }
            .reversed()
        return "$mainPartFormatted,$fractionPart"
    }

}
