/*
 * Row holder for a search section header. The title view is looked up once when the holder is
 * created, and bind copies the SearchHeaderItem title into it.
 */
package app.search

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valdato.radsystem.atoms.text.RADTextViewH4
import gr.shopflix.mobileApp.R

class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val titleView = view.findViewById<RADTextViewH4>(R.id.headerTitle)
    fun bind(searchHeader: SearchHeaderItem) {
        titleView.text = searchHeader.title
    }
}
