/*
 * Shows a seasonal offer landing page as one recycler list. The offer arrives as a sticky EventBus
 * event read in onCreateView; onViewCreated closes the activity when there is none, and otherwise
 * sets the toolbar title and builds the list. bindItems puts a header model first and the offer's
 * category sections after it, then marks sections of unhandled types as disabled. The shared
 * listener routes adapter callbacks back here: section callbacks start Algolia searches that fill
 * a section's products and refresh it in the adapter, while taps on products, stories and
 * categories open screens, play stories or post EventBus events.
 */
package app.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import events.CategorySelectedEvent
import events.ProductsLoadedEvent
import events.SeasonalOfferEvent
import app.search.CategoryItem
import app.search.listProductToBundle
import app.search.ui.BaseFragment
import app.search.ui.navigateWithEvent
import app.productlist.HomeAdapter
import app.ui.binding.MainRecyclerBinding
import decor.SpacingItemDecoration
import gr.valdato.MVI_Base_Android.Algolia.AlgoliaSearchHelper
import gr.valdato.MVI_Base_Android.activities.ProductActivity
import gr.valdato.MVI_Base_Android.helpers.StoryHelper
import gr.valdato.MVI_Base_Android.helpers.convertAlgoliaModelToListModel
import gr.valdato.MVI_Base_Android.helpers.hideProgressBar
import gr.valdato.MVI_Base_Android.helpers.initRecyclerShadows
import gr.valdato.MVI_Base_Android.helpers.initToolbarTitle
import gr.valdato.MVI_Base_Android.helpers.showAppDialog
import gr.valdato.MVI_Base_Android.helpers.showProgressBar
import gr.valdato.MVI_Base_Android.helpers.startActivityAsModal
import gr.valdato.MVI_Base_Android.models.domainModels.SeasonalOfferWithDescriptionModel
import gr.valdato.MVI_Base_Android.utilities.FirebaseUtilities
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategory
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmCategorySectionModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmListProductModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmOfferCategoryModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmRADStoryModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmSeasonalOfferModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.OfferCategoryType
import gr.shopflix.mobileApp.R
import ui.contract.ItemListView
import org.greenrobot.eventbus.EventBus

/**
 * A simple [BaseFragment] subclass
 */
class SeasonalLandingFragment : BaseFragment() {

    /**
     * Set in onCreateView and null before that, so every use goes through safe calls and quietly
     * does nothing while it is null.
     */
    var binding : MainRecyclerBinding? = null

    /**
     * Taken from the sticky SeasonalOfferEvent; when it is null, onViewCreated finishes the
     * hosting activity before anything is bound.
     */
    var seasonalOffer : KmmSeasonalOfferModel? = null

    /**
     * Created in setUpRecycler; until then, replaceItems and updateCategorySection calls are
     * skipped by the safe calls.
     */
    var adapter : HomeAdapter? = null

    /**
     * Story list handed to the story player on a story tap; bindItems replaces it only when the
     * offer has an internal stories container, so otherwise it stays empty.
     */
    var stories = arrayListOf<KmmRADStoryModel>()

    /**
     * With an offer, index 0 is the header wrapper (image, description, stories) and the category
     * sections follow it, so an offer with three sections yields four items; with no offer the
     * list is empty.
     */
    private fun bindItems() {
        val items = arrayListOf<Any>()
        val wrapperModel = SeasonalOfferWithDescriptionModel()
        seasonalOffer?.let { offer ->
            wrapperModel.mainImage = offer.seasonalLandingImage
            wrapperModel.description = offer.description
            wrapperModel.internalStoriesContainer = offer.internalStoriesContainer
            items.add(wrapperModel)

            offer.internalStoriesContainer?.let {
                stories = it
            }
        }

        seasonalOffer?.categorySections?.let {
            items.addAll(it)
        }

        // Items are handed over before sections are disabled, so any disabled section is first
        // shown and then updated in place through disableSection.
        adapter?.replaceItems(items)

        //Disable not implemented sections
        val sections = seasonalOffer?.categorySections
        if (sections.isNullOrEmpty()) return

        // Only Main, Virtual, ProductsAndVirtual and ProductsOnly sections stay enabled; a section
        // whose category or type is null falls to else and is disabled like any other type.
        sections.forEach {
            when (it.category?.type) {
                OfferCategoryType.Main,
                OfferCategoryType.Virtual,
                OfferCategoryType.ProductsAndVirtual,
                OfferCategoryType.ProductsOnly -> {}
                else -> {
                    disableSection(it)
                }
            }
        }
    }

