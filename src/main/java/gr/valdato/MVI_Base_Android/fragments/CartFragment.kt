/*
 * Shows the shopping cart screen and turns each CartState that the CartViewModel reports through
 * updateCartViewState into view changes, dialogs or screen launches. User actions on the recycler
 * rows and buttons go back to the view model as calls, and the view model answers with new states.
 * The coupon and address screens report back through two activity-result launchers; the coupon
 * screen's cart response also arrives as a sticky EventBus event. The cart is reloaded on every
 * resume except the one that follows opening the coupon screen, and an EventBus ToggleEvent can
 * also trigger a reload or the address picker.
 */
package gr.valdato.MVI_Base_Android.fragments

import events.CouponEvent
import events.LoginRequestEvent
import events.PurchaseStartedEvent
import events.ToggleEvent
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import app.productlist.CartAdapter
import app.ui.binding.CartBinding2
import decor.GroupSpacingDecoration
import gr.valdato.MVI_Base_Android.DSQApplication
import gr.valdato.MVI_Base_Android.activities.AddCouponActivity
import gr.valdato.MVI_Base_Android.activities.AddressPickerActivity
import gr.valdato.MVI_Base_Android.activities.CheckoutActivity
import gr.valdato.MVI_Base_Android.activities.LoginSelectionImplActivity
import gr.valdato.MVI_Base_Android.activities.MainActivity
import gr.valdato.MVI_Base_Android.activities.ProductActivity
import gr.valdato.MVI_Base_Android.activities.ProductChangeAddressActivity
import gr.valdato.MVI_Base_Android.helpers.initRecyclerShadows
import gr.valdato.MVI_Base_Android.helpers.showAppDialog
import gr.valdato.MVI_Base_Android.helpers.showAppExtendedDialog
import gr.valdato.MVI_Base_Android.helpers.showProgressBar
import gr.valdato.MVI_Base_Android.helpers.showShopflixExtendedDialog
import gr.valdato.MVI_Base_Android.helpers.showTopShadow
import gr.valdato.MVI_Base_Android.helpers.startActivityAsModal
import gr.valdato.MVI_Base_Android.helpers.startActivityAsPopUp
import gr.valdato.MVI_Base_Android.models.base.AlertActionsModel
import gr.valdato.MVI_Base_Android.models.base.AlertStringsModel
import gr.valdato.MVI_Base_Android.utilities.FirebaseUtilities
import gr.valdato.MVI_Base_Android.utilities.InAppRatingUtils
import gr.valdato.MVI_Base_Android.utilities.SharedPreferencesUtil
import gr.valdato.kmmsharedmodule.base.communication.domainModels.CartShippingInfoModel
import gr.valdato.kmmsharedmodule.base.communication.domainModels.UserFavorites
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.ErrorType
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCartProduct
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.logic.checkout.CartState
import gr.valdato.kmmsharedmodule.base.logic.checkout.CartViewModel
import gr.valdato.kmmsharedmodule.base.logic.checkout.ICartViewModel
import gr.shopflix.mobileApp.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import ui.contract.ProductActionView
import theme.ThemeManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import timber.log.Timber
import java.lang.ref.WeakReference

