package events

/**
 * Sticky hand-off of a product description to the description screen.
 */
class ProductDescriptionProvider(private val description: String) {
    fun productDescription(): String = description
}
