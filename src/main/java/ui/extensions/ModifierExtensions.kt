/*
 * Compose helpers for clicks with or without the ripple, a coloured shadow drawn behind rounded
 * bounds, and a fixed horizontal spacer.
 */
package ui.extensions

import android.graphics.Paint
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Plain clickable, keeping the default ripple.
 */
fun Modifier.clickableModifier(onClick: () -> Unit): Modifier = clickable(onClick = onClick)

/**
 * Clickable without the pressed-state ripple.
 */
fun Modifier.clickableNoRipple(onClick: () -> Unit): Modifier =
    clickable(interactionSource = null, indication = null, onClick = onClick)

/**
 * Draws a blurred shadow of the given colour and alpha behind the rounded bounds.
 */
fun Modifier.coloredShadow(
    color: Color,
    alpha: Float,
    borderRadius: Dp,
    shadowRadius: Dp,
    offsetY: Dp,
    offsetX: Dp,
): Modifier = drawBehind {
    val paint = Paint().apply {
        // The fill is transparent, so only the shadow layer shows behind the content.
        this.color = Color.Transparent.toArgb()
        // The given alpha replaces the colour's own. Radius and offsets go from dp to pixels at
        // the current density, so a 4.dp shadow radius at density 2 blurs over 8 pixels.
        setShadowLayer(shadowRadius.toPx(), offsetX.toPx(), offsetY.toPx(), color.copy(alpha = alpha).toArgb())
    }
    // The rounded rect spans the whole drawn size, so the shadow follows the component's bounds at
    // the same corner radius.
    drawIntoCanvas { canvas ->
        canvas.nativeCanvas.drawRoundRect(0f, 0f, size.width, size.height, borderRadius.toPx(), borderRadius.toPx(), paint)
    }
}

/**
 * A horizontal gap of the given width in dp.
 */
@Composable
fun HorizontalSpace(width: Int) {
    Spacer(Modifier.width(width.dp))
}
