/*
 * Lists the sort orders for search results and turns each into a localized label.
 */
package gr.valdato.MVI_Base_Android.enums

import android.content.Context
import gr.shopflix.mobileApp.R

enum class AlgoliaIndexEnum {
    Main,
    SalesDiscount,
    PriceAscending,
    PriceDescending;

    companion object {
        /**
         * The when covers every entry without an else, so adding an entry without a label fails to
         * compile.
         */
        fun AlgoliaIndexEnum.getIndexLabel(context: Context): String {
            return when (this) {
                Main -> context.getString(R.string.popularity_index)
                PriceAscending -> context.getString(R.string.price_asc_index)
                PriceDescending -> context.getString(R.string.price_desc_index)
                SalesDiscount -> context.getString(R.string.sales_discount_index)
            }
        }
    }
}
