package decor

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import gr.valdato.MVI_Base_Android.utilities.PixelUtils

/**
 * Vertical list spacing: every item but the first gets [spacing] above it, and the first and last
 * items get [edgeSpacing] at the list's ends. Callers name it SpacingDecoration and
 * ItemSpacingDecoration too; with no arguments both sizes are 8dp.
 */
class SpacingItemDecoration(
    private val spacing: Int = PixelUtils.convertDptoPx(8f),
    private val edgeSpacing: Int = spacing
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        outRect.top = if (position == 0) edgeSpacing else spacing
        if (position == state.itemCount - 1) outRect.bottom = edgeSpacing
    }
}
