/*
 * Hosts an address picker made of a map fragment, a search box with place suggestions and an
 * address header, driven by an AddressPickerViewModel that this view creates and serves as the
 * AddressPickerView delegate. The host must call setup or initialize first; until then viewModel
 * is null, and calls that go through it do nothing or return null. The view model reports map
 * movement, addresses, predictions and errors back through the overridden methods, which post
 * their UI changes to the main looper. Typed text goes from the search view's listener to
 * onSearchTermChanged and requestAutocomplete, and a tapped suggestion goes to fetchPlaceDetails.
 */
package com.valdato.radsystem.molecules.addressPicker

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.valdato.radsystem.organisms.generalUse.searchView.RADSearchView
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.libraries.places.api.model.AutocompletePrediction
import databinding.AddressPickerViewBinding
import extensions.animateTranslationY
import extensions.hideKeyboard
import app.theme.FoundationsHolder
import addresspicker.AddressPickerCallback
import addresspicker.AddressPickerStyle
import addresspicker.AddressPickerView
import addresspicker.AddressPickerViewModel
import addresspicker.LocationPermissionCallback
import addresspicker.PlaceAutoCompleteAdapter
import addresspicker.PlaceSelectionListener
import addresspicker.RadUserAddress
import gr.shopflix.mobileApp.R
import utils.DimensionUtils.applyTextStyle
import java.lang.ref.WeakReference
import java.util.Locale

class RADAddressPickerView(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs), AddressPickerView {

    private val tag = RADAddressPickerView::class.java.simpleName

    private val binding: AddressPickerViewBinding =
        AddressPickerViewBinding.inflate(LayoutInflater.from(context), this, true)

    private var styleModel: AddressPickerStyle = AddressPickerStyle()
    private var adapter: PlaceAutoCompleteAdapter? = null
    private var viewModel: AddressPickerViewModel? = null
    private var callback: AddressPickerCallback? = null

    /**
     * The steps run in a fixed order. The callback is stored before the view model is built, so a
     * showLoading call made during construction reaches it. The style is stored before
     * bindSearchListeners and applyStyle read it. A later PlaceAutoCompleteAdapter also receives
     * the stored style.
     */
    fun initialize(
        supportFragmentManager: FragmentManager?,
        locationManager: LocationManager?,
        apiKey: String,
        locale: Locale,
        callback: AddressPickerCallback,
        styleModel: AddressPickerStyle = AddressPickerStyle(),
    ) {
        this.callback = callback
        val mapFragment = SupportMapFragment.newInstance()
        // With a null fragment manager the map fragment is never attached, yet it is still handed
        // to the view model; commit is asynchronous, so the fragment is attached later.
        supportFragmentManager?.beginTransaction()?.add(R.id.mapContainer, mapFragment)?.commit()

        viewModel = AddressPickerViewModel(
            weakContext = WeakReference(context),
            mapFragment,
            locationManager = locationManager,
            apiKey = apiKey,
            locale = locale,
            delegate = this
        )

        binding.goToCurrentLocationButton.setOnClickListener {
            viewModel?.recenterOnLastLocation()
        }

        this.styleModel = styleModel

        bindSearchListeners()
        applyStyle()
    }

    private fun applyStyle() {
        // The background comes from the global theme foundations rather than from styleModel;
        // every other colour, text style, radius and elevation comes from styleModel.
        binding.root.setBackgroundColor(FoundationsHolder.foundations.colors.surfacesBackground.toColorInt())

        applyTextStyle(binding.addressTextView, styleModel.headerTextStyle)
        binding.addressTextView.setTextColor(styleModel.headerTextColor.toColorInt())

        applyTextStyle(binding.mapOverlayInstructionsTextView, styleModel.instructionsTextStyle)
        binding.mapOverlayInstructionsTextView.setTextColor(styleModel.instructionsTextColor.toColorInt())

        applyTextStyle(binding.blurredBackgroundHelpMessageTextView, styleModel.helpMessageTextStyle)
        binding.blurredBackgroundHelpMessageTextView.setTextColor(styleModel.helpMessageTextColor.toColorInt())

        binding.mapImageView.setColorFilter(styleModel.mapImageColor.toColorInt())

        binding.searchCard.cardElevation = styleModel.searchCardElevation
        binding.searchCard.setCardBackgroundColor(styleModel.searchCardBackgroundColor.toColorInt())

        binding.suggestionsCard.radius = styleModel.suggestionsCardRadius

        binding.blurredBackgroundHelpMessageCard.radius = styleModel.helpMessageCardRadius

        binding.mapOverlayInstructionsContainer.radius = styleModel.mapOverlayInstructionsCardRadius
    }

    override fun showAddress(address: RadUserAddress?) {
        // Forwards the address unchanged, null included, to whichever listener was set last; with
        // no listener the call is dropped.
        address.let {
            onLocationUpdateListener?.onLocationUpdated(it)
        }
    }

