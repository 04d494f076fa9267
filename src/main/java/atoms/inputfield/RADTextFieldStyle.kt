/*
 * Describes the look of an input field as one immutable value: its field type, colours for
 * backgrounds, outline, text and each status, status and password-visibility icons, text styles
 * and corner radius. Each colour and text style default is read from FoundationsHolder.foundations
 * whenever the constructor runs without that argument, so a style built after the foundations
 * change picks up the new values. Callers can vary a single property with the generated copy and
 * keep the rest.
 */
package atoms.inputfield

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import app.theme.Color2
import app.theme.FoundationsHolder
import app.theme.RADCorners
import app.theme.TextStyle
import atoms.ImageSpec

/**
 * Several defaults share one token: focused outline, info text and info icon use
 * complementaryInfoDark, error text and error icon use complementaryDangerDark, and placeholder
 * and input text both use bodySNormal. Status icons default to null, while the password toggle
 * icons are non-null and default to Material visibility icons.
 */
data class RADTextFieldStyle(
    val type: TextFieldType = TextFieldType.Outlined,
    val focusedBackgroundColor: Color2 = FoundationsHolder.foundations.colors.surfacesBackground,
    val unfocusedBackgroundColor: Color2 = FoundationsHolder.foundations.colors.surfacesBackground,
    val readOnlyBackgroundColor: Color2 = FoundationsHolder.foundations.colors.grayscale5,
    val primaryBaseColor: Color2 = FoundationsHolder.foundations.colors.primaryBase,
    val placeholderColor: Color2 = FoundationsHolder.foundations.colors.onColorsSurfaceLowEmphasis,
    val textColor: Color2 = FoundationsHolder.foundations.colors.onColorsSurfaceHighEmphasis,
    val outlineColor: Color2 = FoundationsHolder.foundations.colors.grayscale4,
    val focusedOutlineColor: Color2 = FoundationsHolder.foundations.colors.complementaryInfoDark,
    val successColor: Color2 = FoundationsHolder.foundations.colors.complementarySuccessDark,
    val errorColor: Color2 = FoundationsHolder.foundations.colors.complementaryDangerDark,
    val warningColor: Color2 = FoundationsHolder.foundations.colors.complementaryWarningDark,
    val infoColor: Color2 = FoundationsHolder.foundations.colors.complementaryInfoDark,
    val nonFocusedLabelColor: Color2 = FoundationsHolder.foundations.colors.onColorsSurfaceLowEmphasis,
    val errorIconColor: Color2 = FoundationsHolder.foundations.colors.complementaryDangerDark,
    val normalIconColor: Color2 = FoundationsHolder.foundations.colors.onColorsSurfaceHighEmphasis,
    val warningIconColor: Color2 = FoundationsHolder.foundations.colors.complementaryWarningDark,
    val infoIconColor: Color2 = FoundationsHolder.foundations.colors.complementaryInfoDark,
    val shadow: Color2 = FoundationsHolder.foundations.effectStyles.elevation2.color,

    val errorIcon: ImageSpec? = null,
    val successIcon: ImageSpec? = null,
    val warningIcon: ImageSpec? = null,
    val infoIcon: ImageSpec? = null,
    val passwordOnIcon: ImageSpec = ImageSpec(Icons.Filled.Visibility),
    val passwordOffIcon: ImageSpec = ImageSpec(Icons.Filled.VisibilityOff),

    val labelStyle: TextStyle = FoundationsHolder.foundations.textStyles.assistiveM,
    val placeholderStyle: TextStyle = FoundationsHolder.foundations.textStyles.bodySNormal,
    val textInputStyle: TextStyle = FoundationsHolder.foundations.textStyles.bodySNormal,
    val messageStyle: TextStyle = FoundationsHolder.foundations.textStyles.assistiveS,
    val focusedLabelStyle: TextStyle = FoundationsHolder.foundations.textStyles.assistiveS,
    val cornerRadius: RADCorners = RADCorners()
    ) {
    companion object {
        /**
         * Built once, when the companion object is first used, so it keeps the foundation values
         * of that moment, while each later RADTextFieldStyle() call reads them again.
         */
        val DEFAULT = RADTextFieldStyle()
    }
}
