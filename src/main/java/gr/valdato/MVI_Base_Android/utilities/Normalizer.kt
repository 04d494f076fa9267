/*
 * Maps a value linearly from the data range [dataLow, dataHigh] onto [normalizedLow,
 * normalizedHigh]. Int constructor arguments are converted to Float, and every overload does its
 * arithmetic in Float. The Int-returning overloads truncate the result toward zero. If any bound
 * is null, the result is 0.
 */
package gr.valdato.MVI_Base_Android.utilities

class Normalizer (private var dataHigh: Float?, private var dataLow: Float?, private var normalizedHigh: Float?, private var normalizedLow: Float?) {

    constructor(dataHigh: Int?, dataLow: Int?, normalizedHigh: Int?, normalizedLow: Int?) :
            this(dataHigh?.toFloat(), dataLow?.toFloat(), normalizedHigh?.toFloat(), normalizedLow?.toFloat())



    fun normalizeAsFloat(x: Float): Float {
        val dH = dataHigh ?: return 0f
        val dL = dataLow ?: return 0f
        val nH = normalizedHigh ?: return 0f
        val nL = normalizedLow ?: return 0f
        // Example: data 0..200, normalized 0..10, x = 50 gives (50 - 0) / 200 * 10 + 0 = 2.5.
        // Values outside the data range are extrapolated, not clamped.
        return ((x - dL)/(dH - dL))*(nH-nL) + nL
    }

    fun normalizeAsInt(x: Float): Int {
        val dH = dataHigh ?: return 0
        val dL = dataLow ?: return 0
        val nH = normalizedHigh ?: return 0
        val nL = normalizedLow ?: return 0
        // Same formula as normalizeAsFloat; toInt drops the fraction, so 2.5 becomes 2 and -2.5
        // becomes -2.
        return ((((x - dL)/(dH - dL))*(nH-nL) + nL)).toInt()
    }

    fun normalizeAsFloat(x: Int): Float {
        val dH: Float = dataHigh ?: return 0f
        val dL: Float = dataLow ?: return 0f
        val nH: Float = normalizedHigh ?: return 0f
        val nL: Float = normalizedLow ?: return 0f
        return ((x - dL)/(dH - dL))*(nH-nL) + nL
    }

    fun normalizeAsInt(x: Int): Int {
        val dH: Float = dataHigh ?: return 0
        val dL: Float = dataLow ?: return 0
        val nH: Float = normalizedHigh ?: return 0
        val nL: Float = normalizedLow ?: return 0
        return ((((x - dL)/(dH - dL))*(nH-nL) + nL)).toInt()
    }

}
