/*
 * Runs product and category searches against the search service and hands the decoded results to
 * caller callbacks. The companion object creates one shared instance on first use, and each public
 * entry point forwards to a private method. A typical search builds a Query from defaultFilters
 * plus one case-specific facet group, wraps it in a HitsSearcher, subscribes to the searcher's
 * response and error streams, and then calls searchAsync. The response handlers decode hits into
 * models, may log a view_item_list analytics event, and cancel the searcher. Virtual-category
 * paths first fetch the category from KmmCategoriesRepository and switch back to the main
 * dispatcher before building the query.
 */
package gr.valdato.MVI_Base_Android.Algolia

import android.os.Bundle

import com.algolia.instantsearch.searcher.hits.HitsSearcher
import com.algolia.search.client.ClientSearch
import com.algolia.search.helper.deserialize
import com.algolia.search.model.APIKey
import com.algolia.search.model.ApplicationID
import com.algolia.search.model.Attribute
import com.algolia.search.model.IndexName
import com.algolia.search.model.search.Query
import com.algolia.search.model.settings.Distinct

import gr.valdato.MVI_Base_Android.utilities.FirebaseUtilities
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmCategorySectionModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.OfferCategoryType
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.VirtualCategory
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.getBaseFilter
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.getCategoryIdsForFacet
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.getDeliveryTime
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.getFeaturesFilters
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.getSpecificProducts
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.getTags
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.getPriceFilter1
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.getPriceFilter2
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.getDiscountPrice1
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.getDiscountPrice2
import gr.valdato.kmmsharedmodule.base.communication.repositories.categories.KmmCategoriesRepository
import gr.valdato.kmmsharedmodule.base.logic.algoliaResults.PriceDeviation
import gr.valdato.kmmsharedmodule.base.logic.algoliaResults.getCategoryFiltersForAllSeen
import gr.valdato.kmmsharedmodule.base.logic.algoliaResults.getMaxPriceFilter
import gr.valdato.kmmsharedmodule.base.logic.algoliaResults.getMinPriceFilter
import gr.valdato.kmmsharedmodule.base.logic.algoliaSearch.AlgoliaSmartSearchHelper

import app.search.SearchRequest
import app.search.toAnalyticsBundle
import app.search.toProductModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import timber.log.Timber

class AlgoliaSearchHelper {

    private val applicationId = ApplicationID("YOUR_ALGOLIA_APP_ID")
    private val apiKey = APIKey("YOUR_ALGOLIA_API_KEY")
    /**
     * A single client is built from the two identifiers and shared by every HitsSearcher this
     * instance creates.
     */
    private val client = AlgoliaClientConfig.clientSearch(applicationId, apiKey)

    /**
     * Product, pinned, vendor, price and virtual-category searches all query productsIndex; only
     * searchCategories uses categoriesIndex.
     */
    private val productsIndex = IndexName("prod_GR_spryker")
    private val popularityIndex = IndexName("prod_GR_spryker_search-result-data.popularity_desc")
    private val categoriesIndex = IndexName("prod_GR_category_spryker")

    /**
     * Passed as facets = setOf(wildcardAttribute) in the product queries, so each response asks
     * for facet counts on every attribute.
     */
    private val wildcardAttribute: Attribute = Attribute("*")

    /**
     * Each inner list is one OR group and the outer list ANDs the groups, so the result reads
     * active AND locale el_GR AND not mobile-forbidden. A new mutable list is built on every call,
     * so the query builders can append their own groups without changing later results.
     */
    fun defaultFilters() : List<List<String>> {
        val filters = mutableListOf<List<String>>()

        filters.add(listOf("is-active:true"))
        filters.add(listOf("locale:el_GR"))

        filters.add(listOf("string-facet.facet-map.isMobileForbidden:false"))

        return filters
    }

