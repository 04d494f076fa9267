/*
 * Shows product variants as tappable image cards and remembers the card tapped last. Each item is
 * an ItemVariant or a ProductVariation. Its image path joins its abstract SKU with the first image
 * name or the first attribute icon, and the fallback drawable shows when either part is null. The
 * layout is picked from the first item's type for every holder. A tap passes the position and item
 * to the VariantClickListener and moves the padded selected look to the tapped card.
 */
package app.productlist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import gr.valdato.MVI_Base_Android.Algolia.ItemVariant
import gr.valdato.MVI_Base_Android.utilities.GlideApp
import gr.valdato.MVI_Base_Android.utilities.PixelUtils
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.ProductVariation
import gr.shopflix.mobileApp.R

class ProductVariantAdapter(
    dataList: ArrayList<Any>, productVariantsListener: VariantClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until onAttachedToRecyclerView, and binds before that load no image.
     */
    private var context: Context? = null
    /**
     * Keeps the caller's list object, so updateItems changes that same list in place.
     */
    private var items = dataList
    private var listener: VariantClickListener = productVariantsListener
    /** The position of the card tapped last, the one shown as selected. */
    private var selectedPosition = RecyclerView.NO_POSITION

    class VariantViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView? = itemView.findViewById(R.id.variantImage)
        val cardView: CardView? = itemView.findViewById(R.id.variantCardView)

        // A selected card gets an inner padding around its image
        fun setSelectedState(showSelected: Boolean) {
            // A selected card's image is padded by 2.5 dp, converted to pixels, on every side.
            val margin = PixelUtils.convertDptoPx(2.5f)
            if (showSelected) {
                cardView?.setContentPadding(margin, margin, margin, margin)
            } else {
                cardView?.setContentPadding(0, 0, 0, 0)
            }
        }
    }

    /**
     * A null list keeps the current items but still rebinds all rows. selectedPosition is not
     * reset, so the same position stays padded after the items change.
     */
    fun updateItems(list: ArrayList<Any>?) {
        list?.let {
            this.items.clear()
            this.items.addAll(it)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val variant = items[position]
        // Every holder comes from onCreateViewHolder, so it is always a VariantViewHolder.
        val variantHolder = holder as VariantViewHolder
        when (variant) {
            is ItemVariant -> {
                context?.let { ctx ->
                    variantHolder.imageView?.let { image ->
                        GlideApp.with(ctx)
                            .load(variant.abstractSku?.let { sku ->
                                variant.images?.firstOrNull()?.name?.let { name ->
                                    "https://cdn.store.example/products/$sku/images/530/$name"
                                }
                            })
                            .fallback(R.drawable.no_selection).centerCrop()
                            .into(image)
                    }
                }
            }
            else -> {
                // Any item that is not an ItemVariant must be a ProductVariation, or this cast
                // throws ClassCastException.
                val variation = variant as ProductVariation
                context?.let { ctx ->
                    variantHolder.imageView?.let { image ->
                        GlideApp.with(ctx)
                            .load(variation.abstractSku?.let { sku ->
                                variation.attributes?.firstOrNull()?.icon?.let { icon ->
                                    "https://cdn.store.example/products/$sku/images/530/$icon"
                                }
                            })
                            .fallback(R.drawable.no_selection)
                            .centerCrop().into(image)
                    }
                }
            }
        }

        // Every bind pads only the card tapped last, so a recycled holder drops padding left from
        // an earlier tap. A tap pads the tapped card and rebinds the one selected before it.
        variantHolder.setSelectedState(position == selectedPosition)
        // Uses the position captured at bind time.
        variantHolder.cardView?.setOnClickListener {
            listener.onItemClick(position, variant)
            val previous = selectedPosition
            selectedPosition = position
            // Example: card 3 is selected and card 5 is tapped. The listener gets 5,
            // selectedPosition becomes 5, and card 3 rebinds without padding. Tapping card 5 again
            // rebinds nothing.
            if (previous != RecyclerView.NO_POSITION && previous != position) notifyItemChanged(previous)
            // Pads the tapped card right away. Its later binds keep the padding because
            // selectedPosition now matches.
            variantHolder.setSelectedState(true)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The layout follows the first item only, so rows of the other type still use that layout.
        val variant = items.firstOrNull()
        val layoutId = when (variant) {
            is ItemVariant -> R.layout.item_variant_card
            is ProductVariation -> R.layout.item_variant_card_product_page
            else -> R.layout.item_variant_card
        }
        val view = inflater.inflate(
            layoutId, parent, false
        )

        return VariantViewHolder(view)
    }
}
