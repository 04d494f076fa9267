/*
 * Renders a shopping cart in a RecyclerView from one mixed list that holds cart products, a coupon
 * entry and a shipping summary, and picks each row's view type from the element's class. Binding
 * reads display state from the session, shared preferences and theme colors, and row actions go to
 * the optional ProductActionView listener. setItems, updateProducts, updateCoupon and
 * updateShipping edit the list in place and report their changes through notify calls. Their index
 * math assumes products come first, then the coupon, with the shipping item last. The context is
 * only available once the adapter is attached to a RecyclerView, and view creation and string
 * formatting depend on it.
 */
package app.productlist

import android.content.Context
import android.graphics.Paint
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.QuantityListener
import com.daimajia.swipe.SwipeLayout
import com.valdato.radsystem.atoms.text.RADBaseTextView
import com.valdato.radsystem.atoms.text.RADTextViewAssistiveReg
import com.valdato.radsystem.atoms.text.RADTextViewH4
import gr.valdato.MVI_Base_Android.DSQApplication
import gr.valdato.MVI_Base_Android.customViews.AddCouponView
import gr.valdato.MVI_Base_Android.customViews.PriceView
import gr.valdato.MVI_Base_Android.customViews.ProductQuantitySelectorView
import gr.valdato.MVI_Base_Android.utilities.FirebaseUtilities
import gr.valdato.MVI_Base_Android.utilities.GlideApp
import gr.valdato.MVI_Base_Android.utilities.SharedPreferencesUtil
import gr.valdato.MVI_Base_Android.utilities.getActualPriceDouble
import gr.valdato.kmmsharedmodule.base.communication.domainModels.CartShippingInfoModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCartProduct
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.getFullString
import gr.valdato.kmmsharedmodule.base.logic.checkout.CartCouponVisibilityEnum
import gr.valdato.kmmsharedmodule.base.logic.checkout.CartState
import gr.valdato.kmmsharedmodule.base.logic.session.KmmSession
import gr.shopflix.mobileApp.R
import ui.contract.ProductActionView
import theme.ThemeManager
import com.bumptech.glide.load.resource.bitmap.CenterCrop

