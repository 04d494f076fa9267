package events

/**
 * Deep link to a product.
 */
class ProductEvent(val id: String)