    companion object {

        @Volatile
        private lateinit var INSTANCE: AlgoliaSearchHelper

        /**
         * Used as hitsPerPage when callers of searchAllSeen, searchCategorySection or
         * searchVirtualCategoryPinned leave maxProducts out.
         */
        private const val defaultMaxProducts = 22

        fun getDefaultFilters() : List<List<String>> {
            return getInstance().defaultFilters()
        }

        fun searchCategories(term : String?, onSuccess : (ArrayList<CategoryModel>) -> (Unit)) {
            getInstance().searchCategories(term, { categories ->
                onSuccess(categories)
            })
        }

        @Synchronized
        fun getInstance() : AlgoliaSearchHelper {
            // getInstance is synchronized, so concurrent first calls still create only one
            // instance.
            if (!::INSTANCE.isInitialized) {
                INSTANCE = AlgoliaSearchHelper()
            }
            return INSTANCE
        }

        /**
         * Always starts at PriceDeviation.Normal. The instance method then widens the range by
         * itself when too few products come back.
         */
        fun searchPriceDeviation(maxProducts: Int, categoryId: Int, productPrice: Double, onSuccess : (ArrayList<ProductModel>) -> (Unit)) {
            getInstance().searchProductsWithPriceDeviation(maxProducts, categoryId, productPrice , PriceDeviation.Normal) { products ->
                onSuccess(products)
            }
        }

        /**
         * When pinnedProducts is null, the instance method does nothing, so onSuccess is never
         * called.
         */
        fun searchPinnedProducts(pinnedProducts: List<String>?, onSuccess : (ArrayList<ProductModel>) -> (Unit)) {
            getInstance().searchPinnedProducts(pinnedProducts, onSuccess)
        }

        fun searchAllSeen(maxProducts: Int = defaultMaxProducts, categoryId: Int, onSuccess : (ArrayList<ProductModel>) -> (Unit)) {
            getInstance().searchAllSeenInCategory(maxProducts, categoryId) { products ->
                onSuccess(products)
            }
        }

        fun searchCategorySection(maxProducts: Int = defaultMaxProducts, categorySection: KmmCategorySectionModel, onSuccess : (ArrayList<ProductModel>) -> (Unit), onError : () -> Unit) {
            getInstance().searchCategorySection(maxProducts, categorySection, onSuccess, onError)
        }

        fun searchByVendor(maxProducts: Int, vendorId: String, onSuccess : (ArrayList<ProductModel>) -> (Unit)) {
            getInstance().searchByVendor(maxProducts, vendorId, onSuccess)
        }

        fun searchVirtualCategoryPinned(maxProducts: Int = defaultMaxProducts, categoryId: Int, pinnedProducts: List<String>? = null, onSuccess: (ArrayList<ProductModel>) -> Unit, onError: () -> Unit) {
            getInstance().searchVirtualCategoryPinned(maxProducts, categoryId, pinnedProducts, onSuccess, onError)
        }

        /**
         * Returns a SearchRequest instead of running a search. With a categoryId it first fetches
         * the virtual category; without one it builds a pinned-only request right away.
         */
        fun searchPinnedQuery(categoryId: Int?,
                              pinnedProducts: List<String>?,
                              onSuccess: (SearchRequest) -> Unit,
                              onError: () -> Unit) {
            getInstance().searchPinnedQuery(categoryId, pinnedProducts, onSuccess, onError)
        }

        /**
         * Passes null for maxProducts, so the returned query has no hitsPerPage.
         */
        fun buildVendorQuery(vendorId : String): Query {
            return getInstance().buildVendorQuery(null, vendorId)
        }

        /**
         * Passes null pinned products, so the request filters only by the virtual category's own
         * rules.
         */
        fun searchVirtualCategoryQuery(categoryId: Int,
                               onSuccess: (SearchRequest) -> Unit,
                               onError: () -> Unit) {
            getInstance().searchPinnedCategoryQuery(categoryId, null, onSuccess, onError)
        }
    }

    // MARK: - Categories