class CartAdapter(
    datalist: ArrayList<Any>,
    private val listener: ProductActionView<Any>?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>()  {

    /**
     * Same list reference as the constructor argument, so the in-place edits below also change the
     * caller's list.
     */
    private var items: ArrayList<Any> = datalist
    /**
     * Null until onAttachedToRecyclerView runs; while it is null, image loading is skipped and
     * texts formatted through it become null.
     */
    private var context: Context? = null
    /**
     * Coupon state kept between binds: updateCoupon sets all three, bindCoupon reads them, and
     * setItems inserts couponItem into every new list it receives.
     */
    private var couponVisibility = CartCouponVisibilityEnum.HIDDEN
    private var couponFilled = false
    private var couponItem = CouponCode(couponCode = null)

    /**
     * The cast for each branch holds because getItemViewType chose the holder type from the class
     * of the same element.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder){
            is ProductViewHolder -> {
                val item = items[position] as KmmCartProduct
                bindProduct(item, holder)
                bindProductClicks(holder, item)
            }

            is ShippingViewHolder -> {
                val item = items[position] as CartShippingInfoModel
                bindShipping(item, holder)
                bindShippingClicks(holder)
            }

            is CouponViewHolder -> {
                val item = items[position] as CouponCode
                bindCoupon(item, holder)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Each type inflates its own row layout without attaching it to parent; any type other
        // than product or coupon gets the shipping layout.
        return when (viewType) {
            TYPE_PRODUCT -> {
                val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val view = inflater.inflate(R.layout.list_item_cart_product, parent, false)
                ProductViewHolder(view)
            }
            TYPE_COUPON -> {
                val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val view = inflater.inflate(R.layout.list_item_add_coupon, parent, false)
                CouponViewHolder(view)
            }
            else -> {
                val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val view = inflater.inflate(R.layout.list_item_cart_shipping_info, parent, false)
                ShippingViewHolder(view)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Classification is by runtime type, so anything that is neither a KmmCartProduct nor a
        // CouponCode counts as shipping.
        return when (items[position]) {
            is KmmCartProduct -> TYPE_PRODUCT
            is CouponCode -> TYPE_COUPON
            else -> TYPE_SHIPPING
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    private fun bindProduct(model: KmmCartProduct, holder: ProductViewHolder){
        // The age flag defaults to false, so adult products show the placeholder until the
        // preference has been stored as true.
        val isOverEighteen = SharedPreferencesUtil.loadSharedPreference("overEighteen", false, DSQApplication.getAppContext())
        context?.let { context ->
            if (model.adultContent == true && !isOverEighteen) {
                holder.productImage?.setImageResource(R.drawable.pork_placeholder_image)
            } else {
                // Only the first image URL is loaded, center-cropped; a null or empty image list
                // falls back to the default product image.
                holder.productImage?.let { img ->
                    model.images?.firstOrNull()?.let { imgUrl ->
                        GlideApp.with(context)
                            .load(imgUrl.url)
                            .transform(CenterCrop())
                            .into(img)

                    } ?: img.setImageResource(R.drawable.product_default_image)
                }
            }
        }

        // The selector is configured only when the model has a quantity; a positive value reported
        // back is sent to addToCart together with the product id, and nothing is sent while
        // productId is null.
        model.quantity?.let { quantity ->
            holder.quantityView?.configure(quantity.toInt(), object : QuantityListener {
                override fun onQuantityChanged(quantity: Int) {
                    if(quantity > 0){
                        model.productId?.let { productId ->
                            listener?.addToCart(productId, quantity)
                        }
                    } else {
                        model.productId?.let {productId ->
                            listener?.openProduct(productId)
                        }
                    }
                }
            }, true, false)
        }

        holder.priceView?.setValue(model.price.getActualPriceDouble(), null)

        // Favorites show only for registered users, and the icon drawable reflects isFavorite;
        // both branches set visibility so a recycled row is reset.
        if(!KmmSession.isRegisteredUser()){
            holder.favoriteIcon?.visibility = View.GONE
        } else {
            holder.favoriteIcon?.visibility = View.VISIBLE
            if(model.isFavorite){
                holder.favoriteIcon?.setImageResource(R.drawable.fav_ic_active)
            } else {
                holder.favoriteIcon?.setImageResource(R.drawable.fav_ic)
            }
        }

        // The size row appears only when the selected leaf has a display value, and otherwise it
        // is hidden.
        model.leaf?.selected?.displayValue?.let { displayValue ->
            holder.sizeLayout.visibility = View.VISIBLE
            holder.sizeValue.text = displayValue
        } ?: run {
            holder.sizeLayout.visibility = View.GONE
        }

        holder.sizeTitle.setTextColor(ThemeManager.colors.onColorsSurfaceLowEmphasis.toColorInt())

        holder.productNameView?.text = model.name
        holder.removeLabel?.setTextColor(ThemeManager.colors.complementaryDangerDark.toColorInt())
    }

    /**
     * Original costs are struck through in a muted color and shown only when present. The final
     * price row shows only when shippingCost is set, and the discount row only when couponDiscount
     * is a non-empty string. Address handling is delegated to bindAddress at the end.
     */
    private fun bindShipping(model: CartShippingInfoModel,
                             holder: ShippingViewHolder) {
        // Assigning the strike-through flag replaces any other paint flags these views had.
        holder.sumOriginalCost?.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        holder.shippingOriginalCost?.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        holder.sumOriginalCost?.setTextColor(ThemeManager.colors.grayscale3.toColorInt())
        holder.shippingOriginalCost?.setTextColor(ThemeManager.colors.grayscale3.toColorInt())
        when(model.originalShippingCost){
            null -> {
                holder.shippingOriginalCost?.visibility = View.GONE
            }
            else -> {
                holder.shippingOriginalCost?.text = context?.getString(
                    R.string.euro_without_space,
                    model.originalShippingCost ?: ""
                )
                holder.shippingOriginalCost?.visibility = View.VISIBLE
            }
        }
        when(model.originalProductsCost){
            null -> {
                holder.sumOriginalCost?.visibility = View.GONE
            }
            else -> {
                holder.sumOriginalCost?.text = context?.getString(
                    R.string.euro_without_space,
                    model.originalProductsCost ?: ""
                )
                holder.sumOriginalCost?.visibility = View.VISIBLE
            }
        }
        holder.shippingLabel?.setTextColor(ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt())
        if (model.shippingCost == null) {
            holder.finalPriceLayout?.visibility = View.GONE
        } else {
            holder.finalPriceLayout?.visibility = View.VISIBLE
            holder.shippingCostView?.text = context?.getString(
                R.string.euro_without_space, model.shippingCost ?: ""
            )
            holder.shippingCostView?.setTextColor(ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt())
        }

        // A null or empty discount hides the whole discount row.
        if (model.couponDiscount?.isNotEmpty() == true) {
            holder.discountLayout?.visibility = View.VISIBLE
            holder.discountValue?.text = context?.getString(
                R.string.negative_euro_without_space, model.couponDiscount ?: ""
            )
            holder.discountValue?.setTextColor(ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt())
        } else {
            holder.discountLayout?.visibility = View.GONE
        }

        holder.sumLabel?.setTextColor(ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt())
        holder.sumCost?.text = context?.getString(
            R.string.euro_without_space, model.productsCost ?: ""
        )
        holder.sumCost?.setTextColor(ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt())
        holder.changeDetails?.setTextColor(ThemeManager.colors.secondaryBase.toColorInt())
        bindAddress(model, holder)
    }

    /**
     * Binds the coupon field with the stored code. When the coupon state is FILLED, the field is
     * disabled and the overlay image is shown and enabled so it takes the taps. Otherwise the
     * overlay is hidden and the field is editable.
     */
    private fun bindCoupon(couponCodeItem: CouponCode, holder: CouponViewHolder){
        holder.couponView?.bind(
            couponCodeItem.getCouponCode()
        ) { btn, isChecked ->
            if (isChecked) {
                listener?.setFavoriteEnabled(true)
            }
        }

        holder.disableImage?.setOnClickListener {
            listener?.setFavoriteEnabled(false)
        }

        if(couponFilled){
            holder.couponView?.isEnabled = false
            holder.disableImage?.isEnabled = true
            holder.disableImage?.visibility = View.VISIBLE
            holder.couponView?.updateCouponState(couponCodeItem.getCouponCode(), couponVisibility == CartCouponVisibilityEnum.FILLED)
        } else {
            holder.couponView?.isEnabled = true
            holder.disableImage?.isEnabled = false
            holder.disableImage?.visibility = View.GONE
            holder.couponView?.updateCouponState(couponCodeItem.getCouponCode(), couponVisibility == CartCouponVisibilityEnum.FILLED)
        }
    }

    /**
     * Registered users see the address, or a disclaimer with an add-address label when none is
     * set. Guests get every address view hidden. When the session is neither registered nor guest,
     * these views are left as a previous bind set them.
     */
    private fun bindAddress(
        model: CartShippingInfoModel,
        holder: ShippingViewHolder
    ) {
        if (KmmSession.isRegisteredUser()) {
            if (model.address == null) {
                holder.shippingDetails?.visibility = View.GONE
                holder.shippingDisclaimer?.visibility = View.VISIBLE
                holder.shippingCostLayout?.visibility = View.GONE
                holder.changeDetails?.text = context?.getString(R.string.cart_add_address)
            } else {
                holder.shippingDetails?.visibility = View.VISIBLE
                holder.shippingDisclaimer?.visibility = View.GONE
                holder.shippingCostLayout?.visibility = View.VISIBLE
                holder.changeDetails?.text = context?.getString(R.string.cart_change_address)
                holder.shippingDetails?.setTextColor(ThemeManager.colors.onColorsSurfaceLowEmphasis.toColorInt())
                holder.shippingDetails?.text = model.address?.getFullString()
            }
            holder.changeDetails?.visibility = View.VISIBLE
        } else if (KmmSession.isGuestUser()) {
            holder.shippingDetails?.visibility = View.GONE
            holder.shippingDisclaimer?.visibility = View.GONE
            holder.shippingCostLayout?.visibility = View.GONE
            holder.changeDetails?.visibility = View.GONE
        }
    }

    /**
     * Caches the shipping row's views; each is nullable because findViewById may find no match in
     * the layout.
     */
    class ShippingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val shippingLabel: RADBaseTextView? = itemView.findViewById(R.id.shippingLabel)
        val sumLabel: RADBaseTextView? = itemView.findViewById(R.id.sumLabel)
        val sumOriginalCost: RADBaseTextView? = itemView.findViewById(R.id.sumOriginalCost)
        val shippingOriginalCost: RADTextViewAssistiveReg? = itemView.findViewById(R.id.shippingOriginalCost)
        val sumCost: RADBaseTextView? = itemView.findViewById(R.id.sumCost)
        val shippingCostView: RADBaseTextView? = itemView.findViewById(R.id.shippingCost)
        val shippingDetails: RADBaseTextView? = itemView.findViewById(R.id.shippingDetails)
        val changeDetails: RADBaseTextView? = itemView.findViewById(R.id.changeDetails)
        val shippingDisclaimer: RADBaseTextView? = itemView.findViewById(R.id.shippingDisclaimer)
        val finalPriceLayout: LinearLayout? = itemView.findViewById(R.id.finalPriceLayout)
        val shippingCostLayout: LinearLayout? = itemView.findViewById(R.id.shippingCostLayout)
        val discountLayout: LinearLayout? = itemView.findViewById(R.id.discountLayout)
        val discountValue: RADBaseTextView? = itemView.findViewById(R.id.discountValue)
    }

    class CouponViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val couponView: AddCouponView? = itemView.findViewById(R.id.addCouponView)
        val disableImage: ImageView? = itemView.findViewById(R.id.disableCouponViewFakeImage)
    }

    /**
     * Caches the product row's views once per holder, so rebinding does no further lookups.
     */
    class ProductViewHolder(view: View) : RecyclerView.ViewHolder(view) { 
        val productImage: ImageView? = itemView.findViewById(R.id.imageView)
        val productNameView: RADTextViewH4? = itemView.findViewById(R.id.productName)
        val quantityView: ProductQuantitySelectorView? = itemView.findViewById(R.id.productQuantityView)
        val priceView: PriceView? = itemView.findViewById(R.id.priceView)
        val removeView: FrameLayout? = itemView.findViewById(R.id.removeItemView)
        val swipeLayout: SwipeLayout? = itemView.findViewById(R.id.swipeLayout)
        val favoriteIcon: ImageView? = itemView.findViewById(R.id.favoriteIcon)
        val removeLabel: RADTextViewH4? = itemView.findViewById(R.id.removeItemLabel)
        val dragItem: View? = itemView.findViewById(R.id.drag_item)
        /**
         * These three are declared non-null, so a layout missing any of these ids fails when the
         * holder is constructed.
         */
        val sizeLayout: LinearLayout = itemView.findViewById(R.id.sizeLayout)
        val sizeTitle: RADBaseTextView = itemView.findViewById(R.id.sizeTitle)
        val sizeValue: RADBaseTextView = itemView.findViewById(R.id.sizeValue)
    }

    /**
     * Stores the new coupon state, then removes an existing coupon entry found at itemCount - 2.
     * Unless the visibility is HIDDEN, it puts the new entry back at that spot, or, when none was
     * there, inserts it before the last item. Example: with two products, a coupon and shipping,
     * itemCount is 4, couponPosition is 2 and items[2] is the coupon, so the entry is swapped and
     * position 2 is reported changed.
     */
    fun updateCoupon(couponState: CartState.CouponGiftcardState){
        couponVisibility = couponState.couponVisibility
        couponFilled = couponVisibility == CartCouponVisibilityEnum.FILLED
        couponItem = CouponCode(
            couponState.couponCode
        )
        // The coupon item sits right before the last (shipping) item
        val couponPosition = itemCount - 2
        val itemsArray = items
        // Requires more than two elements, so a list holding only a coupon and shipping does not
        // count as having a coupon at the checked slot.
        val couponValid = items.isNotEmpty() && items.count() > 2 && items[couponPosition] is CouponCode
        if(couponValid){
            itemsArray.removeAt(couponPosition)
        }
        if (couponVisibility != CartCouponVisibilityEnum.HIDDEN) {
            if(couponValid){
                itemsArray.add(couponPosition, couponItem)
                notifyItemChanged(couponPosition)
            }else{
                // hasCouponItem prevents a second entry when a coupon already sits somewhere other
                // than itemCount - 2.
                if(!hasCouponItem()){
                    // itemCount is read after any removal, so this is the last item's index and
                    // the insert pushes that item down by one.
                    val insertPosition = itemCount -1
                    itemsArray.add(insertPosition, couponItem)
                    notifyItemInserted(insertPosition)
                }
            }
        } else {
            if(couponValid){
                notifyItemRemoved(couponPosition)
            } else {
                notifyItemChanged(couponPosition)
            }
        }
    }

    private fun hasCouponItem(): Boolean {
        return items.any { it is CouponCode }
    }

    /**
     * Replaces the shared list's contents and places the stored coupon entry before the last
     * element; for example, [p1, p2, shipping] becomes [p1, p2, coupon, shipping]. A null argument
     * keeps the old contents but still triggers a full redraw.
     */
    fun setItems(newItems: ArrayList<Any>?){
        newItems?.let {
            val oldItems = items
            oldItems.clear()
            oldItems.addAll(it)
            oldItems.add(it.size -1, couponItem)
        }
        notifyDataSetChanged()
    }

    /**
     * Listeners are reattached on every bind because holders are recycled, and each closure must
     * capture the model now shown.
     */
    private fun bindProductClicks(holder: ProductViewHolder, model: KmmCartProduct){
        holder.dragItem?.setOnClickListener {
            listener?.onItemSelect(model)
        }
        // Clearing first keeps one swipe listener per holder, because addSwipeListener adds to the
        // existing ones on each rebind.
        holder.swipeLayout?.removeAllSwipeListener()
        holder.swipeLayout?.addSwipeListener(object : SwipeLayout.SwipeListener{
            override fun onStartOpen(layout: SwipeLayout?) {

            }

            // Logs a swipe-delete analytics event when the finger lifts while the row is open.
            override fun onHandRelease(layout: SwipeLayout?, xvel: Float, yvel: Float) {
                if(holder.swipeLayout?.getOpenStatus() == SwipeLayout.Status.Open){
                    FirebaseUtilities.logEvent("cart_delete_swipe")
                }
            }

            override fun onOpen(layout: SwipeLayout?) {

            }

            override fun onStartClose(layout: SwipeLayout?) {

            }

            override fun onClose(layout: SwipeLayout?) {

            }

            override fun onUpdate(layout: SwipeLayout?, leftOffset: Int, topOffset: Int) {

            }
        })
        // The click handlers below share one pattern: return if the view is disabled, disable it,
        // and post a task that restores it after 400 ms. The task runs on the Handler of the
        // calling thread's looper.
        holder.swipeLayout?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // Ignore further taps for 400 ms
                if(!holder.swipeLayout!!.isEnabled)
                    return

                // wasEnabled is always true at this point because a disabled view already
                // returned, so the delayed task re-enables the view.
                val wasEnabled = holder.swipeLayout!!.isEnabled
                holder.swipeLayout!!.isEnabled = false
                Handler().postDelayed(object: Runnable{
                    override fun run() {
                        holder.swipeLayout!!.isEnabled = wasEnabled
                    }
                }, 400)

                // A tap opens the product only when the row is closed, so tapping an open swipe
                // row does not navigate.
                if (holder.swipeLayout!!.getOpenStatus() == SwipeLayout.Status.Close) {
                    model.productId?.let { productId ->
                        listener?.openProduct(productId)
                    }
                }
            }
        })

        holder.removeView?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                if(!holder.removeView!!.isEnabled)
                    return

                val wasEnabled = holder.removeView!!.isEnabled
                holder.removeView!!.isEnabled = false
                Handler().postDelayed(object: Runnable{
                    override fun run() {
                        holder.removeView!!.isEnabled = wasEnabled
                    }
                }, 400)

                // The swipe row is closed before the listener call.
                holder.swipeLayout?.close(true)

                model.productId?.let { productId ->
                    listener?.openProduct(productId)
                }

            }
        })
        holder.favoriteIcon?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                if(!holder.favoriteIcon!!.isEnabled)
                    return

                val wasEnabled = holder.favoriteIcon!!.isEnabled
                holder.favoriteIcon!!.isEnabled = false
                Handler().postDelayed(object: Runnable{
                    override fun run() {
                        holder.favoriteIcon!!.isEnabled = wasEnabled
                    }
                }, 400)

                model.masterProductId?.let { productId ->
                    listener?.removeFromCart(productId)
                }

            }
        })

    }

    private fun bindShippingClicks(holder: ShippingViewHolder){
        holder.changeDetails?.setOnClickListener {
            listener?.refreshCart()
        }
    }

    /**
     * Syncs product rows with newItems by productId. First it removes products absent from
     * newItems, then replaces each match in place, or inserts new ones via getInsertIndex.
     * Example: [A, B, coupon, shipping] with newItems [B', C] drops A at 0, replaces B at 0 with
     * B', then inserts C at the coupon index 1, giving [B', C, coupon, shipping].
     */
    fun updateProducts(newItems: ArrayList<KmmCartProduct?>?){
        val oldItems = items
        val iterator = oldItems.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if(item is KmmCartProduct){
                // The index is taken before removal, so the notify call reports the position the
                // row had.
                val previousIndex = items.indexOf(item)
                // With newItems null, the comparison is null == -1, which is false, so nothing is
                // removed.
                if(newItems?.indexOfFirst { it?.productId == item.productId } == -1){
                    iterator.remove()
                    notifyItemRemoved(previousIndex)
                }
            }
        }

        newItems?.forEach { product ->
            product?.let { p ->
                val currentItem = oldItems.filter { it.javaClass == KmmCartProduct::class.java }.find { it as KmmCartProduct
                    it.productId == p.productId }
                currentItem?.let { old ->
                    val currentIndex = items.indexOf(old)
                    oldItems[currentIndex] = p
                    notifyItemChanged(currentIndex)
                } ?: run {
                    val insertIndex = getInsertIndex()
                    oldItems.add(insertIndex, p)
                    notifyItemInserted(insertIndex)
                }
            }
        }
    }

    // New products go before the coupon item, else before the first non-product item
    private fun getInsertIndex(): Int {
        items.forEachIndexed { index, obj ->
            if (obj is CouponCode) {
                return index
            }
        }

        items.forEachIndexed { index, obj ->
            if (obj !is KmmCartProduct) {
                return index
            }
        }

        items.forEachIndexed { index, obj ->
            if (obj is CartShippingInfoModel) {
                return index -1
            }
        }

        // When the list is empty or holds only products, new products are appended at the end.
        return itemCount
    }

    /**
     * Keeps the shipping summary as the last element. An existing one is removed and the new model
     * appended, reported as a move to the end plus a change there. With none present, the model is
     * appended and reported as an insert. Example: [p1, coupon, shipping] has index 2, so the move
     * is from 2 to 2.
     */
    fun updateShipping(shippingInfoModel: CartShippingInfoModel){
        val currentItem = items.firstOrNull { it is CartShippingInfoModel }
        currentItem?.let { old ->
            val index = items.indexOf(old)
            items.removeAt(index)
            items.add(shippingInfoModel)
            notifyItemMoved(index, items.size -1)
            notifyItemChanged(items.size -1)
        } ?: run {
            items.add(shippingInfoModel)
            notifyItemInserted(items.size -1)
        }
    }

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder.
     */
    companion object {
        const val TYPE_PRODUCT = 1
        const val TYPE_SHIPPING = 2
        const val TYPE_COUPON = 3
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // View creation and binding read the context from here; nothing in the adapter clears it
        // afterwards.
        context = recyclerView.context
    }
}
