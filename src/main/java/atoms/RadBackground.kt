/*
 * Carries a theme color plus an optional, mutable brush for applyBackground.
 */
package atoms

import androidx.compose.ui.graphics.Brush
import app.theme.Color2
import java.io.Serializable

class RadBackground(
    val hexColor: Color2
) : Serializable {
    var brush: Brush? = null
}
