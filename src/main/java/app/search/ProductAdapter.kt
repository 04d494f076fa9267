/*
 * Shows search hits in a RecyclerView as product rows, a horizontal categories header or an empty
 * state. The row type comes from sentinel objectIDs on the items. Product rows forward user
 * actions to the supplied ItemsView with the holder's current position, and they report views,
 * clicks and conversions to an optional Algolia HitsTracker. Each objectID's view is reported once
 * until clearTrackedIds runs. The adapter must be attached to a RecyclerView before the header can
 * bind, because binding needs the stored context, and before scheduleRefresh can post.
 */
package app.search

import adapters.GridListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.algolia.instantsearch.tracker.HitsTracker
import com.algolia.search.model.ObjectID
import com.algolia.search.model.insights.EventName
import com.valdato.radsystem.molecules.gridRecyclerView.LayoutMode
import gr.valdato.MVI_Base_Android.Algolia.ItemVariant
import gr.valdato.MVI_Base_Android.Algolia.ProductModel
import gr.valdato.kmmsharedmodule.base.communication.domainModels.UserFavorites
import gr.shopflix.mobileApp.R
import ui.contract.ItemsView

/**
 * RecyclerView.Adapter used to bind a list of [ProductModel] instances to a grid/list of product views.
 */
class ProductAdapter(
    @LayoutRes linearLayout: Int,
    @LayoutRes gridLayout: Int,
    val listener: ItemsView<Any>
) : GridListAdapter<ProductModel, RecyclerView.ViewHolder>(
    productLinearLayoutRes = linearLayout,
    productGridLayoutRes = gridLayout,
    /**
     * DiffUtil callback used by the adapter to compute list updates efficiently.
     */
    diffCallback = ProductDiffCallback
) {

    /**
     * Items count as the same when their objectIDs match. Contents rely on ProductModel equality,
     * so a changed field on an item with the same ID causes a rebind rather than a remove and
     * insert.
     */
    object ProductDiffCallback : DiffUtil.ItemCallback<ProductModel>() {
        override fun areContentsTheSame(oldItem: ProductModel, newItem: ProductModel): Boolean =
            oldItem == newItem

        override fun areItemsTheSame(oldItem: ProductModel, newItem: ProductModel): Boolean =
            oldItem.objectID == newItem.objectID
    }

    /**
     * Remembers which objectIDs have already sent a view event, so rebinding rows while scrolling
     * does not report duplicate views.
     */
    private val trackedIds = HashSet<ObjectID>()
    /**
     * When this is null, every tracking call is skipped through safe calls.
     */
    var tracker: HitsTracker? = null
    private var layoutManager: RecyclerView.LayoutManager? = null
    var recyclerView: RecyclerView? = null
        private set

    companion object {
        private const val VIEW_TYPE_CATEGORIES_HEADER: Int = 0
        private const val VIEW_TYPE_PRODUCT: Int = 1
        private const val VIEW_TYPE_EMPTY_STATE: Int = 2
    }

    class CategoriesHeaderViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        val categoriesRecyclerView: RecyclerView = itemView.findViewById(R.id.categoriesRecyclerView)

        fun bindAdapter(
            adapter: FacetListAdapter,
            context: Context
        ) {
            // A fresh horizontal layout manager is set on each bind. The facet adapter's saved
            // scroll position is then restored once that adapter is attached.
            categoriesRecyclerView.layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            categoriesRecyclerView.adapter = adapter
            adapter.restoreScrollPosition()
        }
    }

    class EmptyStateViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView)

    override fun getItemViewType(position: Int): Int {
        /**
         * The raw IDs "CategoryHeader" and "EmptyState" mark placeholder rows. Every other item,
         * including a null one, is treated as a product.
         */
        return when (getItem(position)?.objectID?.raw) {
            "CategoryHeader" -> VIEW_TYPE_CATEGORIES_HEADER
            "EmptyState" -> VIEW_TYPE_EMPTY_STATE
            else -> VIEW_TYPE_PRODUCT
        }
    }

    private var context: Context? = null

    /**
     * Caches the RecyclerView, its layout manager and its context. The context is needed later to
     * build the header's layout manager.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        this.layoutManager = recyclerView.layoutManager
        this.context = recyclerView.context
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        when (holder) {
            is ProductViewHolder -> {
                val product = getItem(holder.bindingAdapterPosition)
                // If getItem returns null, the product holder is left unbound.
                if (product != null) {
                    if (!trackedIds.contains(product.objectID)) {
                        trackedIds.add(product.objectID)
                        tracker?.trackView(product)
                    }
                    holder.bind(product, object : ItemsView<Any> {
                        /** No selection controller for product items, so return null. */
                        override fun getSelectionController(): FacetListAdapter? = null

                        override fun onItemSelect(
                            element: Any,
                            index: Int?
                        ) {
                            // The listener gets the holder's position at tap time rather than at
                            // bind time, so the position stays correct after items move.
                            listener.onItemSelect(element, holder.bindingAdapterPosition)
                            // Example: with the categories header first, a product at adapter
                            // position 3 is reported as 3. Without the header it is reported as 4.
                            tracker?.trackClick(
                                element as ProductModel,
                                holder.bindingAdapterPosition + computeHeaderOffset(),
                                EventName("Hit Clicked"),
                            )
                        }

                        override fun onVariantSelected(
                            element: Any,
                            index: Int?,
                            variant: ItemVariant
                        ) {
                            if (element is ProductModel) {
                                // The conversion is recorded for the bound product, not for the
                                // element passed in.
                                tracker?.trackConvert(product, EventName("Selected Variant"))
                            }
                            listener.onVariantSelected(element, holder.bindingAdapterPosition, variant)
                        }

                        override fun onItemClick(
                            element: Any,
                            index: Int?
                        ) {
                            // The wishlist event fires only when the sku is not yet a favorite.
                            // The check runs before the listener, so it sees the favorites state
                            // from before the tap.
                            if (element is ProductModel && !UserFavorites.isInFavoritesById(element.sku)) {
                                tracker?.trackConvert(product, EventName("Product Wishlisted"))
                            }
                            listener.onItemClick(element, holder.bindingAdapterPosition)
                        }

                        override fun onItemLongClick(
                            element: Any,
                            index: Int?
                        ) {
                            listener.onItemLongClick(element, holder.bindingAdapterPosition)
                        }

                        override fun onItemSwipe(
                            element: Any,
                            index: Int?
                        ) {
                            if (element is ProductModel) {
                                // A swipe on a product is reported as an add-to-cart conversion.
                                tracker?.trackConvert(product, EventName("Added To Cart"))
                            }
                            listener.onItemSwipe(element, holder.bindingAdapterPosition)
                        }

                    })
                }
            }
            is CategoriesHeaderViewHolder -> {
                // The header binds only when the listener supplies a FacetListAdapter and the
                // adapter has been attached. Otherwise the header holder is left untouched.
                listener.getSelectionController()?.let { adapter ->
                    context?.let {
                        holder.bindAdapter(adapter, it)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        when(viewType) {
            VIEW_TYPE_CATEGORIES_HEADER -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_header_categories_filter, parent, false)
                return CategoriesHeaderViewHolder(view)
            }

            VIEW_TYPE_EMPTY_STATE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_empty_state, parent, false)
                return EmptyStateViewHolder(view)
            }

            else -> {
                // The product layout follows the layout mode at creation time. Holders created
                // before a mode change keep their old layout.
                val productView = when(layoutMode()) {
                    LayoutMode.Linear -> LayoutInflater.from(parent.context).inflate(linearLayoutRes(), parent, false)
                    LayoutMode.Grid -> LayoutInflater.from(parent.context).inflate(gridLayoutRes(), parent, false)
                }
                return ProductViewHolder(productView)
            }
        }
    }

    // Offset added to tracked click positions: 0 when the first item is the categories header, 1 otherwise.
    fun computeHeaderOffset(): Int {
        return if (getItemViewType(0) == VIEW_TYPE_CATEGORIES_HEADER) 0 else 1
    }

    /**
     * After clearing, products that were already seen report their views again when next bound.
     */
    fun clearTrackedIds() {
        trackedIds.clear()
    }

    fun scheduleRefresh(index: Int? = 0) {
        // The work is posted so it runs on a later main-loop pass, after pending layout, when
        // holders for the position can exist.
        recyclerView?.post {
            val position = index ?: 0
            // Falls back to the next position when no holder is found at the given one.
            val holder = recyclerView?.findViewHolderForAdapterPosition(position)
                ?: recyclerView?.findViewHolderForAdapterPosition(position + 1)
            (holder as? ProductViewHolder)?.scrollCarousel()
        }
    }

}
