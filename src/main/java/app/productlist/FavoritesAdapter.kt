/*
 * Shows the user's favorite products, each with an image, name, SKU-based price and variant tags,
 * and action icons. The RecyclerView's context is cached on attach and is used for image loading.
 * Each bind decides whether adult content may be shown from a stored preference, and picks the
 * cart icon and its action from the product info looked up by SKU. All user actions go to the
 * FavoritesView listener through a click helper that ignores rapid repeat taps.
 */
package app.productlist

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import gr.valdato.MVI_Base_Android.DSQApplication
import gr.valdato.MVI_Base_Android.customViews.PriceView
import gr.valdato.MVI_Base_Android.customViews.ProductVariantsTagView
import gr.valdato.MVI_Base_Android.customViews.StickerView
import gr.valdato.MVI_Base_Android.utilities.GeneralUtils
import gr.valdato.MVI_Base_Android.utilities.GlideApp
import gr.valdato.MVI_Base_Android.utilities.SharedPreferencesUtil
import gr.valdato.kmmsharedmodule.base.communication.domainModels.UserFavorites
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.FavoriteProduct
import gr.shopflix.mobileApp.R
import theme.ThemeManager
import ui.contract.FavoritesView

class FavoritesAdapter(var products: ArrayList<FavoriteProduct>, val listener: FavoritesView<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until the adapter is attached to a RecyclerView; binds that run before that skip
     * the image step.
     */
    var context: Context? = null


    override fun getItemCount(): Int {
        return products.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
    }

    override fun onBindViewHolder(holderB: RecyclerView.ViewHolder, position: Int) {
        val holder = (holderB as FavoriteViewHolder)
        val item = products[position] ?: return
        // A missing "overEighteen" preference counts as not approved, so adult products stay
        // hidden by default.
        val isEighteenApproved = SharedPreferencesUtil.loadSharedPreference("overEighteen", false, DSQApplication.getAppContext())
        context?.let {ctx->
            if (item.adultContent == true && !isEighteenApproved) {
                // Cancels any Glide load still targeting this recycled view, so that it cannot
                // replace the placeholder set on the next line.
                GlideApp.with(ctx).clear(holder.productImage)
                holder.productImage?.setImageResource(R.drawable.fashion_os_forbidden_image)
            } else
                GlideApp.with(ctx).load(item?.images?.lastOrNull()?.url).apply(RequestOptions.noTransformation())
                        .into(holder.productImage)

        }

        holder.nameText.text = item.name
        // Price and variant tags are resolved by the views themselves from the SKU, so this
        // adapter passes only the identifier.
        holder.priceView.setPricesBySKU(item.sku)
        holder.variantsTagView.setValuesBySKU(item.sku)
        // Reassigning listeners on every bind replaces the ones from the row this holder showed
        // before, so actions always target the current item.
        holder.favoriteImage.click {
            listener.removeFavorite(item)

        }
        // A var, because fashion products swap it for opening the product instead of adding it.
        var addToCartAction: () -> Unit = { listener.addFavorite(item) }
        // A missing SKU is looked up as an empty string. With no info found, the non-fashion cart
        // icon is set and the default action stays.
        UserFavorites?.getAlgoliaInfo(item.sku ?: "")?.let { algoliaItem ->
            if (algoliaItem.isFashion == true) {
                addToCartAction = { listener.onItemSelect(item) }
                val img = GeneralUtils.getProperDrawable(R.drawable.fashion_icon_cart_24)
                // Only the fashion cart icon is tinted, with the theme's secondary color; the
                // other icon keeps its drawable's own colors.
                img?.setTint(ThemeManager.colors.secondaryBase.toColorInt())
                holder.cartImage.setImageDrawable(img)
            } else holder.cartImage.setImageDrawable(GeneralUtils.getProperDrawable(R.drawable.ic_menu_favorites))
        } ?: holder.cartImage.setImageDrawable(GeneralUtils.getProperDrawable(R.drawable.ic_menu_favorites))
        holder.priceView.applyPriceTextStyles(ThemeManager.typography.bodySStrong, ThemeManager.typography.titleM, ThemeManager.typography.bodySNormal)
        holder.cartImage.click { addToCartAction.invoke() }
        // The three separate tap areas all open the same product, and each has its own debounce
        // window.
        holder.selectableArea1.click { listener.onItemSelect(item) }
        holder.selectableArea2.click { listener.onItemSelect(item) }
        holder.selectableArea3.click { listener.onItemSelect(item) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.favorites_list_item, parent, false)
        return FavoriteViewHolder(v)

    }

    // Runs the action and keeps the view disabled for the given delay so repeated taps are ignored
    private inline fun View.click(delayMillis: Long = 400L, crossinline action: () -> Unit) {
        // The re-enable is queued before the action runs, so a throwing action still cannot leave
        // the view disabled.
        val view = this
        setOnClickListener {
            if (!view.isEnabled) return@setOnClickListener
            val enabled = view.isEnabled
            view.isEnabled = false
            Handler().postDelayed({ view.isEnabled = enabled }, delayMillis)
            action()
        }
    }

    /**
     * Looks up each row view once per inflated layout. The stickers view is held here but is not
     * filled by this adapter's bind.
     */
    class FavoriteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val productImage: ImageView = itemView.findViewById(R.id.productImage)
        val favoriteImage: View = itemView.findViewById(R.id.productFavoriteImage)
        val stickers: StickerView = itemView.findViewById(R.id.stickers)
        val nameText: TextView = itemView.findViewById(R.id.productNameText)
        val selectableArea1: View = itemView.findViewById(R.id.selectableArea1)
        val selectableArea2: View = itemView.findViewById(R.id.selectableArea2)
        val selectableArea3: View = itemView.findViewById(R.id.selectableArea3)
        val priceView: PriceView = itemView.findViewById(R.id.price)
        val variantsTagView: ProductVariantsTagView = itemView.findViewById(R.id.variantsTagView)
        val cartImage: ImageView = itemView.findViewById(R.id.cartImage)
    }
}
