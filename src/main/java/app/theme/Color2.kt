package app.theme

import androidx.compose.ui.graphics.Color
import java.io.Serializable
import kotlin.math.roundToInt

/**
 * A theme colour given as a hex string, with or without '#', and an alpha from 0 to 1. The hex's
 * red, green and blue are used with this alpha; an empty or unreadable hex gives transparent.
 */
data class Color2(
    val hex: String,
    val alpha: Float = 1f,
) : Serializable {
    fun toColorInt(): Int {
        val rgb = hex.removePrefix("#").toLongOrNull(16) ?: return 0
        return ((alpha * 255).roundToInt() shl 24) or (rgb and 0xFFFFFF).toInt()
    }

    val color: Color
        get() = Color(toColorInt())
}
