/*
 * Sets each item's vertical offsets from its adapter view type: the first item gets 4dp above,
 * types 2 and 3 get 16dp above, and the others get none. Type 2 items also get 80dp below.
 */
package decor

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import gr.valdato.MVI_Base_Android.utilities.PixelUtils

class GroupSpacingDecoration : RecyclerView.ItemDecoration() {
    private val groupTop = PixelUtils.convertDptoPx(4f)
    private val groupBottom = PixelUtils.convertDptoPx(80f)
    private val itemTop = PixelUtils.convertDptoPx(0f)
    private val headerTop = PixelUtils.convertDptoPx(16f)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        val position = parent.getChildAdapterPosition(view)
        // Views without a known adapter position are skipped, because the view type lookup needs a
        // valid position.
        if (position == RecyclerView.NO_POSITION) return

        val adapter = parent.adapter
        val viewType = adapter?.getItemViewType(position)

        // Espaçamento superior normal
        when {
            // Position 0 is checked before the view type, so a type 2 item there gets 4dp above
            // but still gets 80dp below.
            position == 0 -> {
                outRect.top = groupTop
            }

            viewType == 3 -> {
                outRect.top = headerTop
            }

            viewType == 2 -> {
                outRect.top = headerTop
            }

            else -> {
                outRect.top = itemTop
            }
        }

        // Espaço extra por baixo dos itens do tipo 2
        if (viewType == 2) {
            outRect.bottom = groupBottom
        }
    }
}