    /**
     * Order matters: bindItems feeds the adapter that setUpRecycler creates, so binding first
     * would drop the items.
     */
    private fun setUpAndBind() {
        setUpRecycler()
        bindItems()
    }

    /**
     * Returns without searching or touching the adapter when the section has no category or id;
     * otherwise the search results replace the section's products.
     */
    private fun loadMainCategory(categorySection: KmmCategorySectionModel) {
        val categoryId = categorySection.category?.id?.toInt() ?: return
        AlgoliaSearchHelper.searchAllSeen(categoryId = categoryId){ products ->
            hideProgressBar()
            // The list is rebuilt instead of appended to, so loading the same section twice does
            // not duplicate products.
            categorySection.products = arrayListOf()
            products.forEach {
                val listProduct = it.convertAlgoliaModelToListModel()
                categorySection.products?.add(listProduct)
            }
            adapter?.updateCategorySection(categorySection)
        }
    }

    /**
     * Searches with the whole section model; success replaces the section's products, and an error
     * disables the section, which also hides the progress bar.
     */
    private fun loadVirtualCategory(categorySection: KmmCategorySectionModel) {
        AlgoliaSearchHelper.searchCategorySection(
            categorySection = categorySection,
            onSuccess = {
                categorySection.products = arrayListOf()
                it.forEach {
                    val listProduct = it.convertAlgoliaModelToListModel()
                    categorySection.products?.add(listProduct)
                }
                adapter?.updateCategorySection(categorySection)
            },
            onError = {
                disableSection(categorySection)
            })
    }

    /**
     * Shared by bindItems for unhandled types and by the loaders on search failure; the adapter is
     * told to redraw the section with isEnabled false.
     */
    private fun disableSection(categorySection: KmmCategorySectionModel){
        hideProgressBar()
        categorySection.isEnabled = false
        adapter?.updateCategorySection(categorySection)
    }

    /**
     * Fetches the pinned products for the section's category id; a null category or id returns
     * before any search starts.
     */
    private fun loadProductsOnlyCategory(categorySection: KmmCategorySectionModel) {
        val categoryId = categorySection.category?.id?.toInt() ?: return


        AlgoliaSearchHelper.searchVirtualCategoryPinned(
                categoryId = categoryId,
                onSuccess = { products ->
                    hideProgressBar()

                    categorySection.products = arrayListOf()

                    products.forEach {
                        val listProduct = it.convertAlgoliaModelToListModel()
                        categorySection.products?.add(listProduct)
                    }

                    adapter?.updateCategorySection(categorySection)
                },
                onError = {
                    hideProgressBar()
                    disableSection(categorySection)
                })
    }

    /**
     * Each call makes a new empty adapter wired to listener and adds another spacing decoration,
     * so it runs once per view, from setUpAndBind.
     */
    private fun setUpRecycler() {
        binding?.mainRecycler?.visibility = View.VISIBLE

        val mLayoutManager = LinearLayoutManager(context)
        binding?.mainRecycler?.layoutManager = mLayoutManager
        adapter = HomeAdapter(arrayListOf(), listener)
        binding?.mainRecycler?.addItemDecoration(SpacingItemDecoration())
        binding?.mainRecycler?.adapter = adapter
        initRecyclerShadows(binding?.mainRecycler)
    }

    /**
     * Sends a select_item analytics event whose items array holds just this product, converted
     * together with its list position.
     */
    private fun logSelectItem(item: KmmListProductModel, index: Int?) {
        val data = Bundle()
        data.putParcelableArrayList(
            "items", arrayListOf(
                item.listProductToBundle(index)
            )
        )
        FirebaseUtilities.logEvent("select_item", data)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_seasonal_landing_page, container, false)
        // The binding is kept so later methods can reach the recycler.
        binding = MainRecyclerBinding.bind(view)

        // Sticky events remain available after posting, so an offer posted before this fragment
        // was created can still be read here.
        val event = EventBus.getDefault().getStickyEvent(SeasonalOfferEvent::class.java)

        seasonalOffer = event?.offer

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no offer nothing can be shown, so the host activity is closed and neither the view
        // analytics event nor the list setup runs.
        if (seasonalOffer == null){
            return requireActivity().finish()
        }