    fun getAddress(): RadUserAddress? {
        return viewModel?.getAddress2()
    }

    /**
     * Each delegate method creates a Handler on the main looper and posts to it, so the view model
     * may call them from any thread while the views are touched only on the main thread, in post
     * order.
     */
    override fun setMapMoving(isMoving: Boolean) {
        Handler(Looper.getMainLooper()).post {
            // Inverted flag: when the map starts moving the dot shrinks, and when it stops the dot
            // grows back.
            animateDot(!isMoving)
        }
    }

    override fun setInstructionsVisible(show: Boolean) {
        Handler(Looper.getMainLooper()).post {
            // Despite the method name, only the go-to-current-location button is toggled.
            binding.goToCurrentLocationButton.visibility = if (show) VISIBLE else GONE
        }
    }

    override fun setAddressText(address: String?) {
        Handler(Looper.getMainLooper()).post {
            // Only the first address reveals the header and slides the search view back to
            // translationY 0; later calls just replace the text.
            if (binding.addressContainer.visibility == GONE) {
                // Reveal address UI and translate up
                binding.addressContainer.visibility = VISIBLE
                binding.searchView.animateTranslationY(translationY = 0f)
            }

            binding.addressTextView.text = address
            // Clears the query and focus and hides the keyboard. Clearing focus makes the focus
            // listener switch back to the search-card layout.
            binding.searchView.clearQuery()
            binding.searchView.clearFocus()
            hideKeyboard(context, this)
        }
    }

    /**
     * This method and showAddressInput set opposite states: the search-card state shows the map
     * instructions and hides the search overlay and help card, and the input state does the
     * reverse. In both states the help card is hidden.
     */
    override fun showSearchCard() {
        Handler(Looper.getMainLooper()).post {
            binding.searchOverlayContainer.visibility = GONE
            binding.blurredBackgroundHelpMessageCard.visibility = GONE

            binding.mapOverlayInstructionsContainer.visibility = VISIBLE
        }
    }

    override fun showAddressInput() {
        Handler(Looper.getMainLooper()).post {
            binding.searchOverlayContainer.visibility = VISIBLE

            binding.mapOverlayInstructionsContainer.visibility = GONE
            binding.blurredBackgroundHelpMessageCard.visibility = GONE
        }
    }

    fun loadMapAsyncWithLocation() {
        viewModel?.loadMapAsyncWithLocation()
    }

    /**
     * Initializes the picker; its loading request asks the callback for the location permission,
     * whose answer comes back through onLocationPermissionGranted/Denied and loads the map.
     */
    fun setup(
        fm: FragmentManager?,
        locationManager: LocationManager?,
        apiKey: String,
        locale: Locale,
        permissionCallback: LocationPermissionCallback,
    ) {
        initialize(fm, locationManager, apiKey, locale, object : AddressPickerCallback {
            // Posted: the view model asks while it is being built, before this view holds it.
            override fun onLoadingRequested() {
                // See the KDoc above for how the permission answer returns and loads the map.
                Handler(Looper.getMainLooper()).post { permissionCallback.onPermissionRequired() }
            }
        })
    }

    fun onLocationPermissionGranted() {
        // With the permission granted, the map loads centred on the location; with it denied, the
        // map loads without one.
        loadMapAsyncWithLocation()
    }

    fun onLocationPermissionDenied() {
        viewModel?.loadMapAsync()
    }

    override fun hideKeyboard() {
        hideKeyboard(context, this)
    }

    override fun showLoading() {
        // Called by the view model. Before initialize the callback is null and the request is
        // dropped.
        callback?.onLoadingRequested()
    }

    override fun showPredictions(autocompleteResults: ArrayList<AutocompletePrediction>) {
        Handler(Looper.getMainLooper()).post {
            // When no adapter exists yet, the elvis branch builds one with the current results and
            // binds it to the list. Its selection listener passes the chosen place id, possibly
            // null, to fetchPlaceDetails.
            adapter?.updateItems(autocompleteResults) ?: run {
                adapter = PlaceAutoCompleteAdapter(
                    context,
                    autocompleteResults,
                    styleModel,
                    object : PlaceSelectionListener {
                        override fun onItemSelected(placeId: String?) {
                            viewModel?.fetchPlaceDetails(placeId)
                        }
                    }
                )
                binding.placesSuggestionsList.adapter = adapter
            }
            binding.placesSuggestionsContainer.visibility = VISIBLE

        }
    }

    override fun clearPredictions() {
        Handler(Looper.getMainLooper()).post {
            // Stops the spinner and empties the list but keeps the suggestions container visible,
            // showing the help card over it. hidePredictions hides the container instead.
            binding.blurredBackgroundHelpMessageCard.visibility = VISIBLE

            binding.searchView.setLoading(false)
            adapter?.clearItems()
        }
    }

    override fun showError() {
        Handler(Looper.getMainLooper()).post {
            binding.searchView.setLoading(false)
        }
    }

