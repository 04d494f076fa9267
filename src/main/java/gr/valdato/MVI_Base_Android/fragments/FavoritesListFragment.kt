/*
 * Shows the user's favorite products in a two-column grid, with a horizontal row of chips for the
 * selected categories, driven by FavoritesState updates from a view model that holds a weak
 * reference back to this fragment. When a list arrives, prices and vendor ids for its SKUs are
 * fetched through AlgoliaSearchHelper and stored in UserFavorites. Products are then grouped by
 * category id into `categories`, and `categoryItems` and `displayedProducts` are rebuilt in place
 * for the adapters that share them. Category selection passes to and from the filter activity as
 * sticky EventBus events, and tapping a chip deselects that category.
 */
package gr.valdato.MVI_Base_Android.fragments

import app.productlist.FavoriteFilterAdapter2
import app.productlist.FavoritesAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.FavoritesBinding
import events.BackToMainEvent
import gr.valdato.MVI_Base_Android.Algolia.AlgoliaSearchHelper
import gr.valdato.MVI_Base_Android.Algolia.ProductModel
import gr.valdato.MVI_Base_Android.DSQApplication
import gr.valdato.MVI_Base_Android.activities.CartActivity
import gr.valdato.MVI_Base_Android.activities.FavoritesListFilterActivity
import gr.valdato.MVI_Base_Android.activities.MainActivity
import gr.valdato.MVI_Base_Android.activities.ProductActivity
import gr.valdato.MVI_Base_Android.events.FavoritesListEvent
import gr.valdato.MVI_Base_Android.events.FavoritesListFilterEvent
import gr.valdato.MVI_Base_Android.helpers.initRecyclerShadows
import gr.valdato.MVI_Base_Android.helpers.showAppDialog
import gr.valdato.MVI_Base_Android.helpers.showProgressBar
import gr.valdato.MVI_Base_Android.helpers.showShopflixExtendedDialog
import gr.valdato.MVI_Base_Android.helpers.startActivityAsModal
import gr.valdato.MVI_Base_Android.models.base.AlertActionsModel
import gr.valdato.MVI_Base_Android.models.base.AlertStringsModel
import gr.valdato.MVI_Base_Android.utilities.SharedPreferencesUtil
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.toArrayList
import gr.valdato.kmmsharedmodule.base.communication.domainModels.FavoriteCategoryModel
import gr.valdato.kmmsharedmodule.base.communication.domainModels.UserFavorites
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.FavoriteProduct
import gr.valdato.kmmsharedmodule.base.logic.favorites.FavoritesState
import gr.valdato.kmmsharedmodule.base.logic.favorites.FavoritesViewModel
import gr.valdato.kmmsharedmodule.base.logic.favorites.IFavoritesViewModel
import gr.shopflix.mobileApp.R
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import ui.contract.FavoritesView
import ui.contract.ItemClickListener
import org.greenrobot.eventbus.EventBus

class FavoritesListFragment : BaseMviFragment<FavoritesViewModel>(), IFavoritesViewModel {



	/**
	 * Set in onCreateView and cleared only in onDestroy, so between onDestroyView and onDestroy it
	 * still refers to the old view.
	 */
	private var binding: FavoritesBinding? = null
	private var productAdapter : FavoritesAdapter? = null
	private var categoryAdapter : FavoriteFilterAdapter2? = null
	private var needsRefresh : Boolean = false
	/**
	 * The weak reference lets the view model call updateFavoritesState without keeping the
	 * fragment alive.
	 */
	override val viewModel = FavoritesViewModel(WeakReference(this))

	/**
	 * The adapters are built over `displayedProducts` and `categoryItems`, so those two are
	 * cleared and refilled rather than replaced; `favoriteProducts` is replaced on each load.
	 */
	private var favoriteProducts = ArrayList<FavoriteProduct>()
	private val displayedProducts = ArrayList<FavoriteProduct>()
	private val categoryItems = ArrayList<Pair<Long?, FavoriteCategoryModel>>()

	/**
	 * Keyed by category id, with null as the key for products that have no category; each entry's
	 * isSelected drives both the chips and the product grid.
	 */
	private var categories = HashMap<Long?, FavoriteCategoryModel>()

