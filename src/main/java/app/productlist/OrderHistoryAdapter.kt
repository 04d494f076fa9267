/*
 * Builds an order-history screen from one mixed list: product rows, an order-number label, an
 * editable cancel-reason card and a footer with cost totals. getItemViewType maps each element's
 * runtime type to a code, onCreateViewHolder inflates the layout for that code, and
 * onBindViewHolder picks a bind function by holder type and casts the element back. The context
 * captured on attach is used for inflation, Glide loading and resource strings, so the adapter
 * must be attached before any view is created. The cancel card's entry stays in the shared items
 * list, and both the comment field and updateCancelReason write into it.
 */
package app.productlist

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.fragments.CancelReasonDetails
import theme.ThemeManager
import com.valdato.radsystem.atoms.inputField.imperative.RADTextFieldImp
import com.valdato.radsystem.atoms.text.RADBaseTextView
import com.valdato.radsystem.atoms.text.RADTextViewAssistiveReg
import com.valdato.radsystem.atoms.text.RADTextViewBodyReg
import com.valdato.radsystem.atoms.text.RADTextViewH3
import com.valdato.radsystem.atoms.text.RADTextViewH4
import gr.valdato.MVI_Base_Android.customViews.PriceView
import gr.valdato.MVI_Base_Android.utilities.GlideApp
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIOrderModel
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIProductModel
import gr.shopflix.mobileApp.R
import ui.contract.ItemClickListener
import com.bumptech.glide.load.resource.bitmap.FitCenter

