/*
 * Holds the H2 title view that it looks up once from the row's title id.
 */
package app.productlist

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valdato.radsystem.atoms.text.RADTextViewH2
import gr.shopflix.mobileApp.R

class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val titleView: RADTextViewH2 = itemView.findViewById(R.id.title)
}