    private fun searchCategories(term: String?, onSuccess: (ArrayList<CategoryModel>) -> Unit) {
        // term may be null, which sends a query with no search text, filtered only by the base
        // category facets.
        val searcher = HitsSearcher(
            client,
            categoriesIndex,
            Query(query = term, facetFilters = AlgoliaSmartSearchHelper.getBaseCategoriesFilter(), distinct = Distinct(1))
        )

        // The response and error handlers are attached before searchAsync starts the request.
        subscribeCategories(searcher) { response ->
            onSuccess(response)
        }
        searcher.searchAsync()
    }

    private fun subscribeCategories(searcher: HitsSearcher, onSuccess: (ArrayList<CategoryModel>) -> Unit) {
        searcher.response.subscribe {
            // When the response or its hits are null, this handler neither calls onSuccess nor
            // cancels the searcher.
            val hits = it?.hits?.deserialize(CategoryModel.serializer())
            Timber.d("got hits ${hits?.size ?: 0}")
            hits?.let { products ->
                onSuccess(
                    ArrayList(
                        products
                    )
                )
                // Cancelled after the first decoded list has been delivered.
                searcher.cancel()
            }
        }
        reportFailureAsEmpty(searcher, "Category", onSuccess)
    }

    // MARK: - Price Deviation Products

    private fun searchProductsWithPriceDeviation(maxProducts: Int, categoryId: Int, productPrice: Double, priceDeviation: PriceDeviation, onSuccess: (ArrayList<ProductModel>) -> Unit) {
        // Each call, including every retry, builds a fresh query and searcher for the current
        // deviation tier.
        val query = buildPriceQuery(maxProducts, categoryId, productPrice, priceDeviation)
        val searcher = HitsSearcher(client, productsIndex, query)
        // false means these results never trigger the view_item_list analytics event.
        subscribeProducts(searcher, false) { products ->
            // Too few results: retry with a wider price range before giving up
            if (products.count() < 12) {
                when(priceDeviation) {
                    PriceDeviation.Normal -> {
                        searchProductsWithPriceDeviation(maxProducts, categoryId, productPrice, PriceDeviation.Failure1, onSuccess)
                    }
                    PriceDeviation.Failure1 -> {
                        searchProductsWithPriceDeviation(maxProducts, categoryId, productPrice, PriceDeviation.Failure2, onSuccess)
                    }
                    PriceDeviation.Failure2 -> {
                        onSuccess(products)
                    }
                }
            }else {
                onSuccess(products)
            }
        }
        searcher.searchAsync()
    }

    // MARK: - All Seen In Category

    private fun searchAllSeenInCategory(maxProducts: Int, categoryId: Int, onSuccess: (ArrayList<ProductModel>) -> Unit) {
        val query = buildAllSeenQuery(maxProducts, categoryId)
        val searcher = HitsSearcher(client, productsIndex, query)
        // true logs view_item_list for the decoded products before onSuccess runs.
        subscribeProducts(searcher, true) { products ->
            onSuccess(products)
        }
        searcher.searchAsync()
    }

    // MARK: - Category Section

    private fun searchCategorySection(maxProducts: Int, categorySection: KmmCategorySectionModel, onSuccess: (ArrayList<ProductModel>) -> Unit, onError: () -> Unit) {
        val category = categorySection.category
        val categoryId = category?.id?.toInt()
        val pinnedProducts = category?.pinnedProducts

        // Fails when the type is missing or no products are pinned. This happens before the type
        // is checked, so ProductsAndVirtual also needs a non-empty pinned list.
        if (category?.type == null || pinnedProducts.isNullOrEmpty()) {
            onError()
            return
        }
        // category is known to be non-null here, because a null category fails the type check
        // above.
        when (category.type) {
            OfferCategoryType.ProductsOnly -> {
                searchPinnedOnly(maxProducts, pinnedProducts, onSuccess)
            }
            OfferCategoryType.ProductsAndVirtual -> {
                categoryId?.let {
                    // A null categoryId cannot reach the virtual-category fetch, so it goes to
                    // onError.
                    searchVirtualCategoryPinned(maxProducts, categoryId, pinnedProducts, onSuccess, onError)
                } ?: onError()
            }
            else -> {
                onError()
            }
        }
    }

    // MARK: - Pinned Category

