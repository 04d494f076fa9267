/*
 * Wraps a Compose Row with an optional fixed size, rounded background, border, padding and
 * spacing, all chained onto the caller's modifier. Size, background and border are added before
 * padding. Because of that order, the padding insets the content inside the decorated area rather
 * than growing the area outward.
 */
package atoms

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.PaddingValues
import app.theme.RADCorners

@Composable
fun RADRow(
    modifier: Modifier = Modifier,
    background: RadBackground? = null,
    spacing: Dp = 0.dp,
    padding: PaddingValues = PaddingValues(),
    corners: RADCorners = RADCorners(),
    border: RADBorder? = null,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    width: Dp? = null,
    height: Dp? = null,
    content: @Composable
		RowScope.() -> Unit
) {
    var rowModifier = if (width != null) modifier.width(width) else modifier
    if (height != null) {
        rowModifier = rowModifier.height(height)
    }
    background?.let {
        // Background and border both take their shape from the same corners value, so they follow
        // one outline.
        rowModifier = rowModifier.applyBackground(it, corners.getRoundedCornerShape())
    }
    border?.let {
        rowModifier = rowModifier.border(it.width, it.color.color, corners.getRoundedCornerShape())
    }
    val paddedModifier = rowModifier.padding(padding.toAbsolutePadding())
    // A positive spacing overrides the given arrangement
    val arrangement = if (spacing > 0.dp) {
        // With spacing 8.dp, the children sit 8.dp apart and the group as a whole is placed by
        // horizontalAlignment. In that case horizontalArrangement is ignored.
        Arrangement.spacedBy(spacing, horizontalAlignment)
    } else {
        horizontalArrangement
    }

    Row(
        modifier = paddedModifier,
        horizontalArrangement = arrangement,
        verticalAlignment = verticalAlignment,
        content = content
    )
}
