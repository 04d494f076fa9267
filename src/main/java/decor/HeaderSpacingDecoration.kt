package decor

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import gr.valdato.MVI_Base_Android.utilities.PixelUtils

// Todos os items ficam com 16dp em cima; o último também fica com 16dp em baixo
class HeaderSpacingDecoration : RecyclerView.ItemDecoration() {
    private val headerSpacing = PixelUtils.convertDptoPx(16f)
    private val smallSpacing = PixelUtils.convertDptoPx(4f)
    private val sectionSpacing = PixelUtils.convertDptoPx(24f)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        val position = parent.getChildAdapterPosition(view)

        // Set for every position, including the first. In a one-item list that item gets 16dp
        // above and 16dp below.
        outRect.top = headerSpacing
        if (position == state.itemCount - 1) {
            outRect.bottom = headerSpacing
        }
    }
}
