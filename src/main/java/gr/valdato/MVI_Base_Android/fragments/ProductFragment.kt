/*
 * Shows one product's detail screen. It asks the shared view model to load a product by id, and
 * the view model reports back through updateProductState, which turns each ProductState into a
 * render of the loaded product, a dialog, or navigation to another activity. Parts that depend on
 * the chosen offer (price, favourite, size, delivery and shop header) are rebound on every
 * DataState, while the section list, image carousel, description, characteristics and also-seen
 * list are built only on the first render, guarded by sectionsBuilt. Data for opened screens
 * travels as sticky EventBus events, and results from the shop and address screens return through
 * two launchers registered at construction, which forward them to the view model. When newInstance
 * receives a query id, Algolia Insights conversion events are sent for add to cart and wishlist.
 */
package gr.valdato.MVI_Base_Android.fragments

import app.productlist.CharacteristicsAdapter
import app.productlist.ItemAdapter
import app.productlist.ProductImageAdapter
import app.productlist.ProductListAdapter
import app.productlist.ProductVariantAdapter
import app.productlist.VariantClickListener
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listener.IndexedConsumer
import com.algolia.instantsearch.insights.Insights
import com.algolia.instantsearch.insights.registerInsights
import com.algolia.search.model.APIKey
import com.algolia.search.model.ApplicationID
import com.algolia.search.model.IndexName
import com.algolia.search.model.ObjectID
import com.algolia.search.model.QueryID
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import com.algolia.search.model.insights.EventName
import app.ui.binding.ProductDetailBinding
import events.PictureArgs
import events.ProductDescriptionProvider
import events.ProductModelProvider
import events.ProductSelectedEvent
import app.theme.TextStyle
import gr.valdato.MVI_Base_Android.Algolia.AlgoliaSearchHelper
import gr.valdato.MVI_Base_Android.DSQApplication
import gr.valdato.MVI_Base_Android.activities.AddressPickerActivity
import gr.valdato.MVI_Base_Android.activities.CartActivity
import gr.valdato.MVI_Base_Android.activities.ProductActivity
import gr.valdato.MVI_Base_Android.activities.ProductChangeAddressActivity
import gr.valdato.MVI_Base_Android.activities.ProductCharacteristicsActivity
import gr.valdato.MVI_Base_Android.activities.ProductDescriptionActivity
import gr.valdato.MVI_Base_Android.activities.ProductPicturesActivity
import gr.valdato.MVI_Base_Android.activities.ProductShopActivity
import gr.valdato.MVI_Base_Android.activities.StoreDetailsActivity
import gr.valdato.MVI_Base_Android.enums.ProductNavigationSectionsEnum
import gr.valdato.MVI_Base_Android.enums.TypographyWeights
import gr.valdato.MVI_Base_Android.helpers.adjustTransferToolbar
import gr.valdato.MVI_Base_Android.helpers.convertAlgoliaModelToListModel
import gr.valdato.MVI_Base_Android.helpers.setOnSingleClickListener as setOnDebouncedClickListener
import gr.valdato.MVI_Base_Android.helpers.setTint
import gr.valdato.MVI_Base_Android.helpers.showAppDialog
import gr.valdato.MVI_Base_Android.helpers.showAppGridBottomSheet
import gr.valdato.MVI_Base_Android.helpers.showProgressBar
import gr.valdato.MVI_Base_Android.helpers.showShopflixExtendedDialog
import gr.valdato.MVI_Base_Android.helpers.showShopflixSizeGuideDialog
import gr.valdato.MVI_Base_Android.helpers.showToast
import gr.valdato.MVI_Base_Android.helpers.startActivityAsModal
import gr.valdato.MVI_Base_Android.helpers.startActivityAsPopUp
import gr.valdato.MVI_Base_Android.helpers.vibrate
import gr.valdato.MVI_Base_Android.models.base.AlertActionsModel
import gr.valdato.MVI_Base_Android.models.base.AlertStringsModel
import gr.valdato.MVI_Base_Android.models.domainModels.BottomSheetDialogModel
import gr.valdato.MVI_Base_Android.models.domainModels.CharacteristicValueUIModel
import gr.valdato.MVI_Base_Android.models.domainModels.CharacteristicsUIModel
import gr.valdato.MVI_Base_Android.models.domainModels.ProductSectionUIModel
import gr.valdato.MVI_Base_Android.models.domainModels.SizeGuideRowUiModel
import gr.valdato.MVI_Base_Android.models.domainModels.SubCharacteristicsUIModel
import gr.valdato.MVI_Base_Android.ratings.ProductRatingsActivity
import gr.valdato.MVI_Base_Android.singletons.UserSingleton
import gr.valdato.MVI_Base_Android.utilities.AmountUtils
import gr.valdato.MVI_Base_Android.utilities.FirebaseUtilities
import gr.valdato.MVI_Base_Android.utilities.FormattedModel
import gr.valdato.MVI_Base_Android.utilities.PixelUtils
import gr.valdato.MVI_Base_Android.utilities.SharedPreferencesUtil
import gr.valdato.MVI_Base_Android.utilities.StringUtils
import gr.valdato.MVI_Base_Android.utilities.StringUtilsV2
import gr.valdato.carouselview.customViews.CarouselListener
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.toArrayList
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.Address
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductGroupsValues
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductOffer
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmSizeGuide
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmListProductModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.ProductVariation
import gr.valdato.kmmsharedmodule.base.communication.repositories.product.RatingHelper
import gr.valdato.kmmsharedmodule.base.logic.product.IProductViewModel
import gr.valdato.kmmsharedmodule.base.logic.product.ProductState
import gr.valdato.kmmsharedmodule.base.logic.product.ProductViewModel
import gr.valdato.kmmsharedmodule.base.logic.session.KmmSession
import gr.shopflix.mobileApp.R
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import ui.contract.BottomSheetListener
import ui.contract.ItemClickListener
import gr.valdato.MVI_Base_Android.utilities.getActualPriceDouble as toPriceValue
import app.ui.QuantityListener
import ui.sizeguide.SizeGuideAdapter
import theme.ThemeManager

/**
 * Implements IProductViewModel so the view model, which holds this fragment only through a
 * WeakReference, can push state changes back into updateProductState.
 */
class ProductFragment : BaseMviFragment<ProductViewModel>(), IProductViewModel {

