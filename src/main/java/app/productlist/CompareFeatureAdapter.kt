/*
 * Shows a list of product features as comparison rows, each with a title, a subtitle and two
 * values side by side. The adapter inflates one row layout per holder and caches its four text
 * views, then each bind fills them from the feature at that position. A missing title hides its
 * view, and a missing value shows a dash.
 */
package app.productlist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import gr.valdato.MVI_Base_Android.helpers.show
import gr.valdato.kmmsharedmodule.base.logic.compare.ProductFeature
import gr.shopflix.mobileApp.R

class CompareFeatureAdapter(private val items: List<ProductFeature>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = items.size
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        (holder as CompareFeatureViewHolder).apply {
            // Visibility follows whether the title exists, and the text is still set, so a
            // recycled row never keeps an earlier title.
            title.show(item.title != null)
            title.text = item.title
            subtitleView.text = item.subtitle
            // A null value shows "-", e.g. value1 null and value2 "8 GB" show "-" beside "8 GB".
            value1View.text = item.value1 ?: "-"
            value2View.text = item.value2 ?: "-"
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = parent.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.list_item_compare_feature, parent, false)
        return CompareFeatureViewHolder(view)

    }

    /**
     * The views are looked up once per holder and reused on every bind.
     */
    class CompareFeatureViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title = itemView.findViewById<TextView>(R.id.title)
        val subtitleView = itemView.findViewById<TextView>(R.id.subtitle)
        val value1View = itemView.findViewById<TextView>(R.id.value1)
        val value2View = itemView.findViewById<TextView>(R.id.value2)
    }

}
