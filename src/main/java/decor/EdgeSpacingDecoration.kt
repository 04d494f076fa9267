/*
 * Adds horizontal spacing to RecyclerView items: the first item gets 12dp on its left, the last
 * item gets 12dp on its right, and the spacing between items is zero.
 */
package decor

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import gr.valdato.MVI_Base_Android.utilities.PixelUtils

class EdgeSpacingDecoration : RecyclerView.ItemDecoration() {
    private val edgeSpacing = PixelUtils.convertDptoPx(12f)
    private val innerSpacing = PixelUtils.convertDptoPx(0f)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        val position = parent.getChildAdapterPosition(view)

        // The branches are checked in order, so a single item matches only the first one and gets
        // no right edge spacing, and a position of -1 falls into the middle branch.
        when {
            position == 0 -> {
                outRect.left = edgeSpacing
                outRect.right = innerSpacing
            }

            position < state.itemCount - 1 -> {
                outRect.left = innerSpacing
                outRect.right = innerSpacing
            }

            position == state.itemCount - 1 -> {
                outRect.left = innerSpacing
                outRect.right = edgeSpacing
            }
        }
    }
}
