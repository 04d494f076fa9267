/*
 * Puts 8dp above every item except the first, which spaces list entries apart vertically.
 */
package decor

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import gr.valdato.MVI_Base_Android.utilities.PixelUtils

class TopSpacingDecoration : RecyclerView.ItemDecoration() {
    private val topSpacing = PixelUtils.convertDptoPx(8f)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        val position = parent.getChildAdapterPosition(view)

        // A list with one item gets no spacing at all, because the early return leaves outRect
        // untouched.
        if (state.itemCount == 1) return

        // Não queremos o padding se for o primeiro item
        if (position != 0) {
            outRect.top = topSpacing
        }
    }
}