    private fun searchPinnedOnly(maxProducts: Int?, pinnedProducts: List<String>, onSuccess: (ArrayList<ProductModel>) -> Unit) {
        // Only the Query inside the returned SearchRequest is used here.
        val query = buildPinnedQuery(maxProducts, pinnedProducts)
        val searcher = HitsSearcher(client, productsIndex, query.query)
        // Passing the pinned list makes subscribeProducts sort the hits into pinned order.
        subscribeProducts(searcher, true, pinnedProducts) { products ->
                onSuccess(products)
            }
        searcher.searchAsync()
    }

    private fun searchPinnedProducts(pinnedProducts: List<String>?, onSuccess: (ArrayList<ProductModel>) -> Unit) {
        if (pinnedProducts != null) {
            // The page size equals the number of pinned SKUs, so 5 pinned SKUs request hitsPerPage
            // = 5.
            searchPinnedOnly(pinnedProducts.size, pinnedProducts, onSuccess)
        }
    }

    private fun searchByVendor(maxProducts: Int, vendorId: String, onSuccess: (ArrayList<ProductModel>) -> Unit) {
        val query = buildVendorQuery(maxProducts, vendorId)
        val searcher = HitsSearcher(client, productsIndex, query)
        subscribeProducts(searcher, false) { products ->
            onSuccess(products)
        }
        searcher.searchAsync()
    }

    private fun searchVirtualCategoryPinned(maxProducts: Int, categoryId: Int, pinnedProducts: List<String>?, onSuccess: (ArrayList<ProductModel>) -> Unit, onError: () -> Unit) {
        // The repository's success and failure callbacks each start a main-thread coroutine, so
        // the search and onError run on the main dispatcher.
        val productsRepository = KmmCategoriesRepository()
        productsRepository.getVirtualCategory(categoryId,
            {
                // Dispatchers.Main always posts the block to the main thread, even when the
                // callback already runs there.
                MainScope().launch(Dispatchers.Main) {
                    searchVirtualCategory( maxProducts, it, pinnedProducts, onSuccess)
                }
            },
            {
                MainScope().launch(Dispatchers.Main) {
                    onError()
                    Timber.e("Error on getProductsForVirtualCategory")
                }
            })
    }

    private fun searchVirtualCategory(maxProducts: Int, category: VirtualCategory, pinnedProducts: List<String>?, onSuccess: (ArrayList<ProductModel>) -> Unit) {
        val query = buildVirtualCategoryQuery(maxProducts, category, pinnedProducts)
        // The SearchRequest's extra data is discarded; only its Query runs.
        val searcher = HitsSearcher(client, productsIndex, query.query)
        subscribeProducts(searcher, true) { products ->
            onSuccess(products)
        }
        searcher.searchAsync()
    }

    // MARK: - Queries

    private fun buildPriceQuery(maxProducts: Int?, categoryId: Int, productPrice: Double, priceDeviation: PriceDeviation): Query {
        val filters = arrayListOf<List<String>>()
        filters.addAll(defaultFilters())
        // Adds the all-seen category OR group, so every hit must also belong to the category.
        filters.add(getCategoryFiltersForAllSeen(categoryId))

        // The two bounds come from productPrice and the current deviation tier, so each retry tier
        // changes only this price window.
        val numericFilters = listOf(getMinPriceFilter(productPrice, priceDeviation), getMaxPriceFilter(productPrice, priceDeviation))

        // A null maxProducts leaves hitsPerPage out, so the index's own page size applies.
        return if (maxProducts == null) {
            Query(
                facetFilters = filters,
                numericFilters = numericFilters,
                facets = setOf(wildcardAttribute),
                distinct = Distinct(1))
        } else {
            Query(
                facetFilters = filters,
                numericFilters = numericFilters,
                facets = setOf(wildcardAttribute),
                hitsPerPage = maxProducts,
                distinct = Distinct(1))
        }
    }

