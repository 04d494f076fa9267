/*
 * Shows a side-by-side comparison of two products, a LEFT and a RIGHT slot, driven by a view model
 * that reports back through updateCompareState. The product list arrives as a sticky EventBus
 * event in onCreate and is handed to the view model in onViewCreated. The view model then pushes
 * CompareState values, which are applied on the main thread. InitialState wires the click
 * listeners and renders the UIModel, while RefreshState only re-renders it. Every tap (selector,
 * image, cart button, alert button) is forwarded to the view model with its side, and the view
 * model chooses the next state, so the fragment keeps no comparison logic itself.
 */
package gr.valdato.MVI_Base_Android.fragments

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import ui.contract.ItemClickListener
import gr.valdato.MVI_Base_Android.activities.CartActivity
import gr.valdato.MVI_Base_Android.activities.ProductActivity
import gr.valdato.MVI_Base_Android.helpers.initLayoutShadow
import gr.valdato.MVI_Base_Android.helpers.showAppDialog
import gr.valdato.MVI_Base_Android.helpers.showProgressBar
import gr.valdato.MVI_Base_Android.helpers.showShopflixExtendedDialog
import gr.valdato.MVI_Base_Android.helpers.startActivityAsModal
import gr.valdato.MVI_Base_Android.models.base.AlertActionsModel
import gr.valdato.MVI_Base_Android.models.base.AlertStringsModel
import gr.valdato.MVI_Base_Android.utilities.GlideApp
import gr.valdato.MVI_Base_Android.utilities.StringUtils
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductModel
import gr.valdato.kmmsharedmodule.base.logic.compare.CompareState
import gr.valdato.kmmsharedmodule.base.logic.compare.CompareViewModel
import gr.valdato.kmmsharedmodule.base.logic.compare.DropdownComparisonType
import gr.valdato.kmmsharedmodule.base.logic.compare.ICompareViewModel
import gr.valdato.kmmsharedmodule.base.logic.compare.ProductFeature
import gr.valdato.kmmsharedmodule.base.logic.compare.UIModel
import gr.shopflix.mobileApp.R
import pricing.PriceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.productlist.CompareFeatureAdapter
import app.productlist.ComparisonAdapter
import org.greenrobot.eventbus.EventBus
import app.ui.binding.ProductBinding
import theme.ThemeManager
import java.lang.ref.WeakReference

class CompareFragment : BaseMviFragment<CompareViewModel>(), ICompareViewModel {
    /**
     * Null until onCreateView binds the layout; every use goes through a safe call, so renders
     * that arrive before the view exists do nothing.
     */
    var binding: ProductBinding? = null
    /**
     * Holds whatever ArrayList was posted as a sticky event, or null when none was posted.
     */
    var savedProducts: ArrayList<KmmProductModel>? = null
    /**
     * Replaced by a new adapter on every render of the feature list.
     */
    var adapter: CompareFeatureAdapter? = null

    /**
     * The view model gets only a weak reference to this fragment as its ICompareViewModel
     * callback, so holding it does not by itself keep the fragment alive.
     */
    override var viewModel: CompareViewModel = CompareViewModel(WeakReference(this))

    override fun getToolbarTitle(): String {
        return getString(R.string.compare_title)
    }

    private fun closeScreen() {
        activity?.finish()
    }

    /**
     * showLayoutShadow on scrollView
     */
    private fun showLayoutShadow() {
        // Does nothing when the binding or scroll view is missing; otherwise it passes the scroll
        // view's id to initLayoutShadow with the flag set to true.
        binding?.scrollView?.let {
            initLayoutShadow(
                true,
                it.id
            )
        }
    }

    /**
     * Used as the primary action of the added-to-cart dialog; the view model decides what follows,
     * such as NavigateToCartState.
     */
    private fun alertPrimaryClicked() {
        viewModel.onAlertPrimaryButtonClicked()
    }

    private fun alertSecondaryClicked() {
        viewModel.onAlertSecondaryButtonClicked()
    }

