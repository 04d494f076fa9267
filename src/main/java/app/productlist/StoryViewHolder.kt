/*
 * Holds the image and title views of one story row, looked up once at creation; each is null if
 * the layout lacks its id.
 */
package app.productlist

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.valdato.radsystem.atoms.text.RADTextViewH4
import gr.shopflix.mobileApp.R

class StoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val imageView: ImageView? = itemView.findViewById(R.id.imageView)
    val storyTitle: RADTextViewH4? = itemView.findViewById(R.id.storyTitle)
}