class OrderHistoryAdapter(
    datalist: ArrayList<Any>,
    val listener: ItemClickListener<Any?>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The list is held by reference, not copied, and its CancelReasonDetails entry is changed in
     * place by onCommentChanged and updateCancelReason.
     */
    var items: ArrayList<Any> = datalist

    /**
     * Set in onAttachedToRecyclerView; until then every string lookup below yields null through
     * the safe calls.
     */
    private var context: Context? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
    }

    override fun getItemCount(): Int = items.size

    /**
     * Codes are KmmUIProductModel 1, CancelReasonDetails 3, KmmUIOrderModel 4, and anything else
     * 2, which onCreateViewHolder's else branch turns into an order-number label; for example a
     * String order number at position 0 yields 2.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is KmmUIProductModel -> 1
            is CancelReasonDetails -> 3
            is KmmUIOrderModel -> 4
            else -> 2
        }
    }

    /** ----------------------------- BIND EXTRACTED FUNCTIONS -----------------------------**/

    private fun bindProduct(model: KmmUIProductModel, holder: ProductViewHolder) = holder.run {

        // Loading is skipped when no context is attached yet; FitCenter scales the image to fit
        // inside the ImageView without cropping.
        context?.let { ctx ->
            imageView?.let {
                GlideApp.with(ctx)
                    .load(model.productImage)
                    .transform(FitCenter())
                    .into(it)
            }
        }

        // A null productsSumPrice is shown as 0.0.
        priceView?.setValue(model.productsSumPrice?.toDouble() ?: 0.0, null)

        skuNumber?.apply {
            setTextColor(ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt())
            // The this@OrderHistoryAdapter qualifier is needed because inside apply the receiver
            // is the text view, whose own context property would otherwise be used instead of the
            // adapter's.
            text = this@OrderHistoryAdapter.context?.getString(R.string.sku_number_label_products_page, model.skuNumber)
        }

        singularPrice?.apply {
            setTextColor(ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt())
            text = this@OrderHistoryAdapter.context?.getString(R.string.euro_without_space, model.productSingularPrice)
        }

        itemCount?.apply {
            setTextColor(ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt())
            text = this@OrderHistoryAdapter.context?.getString(R.string.quantity_x, model.quantity)
        }

        productName?.text = model.productName
    }

    private fun bindOrderNumber(orderNumber: String?, holder: OrderNumberViewHolder) = holder.run {

        orderNumberLabel?.setTextColor(ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt())

        // Null and empty both hide the label, and the else branch sets VISIBLE again because a
        // recycled holder may still be GONE from an earlier bind.
        if (orderNumber.isNullOrEmpty()) {
            orderNumberLabel?.visibility = View.GONE
        } else {
            orderNumberLabel?.visibility = View.VISIBLE
            orderNumberLabel?.text = context?.getString(
                R.string.order_number_label_products_page,
                orderNumber
            )

        }
    }

    private fun bindCancelOrder(cancelOrderUIModel: CancelReasonDetails, holder: CancelOrderViewHolder) =
        holder.run {

            cardView?.setCardBackgroundColor(ThemeManager.colors.surfacesSurface.toColorInt())
            reasonField?.setEndDrawable(R.drawable.arrow_down)

            // A new debounced listener is attached on each bind; a tap sends a fresh empty
            // CancelReasonDetails to the listener, not the entry held in items.
            clickTrap?.setOnClickListener(DebouncedClickListener(clickTrap, 400L, this@OrderHistoryAdapter))

            // Fields are written only when the model has a value, so a null reason or comment
            // leaves whatever text the field already shows.
            cancelOrderUIModel.reason?.let { reasonField?.setText(it) }
            cancelOrderUIModel.details?.let { commentField?.setText(it) }

            // Each text change is written back into the list's CancelReasonDetails, so the typed
            // comment survives rebinding and can be read through findCancelReasonDetails.
            commentField?.setOnTextChangeListener { onCommentChanged(it) }
        }

    /**
     * Returns the first CancelReasonDetails in items, or null when there is none; if several exist
     * only the first is ever found.
     */
    fun findCancelReasonDetails(): CancelReasonDetails? =
        items.firstOrNull { it is CancelReasonDetails } as CancelReasonDetails?

    private fun onCommentChanged(value: String) {
        // Does nothing when the list holds no cancel entry.
        findCancelReasonDetails()?.details = value
    }

    private fun bindFooter(model: KmmUIOrderModel, holder: FooterViewHolder) = holder.run {

        // --- Theme colors ---
        shippingLabel?.setTextColor(ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt())
        shippingCost?.setTextColor(ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt())
        shippingDetails?.setTextColor(ThemeManager.colors.onColorsSurfaceLowEmphasis.toColorInt())

        additionalCost?.setTextColor(ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt())

        sumLabel?.setTextColor(ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt())
        sumCost?.setTextColor(ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt())

        // --- Shipping cost ---
        model.shippingCost?.let {
            // A null shippingCost shows the gratis string instead of a formatted amount.
            shippingCost?.text = context?.getString(R.string.euro_without_space, model.shippingCost)
        } ?: run {
            shippingCost?.text = context?.getString(R.string.gratis)
        }

        // --- Extra Cost ---
        if (model.extraCost != null) {
            // Visibility is set in both branches so a recycled footer does not keep a previous
            // order's extra-cost row.
            additionalCostLayout?.visibility = View.VISIBLE
            additionalCost?.text = context?.getString(R.string.euro_without_space, model.extraCost)
        } else {
            additionalCostLayout?.visibility = View.GONE
        }

        // --- Subtotal ---
        sumCost?.text = context?.getString(R.string.euro_without_space, model.subtotal)

        // --- Total ---
        totalCost?.text = context?.getString(R.string.euro_without_space, model.orderPrice)
    }

    private fun setProductClickListener(holder: ProductViewHolder, model: KmmUIProductModel) {
        // Only the image is clickable, and the listener is replaced on every bind so it always
        // carries the currently bound model.
        holder.imageView?.setOnClickListener {
            onProductClicked(model, it)
        }
    }

    private fun onProductClicked(model: KmmUIProductModel, view: View) {
        // The same ItemClickListener also receives CancelReasonDetails from the cancel card, so
        // its receiver has to check the type of what it gets.
        listener?.onItemSelect(model)
    }

    /** ----------------------------- PUBLIC METHOD -----------------------------**/

    fun updateCancelReason(reasonSelected: String?) {
        // Sets the reason on every CancelReasonDetails in items and notifies each such position,
        // so bindCancelOrder reruns and copies it into the field; a null reason is stored but, per
        // bindCancelOrder, leaves the field's text unchanged.
        items.forEachIndexed { index, any ->
            if (any is CancelReasonDetails) {
                any.reason = reasonSelected
                this@OrderHistoryAdapter.notifyItemChanged(index)
            }
        }
    }

    /** ----------------------------- ON BIND VIEW -----------------------------**/

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        // The holder type decides the cast, so items[position] must still be the type
        // getItemViewType reported; for example a String here reaches OrderNumberViewHolder and is
        // cast to String?.
        when (holder) {
            is ProductViewHolder -> {
                val product = item as KmmUIProductModel
                bindProduct(product, holder)
                setProductClickListener(holder, product)
            }

            is OrderNumberViewHolder ->
                bindOrderNumber(item as String?, holder)

            is CancelOrderViewHolder ->
                bindCancelOrder(item as CancelReasonDetails, holder)

            is FooterViewHolder ->
                bindFooter(item as KmmUIOrderModel, holder)
        }
    }

    /** ----------------------------- CREATE VIEW -----------------------------**/

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The inflater comes from the context captured on attach rather than from parent, which is
        // why attachment has to come first.
        val layoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        return when (viewType) {
            1 -> {
                val view = layoutInflater.inflate(R.layout.list_item_order_history_product, parent, false)
                ProductViewHolder(view)
            }

            3 -> {
                val view = layoutInflater.inflate(R.layout.list_item_cancel_order, parent, false)
                CancelOrderViewHolder(view)
            }

            4 -> {
                val view = layoutInflater.inflate(R.layout.list_footer_cancel_order, parent, false)
                FooterViewHolder(view)
            }

            else -> {
                // Code 2 and any unknown code fall through to the order-number label layout.
                val view = layoutInflater.inflate(R.layout.list_item_order_history_order_number_label, parent, false)
                OrderNumberViewHolder(view)
            }
        }
    }

    /** ----------------------------- VIEW HOLDERS -----------------------------**/

    class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each view is looked up once when the holder is created and may be null if the layout
         * lacks its id, which is why the bind functions use safe calls.
         */
        val shippingLabel: RADTextViewBodyReg? = view.findViewById(R.id.shippingLabel)
        val sumLabel: RADTextViewBodyReg? = view.findViewById(R.id.sumLabel)
        val sumCost: RADTextViewH4? = view.findViewById(R.id.sumCost)
        val shippingCost: RADTextViewH4? = view.findViewById(R.id.shippingCost)
        val shippingDetails: RADTextViewAssistiveReg? = view.findViewById(R.id.shippingDetails)

        val additionalCostLayout: View? = view.findViewById(R.id.additionalCostLayout)
        val additionalCost: RADBaseTextView? = view.findViewById(R.id.additionalCost)
        val totalCost: RADBaseTextView? = view.findViewById(R.id.totalCost)
    }

    class CancelOrderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cardView: CardView? = view.findViewById(R.id.cardView)
        /**
         * reasonField and commentField are the two inputs bindCancelOrder fills; clickTrap is the
         * view that receives the debounced tap.
         */
        val reasonField: RADTextFieldImp? = view.findViewById(R.id.cancel_reason)
        val commentField: RADTextFieldImp? = view.findViewById(R.id.cancel_comment)
        val clickTrap: View? = view.findViewById(R.id.clickTrap)
    }

    // Disables the view for the given delay so repeated taps are ignored.
    private class DebouncedClickListener(
        private val clickedView: View,
        private val delayMillis: Long,
        private val adapter: OrderHistoryAdapter
    ) : View.OnClickListener {
        /**
         * A tap while the view is disabled returns at once; otherwise the view is disabled, a
         * runnable restoring it is posted delayMillis later, 400 ms as bound in bindCancelOrder,
         * and then the listener is told.
         */
        override fun onClick(view: View) {
            if (!clickedView.isEnabled) {
                return
            }
            // Always true at this point, since a disabled view already returned above.
            val enabled = clickedView.isEnabled
            clickedView.isEnabled = false
            // The no-argument Handler uses the calling thread's Looper, here the thread that
            // delivers clicks, so re-enabling runs on that same thread.
            Handler().postDelayed(
                DelayedEnableRunnable(clickedView, enabled),
                delayMillis
            )
            adapter.listener?.onItemSelect(CancelReasonDetails(null, null))
        }

        private class DelayedEnableRunnable(
            private val view: View,
            private val enabled: Boolean
        ) : Runnable {
            override fun run() {
                view.isEnabled = enabled
            }
        }
    }


    class OrderNumberViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val orderNumberLabel: RADTextViewH3? = view.findViewById(R.id.order_number_label)
    }

    class ProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * imageView is the only view given a click listener, in setProductClickListener.
         */
        val imageView: ImageView? = view.findViewById(R.id.imageView)
        val productName: RADTextViewH4? = view.findViewById(R.id.productName)
        val priceView: PriceView? = view.findViewById(R.id.priceView)
        val skuNumber: RADTextViewAssistiveReg? = view.findViewById(R.id.skuNumber)
        val singularPrice: RADTextViewAssistiveReg? = view.findViewById(R.id.singularPrice)
        val itemCount: RADTextViewAssistiveReg? = view.findViewById(R.id.itemCount)
    }

    companion object
}
