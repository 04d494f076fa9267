/*
 * Results button fed by Algolia InstantSearch stats. It shows the hit count as a plural string and
 * becomes enabled only once results have loaded and the count is positive.
 */
package gr.valdato.MVI_Base_Android.customViews

import android.content.Context
import android.util.AttributeSet
import com.algolia.instantsearch.stats.StatsView
import com.valdato.radsystem.atoms.button.imperative.RADBigPrimaryButton
import gr.shopflix.mobileApp.R
import logging.Logger2

class AlgoliaResultsRADButton<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) :
    RADBigPrimaryButton(context, attrs), StatsView<T> {
    private var resultCount = 0

    private var hasLoaded = false

    override fun setText(text: T?) {
        // Only the first space-separated token is parsed, with "~" removed, so "~1234 hits" gives
        // 1234. A non-numeric token is logged and leaves the count unchanged.
        val statsText = text?.toString()?.split(" ")
        val statsCount = statsText?.get(0)

        statsCount?.takeUnless { it.isEmpty() }?.let { count ->
            try {
                val intCount = count.replace("~","").toInt()
                setText(context.resources.getQuantityString(R.plurals.number_of_results, intCount, intCount))
                resultCount = intCount
                updateEnabled()
            } catch (e: NumberFormatException) {
                Logger2.d(e)
            }
        }
    }

    fun onResultsLoaded() {
        hasLoaded = true
        updateEnabled()
    }

    private fun updateEnabled() {
        // Both conditions must hold, so a count arriving before onResultsLoaded, or zero results,
        // keeps the button disabled.
        val enabled = resultCount > 0 && hasLoaded
        isEnabled = enabled
    }
}
