/*
 * Holds the views of a product card row: image, title, subtitle, selected badge, separator and
 * card container.
 */
package app.productlist

import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.valdato.radsystem.atoms.text.RADBaseTextView
import com.valdato.radsystem.atoms.text.RADTextViewH4
import gr.shopflix.mobileApp.R

/**
 * Each view is found once per inflated item view and then reused whenever a bind recycles this
 * holder.
 */
class ProductCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val image = itemView.findViewById<ImageView>(R.id.image)
    val title = itemView.findViewById<RADBaseTextView>(R.id.title)
    val subTitle = itemView.findViewById<RADTextViewH4>(R.id.subTitle)
    val selectedBadge = itemView.findViewById<ImageView>(R.id.selectedBadge)
    val separator = itemView.findViewById<View>(R.id.separator)
    val cardView = itemView.findViewById<CardView>(R.id.cardView)

}