    /**
     * Nullable view binding; every access goes through ?. so UI updates that arrive after it is
     * cleared in onDestroy do nothing instead of throwing.
     */
    internal var binding: ProductDetailBinding? = null
    /**
     * Read from the fragment arguments in onCreate under PRODUCT_ID_TAG; newInstance is what puts
     * it there.
     */
    internal var productId: String? = null
    /**
     * The last product delivered by a DataState; replaced only in onProductLoaded and read by
     * nearly every binder and click handler below.
     */
    internal var product: KmmProductModel? = null
    /**
     * Null means the user has no delivery address yet; this switches the delivery header text and
     * picks which analytics event onAddressResult logs.
     */
    private var address: Address? = null
    private var alsoSeenAdapter: ProductListAdapter? = null
    /**
     * Set to true after the first renderProduct, so later DataStates rebind only the offer and
     * header and do not add sections, images or list adapters a second time.
     */
    private var sectionsBuilt = false
    private var fromCart = false
    /**
     * Set only by newInstance, directly on the field rather than through arguments; when it is
     * null no Insights client is registered and no conversion events are sent.
     */
    private var queryId: QueryID? = null
    private var insights: Insights? = null
    /**
     * Cleared every time updateFavoriteIcon runs.
     */
    internal var isFavoriteUpdating = false
    private var variantAdapter: ProductVariantAdapter? = null
    /**
     * Number of variations that did not fit on screen, measured only while the list is collapsed
     * and kept unchanged while it is expanded, so the see-more toggle stays visible in both
     * states.
     */
    private var hiddenVariantCount: Int? = null

    /**
     * Filled after layout by postSectionPositions and recordAlsoSeenPosition; the values are
     * measured heights in pixels, capped or padded per section, not offsets from the top.
     */
    private var sectionPositions = hashMapOf<ProductNavigationSectionsEnum, Int>()
    private var currentSection = ProductNavigationSectionsEnum.Product

    private var scheduler = Executors.newScheduledThreadPool(1)

    /**
     * Filled once by setupImageCarousel; the same list object feeds the carousel adapter and is
     * passed in PictureArgs when the full-screen pictures open.
     */
    private val imageUrls = arrayListOf<String>()
    /**
     * Navigation entries appended by buildSections in display order.
     */
    private val sections = arrayListOf<ProductSectionUIModel>()

    /**
     * These three identifiers are used only by registerInsights to create the Insights client.
     */
    private val applicationId = ApplicationID("YOUR_ALGOLIA_APP_ID")
    private val apiKey = APIKey("YOUR_ALGOLIA_API_KEY")
    private var indexName = IndexName("prod_GR_spryker")

    /**
     * Created with the field initialisers, so it exists before onCreate; it gets a WeakReference
     * so it does not keep the fragment alive on its own.
     */
    override val viewModel = ProductViewModel(WeakReference(this))

    private var shopResultLauncher: ActivityResultLauncher<Intent>
    private var addressResultLauncher: ActivityResultLauncher<Intent>

    /**
     * Both launchers are registered in the initializer because registerForActivityResult must be
     * called before the fragment is created; registering later, such as in a click handler,
     * throws.
     */
    init {
        shopResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ::onShopResult
        )

        addressResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ::onAddressResult
        )
    }

    override fun isFullScreen() = true

    /**
     * Only the product id is restored from arguments; loading starts later, in onViewCreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            productId = it.getString("PRODUCT_ID_TAG")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false because the fragment manager attaches the returned root
        // view itself.
        binding = ProductDetailBinding.bind(inflater.inflate(R.layout.fragment_product, container, false))

        return binding?.root
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Redraws the variant chips each time the screen comes back into view.
        variantAdapter?.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        FirebaseUtilities.logEvent("products_details_view")

        adjustTransferToolbar()

        // An absent id is passed on as an empty string, so the view model always receives a
        // non-null id.
        viewModel.init(productId ?: "")

        // Insights are registered only when a search query id came in through newInstance; without
        // the client both send methods return early.
        if (queryId != null) {
            registerInsights()
        }
    }

    private fun registerInsights() {
        insights = registerInsights(
            requireContext(),
            applicationId,
            apiKey,
            indexName,
            UserSingleton.sharedInstance.insightsConfiguration
        )
    }

    /**
     * Every callback is moved onto the main thread; Dispatchers.Main.immediate runs the block at
     * once when already on the main thread and posts it otherwise. The progress bar is hidden
     * first for every state, so only LoadingState leaves it showing and any later state clears it.
     */
    override fun updateProductState(state: ProductState) {
        MainScope().launch(Dispatchers.Main.immediate) {
            showProgressBar(false)

            when (state) {
                is ProductState.InitialState -> Unit
                is ProductState.DataState -> onProductLoaded(state)
                is ProductState.ErrorState -> showErrorDialog(state.error, state.closeProduct)
                ProductState.LoadingState -> showProgressBar(true)
                is ProductState.NavigateToPicturesState -> openPictures(state.position)
                ProductState.NavigateToAddressesState -> openChangeAddress()
                ProductState.NavigateToCharacteristicsState -> openCharacteristics()
                ProductState.NavigateToDescriptionState -> openDescription()
                ProductState.NavigateToShopsState -> openShops()
                is ProductState.AddedToCartAlertState -> showAddedToCartDialog(state.isQuantityModified)
                ProductState.CloseState -> activity?.onBackPressed()
                ProductState.NavigateToCartState -> openCartActivity()
                ProductState.NavigateToNewAddressState -> openAddressPicker()
                ProductState.showSizeBottomSheetState -> showSizeBottomSheet()
                is ProductState.NavigateToVariantState -> openVariant(state.variant)
                is ProductState.SizeGuideState -> showSizeGuideDialog(state.sizeGuide)
                is ProductState.SendViewItemEventState -> Unit
            }
        }
    }

    /**
     * Uses the default add-to-cart texts unless the view model reports that the requested quantity
     * was lowered to what is available. The primary button goes to the view model's primary
     * handler with false, the secondary one to its secondary handler.
     */
    private fun showAddedToCartDialog(isQuantityModified: Boolean) {
        var title = getString(R.string.add_to_cart)
        var message = getString(R.string.product_added_to_cart)

        if (isQuantityModified) {
            title = getString(R.string.quantity_modified_add_to_cart)
            message = getString(R.string.quantity_not_available_changed_based_on_availability)
        }

        showShopflixExtendedDialog(
            2131230840,
            AlertStringsModel(
                title,
                message,
                null,
                getString(R.string.cart_and_order),
                getString(R.string.continue_shopping)
            ),
            AlertActionsModel(
                primaryAction = { onCartAlertPrimaryClick() },
                secondaryAction = { onCartAlertSecondaryClick() }
            ),
            true
        )
    }

    /**
     * Reports an Algolia conversion tied to the search that led here, using the product id as the
     * object id; it does nothing when either the Insights client or the query id is missing.
     */
    internal fun sendAddToCartEvent() {
        if (insights != null) {
            if (queryId != null) {
                insights?.convertedObjectIDsAfterSearch(
                    EventName("Added To Cart"),
                    queryId!!,
                    listOf(ObjectID(productId!!))
                )
            }
        }
    }

    /**
     * Runs when the shop list screen finishes; on RESULT_OK it reads the ProductSelectedEvent
     * posted as a sticky event and hands its product to the view model. Any other result code is
     * ignored.
     */
    private fun onShopResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val productSelectedEvent = EventBus.getDefault().getStickyEvent(ProductSelectedEvent::class.java).product

            if (productSelectedEvent != null) {
                viewModel.onShopChanged(productSelectedEvent)
            }
        }
    }

    /**
     * The analytics event reflects whether an address existed before this result arrived.
     * removeStickyEvent both returns and clears the posted Address, so a later result cannot pick
     * up the same one; if none was posted, null goes to the view model.
     */
    private fun onAddressResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            if (address == null) {
                FirebaseUtilities.logEvent("products_details_add_address")
            } else {
                FirebaseUtilities.logEvent("products_details_edit_address")
            }

            val event = EventBus.getDefault().removeStickyEvent(Address::class.java)

            viewModel.onAddressChanged(productId ?: "", event)
        }
    }

    /**
     * Together with bindDescription: each of the two styles the other section's see-more label, so
     * both labels are styled only after both have run, as renderProduct does.
     */
    private fun bindCharacteristics() {
        setupCharacteristics()

        binding?.characteristicsSeeMore?.setOnDebouncedClickListener(400L) {
            viewModel.onCharacteristicsSeeMoreCLicked()
        }

        binding?.descriptionSeeMore?.setTextColor(ThemeManager.colors.secondaryBase.toColorInt())
        binding?.descriptionSeeMore?.let { TextStyle(R.font.roboto_medium, 12, 16).applyTo(it) }
    }

    /**
     * Builds the flat row list for the characteristics card. It starts with a title row, so size >
     * 1 means at least one real row was added. A manufacturer row comes first when both title and
     * value exist. Each feature may add a sub-header, then its properties, skipping one fixed
     * property name and any null value. Example: if the previous feature had 3 properties and this
     * one hides its name, its first property gets position 0 + 3 = 3, which is odd, so the
     * alternating flag is set and shading continues across features.
     */
    private fun setupCharacteristics() {
        val charList = arrayListOf<CharacteristicsUIModel>()
        charList.add(CharacteristicsUIModel("\u03a7\u03b1\u03c1\u03b1\u03ba\u03c4\u03b7\u03c1\u03b9\u03c3\u03c4\u03b9\u03ba\u03ac"))

        product?.manufacturer?.let {
            val characteristic =
                if (it.title != null && it.value != null) {
                    CharacteristicValueUIModel(it.title!!, it.value!!, true)
                } else {
                    null
                }

            if (characteristic != null) {
                charList.add(characteristic)
            }
        }

        product?.features?.let {
            // Property count of the previous feature, used to keep the row shading continuous
            var previousPropertiesCount = 0

            it.forEach { feature ->
                feature.name?.let { name ->
                    if (feature.showName == true) {
                        charList.add(SubCharacteristicsUIModel(name))
                    }
                }

                feature.properties?.let { properties ->
                    properties.forEachIndexed { index, property ->
                        property?.name?.let { name ->
                            val value = property.value
                            if (name != "\u039a\u03b1\u03c4\u03b1\u03c3\u03ba\u03b5\u03c5\u03b1\u03c3\u03c4\u03ae\u03c2" && value != null) {
                                var position = index
                                if (feature.showName == false) {
                                    position += previousPropertiesCount
                                }
                                // The flag is true on odd positions; the manufacturer row above
                                // always passes true.
                                charList.add(CharacteristicValueUIModel(name, value, position.mod(2) == 1))
                            }
                        }
                    }
                }

                // Set after the loop and counting every property, including skipped ones, and only
                // the immediately previous feature is remembered, not a running total.
                previousPropertiesCount = feature.properties?.size ?: 0
            }
        }

        binding?.characteristicsContainer?.setBackgroundColor(ThemeManager.colors.surfacesSurface.toColorInt())

        // When only the title row exists no layout manager or adapter is set, so the list stays
        // empty. Nested scrolling is turned off so the list scrolls with the page instead of on
        // its own.
        if (charList.size > 1) {
            binding?.characteristicsRecyclerView?.layoutManager = LinearLayoutManager(context)
            binding?.characteristicsRecyclerView?.adapter = CharacteristicsAdapter(charList)
            binding?.characteristicsRecyclerView?.isNestedScrollingEnabled = false
        }
    }

    /**
     * The description is posted as a sticky event before the activity starts so the popup can read
     * it once it is created.
     */
    private fun openDescription() {
        val bundle = Bundle()
        bundle.putString("view_more_type", "description")
        FirebaseUtilities.logEvent("products_details_view_more", bundle)

        // No provider is built when the description is null.
        EventBus.getDefault().postSticky(product?.description?.let { ProductDescriptionProvider(it) })

        startActivityAsPopUp(Intent(context, ProductDescriptionActivity::class.java))
    }

    /**
     * Same pattern as openDescription, but the whole product is posted so the characteristics
     * screen has every feature.
     */
    private fun openCharacteristics() {
        val bundle = Bundle()
        bundle.putString("view_more_type", "characteristics")
        FirebaseUtilities.logEvent("products_details_view_more", bundle)

        EventBus.getDefault().postSticky(product?.let { ProductModelProvider(it) })

        startActivityAsPopUp(Intent(context, ProductCharacteristicsActivity::class.java))
    }

    /**
     * product here is the fragment's own copy, replaced only in onProductLoaded, so the favourite
     * check reads the state shown before the click; the event goes out only when that state was
     * not a favourite, meaning the click is adding it.
     */
    internal fun sendWishlistEvent() {
        if (insights != null) {
            if (queryId != null && product?.isFavorite == false) {
                insights?.convertedObjectIDsAfterSearch(
                    EventName("Product Wishlisted"),
                    queryId!!,
                    listOf(ObjectID(productId!!))
                )
            }
        }
    }

    /**
     * Guests never see the favourite control; registered users see a filled or empty star
     * depending on the loaded product.
     */
    fun updateFavoriteIcon() {
        isFavoriteUpdating = false
        if (!KmmSession.isRegisteredUser()) {
            binding?.productFavoriteImage?.visibility = View.GONE
        } else {
            if (product?.isFavorite == true) {
                binding?.productFavoriteImage?.setImageResource(R.drawable.ic_rating_star)
            } else {
                binding?.productFavoriteImage?.setImageResource(R.drawable.ic_rating_star_empty)
            }
        }
    }

    /**
     * Used when no size choice is needed: non-fashion products, or fashion products whose offer
     * already has a size. The 400 ms debounce guards against double taps adding twice.
     */
    private fun setupSizeChooserClick() {
        binding?.toCartButton?.setOnDebouncedClickListener(400L) {
            viewModel.onToCartButtonClicked()
            sendAddToCartEvent()
        }
    }

    /**
     * Opens the variation in a new product screen keyed by its sku, not in this fragment, and
     * always marks it as not coming from the cart.
     */
    private fun openVariant(it: ProductVariation) {
        val intent = Intent(requireContext(), ProductActivity::class.java)
        intent.putExtra("PRODUCT_ID_TAG", it.sku)
        intent.putExtra("FROM_CART_TAG", false)

        startActivityAsModal(intent)
    }

    /**
     * The adult-content gate reads the same preference that acceptAdultContent writes, defaulting
     * to false, so the dialog appears until the user confirms once; the product is stored before
     * the check so rendering after confirmation can use it.
     */
    private fun onProductLoaded(product: ProductState.DataState) {
        this.product = product.product
        this.address = product.address

        val overEighteen = SharedPreferencesUtil.loadSharedPreference("overEighteen", false, DSQApplication.getAppContext())

        if (this.product?.adultContent == true && !overEighteen) {
            showAdultContentDialog()
        } else {
            renderProduct()
        }
    }

    /**
     * Only the first asset's URL is shown as the image; a null or empty asset list gives a null
     * image.
     */
    private fun showSizeGuideDialog(sizeGuide: KmmSizeGuide) {
        val rows = buildSizeGuideRows(sizeGuide)
        val sizeGuideImage = sizeGuide.asset?.firstOrNull()?.url

        showShopflixSizeGuideDialog(
            sizeGuideImage,
            GridLayoutManager(context, 1, RecyclerView.VERTICAL, false),
            SizeGuideAdapter(rows, context),
            AlertStringsModel(sizeGuide.title),
            AlertActionsModel()
        )
    }

    /**
     * Turns column-based size guide data into rows. Example: columns A with rows [S, M], B with
     * [36] and C with null rows give the header [A, B, C], then [S, 36] and [M, ""]; a short
     * column fills with an empty cell, while a column whose rows are null is left out of the data
     * rows but kept in the header.
     */
    private fun buildSizeGuideRows(sizeGuide: KmmSizeGuide): ArrayList<SizeGuideRowUiModel> {
        val result = arrayListOf<SizeGuideRowUiModel>()
        // No columns means an empty table with no header row either.
        val columnContainer = sizeGuide.columnContainer ?: return result

        // Header row
        val headers = columnContainer.map { it.header ?: "" }
        result.add(SizeGuideRowUiModel(ArrayList(headers)))

        // Data rows - determine max row count across all columns
        val maxRows = columnContainer.maxOfOrNull { column ->
            column.rows?.size ?: 0
        } ?: 0

        for (rowIndex in 0 until maxRows) {
            val cells = columnContainer.mapNotNull { column ->
                column.rows?.let { rows -> rows.getOrNull(rowIndex)?.text ?: "" }
            }
            result.add(SizeGuideRowUiModel(ArrayList(cells)))
        }

        return result
    }

    /**
     * Each group value becomes one tile in a four-column sheet, with the value's hashCode as the
     * tile id and the value itself as the payload.
     */
    private fun showSizeBottomSheet() {
        val sizeObjects = arrayListOf<BottomSheetDialogModel>()
        product?.groups?.values?.forEach {
            sizeObjects.add(BottomSheetDialogModel(
                it.hashCode(),
                it.displayValue,
                it
            ))
        }

        showAppGridBottomSheet(
            sizeObjects,
            getString(R.string.choose_size),
            GridLayoutManager(context, 4, RecyclerView.VERTICAL, false),
            ItemAdapter(sizeObjects),
            object : BottomSheetListener {
                // Only payloads of the expected type reach the view model; any other payload, or a
                // null model, is ignored.
                override fun onItemSelected(model: BottomSheetDialogModel?) {
                    (model?.item as? KmmProductGroupsValues)?.let {
                        viewModel.onSizeChosen(model.item as KmmProductGroupsValues)
                    }
                }
                override fun onCancel() = Unit
            }
        )
    }

    /**
     * Confirming stores the choice and renders the product; declining or just dismissing the
     * dialog closes the product screen.
     */
    private fun showAdultContentDialog() {
        showShopflixExtendedDialog(
            R.drawable.ic_18,
            AlertStringsModel(
                getString(R.string.adult_content_alert_title),
                getString(R.string.adult_content_alert_message),
                null,
                getString(R.string.adult_content_alert_first_option),
                getString(R.string.adult_content_alert_second_option)
            ),
            AlertActionsModel(
                primaryAction = { onAdultContentConfirmed() },
                secondaryAction = { closeProductIfNeeded(closeProduct = true) },
                onDismiss = { closeProductIfNeeded(closeProduct = true) }
            ),
            true
        )
    }

    private fun onAdultContentConfirmed() {
        acceptAdultContent()
        renderProduct()
    }

    /**
     * Both confirming and dismissing close the screen, but only when the view model flagged the
     * error as fatal; otherwise the dialog just goes away.
     */
    private fun showErrorDialog(errorModel: KmmErrorWrapperModel, closeProduct: Boolean) {
        showAppDialog(
            errorModel,
            null,
            AlertActionsModel(
                primaryAction = { onErrorPrimaryClick(closeProduct) },
                onDismiss = { onErrorSecondaryClick(closeProduct) }
            ),
            false
        )
    }

    private fun onCartAlertPrimaryClick() {
        viewModel.onAlertPrimaryButtonClicked(false)
    }

    private fun onCartAlertSecondaryClick() {
        viewModel.onAlertSecondaryButtonClicked()
    }

    private fun onErrorPrimaryClick(closeProduct: Boolean) {
        closeProductIfNeeded(closeProduct)
    }

    private fun onErrorSecondaryClick(closeProduct: Boolean) {
        closeProductIfNeeded(closeProduct)
    }

    /**
     * finishActivity closes the whole hosting activity, not only this fragment.
     */
    private fun closeProductIfNeeded(closeProduct: Boolean) {
        if (closeProduct) {
            finishActivity()
        }
    }

    /**
     * Persisted so onProductLoaded skips the dialog for every later adult product.
     */
    private fun acceptAdultContent() {
        SharedPreferencesUtil.saveSharedPreference(true, "overEighteen", context)
    }

    /**
     * Offer details and the header are rebound on every DataState, so a changed shop, size or
     * address shows up. The one-time parts run only on the first pass, with the height
     * measurements queued last, after the containers have been filled.
     */
    private fun renderProduct() {
        val productOffer = getRecommendedOffer()
        bindOfferDetails(productOffer)
        setupProductHeader(productOffer)

        if (!sectionsBuilt) {
            buildSections()
            setupImageCarousel()
            bindDescription()
            bindCharacteristics()
            setupAlsoSeen()
            postSectionPositions()
        }

        sectionsBuilt = true
    }

    /**
     * Rebinds the delivery block and shop card from the given offer. With an address it shows city
     * and zip plus the shipping cost (0 when the offer has no shipping); without one it shows
     * prompts to add an address. Click listeners are set again on each render, replacing the
     * earlier ones.
     */
    private fun setupProductHeader(selectedShop: KmmProductOffer) {
        binding?.deliveryText?.text = getString(R.string.product_delivery)

        if (address != null) {
            binding?.poiIcon?.visibility = View.VISIBLE
            binding?.iconTruck?.visibility = View.VISIBLE

            binding?.deliveryAddressText?.text = "${address!!.city}, ${address!!.zipCode}"

            val costPrice = AmountUtils.toPrice(selectedShop.shipping?.cost ?: 0, 2, 2, true, false)

            binding?.deliveryCostText?.text = formatShippingCost(costPrice!!)
            binding?.deliveryCostText?.alpha = 1f
        } else {
            binding?.poiIcon?.visibility = View.GONE
            binding?.iconTruck?.visibility = View.GONE

            binding?.deliveryAddressText?.text = getString(R.string.product_add_address)

            binding?.deliveryCostText?.text = getString(R.string.product_find_exact_delivery_date_and_cost)
            binding?.deliveryCostText?.alpha = 1f
        }

        binding?.deliveryCostDisclaimer?.setTextColor(
            resources.getColor(R.color.colorBase600Tertiary)
        )

        binding?.deliveryAddressText?.setTextColor(ThemeManager.colors.secondaryBase.toColorInt())

        binding?.deliveryAddressText?.setOnClickListener {
            viewModel.onAddAddressClicked()
        }

        binding?.productShopCard?.visibility = View.VISIBLE
        binding?.buyFromText?.text = getString(R.string.product_buy_from)

        binding?.seeAllStoresText?.text = getString(R.string.product_see_all_stores)
        binding?.seeAllStoresText?.setTextColor(ThemeManager.colors.secondaryBase.toColorInt())
        binding?.seeAllStoresText?.let { TextStyle(R.font.roboto_medium, 12, 16).applyTo(it) }

        binding?.seeAllStoresText?.setOnClickListener {
            viewModel.onSeeAllStoresClicked()
        }

        binding?.shopNameText?.text = selectedShop.vendor?.name

        selectedShop.vendor?.id?.let {
            // The vendor score arrives asynchronously and is applied on the main dispatcher; a
            // null score or vote count shows as 0.
            RatingHelper.getVendorOverallScore(it.toString()) { data ->
                MainScope().launch(Dispatchers.Main.immediate) {
                    binding?.shopRatingText?.text = formatRatingText(data?.rating?.score, data?.rating?.votes)
                }
            }
        }

        binding?.ratingLayout?.visibility = View.VISIBLE

        binding?.ratingLayout?.setOnClickListener {
            // The offer is looked up again at click time, so the store opened is the one
            // recommended in the current product.
            getRecommendedOffer().vendor?.id?.let {
                openStoreDetails(it.toString())
            }
        }

        // The tint is chosen by comparing the availability name, ignoring case, with three fixed
        // labels; any other name, or none, gets the last colour.
        binding?.estimatedDeliveryImage?.setTint(
            when {
                selectedShop.shipping?.availability?.name.equals("\u0386\u03bc\u03b5\u03c3\u03b7 \u03a0\u03b1\u03c1\u03ac\u03b4\u03bf\u03c3\u03b7", ignoreCase = true) -> R.color.colorAdditionalGreen
                selectedShop.shipping?.availability?.name.equals("\u03a0\u03b1\u03c1\u03ac\u03b4\u03bf\u03c3\u03b7 2-3 \u03b7\u03bc\u03ad\u03c1\u03b5\u03c2", ignoreCase = true) -> R.color.colorAvailability2
                selectedShop.shipping?.availability?.name.equals("\u03a0\u03b1\u03c1\u03ac\u03b4\u03bf\u03c3\u03b7 4-9 \u03b7\u03bc\u03ad\u03c1\u03b5\u03c2", ignoreCase = true) -> R.color.colorAvailability3
                else -> R.color.colorAvailability4
            }
        )

        binding?.estimatedDeliveryDate?.text = selectedShop.shipping?.availability?.name
    }

    /**
     * Never returns null: without an offer flagged recommended, an empty KmmProductOffer comes
     * back, whose fields are then null, so callers must handle null price, vendor and shipping.
     */
    private fun getRecommendedOffer(): KmmProductOffer {
        return product?.offers?.firstOrNull { it?.recommended == true }
            ?: KmmProductOffer()
    }

    /**
     * Collapsed mode shows at most the first five variations, one grid row of five; expanded mode
     * shows all. The see-more update is posted so it runs after the list has laid out the new
     * items and the visible positions can be read.
     */
    private fun showVariants(showAll: Boolean) {
        binding?.variantsRecyclerView?.layoutManager = GridLayoutManager(context, 5, RecyclerView.VERTICAL, false)

        variantAdapter?.let { adapter ->
            val variants: ArrayList<Any>? = if (!showAll && (product?.variations?.size ?: 0) > 5) {
                product?.variations?.subList(0, 5)?.toArrayList()
            } else {
                product?.variations?.toArrayList()
            }

            adapter.updateItems(variants)
        }

        binding?.variantsRecyclerView?.post {
            updateSeeMoreButton(showAll)
        }
    }

    /**
     * Example: 8 variations collapsed show 5, so 3 are hidden and the toggle appears; after
     * expanding, the stored 3 is reused, so the toggle stays. With 5 or fewer everything fits, the
     * count is 0 and the toggle is hidden.
     */
    private fun updateSeeMoreButton(showAll: Boolean) {
        if (!showAll) {
            val dataList = product?.variations?.toArrayList()
            hiddenVariantCount = countHiddenVariants(binding?.variantsRecyclerView, dataList)
        }

        if ((hiddenVariantCount ?: 0) > 0) {
            binding?.seeAllColorsText?.visibility = View.VISIBLE
            binding?.allColorsArrow?.visibility = View.VISIBLE
            binding?.seeAllColorsText?.text = getString(R.string.see_more_colors)
            // The arrow icon is picked from the state before the click, and the list is then
            // redrawn in the opposite state, which sets new listeners for the next click.
            val toggleAction = {
                if (showAll) {
                    binding?.allColorsArrow?.setImageResource(R.drawable.ic_chevron_up)
                } else {
                    binding?.allColorsArrow?.setImageResource(R.drawable.ic_chevron_down)
                }

                showVariants(!showAll)
            }

            binding?.allColorsArrow?.setOnClickListener { toggleAction() }
            binding?.seeAllColorsText?.setOnClickListener { toggleAction() }
        } else {
            binding?.seeAllColorsText?.visibility = View.GONE
            binding?.allColorsArrow?.visibility = View.GONE
        }
    }

    /**
     * GridLayoutManager extends LinearLayoutManager, so it has to be checked first; both branches
     * compute total minus (last visible - first visible + 1). Example: 8 items with positions 0 to
     * 4 visible give 8 - 5 = 3. A null list gives 0.
     */
    private fun countHiddenVariants(recyclerView: RecyclerView?, dataList: List<Any>?): Int {
        val layoutManager = recyclerView?.layoutManager

        return when (layoutManager) {
            is GridLayoutManager -> {
                val totalItemCount = dataList?.size
                val visibleItemCount = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition() + 1

                val hiddenItemCount = totalItemCount?.minus(visibleItemCount)
                return hiddenItemCount ?: 0
            }
            is LinearLayoutManager -> {
                val totalItemCount = dataList?.size
                val visibleItemCount = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition() + 1

                val hiddenItemCount = totalItemCount?.minus(visibleItemCount)
                return hiddenItemCount ?: 0
            }
            else -> {
                0
            }
        }
    }

    /**
     * Builds a two-colour label, the score then the vote count in brackets; e.g. 4.5 and 12 give
     * "4.5 (12)", and nulls give "0 (0)".
     */
    internal fun formatRatingText(score: Double?, votes: Int?): SpannableStringBuilder {
        val weight = TypographyWeights.Regular

        return StringUtilsV2.getFormattedTextV2(
            Pair((score ?: 0).toString(),
                FormattedModel(StringUtils.getSpecificSpan(weight), colorSpan = ForegroundColorSpan(resources.getColor(R.color.colorBase700Secondary)))),
            Pair(" (${votes ?: 0})",
                FormattedModel(StringUtils.getSpecificSpan(weight), colorSpan = ForegroundColorSpan(resources.getColor(R.color.colorBase600Tertiary)))))
    }

    /**
     * Joins the shipping-cost label in regular weight with the amount in bold.
     */
    private fun formatShippingCost(cost: String): SpannableStringBuilder {
        return StringUtilsV2.getFormattedTextV2(
            Pair(getString(R.string.shipping_cost), FormattedModel(StringUtils.getSpecificSpan(TypographyWeights.Regular))),
            Pair(cost, FormattedModel(StringUtils.getSpecificSpan(TypographyWeights.Bold)))
        )
    }

    /**
     * Hides the long description block when there is no text; otherwise the HTML is rendered on
     * lifecycleScope, so the work stops with the fragment's lifecycle.
     */
    private fun bindDescription() {
        if (product?.description.isNullOrEmpty()) {
            binding?.longDescriptionContainer?.visibility = View.GONE
        }

        product?.description?.let { description ->
            binding?.longDescription?.setHtmlText(
                lifecycleScope,
                description
            )
        }

        binding?.descriptionSeeMore?.setOnDebouncedClickListener(400L) {
            viewModel.onDescriptionSeeMoreClicked()
        }

        binding?.characteristicsSeeMore?.setTextColor(ThemeManager.colors.secondaryBase.toColorInt())
        binding?.characteristicsSeeMore?.let { TextStyle(R.font.roboto_medium, 12, 16).applyTo(it) }
    }

    /**
     * Each measurement is posted so it runs after the containers have been laid out. Example: a
     * description measuring 900 px with a 600 px cap is clipped to 600 and keeps its see-more,
     * storing 600; one measuring 400 px hides its see-more and stores 400. Characteristics are
     * handled the same way, except no maxHeight is applied here.
     */
    private fun postSectionPositions() {
        binding?.deliveryAndShopsContainer?.post {
            sectionPositions[ProductNavigationSectionsEnum.DeliveryAndShops] = binding?.deliveryAndShopsContainer?.measuredHeight ?: 0
        }

        binding?.longDescriptionContainer?.post {
            val descriptionHeight = binding?.longDescriptionContainer?.measuredHeight ?: 0
            val maxHeight = resources.getDimension(R.dimen.long_description_height)
            if (descriptionHeight < maxHeight) {
                binding?.descriptionSeeMoreContainer?.visibility = View.GONE
            } else {
                binding?.longDescriptionContainer?.maxHeight = maxHeight.toInt()
            }

            if (product?.description.isNullOrEmpty()) {
                // An empty description stores 0 even though its container was measured.
                sectionPositions[ProductNavigationSectionsEnum.Description] = 0
            } else {
                sectionPositions[ProductNavigationSectionsEnum.Description] = min(descriptionHeight, maxHeight.toInt())
            }
        }

        binding?.characteristicsContainer?.post {
            val characteristicsHeight = binding?.characteristicsContainer?.measuredHeight ?: 0
            val maxHeight = resources.getDimension(R.dimen.characteristics_height)
            if (characteristicsHeight < maxHeight) {
                binding?.characteristicsSeeMoreContainer?.visibility = View.GONE
            }

            sectionPositions[ProductNavigationSectionsEnum.Characteristics] = min(characteristicsHeight, maxHeight.toInt())
        }
    }

    /**
     * Product, delivery and also-seen entries are always added, with the first entry passing true;
     * the description and characteristics entries appear only when there is content for them.
     */
    private fun buildSections() {
        sections.add(ProductSectionUIModel(
                    getString(R.string.product_section),
                    ProductNavigationSectionsEnum.Product,
                    true)
        )

        sections.add(ProductSectionUIModel(getString(R.string.delivery_and_shops_section), ProductNavigationSectionsEnum.DeliveryAndShops))

        if (product?.description.isNullOrEmpty().not()) {
            sections.add(ProductSectionUIModel(getString(R.string.product_description_section), ProductNavigationSectionsEnum.Description))
        }

        if (product?.features.isNullOrEmpty().not() ||
            product?.manufacturer != null) {
            sections.add(ProductSectionUIModel(getString(R.string.characteristics_section), ProductNavigationSectionsEnum.Characteristics))
        }

        sections.add(ProductSectionUIModel(getString(R.string.product_also_seen_section), ProductNavigationSectionsEnum.AlsoSeen))
    }

    /**
     * Shows a two-row horizontal list with a skeleton placeholder until results arrive. The
     * similar-products search runs only when the recommended offer has a price and the product has
     * a category id, using the price as a number (0.0 when it cannot be read).
     */
    private fun setupAlsoSeen() {
        var skeleton: SkeletonScreen? = null

        binding?.alsoSeenRecycler?.layoutManager = GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false)
        val adapter = ProductListAdapter(arrayListOf(), object : ItemClickListener<Any> {
            override fun onItemSelect(element: Any, position: Int?) {
                // Taps open another product screen only for list items that carry an id.
                if (element is KmmListProductModel) {
                    element.id?.let { id ->
                        openProduct(id)
                    }
                }
            }
        }, false)
        alsoSeenAdapter = adapter

        binding?.alsoSeenRecycler?.let { recycler ->
            recycler.adapter = adapter

            // Setup shimmer for list of products
            skeleton = Skeleton.bind(recycler)
                    .adapter(alsoSeenAdapter)
                    .load(R.layout.home_skeleton_horizontal_item)
                    .shimmer(false)
                    .show()
        }

        getRecommendedOffer().price?.let { price ->
            product?.category?.id?.let { categoryId ->
                AlgoliaSearchHelper.searchPriceDeviation(24, categoryId, price.toPriceValue() ?: 0.0) { products ->
                    if (products.isEmpty()) {
                        binding?.alsoSeenContainer?.visibility = View.GONE
                    } else {
                        val listProducts = arrayListOf<KmmListProductModel>()

                        products.forEach {
                            listProducts.add(convertAlgoliaModelToListModel(it))
                        }

                        skeleton?.hide()

                        alsoSeenAdapter?.products = listProducts
                        alsoSeenAdapter?.notifyDataSetChanged()

                        binding?.alsoSeenContainer?.post {
                            recordAlsoSeenPosition()
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the measured height plus 24 dp converted to pixels, or 0 when there is no view.
     */
    private fun recordAlsoSeenPosition() {
        sectionPositions[ProductNavigationSectionsEnum.AlsoSeen] =
            binding?.alsoSeenContainer?.let { it.measuredHeight + PixelUtils.convertDptoPx(24f) } ?: 0
    }

    /**
     * Rebinds everything that depends on the chosen offer, once per render, replacing listeners
     * set earlier. For fashion products the cart button either adds to the cart, when the offer
     * already has a size, or opens the size chooser, and the price shows its from label in the
     * second case. Variations get a fresh adapter each render and start collapsed.
     */
    private fun bindOfferDetails(offer: KmmProductOffer) {
        binding?.productFavoriteImage?.setOnDebouncedClickListener(400L) {
            viewModel.onFavoriteClicked(productId ?: "")
            sendWishlistEvent()
        }

        updateFavoriteIcon()

        binding?.productShareImage?.let { it.setOnClickListener(ShareClickListener(it, 400L, this)) }

        binding?.productNameText?.text = product?.name

        // Copies the product name to the clipboard with a toast and a vibration; returning true
        // consumes the long press so no normal click follows.
        binding?.productNameText?.setOnLongClickListener {
            val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Product Name", product?.name)
            clipboard.setPrimaryClip(clip)

            requireActivity().showToast(getString(R.string.product_name_copied))

            requireContext().vibrate()

            true
        }

        // Once the rating has loaded, the sku moves to the left slot when the rating layout is
        // hidden, and sits next to the rating otherwise.
        binding?.productRatingBar?.loadProductRating(product?.sku, 8) {
            binding?.productRatingBar?.getRatingLayoutVisibility()?.let { visibility ->
                if (visibility == View.GONE) {
                    binding?.skuTextLeft?.text = getString(R.string.product_sku_code, product?.sku)
                    binding?.productSkuText?.visibility = View.GONE
                    binding?.skuTextLeft?.visibility = View.VISIBLE
                } else {
                    binding?.productSkuText?.text = getString(R.string.product_sku_code, product?.sku)
                    binding?.productSkuText?.visibility = View.VISIBLE
                    binding?.skuTextLeft?.visibility = View.GONE
                }
            }
        }

        binding?.productRatingBar?.setOnClickListener {
            openRatings(product?.sku)
        }

        binding?.price?.setValue(
            offer.price?.toPriceValue(),
            offer.listPrice?.toPriceValue()
        )

        binding?.price?.applyTextStyles(ThemeManager.typography.titleM, ThemeManager.typography.bodySNormal)

        // The quantity view starts at 1 and reports every change straight to the view model.
        binding?.productQuantityView?.configure(
            1,
            object : QuantityListener {
                override fun onQuantityChanged(quantity: Int) {
                    viewModel.onQuantityChanged(quantity)
                }
            }
        )

        binding?.productQuantityView?.visibility = View.VISIBLE

        if (product?.type == "fashion") {
            binding?.sizeLayout?.visibility = View.VISIBLE

            binding?.seeSizeGuideText?.setTextColor(ThemeManager.colors.secondaryBase.toColorInt())

            binding?.chooseSizeCardView?.setOnClickListener {
                viewModel.onChooseSizeClicked()
            }

            // The selected size comes from the offer in the product's list whose id matches the
            // given offer.
            val size = product?.offers?.find { it?.id == offer.id }?.leaf?.selected?.displayValue

            if (size != null) {
                binding?.sizeValueTextView?.text = size
                binding?.sizeValuePlaceholderTextView?.visibility = View.GONE
                binding?.sizeValueTextView?.visibility = View.VISIBLE

                binding?.price?.setFromVisible(false)

                setupSizeChooserClick()
            } else {
                binding?.sizeValuePlaceholderTextView?.visibility = View.VISIBLE
                binding?.sizeValueTextView?.visibility = View.GONE

                // With no size chosen, the cart button opens the size chooser instead of adding to
                // the cart.
                binding?.toCartButton?.setOnClickListener {
                    viewModel.onChooseSizeClicked()
                }

                binding?.price?.setFromVisible(true)
            }

            if (!product?.variations.isNullOrEmpty()) {
                binding?.variantRecyclerLayout?.visibility = View.VISIBLE
                binding?.seeAllColorsText?.setTextColor(ThemeManager.colors.secondaryBase.toColorInt())

                val adapter = ProductVariantAdapter(arrayListOf(), object : VariantClickListener {
                    override fun onItemClick(position: Int, element: Any) {
                        viewModel.onVariantChosen(element as ProductVariation)
                    }
                })
                variantAdapter = adapter

                binding?.variantsRecyclerView?.adapter = adapter

                showVariants(false)
            }
        } else {
            binding?.sizeLayout?.visibility = View.GONE
            binding?.variantRecyclerLayout?.visibility = View.GONE

            // Non-fashion products skip size and variant UI and add to the cart directly.
            setupSizeChooserClick()
        }

        // Set for every product type, even when the size layout is hidden.
        binding?.seeSizeGuideText?.setOnClickListener {
            viewModel.onSizeGuideClicked()
        }
    }

    /**
     * Posts the product so the shop list screen can read it, then starts that screen through
     * shopResultLauncher so its result reaches onShopResult; nothing happens before a product has
     * loaded.
     */
    private fun openShops() {
        product?.let {
            EventBus.getDefault().postSticky(ProductSelectedEvent(it))

            startActivityAsModal(Intent(context, ProductShopActivity::class.java),
                shopResultLauncher)
        }
    }

    /**
     * Its result goes to onAddressResult through the shared address launcher.
     */
    private fun openAddressPicker() {
        startActivityAsModal(Intent(requireContext(), AddressPickerActivity::class.java), addressResultLauncher)
    }

    /**
     * Passes the shared URL list and the tapped index so the full-screen viewer opens at that
     * image.
     */
    private fun openPictures(position: Int) {
        EventBus.getDefault().postSticky(PictureArgs(imageUrls, position))

        startActivityAsModal(Intent(context, ProductPicturesActivity::class.java))
    }

    private fun openStoreDetails(id: String) {
        val intent = Intent(context, StoreDetailsActivity::class.java)
        intent.putExtra("STORE_DETAILS_ID_TAG", id)

        startActivityAsModal(intent)
    }

    /**
     * Tells the change-address screen it was opened from a product, and shares the same launcher
     * as the address picker, so both results are handled by onAddressResult.
     */
    private fun openChangeAddress() {
        val intent = Intent(context, ProductChangeAddressActivity::class.java)
        intent.putExtra("PARAM_ENTRYPOINT", ProductChangeAddressFragment.EntryPoint.PRODUCT)
        startActivityAsModal(intent, addressResultLauncher)
    }

    private fun openCartActivity() {
        startActivityAsModal(Intent(requireContext(), CartActivity::class.java))
    }

    /**
     * Used by the also-seen list; each product opens in its own activity, with the id passed as an
     * extra.
     */
    fun openProduct(productId: String) {
        val intent = Intent(context, ProductActivity::class.java)
        intent.putExtra("PRODUCT_ID_TAG", productId)

        startActivityAsModal(intent)
    }

    /**
     * The analytics event is logged even when there is no sku, and then nothing opens.
     */
    private fun openRatings(productSku: String?) {
        FirebaseUtilities.logEvent("products_details_ratings")
        if (productSku == null) return
        val intent = Intent(requireActivity(), ProductRatingsActivity::class.java)
        intent.putExtra("param1", productSku)
        startActivityAsModal(intent)
    }

    /**
     * Copies the non-null image URLs into imageUrls; because it runs only on the first render, the
     * list is not filled twice. A tap logs an event and lets the view model decide to open the
     * pictures, with a missing position treated as 0.
     */
    private fun setupImageCarousel() {
        product?.images?.forEach {
            it?.url?.let { url -> imageUrls.add(url) }
        }

        val listener = object : IndexedConsumer<String?> {
            override fun onElement(element: String?, position: Int?) {
                FirebaseUtilities.logEvent("products_details_image_open")

                viewModel.onProductImageClicked(position ?: 0)
            }
        }

        val adapter = ProductImageAdapter(imageUrls, listener, 7)

        binding?.mediaList?.attachAdapter(adapter)

        var currentPosition = 0

        binding?.mediaList?.setListener(object : CarouselListener {
            override fun onPageSelected(position: Int) {
                currentPosition = position
            }
        })
    }

    companion object {
        /**
         * Only the product id goes into the arguments bundle, where onCreate reads it; the query
         * id and the cart flag are set directly on the new instance's fields.
         */
        fun newInstance(
            queryID: QueryID?,
            productId: String,
            fromCart: Boolean
        ): ProductFragment {
            val fragment = ProductFragment()
            fragment.queryId = queryID
            fragment.fromCart = fromCart
            val args = Bundle()
            args.putString("PRODUCT_ID_TAG", productId)
            fragment.arguments = args
            return fragment
        }
    }
}