    private fun searchPinnedQuery(categoryId: Int?,
                          pinnedProducts: List<String>?,
                          onSuccess: (SearchRequest) -> Unit,
                          onError: () -> Unit) {
        // A null or empty pinned list fails at once, before any category fetch.
        if (pinnedProducts.isNullOrEmpty()) {
            onError()
            return
        }
        if (categoryId != null) {
            searchPinnedCategoryQuery(categoryId, pinnedProducts, onSuccess, onError)
        }else {
            // The request is built synchronously and carries no page size.
            onSuccess(buildPinnedQuery(null, pinnedProducts))
        }
    }

    /**
     * A null pinned list becomes empty before getSpecificProducts runs. The original, possibly
     * null, list is still passed as the request's last argument.
     */
    fun buildPinnedQuery(maxProducts: Int?, pinnedProducts: List<String>?): SearchRequest {
        val filters = arrayListOf<List<String>>()
        filters.addAll(defaultFilters())
        filters.add(pinnedProducts.orEmpty().getSpecificProducts())

        return if (maxProducts == null) {
            SearchRequest(
                query = Query(
                    facetFilters = filters,
                    facets = setOf(wildcardAttribute),
                    distinct = Distinct(1)),
                null,
                pinnedProducts
            )
        } else {
            SearchRequest(
                query = Query(
                    facetFilters = filters,
                    facets = setOf(wildcardAttribute),
                    hitsPerPage = maxProducts,
                    distinct = Distinct(1)),
                null,
                pinnedProducts
            )
        }
    }

    private fun buildVendorQuery(maxProducts: Int?, vendor: String): Query {
        val filters = arrayListOf<List<String>>()
        filters.addAll(defaultFilters())
        // Adds one OR group with the single vendor, so only products listing this vendor match.
        filters.add(listOf("search-result-data.vendorIds:$vendor"))

        return if (maxProducts == null) {
            Query(
                facetFilters = filters,
                facets = setOf(wildcardAttribute),
                distinct = Distinct(1))
        } else {
            Query(
                facetFilters = filters,
                facets = setOf(wildcardAttribute),
                hitsPerPage = maxProducts,
                distinct = Distinct(1))
        }
    }

    private fun buildAllSeenQuery(maxProducts: Int?, category: Int): Query {
        val filters = arrayListOf<List<String>>()
        filters.addAll(defaultFilters())
        filters.add(getCategoryFiltersForAllSeen(category))

        return if (maxProducts == null) {
            Query(
                facetFilters = filters,
                facets = setOf(wildcardAttribute),
                distinct = Distinct(1))
        } else {
            Query(
                facetFilters = filters,
                facets = setOf(wildcardAttribute),
                hitsPerPage = maxProducts,
                distinct = Distinct(1))
        }
    }


    private fun searchPinnedCategoryQuery(categoryId: Int, pinnedProducts: List<String>?, onSuccess: (SearchRequest) -> Unit, onError: () -> Unit) {
        val productsRepository = KmmCategoriesRepository()
        productsRepository.getVirtualCategory(categoryId,
            {
                // Main.immediate runs the block right away when already on the main thread, and
                // dispatches to it otherwise.
                MainScope().launch(Dispatchers.Main.immediate) {
                    onSuccess(buildVirtualCategoryQuery(null, it, pinnedProducts))
                }
            },
            {
                MainScope().launch(Dispatchers.Main.immediate) {
                    onError()
                    Timber.e("Error on getProductsForVirtualCategory")
                }
            })
    }

