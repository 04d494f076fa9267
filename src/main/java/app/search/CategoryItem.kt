/*
 * Wraps an optional KmmCategory and exposes it read-only through getCategory.
 */
package app.search

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategory

class CategoryItem(private var category: KmmCategory?) {
    fun getCategory(): KmmCategory? {
        return category
    }
}
