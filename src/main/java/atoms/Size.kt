/*
 * Describes a width as filling, wrapping, or a fixed Dp value.
 */
package atoms

import androidx.compose.ui.unit.Dp

sealed class Size {
    object Fill : Size()
    object Wrap : Size()
    data class Fixed(val width: Dp) : Size()
}
