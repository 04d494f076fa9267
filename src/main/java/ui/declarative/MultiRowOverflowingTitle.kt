/*
 * Renders a title that gains lines and shrinks its type as it overflows. A remembered counter,
 * raised from the layout callback each time the text overflows, drives two things on the next
 * composition: the line limit (counter plus one, capped at maxLines) and, unless a style is
 * passed, the typography step from titleL to titleM to titleS.
 */
package ui.declarative

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.DimensionsProvider
import theme.ThemeManager

@Composable
fun RowScope.MultiRowOverFlowingTitle(
    text: String?,
    color: Color = ThemeManager.colors.onColorsSurfaceHighEmphasis.color,
    fill: Boolean = true,
    maxLines: Int = 4,
    style: TextStyle? = null,
    padding: Float = DimensionsProvider.dimensions.regularPadding.value
){
    // Counts the overflows seen so far; remember keeps the count across recompositions of this
    // call.
    val numberOfLines = remember { mutableIntStateOf(0) }
    // Every overflow allows one more line, capped at maxLines
    var currentMaxLineNumber = numberOfLines.value +1
    // With maxLines 4, a count of 3 or more gives a limit of 4 lines.
    if(currentMaxLineNumber >= maxLines) {
        currentMaxLineNumber = maxLines
    }
    Text(
        modifier = Modifier
            .padding(horizontal = padding.dp)
            .weight(1f, fill) ,
        text = text ?: "",
        color = color,
        textAlign = TextAlign.Start,
        overflow = TextOverflow.Ellipsis,
        maxLines = currentMaxLineNumber,
        onTextLayout = {
            if (it.hasVisualOverflow) {
                // Writing state here schedules a recomposition, so the next pass tries again with
                // one more line and, without a passed style, the next smaller type.
                numberOfLines.value = numberOfLines.value + 1
            }
        },
        style = style ?: when(numberOfLines.value){
            0 -> ThemeManager.typography.titleL.toTextStyle()
            1 -> ThemeManager.typography.titleM.toTextStyle()
            else -> ThemeManager.typography.titleS.toTextStyle()
        }

    )
}
