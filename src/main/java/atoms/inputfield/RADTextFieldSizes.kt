package atoms.inputfield

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Sizes a text field falls back to when its caller gives none.
 */
data class RADTextFieldSizes(
    val multilineHeight: Dp = 114.dp,
) {
    companion object {
        fun defaults(): RADTextFieldSizes = RADTextFieldSizes()
    }
}
