/*
 * Stores four corner radii in Dp and turns them into either truncated integers or a Compose
 * RoundedCornerShape.
 */
package app.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class RADCorners(
    var topLeft: Dp,
    var topRight: Dp,
    var bottomLeft: Dp,
    var bottomRight: Dp,
) {
    constructor() : this(0.dp, 0.dp, 0.dp, 0.dp)

    constructor(radius: Dp) : this(radius, radius, radius, radius)

    /**
     * Ignores the receiver's values and returns a new instance built from the arguments. The
     * receiver itself does not change.
     */
    fun withCorners(topLeft: Dp, topRight: Dp, bottomLeft: Dp, bottomRight: Dp): RADCorners =
        RADCorners(topLeft, topRight, bottomLeft, bottomRight)

    /**
     * The order is topLeft, topRight, bottomLeft, bottomRight. toInt truncates, so 4.7.dp becomes
     * 4.
     */
    fun asIntList(): ArrayList<Int> =
        arrayListOf(
            topLeft.value.toInt(),
            topRight.value.toInt(),
            bottomLeft.value.toInt(),
            bottomRight.value.toInt(),
        )

    @Composable
    fun getRoundedCornerShape(): RoundedCornerShape {
        return if (
            topLeft == 0.dp &&
            topRight == 0.dp &&
            bottomLeft == 0.dp &&
            bottomRight == 0.dp
        ) {
            RoundedCornerShape(0.dp)
        } else {
            // RoundedCornerShape takes topStart, topEnd, bottomEnd, bottomStart, so bottomRight
            // comes before bottomLeft here, unlike in asIntList.
            RoundedCornerShape(
                topLeft,
                topRight,
                bottomRight,
                bottomLeft,
            )
        }
    }
}