    /**
     * getBaseFilter and getFeaturesFilters each add several groups through addAll. The other
     * helpers each add one OR group, and all groups are ANDed.
     */
    private fun buildVirtualCategoryQuery(maxProducts: Int?, category: VirtualCategory, pinnedProducts: List<String>?): SearchRequest {
        val filters = arrayListOf<List<String>>()

        filters.addAll(category.getBaseFilter())
        filters.add(category.getCategoryIdsForFacet())
        filters.add(category.getDeliveryTime())
        filters.addAll(category.getFeaturesFilters())
        filters.add(category.getSpecificProducts(pinnedProducts))
        filters.add(category.getTags())

        // Two price bounds and two discount bounds, all taken from the virtual category.
        val numericFilters = listOf(category.getPriceFilter1(), category.getPriceFilter2(), category.getDiscountPrice1(), category.getDiscountPrice2())

        val query =
            if (maxProducts == null) {
                Query(
                    facetFilters = filters,
                    numericFilters = numericFilters,
                    facets = setOf(wildcardAttribute),
                    distinct = Distinct(1))
            } else {
                Query(
                    facetFilters = filters,
                    numericFilters = numericFilters,
                    facets = setOf(wildcardAttribute),
                    hitsPerPage = maxProducts,
                    distinct = Distinct(1))
            }
        // Carries the category's condition filters, or an empty list when it has none. Unlike
        // buildPinnedQuery, it does not pass the pinned list into the request.
        return SearchRequest(query, category.conditions?.filters ?: arrayListOf())
    }

    // MARK: - Helpers

    private fun sendViewItemList(products: List<ProductModel>?) {
        val bundle = Bundle()
        val eventItems = arrayListOf<Bundle>()

        // A null product list leaves eventItems empty, so no event is sent.
        products?.forEach { product ->
            eventItems.add(product.toAnalyticsBundle(null))
        }

        // An empty result sends nothing, so analytics never receives an empty item list.
        if (eventItems.isNotEmpty()) {
            bundle.putParcelableArrayList("items", eventItems)
            FirebaseUtilities.logEvent("view_item_list", bundle)
            // eventItems has one bundle per product, so this count matches the items sent.
            Timber.d("Sent VIEW_ITEM_LIST event with approx ${products?.count()} items")
        }
    }

    // MARK: - Computed Subscribe Response

    private fun subscribeProducts(searcher: HitsSearcher, shouldSentEvent: Boolean, pinnedProducts: List<String>? = null, onSuccess: (ArrayList<ProductModel>) -> Unit) {
        searcher.response.subscribe {
            val finalProducts = arrayListOf<ProductModel>()
            // Hits are decoded as AlgoliaApiProductModel and then mapped one by one to
            // ProductModel. A null response or null hits yields an empty list, which is still
            // delivered below.
            val hits = it?.hits?.deserialize(AlgoliaApiProductModel.serializer())
            hits?.forEach { apiProduct ->
                finalProducts.add(apiProduct.toProductModel())
            }

            // The event is logged before the pinned-order sort, so analytics sees the order in
            // which the hits arrived.
            if (shouldSentEvent) {
                sendViewItemList(finalProducts)
            }

            Timber.d("got hits ${hits?.size ?: 0}")
            // indexOf sets the sort key. For example, pinned [B, A] and hits [A, C, B] give keys
            // A=1, C=-1, B=0, so the result is C, B, A. SKUs missing from the pinned list sort
            // first, and sortedWith keeps their arrival order.
            pinnedProducts?.let { pinnedProducts ->
                if (pinnedProducts.isNotEmpty()) {
                    // Keep the order in which the products were pinned
                    onSuccess(
                        ArrayList(
                            finalProducts.sortedWith(
                                compareBy { pinnedProducts.indexOf(it.sku) }
                            )
                        )
                    )
                } else {
                    onSuccess(
                        ArrayList(
                            finalProducts
                        )
                    )
                }
            } ?: onSuccess(ArrayList(finalProducts))

            // Cancelled after every response, including one with no hits, so each searcher
            // delivers at most one result.
            searcher.cancel()
        }
        // Failures reach the same onSuccess callback as an empty list.
        reportFailureAsEmpty(searcher, "Product", onSuccess)
    }

    /** A failed search also reaches onSuccess, as an empty list, and the searcher is cancelled. */
    private fun <T> reportFailureAsEmpty(searcher: HitsSearcher, what: String, onSuccess: (ArrayList<T>) -> Unit) {
        // Only a non-null error is logged and reported, so a null value on the error stream is
        // ignored.
        searcher.error.subscribe { error ->
            error?.let {
                Timber.e(it, "$what search failed")
                onSuccess(arrayListOf())
                searcher.cancel()
            }
        }
    }


}
