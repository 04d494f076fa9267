/*
 * Holds the border width and theme color that RADBox and RADColumn draw around their area.
 */
package atoms

import androidx.compose.ui.unit.Dp
import app.theme.Color2

data class RADBorder(
    val width: Dp,
    val color: Color2
)
