/*
 * TextView that serves as an Algolia StatsView and shows the product count as a plural string
 * instead of the raw stats text.
 */
package gr.valdato.MVI_Base_Android.Algolia

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.algolia.instantsearch.stats.StatsView
import gr.shopflix.mobileApp.R
import timber.log.Timber

@SuppressLint("AppCompatCustomView")
class AlgoliaStatsTextView<T : Any?> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) : TextView(context, attrs, defStyleAttr), StatsView<T> {

    override fun setText(text: T) {

        // Only the first space-separated token is used; when the text is null, nothing changes.
        val productText = text?.toString()?.split(" ")

        try {

            val productQuantity = productText?.get(0)

            if (!productQuantity.isNullOrEmpty()) {

                // Every "~" is stripped before parsing, so "~42 results" gives the token "42" and
                // the plural text for 42.
                val quantity = productQuantity.replace("~", "").toInt()

                super.setText(
                    this.context.resources.getQuantityString(
                        R.plurals.number_of_products,
                        quantity,
                        quantity
                    )
                )

            }

        } catch (nfe: NumberFormatException) {
            // When the first token is not a number, the error is logged and the previous text
            // stays.
            Timber.e(nfe)
        }

    }
}
