/*
 * Binds one product search result to a card view. bind stores the click delegate, sets the
 * whole-card listener, then fills the image carousel, the variant strip, price and stickers, the
 * action buttons and the availability text, in that order. bindVariants runs before
 * bindActionButtons and bindAvailability, and it decides whether the compare button and the stores
 * row are visible; the later steps only change their icons, text and listeners. Each button
 * listener disables its target view, posts a Runnable that restores the earlier enabled state
 * after the given delay, and then forwards the tap with the product to the shared ItemsView
 * delegate.
 */
package app.search

import android.os.Handler
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.valdato.radsystem.atoms.text.RADTextViewAssistiveReg
import com.valdato.radsystem.atoms.text.RADTextViewH4
import ui.contract.ItemsView
import gr.valdato.MVI_Base_Android.Algolia.ItemVariant
import gr.valdato.MVI_Base_Android.Algolia.ProductModel
import gr.valdato.MVI_Base_Android.DSQApplication
import gr.valdato.MVI_Base_Android.customViews.PriceView
import gr.valdato.MVI_Base_Android.customViews.StickerView
import gr.valdato.MVI_Base_Android.helpers.setTint
import gr.valdato.MVI_Base_Android.ratings.ShopflixRatingBar
import gr.valdato.MVI_Base_Android.utilities.GeneralUtils
import gr.valdato.MVI_Base_Android.utilities.PixelUtils
import gr.valdato.MVI_Base_Android.utilities.SharedPreferencesUtil
import gr.valdato.carouselview.customViews.CarouselView
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.toArrayList
import gr.valdato.kmmsharedmodule.base.communication.domainModels.CompareProductsCache
import gr.valdato.kmmsharedmodule.base.communication.domainModels.UserFavorites
import gr.valdato.kmmsharedmodule.base.logic.session.KmmSession
import gr.shopflix.mobileApp.R
import app.listener.IndexedConsumer
import logging.Logger2
import app.productlist.ProductResultAdapter
import app.productlist.ProductVariantAdapter
import app.productlist.VariantClickListener
import theme.ThemeManager

/**
 * ViewHolder for a product card
 *
 * @param view layout view
 */
class ProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val carousel = view.findViewById<CarouselView<Any>>(R.id.productIcon)
    private val productName = view.findViewById<RADTextViewH4>(R.id.productName)
    private val stickers = view.findViewById<StickerView>(R.id.stickers)
    private val price = view.findViewById<PriceView>(R.id.price)
    private val dotIcon = view.findViewById<ImageView>(R.id.dot)
    private val compareButton = view.findViewById<ImageView>(R.id.compareButton)
    private val favoriteButton = view.findViewById<ImageView>(R.id.favoriteButton)
    private val buyButton = view.findViewById<ImageView>(R.id.buyButton)
    private val deliveryTimeText = view.findViewById<RADTextViewAssistiveReg>(R.id.deliveryTime)
    private val storesAvailabilityText =
        view.findViewById<RADTextViewAssistiveReg>(R.id.storesAvailability)
    private val ratingBar = view.findViewById<ShopflixRatingBar>(R.id.productRatingBar)
    /**
     * Unlike the other views these two are not private; when the product has a variant list,
     * bindVariants shows the strip and hides the stores row.
     */
    val variantsCarousel = view.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.variantsCarousel)
    val storesLayout = view.findViewById<android.widget.LinearLayout>(R.id.storesLayout)
    /**
     * Edge fade overlays for the variant strip, each shown only while the strip can still scroll
     * toward its side.
     */
    private val fadeLeftView = view.findViewById<View>(R.id.fadeLeft)
    private val fadeRightView = view.findViewById<View>(R.id.fadeRight)

    /**
     * Delegate passed to the most recent bind call.
     */
    private var clickListener: ItemsView<Any>? = null
    /**
     * Kept so the next bind can remove the scroll listener the previous bind added; without it, a
     * recycled holder would gather one more listener on every bind.
     */
    private var variantsScrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Method used to populate the below binded UI elements with data
     *
     * @param product holder
     * @param listener delegated to receive clicks on views
     */
    @Suppress("NestedBlockDepth")
    fun bind(
        product: ProductModel,
        listener: ItemsView<Any>,
    ) {
        clickListener = listener
        // The 400 ms delay is how long the card stays disabled after a tap, so further taps in
        // that window are ignored.
        itemView.setOnClickListener(ProductClickListener(itemView, 400, listener, product))
        bindCarousel(product, listener)
        bindVariants(product, listener)
        bindPriceAndSticker(product, listener)
        bindActionButtons(product, listener)
        bindAvailability(product)
    }

    private fun bindAvailability(product: ProductModel) {
        deliveryTimeText.text = product.shippingLeadTime

        // The tint comes from a case-insensitive substring match on the lead-time text, checked in
        // order, so the first phrase that matches wins; a null lead time or text matching none of
        // the three phrases falls through to colorAvailability4.
        dotIcon.setTint(
            if (product.shippingLeadTime?.contains("Άμεση Παράδοση", true) == true) {
                R.color.colorAdditionalGreen
            } else if (product.shippingLeadTime?.contains("Παράδοση 2-3 ημέρες", true) == true) {
                R.color.colorAvailability2
            } else if (product.shippingLeadTime?.contains("Παράδοση 4-9 ημέρες", true) == true) {
                R.color.colorAvailability3
            } else {
                R.color.colorAvailability4
            },
        )

        val storeName = product.vendorName
        // vendorIDS is counted as including the shown vendor, so the number of other stores is its
        // size minus one; for example, three IDs give 2, one ID gives 0, and a null list gives 0.
        val storeCount = product.vendorIDS?.let { it.size - 1 } ?: 0

        // A count of zero or below uses the single-store string with only the vendor name; an
        // empty ID list gives -1 and also lands here.
        if (storeCount <= 0) {
            storesAvailabilityText.text =
                itemView.context.getString(
                    R.string.store_availability_single,
                    storeName,
                )
        } else {
            storesAvailabilityText.text =
                itemView.context.getString(
                    R.string.store_availability,
                    storeName,
                    storeCount,
                )
        }
        // The rating load runs only when the rating view was found in the layout; the SKU
        // alternative and the literal 8 are passed through as given.
        ratingBar?.loadProductRating(product.skuAlt, 8)
    }

    private fun bindActionButtons(
        product: ProductModel,
        listener: ItemsView<Any>,
    ) {
        // A null sku is looked up as an empty string, so the cache check always gets a non-null
        // key.
        val isInCompareCache = CompareProductsCache.isInCompareCache(product.sku ?: "")
        // Compare icon: selected when the product is already in the compare list
        if (isInCompareCache) {
            compareButton.setImageDrawable(GeneralUtils.getProperDrawable(2131231185))
        } else {
            compareButton.setImageDrawable(GeneralUtils.getProperDrawable(2131231186))
        }

        compareButton.setOnClickListener(
            CompareClickListener(compareButton, 400, listener, product),
        )

        // Only registered users see the favorite button, and only for them is its click listener
        // set here; guests get the button removed from layout.
        if (!KmmSession.isRegisteredUser()) {
            favoriteButton.visibility = View.GONE
        } else {
            favoriteButton.visibility = View.VISIBLE
            favoriteButton.setOnClickListener(
                FavoriteClickListener(favoriteButton, 400, listener, product),
            )
        }

        // Favorite icon: selected when the product is among the user's favorites
        if (UserFavorites.isInFavoritesById(product.sku)) {
            favoriteButton.setImageResource(2131231193)
        } else {
            favoriteButton.setImageResource(2131231194)
        }

        // The default buy action hands the product to onItemSwipe; for fashion products it is
        // replaced so that the button routes to onItemSelect instead.
        var clickLogic: () -> Unit = { listener.onItemSwipe(product, null) }
        if (product.isFashion == true) {
            clickLogic = { listener.onItemSelect(product) }
            val drawable = GeneralUtils.getProperDrawable(2131230850)
            // Only the fashion icon is tinted, using the theme's primary color converted to a
            // color int.
            drawable?.setTint(ThemeManager.colors.primaryBase.toColorInt())
            buyButton.setImageDrawable(drawable)
        } else {
            val drawable = GeneralUtils.getProperDrawable(2131231395)
            buyButton.setImageDrawable(drawable)
        }
        // The lambda is captured at bind time, so this listener runs whichever action was chosen
        // for this product.
        buyButton.setOnClickListener(
            CartClickListener(
                buyButton,
                400,
                clickLogic,
            ),
        )
    }

    private fun bindPriceAndSticker(
        product: ProductModel,
        listener: ItemsView<Any>,
    ) {
        price.applyPriceTextStyles(
            ThemeManager.typography.bodySNormal,
            ThemeManager.typography.titleM,
            ThemeManager.typography.bodySNormal,
        )

        val salePrice: Double? = product.price
        val listPrice: Double? = product.listPrice
        val sizeExists = product.sizes.isNullOrEmpty().not()

        // Fashion products with at least one size are marked as non-discounted for the price view;
        // for example, isFashion true with one size gives true, while null or empty sizes, or
        // isFashion false or null, give false.
        val nonDiscountedPrice: Boolean =
            product.isFashion == true && sizeExists
        price.setValue(salePrice, listPrice, nonDiscountedPrice)
        // The stickers to show are decided by the sticker view from the sku, both prices and the
        // category, tag and sticker IDs.
        stickers.showStickersForItem(
            product.sku,
            product.price,
            product.listPrice,
            product.categoryIDS,
            product.tagIds,
            product.stickerIds,
        )
        // The name shown is the el field of the product name object; if that object is null, the
        // text is set to null.
        productName.text = product.product?.el
    }

    private fun bindCarousel(
        product: ProductModel,
        listener: ItemsView<Any>,
    ) {
        // Age confirmation flag read from shared preferences; it is false when nothing has been
        // stored yet.
        val eighteenConfirmed =
            SharedPreferencesUtil.loadSharedPreference(
                "overEighteen",
                false,
                DSQApplication.appContext(),
            )
        val c =
            CarouselItemClickListener(
                listener,
                product,
            )
        // The adapter starts with a copy of the image list (empty when images is null) and the
        // abstract SKU; a tap on any image goes through CarouselItemClickListener to onItemSelect.
        val tempA =
            ProductResultAdapter(
                ArrayList<Any>(product.images ?: ArrayList()),
                product.abstractSku,
                c,
                0,
            )
        carousel?.attachAdapter(tempA)

        // Center the first image inside the carousel
        carousel.mRecycleView?.post {
            // Posted to the recycler so that it runs after layout, when item and recycler widths
            // are known; if position 0 has no view yet, nothing is scrolled.
            val recyclerView = carousel.mRecycleView
            // The cast assumes the carousel's recycler uses a LinearLayoutManager; a different
            // manager or a null recycler throws at this point.
            val layoutManager =
                recyclerView?.layoutManager as androidx.recyclerview.widget.LinearLayoutManager
            val firstVisibleView = layoutManager.findViewByPosition(0)
            firstVisibleView?.let {
                val itemWidth = it.width
                // For example, a 360 px recycler with a 200 px first item gives (360 - 200) / 2 =
                // 80, so the item sits 80 px from the left edge and is centered.
                val horizontalOffset = (recyclerView.width - itemWidth) / 2
                layoutManager.scrollToPositionWithOffset(0, horizontalOffset)
            }
        }
        // Adult content without age confirmation shows one fixed drawable resource in place of the
        // product images; the unchecked cast to ArrayList<Any> covers both branches.
        carousel?.setData(
            if (product.adultContent == true && !eighteenConfirmed) {
                arrayListOf(2131231250)
            } else {
                product.images ?: arrayListOf()
            } as ArrayList<Any>,
        )
    }

    private fun bindVariants(
        product: ProductModel,
        listener: ItemsView<Any>,
    ) {
        // Any non-null variant list, even an empty one, takes this branch, where the strip
        // replaces the stores row and the compare button; only a null list reaches the run block
        // below.
        product.variants?.let { variants ->
            val variantAdapter =
                ProductVariantAdapter(
                    arrayListOf(),
                    VariantSelectListener(listener, product),
                )

            // The adapter is created empty and filled through updateItems once the layout manager
            // and visibility are set.
            variantsCarousel?.adapter = variantAdapter
            variantsCarousel.layoutManager =
                androidx.recyclerview.widget.LinearLayoutManager(
                    itemView.context,
                    androidx.recyclerview.widget.RecyclerView.HORIZONTAL,
                    false,
                )

            variantsCarousel.visibility = View.VISIBLE
            storesLayout?.visibility = View.GONE
            compareButton?.visibility = View.GONE
            variantAdapter.updateItems(variants.toArrayList())

            // The listener from the previous bind is removed before the new one is added and
            // remembered through also.
            variantsScrollListener?.let { variantsCarousel.removeOnScrollListener(it) }
            variantsCarousel.addOnScrollListener(
                object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
                    override fun onScrolled(
                        recyclerView: androidx.recyclerview.widget.RecyclerView,
                        dx: Int,
                        dy: Int,
                    ) {
                        super.onScrolled(recyclerView, dx, dy)
                        // Direction -1 tests the left edge and 1 tests the right; each fade hides
                        // once nothing is left to scroll on its side. The fades change only when a
                        // scroll event arrives.
                        if (!recyclerView.canScrollHorizontally(-1)) {
                            // Left end reached
                            fadeLeftView.visibility = View.GONE
                        } else {
                            // Left end not reached yet
                            fadeLeftView.visibility = View.VISIBLE
                        }

                        if (!recyclerView.canScrollHorizontally(1)) {
                            // Right end reached
                            fadeRightView.visibility = View.GONE
                        } else {
                            // Right end not reached yet
                            fadeRightView.visibility = View.VISIBLE
                        }
                    }
                }.also { variantsScrollListener = it },
            )
        } ?: run {
            variantsCarousel.visibility = View.GONE
            // Without variants, non-fashion products (including a null isFashion) show the stores
            // row and the compare button, and fashion products hide both.
            if (product.isFashion != true) {
                storesLayout?.visibility = View.VISIBLE
                compareButton?.visibility = View.VISIBLE
            } else {
                storesLayout?.visibility = View.GONE
                compareButton?.visibility = View.GONE
            }
        }
    }

    /**
     * Posted to the carousel's recycler so that the smooth scroll of 70 dp, converted to pixels,
     * starts after pending layout work.
     */
    fun scrollCarousel() {
        carousel.mRecycleView?.post {
            carousel?.let {
                it.mRecycleView?.smoothScrollBy(
                    PixelUtils.convertDptoPx(70f),
                    0,
                )
            }
        }
    }

    /**
     * Whole-card tap. It is ignored while the card is disabled; otherwise the card is disabled for
     * delay ms, the product goes to onItemSelect, and the product's name and object ID are logged.
     */
    internal class ProductClickListener(
        private val target: View,
        private val delay: Long,
        private val listener: ItemsView<Any>,
        private val product: ProductModel,
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            if (!target.isEnabled) {
                return
            }

            // This is true here, since a disabled target already returned above; the reenabler
            // restores this value when the delay ends.
            val previousEnabledState = target.isEnabled
            target.isEnabled = false
            // The no-argument Handler uses the calling thread's Looper, which for click callbacks
            // is the main thread.
            Handler().postDelayed(
                ProductViewReenabler(
                    target,
                    previousEnabledState,
                ),
                delay,
            )
            listener.onItemSelect(product, null)
            Logger2.log("Product select: ${product.product?.el}, ${product.objectID.raw}")
        }

        private class ProductViewReenabler(
            private val target: View,
            private val enabled: Boolean,
        ) : Runnable {
            override fun run() {
                target.isEnabled = enabled
            }
        }
    }

    /**
     * Compare tap, guarded by the same disable-then-restore window and forwarded to the delegate
     * as onItemLongClick.
     */
    internal class CompareClickListener(
        private val target: View,
        private val delay: Long,
        private val listener: ItemsView<Any>,
        private val product: ProductModel,
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            if (!target.isEnabled) {
                return
            }

            val previousEnabledState = target.isEnabled
            target.isEnabled = false
            Handler().postDelayed(
                CompareViewReenabler(
                    target,
                    previousEnabledState,
                ),
                delay,
            )
            listener.onItemLongClick(product, null)
        }

        private class CompareViewReenabler(
            private val target: View,
            private val enabled: Boolean,
        ) : Runnable {
            override fun run() {
                target.isEnabled = enabled
            }
        }
    }

    /**
     * Favorite tap, guarded the same way and forwarded to the delegate as onItemClick.
     */
    internal class FavoriteClickListener(
        private val target: View,
        private val delay: Long,
        private val listener: ItemsView<Any>,
        private val product: ProductModel,
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            if (!target.isEnabled) {
                return
            }

            val previousEnabledState = target.isEnabled
            target.isEnabled = false
            Handler().postDelayed(
                FavoriteViewReenabler(
                    target,
                    previousEnabledState,
                ),
                delay,
            )
            listener.onItemClick(product, null)
        }

        private class FavoriteViewReenabler(
            private val target: View,
            private val enabled: Boolean,
        ) : Runnable {
            override fun run() {
                target.isEnabled = enabled
            }
        }
    }

    /**
     * Buy tap. Unlike the other listeners it runs the action lambda chosen in bindActionButtons
     * instead of calling the delegate directly.
     */
    internal class CartClickListener(
        private val target: View,
        private val delay: Long,
        private val action: () -> Unit,
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            if (!target.isEnabled) {
                return
            }

            val previousEnabledState = target.isEnabled
            target.isEnabled = false
            Handler().postDelayed(
                CartViewReenabler(
                    target,
                    previousEnabledState,
                ),
                delay,
            )
            action()
        }

        private class CartViewReenabler(
            private val target: View,
            private val enabled: Boolean,
        ) : Runnable {
            override fun run() {
                target.isEnabled = enabled
            }
        }
    }

    internal class CarouselItemClickListener(
        private val listener: ItemsView<Any>,
        private val product: ProductModel,
    ) : IndexedConsumer<Any> {
        /**
         * Every image in the carousel selects the same product, whatever the element or position.
         */
        override fun onElement(
            element: Any,
            position: Int?,
        ) {
            listener.onItemSelect(
                product,
            )
        }
    }

    internal class VariantSelectListener(
        private val listener: ItemsView<Any>,
        private val product: ProductModel,
    ) : VariantClickListener {
        override fun onItemClick(
            position: Int,
            element: Any,
        ) {
            // The tapped element is cast to ItemVariant, so any other element type from the
            // adapter throws ClassCastException here.
            listener.onVariantSelected(
                product,
                null,
                element as ItemVariant,
            )
        }
    }
}
