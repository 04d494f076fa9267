/*
 * Sets each carousel card's offsets from its CardConfig: firstAndLastMargin on the outer side of
 * the first and last cards, horizontalMargin between cards, and verticalMargin above and below.
 */
package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import config.CardConfig

/**
 * Spaces carousel cards as their CardConfig says.
 */
class CarouselItemDecoration(private val config: CardConfig) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = if (position == 0) config.firstAndLastMargin else config.horizontalMargin
        // With a single item, position 0 is also the last, so both sides get firstAndLastMargin.
        outRect.right = if (position == state.itemCount - 1) config.firstAndLastMargin else config.horizontalMargin
        outRect.top = config.verticalMargin
        outRect.bottom = config.verticalMargin
    }
}
