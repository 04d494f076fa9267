/*
 * Lists the four button variants; RADButtonStyle.forVariant maps each to a preset.
 */
package ui.button

enum class ButtonVariant {
    Primary,
    Secondary,
    Text,
    Underlined,
}