    /**
     * It is used for dropdown selection of products.
     */
    private fun showProductDropdown(
        returnList: List<KmmProductModel>,
        type: DropdownComparisonType
    ) {
        // The list is copied into an ArrayList because the sheet takes that type. The side type is
        // captured so the selection is reported for the slot that opened the dropdown.
        showProductBottomSheet(
            ArrayList<KmmProductModel>(returnList),
            getString(R.string.product_bottom_sheet_compare_title),
            object : ItemClickListener<Any> {
                override fun onItemSelect(element: Any, position: Int?) {
                    // Clicks on elements that are not products are ignored.
                    if (element is KmmProductModel) viewModel.onProductSelected(
                        element,
                        type
                    )
                }
            }
        )
    }

    /**
     * Create bottomSheet with a RecyclerView list of products.
     * It is used as Product Dropdown list.
     * @param listItems List of KmmProductModel.
     * @param title title of the bottom sheet
     */
    fun showProductBottomSheet(
        listItems: ArrayList<KmmProductModel>,
        title: String?,
        mListener: ItemClickListener<Any>
    ) {
        // The dialog is created before the rows are wired so that a row click can dismiss it.
        val bottomSheetDialog = BottomSheetDialog(requireActivity(), R.style.SheetDialog)
        val sheetView =
            layoutInflater.inflate(R.layout.item_custom_bottom_sheet_dialog_with_close, null)
        val listView = sheetView.findViewById<RecyclerView>(R.id.listview_items)
        val headerText = sheetView.findViewById<TextView>(R.id.bottom_sheet_title)
        val closeBtn = sheetView.findViewById<View>(R.id.bottom_sheet_close)

        // Returns before anything is shown, so an empty product list opens no sheet at all.
        if (listView == null || listItems.isEmpty()) {
            return
        }

        // With a null or empty title, the header keeps the text from the layout.
        if (StringUtils.isNotNullOrEmpty(title)) {
            headerText.text = title
        }

        listView.layoutManager = object : LinearLayoutManager(requireContext()) {
            override fun canScrollVertically(): Boolean {
                return true
            }

            override fun isAutoMeasureEnabled(): Boolean {
                return true
            }
        }
        // A row tap forwards the chosen element to the caller's listener and then closes the
        // sheet, so one tap both selects and dismisses.
        listView.adapter = ComparisonAdapter(listItems,
            object : ItemClickListener<Any> {
                override fun onItemSelect(element: Any, position: Int?) {
                    mListener.onItemSelect(element)
                    bottomSheetDialog.dismiss()
                }
            })

        // the close button is disabled for 400 ms after a click to ignore repeated taps
        closeBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (!closeBtn.isEnabled) return
                // Always true when read here, because a disabled button has already returned
                // above, so the delayed restore re-enables the button.
                val wasEnabled = closeBtn.isEnabled
                closeBtn.isEnabled = false
                Handler().postDelayed({ closeBtn.isEnabled = wasEnabled }, 400L)
                bottomSheetDialog.dismiss()
            }
        })

        // The content is set only after all views are wired, and then the sheet is shown.
        bottomSheetDialog.setContentView(sheetView)
        bottomSheetDialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the last sticky ArrayList event without removing it, so the same list stays
        // available to later fragments.
        val list = EventBus.getDefault().getStickyEvent(
            ArrayList::class.java
        )
        // The cast checks only the ArrayList type; the element type is not verified here.
        @Suppress("UNCHECKED_CAST")
        savedProducts = list as ArrayList<KmmProductModel>?
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_compare, container, false)
        binding = ProductBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = savedProducts
        // The view model receives a copy, or an empty list when no sticky event existed, so it
        // never gets null.
        viewModel.init(
            if (list != null) ArrayList<KmmProductModel>(list) else arrayListOf()
        )
    }

    /**
     * Only the initial state binds click listeners; later refreshes reuse the listeners already
     * set.
     */
    private fun applyInitialState(state: CompareState.InitialState) {
        showProgressBar(false)
        bindClickListeners()
        renderUiModel(state.uiModel)
    }

    private fun openCart() {
        showProgressBar(false)
        startActivityAsModal(Intent(context, CartActivity::class.java))
    }

    private fun openProductDetail(state: CompareState.NavigateToPDPState) {
        showProgressBar(false)
        // A null id means no navigation happens. The id is sent as a string, and the flag marks
        // that the page was not opened from the cart.
        state.id?.let {
            val intent = Intent(context, ProductActivity::class.java)
            intent.putExtra("PRODUCT_ID_TAG", it.toString())
            intent.putExtra("FROM_CART_TAG", false)
            startActivityAsModal(intent)
        }
    }

    override fun updateCompareState(state: CompareState) {
        // Callbacks may come from any thread, so each state is applied on the main dispatcher.
        // Immediate means it runs inline when already on the main thread. The progress bar is
        // hidden first for every state, and LoadingState turns it back on.
        MainScope().launch(Dispatchers.Main.immediate) {
            showProgressBar(false)
            when (state) {
                is CompareState.AddedToCartAlertState -> showAddedToCartDialog(state.isQuantityModified)
                is CompareState.CloseState -> closeScreen()
                is CompareState.DropdownDataState -> showProductDropdown(
                    state.dropdownList,
                    state.dropdownType
                )
                is CompareState.CloseDropdownState -> {}
                is CompareState.InitialState -> applyInitialState(state)
                is CompareState.ErrorState -> showAppDialog(state.error)
                is CompareState.NavigateToCartState -> openCart()
                is CompareState.NavigateToPDPState -> openProductDetail(state)
                is CompareState.RefreshState -> renderUiModel(state.uiModel)
                is CompareState.LoadingState -> showProgressBar(true)
            }
        }
    }

    /**
     * Each listener disables its view for 400 ms after a click to ignore repeated taps.
     */
    private fun bindClickListeners() {
        // For example, a tap at 0 ms disables the view. A second tap at 250 ms hits the isEnabled
        // check and returns. The posted runnable re-enables the view at 400 ms. Selectors open the
        // side's dropdown, images open the side's product page, and cart buttons add the side's
        // product.
        binding?.productSelector1?.let { clicked ->
            clicked.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (!clicked.isEnabled) return
                    val wasEnabled = clicked.isEnabled
                    clicked.isEnabled = false
                    Handler().postDelayed({ clicked.isEnabled = wasEnabled }, 400L)
                    viewModel.onDropdownClicked(DropdownComparisonType.LEFT)
                }
            })
        }
        binding?.productSelector2?.let { clicked ->
            clicked.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (!clicked.isEnabled) return
                    val wasEnabled = clicked.isEnabled
                    clicked.isEnabled = false
                    Handler().postDelayed({ clicked.isEnabled = wasEnabled }, 400L)
                    viewModel.onDropdownClicked(DropdownComparisonType.RIGHT)
                }
            })
        }
        binding?.productImage1?.let { clicked ->
            clicked.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (!clicked.isEnabled) return
                    val wasEnabled = clicked.isEnabled
                    clicked.isEnabled = false
                    Handler().postDelayed({ clicked.isEnabled = wasEnabled }, 400L)
                    viewModel.onProductPDPSelected(DropdownComparisonType.LEFT)
                }
            })
        }
        binding?.productImage2?.let { clicked ->
            clicked.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (!clicked.isEnabled) return
                    val wasEnabled = clicked.isEnabled
                    clicked.isEnabled = false
                    Handler().postDelayed({ clicked.isEnabled = wasEnabled }, 400L)
                    viewModel.onProductPDPSelected(DropdownComparisonType.RIGHT)
                }
            })
        }
        binding?.toCartButton1?.let { clicked ->
            clicked.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (!clicked.isEnabled) return
                    val wasEnabled = clicked.isEnabled
                    clicked.isEnabled = false
                    Handler().postDelayed({ clicked.isEnabled = wasEnabled }, 400L)
                    viewModel.addToCart(DropdownComparisonType.LEFT)
                }
            })
        }
        binding?.toCartButton2?.let { clicked ->
            clicked.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (!clicked.isEnabled) return
                    val wasEnabled = clicked.isEnabled
                    clicked.isEnabled = false
                    Handler().postDelayed({ clicked.isEnabled = wasEnabled }, 400L)
                    viewModel.addToCart(DropdownComparisonType.RIGHT)
                }
            })
        }
    }

    private fun setupFeatureList(featureList: List<ProductFeature>) {
        // Posted so that the shadow is set up after the scroll view's next layout pass rather than
        // during the current render.
        binding?.scrollView?.post { showLayoutShadow() }
        // A fresh adapter each time replaces the whole feature list instead of updating rows in
        // place.
        adapter = CompareFeatureAdapter(featureList)
        binding?.recyclerView?.setBackgroundColor(ThemeManager.colors.surfacesBackground.toColorInt())
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        binding?.recyclerView?.adapter = adapter
        // Nested scrolling is off so the list moves with the outer scroll view instead of
        // scrolling separately.
        binding?.recyclerView?.isNestedScrollingEnabled = false
    }

    /**
     * Every refresh rebuilds the whole screen from one UIModel: the feature list first, then the
     * prices, images, names and stickers of both sides.
     */
    private fun renderUiModel(uiModel: UIModel) {
        showProgressBar(false)
        setupFeatureList(uiModel.featureList)
        bindPrices(uiModel)
        loadImages(uiModel)
        bindNames(uiModel)
        bindStickers(uiModel)
    }

    /**
     * Slot 1 is the left product and slot 2 is the right product, matching the LEFT and RIGHT
     * types used by the listeners.
     */
    private fun loadImages(uiModel: UIModel) {
        binding?.productImage1?.let {
            GlideApp.with(requireContext())
                .load(uiModel.imageUrl1)
                .into(it) }
        binding?.productImage2?.let {
            GlideApp.with(requireContext())
                .load(uiModel.imageUrl2)
                .into(it) }
    }

    private fun bindPrices(uiModel: UIModel) {
        // Each price view gets the current and the previous price of its side, both converted to
        // Double by PriceUtils.
        binding?.productPrice1?.setValue(
            PriceUtils.toDouble(uiModel.price1),
            PriceUtils.toDouble(uiModel.previousPrice1)
        )
        binding?.productPrice2?.setValue(
            PriceUtils.toDouble(uiModel.price2),
            PriceUtils.toDouble(uiModel.previousPrice2)
        )
    }

    private fun bindNames(uiModel: UIModel) {
        binding?.productSelector1Text?.text = uiModel.name1
        binding?.productSelector2Text?.text = uiModel.name2
    }

    private fun bindStickers(uiModel: UIModel) {
        // A sticker view is shown only when its container is non-null. Otherwise it is set to
        // GONE, so it takes no space in the layout.
        if (uiModel.stickerContainer1 != null) {
            binding?.stickersLeft?.visibility = View.VISIBLE
            binding?.stickersLeft?.setValue(uiModel.stickerContainer1)
        } else binding?.stickersLeft?.visibility = View.GONE
        if (uiModel.stickerContainer2 != null) {
            binding?.stickersRight?.visibility = View.VISIBLE
            binding?.stickersRight?.setValue(uiModel.stickerContainer2)
        } else binding?.stickersRight?.visibility = View.GONE
    }

    private fun showAddedToCartDialog(isQuantityModified: Boolean) {
        showProgressBar(false)
        // These default strings are used unless the view model reports that the requested quantity
        // was changed to fit availability.
        var title = getString(R.string.add_to_cart)
        var message = getString(R.string.product_added_to_cart)
        if (isQuantityModified) {
            title = getString(R.string.quantity_modified_add_to_cart)
            message = getString(R.string.quantity_not_available_changed_based_on_availability)
        }
        // The third string is left null. The two button labels are for going to the cart and
        // continuing shopping.
        val strings = AlertStringsModel(
            title, message, null,
            getString(R.string.cart_and_order),
            getString(R.string.continue_shopping)
        )

        // Both dialog buttons only forward to the view model, which emits the resulting navigation
        // or close state.
        val actions = AlertActionsModel({ alertPrimaryClicked() }, { alertSecondaryClicked() })
        showShopflixExtendedDialog(
            2131230840, strings, actions,
            true
        )
    }

    /**
     * Reports that the hosting screen is shown as full screen.
     */
    override fun isFullScreen(): Boolean {
        return true
    }

    companion object {
        /**
         * The arguments bundle is empty; the products to compare come from the sticky EventBus
         * event, not from the arguments.
         */
        fun newInstance(): CompareFragment {
            val fragment = CompareFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