	/**
	 * These managers outlive the view, which is why onDestroyView detaches them before a recreated
	 * view attaches them again.
	 */
	private val productLayoutManager = GridLayoutManager(context, 2)
	private val categoryLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

	private val productListener = ProductItemListener()
	private val categoryListener = CategoryItemListener()

	/**
	 * Registered at construction, as the activity-result API requires before the fragment starts;
	 * on RESULT_OK the filter activity's sticky event is removed and its map replaces
	 * `categories`.
	 */
	private val filterLauncher = registerForActivityResult(
		ActivityResultContracts.StartActivityForResult()
	) { result: ActivityResult ->
		if (result.resultCode == Activity.RESULT_OK) {
			needsRefresh = true
			categories = EventBus.getDefault().removeStickyEvent(FavoritesListEvent::class.java).filters
			refreshLists()
			updateUi()
		}
	}

	/**
	 * Disables the clicked view for `delay` milliseconds, so taps within that window are dropped,
	 * then opens the filter screen.
	 */
	private class DebouncedClickListener(
		private val view: View,
		private val delay: Long,
		private val fragment: FavoritesListFragment
	): View.OnClickListener {

		override fun onClick(v: View) {
			if (!view.isEnabled) {
				return // Ignore if already disabled
			}

			// Always true here because of the early return above, so the runnable re-enables the
			// view.
			val wasEnabled = view.isEnabled
			view.isEnabled = false // Disable view

			// Enable the view again after the delay
			Handler().postDelayed(EnableViewRunnable(view, wasEnabled), delay)

			// Open the filter screen
			fragment.onFilterButtonClicked()
		}

		class EnableViewRunnable(
			private val view: View,
			private val enabled: Boolean
		): Runnable {

			override fun run() {
				view.isEnabled = enabled
			}
		}
	}

	override fun getToolbarTitle() = getString(R.string.menu_favorites)

	override fun getHasOptionsMenu() = true

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

		val view = inflater.inflate(R.layout.fragment_favorites_list, container, false)
		binding = FavoritesBinding.bind(view)

