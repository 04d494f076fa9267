package colors

import app.theme.Color2
import ui.button.ButtonVariant
import ui.button.RADButtonStyle

/**
 * Button colours read from the current RADButtonStyle preset of each variant; a danger button
 * takes the preset's dangerColor for its text, icons and stroke.
 */
object ButtonColors {
    fun backgroundColor(type: ButtonVariant): Color2 = RADButtonStyle.forVariant(type).backgroundColor

    fun foregroundColor(type: ButtonVariant, isDanger: Boolean): Color2 {
        val style = RADButtonStyle.forVariant(type)
        return if (isDanger) style.dangerColor else style.textColor
    }

    /**
     * Only secondary buttons are stroked, so the secondary preset gives the stroke.
     */
    fun strokeColor(isDanger: Boolean): Color2 {
        val style = RADButtonStyle.secondaryStyle
        return if (isDanger) style.dangerColor else style.borderColor
    }
}
