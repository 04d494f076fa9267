/*
 * Drives a product detail screen: it loads a product through ProductRepository, keeps it in
 * `data`, and reports each change as a ProductState to a weakly held delegate through setState.
 * Most actions depend on the offer marked recommended, which supplies the product id for the cart,
 * the master id for favorites and the price for analytics events. init must run first, because
 * cart, favorite, size and size-guide actions all read `data`, which is an empty model until a
 * load succeeds. Shared mutable state (`data`, `selectedQuantity`, `instantBuyClick`, `sizeGuide`)
 * is read later by repository callbacks, so the order in which fields are set before a request
 * matters.
 */
package gr.valdato.kmmsharedmodule.base.logic.product

import app.core2.AppServices
import core.BaseViewModel
import gr.valdato.MVI_Base_Android.utilities.getActualPriceDouble as toPriceValue
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiAddToCartRequest
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmEventItem
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmGenericEvent
import gr.valdato.kmmsharedmodule.base.communication.customModels.toEventMap
import gr.valdato.kmmsharedmodule.base.communication.domainModels.UserFavorites
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.Address
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductGroupsValues
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductOffer
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmSizeGuide
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.ProductVariation
import gr.valdato.kmmsharedmodule.base.communication.repositories.product.ProductRepository
import gr.valdato.kmmsharedmodule.base.communication.repositories.profile.UserProfileRepository
import gr.valdato.kmmsharedmodule.base.logic.session.KmmSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class ProductViewModel(
    delegate: WeakReference<IProductViewModel>?,
    private val repository: ProductRepository = ProductRepository(),
    private val userProfileRepository: UserProfileRepository = UserProfileRepository(),
): BaseViewModel<IProductViewModel>(), ProductIntents {

    /**
     * Set by onInstantPurchaseButtonClicked (true) or onToCartButtonClicked (false) before
     * addToCart runs, and read only inside the add-to-cart completion to choose between going to
     * the cart and showing the alert.
     */
    private var instantBuyClick = false
    /**
     * Holds the first non-null guide fetched. Nothing in this class resets it, so later clicks
     * reuse it even after `data` is replaced.
     */
    private var sizeGuide: KmmSizeGuide? = null

    /**
     * setState delivers through get(), so once the delegate is collected, states are still stored
     * in currentState but reach no view.
     */
    override var delegate: WeakReference<IProductViewModel>? = delegate

    /**
     * Replaced by getData, onShopChanged and onSizeChosen. The favorite flows change only its
     * isFavorite flag in place.
     */
    private var data = KmmProductModel()
    /**
     * Starts at 1 and is overwritten as given by onQuantityChanged. No range check is applied
     * before it is sent to the cart request.
     */
    private var selectedQuantity = 1

    /**
     * Starts as InitialState with an empty model; `state` exposes the latest value read-only.
     */
    private var currentState: ProductState = ProductState.InitialState(KmmProductModel())
    val state: ProductState get()  { return currentState }

    /**
     * Both analytics events are logged before the offer lookup, so they fire even when there is no
     * recommended offer. In that case the request is skipped and an ErrorState with an empty error
     * wrapper is emitted. The request pairs data.id as the master product with the recommended
     * offer's id.
     */
    private fun addToCart(quantity: Int) {
        AppServices.firebaseCommunication?.logEvent(
            "add_to_cart",
            getViewItemEvent(quantity)?.toEventMap()
        )

        AppServices.firebaseCommunication?.logEvent("products_details_add_to_cart", null)

        findProductIDByRecommended()?.let { productId ->

            repository.addToCart(
                request = KmmApiAddToCartRequest(
                    masterProductId = data.id,
                    productId = productId,
                    quantity = quantity
                ),
                product = data,
                completionBlock = { it ->
                    setState(
                        when {
                            // Checked first, so an instant purchase navigates to the cart whatever
                            // code the response carries.
                            instantBuyClick -> ProductState.NavigateToCartState
                            else -> when (it.addToCart?.code) {
                                // A code of 1 yields an alert with isQuantityModified = true; any
                                // other code, or a missing addToCart, yields false.
                                1 -> ProductState.AddedToCartAlertState(isQuantityModified = true)
                                else -> ProductState.AddedToCartAlertState(isQuantityModified = false)
                            }
                        }
                    )
                },
                errorBlock = {
                    setState(ProductState.ErrorState(it))
                }
            )
        } ?: setState(ProductState.ErrorState(KmmErrorWrapperModel()))
    }

    /**
     * Returns the first offer whose recommended is exactly true. Null entries and null or false
     * flags are skipped, and a null offers list gives null.
     */
    private fun findOfferByRecommended(): KmmProductOffer? {
        for (element in data.offers ?: emptyList()) {
            element?.recommended?.let { recommendedValue ->
                if (recommendedValue) {
                    return element
                }
            }
        }
        return null
    }

    /**
     * Uses the same scan as findOfferByRecommended but returns that offer's id. A recommended
     * offer with a null id therefore also gives null, which addToCart treats as an error.
     */
    private fun findProductIDByRecommended(): String? {
        for (element in data.offers ?: emptyList()) {
            element?.recommended?.let { recommendedValue ->
                if (recommendedValue) {
                    return element.id
                }
            }
        }
        return null
    }

    /**
     * Both failure paths set closeProduct = true, unlike the other ErrorStates in this class, so a
     * product that cannot load closes the screen.
     */
    private fun getData(id: String?) {
        setState(ProductState.LoadingState)
        id?.let {
            // On success, `data` is assigned before the favorite lookup and the view_item event,
            // because both read the recommended offer from `data`. The address sent is the first
            // session address flagged default, or null.
            repository.getProduct(
                productId = it,
                completionBlock = {
                    data = it
                    data.isFavorite = UserFavorites.isInFavoritesById(
                        id = findOfferByRecommended()?.masterProductId
                    )
                    setState(ProductState.DataState(
                        product = data,
                        address = KmmSession.addresses?.firstOrNull { it.isDefault == true }
                    ))
                    AppServices.firebaseCommunication?.logEvent(
                        "view_item",
                        getViewItemEvent()?.toEventMap()
                    )
                },
                errorBlock = {
                    setState(ProductState.ErrorState(KmmErrorWrapperModel(), closeProduct = true))
                }
            )
        } ?: setState(ProductState.ErrorState(KmmErrorWrapperModel(), closeProduct = true))
    }

    /**
     * productId is captured before the request. Once favorites return, isFavorite is recomputed
     * from UserFavorites, replacing the value updateFavorite set, and a second DataState is
     * emitted.
     */
    private fun getFavorites(defaultAddress: Address?) {

        val productId = findOfferByRecommended()?.masterProductId
        userProfileRepository.getFavorites(
            completionBlock = {
                data.isFavorite = UserFavorites.isInFavoritesById(productId)
                setState(ProductState.DataState(
                    product = data,
                    address = defaultAddress
                ))
            },
            errorBlock = {
                setState(ProductState.ErrorState(KmmErrorWrapperModel()))
            }
        )
    }

    /**
     * Returns null when there is no recommended offer or its price cannot be converted, in which
     * case logEvent receives a null map. quantity is passed only by addToCart and is null for
     * view_item and add_to_wishlist.
     */
    private fun getViewItemEvent(quantity: Int? = null): KmmGenericEvent? {
        val recommendedOffer = data.offers?.firstOrNull(
            predicate = { it?.recommended == true }
        )
        // Discount is listPrice minus price. For example, listPrice 50 and price 40 give 10; a
        // zero or negative difference, or a missing value, becomes 0.0 below.
        val priceDiff = recommendedOffer?.price?.let { price -> recommendedOffer.listPrice?.minus(price) }
        // The event value and the item price both come from the recommended offer's price, and the
        // currency is fixed to EUR.
        return recommendedOffer?.price?.toPriceValue()?.let { price ->
            KmmGenericEvent(
                currency = "EUR",
                value = price,
                items = listOf(KmmEventItem(
                    item_id = data.sku,
                    item_name = data.name,
                    affiliation = recommendedOffer.vendor?.name,
                    coupon = null,
                    discount = priceDiff?.takeIf { it > 0 }?.toPriceValue() ?: 0.toDouble(),
                    index = null,
                    item_brand = data.manufacturer?.value,
                    item_category = data.category?.name,
                    price = recommendedOffer.price.toPriceValue(),
                    quantity = quantity
                ))
            )
        }
    }

    /**
     * A null id, which happens when no recommended offer exists, emits an error without a loading
     * state.
     */
    private fun updateFavorite(id: String?) {
        if (id == null) {
            setState(ProductState.ErrorState(KmmErrorWrapperModel()))
            return
        }
        setState(ProductState.LoadingState)
        // The toggle and the repository calls run inside a coroutine launched on the main
        // dispatcher.
        MainScope().launch(Dispatchers.Main) {
            // The default address is captured once and reused by whichever callback completes.
            val defaultAddress = KmmSession.addresses?.firstOrNull { it.isDefault == true }
            // The flag is flipped before the request, so the DataState emitted on success already
            // shows the new value. A null flag is treated as not favorite and takes the add path.
            when (data.isFavorite) {
                true -> {
                    data.isFavorite = false
                    id?.let {
                        // On success the toggled state is emitted at once, then getFavorites
                        // reloads the list and emits again with the looked-up flag.
                        userProfileRepository.deleteFavorite(
                            productId = it,
                            completionBlock = {
                                setState(ProductState.DataState(
                                    product = data,
                                    address = defaultAddress
                                ))
                                getFavorites(defaultAddress)
                            },
                            errorBlock = {
                                setState(ProductState.ErrorState(KmmErrorWrapperModel()))
                            }
                        )
                    }
                }
                else -> {
                    data.isFavorite = true
                    id?.let {
                        // Wishlist analytics are logged only on the add path, before the request
                        // is made.
                        AppServices.firebaseCommunication?.logEvent(
                            "add_to_wishlist",
                            getViewItemEvent()?.toEventMap()
                        )
                        AppServices.firebaseCommunication?.logEvent("products_details_add_to_favorites", null)
                        userProfileRepository.addFavorite(
                            productId = it,
                            completionBlock = {
                                setState(ProductState.DataState(
                                    product = data,
                                    address = defaultAddress
                                ))
                                getFavorites(defaultAddress)
                            },
                            errorBlock = {
                                setState(ProductState.ErrorState(KmmErrorWrapperModel()))
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Public and used by every flow here: it stores the state first, so `state` is current even
     * when no delegate receives it.
     */
    fun setState(value: ProductState) {
        currentState = value
        delegate?.get()?.updateProductState(currentState)
    }

    override fun init(id: String) {
        getData(id)
    }

    /**
     * An empty or missing address list sends the user to create a new address; otherwise they go
     * to the address list.
     */
    override fun onAddAddressClicked() {
        setState(ProductState.LoadingState)
        userProfileRepository.getAddresses(
            completionBlock = {
                setState(
                    when {
                        it.addressList.isNullOrEmpty() -> ProductState.NavigateToNewAddressState
                        else -> ProductState.NavigateToAddressesState
                    }
                )
            },
            errorBlock = {
                setState(ProductState.ErrorState(it))
            }
        )
    }
    /**
     * The address argument is unused. The product is reloaded, and the resulting DataState picks
     * the default address from KmmSession again.
     */
    override fun onAddressChanged(productId: String, address: Address?) {
        getData(productId)
    }
    /**
     * Opened from the cart, the primary button closes this screen; otherwise it navigates to the
     * cart.
     */
    override fun onAlertPrimaryButtonClicked(fromCart: Boolean) {
        setState(if (fromCart) ProductState.CloseState else ProductState.NavigateToCartState)
    }

    override fun onAlertSecondaryButtonClicked() {
    }

    override fun onCharacteristicsSeeMoreCLicked() {
        setState(ProductState.NavigateToCharacteristicsState)
    }

    override fun onChooseSizeClicked() {
        setState(ProductState.showSizeBottomSheetState)
    }

    override fun onDescriptionSeeMoreClicked() {
        setState(ProductState.NavigateToDescriptionState)
    }

    /**
     * The passed id is ignored; the recommended offer's masterProductId is toggled instead.
     */
    override fun onFavoriteClicked(id: String) {
        updateFavorite(id = findOfferByRecommended()?.masterProductId)
    }
    /**
     * instantBuyClick must be set before addToCart, because its completion reads the flag to pick
     * NavigateToCartState.
     */
    override fun onInstantPurchaseButtonClicked() {
        setState(ProductState.LoadingState)
        instantBuyClick = true
        addToCart(selectedQuantity)
    }

    override fun onProductImageClicked(position: Int) {
        setState(
            ProductState.NavigateToPicturesState(position = position)
        )
    }
    /**
     * Emits no state; the value is used only by the next add-to-cart or instant purchase.
     */
    override fun onQuantityChanged(quantity: Int) {
        AppServices.firebaseCommunication?.logEvent("products_details_edit_amount", null)
        selectedQuantity = quantity
    }
    override fun onSeeAllStoresClicked() {
        AppServices.firebaseCommunication?.logEvent("products_details_view_all_stores", null)
        setState(ProductState.NavigateToShopsState)
    }
    override fun onShareClicked() {
    }
    /**
     * Takes the model without a network call and repeats getData's success steps: favorite lookup,
     * DataState with the default address, and view_item.
     */
    override fun onShopChanged(productModel: KmmProductModel) {
        data = productModel
        // Here the favorite lookup uses the recommended offer's masterProductId.
        data.isFavorite = UserFavorites.isInFavoritesById(findOfferByRecommended()?.masterProductId)
        setState(ProductState.DataState(
            product = data,
            address = KmmSession.addresses?.firstOrNull { it.isDefault == true }
        ))
        AppServices.firebaseCommunication?.logEvent(
            "view_item",
            getViewItemEvent()?.toEventMap()
        )
    }
    /**
     * Refetches the product with the chosen size attribute, sending an empty id if `data` has
     * none. Unlike getData, it does not recompute isFavorite or log view_item, and its error
     * carries the repository's error without closing the screen.
     */
    override fun onSizeChosen(size: KmmProductGroupsValues) {
        setState(ProductState.LoadingState)
        repository.getProduct(
            productId = data.id ?: "",
            attribute = size.originalValue,
            completionBlock = {
                data = it
                setState(ProductState.DataState(
                    product = it,
                    address = KmmSession.addresses?.firstOrNull { it.isDefault == true }
                ))
            },
            errorBlock = {
                setState(ProductState.ErrorState(it))
            }
        )
    }
    /**
     * The guide is fetched only while the cache is empty; missing brand or category ids fall back
     * to an empty string and 1.
     */
    override fun onSizeGuideClicked() {
        when (sizeGuide) {
            null -> {
                setState(ProductState.LoadingState)
                repository.getSizeGuide(
                    brandId = data.manufacturer?.brandId ?: "",
                    categoryId = data.category?.id ?: 1,
                    completionBlock = {
                        it?.let {
                            // Only a non-null result is cached and shown. A null result emits an
                            // error, so the next click retries the request.
                            sizeGuide = it
                            setState(ProductState.SizeGuideState(it))
                        } ?: setState(ProductState.ErrorState(KmmErrorWrapperModel()))
                    },
                    errorBlock = {
                        setState(ProductState.ErrorState(it))
                    },
                )
            }
            else -> {
                // sizeGuide is a var, so it cannot be smart-cast; this branch is reached only when
                // the when found it non-null.
                setState(ProductState.SizeGuideState(sizeGuide!!))
            }
        }
    }

    /**
     * Clearing the flag makes the add-to-cart completion show the added-to-cart alert instead of
     * navigating.
     */
    override fun onToCartButtonClicked() {
        setState(ProductState.LoadingState)
        instantBuyClick = false
        addToCart(quantity = selectedQuantity)
    }
    override fun onVariantChosen(variant: ProductVariation) {
        setState(ProductState.NavigateToVariantState(variant = variant))
    }
}
