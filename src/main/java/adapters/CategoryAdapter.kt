/*
 * Shows each category of a ConsentPolicy as a row from tr_item_category with its title and an
 * active or inactive label, and passes a tapped row's category to the CategoryClickListener. Rows
 * read policy.categories on every bind, so the row count and contents follow that list.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import consent.ConsentPolicy
import gr.shopflix.mobileApp.R

/**
 * The consent categories of policy, one row each with its title and whether it is active. A tap
 * hands the category to listener.
 */
class CategoryAdapter(
    private val context: Context?,
    private val policy: ConsentPolicy,
    private val listener: CategoryClickListener
) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    override fun getItemCount(): Int = policy.categories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder =
        CategoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.tr_item_category, parent, false))

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = policy.categories[position]
        holder.title.text = category.getTitle()
        // With a null context the label text is null, which a TextView shows as empty.
        holder.state.text = context?.getString(if (category.getIsActive()) R.string.tr_active else R.string.tr_inactive)
        // The click listener is set on every bind, so a recycled row always reports its current
        // category.
        holder.itemView.setOnClickListener { listener.onCategoryClicked(category) }
    }

    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.categoryTitle)
        val state: TextView = itemView.findViewById(R.id.categoryState)
    }
}
