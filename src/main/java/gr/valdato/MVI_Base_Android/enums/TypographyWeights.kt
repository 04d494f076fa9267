/*
 * Names three font weights: light, bold and regular, in that order.
 */
package gr.valdato.MVI_Base_Android.enums

enum class TypographyWeights {
    Light,
    Bold,
    Regular
}
