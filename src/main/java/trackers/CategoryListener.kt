/*
 * Callback through which a screen reports that a cookie category changed.
 */
package trackers

import consent.CookieCategory

interface CategoryListener {
    fun onCategoryUpdated(category: CookieCategory)
}
