/*
 * Binds product models to RecyclerView rows that show an image, a name, stickers, a price and a
 * variants tag, and reports clicks to an ItemClickListener. isBoxed picks one of two row layouts
 * at creation. Both layouts yield the same ProductViewHolder, so binding is identical.
 * onBindViewHolder starts a chain: bindImage calls bindTitle, which calls bindStickers, bindPrice
 * and bindVariantsTag. Removing one link therefore drops every later part. The Context comes from
 * the constructor or from onAttachedToRecyclerView and is needed both for inflation and for Glide.
 */
package app.productlist

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.valdato.radsystem.atoms.text.RADTextViewH4
import gr.valdato.MVI_Base_Android.customViews.PriceView
import gr.valdato.MVI_Base_Android.customViews.ProductVariantsTagView
import gr.valdato.MVI_Base_Android.customViews.StickerView
import gr.valdato.MVI_Base_Android.utilities.GlideApp
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmListProductModel
import gr.shopflix.mobileApp.R
import theme.ThemeManager
import ui.contract.ItemClickListener

/*Configures a recyclerview that shows products*/
class ProductListAdapter(
    var products: ArrayList<KmmListProductModel>?,
    val clickListener: ItemClickListener<Any>?,
    val isBoxed: Boolean = false,
    var context: Context? = null,
    var carouselName: String? = null,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = products?.size ?: 0

    /**
     * Clicks use the same 400 ms disable-and-restore debounce as the category rows. The position
     * is read from absoluteAdapterPosition when the click happens, so it reflects inserts and
     * moves made after binding. input stays the product that was bound.
     */
    fun bindClick(holder: RecyclerView.ViewHolder, input: KmmListProductModel) {
        val itemView = holder.itemView
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (!itemView.isEnabled) return

                val enabled = itemView.isEnabled
                itemView.isEnabled = false
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        itemView.isEnabled = enabled
                    }
                }, 400)


                clickListener?.onItemSelect(input, holder.absoluteAdapterPosition)

            }
        })
    }
    fun bindPrice(input: KmmListProductModel?, holder: ProductViewHolder) {
        holder.price?.applyPriceTextStyles(
            ThemeManager.typography.titleM,
            ThemeManager.typography.bodySNormal,
            ThemeManager.typography.titleM)
        // showFrom is true only when both isFashion and hasSizes are true. A null isFashion counts
        // as false, so a null input also gives false.
        holder.price?.setValue(input?.discountedPrice
            ,input?.originalPrice
            ,showFrom = (input?.isFashion?:false) && input?.hasSizes == true
        )
    }

    fun bindVariantsTag(input: KmmListProductModel,holder: ProductViewHolder) {
        // Only variantsCount is passed to the tag view, with null as the first argument.
        holder.variantsTag?.bindAttribute(null,input.variantsCount)
    }

    fun bindImage(input: KmmListProductModel, holder: ProductViewHolder) {
        // Without a context the image view keeps whatever the recycled row last showed. The title,
        // stickers, price and tag are still bound.
        if (context != null) {
            holder.image?.let { GlideApp.with(context!!).load(input.imageURL).into(it) }
        }
        bindTitle(holder,input)
    }

    fun bindTitle(holder: ProductViewHolder, input: KmmListProductModel) {
        holder.title?.setTextColor(ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt())
        holder.title?.text = input.productName
        bindStickers(input,holder)
        bindPrice(input,holder)
        bindVariantsTag(input,holder)
    }

    fun bindStickers(input: KmmListProductModel, holder: ProductViewHolder) {
        holder.stickers?.showStickersForItem(input.id, input.discountedPrice, input.originalPrice, input.categoryIds, input.tags, input.stickers)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null product list returns without binding. The cast holds because onCreateViewHolder
        // only builds ProductViewHolder instances.
        val input = products?.get(position) ?: return

        bindImage(input, holder as ProductViewHolder)
        bindClick(holder, input)

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Both branches need a non-null context and differ only in the layout they inflate.
        if (isBoxed) {
            val inflater = (context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            val view = inflater.inflate(R.layout.list_item_home_recycler, parent, false)
            return ProductViewHolder(view)
        } else {
            val inflater = (context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            val view = inflater.inflate(R.layout.list_item_home_horizontal, parent, false)
            return ProductViewHolder(view)
        }
    }
    /**
     * Each view is looked up once per holder and may be null. The ?. calls in the bind methods
     * then skip any part a layout lacks.
     */
    class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val title: RADTextViewH4? = itemView.findViewById(R.id.productName)
        val price: PriceView? = itemView.findViewById(R.id.priceView)
        val image: ImageView? = itemView.findViewById(R.id.imageView)
        val stickers: StickerView? = itemView.findViewById(R.id.stickerView)
        val variantsTag: ProductVariantsTagView? = itemView.findViewById(R.id.variantsTagView)

    }
}
