/*
 * Renders one order as a card that switches between a collapsed summary, an expanded detail panel
 * with up to four status steps, and a separate pending-payment layout. setData stores the order
 * model and calls bindOrder, which picks the pending-payment views or the normal views and fills
 * them from the model. The expanded flag lives on the shared orderModel, so toggleExpanded, the
 * click handlers and the show methods all read and write that one object. User actions are
 * reported through the optional listener, and tracking-number taps copy the number to the
 * clipboard with a short re-enable delay. bindViews must run before any other method, because
 * every view field stays null until then.
 */
package gr.valdato.MVI_Base_Android.adapters.viewHolders

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.fragments2.OrderActionListener
import com.bumptech.glide.Glide
import com.valdato.radsystem.atoms.text.RADBaseTextView
import gr.valdato.MVI_Base_Android.customViews.PriceViewH1
import gr.valdato.MVI_Base_Android.helpers.show
import gr.valdato.MVI_Base_Android.helpers.showIfText
import gr.valdato.MVI_Base_Android.helpers.showToast
import gr.valdato.MVI_Base_Android.helpers.vibrate
import gr.valdato.MVI_Base_Android.utilities.GeneralUtils
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIOrderModel
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIStatusModel
import gr.valdato.kmmsharedmodule.base.communication.customModels.StatusEnum
import gr.shopflix.mobileApp.R
import ui.sizeguide.setStatusAlpha
import theme.ThemeManager

