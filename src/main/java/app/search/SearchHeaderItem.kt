/*
 * Header item whose objectID comes from its title. For example, "Brands" gives "header_Brands",
 * and a null title gives "header_null".
 */
package app.search

import com.algolia.search.model.ObjectID
import com.algolia.search.model.indexing.Indexable

class SearchHeaderItem(val title: String?) : Indexable {
    override val objectID: ObjectID
        get() = ObjectID("header_$title")
}
