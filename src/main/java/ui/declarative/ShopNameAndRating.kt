/*
 * Lays out a full-width header row. On the left is a weighted part holding an optional leading
 * icon, the overflow-adapting title from MultiRowOverFlowingTitle and an optional subtitle line.
 * On the right come a hairline gap and an optional tinted trailing icon. The subtitle line shows
 * the rating icon, the subtitle text and a parenthesized suffix, and it draws nothing when no
 * subtitle is given.
 */
package ui.declarative

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.DimensionsProvider
import atoms.ImageSpec
import atoms.drawImage
import gr.shopflix.mobileApp.R
import ui.extensions.HorizontalSpace
import theme.ThemeManager

@Composable
fun ShopNameAndRating(
    text: String,
    subtitle: String? = null,
    subtitleSuffix : String? = null,
    leadingImage: ImageSpec? = null,
    ratingImage: ImageSpec? = null,
    trailingImage: ImageSpec? = null,
    style: TextStyle? = null
) {
    val dimensions = DimensionsProvider.dimensions
    Column(
        modifier = Modifier.fillMaxWidth().background(ThemeManager.colors.surfacesSurface.color),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // SpaceBetween with a weighted first child pushes the trailing icon to the far end, and
        // the weighted row takes all the width that the spacer and icon leave.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                leadingImage?.let { imageSpec ->
                    imageSpec.drawImage(
                        modifier = Modifier
                            .size(dimensions.regularSpacing)
                    )
                }
                // Inside this row the title is the only weighted child, so it gets the width left
                // after the leading icon and the subtitle line; fill = false lets it stay narrower
                // than that share when its text is short.
                MultiRowOverFlowingTitle(
                    text = text,
                    fill = false,
                    style = style
                )
                // The top padding sets the subtitle line lower than the top-aligned title.
                Row(
                    modifier = Modifier.padding(top = dimensions.largeMargin),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Without a subtitle nothing here is drawn, not even the rating icon or the
                    // suffix.
                    subtitle?.let {
                        ratingImage?.let { imageSpec ->
                            imageSpec.drawImage()
                        }
                        // toInt truncates the dp value, so 12.5 would become 12.
                        HorizontalSpace(dimensions.largeMargin.value.toInt() )
                        Text(
                            text = it,
                            color = ThemeManager.colors.onColorsSurfaceLowEmphasis.color,
                            textAlign = TextAlign.Start,
                            style = ThemeManager.typography.titleM.toTextStyle(),
                        )
                        HorizontalSpace(dimensions.largeMargin.value.toInt())
                        // The suffix is passed as the format argument of the parenthesis string
                        // resource.
                        subtitleSuffix?.let { suffix ->
                            Text(
                                text = stringResource(R.string.parenthesis, suffix),
                                color = ThemeManager.colors.onColorsSurfaceLowEmphasis.color,
                                textAlign = TextAlign.Start,
                                style = ThemeManager.typography.assistiveS.toTextStyle(),
                            )
                        }
                    }
                }
            }
            // This gap is kept even when no trailing image is given.
            HorizontalSpace(dimensions.hairline.value.toInt())
            trailingImage?.let { spec ->
                spec.drawImage(
                    modifier = Modifier
                        .size(dimensions.regularSpacing),
                    tint = ThemeManager.colors.onColorsSurfaceHighEmphasis.color
            )
            }
        }
    }
}
