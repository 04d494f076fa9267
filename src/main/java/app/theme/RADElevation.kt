/*
 * Describes a shadow's offset, blur, spread and color. Outside code can read blur only as a float.
 */
package app.theme

data class RADElevation(
    var x: Int = 0,
    var y: Int = 1,
    private var blur: Int = 2,
    var spread: Int = 0,
    var color: Color2 = Color2("#000000", .3f),
) {
    fun getBlurRadius(): Float {
        val blurRadius = blur.toFloat()
        color.color
        return blurRadius
    }
}
