/*
 * Both extensions delegate to DimensionUtils.scale, whose Int result scaleFloat converts back to
 * Float.
 */
package app.theme

import utils.DimensionUtils

internal fun Float.scaleFloat(): Float {
    return DimensionUtils.scale(this).toFloat()
}

internal fun Float.roundToInt(): Int {
    return DimensionUtils.scale(this)
}
