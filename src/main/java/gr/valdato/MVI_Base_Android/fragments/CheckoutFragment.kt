/*
 * Drives a checkout screen from a shared view model: the fragment passes itself to
 * CheckoutViewModel as the ICheckoutViewModel callback and renders each CheckoutState it receives
 * in updateCheckoutViewState. Some states fill in a card (address, delivery, payment, costs,
 * coupon, profile, invoice, comments). Other states open another activity through one of the
 * ActivityResultLaunchers, and each launcher's result handler reports the outcome back to the view
 * model. Models go to and from those activities as sticky EventBus events: they are posted just
 * before a launch and taken back with removeStickyEvent when the result arrives. User taps go
 * through small listener classes that disable the tapped view for 400 ms before calling the view
 * model, which swallows repeated taps.
 */
package gr.valdato.MVI_Base_Android.fragments

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Paint
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import app.ui.binding.CheckoutSummaryBinding
import app.ui.effects.hide
import app.ui.effects.show as makeVisible
import app.fragments.formatEstimatedDates
import gr.valdato.MVI_Base_Android.DSQApplication
import gr.valdato.MVI_Base_Android.activities.AddCouponActivity
import gr.valdato.MVI_Base_Android.activities.ChangePaymentTypeActivity
import gr.valdato.MVI_Base_Android.activities.ConfirmInvoiceInfoActivity
import gr.valdato.MVI_Base_Android.activities.EditShippingActivity
import gr.valdato.MVI_Base_Android.activities.InsertTaxIdActivity
import gr.valdato.MVI_Base_Android.activities.OrderAdditionalCommentsActivity
import gr.valdato.MVI_Base_Android.activities.OrderCompletionActivity
import gr.valdato.MVI_Base_Android.activities.PaymentActivity
import gr.valdato.MVI_Base_Android.activities.ProductChangeAddressActivity
import gr.valdato.MVI_Base_Android.activities.SimpleWebActivity
import gr.valdato.MVI_Base_Android.activities.UpdateProfileActivity
import gr.valdato.MVI_Base_Android.helpers.showAppDialog
import gr.valdato.MVI_Base_Android.helpers.showAppExtendedDialog
import gr.valdato.MVI_Base_Android.helpers.showProgressBar
import gr.valdato.MVI_Base_Android.helpers.startActivityAsModal
import gr.valdato.MVI_Base_Android.helpers.startActivityAsPopUp
import gr.valdato.MVI_Base_Android.helpers.setAllMargin
import gr.valdato.MVI_Base_Android.helpers.show
import gr.valdato.MVI_Base_Android.helpers.showIfText
import gr.valdato.MVI_Base_Android.models.base.AlertActionsModel
import gr.valdato.MVI_Base_Android.models.base.AlertStringsModel
import gr.valdato.MVI_Base_Android.utilities.DateUtils
import gr.valdato.MVI_Base_Android.utilities.FirebaseUtilities
import gr.valdato.MVI_Base_Android.utilities.GeneralUtils
import gr.valdato.MVI_Base_Android.utilities.GlideApp
import gr.valdato.MVI_Base_Android.utilities.StringUtilsV2
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUICheckoutPaymentAdModel
import gr.valdato.kmmsharedmodule.base.communication.customModels.PaymentIconType
import gr.valdato.kmmsharedmodule.base.communication.domainModels.KmmCleverPoint
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.Address
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmBoxNow
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutAddressInvoice
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.getFullString
import gr.valdato.kmmsharedmodule.base.logic.checkout.CheckoutCouponVisibilityEnum
import gr.valdato.kmmsharedmodule.base.logic.checkout.CheckoutState
import gr.valdato.kmmsharedmodule.base.logic.checkout.CheckoutViewModel
import gr.valdato.kmmsharedmodule.base.logic.checkout.ICheckoutViewModel
import gr.valdato.kmmsharedmodule.base.logic.payments.KmmPaymentsTransferableModel
import gr.shopflix.mobileApp.R
import events.CheckoutModelProvider
import events.CouponEvent
import events.DeliveryChangeEvent
import org.greenrobot.eventbus.EventBus
import theme.ThemeManager
import utils.DimensionUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * The fragment is at once the MVI view and the ICheckoutViewModel callback target, so the view
 * model pushes every screen change through updateCheckoutViewState rather than being observed.
 */
class CheckoutFragment : BaseMviFragment<CheckoutViewModel>(), ICheckoutViewModel {
    companion object {
        fun newInstance(): CheckoutFragment {
            return CheckoutFragment()
        }
    }

    // ----------- START: Variables ---------------------------------------
    private var binding: CheckoutSummaryBinding? = null
    /**
     * Margin given to an inner card whenever a banner or title label goes with it; renders put it
     * back to 0 when nothing extra is shown.
     */
    private val cardMargin = DimensionUtils.scale(1f)

    /**
     * Built during fragment construction with only a WeakReference to the fragment, so the view
     * model does not keep the fragment from being garbage collected.
     */
    override val viewModel: CheckoutViewModel = CheckoutViewModel(WeakReference(this))

    // ----------- END: Variables -----------------------------------------