class CartFragment :
    BaseMviFragment<CartViewModel>(),
    ICartViewModel {

    /**
     * The view model gets only a weak reference to this fragment, which implements ICartViewModel
     * and receives its states in updateCartViewState.
     */
    override val viewModel = CartViewModel(WeakReference(this))
    /**
     * Null outside the view's lifetime (cleared in onDestroyView), so every use goes through safe
     * calls and does nothing once the view is gone.
     */
    var binding: CartBinding2? = null
    /**
     * Created in setupRecycler with an empty list; later states fill it through setItems,
     * updateProducts, updateShipping and updateCoupon.
     */
    var adapter: CartAdapter? = null

    // Set before the coupon screen opens so that the following onResume does not reload the cart.
    private var skipNextResume = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val v = inflater.inflate(R.layout.fragment_cart, container, false)
        binding = CartBinding2.bind(v)
        return binding?.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here lets events arrive before the view exists; onViewCreated registers
        // again if onDestroyView unregistered for an earlier view.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        binding = null
        // Registration lasts from onCreate or onViewCreated until the view is destroyed. The check stops a second
        // unregister of the same instance.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Covers a view recreated after onDestroyView, when the registration from onCreate has
        // already been removed.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        setupClickListeners()
        setupRecycler()
        // Runs after the recycler and adapter are set up, so the states that init produces find an
        // adapter to fill.
        viewModel.init()
    }

    private fun setupClickListeners() {
        applyTitleColor()
        // Posted so the shadows are set up after the recycler has been laid out.
        binding?.cartRecycler?.post { initRecyclerShadows(binding?.cartRecycler) }

        binding?.placeOrderButton?.let { btn ->
            btn.setOnClickListener {
                // Debounce: a tap disables the button for 400 ms and then restores its earlier
                // state, so a second tap within that window returns here without reaching the view
                // model.
                if (!btn.isEnabled) return@setOnClickListener
                val wasEnabled = btn.isEnabled
                btn.isEnabled = false
                Handler().postDelayed({ btn.isEnabled = wasEnabled }, 400)
                viewModel.placeOrderButtonClicked()
            }
        }

        binding?.startBuyingButton?.let { btn ->
            btn.setOnClickListener {
                if (!btn.isEnabled) return@setOnClickListener
                val wasEnabled = btn.isEnabled
                btn.isEnabled = false
                Handler().postDelayed({ btn.isEnabled = wasEnabled }, 400)
                FirebaseUtilities.logEvent("cart_start_purchase")

                // Closes this screen and brings MainActivity to the top, clearing the activities
                // above it. PurchaseStartedEvent is then posted to any EventBus subscribers.
                requireActivity().onBackPressed()
                val intent = Intent(activity, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                EventBus.getDefault().post(PurchaseStartedEvent())
            }
        }
    }

    override fun createBackClickListener(): View.OnClickListener =
        View.OnClickListener {
            viewModel.closeButtonClicked()
        }

    override fun updateCartViewState(state: CartState) {
        // Each state is handled in a new coroutine on the main dispatcher, so view work runs on
        // the main thread whatever thread the view model calls from.
        MainScope()
            .launch(Dispatchers.Main) {
                when (state) {
                    is CartState.InitialState -> showLoadingState()
                    is CartState.RefreshAllState ->
                        showRefreshedCart(
                            state.products,
                            state.shippingInfo,
                            state.productQuantity,
                        )
                    is CartState.UpdateCartState ->
                        showUpdatedCart(state.products, state.productQuantity)
                    is CartState.EmptyState -> showEmptyState()
                    // Shown when the view model reports that a requested quantity could not be
                    // applied and was changed to match availability.
                    CartState.UpdateQuantityFailedState -> showQuantityChangedDialog()
                    is CartState.ErrorState -> handleErrorState(state)
                    is CartState.LoadingState ->
                        MainScope()
                            .launch(Dispatchers.Main.immediate) {
                                showProgressBar(true)
                            }
                    CartState.LoginOrRegisterUserState -> openLogin()

                    is CartState.CloseState -> goBack()
                    is CartState.PlaceOrderState -> openCheckout()
                    is CartState.UpdatePriceAndShippingState -> handleShippingUpdate(state.shippingModel)
                    is CartState.ChangeAddressState -> openChangeAddress()
                    is CartState.OpenCouponGiftcardScreenState -> scheduleZipCodeCoupon(state.zipCode)
                    CartState.AddAddressState -> openAddressPicker()
                    is CartState.CouponGiftcardState -> MainScope()
                        .launch(Dispatchers.Main) {
                            handleCouponGiftcardState(state)
                        }
                }
            }
    }

    private fun setupRecycler() {
        binding?.cartRecycler?.visibility = View.VISIBLE
        val linearLayoutManager = LinearLayoutManager(context)
        binding?.cartRecycler?.layoutManager = linearLayoutManager

        // The adapter reports row actions to cartListener; its list stays empty until the first
        // refresh state.
        adapter = CartAdapter(ArrayList(), cartListener)

        binding?.cartRecycler?.addItemDecoration(GroupSpacingDecoration())
        binding?.cartRecycler?.adapter = adapter
        binding?.simpleFragmentShadowBottom?.visibility = View.VISIBLE
    }

    private val cartListener =
        object : ProductActionView<Any> {
            override fun onItemSelect(
                element: Any,
                position: Int?,
            ) {
                // Only cart products react to a tap. Other items, such as the shipping info item
                // appended in showRefreshedCart, are ignored.
                if (element == null || element !is KmmCartProduct) return

                // Stored age confirmation; false when it has never been saved.
                val hasConfirmed =
                    SharedPreferencesUtil.loadSharedPreference("overEighteen", false, DSQApplication.logger.applicationContext)

                val product = element as? KmmCartProduct

                when {
                    // An adult product opens only after the confirmation dialog, unless it was
                    // confirmed earlier. For any other product the detail screen opens, and a null
                    // masterProductId opens nothing.
                    product?.adultContent == true && !hasConfirmed -> {
                        showAdultContentDialog(
                            product = element,
                        )
                    }
                    else -> {
                        (element as? KmmCartProduct)?.masterProductId?.let {
                            openProductDetail(it.toString())
                        }
                    }
                }
            }

            override fun refreshCart() {
                // Starts the view model's change-address flow; nothing here reloads the cart
                // directly.
                viewModel.changeAddressButtonClicked()
            }

            override fun addToCart(
                productId: String,
                quantity: Int,
            ) {
                // Passes the product id and its new quantity to the view model; a failed change
                // comes back as UpdateQuantityFailedState or ErrorState.
                viewModel.changeProductAmount(productId, quantity)
            }

            override fun setFavoriteEnabled(toggle: Boolean) {
                // Switching on applies at once. Switching off first asks for confirmation; only
                // Confirm calls couponGiftcardToggleOff, and Cancel leaves the toggle state with
                // the view model unchanged.
                if (toggle) {
                    viewModel.couponGiftcardToggleOn()
                } else {
                    val alertStringsModel =
                        AlertStringsModel(
                            getString(R.string.warning_text),
                            getString(R.string.coupon_delete_subtitle),
                            null,
                            getString(R.string.confirm),
                            getString(R.string.cancel),
                        )
                    val alertActionsModel =
                        AlertActionsModel(
                            {
                                viewModel.couponGiftcardToggleOff()
                            },
                            {},
                        )
                    this@CartFragment.showAppExtendedDialog(
                        R.drawable.ic_icon_warning,
                        alertStringsModel,
                        alertActionsModel,
                        true,
                    )
                }
            }

            override fun removeFromCart(productId: String) {
                // A review is requested only when the user already has favorites and this product
                // is not one of them. With no favorites yet, the product is favorited with no
                // review request.
                val alreadyInFavorites = UserFavorites.isInFavoritesById(productId)
                if (!UserFavorites.favorites.isNullOrEmpty() && !alreadyInFavorites) {
                    InAppRatingUtils().requestReview(
                        WeakReference(activity),
                        {},
                        {},
                    )
                }
                viewModel.favoriteProduct(productId)
            }

            override fun openProduct(productId: String) {
                // Removes the product from the cart through the view model.
                viewModel.removeProduct(productId)
            }
        }

    override fun onResume() {
        super.onResume()
        // The flag is consumed once, so only the resume right after opening the coupon screen
        // skips the reload; the coupon result launcher updates the cart instead.
        if (skipNextResume) {
            skipNextResume = false
            return
        }
        // Every other resume, including the first and the return from the login, checkout or
        // product screens, asks the view model to reload.
        viewModel.callRelevantServices()
    }

    override fun isFullScreen(): Boolean = true

    private fun scheduleZipCodeCoupon(zipCode: String?) {
        // Set before the delayed launch so the resume that follows the coupon screen does not
        // reload the cart.
        skipNextResume = true
        Handler(Looper.getMainLooper()).postDelayed({ openCouponActivity(zipCode) }, 200)
    }

    private val couponLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when (result.resultCode) {
                Activity.RESULT_OK -> {
                    // The cart response arrives as the sticky CouponEvent the coupon screen posts.
                    // Removing it here returns it and also keeps it from being delivered again. A
                    // null response is ignored.
                    val cartResponse = EventBus.getDefault().removeStickyEvent(CouponEvent::class.java)?.cartResponse
                    cartResponse?.let { viewModel.couponGiftcardSubmitted(it) }
                }
                else -> viewModel.requestCouponState()
            }
        }

    private val addressPickerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when (result.resultCode) {
                Activity.RESULT_OK -> {
                    FirebaseUtilities.logEvent("cart_edit_address")
                    viewModel.anotherAddressSelected()
                }
            }
        }

    override fun getToolbarTitle(): String = getString(R.string.cart_fragment_title)

    private fun handleCouponGiftcardState(state: CartState.CouponGiftcardState) {
        // alterLoadingState decides whether this update also hides the progress bar.
        if (state.alterLoadingState) showProgressBar(false)
        adapter?.updateCoupon(state)
    }

    private fun handleErrorState(state: CartState.ErrorState) {
        showProgressBar(false)
        // Quantity errors get a dialog that asks the view model for the cart again. Other errors
        // get a dialog that also finishes the activity when the error type is PlatformError.
        if (state.handleQuantity50EPlus) {
            this.showQuantityErrorDialog(
                state.data,
            )
        } else {
            showErrorDialog(
                state.data,
                state.data.type == ErrorType.PlatformError,
            )
        }
    }

    /**
     * Hides all cart content while the first load runs, so only the progress bar is visible.
     */
    private fun showLoadingState() {
        binding?.emptyCartLayout?.visibility = View.GONE
        binding?.startBuyingButton?.visibility = View.GONE
        binding?.cartRecycler?.visibility = View.GONE
        binding?.simpleFragmentShadowBottom?.visibility = View.GONE
        showProgressBar(true)
    }

    private fun handleShippingUpdate(shippingInfo: CartShippingInfoModel?) {
        MainScope()
            .launch(Dispatchers.Main.immediate) {
                binding?.emptyCartLayout?.visibility = View.GONE
                if (!shippingInfo?.sumCost.isNullOrEmpty()) {
                    binding?.placeOrderButton?.setValue(shippingInfo?.sumCost.toString())
                } else {
                    binding?.placeOrderButton?.hideDetails()
                }
                binding?.startBuyingButton?.visibility = View.GONE
            }
        if (shippingInfo != null) {
            adapter?.updateShipping(shippingInfo)
        }
    }

    private fun showRefreshedCart(
        products: ArrayList<KmmCartProduct?>?,
        shippingInfo: CartShippingInfoModel?,
        productQuantity: Int,
    ) {
        showProgressBar(false)
        binding?.simpleFragmentShadowBottom?.visibility = View.VISIBLE
        // Price and quantity show only when sumCost is non-empty and a product list exists;
        // otherwise the button hides its details.
        if (!shippingInfo?.sumCost.isNullOrEmpty() && products != null) {
            binding?.placeOrderButton?.setPriceAndAmount(shippingInfo?.sumCost.toString(), productQuantity)
        } else {
            binding?.placeOrderButton?.hideDetails()
        }
        binding?.startBuyingButton?.visibility = View.GONE
        binding?.emptyCartLayout?.visibility = View.GONE
        binding?.cartRecycler?.visibility = View.VISIBLE
        binding?.bottomSheet?.visibility = View.VISIBLE
        // Non-null products come first and the shipping info follows as the last item. Example:
        // products [A, null, B] and shipping S give [A, B, S]; with no shipping info the list is
        // just [A, B].
        val filteredProducts =
            ArrayList<Any>().apply {
                products?.filterNotNull()?.let { addAll(it) }
                shippingInfo?.let { add(it) }
            }
        adapter?.setItems(filteredProducts)
    }

    private fun showEmptyState() {
        showProgressBar(false)
        // Also hides the top shadow, which only the shadow helpers set up in setupClickListeners
        // handle.
        showTopShadow(false)
        binding?.emptyCartLayout?.visibility = View.VISIBLE
        binding?.startBuyingButton?.visibility = View.VISIBLE
        binding?.cartRecycler?.visibility = View.GONE
        // The bottom sheet hidden here is shown again by showUpdatedCart and showRefreshedCart.
        binding?.bottomSheet?.visibility = View.GONE
    }

    private fun showUpdatedCart(
        products: ArrayList<KmmCartProduct?>?,
        productQuantity: Int,
    ) {
        showProgressBar(false)
        binding?.emptyCartLayout?.visibility = View.GONE
        // Sets only the quantity on the button; the price text stays as the last refresh or
        // shipping update set it.
        binding?.placeOrderButton?.setValue(productQuantity)
        binding?.startBuyingButton?.visibility = View.GONE
        binding?.bottomSheet?.visibility = View.VISIBLE
        adapter?.updateProducts(products)
    }

    @Suppress("unused")
    @Subscribe
    fun onEvent(o: ToggleEvent?) {
        // Logs the event class name, or null when the event is null.
        Timber.d("handling event %s", o?.let { ToggleEvent::class.java.name })
        // A true flag opens the address picker; false, or a null event, reloads the cart.
        if (o?.shouldShowGuestMenuItems == true) {
            openAddressPicker()
        } else {
            viewModel.callRelevantServices()
        }
    }

    /**
     * Single-button information dialog with no actions beyond closing it.
     */
    private fun showQuantityChangedDialog() {
        showShopflixExtendedDialog(
            R.drawable.ic_cart_product_quantity_error,
            alertStrings =
                AlertStringsModel(
                    getString(R.string.quantity_modified_add_to_cart),
                    getString(R.string.quantity_not_available_changed_based_on_availability),
                    null,
                ),
            null,
            true,
        )
    }

    private fun showAdultContentDialog(
        product: KmmCartProduct,
    ) {
        val alertStringsModel =
            AlertStringsModel(
                getString(R.string.adult_content_alert_title),
                getString(R.string.adult_content_alert_message),
                null,
                getString(R.string.adult_content_alert_first_option),
            )
        val alertActionsModel =
            AlertActionsModel(
                {
                    // Confirming saves the age confirmation, so later taps on adult products skip
                    // this dialog, and then opens the product.
                    SharedPreferencesUtil.saveSharedPreference(
                        true,
                        "overEighteen",
                        context,
                    )
                    product.masterProductId?.let { masterProductId ->
                        openProductDetail(masterProductId.toString())
                    }
                },
            )
        showShopflixExtendedDialog(R.drawable.adult_alert_img, alertStringsModel, alertActionsModel, true)
    }

    fun openProductDetail(productId: String) {
        val intent = Intent(context, ProductActivity::class.java)
        // The product screen receives the id and a flag that it was opened from the cart.
        intent.putExtra("PRODUCT_ID_TAG", productId)
        intent.putExtra("FROM_CART_TAG", true)
        startActivityAsModal(intent)
    }

    private fun openLogin() {
        // The request is posted as sticky before the login screen starts, so a subscriber that
        // registers later still receives it.
        EventBus.getDefault().postSticky(LoginRequestEvent(true))
        startActivityAsModal(
            Intent(context, LoginSelectionImplActivity::class.java),
        )
    }

    private fun openAddressPicker() {
        // Hides the progress bar left by a loading state; a RESULT_OK from the picker comes back
        // through addressPickerLauncher.
        showProgressBar(false)
        val i = Intent(requireContext(), AddressPickerActivity::class.java)
        startActivityAsModal(i, addressPickerLauncher)
    }

    private fun openChangeAddress() {
        showProgressBar(false)
        val intent = Intent(context, ProductChangeAddressActivity::class.java)
        // Marks the cart as the entry point and uses the same launcher as the address picker, so a
        // selected address is handled the same way.
        intent.putExtra(
            "PARAM_ENTRYPOINT",
            ProductChangeAddressFragment.EntryPoint.CART,
        )
        startActivityAsModal(intent, addressPickerLauncher)
    }

    private fun openCheckout() {
        // Started without a result launcher; the cart is reloaded in onResume when the user
        // returns.
        startActivityAsPopUp(
            Intent(requireContext(), CheckoutActivity::class.java),
        )
    }

    private fun goBack() {
        // Does nothing when the fragment is not attached to an activity.
        val hallActivity = activity
        hallActivity?.onBackPressed()
    }

    private fun openCouponActivity(zipCode: String?) {
        val couponIntent = Intent(this.context, AddCouponActivity::class.java)
        // The zip code may be null and is passed through as it is.
        couponIntent.putExtra("ZIP_CODE", zipCode)
        startActivityAsModal(couponIntent, couponLauncher)
    }

    /**
     * When finishAfterClose is true, the dialog's primary action finishes the hosting activity;
     * otherwise it only closes the dialog.
     */
    fun showErrorDialog(
        errorWrapperModel: KmmErrorWrapperModel,
        finishAfterClose: Boolean,
    ) {
        showAppDialog(
            errorWrapperModel,
            null,
            alertActionModel = AlertActionsModel(primaryAction = { if (finishAfterClose) activity?.finish() }),
        )
    }

    /**
     * The dialog's primary action asks the view model for the cart again through requestCart50E.
     */
    fun showQuantityErrorDialog(errorWrapperModel: KmmErrorWrapperModel) {
        showAppDialog(
            errorWrapperModel,
            null,
            alertActionModel = AlertActionsModel(primaryAction = { viewModel?.requestCart50E() }),
        )
    }

    private fun applyTitleColor() {
        // The empty-cart title takes its color from the current theme rather than from the layout.
        binding?.cartEmptyTitle?.setTextColor(ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt())
    }
}
