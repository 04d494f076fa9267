/*
 * Feeds a RecyclerView with a list of KmmCategory items, shown either as header rows or as image
 * cards depending on the layout mode inherited from BaseGridAdapter. onCreateViewHolder picks the
 * holder from the layout mode and the view type. onBindViewHolder fills each card through bindItem
 * and then applyItemStyle. Selection is read from the list itself through selectedId. setDatalist
 * and updateData change the shared categories list only inside main-thread coroutines that hold
 * the inherited state lock, and card clicks reach the listener through a debouncing click
 * listener.
 */
package app.productlist

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.MultiTransformation
import com.valdato.radsystem.molecules.gridRecyclerView.LayoutMode
import gr.valdato.MVI_Base_Android.helpers.setMargin
import gr.valdato.MVI_Base_Android.utilities.GlideApp
import gr.valdato.MVI_Base_Android.utilities.PixelUtils
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategory
import gr.shopflix.mobileApp.R
import gridadapter.BaseGridAdapter
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import ui.contract.ItemClickListener
import theme.ThemeManager

class CategoriesAdapter(
    linearLayout: Int,
    gridLayout: Int,
    dataList: ArrayList<KmmCategory>,
    val listener: ItemClickListener<Any>
) :
    BaseGridAdapter(linearLayout, gridLayout) {

    /**
     * Holds the very list passed in, not a copy, and updateData edits it in place, so the caller's
     * list changes too.
     */
    private var categories = dataList

    /**
     * Items with id -100 get type 0 and all others get type 1; a position past the end yields -1
     * instead of throwing.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position > itemCount-1 -> -1
            categories[position].id == -100 -> 0
            else -> {
                1
            }
        }
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = when (layoutMode) {
        LayoutMode.Linear -> {
            ProductCardViewHolder(
                LayoutInflater.from(parent.context).inflate(linearLayout, parent, false)
            )
        }
        LayoutMode.Grid -> {
            if (viewType == 0) {
                val view: View =
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.grid_header_category_item,
                        parent,
                        false
                    )
                TitleViewHolder(view)
            } else {
                ProductCardViewHolder(
                    LayoutInflater.from(parent.context).inflate(gridLayout, parent, false)
                )
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = categories[position]

        when (holder) {
            is TitleViewHolder -> {
                holder.titleView.text = item.name
            }
            is ProductCardViewHolder -> {
                // This is true only for the last item in the list that has isSelected set, because
                // selectedId returns that item's id, or -1 when none is selected.
                val selected = item.id != null && selectedId == item.id
                bindItem(holder, item)
                // Must run after bindItem, which hides the separator that applyItemStyle may make
                // visible again.
                applyItemStyle(item, holder, selected)

                // A new listener is set on every bind so it carries the item and holder now shown
                // in this recycled view; 400 is the debounce time in milliseconds.
                holder.itemView.setOnClickListener(
                    DebounceClickListener(
                        holder.itemView,
                        400,
                        this,
                        item,
                        holder
                    )
                )
            }
        }
    }

    /**
     * Crops to fill, then rounds only the right corners with radius defaultPaddingPx and zero
     * margin.
     */
    private fun loadImage(holder: ProductCardViewHolder, item: KmmCategory) {
        GlideApp
            .with(holder.itemView.context)
            .load(item.imageUrl)
            .transform(
                MultiTransformation(
                    CenterCrop(),
                    RoundedCornersTransformation(
                        defaultPaddingPx,
                        0,
                        RoundedCornersTransformation.CornerType.RIGHT
                    )
                )
            ).into(holder.image)
    }

    private fun applyItemStyle(
        item: KmmCategory,
        holder: ProductCardViewHolder,
        selected: Boolean
    ) {
        // Every branch sets the same arrow drawable and only the rotation differs: 0 for a
        // selected item that is not final, 90 otherwise, with isFinal checked before selection.
        when {
            item.isFinal -> {
                holder.selectedBadge?.apply { setImageResource(R.drawable.ic_arrow_right) }
                holder.selectedBadge?.apply { rotation = 90f }
            }
            item.isSelected || selected -> {
                holder.selectedBadge?.apply { setImageResource(R.drawable.ic_arrow_right) }
                holder.selectedBadge?.apply { rotation = 0f }
            }
            else -> {
                holder.selectedBadge?.apply { setImageResource(R.drawable.ic_arrow_right) }
                holder.selectedBadge?.apply { rotation = 90f }
            }
        }

        when {
            // Margins and typography are set in every branch because holders are reused and would
            // keep the previous item's values.
            item.isSelected -> {
                // Only the last selected item, the one selectedId points to, gets the 4dp bottom
                // gap with no separator; earlier selected items show the separator.
                if (selected) {
                    holder.separator?.apply { visibility = View.GONE }
                    holder.cardView.setMargin(
                        left = 0,
                        top = 0,
                        right = 0,
                        bottom = PixelUtils.convertDptoPx(4f)
                    )
                } else {
                    holder.separator?.apply { visibility = View.VISIBLE }
                    holder.cardView.setMargin(left = 0, top = 0, right = 0, bottom = 0)
                }
                holder.title?.run {
                    ThemeManager.typography.titleS.applyTo(this)
                }
            }
            item.isPrimary -> {
                holder.title?.run {
                    ThemeManager.typography.titleM.applyTo(this)
                }
                holder.cardView.setMargin(left = 0, top = 0, right = 0, bottom = 0)
            }
            else -> {
                holder.title?.run {
                    ThemeManager.typography.bodyMNormal.applyTo(this)
                }
                holder.cardView.setMargin(left = 0, top = 0, right = 0, bottom = 0)
            }
        }
    }

    private fun bindItem(
        holder: ProductCardViewHolder,
        item: KmmCategory
    ) {
        // Both text views start hidden so a recycled holder shows only the one this item needs.
        holder.title?.visibility = View.GONE
        holder.subTitle?.visibility = View.GONE

        if (item.isPrimary) {
            holder.title?.text = item.name
            holder.title?.visibility = View.VISIBLE

            when (layoutMode) {
                LayoutMode.Linear -> {
                    loadImage(holder, item)
                }
                // Primary items in grid mode are cropped without rounded corners; every other case
                // goes through loadImage.
                LayoutMode.Grid -> {
                    GlideApp
                        .with(holder.itemView.context)
                        .load(item.imageUrl)
                        .transform(
                            CenterCrop()
                        )
                        .into(holder.image)
                }
            }
        } else {
            holder.subTitle?.text = item.name
            holder.subTitle?.visibility = View.VISIBLE
            loadImage(holder, item)
        }

        holder.separator?.apply { visibility = View.GONE }
    }

    private inner class DebounceClickListener(
        private val itemView: View,
        private val duration: Long,
        private val adapter: CategoriesAdapter,
        private val category: KmmCategory,
        private val holder: RecyclerView.ViewHolder
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            // Returns while a previous click still has the view disabled, so wasEnabled below is
            // always true.
            if (!itemView.isEnabled) {
                return
            }

            //Debounce click
            val wasEnabled = itemView.isEnabled
            itemView.isEnabled = false
            // Handler() binds to the looper of the calling thread, here the main thread handling
            // the click, and the runnable re-enables the view after duration milliseconds.
            Handler().postDelayed(EnableViewRunnable(itemView, wasEnabled), duration)

            // The cast holds because this listener is attached only to ProductCardViewHolder
            // instances in onBindViewHolder.
            adapter.listener.onItemSelect(
                category,
                (holder as ProductCardViewHolder).absoluteAdapterPosition
            )
        }
    }

    private class EnableViewRunnable(
        private val v: View,
        private val enabled: Boolean
    ) : Runnable {
        override fun run() {
            v.isEnabled = enabled
        }
    }

    // Id of the last selected category, or -1 when none is selected
    val selectedId: Int
        get() {
            // Scans the whole list on every read, and onBindViewHolder reads it once per card.
            val item = categories.lastOrNull { it.isSelected }
            return item?.id ?: -1
        }

    fun setDatalist(data: ArrayList<KmmCategory>) {
        // Dispatches to the main thread, so the swap happens after this call returns; no change
        // notification is sent here.
        MainScope().launch(Dispatchers.Main) {
            state.withLock {
                categories = data
            }
        }
    }

    /**
     * Rewrites categories in place into the order of newCategories, matching items by id, and
     * notifies each removal, insertion and change; ids are expected to be unique.
     */
    fun updateData(newCategories: ArrayList<KmmCategory>) {
        MainScope().launch(Dispatchers.Main) {
            state.withLock {
                // Drop the categories that are no longer present
                val iterator = categories.iterator()
                while (iterator.hasNext()) {
                    val oldItem = iterator.next()
                    // With unique ids this is oldItem's current index, taken before removal so the
                    // notification uses the right position.
                    val oldPosition = categories.indexOfFirst { it.id == oldItem.id }
                    val newPosition = newCategories.indexOfFirst { it.id == oldItem.id }
                    if (newPosition == -1) {
                        iterator.remove()
                        notifyItemRemoved(oldPosition)
                    }
                }

                // Add new categories and move existing ones to their new position
                for ((i, newItem) in newCategories.withIndex()) {
                    val oldPosition = categories.indexOfFirst { it.id == newItem.id}
                    if (oldPosition == -1) {
                        categories.add(i, newItem)
                        notifyItemInserted(i)
                    } else {
                        categories.removeAt(oldPosition)
                        // indexOf compares by equality and equals i for distinct items. The new
                        // object replaces the old one so updated fields show, and the move is
                        // reported as a change at the target index rather than as a move.
                        categories.add(newCategories.indexOf(newItem), newItem)
                        notifyItemChanged(newCategories.indexOf(newItem))
                    }
                }
            }
        }
    }
}
