/*
 * Wraps a Compose Box in a modifier chain built from optional size, background, border and padding
 * settings. Size comes first, then background and border share one rounded shape taken from
 * corners, and padding is added last so it insets only the content. A null width, height,
 * background or border skips that step.
 */
package atoms

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.theme.PaddingValues
import app.theme.RADCorners

@Composable
fun RADBox(
    modifier: Modifier = Modifier,
    background: RadBackground? = null,
    padding: PaddingValues = PaddingValues(),
    corners: RADCorners = RADCorners(),
    border: RADBorder? = null,
    contentAlignment: Alignment = Alignment.TopStart,
    width: Dp? = null,
    height: Dp? = null,
    content: @Composable BoxScope.() -> Unit,
) {
    // Modifier order matters here: with width 100.dp, the background and border still span the
    // full 100dp while the padding shrinks only the area given to content.
    val myModifier = modifier
        .let { if (width != null) it.width(width) else it }
        .let { if (height != null) it.height(height) else it }
        .let { if (background != null) it.applyBackground(background, corners.getRoundedCornerShape()) else it }
        .let { if (border != null) it.border(border.width, border.color.color, corners.getRoundedCornerShape()) else it }
        .padding(padding.toAbsolutePadding())

    Box(
        modifier = myModifier,
        contentAlignment = contentAlignment,
        content = content,
    )
}
