/*
 * Shows a list of image cards and loads each String item into its card's image view with Glide.
 * Items, context, config and display width come from BaseCardAdapter, which also does the common
 * card binding. This class adds the image layout and the image load.
 */
package app.productlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.cards.BaseCardAdapter
import app.listener.IndexedConsumer
import gr.valdato.MVI_Base_Android.utilities.GlideApp
import gr.shopflix.mobileApp.R
import config.CardConfig

class ProductImageAdapter<T>(
    dataList: ArrayList<String>,
    listener: IndexedConsumer<T>,
    maxSize: Int
) : BaseCardAdapter<T>(dataList as ArrayList<T>, maxSize, listener) {
    class ImageViewHolder(
        itemView: View, configModel: CardConfig?, displayWidth: Int?
    ) : BaseCardAdapter.CardViewHolder(itemView, configModel, displayWidth) {
        val imageView: ImageView = itemView.findViewById(R.id.imageView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The base bind runs first. No image is loaded when items, the entry or the context is
        // null, or when the item is not a String.
        super.onBindViewHolder(holder, position)

        this.items?.let {
            (it[position])?.let {
                if (it is String && holder is ImageViewHolder) {
                    context?.let { ctx ->
                        GlideApp.with(ctx)
                            .load(it).into(holder.imageView)
                    }
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates with the context held by the base class, not the parent's context.
        val view = LayoutInflater.from(context).inflate(
            R.layout.list_item_main_product, parent, false
        )
        return ImageViewHolder(view, config, displayWidth)
    }
}
