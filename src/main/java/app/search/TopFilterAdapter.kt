/*
 * Shows the active numeric range of a category filter as at most one tappable chip in a
 * RecyclerView. The init block turns each bound in dataList into a PriceRange, and buildItems
 * merges a min and max pair into one Both range. onBindViewHolder labels the chip through
 * buildLabel and formatValue, using the filter's rounding, prefix and suffix. A debounced tap
 * empties the list and reports the filter's attribute to the listener.
 */
package app.search

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.algolia.search.model.search.FacetStats
import com.valdato.radsystem.atoms.text.RADBaseTextView
import gr.valdato.MVI_Base_Android.utilities.StringUtilsV2
import gr.valdato.MVI_Base_Android.utilities.getAttributeFromFilter
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategoryFilter
import gr.shopflix.mobileApp.R
import app.math.roundFloatToInt
import kotlin.math.pow
import ui.contract.ItemClickListener

class TopFilterAdapter(
    private val facetStats: FacetStats,
    private val caregoryFilter: KmmCategoryFilter,
    private val dataList: ArrayList<Float>,
    private val listener: ItemClickListener<Any>
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds at most one range: init yields up to two parts and buildItems folds a pair into one,
     * which is why clearItems notifies removal of position 0 only.
     */
    private var items: MutableList<PriceRange?> = ArrayList<PriceRange?>()

    /**
     * Looks up the title and overlay views once per inflated row; the overlay is the click target.
     */
    internal class FilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title: RADBaseTextView
        val overlay: View

        init {
            this.title = view.findViewById(R.id.filterTitle)
            this.overlay = view.findViewById(R.id.overlay)
        }

        fun setTitle(strValue: String) {
            this.title.setText(strValue)
        }
    }

    private fun buildItems(preList: List<PriceRange>) {
        // A pair means both bounds survived init. selectedMin and selectedMax come from the min
        // part, stepSize and defaultValue from the max part, and the Both label reads selectedMax
        // and defaultValue, the two chosen values. With zero parts or one part, the list is added
        // as is.
        if (preList.size == 2) {
            val range = PriceRange()

            range.unit = FilterBound.Both

            // Merge the min and max parts into a single range
            for (partRange in preList) {
                when (partRange.unit) {
                    FilterBound.MinValue -> {
                        range.selectedMin = partRange.minValue
                        range.selectedMax = partRange.maxValue
                    }

                    FilterBound.MaxValue -> {
                        range.stepSize = partRange.minValue
                        range.defaultValue = partRange.maxValue
                    }

                    else -> Unit
                }
            }

            this.items.add(range)
        } else {
            this.items.addAll(preList)
        }
    }

    /**
     * Returns null for a null or NaN value, which makes buildLabel drop the label; roundTo
     * defaults to 1 when the filter gives none.
     */
    fun formatValue(value: Float?): String? {
        if (value == null || value.isNaN()) {
            return null
        }
        val roundTo: Float = this.caregoryFilter.roundTo ?: 1f

        // A whole roundTo counts its '0' characters: 100 gives 2, while 1 gives 0, in which case
        // the value is simply rounded to an integer.
        if ((roundTo % 1f).equals(0f)) {
            // Count the zeros of the integer roundTo
            val intRoundTo = roundTo.toInt()
            var leadingZeros = 0

            for (char in intRoundTo.toString()) {
                if (char == '0') {
                    leadingZeros++
                }
            }

            if (leadingZeros == 0) {
                return StringUtilsV2.formatFloatToThousands(value.roundFloatToInt().toFloat())
            }

            // Replace the last digits of the value with zeros
            val valueStr = value.toInt().toString()
            // Truncates the value and swaps its last digits for zeros: 12345.6 with roundTo 100
            // gives "123" + "00" = 12300. A value with fewer digits than zeros, such as 50, leaves
            // leftStr empty and yields 0.
            val leftStr = valueStr.substring(0, (valueStr.length - leadingZeros).coerceAtLeast(0))
            var rightStr = ""

            // Add the zeros to the right string
            repeat(leadingZeros) {
                rightStr += "0"
            }
            val divider = (leftStr + rightStr).toInt()

            // Apply thousands separators
            return StringUtilsV2.formatIntToThousands(divider)
        } else {
            // Count the zeros of the decimal roundTo
            var leadingZeros = 0

            // A fractional roundTo counts the zeros in its text: 0.01f prints as "0.01", giving 2,
            // so divider is 100 and 3.14159 becomes 314 / 100 = 3.14.
            for (char in roundTo.toString()) {
                if (char == '0') {
                    leadingZeros++
                }
            }

            // Round the value to that many decimals
            val divider = 10f.pow(leadingZeros)
            return StringUtilsV2.formatFloatToThousands((value * divider).roundFloatToInt().toFloat() / divider)
        }
    }

    /**
     * Returns null when the unit is missing or a needed value can't be formatted. Prefix and
     * suffix are trimmed and default to empty. A single bound shows its chosen value (maxValue)
     * after ">= " or "<= ", for example ">= $10".
     */
    private fun buildLabel(filterItem: PriceRange): String? {
        val unitVal = filterItem.unit
        if (unitVal == null) {
            return null
        } else {
            val customPrefix = this.caregoryFilter.prefix ?: ""
            val customSuffix = this.caregoryFilter.suffix ?: ""
            val prefix = customPrefix.trim()
            val suffix = customSuffix.trim()

            return when (unitVal) {
                FilterBound.MinValue -> {
                    val maxValue = formatValue(filterItem.maxValue) ?: return null
                    ">= " + prefix + maxValue + suffix
                }

                FilterBound.MaxValue -> {
                    val maxVal = formatValue(filterItem.maxValue) ?: return null
                    "<= " + prefix + maxVal + suffix
                }

                // Shows the min part's chosen value and then the max part's chosen value, as
                // buildItems stored them.
                FilterBound.Both -> {
                    val min = formatValue(filterItem.selectedMax) ?: return null
                    val max = formatValue(filterItem.defaultValue) ?: return null
                    "$prefix$min$suffix - $prefix$max$suffix"
                }
            }
        }
    }

    /**
     * Empties the list before reporting, so the chip disappears once tapped; the listener gets the
     * attribute built from the whole category filter.
     */
    private fun applyFilter(itemToBeNotified: PriceRange?) {
        this.clearItems()
        listener.onItemSelect(caregoryFilter.getAttributeFromFilter())
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    private fun clearItems() {
        this.items.clear()
        notifyItemRemoved(0)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Null entries and labels that can't be built leave the holder unchanged, with no title or
        // click listener set.
        val filter = this.items[position] ?: return
        val strValue = buildLabel(filter)

        if (strValue != null && holder is FilterViewHolder) {
            holder.setTitle(strValue)
            val overlay = holder.overlay
            // Each bind creates a new listener carrying this row's range; the 400 ms window blocks
            // double taps.
            overlay.setOnClickListener(DebouncedClickListener(overlay, 400L, this, filter))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        val itemView = inflater.inflate(R.layout.list_item_top_filter, parent, false)

        return FilterViewHolder(itemView)
    }

    // Click listener that ignores further clicks for a short delay
    private class DebouncedClickListener(
        private val clickedView: View,
        private val delayMillis: Long,
        private val adapter: TopFilterAdapter,
        private val item: PriceRange
    ) : View.OnClickListener {
        /**
         * Returns early while the view is disabled, so taps during the delay are ignored; as a
         * result, the state saved below is always true.
         */
        override fun onClick(v: View) {
            // Check if the view is enabled
            if (!clickedView.isEnabled()) {
                return
            }

            // Disable the view immediately
            val previousEnabled = clickedView.isEnabled()
            // Handler() binds to the calling thread's looper, which is the main thread for clicks,
            // and re-enables the view after delayMillis.
            clickedView.setEnabled(false)

            // Restore the enabled state after the delay
            Handler().postDelayed(
                EnableRunnable(clickedView, previousEnabled),
                delayMillis
            )

            // Dispatch the click
            adapter.applyFilter(this.item)
        }

        // Runnable class to re-enable the view
        private class EnableRunnable (
            private val view: View,
            private val enabled: Boolean
        ) : Runnable {
            override fun run() {
                view.setEnabled(enabled)
            }
        }
    }

    /**
     * Index 0 of dataList becomes a MinValue part and index 1 a MaxValue part; later indices get a
     * null unit and are dropped. Each part stores the facet bound in minValue and the chosen value
     * in maxValue.
     */
    init {
        // Build one range per bound of the data list
        val preList: MutableList<PriceRange> = ArrayList<PriceRange>()

        dataList.forEachIndexed { counter, value ->
            val partRange = PriceRange()

            partRange.unit = FilterBound.fromIndex(counter)
            if (partRange.unit == FilterBound.MinValue) {
                partRange.minValue = this.facetStats.min
            } else if (partRange.unit == FilterBound.MaxValue) {
                partRange.minValue = this.facetStats.max
            }
            partRange.maxValue = value

            // A part whose chosen value equals its facet bound is skipped, so an untouched bound
            // adds no chip; for example, dataList [0, 500] with facet min 0 keeps only the max
            // part.
            if (partRange.unit != null && partRange.minValue != partRange.maxValue) {
                preList.add(partRange)
            }
        }
        buildItems(preList)
    }
}
