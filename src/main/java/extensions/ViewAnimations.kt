package extensions

import android.view.View
import app.theme.Color2

/**
 * Slides the view to the given translationY.
 */
fun View.animateTranslationY(translationY: Float) {
    animate().translationY(translationY).start()
}

/**
 * Gives the view the theme colour as its background.
 */
fun View.applyTheme(color: Color2) {
    setBackgroundColor(color.toColorInt())
}
