/*
 * Lists the three button sizes that select icon size and typography.
 */
package ui.button

enum class ButtonSize {
    Small,
    Default,
    Big,
}
