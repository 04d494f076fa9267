/*
 * Feeds Google Places autocomplete predictions into a list view. Each row shows the prediction's
 * primary and secondary text, with bold spans on the parts that match the query, styled from
 * AddressPickerStyle. Tapping a row passes its place id to a PlaceSelectionListener. The adapter
 * keeps its own list reference, which updateItems and clearItems replace wholesale. getItem and
 * getCount read that reference rather than ArrayAdapter's storage.
 */
package addresspicker

import android.content.Context
import android.graphics.Typeface
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.libraries.places.api.model.AutocompletePrediction

import utils.DimensionUtils
import gr.shopflix.mobileApp.R

import databinding.AutocompleteItemBinding

class PlaceAutoCompleteAdapter constructor(
    context: Context,
    private var mResultList: List<AutocompletePrediction>,
    private val style: AddressPickerStyle,
    private val delegate: PlaceSelectionListener
) : ArrayAdapter<AutocompletePrediction>(context, R.layout.autocomplete_item, mResultList) {

    /**
     * Swaps in an empty list and notifies, so the view redraws with zero rows.
     */
    fun clearItems() {
        mResultList = emptyList()
        notifyDataSetChanged()
    }

    /**
     * getOrNull returns null for an out-of-range position instead of throwing, and getView's safe
     * calls tolerate that null.
     */
    override fun getItem(position: Int): AutocompletePrediction? {
        return mResultList.getOrNull(position)
    }

    fun updateItems(resultList: List<AutocompletePrediction>) {
        mResultList = resultList
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return mResultList.size
    }

    /**
     * Reuses convertView when given and reads its holder from the tag set at inflation, so any
     * recycled view must have been inflated by this method.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: PlaceViewHolder
        if (convertView == null) {
            val binding: AutocompleteItemBinding =
                AutocompleteItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            holder = PlaceViewHolder(binding)
            view = binding.root
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as PlaceViewHolder
        }
        val item = getItem(position)

        holder.addressText1.text = item?.getPrimaryText(StyleSpan(Typeface.BOLD))
        holder.addressText2.text = item?.getSecondaryText(StyleSpan(Typeface.BOLD))
        // The listener is replaced on every bind, so a recycled row reports the place id of its
        // current item, or null when the item is missing.
        holder.listItem.setOnClickListener { delegate.onItemSelected(item?.placeId) }
        DimensionUtils.applyTextStyle(holder.addressText1, style.suggestionsTitleStyle)
        holder.addressText1.setTextColor(style.suggestionsTitleColor.toColorInt())
        DimensionUtils.applyTextStyle(holder.addressText2, style.suggestionsSubTitleStyle)
        holder.addressText2.setTextColor(style.suggestionsSubTitleColor.toColorInt())
        return view
    }

    inner class PlaceViewHolder constructor(binding: AutocompleteItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val listItem: LinearLayout = binding.autocompleteListItem
        val addressText1: TextView = binding.autocompleteAddressText1
        val addressText2: TextView = binding.autocompleteAddressText2
    }
}
