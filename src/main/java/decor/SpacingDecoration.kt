package decor

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import gr.valdato.MVI_Base_Android.utilities.PixelUtils

/**
 * Space between the items of a list: horizontal pixels on both sides of each item, vertical pixels
 * above every item but the first. Without arguments, 8dp between the items.
 */
class SpacingDecoration(
    private val horizontalSpacing: Int = 0,
    private val verticalSpacing: Int = PixelUtils.convertDptoPx(8f),
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = horizontalSpacing
        outRect.right = horizontalSpacing
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = verticalSpacing
        }
    }
}
