package gr.valdato.MVI_Base_Android.designSystem

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import appearance.ThemeManager
import ui.button.ButtonStyle
import com.valdato.radsystem.organisms.generalUse.searchView.LoadingSearchStyle
import com.valdato.radsystem.organisms.generalUse.searchView.RadSearchStyle
import dimens.DimensionUtils
import dropdown.DropdownStyle
import gr.shopflix.mobileApp.R
import app.theme.Dimensions
import app.theme.Foundations
import app.theme.RadCorners

/**
 * Holds the app's style values. install() writes them into static defaults shared by the whole
 * process.
 */
class DesignSystem {

    val config = RadCorners(8.dp)

    class DefaultSpacing() : Dimensions {
        override val spacing8A: Dp = 8.dp
        override val spacing4A = 4.dp
        override val spacing16A = 16.dp
        override val spacing2 = 2.dp
        override val spacing4B = 4.dp
        override val spacing40A = 40.dp
        override val spacing40B = 40.dp
        override val spacing40C = 40.dp
        override val spacing32A = 32.dp
        override val spacing1 = 1.dp
        override val spacing4C = 4.dp
        override val spacing8B = 8.dp
        override val spacing4D = 4.dp
        override val spacing8C = 8.dp
        override val spacing16B = 16.dp
        override val spacing24 = 24.dp
        override val spacing32B = 32.dp
        override val spacing48 = 48.dp
    }

    fun createSpacing(): Dimensions = DefaultSpacing()


    fun createSearchView() = LoadingSearchStyle(
        RadSearchStyle(
            searchIconResource = R.drawable.ic_search,
            clearIconResource = 2131231089,
            borderColor = ThemeManager.colors().border().argb(),
            searchViewBackgroundColor = ThemeManager.colors().surface().argb(),
            searchIconSize = DimensionUtils.scaled(20),
            searchInputPromptResource = R.string.find_address_search_input_prompt,
            openKeyboard = true,
        ),
        1000L,
        3,
        100
    )

    /**
     * Overwrites global defaults on each call. The button styles are copied from their current
     * values with only the corner radius replaced, so their other fields are kept.
     */
    fun install() {
        Foundations.configure(ThemeManager.colors(), ThemeManager.typography(), ThemeManager.shapes(), createSpacing())
        LoadingSearchStyle.default = createSearchView()
        DropdownStyle.default = DropdownStyle(
            2131231063,
            2131231090
        )

        ButtonStyle.Companion.primaryStyle =
            ButtonStyle.Companion.primaryStyle.copy(cornerRadius = config)

        ButtonStyle.Companion.secondaryStyle =
            ButtonStyle.Companion.secondaryStyle.copy(cornerRadius = config)

        ButtonStyle.Companion.textStyle =
            ButtonStyle.Companion.textStyle.copy(cornerRadius = config)

        ButtonStyle.Companion.underlinedStyle =
            ButtonStyle.Companion.underlinedStyle.copy(cornerRadius = config)

    }

    companion object {

        /**
         * One shared instance, created eagerly with the companion object.
         */
        private val INSTANCE: DesignSystem = DesignSystem()

        val instance: DesignSystem
            get() = INSTANCE
    }
}