		return view
	}

	/**
	 * A LayoutManager can belong to only one RecyclerView, so the kept managers are detached;
	 * nulling the adapters makes updateUi create new ones for the next view.
	 */
	override fun onDestroyView() {

		binding?.favoritesRecycler?.layoutManager = null
		binding?.filtersRecycler?.layoutManager = null
		productAdapter = null
		categoryAdapter = null
		super.onDestroyView()
	}

	override fun onDestroy() {

		binding = null
		super.onDestroy()
	}

	override fun onStart() {

		super.onStart()
		// Runs on every start, so returning to this screen triggers a fresh load.
		viewModel.init()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

		super.onViewCreated(view, savedInstanceState)
		setupFilterButton()
	}

	/**
	 * May be called from any thread; Main.immediate runs the block inline when already on the main
	 * thread. The progress bar is hidden first, so only LoadingState leaves it shown, and a loaded
	 * list shows it again until pricing finishes.
	 */
	override fun updateFavoritesState(state: FavoritesState) {
		MainScope().launch(Dispatchers.Main.immediate) {
			showProgressBar(false)
			when(state) {
				FavoritesState.CloseState -> {
					onBackPressed2()
				}
				FavoritesState.LoadingState -> {
					showProgressBar(true)
				}
				is FavoritesState.ErrorState -> {
					showAppDialog(state.error)
				}
				FavoritesState.UpdateQuantityFailedState -> onQuantityUpdateFailed()
				FavoritesState.AddedInCart -> onAddedToCart()
				FavoritesState.NavigateToCartState -> {
					onNavigateToCart()
				}
				FavoritesState.InitialState -> {}
				is FavoritesState.FavoritesListState -> onFavoritesListLoaded(state.data)
			}
		}
	}

	private fun onNavigateToCart(){
		openCart()
	}

	@Suppress("UNUSED_PARAMETER")
	private fun onBackButtonClicked(view: View) = navigateBackToMain()

	private fun onFilterButtonClicked() = openFilter()

	private fun onFavoritesListLoaded(data : List<FavoriteProduct>)
	{
		setFavoritesData(data)
	}

	/**
	 * Pricing must finish before grouping, because finishLoading runs only from setPrices' success
	 * callback.
	 */
	private fun setFavoritesData(data: List<FavoriteProduct>) {

		showProgressBar(true)
		favoriteProducts = ArrayList(data)

		setPrices(::finishLoading)
	}

	/**
	 * Categories are rebuilt before the lists because refreshLists reads `categories`, and
	 * updateUi runs last so the adapters see the filled lists.
	 */
	private fun finishLoading() {
		rebuildCategories()
		refreshLists()
		updateUi()
		showProgressBar(false)
	}

	/**
	 * The first load takes the grouped map as is, while later loads merge it so chosen filters
	 * survive a reload.
	 */
	private fun rebuildCategories() {

		val tempMap = HashMap<Long?, FavoriteCategoryModel>()

		for (product in favoriteProducts) {
			addProductToCategory(product, tempMap)
		}

		if (categories.isEmpty()) {
			categories = tempMap
		}
		else {
			mergeCategories(tempMap)
		}
	}

	/**
	 * Collects every favorite that shares this product's category id. It runs once per product, so
	 * a category is rebuilt once for each of its members with the same result each time.
	 */
	private fun addProductToCategory(
		product: FavoriteProduct,
		tempMap: HashMap<Long?, FavoriteCategoryModel>
	) {

		val tempList = ArrayList<FavoriteProduct>()
		val categoryId = product.category?.id

		for (favorite in favoriteProducts) {

			if (favorite.category?.id == categoryId) {
				tempList.add(favorite)
			}
		}

		tempMap[product.category?.id] = FavoriteCategoryModel(
			product.category?.name,
			categoryProducts = tempList.toArrayList()
		)
	}

	/**
	 * Keys already in `categories` are updated or removed, and new keys are added; each fresh
	 * entry takes over the old entry's isSelected.
	 */
	private fun mergeCategories(tempMap: HashMap<Long?, FavoriteCategoryModel>) {

		// Ids in `categories` that no longer have any favorite.
		val returnedCategories = ArrayList<Long?>()
		val newMap = HashMap<Long?, FavoriteCategoryModel>()

		for ((categoryId, returnedCategory) in categories) {

			val newCategory = tempMap[categoryId]

			// Carries the old selection onto the fresh entry; the safe call does nothing when the
			// category disappeared. Example: old {1 selected, 2}, fresh {2, 3} removes 1, keeps
			// 2's flag and adds 3 with the flag it was built with.
			newCategory?.isSelected = returnedCategory.isSelected

			if (newCategory == null) {

				returnedCategories.add(categoryId)
			}
			else {
				newMap[categoryId] = newCategory
			}
		}

		for (id in returnedCategories) {
			categories.remove(id)
		}

		for ((categoryId, newCategory) in tempMap) {
			if (!newMap.containsKey(categoryId)) {
				newMap[categoryId] = newCategory
			}
		}

		// Surviving keys get the fresh entry objects, which hold the current product lists.
		categories.putAll(newMap)
	}

	private fun refreshLists() {

		rebuildCategoryItems()
		rebuildDisplayedProducts()
	}

	/**
	 * Chips appear only while some categories are unselected; when all are selected, and also for
	 * an empty map since all() is true there, no chips are shown. Example: three categories with
	 * one selected gives one chip.
	 */
	private fun rebuildCategoryItems() {

		categoryItems.clear()

		if (areAllCategoriesSelected().not()) {

			for ((id, entry) in categories) {

				if (entry.isSelected) {
					categoryItems.add(id to entry)
				}
			}
		}
	}

	/**
	 * No selection means no filter, so every category's products are shown; otherwise only
	 * selected categories contribute. Order follows HashMap iteration.
	 */
	private fun rebuildDisplayedProducts() {

		displayedProducts.clear()

		if (noCategoriesSelected()) {

			for ((_, entry) in categories) {
				displayedProducts.addAll(entry.categoryProducts.filterNotNull())
			}
		}
		else {

			for ((_, entry) in categories) {

				if (entry.isSelected) {
					displayedProducts.addAll(entry.categoryProducts.filterNotNull())
				}
			}
		}
	}

	private fun areAllCategoriesSelected() = categories.values.all { it.isSelected }

	private fun noCategoriesSelected() = categories.values.none { it.isSelected }

	/**
	 * The first call after a view is created builds both adapters over the shared lists; later
	 * calls only notify them of changes.
	 */
	private fun updateUi() {

		if (productAdapter == null) {

			productAdapter = FavoritesAdapter(displayedProducts, productListener)
			binding?.favoritesRecycler?.adapter = productAdapter
			binding?.favoritesRecycler?.layoutManager = productLayoutManager
			initRecyclerShadows(binding?.favoritesRecycler)
		}
		else {

			productAdapter?.notifyDataSetChanged()
		}

		if (categoryAdapter == null) {

			categoryAdapter = FavoriteFilterAdapter2(categoryItems, categoryListener)
			binding?.filtersRecycler?.adapter = categoryAdapter
			binding?.filtersRecycler?.layoutManager = categoryLayoutManager
		}
		else {

			categoryAdapter?.notifyDataSetChanged()
		}

		// The grid is shown only when it has at least one item; otherwise the empty state's
		// continue button leads back to the main screen.
		if (productAdapter != null && productAdapter?.itemCount!! > 0) {

			binding?.emptyListContainer?.visibility = View.GONE
			binding?.populatedListContainer?.visibility = View.VISIBLE
		}
		else {

			binding?.emptyListContainer?.visibility = View.VISIBLE
			binding?.populatedListContainer?.visibility = View.GONE
			binding?.continueButton?.setOnClickListener { onBackButtonClicked(it) }
		}
	}

	private fun setupFilterButton() {
		// Attaches the debounced listener only when the filters view exists.
		binding?.filters.let { binding ->
			binding?.let {
				it.setOnClickListener(
					DebouncedClickListener(
						view = it,
						delay = 400,
						fragment = this
					)
				)
			}
		}
	}

	private fun openFilter() {

		// Filters open only when products are shown; `categories` is posted sticky so the filter
		// activity can read it, and filterLauncher handles the result.
		if ((productAdapter?.itemCount ?: 0) > 0) {
			EventBus.getDefault().postSticky(FavoritesListFilterEvent(categories))
			startActivityAsModal(Intent(context, FavoritesListFilterActivity::class.java), filterLauncher)
		}
	}

	//inner class
	private inner class ProductItemListener: FavoritesView<Any>, ItemClickListener<Any> {

		/**
		 * Adds the product to the cart; the vendor id comes from the info stored during pricing
		 * and is null when none was stored for that sku.
		 */
		override fun addFavorite(element: FavoriteProduct) {
			viewModel.onCartClick(
				masterProductId = element.sku,
				vendorProductId = UserFavorites.getAlgoliaInfo(sku = element.sku ?: "")?.vendorProductId
			)
		}

		override fun onItemSelect(element: Any, position: Int?) {
			if (element is FavoriteProduct) {
				val hasConfirmedAdultAge =
					SharedPreferencesUtil.loadSharedPreference("overEighteen", false, DSQApplication.getAppContext())
				// A null adultContent counts as not adult; adult products open directly only after
				// age was confirmed once.
				if (element.adultContent == true && hasConfirmedAdultAge.not()) {
					onAdultProductSelected(element)
				} else {
					val intent = Intent(this@FavoritesListFragment.context, ProductActivity::class.java)
					intent.putExtra("PRODUCT_ID_TAG", element.id)
					startActivityAsModal(intent)
				}
			}
		}

		/**
		 * Toggles the favorite through the view model by product id; nothing happens when the id
		 * is null.
		 */
		override fun removeFavorite(element: FavoriteProduct) {
			element.id?.let { viewModel.onFavoritesClick(it) }
		}
	}

	private inner class CategoryItemListener: ItemClickListener<Any?> {

		/**
		 * Category chips report their category id as the element, hence the cast.
		 */
		override fun onItemSelect(element: Any?, position: Int?) {
			onCategoryDeselected(element as Long?)
		}
	}

	private fun onCategoryDeselected(id: Long?) {
		deselectCategory(id)
	}

	/**
	 * An unknown id changes nothing but the lists are still rebuilt. Removing the last selected
	 * chip leaves none selected, so all products show again.
	 */
	private fun deselectCategory(id: Long?) {

		categories[id]?.isSelected = false
		refreshLists()
		updateUi()
	}

	private fun onAdultProductSelected(data: FavoriteProduct) {
		showAdultContentDialog(data)
	}

	private fun showAdultContentDialog(element: FavoriteProduct) {
		val strings = AlertStringsModel(
			title = getString(R.string.adult_content_alert_title),
			message = getString(R.string.adult_content_alert_message),
			null,
			primaryText = getString(R.string.adult_content_alert_first_option)
		)
		val actions = AlertActionsModel(
			primaryAction = {
				confirmAdultAndOpenProduct(element)
			}
		)
		// The product opens only through the primary action, which also records the confirmation.
		showShopflixExtendedDialog(R.drawable.over18, strings, actions, true)
	}

	private fun confirmAdultAndOpenProduct(item: FavoriteProduct) {
		// Stored so later adult products skip the dialog.
		SharedPreferencesUtil.saveSharedPreference(true, "overEighteen", context)
		val intent = Intent(this@FavoritesListFragment.context, ProductActivity::class.java)
		intent.putExtra("PRODUCT_ID_TAG", item.id)
		startActivityAsModal(intent)
	}

	/**
	 * Pops this screen, then restarts MainActivity with CLEAR_TOP so activities above an existing
	 * MainActivity are finished, and posts BackToMainEvent.
	 */
	private fun navigateBackToMain() {

		requireActivity().onBackPressed()
		val intent = Intent(activity, MainActivity::class.java)
		intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
		startActivity(intent)
		EventBus.getDefault().post(BackToMainEvent())
	}

	private fun openCart() {
		val intent = Intent(context, CartActivity::class.java)
		startActivityAsModal(intent)
	}

	private fun setPrices(onSuccess : () -> Unit) {
		// Favorites without a sku are left out of the price query.
		val skuList = arrayListOf<String>().apply {
			favoriteProducts.forEach { item ->
				item.sku?.let { sku ->
					add(sku)
				}
			}
		}
		AlgoliaSearchHelper.searchPinnedProducts(
			pinnedProducts = skuList,
			onSuccess = { productList ->
				onAlgoliaInfoStored(onSuccess, productList)
			}
		)
	}

	/**
	 * runBlocking waits until every model is stored before onSuccess, so finishLoading and later
	 * cart lookups see the stored info; models without skuAlt are skipped.
	 */
	private fun onAlgoliaInfoStored(onSuccess : () -> Unit, productList: ArrayList<ProductModel>) {
		runBlocking {
			productList.forEach { model ->
				model.skuAlt?.let { sku ->
					UserFavorites.storeAlgoliaInfo(
						sku = sku,
						price = model.price,
						listPrice = model.listPrice,
						vendorProductId = model.vendorProductID,
						variantsCount = model.variants?.size,
						isFashion = model.isFashion,
						hasSizes = model.sizes.isNullOrEmpty().not()
					)
				}
			}
		}
		onSuccess()
	}

	private fun onAddedToCart(){
		showAddedToCartDialog()
	}

	/**
	 * What each button does is left to the view model through the two callbacks below.
	 */
	private fun showAddedToCartDialog(){
		val strings = AlertStringsModel(
			title = getString(R.string.add_to_cart),
			message = getString(R.string.product_added_to_cart),
			null,
			primaryText = getString(R.string.cart_and_order),
			secondaryText = getString(R.string.continue_shopping)
		)
		val actions = AlertActionsModel(
			primaryAction = ::onAddedToCartPrimaryClicked,
			secondaryAction = ::onAddedToCartSecondaryClicked
		)
		showShopflixExtendedDialog(R.drawable.cart_empty, strings, actions, true)
	}


	private fun onAddedToCartPrimaryClicked() {
		viewModel.onAlertPrimaryButtonClicked()
	}

	private fun onAddedToCartSecondaryClicked() {
		viewModel.onAlertSecondaryButtonClicked()
	}

	private fun onQuantityUpdateFailed(){
		showQuantityChangedDialog()
	}

	private fun showQuantityChangedDialog(){
		val strings = AlertStringsModel(
			title = getString(R.string.quantity_modified_add_to_cart),
			message = getString(R.string.quantity_not_available_changed_based_on_availability),
			null
		)
		// No actions, so the dialog only informs the user.
		val actions = null
		showShopflixExtendedDialog(R.drawable.quantity_modified, strings, actions, true)
	}

}
