package theme

import app.theme.FoundationsHolder
import app.theme.RADColors
import app.theme.RADEffectStyles
import app.theme.RADTextStyles

/**
 * The app's current theme values, read from the installed foundations on each access.
 */
object ThemeManager {
    val colors: RADColors
        get() = FoundationsHolder.foundations.colors

    val typography: RADTextStyles
        get() = FoundationsHolder.foundations.textStyles

    val shapes: RADEffectStyles
        get() = FoundationsHolder.foundations.effectStyles
}
