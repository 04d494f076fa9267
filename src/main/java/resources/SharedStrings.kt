package resources

import gr.shopflix.mobileApp.R
import resource.StringResource

/**
 * The shared texts of the address and error models.
 */
object SharedStrings {
    fun defaultErrorTitle() = StringResource(R.string.defaultErrorTitle)
    fun floorLabel() = StringResource(R.string.floorLabel)
    fun doorBellLabel() = StringResource(R.string.doorBellLabel)
    fun deliveryCommentsLabel() = StringResource(R.string.deliveryCommentsLabel)
}
