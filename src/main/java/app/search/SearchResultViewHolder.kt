/*
 * Binds one search-list row to a product, a query suggestion or a history entry, and provides the
 * debounced click helper these rows use. Each bind method first sets the visibility of the three
 * icons, because a recycled holder keeps whatever a previous bind left, then sets the text and
 * attaches click handlers that call the given listener and log the action. Tapping the name
 * selects the item, the select icon reports onItemClicked, and the delete icon, shown only for
 * history entries, reports onItemRemoved.
 */
package app.search

import android.os.Handler
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.valdato.radsystem.atoms.text.RADTextViewBodyReg
import gr.valdato.MVI_Base_Android.Algolia.ProductModel
import gr.valdato.MVI_Base_Android.Algolia.SuggestionModel
import gr.valdato.MVI_Base_Android.utilities.GeneralUtils
import gr.valdato.MVI_Base_Android.utilities.StringUtilsV2
import gr.shopflix.mobileApp.R
import logging.Logger2

/**
 * Sets a click listener that runs [action] and ignores further clicks for [delayMillis].
 */
internal inline fun View?.onSingleClick(crossinline action: () -> Unit, delayMillis: Long) {
    val view = this ?: return
    view.setOnClickListener {
        // While the view is disabled by an earlier tap, further clicks within delayMillis are
        // dropped.
        if (!view.isEnabled) return@setOnClickListener
        // The check above makes this true, so the delayed post always re-enables the view.
        val enabled = view.isEnabled
        view.isEnabled = false
        // Handler() binds to the calling thread's Looper; click callbacks arrive on the main
        // thread, so the re-enable runs there too.
        Handler().postDelayed({ view.isEnabled = enabled }, delayMillis)
        action()
    }
}

class SearchResultViewHolder(view: View) :
    RecyclerView.ViewHolder(view) {

    private val productNameView = view.findViewById<RADTextViewBodyReg>(R.id.productName)

    private val searchIconView = view.findViewById<ImageView>(R.id.searchIcon)
    private val deleteIconView = view.findViewById<ImageView>(R.id.deleteIcon)
    private val selectIconView = view.findViewById<ImageView>(R.id.selectIcon)

    fun bindProduct(product: ProductModel, listener: ItemListener<Any>) {
        searchIconView?.visibility = View.GONE
        deleteIconView.visibility = View.GONE
        selectIconView.visibility = View.GONE

        // A null highlighted name clears the text rather than keeping the recycled row's old text.
        productNameView.text =
            product.getHighlightedName()?.let { with(StringUtilsV2) { it.toSpannableString(false) } }
        productNameView.onSingleClick({
            listener.onItemSelect(product)
            Logger2.log("Product select: ${product.product?.el}, ${product.objectID?.raw}")
        }, 400)
    }

    fun bindSuggestion(product: SuggestionModel, listener: ItemListener<Any>) {
        searchIconView?.visibility = View.VISIBLE
        searchIconView?.setImageDrawable(GeneralUtils.getProperDrawable(R.drawable.ic_loupe))
        deleteIconView.visibility = View.GONE
        selectIconView.visibility = View.VISIBLE

        productNameView.text =
            product.highlightQuery()?.let { with(StringUtilsV2) { it.toSpannableString(true) } }
        productNameView.onSingleClick({
            listener.onItemSelect(product)
            Logger2.log("Suggestion select: ${product.query}, ${product.objectID?.raw}")
        }, 400)
        selectIconView.onSingleClick({
            listener.onItemClicked(product)
            Logger2.log("Suggestion fill: ${product.query}, ${product.objectID?.raw}")
        }, 400)
    }

    fun bindHistoryItem(product: String, listener: ItemListener<Any>) {
        searchIconView?.visibility = View.VISIBLE
        searchIconView?.setImageDrawable(GeneralUtils.getProperDrawable(R.drawable.ic_clock_start))
        deleteIconView.visibility = View.VISIBLE
        selectIconView.visibility = View.VISIBLE

        productNameView.text = product
        productNameView.onSingleClick({
            listener.onItemSelect(product)
            Logger2.log("History item select: $product")
        }, 400)
        // Every handler is reassigned on each bind, replacing the listeners left from the holder's
        // previous item.
        deleteIconView.onSingleClick({
            listener.onItemRemoved(product)
            Logger2.log("History item delete: $product")
        }, 400)
        selectIconView.onSingleClick({
            listener.onItemClicked(product)
            Logger2.log("History item fill: $product")
        }, 400)
    }
}