    // ----------- START: Lifecycle ---------------------------------------
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is nullable and every access below uses safe calls, so a render that runs
        // while it is null touches no views instead of throwing.
        binding = CheckoutSummaryBinding.bind(
            inflater.inflate(R.layout.fragment_checkout, container, false)
        )
        return binding?.root
    }

    /**
     * The view model is started before bindViews. States are rendered on
     * Dispatchers.Main.immediate, so a state delivered synchronously during init() renders before
     * the listeners and initial visibilities from bindViews are applied.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FirebaseUtilities.logEvent("cart_checkout_view")
        viewModel.init()
        bindViews()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including each return from the activities this fragment launches,
        // so the view model gets a chance to re-check the checkout after every child screen.
        viewModel.checkForManualCheckoutPatch()
    }

    // ----------- END: Lifecycle -----------------------------------------

    // ----------- START: Private - (CreateView&BindViews) -----------------
    private fun bindViews() {
        // Initial theme colors for the promotional texts; renderPaymentAd may later replace the
        // text color of chooseShopflixPayText with one taken from the ad model.
        binding?.chooseShopflixAtOnceText?.setTextColor(ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt())
        binding?.chooseShopflixPayText?.setTextColor(ThemeManager.colors.onColorsSurfaceLowEmphasis.toColorInt())
        binding?.chooseCleverPointsText?.setTextColor(ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt())
        // The button title is fixed here; the price and product count come later through
        // setPriceAndAmount in renderCosts.
        binding?.placeOrderButton?.setTitle(getString(R.string.payment))

        // Inner cards start with no margin; renderDelivery, renderPayment and renderAddress switch
        // them to cardMargin when a banner or label is shown.
        binding?.deliveryInfoInnerCardView?.setAllMargin(0)
        binding?.paymentInnerCardView?.setAllMargin(0)
        binding?.addressInnerCardView?.setAllMargin(0)

        // All four banners stay hidden until a render call decides otherwise from the state flags.
        binding?.cleverPointsBanner?.hide()
        binding?.boxNowBanner?.hide()
        binding?.promotionalDeliveryBanner?.hide()
        binding?.promotionalPaymentBanner?.hide()

        // Every listener gets the same 400 ms throttle and a reference to this fragment, which it
        // needs in order to reach viewModel.
        binding?.personalInfoCardView?.let { view ->
            view.setOnClickListener(EditPersonalDataClickListener(view, 400L, this))
        }
        binding?.addressInnerCardView?.let { view ->
            view.setOnClickListener(EditAddressesClickListener(view, 400L, this))
        }
        // Both delivery-point banners lead to the same clickedEditAddresses call as the address
        // card itself.
        binding?.cleverPointsBanner?.let { view ->
            view.setOnClickListener(EditAddressesSecondaryClickListener(view, 400L, this))
        }
        binding?.boxNowBanner?.let { view ->
            view.setOnClickListener(EditAddressesTertiaryClickListener(view, 400L, this))
        }
        // Hidden until renderDelivery reports that the delivery can be edited.
        binding?.deliveryInfoChangeIcon?.let { view ->
            view.hide()
        }
        // The outer delivery card always opens delivery editing. The inner card gets its own
        // listener in renderDelivery, depending on canEdit.
        binding?.deliveryInfoOuterCardView?.let { view ->
            view.setOnClickListener(EditDeliverySecondaryClickListener(view, 400L, this))
        }
        // The payment ad card always calls clickedEditPayment, whatever canEdit says for the inner
        // payment card.
        binding?.paymentAdCardView?.let { view ->
            view.setOnClickListener(EditPaymentSecondaryClickListener(view, 400L, this))
        }
        binding?.placeOrderButton?.let { view ->
            view.setOnClickListener(PayClickListener(view, 400L, this))
        }
        // The toggle-style change icon and the edit icon both call clickedComments. renderComment
        // shows only one of them at a time.
        binding?.commentsInfoChangeIcon?.let { view ->
            view.setOnClickListener(CommentsClickListener(view, 400L, this))
        }
        binding?.commentsInfoEditIcon?.let { view ->
            view.setOnClickListener(CommentsSecondaryClickListener(view, 400L, this))
        }
        // CompoundButton fires this listener whenever its checked state actually changes,
        // including the isChecked writes in the result handlers and renderInvoice. Those
        // programmatic changes therefore also reach clickedVATToggleOn or clickedVATToggleOff.
        binding?.invoiceInfoChangeIcon?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewModel.clickedVATToggleOn()
            } else {
                viewModel.clickedVATToggleOff()
            }
        }
        // Hidden until renderPayment reports that the payment can be edited.
        binding?.paymentInfoChangeIcon?.let { view ->
            view.hide()
        }
        binding?.placeOrderButton?.hideDetails()

        // The delivery icon is always tinted with the accent color. The comments and invoice icons
        // start with the primary color and change to the accent color once renderComment or
        // renderInvoice has content to show.
        val accentColor = ThemeManager.colors.secondaryBase.toColorInt()
        binding?.deliveryInfoIcon?.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP)
        binding?.commentsInfoIcon?.setColorFilter(
            ThemeManager.colors.primaryBase.toColorInt(),
            PorterDuff.Mode.SRC_ATOP
        )
        binding?.invoiceInfoIcon?.setColorFilter(
            ThemeManager.colors.primaryBase.toColorInt(),
            PorterDuff.Mode.SRC_ATOP
        )
    }
    // ----------- END  - Private - (CreateView&BindViews) -----------------------------------


    // ----------- START  - Private - (Results) -----------------------------------------------
    private fun onTaxIdResult(result: ActivityResult) {
        // On RESULT_OK the text under TAX_ID_TEXT is passed on, or "" when the extra is missing.
        // Any other result unchecks the VAT toggle and tells the view model that invoicing was
        // cancelled.
        if (result.resultCode == RESULT_OK) {
            val taxData = result.data?.getStringExtra("TAX_ID_TEXT")
            viewModel.editedVAT(taxData ?: "")
        } else {
            binding?.invoiceInfoChangeIcon?.isChecked = false
            viewModel.cancelledInvoiceInfo()
        }
    }

    /**
     * Only RESULT_OK changes anything; a cancelled payment-type screen leaves the current payment
     * as it is.
     */
    private fun onPaymentTypeResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            applyPaymentResult(result)
        }
    }

    private fun onPaymentResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            applyPaymentResult(result)
        }
    }

    /**
     * Shared by the payment-type and payment handlers: the chosen payment id is read from the
     * RESULT_ID extra, and nothing happens when it is absent.
     */
    private fun applyPaymentResult(result: ActivityResult) {
        val paymentId = result.data?.extras?.getString("RESULT_ID")
        if (paymentId != null) {
            viewModel.changedPayment(paymentId)
        }
    }

    /**
     * The result code is ignored: the view model is told about the profile on every return,
     * including a cancel.
     */
    private fun onPersonalDataResult(result: ActivityResult) {
        viewModel.editedPersonalData()
    }

    /**
     * Sticky events are checked in a fixed order: an Address first, then a KmmCleverPoint, then a
     * KmmBoxNow. removeStickyEvent both reads and clears each type it checks. When an Address is
     * found, the other two types are not removed.
     */
    private fun onAddressResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val addressModel = EventBus.getDefault().removeStickyEvent(Address::class.java)
            if (addressModel != null) {
                viewModel.changedAddress(addressModel)
            } else {
                val cleverPointModel =
                    EventBus.getDefault().removeStickyEvent(KmmCleverPoint::class.java)
                // This branch is reached only when neither an Address nor a KmmCleverPoint sticky
                // event was present.
                if (cleverPointModel == null) {
                    val boxNowModel = EventBus.getDefault().removeStickyEvent(KmmBoxNow::class.java)
                    viewModel.provideBoxNow(boxNowModel!!)
                } else {
                    viewModel.provideCleverPoint(cleverPointModel)
                }
            }
        }
    }

    /**
     * The sticky DeliveryChangeEvent is taken back and cleared in one step, and only its delivery
     * is handed to the view model.
     */
    private fun onDeliveryResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val deliveryChange =
                EventBus.getDefault().removeStickyEvent(DeliveryChangeEvent::class.java)
            viewModel.changedDelivery(deliveryChange.delivery)
        }
    }

    /**
     * Handles results from orderCompletionLauncher, which is used both for PaymentActivity and for
     * the two OrderCompletionActivity launches, so the completion screens' own results also come
     * back here. A cancel without SHOULD_TRY_AGAIN does nothing.
     */
    private fun onPaymentCompleted(result: ActivityResult) {
        if (result.resultCode == RESULT_CANCELED) {
            result.data?.let {
                if (it.getBooleanExtra("SHOULD_TRY_AGAIN", false)) {
                    // Allow to pay again
                    viewModel.clickedPay()
                }
            }
        } else if (result.resultCode == RESULT_OK) {
            // A RESULT_OK without a PAYMENT_SUCCESSFUL extra counts as false and opens the failure
            // screen.
            if (result.data?.getBooleanExtra("PAYMENT_SUCCESSFUL", false) == true) {
                openOrderCompletionSuccess()
            } else {
                openOrderCompletionFailed()
            }
        }
    }

    /**
     * On RESULT_OK the patch carried by the sticky CouponEvent is applied, if there is one. Any
     * other result asks the view model to resend the coupon state, so the coupon view matches it
     * again after the screen was dismissed.
     */
    private fun onCouponCheckoutResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val couponEvent = EventBus.getDefault().removeStickyEvent(CouponEvent::class.java)
            couponEvent?.checkoutResponse?.let { cachedPatch ->
                viewModel.handleCouponCheckoutPatch(cachedPatch)
            }
        } else {
            viewModel.requestCouponState()
        }
    }

    /**
     * The comment extra is read whatever the result code is, but only RESULT_OK saves and renders
     * it. A cancel keeps the shown comment and sets the toggle back to match it.
     */
    private fun onCommentsResult(result: ActivityResult) {
        val data = result.data
        val comment: String? = data?.getStringExtra("ADDITIONAL_COMMENTS_TEXT")
        if (result.resultCode == RESULT_OK) {
            viewModel.editedComments(comment ?: "")
            renderComment(comment)
        } else {
            // The edit icon is visible only when renderComment last saw a non-empty comment, so
            // its visibility is the current truth for the toggle.
            binding?.commentsInfoChangeIcon?.isChecked =
                binding?.commentsInfoEditIcon?.visibility == View.VISIBLE
        }
    }

    /**
     * The toggle is set explicitly to match the outcome: checked and saved on RESULT_OK, unchecked
     * and cancelled otherwise.
     */
    private fun onInvoiceResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            binding?.invoiceInfoChangeIcon?.isChecked = true
            viewModel.savedInvoiceInfoInfo()
        } else {
            binding?.invoiceInfoChangeIcon?.isChecked = false
            viewModel.cancelledInvoiceInfo()
        }
    }

    /**
     * Removing a coupon goes through a confirmation dialog: the primary button calls
     * onCouponDeleteConfirmed and the secondary one does nothing.
     */
    private fun onCouponDeleteClicked(view: View) {
        val alertStrings = AlertStringsModel(
            getString(R.string.warning_text),
            getString(R.string.coupon_delete_subtitle),
            null,
            getString(R.string.confirm),
            getString(R.string.cancel)
        )
        val alertActions = AlertActionsModel(
            primaryAction = ::onCouponDeleteConfirmed,
            secondaryAction = ::noOp
        )
        showAppExtendedDialog(
            R.drawable.ic_logo,
            alertStrings,
            alertActions,
            true
        )
    }

    private fun onCouponDeleteConfirmed() {
        viewModel.couponGiftcardToggleOff()
    }

    /**
     * Only switching the toggle on reaches the view model. Removing a coupon goes through the
     * overlay image and onCouponDeleteClicked instead.
     */
    private fun onCouponToggled(button: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            viewModel.couponGiftcardToggleOn()
        }
    }
    // ----------- END: Private - (Results) -----------------------------------------------


    // ----------- START: Private - (Functions) -----------------------------------------------

    private fun openPayment(paymentUrl: String?) {
        // The payment URL and the two redirect values travel to PaymentActivity in a sticky
        // KmmPaymentsTransferableModel. The result comes back through orderCompletionLauncher, not
        // through paymentResultLauncher.
        val paymentsTransferableModel = KmmPaymentsTransferableModel()
        paymentsTransferableModel.paymentUrl = paymentUrl
        paymentsTransferableModel.successRedirectUrl = "order-success"
        paymentsTransferableModel.failureRedirectUrl = "order-fail"

        EventBus.getDefault().postSticky(paymentsTransferableModel)
        startActivityAsPopUp(
            Intent(requireContext(), PaymentActivity::class.java),
            orderCompletionLauncher
        )
    }

    /**
     * The checkout model is wrapped in CheckoutModelProvider for the shipping screen, which
     * returns its choice as a sticky DeliveryChangeEvent read in onDeliveryResult.
     */
    private fun openEditShipping(checkoutModel: KmmCheckoutModel) {
        EventBus.getDefault().postSticky(CheckoutModelProvider(checkoutModel))
        startActivityAsModal(
            Intent(requireContext(), EditShippingActivity::class.java),
            deliveryLauncher
        )
    }

    /**
     * The raw KmmCheckoutModel is posted as a sticky event. The result carries only a RESULT_ID
     * extra, handled in applyPaymentResult.
     */
    private fun openChangePaymentType(checkoutModel: KmmCheckoutModel) {
        EventBus.getDefault().postSticky(checkoutModel)
        startActivityAsModal(
            Intent(activity, ChangePaymentTypeActivity::class.java),
            paymentTypeLauncher
        )
    }

    /**
     * The current comment goes out under the same ADDITIONAL_COMMENTS_TEXT key that
     * onCommentsResult reads back. When it is null, the extra is left out.
     */
    private fun openAdditionalComments(text: String?) {
        val intent =
            Intent(requireContext(), OrderAdditionalCommentsActivity::class.java)
        if (text != null) {
            intent.putExtra("ADDITIONAL_COMMENTS_TEXT", text)
        }
        startActivityAsModal(
            intent,
            commentsLauncher
        )
    }

    /**
     * The invoice model is handed over as a sticky event, and the outcome is handled by
     * onInvoiceResult.
     */
    private fun openConfirmInvoiceInfo(invoiceModel: KmmCheckoutAddressInvoice) {
        EventBus.getDefault().postSticky(invoiceModel)
        startActivityAsModal(
            Intent(activity, ConfirmInvoiceInfoActivity::class.java),
            invoiceLauncher
        )
    }

    /**
     * A null link opens nothing. The web screen is started without a launcher, so no result comes
     * back.
     */
    private fun openLearnMoreWeb(webLink: String?) {
        if (webLink != null) {
            val intent = Intent(activity, SimpleWebActivity::class.java)
            intent.putExtra("WEB_LINK", webLink)
            startActivityAsModal(intent)
        }
    }

    private fun openProductChangeAddress(
        checkoutModel: KmmCheckoutModel,
        cleverPointModel: KmmCleverPoint?,
        boxNowModel: KmmBoxNow?
    ) {
        // The CHECKOUT entry point tells ProductChangeAddressActivity where it was opened from.
        // The checkout model is always posted, and the delivery-point models only when present.
        // EventBus keeps one sticky event per type, so each post replaces any earlier one of that
        // type.
        val intent = Intent(context, ProductChangeAddressActivity::class.java)
        intent.putExtra("PARAM_ENTRYPOINT", ProductChangeAddressFragment.EntryPoint.CHECKOUT)
        EventBus.getDefault().postSticky(checkoutModel)
        if (cleverPointModel != null) {
            EventBus.getDefault().postSticky(cleverPointModel)
        }
        if (boxNowModel != null) {
            EventBus.getDefault().postSticky(boxNowModel)
        }
        startActivityAsModal(intent, addressLauncher)
    }

    /**
     * The view model is told about the purchase before the success screen opens.
     */
    private fun openOrderCompletionSuccess() {
        viewModel.successfulPurchase()
        val intent = Intent(requireContext(), OrderCompletionActivity::class.java)
        intent.putExtra("PAYMENT_SUCCESSFUL", true)
        startActivityAsModal(intent, orderCompletionLauncher)
    }

    private fun openOrderCompletionFailed() {
        val intent = Intent(requireContext(), OrderCompletionActivity::class.java)
        intent.putExtra("PAYMENT_SUCCESSFUL", false)
        startActivityAsModal(intent, orderCompletionLauncher)
    }

    /**
     * The current patch is taken when the delayed block runs, 200 ms later, not when the opening
     * is scheduled.
     */
    private fun scheduleCouponGiftcard() {
        // Open the coupon screen after a short delay
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            val intent = Intent(context, AddCouponActivity::class.java)
            EventBus.getDefault().postSticky(viewModel.extractCurrentPatch())
            startActivityAsModal(
                intent,
                couponLauncher
            )
        }, 200)
    }

    private fun scheduleComments(commentString: String?) {
        // A missing or empty comment waits 200 ms; an existing one opens at once. For example,
        // null or "" gives 200, and "Ring twice" gives 0. Either way the opening is posted, so it
        // runs after the current render finishes.
        val delay: Long = if (commentString.isNullOrEmpty()) 200 else 0
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({ openAdditionalComments(commentString) }, delay)
    }

    private fun scheduleTaxIdScreen() {
        // Open the tax id screen after a short delay
        val handler = Handler(Looper.getMainLooper())
        // The tax id screen opens 200 ms after the OpenChangeVATState is rendered.
        handler.postDelayed({ openTaxIdScreen() }, 200)
    }

    private fun openTaxIdScreen() {
        startActivityAsModal(
            Intent(activity, InsertTaxIdActivity::class.java),
            taxIdLauncher
        )
    }

    // ----------- END: Private - (Functions) -------------------------------------------------

    // ----------- START: Render Properties ---------------------------------------------------
    private fun renderPayment(it: CheckoutState.PaymentDataState) {
        // The shimmer placeholder is removed on every payment state, even one that hides the whole
        // card.
        binding?.shimmerPaymentDataLayout?.visibility = View.GONE
        if (it.data.shouldHide) {
            binding?.paymentAdCardView?.visibility = View.GONE
        } else {
            binding?.paymentAdCardView?.visibility = View.VISIBLE
            binding?.paymentDetails?.text = it.data.subtitle
            binding?.paymentDetailsSubtitle?.showIfText(it.data.subtitle2)
            // The listener is replaced on every render. An editable payment gets
            // EditPaymentClickListener; otherwise ThrottledClickListener2 only throttles taps and
            // calls nothing.
            if (it.data.canEdit) {
                binding?.paymentInfoChangeIcon?.let { view -> view.makeVisible() }
                binding?.paymentInnerCardView?.let { view ->
                    view.setOnClickListener(
                        EditPaymentClickListener(
                            view,
                            400L,
                            this
                        )
                    )
                }
            } else {
                binding?.paymentInfoChangeIcon?.let { view -> view.hide() }
                binding?.paymentInnerCardView?.let { view ->
                    view.setOnClickListener(
                        ThrottledClickListener2(
                            view,
                            400L
                        )
                    )
                }
            }
            renderPaymentIcon(it)

            // Order of precedence: an ad model shows the banner and fills it, then
            // shouldShowShopflixPay, then the icon type. When none of them applies, the banner is
            // hidden and the margin is reset to 0.
            val paymentAdModel = it.data.paymentAdModel
            if (paymentAdModel != null) {
                binding?.promotionalPaymentBanner?.makeVisible()
                binding?.paymentInnerCardView?.setAllMargin(cardMargin)
                renderPaymentAd(paymentAdModel)
            } else if (it.data.shouldShowShopflixPay) {
                binding?.promotionalPaymentBanner?.makeVisible()
                binding?.paymentInnerCardView?.setAllMargin(cardMargin)
            } else if (it.data.iconType == PaymentIconType.ShopflixPay) {
                binding?.promotionalPaymentBanner?.makeVisible()
                binding?.paymentInnerCardView?.setAllMargin(cardMargin)
                binding?.promotionalPaymentBanner?.hide()
            } else {
                binding?.promotionalPaymentBanner?.hide()
                binding?.paymentInnerCardView?.setAllMargin(0)
            }
        }
    }

    /**
     * Five icon types map to bundled drawables. Any other type is loaded from iconUrl with Glide
     * on the application logger's context, so that request is not tied to this fragment's
     * lifecycle.
     */
    private fun renderPaymentIcon(it: CheckoutState.PaymentDataState) {
        val iconType = it.data.iconType
        when (iconType) {
            PaymentIconType.StandardIcon -> binding?.paymentInfoIcon?.setImageDrawable(
                GeneralUtils.getProperDrawable(R.drawable.ic_add_card_24)
            )

            PaymentIconType.FreeInstallements -> binding?.paymentInfoIcon?.setImageDrawable(
                GeneralUtils.getProperDrawable(R.drawable.ic_installments_24)
            )

            PaymentIconType.ApplePay -> binding?.paymentInfoIcon?.setImageDrawable(
                GeneralUtils.getProperDrawable(R.drawable.ic_apple_pay_36)
            )

            PaymentIconType.GPay -> binding?.paymentInfoIcon?.setImageDrawable(
                GeneralUtils.getProperDrawable(R.drawable.ic_google_pay_36)
            )

            PaymentIconType.OnDelivery -> binding?.paymentInfoIcon?.setImageDrawable(
                GeneralUtils.getProperDrawable(R.drawable.ic_payment_on_delivery_24)
            )

            else -> binding?.paymentInfoIcon?.let { imageView ->
                GlideApp.with(DSQApplication.logger.context)
                    .load(it.data.iconUrl)
                    .fitCenter()
                    .into(imageView)
            }
        }
    }

    /**
     * The ad image is loaded with Glide on the fragment itself, so the request follows the
     * fragment's lifecycle. A null text becomes "".
     */
    private fun renderPaymentAd(paymentModel: KmmUICheckoutPaymentAdModel) {
        binding?.payAdImageView?.let {
            GlideApp.with(this)
                .load(paymentModel.imageUrl)
                .into(it)
        }
        binding?.chooseShopflixPayText?.applyText(paymentModel.text ?: "")
        // A null color leaves the current text color. A string that extractHexColor rejects with
        // IllegalArgumentException or NullPointerException falls back to the theme's high-emphasis
        // color and is logged.
        try {
            val textColor = paymentModel.textColor
            if (textColor != null) {
                val color = with(StringUtilsV2) { textColor.extractHexColor() }
                binding?.chooseShopflixPayText?.setTextColor(color)
            }
        } catch (e: IllegalArgumentException) {
            binding?.chooseShopflixPayText?.setTextColor(ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt())
            DSQApplication.logger.logError("PaymentAd Text Color", e)
        } catch (npe: NullPointerException) {
            binding?.chooseShopflixPayText?.setTextColor(ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt())
            DSQApplication.logger.logError("PaymentAd Text Color", npe)
        }
        // The background color is handled in its own try block, so a bad text color does not stop
        // the background from being applied. Failures fall back to the surface color.
        try {
            val bgColor = paymentModel.bgColor
            if (bgColor != null) {
                val color = with(StringUtilsV2) { bgColor.extractHexColor() }
                binding?.paymentAdCardView?.setCardBackgroundColor(color)
            }
        } catch (e: IllegalArgumentException) {
            binding?.paymentAdCardView?.setCardBackgroundColor(ThemeManager.colors.surfacesSurface.toColorInt())
            DSQApplication.logger.logError("PaymentAd BG Color", e)
        } catch (npe: NullPointerException) {
            binding?.paymentAdCardView?.setCardBackgroundColor(ThemeManager.colors.surfacesSurface.toColorInt())
            DSQApplication.logger.logError("PaymentAd BG Color", npe)
        }
    }

    /**
     * The shimmer is removed first. A chosen delivery point replaces the customer address text
     * with its own UI string.
     */
    private fun renderAddress(it: CheckoutState.AddressDataState) {
        binding?.shimmerAddressDataLayout?.visibility = View.GONE
        val customerAddressModel = it.data
        if (it.cleverPoint != null && it.cleverPoint!!.isChosen) {
            binding?.addressDetails?.text = it.cleverPoint?.createUICleverPointString()
        } else {
            binding?.addressDetails?.text =
                customerAddressModel.getFullString()
        }

        binding?.cleverPointsBanner?.show(it.showCleverPointsBanner)
        binding?.boxNowBanner?.show(it.showBoxNowBanner)

        // When both banner flags are true, the box background wins because it is checked first.
        // For example, showBoxNowBanner true and showCleverPointsBanner true gives the
        // boxNowBackground color.
        if (it.showCleverPointsBanner || it.showBoxNowBanner) {
            binding?.addressInnerCardView?.setAllMargin(cardMargin)
            if (it.showBoxNowBanner) {
                binding?.addressOuterCardView?.setCardBackgroundColor(resources.getColor(R.color.boxNowBackground))
            } else if (it.showCleverPointsBanner) {
                binding?.addressOuterCardView?.setCardBackgroundColor(resources.getColor(R.color.cleverPointBackground))
            }
        } else {
            binding?.addressInnerCardView?.setAllMargin(0)
        }
    }

    /**
     * The strike-through shows the delivery cost before a discount. Assigning paintFlags replaces
     * any other paint flags on that view.
     */
    private fun renderCosts(it: CheckoutState.CostsDataState) {
        binding?.productsPrice?.text = it.data.productsCost
        binding?.shippingPrice?.text = it.data.deliveryCost
        if (it.data.strikeThroughDeliveryCost != null) {
            binding?.originalShippingPrice?.text = it.data.strikeThroughDeliveryCost
            binding?.originalShippingPrice?.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
            binding?.originalShippingPrice?.setTextColor(ThemeManager.colors.grayscale3.toColorInt())
            binding?.originalShippingPrice?.makeVisible()
        } else {
            binding?.originalShippingPrice?.hide()
        }
        // The additional cost and discount rows are shown only when the state carries a value for
        // them.
        if (it.data.additionalCost != null) {
            binding?.additionalCost?.text = it.data.additionalCost
            binding?.additionalCostLayout?.makeVisible()
        } else {
            binding?.additionalCostLayout?.hide()
        }
        if (it.data.discountCost != null) {
            binding?.discountValue?.text = it.data.discountCost
            binding?.discountLayout?.makeVisible()
        } else {
            binding?.discountLayout?.hide()
        }
        binding?.placeOrderButton?.setPriceAndAmount(
            it.data.totalPrice,
            it.data.products,
            false
        )
    }

    /**
     * A null state gives a null visibility, which is handled like any value other than FILLED.
     * Both listeners are bound again on every render.
     */
    private fun renderCoupon(couponState: CheckoutState.CouponGiftcardState?) {
        val couponVisibility = couponState?.couponVisibility
        binding?.addCouponView?.bind(couponState?.couponCode, ::onCouponToggled)
        binding?.disableCouponViewFakeImage?.setOnClickListener(::onCouponDeleteClicked)
        // When filled, the coupon view is disabled and the overlay image is enabled and shown, so
        // a tap lands on the overlay and opens the delete dialog.
        if (couponVisibility == CheckoutCouponVisibilityEnum.FILLED) {
            binding?.addCouponView?.isEnabled = false
            binding?.disableCouponViewFakeImage?.isEnabled = true
            binding?.disableCouponViewFakeImage?.visibility = View.VISIBLE
            binding?.addCouponView?.updateCouponState(couponState?.couponCode, true)
        } else {
            binding?.addCouponView?.isEnabled = true
            binding?.disableCouponViewFakeImage?.isEnabled = false
            binding?.disableCouponViewFakeImage?.visibility = View.GONE
            binding?.addCouponView?.updateCouponState(couponState?.couponCode, false)
        }
    }

    /**
     * The dialog shows only an OK button. Both of its actions close the checkout through
     * onBackPressed2.
     */
    private fun renderQuantities(it: CheckoutState.CheckoutQuantitiesState) {
        val alertActionsModel = AlertActionsModel(
            primaryAction = ::closeOnDismiss,
            secondaryAction = ::closeOnNegative
        )
        showAppDialog(
            R.drawable.ic_logo,
            AlertStringsModel(
                it.data.getErrorTitle(),
                it.data.getErrorMessage(),
                primaryText = getString(R.string.ok_got_it)
            ),
            alertActionsModel,
            true
        )
    }

    /**
     * After the phone alert, the comments and invoice toggles are put back in line with what is
     * shown. A view in INVISIBLE state matches neither branch and leaves its toggle as it is.
     */
    private fun renderEmptyPhoneAlert(it: CheckoutState.EmptyPhoneAlertState) {
        showAppDialog(
            R.drawable.ic_logo,
            AlertStringsModel(
                it.data.getErrorTitle(),
                it.data.getErrorMessage(),
                primaryText = getString(R.string.ok_got_it)
            )
        )
        if (binding?.commentsInfoEditIcon?.visibility == View.GONE) {
            binding?.commentsInfoChangeIcon?.isChecked = false
        } else if (binding?.commentsInfoEditIcon?.visibility == View.VISIBLE) {
            binding?.commentsInfoChangeIcon?.isChecked = true
        }

        if (binding?.invoiceName?.visibility == View.GONE) {
            binding?.invoiceInfoChangeIcon?.isChecked = false
        } else if (binding?.invoiceName?.visibility == View.VISIBLE) {
            binding?.invoiceInfoChangeIcon?.isChecked = true
        }
    }

    /**
     * A null first or last name becomes "", so firstName "Ana" with a null lastName shows "Ana ",
     * and both null show a single space.
     */
    private fun renderProfile(state: CheckoutState.ProfileDataState) {
        binding?.personalInfoAlertIcon?.visibility = View.GONE
        binding?.nameSurname?.text =
            (if (state.data.firstName == null) "" else state.data.firstName) + " " +
                    if (state.data.lastName == null) "" else state.data.lastName
        binding?.mail?.text = state.data.email
        // With no phone number, a greyed alert text appears at full alpha and the change icon is
        // shown. A real number is shown dimmed to 0.6 alpha, and the icon is hidden.
        if (state.data.phone.isNullOrEmpty()) {
            binding?.phone?.alpha = 1f
            binding?.phone?.setTextColor(ThemeManager.colors.grayscale3.toColorInt())
            binding?.phone?.text = getString(R.string.no_phone_alert)
            binding?.personalInfoChangeIcon?.visibility = View.VISIBLE
        } else {
            binding?.phone?.alpha = 0.6f
            binding?.phone?.setTextColor(ThemeManager.colors.grayscale4.toColorInt())
            binding?.phone?.text = state.data.phone
            binding?.personalInfoChangeIcon?.visibility = View.GONE
        }
    }

    /**
     * The bottom sheet is hidden on every delivery state, and the inner card's listener is
     * replaced according to canEdit.
     */
    private fun renderDelivery(state: CheckoutState.DeliveryDataState) {
        binding?.bottomSheet?.visibility = View.GONE
        binding?.deliveryInfoTitle?.text = state.data.titleLabel.title
        if (state.data.canEdit) {
            binding?.deliveryInfoChangeIcon?.let { it.makeVisible() }
            binding?.deliveryInfoInnerCardView?.let { view ->
                view.setOnClickListener(
                    EditDeliveryClickListener(
                        view,
                        400L,
                        this
                    )
                )
            }
        } else {
            binding?.deliveryInfoChangeIcon?.let { it.hide() }
            binding?.deliveryInfoInnerCardView?.let { view ->
                view.setOnClickListener(
                    ThrottledClickListener(
                        view,
                        400L
                    )
                )
            }
        }

        if (state.data.titleLabel.showTitleLabel()) {
            binding?.deliveryInfoTitleIcon?.makeVisible()
        } else {
            binding?.deliveryInfoTitleIcon?.hide()
        }

        if (state.data.showPromotionalBanner) {
            binding?.promotionalDeliveryBanner?.makeVisible()
        } else {
            binding?.promotionalDeliveryBanner?.hide()
        }

        // The inner card gets a margin when either a title label or the promotional banner is
        // shown, and none otherwise.
        if (state.data.titleLabel.showTitleLabel() || state.data.showPromotionalBanner) {
            binding?.deliveryInfoInnerCardView?.setAllMargin(cardMargin)
        } else {
            binding?.deliveryInfoInnerCardView?.setAllMargin(0)
        }
        binding?.deliveryShippings?.text = state.data.deliveries
        binding?.deliveryProducts?.text = state.data.products
        // With a Saturday time, the dates are joined with joinToString and parsed as one
        // yyyy-MM-dd date. Without one, they go through formatEstimatedDates.
        if (state.data.saturdayTime != null) {
            binding?.deliveryDate?.showIfText(
                formatSaturdayTime(
                    state.data.dates?.let { it.joinToString() },
                    state.data.saturdayTime
                )
            )
        } else {
            binding?.deliveryDate?.showIfText(
                state.data.dates?.formatEstimatedDates(requireContext())
            )
        }
    }

    /**
     * Returns null when either input is null, which is passed on to showIfText. Spaces are removed
     * from the time, so "10:00 - 14:00" becomes "10:00-14:00" before both values are put into the
     * estimated_saturday_date string.
     */
    private fun formatSaturdayTime(dateString: String?, saturdayTime: String?): String? {
        if (dateString == null || saturdayTime == null) {
            return null
        }
        val dateInMillis = DateUtils.getDateFromString(dateString, "yyyy-MM-dd").millis
        val dateIso = DateUtils.getIsoDateString(dateInMillis)
        val saturdayFormatted = saturdayTime.replace(" ", "")
        return context!!.getString(
            R.string.estimated_saturday_date,
            dateIso,
            saturdayFormatted
        )
    }

    /**
     * Shows the three invoice fields and tints the icon with the accent color. Checking the toggle
     * here fires its listener when it was unchecked.
     */
    private fun renderInvoice(data: KmmCheckoutAddressInvoice) {
        binding?.invoiceName?.visibility = View.VISIBLE
        binding?.invoiceDOY?.visibility = View.VISIBLE
        binding?.invoiceTax?.visibility = View.VISIBLE
        binding?.invoiceName?.text = data.name
        binding?.invoiceDOY?.text = data.doyName
        binding?.invoiceTax?.text = data.vatNumber
        binding?.invoiceInfoIcon?.setColorFilter(
            ThemeManager.colors.secondaryBase.toColorInt(),
            PorterDuff.Mode.SRC_ATOP
        )
        binding?.invoiceInfoChangeIcon?.isChecked = true
    }

    /**
     * The reverse of renderInvoice. Unchecking the toggle fires its listener when it was checked.
     */
    private fun hideInvoiceSection() {
        binding?.invoiceName?.visibility = View.GONE
        binding?.invoiceDOY?.visibility = View.GONE
        binding?.invoiceTax?.visibility = View.GONE
        binding?.invoiceInfoIcon?.setColorFilter(
            ThemeManager.colors.primaryBase.toColorInt(),
            PorterDuff.Mode.SRC_ATOP
        )
        binding?.invoiceInfoChangeIcon?.isChecked = false
    }

    /**
     * Same screen as openOrderCompletionSuccess, but started without a launcher, so its result
     * never reaches onPaymentCompleted.
     */
    private fun completePurchase() {
        viewModel.successfulPurchase()
        // Open Payments Successful Screen
        val intent = Intent(requireContext(), OrderCompletionActivity::class.java)
        intent.putExtra("PAYMENT_SUCCESSFUL", true)
        startActivityAsModal(intent)
    }

    /**
     * All launchers are registered in property initializers, so registration happens while the
     * fragment is constructed, before it is created, which the Activity Result API requires.
     */
    private val paymentTypeLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(StartActivityForResult()) { result: ActivityResult ->
            onPaymentTypeResult(result)
        }
    private val paymentResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(StartActivityForResult()) { result: ActivityResult ->
            onPaymentResult(result)
        }
    private val personalDataLauncher = registerForActivityResult(StartActivityForResult()) { result: ActivityResult ->
        onPersonalDataResult(result)
    }
    private val addressLauncher = registerForActivityResult(StartActivityForResult()) { result: ActivityResult ->
        onAddressResult(result)
    }
    private val deliveryLauncher = registerForActivityResult(StartActivityForResult()) { result: ActivityResult ->
        onDeliveryResult(result)
    }
    /**
     * Shared by PaymentActivity and both OrderCompletionActivity launches; every result goes
     * through onPaymentCompleted.
     */
    private val orderCompletionLauncher =
        registerForActivityResult(StartActivityForResult()) { result: ActivityResult ->
            onPaymentCompleted(result)
        }
    private val couponLauncher = registerForActivityResult(StartActivityForResult()) { result: ActivityResult ->
        onCouponCheckoutResult(result)
    }
    private val commentsLauncher = registerForActivityResult(StartActivityForResult()) { result: ActivityResult ->
        onCommentsResult(result)
    }

    private val taxIdLauncher = registerForActivityResult(StartActivityForResult()) { result: ActivityResult ->
        onTaxIdResult(result)
    }

    private val invoiceLauncher = registerForActivityResult(StartActivityForResult()) { result: ActivityResult ->
        onInvoiceResult(result)
    }

    /**
     * A single OK button whose action does nothing; the dialog only informs the user.
     */
    private fun renderCouponLocked() {
        val alertStrings = AlertStringsModel(
            getString(R.string.something_went_wrong), getString(R.string.coupon_locked_subtitle),
            null,
            getString(R.string.ok)
        )
        val alertActions = AlertActionsModel(
            primaryAction = ::noOpCouponLocked
        )
        showAppDialog(
            R.drawable.ic_logo,
            alertStrings,
            alertActions,
            true
        )
    }

    // ----------- END: Render Properties -----------------------------------------------------

    // ----------- START: ICheckoutViewModel property apply ----------------------------------

    override fun updateCheckoutViewState(state: CheckoutState) {
        // Render the new state on the main thread
        MainScope().launch(Dispatchers.Main.immediate) {
            // Every state first hides the progress bar, so a LoadingState turns it on and the next
            // state of any other kind turns it off.
            showProgressBar(false)
            when (state) {
                is CheckoutState.AddressDataState -> renderAddress(state)
                is CheckoutState.CheckoutDataState -> openPayment(state.data.url)
                // CloseState leaves the screen through onBackPressed2, the same exit used by the
                // quantities dialog.
                CheckoutState.CloseState -> onBackPressed2()
                is CheckoutState.CostsDataState -> renderCosts(state)
                is CheckoutState.DeliveryDataState -> renderDelivery(state)
                is CheckoutState.ErrorState -> showAppDialog(state.data)
                // The initial state renders nothing; only the progress bar is cleared above.
                CheckoutState.InitialState -> {}
                is CheckoutState.LoadingState -> showProgressBar(true)
                is CheckoutState.OpenChangeAddressDataState -> openProductChangeAddress(
                    state.checkoutModel!!,
                    state.cleverPointModel,
                    state.boxNowModel
                )

                is CheckoutState.OpenChangeDeliveryState -> openEditShipping(checkoutModel = state.data)
                is CheckoutState.OpenChangePaymentState -> openChangePaymentType(checkoutModel = state.data)
                // The profile screen opens as a pop-up with user deletion switched off. Its result
                // reaches onPersonalDataResult whatever the result code.
                CheckoutState.OpenChangePersonalDataState -> {
                    val intent = Intent(context, UpdateProfileActivity::class.java)
                    intent.putExtra("SHOW_DELETE_USER", false)
                    startActivityAsPopUp(
                        intent,
                        personalDataLauncher
                    )
                }

                is CheckoutState.OpenChangeVATState -> scheduleTaxIdScreen()
                is CheckoutState.OpenCommentsState -> scheduleComments(state.comment)
                is CheckoutState.PaymentDataState -> renderPayment(state)
                is CheckoutState.ProfileDataState -> renderProfile(state)
                is CheckoutState.OpenConfirmInvoiceInfoState -> openConfirmInvoiceInfo(state.data)
                is CheckoutState.InvoiceDataState -> renderInvoice(state.data)
                is CheckoutState.HideInvoiceState -> hideInvoiceSection()
                is CheckoutState.OpenLearnMoreState -> openLearnMoreWeb(state.url)
                is CheckoutState.EnableButtonState -> {
                    // The view model controls the pay button directly. PayClickListener also
                    // toggles isEnabled for its 400 ms throttle.
                    binding?.placeOrderButton?.isEnabled = state.enable
                }

                is CheckoutState.NoVivaSuccessState -> completePurchase()
                is CheckoutState.EmptyPhoneAlertState -> renderEmptyPhoneAlert(state)
                is CheckoutState.CheckoutQuantitiesState -> renderQuantities(state)
                is CheckoutState.OpenCouponGiftcardScreenState -> scheduleCouponGiftcard()
                is CheckoutState.CouponGiftcardState -> renderCoupon(state)
                is CheckoutState.CouponLocked -> renderCouponLocked()
            }
        }
    }

    // -------------------------------------------------------------

    override fun getToolbarTitle(): String {
        // Shown as the toolbar title for this screen.
        return getString(R.string.order_details)
    }


    // ----------- START: Lambdas - (Override Implementation) --------------------------------------
    override fun getHasOptionsMenu() = true

    /**
     * Targets for dialog actions: noOp for the coupon delete cancel button, and noOpCouponLocked
     * for the locked-coupon OK button.
     */
    fun noOp() = Unit
    fun noOpCouponLocked() = Unit

    /**
     * Both quantity dialog actions leave the checkout the same way.
     */
    fun closeOnDismiss() = onBackPressed2()

    fun closeOnNegative() = onBackPressed2()

    /**
     * With a comment, the toggle is hidden and the edit icon shown, with the accent tint. With
     * null or "", the toggle is shown unchecked and the edit icon is hidden, with the primary
     * tint.
     */
    private fun renderComment(commentString: String?) {
        val hasComment = !commentString.isNullOrEmpty()
        binding?.commentsInfoChangeIcon?.isChecked = hasComment
        binding?.commentsInfoChangeIcon?.show(!hasComment)
        binding?.commentsInfoEditIcon?.show(hasComment)
        if (hasComment) {
            binding?.commentsInfoIcon?.setColorFilter(
                ThemeManager.colors.secondaryBase.toColorInt(),
                PorterDuff.Mode.SRC_ATOP
            )
        } else {
            binding?.commentsInfoIcon?.setColorFilter(
                ThemeManager.colors.primaryBase.toColorInt(),
                PorterDuff.Mode.SRC_ATOP
            )
        }
    }

    // ----------- END: Lambdas - (Override Implementation) ----------------------------------------


    // Each listener disables the clicked view for delayMillis to ignore repeated clicks.
    private class ThrottledClickListener(private val view: View, private val delayMillis: Long) : View.OnClickListener {
        /**
         * A click on a disabled view is ignored. Otherwise the view is disabled, and a runnable
         * restores the captured state, always true at this point, after delayMillis, for example
         * 400 ms. Handler() uses the looper of the calling thread, which for a click is the main
         * thread.
         */
        override fun onClick(v: View?) {
            if (!view.isEnabled) {
                return
            }

            val enabled = view.isEnabled
            view.isEnabled = false

            Handler().postDelayed(EnableViewRunnable(view, enabled), delayMillis)
        }

        /**
         * Holds the view until it runs, then restores the enabled state captured at click time.
         */
        private class EnableViewRunnable(private val view: View, private val enabled: Boolean) : Runnable {
            override fun run() {
                view.isEnabled = enabled
            }
        }
    }

    /**
     * Used on the toggle-style comments icon; after the throttle it asks the view model to open
     * comments.
     */
    private class CommentsClickListener(private val view: View,
                                          private val delayMillis: Long,
                                          private val fragment: CheckoutFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!view.isEnabled) {
                return
            }

            val enabled = view.isEnabled
            view.isEnabled = false

            Handler().postDelayed(EnableViewRunnable(view, enabled), delayMillis)

            // The throttle is started before the view model call, so a second tap while the
            // comments screen is being scheduled is ignored.
            fragment.viewModel.clickedComments()
        }

        private class EnableViewRunnable(private val view: View, private val enabled: Boolean) : Runnable {
            override fun run() {
                view.isEnabled = enabled
            }
        }
    }

    /**
     * Used on the comments edit icon shown when a comment exists; it has the same flow as
     * CommentsClickListener.
     */
    private class CommentsSecondaryClickListener(private val view: View,
                                          private val delayMillis: Long,
                                          private val fragment: CheckoutFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!view.isEnabled) {
                return
            }

            val enabled = view.isEnabled
            view.isEnabled = false

            Handler().postDelayed(EnableViewRunnable(view, enabled), delayMillis)

            fragment.viewModel.clickedComments()
        }

        private class EnableViewRunnable(private val view: View, private val enabled: Boolean) : Runnable {
            override fun run() {
                view.isEnabled = enabled
            }
        }
    }

    /**
     * Used on the place-order button. It logs the analytics event and then asks the view model to
     * pay.
     */
    private class PayClickListener(private val view: View,
                                        private val delayMillis: Long,
                                        private val fragment: CheckoutFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!view.isEnabled) {
                return
            }

            val enabled = view.isEnabled
            view.isEnabled = false

            // The restore runnable brings back the enabled value captured at the tap, true here,
            // 400 ms later.
            Handler().postDelayed(EnableViewRunnable(view, enabled), delayMillis)
            FirebaseUtilities.logEvent("checkout_pay_selected")

            fragment.viewModel.clickedPay()
        }

        private class EnableViewRunnable(private val view: View, private val enabled: Boolean) : Runnable {
            override fun run() {
                view.isEnabled = enabled
            }
        }
    }

    /**
     * Set on the inner payment card only when renderPayment finds the payment editable.
     */
    private class EditPaymentClickListener(private val view: View,
                                          private val delayMillis: Long,
                                          private val fragment: CheckoutFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!view.isEnabled) {
                return
            }

            val enabled = view.isEnabled
            view.isEnabled = false

            Handler().postDelayed(EnableViewRunnable(view, enabled), delayMillis)

            fragment.viewModel.clickedEditPayment()
        }

        private class EnableViewRunnable(private val view: View, private val enabled: Boolean) : Runnable {
            override fun run() {
                view.isEnabled = enabled
            }
        }
    }

    /**
     * Set once in bindViews on the payment ad card; it calls the same view model method as
     * EditPaymentClickListener.
     */
    private class EditPaymentSecondaryClickListener(private val view: View,
                                           private val delayMillis: Long,
                                           private val fragment: CheckoutFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!view.isEnabled) {
                return
            }

            val enabled = view.isEnabled
            view.isEnabled = false

            Handler().postDelayed(EnableViewRunnable(view, enabled), delayMillis)

            fragment.viewModel.clickedEditPayment()
        }

        private class EnableViewRunnable(private val view: View, private val enabled: Boolean) : Runnable {
            override fun run() {
                view.isEnabled = enabled
            }
        }
    }

    /**
     * Set once in bindViews on the outer delivery card; it asks the view model to edit the
     * delivery.
     */
    private class EditDeliverySecondaryClickListener(private val view: View,
                                                   private val delayMillis: Long,
                                                   private val fragment: CheckoutFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!view.isEnabled) {
                return
            }

            val enabled = view.isEnabled
            view.isEnabled = false

            Handler().postDelayed(EnableViewRunnable(view, enabled), delayMillis)

            fragment.viewModel.clickedEditDelivery()
        }

        private class EnableViewRunnable(private val view: View, private val enabled: Boolean) : Runnable {
            override fun run() {
                view.isEnabled = enabled
            }
        }
    }

    /**
     * Used on the inner address card; it opens address editing through the view model.
     */
    private class EditAddressesClickListener(private val view: View,
                                             private val delayMillis: Long,
                                             private val fragment: CheckoutFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!view.isEnabled) {
                return
            }

            val enabled = view.isEnabled
            view.isEnabled = false

            Handler().postDelayed(EnableViewRunnable(view, enabled), delayMillis)

            fragment.viewModel.clickedEditAddresses()
        }

        private class EnableViewRunnable(private val view: View, private val enabled: Boolean) : Runnable {
            override fun run() {
                view.isEnabled = enabled
            }
        }
    }

    /**
     * Used on the banner bound to cleverPointsBanner; it calls the same clickedEditAddresses as
     * the address card.
     */
    private class EditAddressesSecondaryClickListener(private val view: View,
                                                      private val delayMillis: Long,
                                                      private val fragment: CheckoutFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!view.isEnabled) {
                return
            }

            val enabled = view.isEnabled
            view.isEnabled = false

            Handler().postDelayed(EnableViewRunnable(view, enabled), delayMillis)

            fragment.viewModel.clickedEditAddresses()
        }

        private class EnableViewRunnable(private val view: View, private val enabled: Boolean) : Runnable {
            override fun run() {
                view.isEnabled = enabled
            }
        }
    }

    /**
     * Used on the banner bound to boxNowBanner; it also ends in clickedEditAddresses.
     */
    private class EditAddressesTertiaryClickListener(private val view: View,
                                                      private val delayMillis: Long,
                                                      private val fragment: CheckoutFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!view.isEnabled) {
                return
            }

            val enabled = view.isEnabled
            view.isEnabled = false

            Handler().postDelayed(EnableViewRunnable(view, enabled), delayMillis)

            fragment.viewModel.clickedEditAddresses()
        }

        private class EnableViewRunnable(private val view: View, private val enabled: Boolean) : Runnable {
            override fun run() {
                view.isEnabled = enabled
            }
        }
    }

    /**
     * Used on the personal info card. The view model answers with OpenChangePersonalDataState,
     * which opens the profile screen.
     */
    private class EditPersonalDataClickListener(private val view: View,
                                                      private val delayMillis: Long,
                                                      private val fragment: CheckoutFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!view.isEnabled) {
                return
            }

            val enabled = view.isEnabled
            view.isEnabled = false

            Handler().postDelayed(EnableViewRunnable(view, enabled), delayMillis)

            fragment.viewModel.clickedEditPersonalData()
        }

        private class EnableViewRunnable(private val view: View, private val enabled: Boolean) : Runnable {
            override fun run() {
                view.isEnabled = enabled
            }
        }
    }

    /**
     * Set on the inner delivery card only when renderDelivery finds the delivery editable.
     */
    private class EditDeliveryClickListener(private val view: View,
                                            private val delayMillis: Long,
                                            private val fragment: CheckoutFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!view.isEnabled) {
                return
            }

            val enabled = view.isEnabled
            view.isEnabled = false

            Handler().postDelayed(EnableViewRunnable(view, enabled), delayMillis)

            fragment.viewModel.clickedEditDelivery()
        }

        private class EnableViewRunnable(private val view: View, private val enabled: Boolean) : Runnable {
            override fun run() {
                view.isEnabled = enabled
            }
        }
    }

    /**
     * Behaves like ThrottledClickListener. renderPayment uses it on a payment card that cannot be
     * edited, so taps there are only throttled.
     */
    private class ThrottledClickListener2(private val view: View, private val delayMillis: Long) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!view.isEnabled) {
                return
            }

            val enabled = view.isEnabled
            view.isEnabled = false

            Handler().postDelayed(EnableViewRunnable(view, enabled), delayMillis)
        }

        private class EnableViewRunnable(private val view: View, private val enabled: Boolean) : Runnable {
            override fun run() {
                view.isEnabled = enabled
            }
        }
    }

}
