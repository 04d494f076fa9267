/*
 * Renders an ImageSpec in Compose as a remote image, an icon, a drawable painter or an empty box,
 * depending on which source the spec holds. RadImage first turns the tint and background into one
 * color filter and one modifier. It then hands them to the composable chosen for that source.
 * drawImage is a shorthand that forwards only the modifier and tint.
 */
package atoms

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageScope
import coil.request.ImageRequest
import coil.size.Scale
import app.theme.FoundationsHolder

@Composable
fun RadImage(
    spec: ImageSpec?,
    modifier: Modifier = Modifier,
    tint: Color? = null,
    loading: @Composable (SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit)? = null,
    success: @Composable (SubcomposeAsyncImageScope.(AsyncImagePainter.State.Success) -> Unit)? = null,
    error: @Composable (SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit)? = null,
    onLoading: ((AsyncImagePainter.State.Loading) -> Unit)? = null,
    onSuccess: ((AsyncImagePainter.State.Success) -> Unit)? = null,
    onError: ((AsyncImagePainter.State.Error) -> Unit)? = null,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    filterQuality: FilterQuality = DrawScope.DefaultFilterQuality
) {
    // A null spec draws nothing, not even a background.
    spec ?: return
    // The spec's own tint takes precedence over the one passed in
    val tintColor = spec.tint?.color ?: tint
    val colorFilter = tintColor?.let { ColorFilter.tint(it) }
    val contentDescription = spec.contentDescription
    val background = spec.background
    // The flat colour is applied first and the brush, if any, is layered over it in the same
    // modifier chain. Without a background the caller's modifier passes through unchanged.
    val imageModifier = if (background != null) {
        val colored = modifier.background(background.hexColor.color)
        background.brush?.let { colored.background(it) } ?: colored
    } else {
        modifier
    }

    when {
        // url is checked first, so a spec built from a URL always loads remotely. The slot lambdas
        // and load callbacks are passed on only in this branch; the icon and drawable branches
        // ignore them.
        spec.url != null -> SubcomposeAsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(spec.url)
                .crossfade(true)
                .scale(Scale.FIT)
                .build(),
            contentDescription = contentDescription,
            modifier = imageModifier,
            loading = loading,
            success = success,
            error = error,
            onLoading = onLoading,
            onSuccess = onSuccess,
            onError = onError,
            alignment = alignment,
            contentScale = contentScale,
            colorFilter = colorFilter,
            filterQuality = filterQuality
        )
        // Unlike the other branches, an icon is never left untinted: with no tint from the spec or
        // the caller, it falls back to the theme's high-emphasis on-surface colour. The !! repeats
        // the null check because the property is a var.
        spec.imageVector != null -> Icon(
            imageVector = spec.imageVector!!,
            contentDescription = contentDescription,
            modifier = imageModifier,
            tint = tintColor ?: FoundationsHolder.foundations.colors.onColorsSurfaceHighEmphasis.color
        )
        // alignment and contentScale apply here as well, but filterQuality is used only for URL
        // images.
        spec.drawableRes != null -> Image(
            painter = painterResource(spec.drawableRes!!),
            contentDescription = contentDescription,
            modifier = imageModifier,
            alignment = alignment,
            contentScale = contentScale,
            colorFilter = colorFilter
        )
        // Only a background: draw it as an empty box
        spec.background != null -> Box(modifier = imageModifier)
        else -> {}
    }
}

/**
 * Draws this spec through RadImage.
 */
@Composable
fun ImageSpec.drawImage(modifier: Modifier = Modifier, tint: Color? = null) {
    RadImage(this, modifier, tint)
}