    override fun hidePredictions() {
        Handler(Looper.getMainLooper()).post {
            adapter?.clearItems()
            binding.placesSuggestionsContainer.visibility = GONE
        }
    }

    // Animate dot size
    // expand: true = expand, false = shrink
    fun animateDot(expand: Boolean) {
        // Each animation starts from a fixed value, not the current scale. If the map stops 100 ms
        // into a shrink, the dot jumps from about 0.8 back to 0.6 and then grows to 1 over 200 ms.
        try {
            val animatorSet = AnimatorSet()
            val scaleX: ObjectAnimator
            val scaleY: ObjectAnimator

            if (expand) {
                scaleX = ObjectAnimator.ofFloat(binding.currentPositionDotIcon, SCALE_X, 0.6f, 1f)
                scaleY = ObjectAnimator.ofFloat(binding.currentPositionDotIcon, SCALE_Y, 0.6f, 1f)
            } else {
                scaleX = ObjectAnimator.ofFloat(binding.currentPositionDotIcon, SCALE_X, 1f, 0.6f)
                scaleY = ObjectAnimator.ofFloat(binding.currentPositionDotIcon, SCALE_Y, 1f, 0.6f)
            }

            scaleX.duration = 200
            scaleY.duration = 200

            animatorSet.playTogether(scaleX, scaleY)
            animatorSet.start()
        } catch (e: Exception) {
            Log.e(tag, "animateDot: ", e)
        }
    }

    fun clearSessionToken() {
        // Forwards to the view model. Before initialize this does nothing.
        viewModel?.clearSessionToken()
    }


    //
    // region Listener
    //
    private var onLocationUpdateListener: OnLocationUpdateListener? = null

    /**
     * Both overloads replace the single stored listener, so the last one set wins. Passing null
     * removes it.
     */
    fun setOnLocationUpdateListener(l: OnLocationUpdateListener?) {
        onLocationUpdateListener = l
    }

    /**
     * The lambda is wrapped in an OnLocationUpdateListener so showAddress can call both kinds of
     * listener the same way.
     */
    fun setOnLocationUpdateListener(l: (RadUserAddress?) -> Unit) {
        onLocationUpdateListener = object : OnLocationUpdateListener {
            override fun onLocationUpdated(address: RadUserAddress?) {
                l(address)
            }
        }
    }

    interface OnLocationUpdateListener {
        fun onLocationUpdated(address: RadUserAddress?)
    }

    //
    // region Widgets
    //

    val blurredBackgroundImage: ImageView
        get() = binding.blurBackgroundView

    val headerIcon: ImageView
        get() = binding.mapImageView

    val positionMarkerDot: ImageView
        get() = binding.currentPositionDotIcon

    val positionMarkerIcon: ImageView
        get() = binding.currentPositionIcon

    val searchView: RADSearchView
        get() = binding.searchView

    val goToCurrentPositionIcon: ImageView
        get() = binding.goToCurrentLocationButton

    val headerText: TextView
        get() = binding.addressTextView

    val instructionsTextView: TextView
        get() = binding.mapOverlayInstructionsTextView

    val mapOverlayInstructionsCard: CardView
        get() = binding.mapOverlayInstructionsContainer

    val suggestionsCard: CardView
        get() = binding.suggestionsCard

    val placesSuggestionsContainer: LinearLayout
        get() = binding.placesSuggestionsContainer

    //
    // region Search Listeners
    //
    fun bindSearchListeners() {
        // Setting searchListener replaces any earlier one. onSearchAction forwards every query and
        // ignores isFinalSearch, so each search action starts an autocomplete request.
        binding.searchView.searchListener = object : RADSearchView.SearchListener {
            override fun onSearchPending() {
                binding.searchView.setLoading(true)
            }

            override fun onQueryCleared() {
                binding.searchView.setLoading(false)
                // Clearing the query hides both the help card and the suggestions, which leaves
                // the plain search overlay.
                binding.blurredBackgroundHelpMessageCard.visibility = GONE
                binding.placesSuggestionsContainer.visibility = GONE
            }

            override fun onSearchAction(query: String, isFinalSearch: Boolean) {
                onSearchTermChanged(query)
            }
        }

        // Reacts to the focus of this picker, not to the flag passed in
        binding.searchView.addOnFocusChangedListener { _, _ ->
            if (hasFocus()) {
                showAddressInput()
            } else {
                showSearchCard()
            }
        }
    }

    fun onSearchTermChanged(searchTerm: String?) {
        // Only the hiding of the instructions is posted. requestAutocomplete runs at once on the
        // caller's thread, so it may start before the instructions are hidden.
        Handler(Looper.getMainLooper()).post {
            binding.mapOverlayInstructionsContainer.visibility = GONE
        }
        // A null term is sent as an empty string.
        viewModel?.requestAutocomplete(searchTerm.orEmpty())
    }

    companion object
}
