package app.math

/**
 * The sign of this value: -1 when negative, 1 when positive and 0 when 0.
 */
internal val Long.sign: Int
    get() = java.lang.Long.signum(this)

/**
 * Rounds this value to the nearest Int, clamping values outside the Int range.
 * If this value is NaN, an exception is thrown.
 */
internal fun Double.roundDoubleToInt(): Int {
    // Checked first because every comparison with NaN is false and Math.round(NaN) would silently
    // give 0.
    if (isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
    return when {
        // Clamped before rounding because Math.round(Double) returns a Long and toInt keeps only
        // the low bits. For example, 3e9 gives Int.MAX_VALUE.
        this > Int.MAX_VALUE -> Int.MAX_VALUE
        this < Int.MIN_VALUE -> Int.MIN_VALUE
        else -> Math.round(this).toInt()
    }
}

/**
 * Round this value to nearest neighbor: `Math.round(x)`
 * if this value is NaN, an exception is thrown.
 */
internal fun Float.roundFloatToInt(): Int {
    if (isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
    // Math.round(Float) rounds half up and saturates: 2.5f gives 3, -2.5f gives -2.
    return Math.round(this)
}

/**
 * Round this value to nearest neighbor: `Math.round(x)`
 * if this value is NaN, an exception is thrown.
 */
internal fun Double.roundDoubleToLong(): Long {
    if (isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
    // Saturates at the Long limits. For example, 1e20 gives Long.MAX_VALUE.
    return Math.round(this)
}

/**
 * Round this value to nearest neighbor: `Math.round(x.toDouble())`
 * if this value is NaN, an exception is thrown.
 */
internal fun Float.roundFloatToLong(): Long {
    // Widening to Double is exact. The NaN check happens in roundDoubleToLong.
    return this.toDouble().roundDoubleToLong()
}