        FirebaseUtilities.logEvent("home_seasonal_view")

        initToolbarTitle()
        setUpAndBind()
    }

    /**
     * Read by initToolbarTitle; it is null whenever no offer was received.
     */
    override fun getToolbarTitle(): String?
        {
            return seasonalOffer?.title
        }

    /**
     * The options menu is shown only when the fragment is not a pop-up.
     */
    override fun getHasOptionsMenu(): Boolean {
        return !isPopUp
    }

    /**
     * This listener will be set to every category section of this page
     */
    private val listener: ItemListView<Any> = object : ItemListView<Any> {
        override fun onRefresh() {
        }

        // Only Main category models post a CategorySelectedEvent, carrying a new unselected
        // category with the element's id; other types and element classes are ignored.
        override fun addItem(element: Any) {
            if (element is KmmOfferCategoryModel) {
                when (element.type) {
                    OfferCategoryType.Main -> {
                        val categoryData = KmmCategory()
                        categoryData.id = element.id?.toInt()
                        categoryData.isSelected = false

                        EventBus.getDefault().post(CategorySelectedEvent(categoryData))
                    }
                    else -> {}
                }
            }
        }

        // Dispatches on the runtime class of the tapped element; the first matching branch handles
        // it and unmatched elements are ignored.
        override fun onItemSelect(element: Any, index: Int?) {

            if (element is KmmListProductModel) {
                logSelectItem(element, index)

                val intent = Intent(context, ProductActivity::class.java)
                intent.putExtra("PRODUCT_ID_TAG", element.id)
                // The product screen receives the id under the PRODUCT_ID_TAG extra and is opened
                // as a modal.
                startActivityAsModal(intent)
            } else if (element is KmmRADStoryModel) {

                val helper = StoryHelper()

                // Plays the whole story list starting at the tapped index, or at the first story
                // when the index is null.
                helper.playStory(this@SeasonalLandingFragment, stories, index ?: 0)

            } else if (element is KmmOfferCategoryModel){
                when (element.type){
                    OfferCategoryType.Main -> {
                        // A null id ends the handler before the id is converted.
                        if(element.id == null) return
                        val id = element.id!!.toInt()
                        val category = KmmCategory()
                        category.name = element.title
                        category.id = id
                        navigateWithEvent(CategoryItem(category))
                    }
                    OfferCategoryType.Virtual -> {
                        if(element.id == null) return
                        val id = element.id!!.toInt()
                        // The progress bar is shown during the search and hidden on both outcomes;
                        // results are posted as a ProductsLoadedEvent with the element's title,
                        // and a failure shows a generic error dialog.
                        showProgressBar(true)

                        AlgoliaSearchHelper.searchVirtualCategoryQuery(id, {
                            hideProgressBar()
                            EventBus.getDefault().post(ProductsLoadedEvent(it, element.title, false))
                        }, {
                            hideProgressBar()
                            showAppDialog(KmmErrorWrapperModel())
                        })
                    }
                    OfferCategoryType.ProductsOnly,
                    OfferCategoryType.ProductsAndVirtual ->{
                        // Unlike the Virtual branch, this one has no null-id check, so a null id
                        // is passed on to the pinned query together with the pinned products.
                        showProgressBar(true)

                        AlgoliaSearchHelper.searchPinnedQuery(
                                element.id?.toInt(),
                                element.pinnedProducts,
                                {
                                    hideProgressBar()
                                    EventBus.getDefault().post(ProductsLoadedEvent(it, element.title, false))
                                },
                                {
                                    hideProgressBar()
                                    showAppDialog(KmmErrorWrapperModel())
                                })
                    }
                    else -> {}
                }
            }
            else if (element is KmmCategorySectionModel){
                // Section callbacks load products by category type: Main calls loadMainCategory,
                // ProductsAndVirtual and ProductsOnly call loadVirtualCategory, Virtual calls
                // loadProductsOnlyCategory, and other types do nothing.
                when(element.category?.type) {
                    OfferCategoryType.Main -> loadMainCategory(element)
                    OfferCategoryType.ProductsAndVirtual,
                    OfferCategoryType.ProductsOnly -> loadVirtualCategory(element)
                    OfferCategoryType.Virtual -> loadProductsOnlyCategory(element)
                    else -> {

                    }
                }
            }
        }
    }
}
