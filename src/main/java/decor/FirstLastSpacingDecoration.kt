package decor

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import gr.valdato.MVI_Base_Android.utilities.PixelUtils

// Padding generico para listas convencionais
class FirstLastSpacingDecoration : RecyclerView.ItemDecoration() {
    private val firstTop = PixelUtils.convertDptoPx(16f) // espaçamento acima do primeiro
    private val lastBottom = PixelUtils.convertDptoPx(80f) // espaçamento abaixo do último
    private val gap = PixelUtils.convertDptoPx(8f)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        val position = parent.getChildAdapterPosition(view)
        val total = state.itemCount

        // Position 0 is checked first, so in a one-item list that item gets firstTop and no
        // lastBottom. Items in between keep all-zero offsets.
        when (position) {
            0 -> {
                outRect.top = firstTop
            }

            total - 1 -> {
                // The last item gets only the normal gap above it, plus the extra bottom space so
                // it can scroll clear of the list's end.
                outRect.top = gap // só um gap normal antes do último
                outRect.bottom = lastBottom // + espaço extra no final
            }
        }
    }
}
