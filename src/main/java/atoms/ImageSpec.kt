/*
 * Holds one image source together with an optional background, tint and content description for
 * RadImage to draw. Each constructor fills exactly one of the three source fields and leaves the
 * other two null. The private setters keep that choice fixed after construction. RadImage picks
 * the source by checking url first, then imageVector, then drawableRes.
 */
package atoms

import androidx.compose.ui.graphics.vector.ImageVector
import app.theme.Color2
import java.io.Serializable

class ImageSpec : Serializable {
    var url: String? = null
        private set

    var drawableRes: Int? = null
        private set

    var imageVector: ImageVector? = null
        private set

    var background: RadBackground? = null
        private set

    var tint: Color2? = null
        private set

    var contentDescription: String? = null
        private set

    /**
     * The overloads differ only in the source parameter, so the argument's type alone decides
     * which source field is set.
     */
    constructor(
        url: String,
        background: RadBackground? = null,
        tint: Color2? = null,
        contentDescription: String? = null
    ) {
        this.url = url
        this.background = background
        this.tint = tint
        this.contentDescription = contentDescription
    }

    constructor(
        drawableRes: Int,
        background: RadBackground? = null,
        tint: Color2? = null,
        contentDescription: String? = null
    ) {
        this.drawableRes = drawableRes
        this.background = background
        this.tint = tint
        this.contentDescription = contentDescription
    }

    constructor(
        imageVector: ImageVector,
        background: RadBackground? = null,
        tint: Color2? = null,
        contentDescription: String? = null
    ) {
        this.imageVector = imageVector
        this.background = background
        this.tint = tint
        this.contentDescription = contentDescription
    }
}
