/*
 * Holds the app's design settings and pushes them into shared global style holders from the theme
 * and component libraries. install must run before those components are drawn: it registers
 * colors, typography, shapes and spacing, sets the default search and dropdown styles, and
 * replaces four global button styles with copies using an 8dp corner radius. One shared instance
 * is reached through the companion object.
 */
package gr.valdato.MVI_Base_Android.designSystem

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ui.button.RADButtonStyle
import com.valdato.radsystem.organisms.generalUse.searchView.RADLoadingSearchStyle
import com.valdato.radsystem.organisms.generalUse.searchView.RADSearchStyle
import dropdown.DropdownStyle
import gr.shopflix.mobileApp.R
import app.theme.Dimensions
import app.theme.RADCorners
import app.theme.RADFoundations
import theme.ThemeManager

class DesignSystem {

    /**
     * Corner radius copied into each button style by install.
     */
    val config = RADCorners(8.dp)

    /**
     * Concrete spacing table handed to RADFoundations; each property overrides a member of
     * Dimensions.
     */
    class DefaultSpacing() : Dimensions {
        override val tinySpacing: Dp = 8.dp
        override val extraSmallSpacing = 4.dp
        override val smallSpacing = 16.dp
        override val smallPadding = 2.dp
        override val regularSpacing = 4.dp
        override val mediumPadding = 40.dp
        override val mediumSpacing = 40.dp
        override val largeSpacing = 40.dp
        override val xLargeSpacing = 32.dp
        override val largeSize = 1.dp
        override val regularPadding = 4.dp
        override val mediumGap = 8.dp
        override val largeGap = 4.dp
        override val mediumSize = 8.dp
        override val largeMargin = 16.dp
        override val maxSize = 24.dp
        override val hairline = 32.dp
        override val smallBorder = 48.dp
    }

    /**
     * Returns a new DefaultSpacing on every call.
     */
    fun createSpacing(): Dimensions = DefaultSpacing()


    /**
     * Colors are read from ThemeManager when this runs, so the style matches the theme active at
     * install time.
     */
    fun createSearchView() = RADLoadingSearchStyle(
        RADSearchStyle(
            searchIcon = R.drawable.ic_search,
            closeIcon = 2131231089,
            borderColor = ThemeManager.colors.grayscale4.toColorInt(),
            backgroundColor = ThemeManager.colors.surfacesSurface.toColorInt(),
            hintText = R.string.find_address_search_input_prompt,
        ),
        1000L,
        3,
        100
    )

    /**
     * Each call overwrites the global defaults again; the button styles are copied from their
     * current values, so repeated calls keep the same radius.
     */
    fun install() {
        RADFoundations.install(ThemeManager.colors, ThemeManager.typography, ThemeManager.shapes, createSpacing())
        RADLoadingSearchStyle.setDefault(createSearchView())
        DropdownStyle.default = DropdownStyle(
            2131231063,
            2131231090
        )

        RADButtonStyle.Companion.primaryStyle =
            RADButtonStyle.Companion.primaryStyle.copy(cornerRadius = config)

        RADButtonStyle.Companion.secondaryStyle =
            RADButtonStyle.Companion.secondaryStyle.copy(cornerRadius = config)

        RADButtonStyle.Companion.textStyle =
            RADButtonStyle.Companion.textStyle.copy(cornerRadius = config)

        RADButtonStyle.Companion.underlinedStyle =
            RADButtonStyle.Companion.underlinedStyle.copy(cornerRadius = config)

    }

    /**
     * The single instance is created eagerly when the companion object is first used.
     */
    companion object {

        private val INSTANCE: DesignSystem = DesignSystem()

        val instance: DesignSystem
            get() = INSTANCE
    }
}
