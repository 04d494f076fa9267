package dropdown

import androidx.annotation.DrawableRes

/**
 * The two drawable resources of a dropdown; default is what DesignSystem.install sets.
 */
data class DropdownStyle(
    @DrawableRes val closedIcon: Int,
    @DrawableRes val openIcon: Int,
) {
    companion object {
        var default: DropdownStyle? = null
    }
}
