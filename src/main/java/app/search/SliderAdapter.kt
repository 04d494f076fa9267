/*
 * Shows one slider row for a numeric range filter described by a SliderFilterState, and passes
 * range events to an outer RangeCallback.
 */
package app.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.RangeCallback
import com.algolia.instantsearch.core.number.range.NumberRangeView
import com.algolia.search.model.Attribute
import gr.valdato.MVI_Base_Android.customViews.AlgoliaSliderView
import gr.shopflix.mobileApp.R
import java.util.ArrayList

/**
 * sliderInfo is shared with the outer code and is updated in place whenever the range changes.
 */
class SliderAdapter (val sliderInfo: SliderFilterState, val listener: RangeCallback) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SliderViewHolder) {

            // The slider gets a wrapping callback, not the outer listener, so each change passes
            // through this adapter first.
            holder.bind( sliderInfo, object : RangeCallback {
            override fun onRangesChanged(
                attribute: Attribute,
                newRanges: ArrayList<Float>
            ) {
                // Stored before forwarding, so a later rebind starts the slider from the last
                // chosen range and not from older values.
                sliderInfo.runningValues = newRanges
                listener.onRangesChanged(attribute, newRanges)
            }

            override fun bindView(view: NumberRangeView<Float>) {
                listener.bindView(view)
            }

        })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_algolia_slider, parent, false)
        // The outer listener binds to each new slider view here, before the first bind call runs.
        return SliderViewHolder(view).also { holder ->
            listener.bindView(holder.getSliderView())
        }
    }
    class SliderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val sliderView: AlgoliaSliderView = view.findViewById(R.id.sliderView)
        /**
         * The slider is initialised from the state's attribute, category filter, float point and
         * current running values, in that order.
         */
        fun bind(  sliderInfoModel: SliderFilterState,listener: RangeCallback) {
            sliderView.init(
                sliderInfoModel.attribute,
                sliderInfoModel.categoryFilter,
                sliderInfoModel.floatPoint,
                sliderInfoModel.runningValues,
                listener
            )
        }
        fun getSliderView(): AlgoliaSliderView {
            return sliderView
        }
    }
}
