/*
 * Holds the mutable state of one Algolia search, tied to a fragmentId. It records the target
 * index, the connection handler, the current query and stats connector, the instantsearch
 * FilterState, category filters, per-attribute facet stats and slider selections, and
 * category-selection flags.
 */
package app.search

import com.algolia.instantsearch.core.connection.ConnectionHandler
import com.algolia.instantsearch.filter.state.FilterState
import com.algolia.instantsearch.stats.StatsConnector
import com.algolia.search.model.Attribute
import com.algolia.search.model.search.FacetStats
import com.algolia.search.model.search.Query
import gr.valdato.MVI_Base_Android.enums.AlgoliaIndexEnum
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategoryFilter

/**
 * Every field but the first three has a default, so a state can be built from an id, an index and
 * a connection. facetStats is a val, so only its contents change, while the other collections can
 * be replaced.
 */
class SearchState(val fragmentId : String,
                   var indexType: AlgoliaIndexEnum,
                   var connection: ConnectionHandler,
                   var query: Query? = null,
                   var stats: StatsConnector? = null,
                   var filterState: FilterState = FilterState(),
                   var filters : ArrayList<KmmCategoryFilter> = ArrayList(),
                   val facetStats: HashMap<Attribute, FacetStats> = HashMap(),
                   var selectedSliderValues : HashMap<Attribute, ArrayList<Float>> = HashMap(),
                   var multipleCategories : Boolean? = null,
                   var searchCategories : Boolean = false,
                   var selectedCategoryId : Int? = null,
                   var selectedCategoryName : String? = null)