class OrderExpandView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Tracking and courier icons in the collapsed row; they are hidden whenever the card is
     * expanded or the order has no tracking number.
     */
    var trackingNumberIcon: ImageView? = null
    var courierVanIconTop: ImageView? = null
    var copyCourierIconTop: ImageView? = null

    /**
     * Receives order actions; when it is null, clicks still toggle the card but nobody is
     * notified.
     */
    var listener: OrderActionListener? = null
    /**
     * Starts as an empty model and is replaced by setData; isExpanded on this object is the single
     * source of the card's expanded state.
     */
    var orderModel : KmmUIOrderModel = KmmUIOrderModel()

    // Collapsed view
    var seeMoreLayout: ConstraintLayout? = null
    var expandArrow: ImageView? = null
    var productIcon2: ImageView? = null
    var productIconCard: ImageView? = null
    var statusTitleView: RADBaseTextView? = null
    var trackingNumberView: RADBaseTextView? = null
    var moreProductsText: RADBaseTextView? = null
    var shipmentMethodView: RADBaseTextView? = null

    // Expanded view
    var priceView: PriceViewH1? = null
    var orderNumberView: RADBaseTextView? = null
    var orderPlacementDateView: RADBaseTextView? = null
    var vendorNameView: RADBaseTextView? = null
    var seeMoreTextView: RADBaseTextView? = null
    var newIcon: ImageView? = null

    var step1Circle: ImageView? = null
    var firstLine: ImageView? = null
    var step2Circle: ImageView? = null
    var secondLine: ImageView? = null
    var step3Circle: ImageView? = null
    /**
     * Connector drawn before the fourth step; it is hidden and shown together with that step.
     */
    var thirdLine: ImageView? = null
    var step4Circle: ImageView? = null

    var step1Icon: ImageView? = null
    var step2Icon: ImageView? = null
    var step3Icon: ImageView? = null
    var step4Icon: ImageView? = null

    var step1TitleView: RADBaseTextView? = null
    var step1SubtitleView: RADBaseTextView? = null
    var step2TitleView: RADBaseTextView? = null
    var step2SubtitleView: RADBaseTextView? = null
    var step3TitleView: RADBaseTextView? = null
    var step3SubtitleView: RADBaseTextView? = null
    var step4TitleView: RADBaseTextView? = null
    var step4SubtitleView: RADBaseTextView? = null

    var seeMoreActionsLayout: LinearLayout? = null
    var copyCourierIcon: ImageView? = null

    /**
     * These two layouts appear only in the expanded state, and each one only when its courier name
     * or tracking number is non-empty.
     */
    var courierInfoLayout: View? = null
    var courierNameView: RADBaseTextView? = null
    var courierTrackingLayout: View? = null
    var courierTrackingView: RADBaseTextView? = null

    // Pending payment views
    var pendingOrderNumberView: RADBaseTextView? = null
    var pendingCreatedAtLayout: LinearLayout? = null
    var pendingPaymentStatusLayout: LinearLayout? = null
    var orderPlacementDateTopView: RADBaseTextView? = null
    var pendingPaymentTitleView: RADBaseTextView? = null
    var pendingPaymentSubtitleView: RADBaseTextView? = null
    var pendingPaymentStatusIcon: ImageView? = null

    init {
        // Inflates without attaching, then adds the inflated root as the only child of this
        // ConstraintLayout; bindViews must follow, because the later calls use the fields it
        // fills.
        LayoutInflater.from(context).inflate(R.layout.item_order_summary_layout, this, false)
            .also { addView(it) }
        bindViews()
        applyTextColors()
        setClickListeners()
    }

    /**
     * Copies the current model's tracking number as plain text labelled "Tracking number", then
     * confirms with a toast and a vibration.
     */
    fun copyTrackingNumber() {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Tracking number", orderModel.trackingNumber)
        clipboard.setPrimaryClip(clip)
        context?.let { context.showToast(context.getString(R.string.tracking_number_copied)) }
        context?.let { context.vibrate() }
    }

    /**
     * Opens the detail panel, swaps the arrow for a minus icon and hides the collapsed row's
     * status, tracking and courier views. Product thumbnails scale with the count: with 5 products
     * the second thumbnail shows and the text reads size minus 2, which is 3 more.
     */
    fun showExpandedView() {
        seeMoreLayout?.visibility = View.VISIBLE
        expandArrow?.setImageDrawable(context.getDrawable(R.drawable.minus_circle_icon))
        statusTitleView?.visibility = View.GONE
        trackingNumberView?.visibility = View.GONE
        trackingNumberIcon?.visibility = View.GONE
        copyCourierIconTop?.visibility = View.GONE
        shipmentMethodView?.visibility = View.GONE
        courierVanIconTop?.visibility = View.GONE
        // With no products, the extra thumbnail and the "more" text are hidden; with exactly 1
        // product, the nested checks set neither view.
        if (!orderModel.products.isNullOrEmpty()) {
            if (orderModel.products.size > 1) {
                productIcon2?.visibility = View.VISIBLE
                if (orderModel.products.size > 2) {
                    moreProductsText?.text = context.getString(
                        R.string.x_more_products,
                        orderModel.products.size - 2
                    )
                    moreProductsText?.visibility = View.VISIBLE
                }
            }
        } else {
            productIcon2?.visibility = View.GONE
            moreProductsText?.visibility = View.GONE
        }

        // show(...) takes a visibility condition, so a null or empty courier name or tracking
        // number keeps the matching layout hidden.
        courierInfoLayout?.let { it.show(!orderModel.courierName.isNullOrEmpty()) }
        courierTrackingLayout?.let { it.show(!orderModel.trackingNumber.isNullOrEmpty()) }
    }

    /**
     * Closes the detail panel and restores the collapsed row. isForPendingPayment keeps the
     * tracking icon, copy icon and van icon hidden, but the tracking-number text still appears
     * whenever a tracking number exists.
     */
    fun showCollapsedView(isForPendingPayment: Boolean) {
        seeMoreLayout?.visibility = View.GONE
        expandArrow?.setImageDrawable(context.getDrawable(R.drawable.arrow_down_ic))
        statusTitleView?.visibility = View.VISIBLE
        // Without a tracking number, all three tracking views go GONE regardless of the pending
        // flag.
        if (orderModel.trackingNumber.isNullOrEmpty()) {
            trackingNumberView?.visibility = View.GONE
            trackingNumberIcon?.visibility = View.GONE
            copyCourierIconTop?.visibility = View.GONE
        } else {
            trackingNumberView?.visibility = View.VISIBLE
        }
        shipmentMethodView?.visibility = View.VISIBLE
        moreProductsText?.visibility = View.GONE
        productIcon2?.visibility = View.GONE
        courierInfoLayout?.visibility = View.GONE
        courierTrackingLayout?.visibility = View.GONE
        if (!isForPendingPayment) {
            if (!orderModel.trackingNumber.isNullOrEmpty()) {
                trackingNumberIcon?.visibility = View.VISIBLE
                copyCourierIconTop?.visibility = View.VISIBLE
            }
            courierVanIconTop?.visibility = View.VISIBLE
        }
    }

    /**
     * Flips isExpanded on the model first, then lays out the card for the new state; a
     * pending-payment order collapses with its tracking and van icons suppressed.
     */
    fun toggleExpanded() {
        orderModel.isExpanded = !orderModel.isExpanded
        if(!orderModel.isExpanded) showCollapsedView(isForPendingPayment = orderModel.isPaymentInProgress())
        else{
            showExpandedView()
        }
    }

    /**
     * Guards against double taps: the first click disables the view, copies the number and
     * schedules re-enabling after delay milliseconds, and clicks that arrive while the view is
     * disabled return at once.
     */
    class CopyTrackingClickListener(
        val copyTrackingView: View,
        val delay: Long,
        val orderExpandView: OrderExpandView
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // Ignore rapid click events.
            if (!copyTrackingView.isEnabled) {
                return
            };
            // The early return above means this value is always true here, so the runnable
            // re-enables the view.
            val previousState = copyTrackingView.isEnabled;
            // Disable view.
            copyTrackingView.isEnabled = false;
            // Enable again after the delay.
            Handler().postDelayed(ReenableCopyRunnable(copyTrackingView, previousState), delay);
            orderExpandView.copyTrackingNumber()
        }

        /**
         * Restores the enabled flag that was captured before the view was disabled.
         */
        class ReenableCopyRunnable(
            val copyTrackingView: View,
            val previousState: Boolean
        ): Runnable{
            override fun run() {
                copyTrackingView.isEnabled = previousState
            }
        }
    }

    /**
     * Same debounce-and-copy behaviour, attached to the copy icon in the collapsed row rather than
     * to the expanded courier tracking layout.
     */
    class CopyTrackingTopClickListener(
        val copyTrackingView: View,
        val delay: Long,
        val orderExpandView: OrderExpandView
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // Ignore rapid click events.
            if (!copyTrackingView.isEnabled) {
                return
            };
            val previousState = copyTrackingView.isEnabled;
            // Disable view.
            copyTrackingView.isEnabled = false;
            // Enable again after the delay.
            Handler().postDelayed(ReenableCopyTopRunnable(copyTrackingView, previousState), delay);
            orderExpandView.copyTrackingNumber()
        }

        /**
         * Runs after the delay and puts back the enabled state the view had before the click.
         */
        class ReenableCopyTopRunnable(
            val copyTrackingView: View,
            val previousState: Boolean
        ): Runnable{
            override fun run() {
                copyTrackingView.isEnabled = previousState
            }

        }

    }

    /**
     * Sets the step text through showIfText, which decides each view's visibility from its text,
     * then applies an alpha based on the step model to the title.
     */
    private fun setFirstStepWordings(firstStep: KmmUIStatusModel) {
        step1TitleView?.let { it.showIfText(firstStep.title) }
        step1SubtitleView?.let { it.showIfText(firstStep.subtitle) }
        step1TitleView?.setStatusAlpha(firstStep)
    }


    /**
     * Picks the step circle by status: Neutral, Pending, Completed and Cancelled map to the
     * neutral, going-on, completed and error card drawables. The icon is the check in all four
     * cases, and a status outside these four leaves the step's images and text unchanged.
     */
    private fun setFirstStep(firstStep: KmmUIStatusModel) {
        if (firstStep.status == StatusEnum.Neutral) {
            step1Circle?.setImageDrawable(GeneralUtils.getProperDrawable(R.drawable.neutral_step_card_ic))
            step1Icon?.setImageDrawable(GeneralUtils.getProperDrawable(R.drawable.check_positive_ic))
            setFirstStepWordings(firstStep)

        } else if (firstStep.status == StatusEnum.Pending) {
            step1Circle?.setImageDrawable(GeneralUtils.getProperDrawable(R.drawable.going_on_step_card_ic))
            step1Icon?.setImageDrawable(GeneralUtils.getProperDrawable(R.drawable.check_positive_ic))
            setFirstStepWordings(firstStep)
        } else if (firstStep.status == StatusEnum.Completed) {
            step1Circle?.setImageDrawable(GeneralUtils.getProperDrawable(R.drawable.completed_step_card_ic))
            step1Icon?.setImageDrawable(GeneralUtils.getProperDrawable(R.drawable.check_positive_ic))
            setFirstStepWordings(firstStep)
        } else if (firstStep.status == StatusEnum.Cancelled) {
            step1Circle?.setImageDrawable(GeneralUtils.getProperDrawable(R.drawable.error_step_card_ic))
            step1Icon?.setImageDrawable(GeneralUtils.getProperDrawable(R.drawable.check_positive_ic))
            setFirstStepWordings(firstStep)
        }
    }

    /**
     * Fills the second step's title and subtitle and sets the title's alpha from the step model,
     * in the same way as the first step.
     */
    private fun setSecondStepWordings(secondStep: KmmUIStatusModel) {
        step2TitleView?.let { it.showIfText(secondStep.title) }
        step2SubtitleView?.let { it.showIfText(secondStep.subtitle) }
        step2TitleView?.setStatusAlpha(secondStep)
    }

    /**
     * Only Neutral uses the plain stepper_two icon; Pending, Completed and Cancelled all use the
     * alternate icon, with the circle chosen as in the first step.
     */
    private fun setSecondStep(secondStep: KmmUIStatusModel) {
        if (secondStep.status == StatusEnum.Neutral) {
            step2Circle?.setImageDrawable(GeneralUtils.getProperDrawable(R.drawable.neutral_step_card_ic))
            step2Icon?.setImageDrawable(GeneralUtils.getProperDrawable(R.drawable.stepper_two_ic))
            setSecondStepWordings(secondStep)
        } else if (secondStep.status == StatusEnum.Pending) {
            step2Circle?.setImageDrawable(GeneralUtils.getProperDrawable(R.drawable.going_on_step_card_ic))
            step2Icon?.setImageDrawable(GeneralUtils.getProperDrawable(R.drawable.stepper_two_alt_one_ic))
            setSecondStepWordings(secondStep)
        } else if (secondStep.status == StatusEnum.Completed) {
            step2Circle?.setImageDrawable(GeneralUtils.getProperDrawable(R.drawable.completed_step_card_ic))
            step2Icon?.setImageDrawable(GeneralUtils.getProperDrawable(R.drawable.stepper_two_alt_one_ic))
            setSecondStepWordings(secondStep)
        } else if (secondStep.status == StatusEnum.Cancelled) {
            step2Circle?.setImageDrawable(GeneralUtils.getProperDrawable(R.drawable.error_step_card_ic))
            step2Icon?.setImageDrawable(GeneralUtils.getProperDrawable(R.drawable.stepper_two_alt_one_ic))
            setSecondStepWordings(secondStep)
        }
    }

    /**
     * Fills the third step's title and subtitle; the title may already have been rewritten with
     * the delivery date by bindStatusSteps.
     */
    private fun setThirdStepWordings(thirdStep: KmmUIStatusModel) {
        step3TitleView?.let { it.showIfText(thirdStep.title) }
        step3SubtitleView?.let { it.showIfText(thirdStep.subtitle) }
        step3TitleView?.setStatusAlpha(thirdStep)
    }

    /**
     * The third icon depends on the status: Neutral and Cancelled get the line icon, while Pending
     * and Completed get the alternate icon.
     */
    private fun setThirdStep(thirdStep: KmmUIStatusModel) {
        if (thirdStep.status == StatusEnum.Neutral) {
            step3Circle?.setImageDrawable(GeneralUtils.getProperDrawable(R.drawable.neutral_step_card_ic))
            step3Icon?.setImageDrawable(GeneralUtils.getProperDrawable(R.drawable.stepper_three_line_ic))
            setThirdStepWordings(thirdStep)

        } else if (thirdStep.status == StatusEnum.Pending) {
            step3Circle?.setImageDrawable(GeneralUtils.getProperDrawable(R.drawable.going_on_step_card_ic))
            step3Icon?.setImageDrawable(GeneralUtils.getProperDrawable(R.drawable.stepper_three_alt_one_ic))
            setThirdStepWordings(thirdStep)
        } else if (thirdStep.status == StatusEnum.Completed) {
            step3Circle?.setImageDrawable(GeneralUtils.getProperDrawable(R.drawable.completed_step_card_ic))
            step3Icon?.setImageDrawable(GeneralUtils.getProperDrawable(R.drawable.stepper_three_alt_one_ic))
            setThirdStepWordings(thirdStep)
        } else if (thirdStep.status == StatusEnum.Cancelled) {
            step3Circle?.setImageDrawable(GeneralUtils.getProperDrawable(R.drawable.error_step_card_ic))
            step3Icon?.setImageDrawable(GeneralUtils.getProperDrawable(R.drawable.stepper_three_line_ic))
            setThirdStepWordings(thirdStep)
        }
    }

    /**
     * Fills the fourth step's text; it is called only when bindStatusSteps found a fourth status
     * entry.
     */
    private fun setFourthStepWordings(fourthStep: KmmUIStatusModel) {
        step4TitleView?.let { it.showIfText(fourthStep.title) }
        step4SubtitleView?.let { it.showIfText(fourthStep.subtitle) }
        step4TitleView?.setStatusAlpha(fourthStep)
    }

    /**
     * The fourth step always uses the check icon, and only the circle changes with the status.
     */
    private fun setFourthStep(fourthStep: KmmUIStatusModel) {
        if (fourthStep.status == StatusEnum.Neutral) {
            step4Circle?.setImageDrawable(GeneralUtils.getProperDrawable(R.drawable.neutral_step_card_ic))
            step4Icon?.setImageDrawable(GeneralUtils.getProperDrawable(R.drawable.check_positive_ic))
            setFourthStepWordings(fourthStep)
        } else if (fourthStep.status == StatusEnum.Pending) {
            step4Circle?.setImageDrawable(GeneralUtils.getProperDrawable(R.drawable.going_on_step_card_ic))
            step4Icon?.setImageDrawable(GeneralUtils.getProperDrawable(R.drawable.check_positive_ic))
            setFourthStepWordings(fourthStep)
        } else if (fourthStep.status == StatusEnum.Completed) {
            step4Circle?.setImageDrawable(GeneralUtils.getProperDrawable(R.drawable.completed_step_card_ic))
            step4Icon?.setImageDrawable(GeneralUtils.getProperDrawable(R.drawable.check_positive_ic))
            setFourthStepWordings(fourthStep)
        } else if (fourthStep.status == StatusEnum.Cancelled) {
            step4Circle?.setImageDrawable(GeneralUtils.getProperDrawable(R.drawable.error_step_card_ic))
            step4Icon?.setImageDrawable(GeneralUtils.getProperDrawable(R.drawable.check_positive_ic))
            setFourthStepWordings(fourthStep)
        }
    }

    /**
     * Looks up every child view once after inflation; an id missing from the layout leaves its
     * field null, which is why all later access uses safe calls.
     */
    fun bindViews() {
        seeMoreLayout = findViewById(R.id.seeMoreLayout)
        expandArrow = findViewById(R.id.expand_arrow)
        productIconCard = findViewById(R.id.productIconCard)
        productIcon2 = findViewById(R.id.productIcon2)
        moreProductsText = findViewById(R.id.more_products_text)
        trackingNumberView = findViewById(R.id.tracking_number)
        shipmentMethodView = findViewById(R.id.shipment_method)
        statusTitleView = findViewById(R.id.status_title)
        priceView = findViewById(R.id.priceView)
        orderNumberView = findViewById(R.id.order_number_text)
        orderPlacementDateView = findViewById(R.id.order_placement_date)
        vendorNameView = findViewById(R.id.vendor_dropdown_text)
        seeMoreTextView = findViewById(R.id.see_more_text)
        step1Circle = findViewById(R.id.step1_circle)
        firstLine = findViewById(R.id.first_line)
        thirdLine = findViewById(R.id.third_line)
        step2Circle = findViewById(R.id.step2_circle)
        secondLine = findViewById(R.id.second_line)
        step3Circle = findViewById(R.id.step3_circle)
        step4Circle = findViewById(R.id.step4_circle)
        step1Icon = findViewById(R.id.step1_icon)
        step2Icon = findViewById(R.id.step2_icon)
        step3Icon = findViewById(R.id.step3_icon)
        step4Icon = findViewById(R.id.step4_icon)
        step1TitleView = findViewById(R.id.step1_title)
        step1SubtitleView = findViewById(R.id.step1_subtitle)
        step2TitleView = findViewById(R.id.step2_title)
        step2SubtitleView = findViewById(R.id.step2_subtitle)
        step3TitleView = findViewById(R.id.step3_title)
        step3SubtitleView = findViewById(R.id.step3_subtitle)
        step4TitleView = findViewById(R.id.step4_title)
        step4SubtitleView = findViewById(R.id.step4_subtitle)
        trackingNumberIcon = findViewById(R.id.tracking_number_icon)
        courierVanIconTop = findViewById(R.id.courier_van_icon_top)
        newIcon = findViewById(R.id.new_icon)
        seeMoreActionsLayout = findViewById(R.id.seeMoreActionsLayout)
        copyCourierIcon = findViewById(R.id.copy_courier)

        // Copy courier icons
        copyCourierIconTop = findViewById(R.id.copy_courier_top)

        // Courier and tracking views
        courierInfoLayout = findViewById(R.id.courier_info_layout)
        courierNameView = findViewById(R.id.courier_name)
        courierTrackingLayout = findViewById(R.id.courier_tracking_layout)
        courierTrackingView = findViewById(R.id.courier_tracking)

        // Pending payment views
        pendingOrderNumberView = findViewById(R.id.order_number_text_pending_payment)
        pendingCreatedAtLayout = findViewById(R.id.created_at_layout_pending_payment)
        pendingPaymentStatusLayout = findViewById(R.id.pending_payment_status_layout)
        orderPlacementDateTopView = findViewById(R.id.order_placement_date_top)
        pendingPaymentTitleView = findViewById(R.id.pending_payment_status_title)
        pendingPaymentSubtitleView = findViewById(R.id.pending_payment_status_subtitle)
        pendingPaymentStatusIcon = findViewById(R.id.status_icon_pending_payment)
    }

    /**
     * Wires the expand arrow and the product and action views to the handlers at the end of the
     * class; the copy listeners are attached later in bindCollapsedData, because they need the
     * bound view instances.
     */
    fun setClickListeners() {
        expandArrow?.setOnClickListener { onExpandArrowClicked() }
        productIconCard?.setOnClickListener { onProductIconClicked() }
        productIcon2?.setOnClickListener { onProductIcon2Clicked() }
        moreProductsText?.setOnClickListener { onMoreProductsClicked() }
        seeMoreActionsLayout?.setOnClickListener {onSeeMoreActionsClicked() }
    }

    /**
     * Applies the theme's high-emphasis colour to the two tappable text views once at
     * construction; other text colours are set on every bind.
     */
    fun applyTextColors() {
        seeMoreTextView?.setTextColor(ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt())
        moreProductsText?.setTextColor(ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt())
    }

    /**
     * Fills the normal order content for both collapsed and expanded states: status, tracking,
     * courier, price, order number, date, vendor, images and status steps. This runs on every
     * setData for an order that is not in pending payment.
     */
    fun bindCollapsedData() {
        statusTitleView?.text = orderModel.statusTitle ?: ""
        // Tracking views are shown here whenever a tracking number exists; showCollapsedView and
        // showExpandedView adjust them further later.
        if (orderModel.trackingNumber.isNullOrEmpty()) {
            trackingNumberView?.visibility = View.GONE
            trackingNumberIcon?.visibility = View.GONE
            copyCourierIconTop?.visibility = View.GONE
        } else {
            trackingNumberView?.visibility = View.VISIBLE
            trackingNumberIcon?.visibility = View.VISIBLE
            copyCourierIconTop?.visibility = View.VISIBLE
        }
        // A null tracking number is formatted as an empty string; the view is hidden in that case
        // anyway.
        trackingNumberView?.text = context.resources.getString(R.string.tracking_number,orderModel.trackingNumber ?: "")
        shipmentMethodView?.text = context.resources.getString(R.string.delivery_from_courier_name,orderModel.courierName)
        shipmentMethodView?.setTextColor(ThemeManager.colors.onColorsSurfaceLowEmphasis.toColorInt())
        priceView?.setValue(orderModel.orderPrice?.toDouble(), null)
        orderNumberView?.text = context.resources.getString(R.string.order_number_label, orderModel.orderNumber)
        orderPlacementDateView?.text = context.resources.getString(R.string.order_placement_date_text, orderModel.orderDate)
        orderPlacementDateView?.setTextColor(ThemeManager.colors.onColorsSurfaceLowEmphasis.toColorInt())
        vendorNameView?.text = context.resources.getString(R.string.order_vendor_name_text, orderModel.vendorName ?: "")
        vendorNameView?.setTextColor(ThemeManager.colors.onColorsSurfaceLowEmphasis.toColorInt())

        // Image choice: 2 or more products load products[0] and products[1] into the two slots,
        // exactly 1 loads only products[0], and none falls back to the order's imageUrl. Glide
        // shows no_order_image when the loaded model is null.
        if (!orderModel.products.isNullOrEmpty()) {
            if (orderModel.products.size > 1) {
                productIconCard?.let {
                    Glide.with(context)
                        .load(orderModel.products[0].productImage)
                        .fallback(R.drawable.no_order_image)
                        .into(it)
                }
                productIcon2?.let {
                    Glide.with(context)
                        .load(orderModel.products[1].productImage)
                        .fallback(R.drawable.no_order_image)
                        .into(it)
                }
            } else {
                productIconCard?.let {
                    Glide.with(context)
                        .load(orderModel.products[0].productImage)
                        .fallback(R.drawable.no_order_image)
                        .into(it)
                }
            }
        } else {
            productIconCard?.let {
                Glide.with(context)
                    .load(orderModel.imageUrl)
                    .fallback(R.drawable.no_order_image)
                    .into(it)
            }
        }

        // Draws the status steps; this may overwrite the third step's title inside the model with
        // the delivery date.
        bindStatusSteps(orderModel.status)

        // Copy tracking data
        courierTrackingLayout?.setOnClickListener(
            CopyTrackingClickListener(
                courierTrackingLayout!!,
                400L,
                this@OrderExpandView
            )
        )
        copyCourierIconTop?.setOnClickListener(
            CopyTrackingTopClickListener(
            copyCourierIconTop!!,
            400L,
            this@OrderExpandView
            )
        )

        // The courier name text is written only when a name exists; otherwise the view keeps its
        // earlier text, and its container stays hidden by showExpandedView.
        orderModel.courierName?.let {
            courierNameView?.text = context.resources.getString(R.string.delivery_from_courier_name, it)
            courierNameView?.setTextColor(ThemeManager.colors.onColorsSurfaceLowEmphasis.toColorInt())
        }

        // The inner null check repeats the emptiness test, so the text and colour are set only for
        // a non-empty tracking number.
        if (orderModel.trackingNumber.isNullOrEmpty()){
            courierTrackingView?.visibility = View.GONE
        } else{
            courierTrackingView?.visibility = View.VISIBLE

            orderModel.trackingNumber?.let {
                courierTrackingView?.text = context.resources.getString(R.string.tracking_number, it)
                courierTrackingView?.setTextColor(ThemeManager.colors.onColorsSurfaceLowEmphasis.toColorInt())
            }
        }
    }

    /**
     * Only the first status entry feeds the pending-payment title and subtitle; a null or empty
     * status list sets both to null text.
     */
    fun bindPendingPaymentData() {
        pendingOrderNumberView?.text = context.resources.getString(R.string.order_number_label, orderModel.orderNumber)
        orderPlacementDateTopView?.text = context.resources.getString(R.string.order_placement_date_text, orderModel.orderDate)
        orderPlacementDateTopView?.setTextColor(ThemeManager.colors.onColorsSurfaceLowEmphasis.toColorInt())
        val status = orderModel.status?.firstOrNull()
        pendingPaymentTitleView?.text = status?.title
        pendingPaymentSubtitleView?.text = status?.subtitle
    }

    /**
     * Needs at least three status entries, and with fewer or a null list nothing is changed. Three
     * entries hide the fourth step and its connector; four or more show it and use index 3, and
     * any entries beyond that are ignored.
     */
    fun bindStatusSteps(status: List<KmmUIStatusModel>?) {
        if (status != null && status.size >= 3) {
            val firstStep = status[0]
            val secondStep = status[1]
            var thirdStep = status[2]

            // Modify the third step title if the delivery date should be shown
            if (!orderModel.orderDeliveryDate.isNullOrEmpty() && shouldShowDeliveryDate(
                    thirdStep
                )
            ) {
                thirdStep.title = context.resources.getString(
                    R.string.delivery_date_third_step,
                    orderModel.orderDeliveryDate
                )
            }

            // getOrNull returns null for a list of exactly three, which selects the three-step
            // layout below.
            var fourthStep = status.getOrNull(3)
            if (fourthStep == null) {
                hideFourthStep()
                setFirstStep(firstStep)
                setSecondStep(secondStep)
                setThirdStep(thirdStep)
            } else {
                showFourthStep()
                setFirstStep(firstStep)
                setSecondStep(secondStep)
                setThirdStep(thirdStep)
                setFourthStep(fourthStep)
            }


        }
    }

    /**
     * Decides whether the third step may show the delivery date; a Completed step always returns
     * false.
     */
    fun shouldShowDeliveryDate(statusModel: KmmUIStatusModel): Boolean {
        return statusModel.status != StatusEnum.Completed &&
                (!orderModel.isLockerDelivery ||
                        (statusModel.status != StatusEnum.Pending ||
                                statusModel.status != StatusEnum.Completed))
    }

    /**
     * Notifies the listener before toggling, so the listener receives the model with its
     * isExpanded value from before the click.
     */
    fun onExpandArrowClicked() {
        listener?.onOrderSelected(orderModel)
        toggleExpanded()
    }

    /**
     * Product taps are forwarded only while the card is expanded; in the collapsed state they do
     * nothing.
     */
    fun onProductIconClicked() {
        if(orderModel.isExpanded){listener?.onOrderCancelled(orderModel)}
    }

    fun onProductIcon2Clicked() {
        if(orderModel.isExpanded){listener?.onOrderCancelled(orderModel)}
    }

    fun onMoreProductsClicked() {
        if(orderModel.isExpanded){listener?.onOrderCancelled(orderModel)}
    }

    /**
     * Forwards taps on the actions layout whether the card is expanded or not.
     */
    fun onSeeMoreActionsClicked() {
        listener?.onOrderUpdated(orderModel)
    }

    /**
     * Main entry point for showing an order: it replaces the model and rebinds all content. It
     * does not apply the expanded or collapsed layout itself, which is left to toggleExpanded or
     * to the public show methods.
     */
    fun setData(item: KmmUIOrderModel) {
        orderModel = item
        bindOrder()
    }

    /**
     * Shows or hides the "new" badge from showAsNew, then picks one of two mutually exclusive
     * layouts. Pending payment hides the collapsed summary and shows the pending views; otherwise
     * the pending views are hidden and the normal views are bound.
     */
    private fun bindOrder() {
        if (orderModel.showAsNew) newIcon?.visibility = View.VISIBLE else newIcon?.visibility = View.GONE
        if(orderModel.isPaymentInProgress()) {
            hideCollapsedIcons()
            pendingOrderNumberView?.visibility = View.VISIBLE
            pendingCreatedAtLayout?.visibility = View.VISIBLE
            pendingPaymentStatusLayout?.visibility = View.VISIBLE
            orderPlacementDateTopView?.visibility = View.VISIBLE
            pendingPaymentTitleView?.visibility = View.VISIBLE
            pendingPaymentSubtitleView?.visibility = View.VISIBLE
            pendingPaymentStatusIcon?.visibility = View.VISIBLE
            bindPendingPaymentData()
        } else {
            hidePendingPaymentViews()
            expandArrow?.visibility = View.VISIBLE
            statusTitleView?.visibility = View.VISIBLE
            productIconCard?.visibility = View.VISIBLE
            shipmentMethodView?.visibility = View.VISIBLE
            courierVanIconTop?.visibility = View.VISIBLE
            bindCollapsedData()
        }
    }

    /**
     * Hides the fourth step together with the connector line before it, so a three-step order
     * shows no dangling line.
     */
    fun hideFourthStep() {
        step4Circle?.visibility = View.GONE
        thirdLine?.visibility = View.GONE
        step4Icon?.visibility = View.GONE
        step4SubtitleView?.visibility = View.GONE
        step4TitleView?.visibility = View.GONE
    }

    /**
     * Reverses hideFourthStep; the step's content is filled afterwards by setFourthStep.
     */
    fun showFourthStep() {
        step4Circle?.visibility = View.VISIBLE
        thirdLine?.visibility = View.VISIBLE
        step4Icon?.visibility = View.VISIBLE
        step4SubtitleView?.visibility = View.VISIBLE
        step4TitleView?.visibility = View.VISIBLE
    }

    /**
     * Hides every view of the collapsed summary row, including the expand arrow, so a
     * pending-payment card cannot be expanded by tapping.
     */
    fun hideCollapsedIcons() {
        expandArrow?.visibility = View.GONE
        statusTitleView?.visibility = View.GONE
        productIconCard?.visibility = View.GONE
        trackingNumberView?.visibility = View.GONE
        trackingNumberIcon?.visibility = View.GONE
        copyCourierIconTop?.visibility = View.GONE
        shipmentMethodView?.visibility = View.GONE
        courierVanIconTop?.visibility = View.GONE
    }

    /**
     * Hides every pending-payment view, so a card reused for a normal order shows none of them.
     */
    fun hidePendingPaymentViews() {
        pendingOrderNumberView?.visibility = View.GONE
        pendingCreatedAtLayout?.visibility = View.GONE
        pendingPaymentStatusLayout?.visibility = View.GONE
        orderPlacementDateTopView?.visibility = View.GONE
        pendingPaymentTitleView?.visibility = View.GONE
        pendingPaymentSubtitleView?.visibility = View.GONE
        pendingPaymentStatusIcon?.visibility = View.GONE
    }

}
