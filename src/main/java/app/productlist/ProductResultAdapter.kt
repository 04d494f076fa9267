/*
 * Shows product result cards on top of BaseCardAdapter's common card binding. A String item is an
 * image file name that goes into a path built with the abstract SKU. Glide loads it at 132 by 190
 * dp, centered inside the view. An Int item is set directly as a drawable resource.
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
import gr.valdato.MVI_Base_Android.utilities.PixelUtils
import gr.shopflix.mobileApp.R
import config.CardConfig

class ProductResultAdapter<T>(
    dataList: ArrayList<Any>,
    private var abstractSku: String?,
    listener: IndexedConsumer<T>,
    maxSize: Int
) : BaseCardAdapter<T>(dataList as ArrayList<T>, maxSize, listener) {

    class ResultViewHolder(
        itemView: View,
        configModel: CardConfig?,
        displayWidth: Int?
    ) : BaseCardAdapter.CardViewHolder(itemView, configModel, displayWidth) {
        val imageView: ImageView = itemView.findViewById(R.id.imageView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        // Items that are neither String nor Int, and holders of any other type, get only the base
        // bind.
        this.items?.let {
            (it[position])?.let { item ->
                if (item is String && holder is ResultViewHolder) {
                    // Nothing loads when the context is null. The override converts the dp size to
                    // pixels, and centerInside scales the image to fit without cropping.
                    context?.let { ctx ->
                        GlideApp.with(ctx)
                            .load("https://cdn.store.example/products/${abstractSku}/images/530/$item")
                            .override(
                                PixelUtils.convertDptoPx(132f),
                                PixelUtils.convertDptoPx(190f)
                            ).centerInside()
                            .into(holder.imageView)
                    }
                } else if (item is Int && holder is ResultViewHolder) {
                    // Int items are used as drawable resource IDs.
                    holder.imageView.setImageResource(item)
                }
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.list_item_result_product,
            parent, false
        )

        return ResultViewHolder(view, config, displayWidth)

    }
}
