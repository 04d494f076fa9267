/*
 * Adds horizontal spacing to a RecyclerView row: 16dp outside the first and last items and 4dp on
 * each side of the inner items, so neighbouring items end up 8dp apart.
 */
package decor

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import gr.valdato.MVI_Base_Android.utilities.PixelUtils

class HorizontalSpacingDecoration : RecyclerView.ItemDecoration() {
    private val edgeSpacing = PixelUtils.convertDptoPx(16f)
    private val gapSpacing = PixelUtils.convertDptoPx(4f)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        val position = parent.getChildAdapterPosition(view)

        // Order matters here: a single item matches only the first branch, so it gets 16dp on its
        // left and 4dp on its right.
        when {
            position == 0 -> {
                outRect.left = edgeSpacing
                outRect.right = gapSpacing
            }

            position < state.itemCount - 1 -> {
                outRect.left = gapSpacing
                outRect.right = gapSpacing
            }

            position == state.itemCount - 1 -> {
                outRect.left = gapSpacing
                outRect.right = edgeSpacing
            }
        }
    }
}
