/*
 * Builds a Compose Column through the same optional size, background, border and padding chain as
 * RADBox, plus a spacing shortcut for the vertical arrangement. It also defines applyBackground,
 * the helper both containers call to paint a RadBackground into the rounded shape built from the
 * corners.
 */
package atoms

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.PaddingValues
import app.theme.RADCorners

/**
 * verticalAlignment is only read when spacing is positive, as the alignment passed to
 * Arrangement.spacedBy; otherwise it has no effect on layout.
 */
@Composable
fun RADColumn(
    modifier: Modifier = Modifier,
    background: RadBackground? = null,
    spacing: Dp = 0.dp,
    padding: PaddingValues = PaddingValues(),
    radCorners: RADCorners = RADCorners(),
    border: RADBorder? = null,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    width: Dp? = null,
    height: Dp? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Background and border cover the full sized area, then padding insets the content but not
    // the background or border.
    val myModifier = modifier
        .let { if (width != null) it.width(width) else it }
        .let { if (height != null) it.height(height) else it }
        .let {
            if (background != null) it.applyBackground(
                background,
                radCorners.getRoundedCornerShape()
            ) else it
        }
        .let {
            // Uses the same corner shape as the background, so the outline follows the painted
            // edge.
            if (border != null) it.border(
                border.width, border.color.color, radCorners.getRoundedCornerShape()
            ) else it
        }
        .padding(padding.toAbsolutePadding())

    // A positive spacing replaces the given vertical arrangement
    val myVerticalArrangement =
        if (spacing > 0.dp) Arrangement.spacedBy(spacing, verticalAlignment) else verticalArrangement

    // For example, spacing 8.dp with verticalAlignment Top stacks children 8dp apart from the top
    // and ignores verticalArrangement, while spacing of 0.dp or less passes verticalArrangement
    // through unchanged.
    Column(
        modifier = myModifier,
        verticalArrangement = myVerticalArrangement,
        horizontalAlignment = horizontalAlignment,
        content = content
    )

}


/**
 * hexColor takes precedence over brush; with a null background, the shape is filled with
 * Color.Transparent.
 */
fun Modifier.applyBackground(background: RadBackground?, shape: RoundedCornerShape): Modifier {
    // The ?. calls yield null for a null background, so both checks below fail and the transparent
    // fill is chosen.
    val bc = background?.hexColor
    val bb = background?.brush
    val modifier =
        if (bc != null) this.background(bc.color, shape)
        else if (bb != null) this.background(bb, shape)
        else this.background(Color.Transparent, shape)
    return modifier
}
