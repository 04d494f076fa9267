package adapters

import consent.CookieCategory

/**
 * Told when a consent category row is tapped.
 */
interface CategoryClickListener {
    fun onCategoryClicked(category: CookieCategory)
}
