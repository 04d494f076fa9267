/*
 * Opens the search results screen from the sticky EventBus event that started it: a
 * SearchRequest2, a CategoryItem or a VirtualCategoryEvent. Each event is removed on create, so it
 * is consumed once. showInitialFragment then builds one AlgoliaResultsFragment from the first
 * event present and adds it only when the fragment manager is empty.
 */
package gr.valdato.MVI_Base_Android.Algolia

import android.os.Bundle
import app.search.CategoryItem
import app.search.SearchRequest2
import app.ui.binding.AlgoliaResultsBinding
import events.VirtualCategoryEvent
import gr.valdato.MVI_Base_Android.activities.BaseActivity
import gr.valdato.MVI_Base_Android.enums.AlgoliaIndexEnum
import gr.shopflix.mobileApp.R
import org.greenrobot.eventbus.EventBus

class AlgoliaResultsActivity : BaseActivity() {

    private var binding: AlgoliaResultsBinding? = null

    private var facetEvent: VirtualCategoryEvent? = null
    private var searchRequest: SearchRequest2? = null
    private var category: CategoryItem? = null

    /** Main Activity flow **/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AlgoliaResultsBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        /** Initial data **/
        facetEvent = EventBus.getDefault().removeStickyEvent(VirtualCategoryEvent::class.java)
        // Because these are removed rather than read, a recreated activity sees null here;
        // showInitialFragment keeps the restored fragment in that case.
        searchRequest = EventBus.getDefault().removeStickyEvent(SearchRequest2::class.java)
        category = EventBus.getDefault().removeStickyEvent(CategoryItem::class.java)

        showInitialFragment()
    }

    private fun showInitialFragment() {
        supportFragmentManager.fragments.let { set ->
            if (set.isNullOrEmpty()) {
                // Precedence is search request, then main category, then virtual category; when
                // none is present, a Main index search with a null query is shown.
                val fragment = searchRequest?.let { request ->
                    AlgoliaResultsFragment.newSearchQuery(request)
                } ?: category?.let { categoryEvent ->
                    AlgoliaResultsFragment.newMainCategory(category = categoryEvent.getCategory())
                } ?: facetEvent?.let {
                    AlgoliaResultsFragment.newVirtualCategory(
                            it.request,
                            it.category
                    )
                } ?: kotlin.run {
                    AlgoliaResultsFragment.newSearchQuery(
                            SearchRequest2(query = null, indexType = AlgoliaIndexEnum.Main)
                    )
                }
                supportFragmentManager
                        .beginTransaction()
                        .add(R.id.fragment_container, fragment)
                        .commit()
            }
        }
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

}
