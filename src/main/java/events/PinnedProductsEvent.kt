package events

/**
 * Deep link to the pinned products of a CMS section.
 */
class PinnedProductsEvent(val lucentId: String?)
