/*
 * Shows a web page where the user picks a pickup point, either a CleverPoints point or a BoxNow
 * locker, and hands the picked point to the hosting activity. The URL travels through the fragment
 * arguments, and its point type decides the flow. For BoxNow on Android N and later, onCreate
 * starts a chain: location permission, then a GPS settings check, then an optional GPS prompt.
 * Each end of that chain calls setupWebView. In every other case onViewCreated loads the page
 * directly. The page calls back through the MobileInterface bridge, which stores the parsed point
 * and enables the continue button; clicking it passes the point to the listener.
 */
package app.fragments

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.IntentSender
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import app.search.ui.BaseFragment
import app.ui.binding.CleverPointsBinding
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import extensions.applyTheme
import gr.valdato.MVI_Base_Android.activities.BaseActivity
import gr.valdato.kmmsharedmodule.base.communication.apiModels.KmmApiCleverPoint
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiBoxNow
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.transformToDomainModel
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmCleverPointUrlModel
import gr.valdato.kmmsharedmodule.base.communication.domainModels.KmmCleverPoint
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmBoxNow
import gr.valdato.kmmsharedmodule.base.logic.modifyAddress.ModifyAddressHtmlMapUrlTypeEnum
import gr.shopflix.mobileApp.R
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import listeners.PickerListener
import logging.Logger2
import theme.ThemeManager

class CleverPointPickerFragment : BaseFragment() {

    /**
     * Set only when the attaching context implements PickerListener; otherwise it stays null and a
     * chosen point goes nowhere.
     */
    private var listener: PickerListener? = null
    private lateinit var binding: CleverPointsBinding
    /**
     * Rebuilt in onCreate from the bundled URL. Its pointTypeEnum drives the toolbar title, the
     * location flow and which stored point onPointChosen sends.
     */
    private var pointUrlModel: KmmCleverPointUrlModel? = null

    /**
     * Filled by the bridge callbacks: cleverPoint by getJSONPoint, boxNowPoint by
     * onLockerSelected. Each stays null until the page reports a selection.
     */
    private var cleverPoint: KmmCleverPoint? = null
    private var boxNowPoint: KmmBoxNow? = null

    /**
     * Assigned only in buildLocationRequest, which runs only for BoxNow, so they are lateinit and
     * unset for CleverPoints.
     */
    private lateinit var locationRequest: LocationRequest
    private lateinit var locationSettingsClient: SettingsClient
    private lateinit var locationSettingsRequest: LocationSettingsRequest

    /**
     * An unknown or null type gives an empty title.
     */
    override fun getToolbarTitle(): String
        = when (pointUrlModel?.pointTypeEnum) {
            ModifyAddressHtmlMapUrlTypeEnum.CleverPoints -> getString(R.string.clever_points)
            ModifyAddressHtmlMapUrlTypeEnum.BoxNow -> getString(R.string.box_now_points)
            else -> ""
        }

    override fun isFullScreen(): Boolean
        = true

    companion object {
        fun newInstance(cleverPointUrlModel: KmmCleverPointUrlModel?): CleverPointPickerFragment {
            val fragment = CleverPointPickerFragment()
            val args = Bundle()
            // Only the URL string is stored, and a null model becomes an empty URL. onCreate
            // rebuilds the model from this string.
            args.putString(
                "CLEVER_POINT_URL",
                cleverPointUrlModel?.cleverPointURL.orEmpty()
            )
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is PickerListener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            pointUrlModel = KmmCleverPointUrlModel().apply {
                cleverPointURL = bundle.getString("CLEVER_POINT_URL")
            }
            // buildLocationRequest must run before requestLocationSettings, which uses the client
            // and request it creates.
            if (pointUrlModel?.pointTypeEnum == ModifyAddressHtmlMapUrlTypeEnum.BoxNow) {
                buildLocationRequest()
                // Below N the permission chain is skipped, and onViewCreated loads the page
                // directly instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    requestLocationPermission()
                }
            }
        }
    }

    // Step 3: Launch the GPS settings prompt
    private val gpsResolutionLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result -> onGpsResult(result) }

    private fun onLocationSettingsSuccess(settingsResponse: LocationSettingsResponse) {
        Logger2.log("GPS is already enabled")
        setupWebView()
    }

    /**
     * A resolvable failure means the system can show a dialog to turn on location. Its result
     * arrives in onGpsResult through gpsResolutionLauncher, which is registered at construction
     * because the result API requires registration before the fragment starts. Any other failure
     * loads the page without GPS.
     */
    private fun onLocationSettingsFailure(exception: Exception) {
        if (exception is ResolvableApiException) {
            try {
                Logger2.log("GPS settings resolution required")
                val pendingIntent = exception.resolution
                val request = IntentSenderRequest.Builder(pendingIntent).build()
                gpsResolutionLauncher.launch(request)
            } catch (sendEx: IntentSender.SendIntentException) {
                sendEx.printStackTrace()
            }
        } else {
            Logger2.log("GPS is disabled and cannot be prompted")
            setupWebView()
        }
    }

    /**
     * Both outcomes load the page; the result code only changes the log line.
     */
    private fun onGpsResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            Logger2.log("GPS enabled by the user.")
            setupWebView()
        } else {
            Logger2.log("GPS enabling canceled by the user.")
            setupWebView()
        }
    }

    /**
     * Only a granted permission goes on to the GPS check. A denial loads the page without
     * location.
     */
    private fun onLocationPermissionResult(granted: Boolean) {
        if (granted) {
            requestLocationSettings()
        } else {
            Logger2.log("Location permissions denied")
            setupWebView()
        }
    }

    // Step 2: Check GPS settings
    fun requestLocationSettings() {
        // The task completes asynchronously, and exactly one of the two listeners runs.
        val task = locationSettingsClient.checkLocationSettings(locationSettingsRequest)

        task.addOnSuccessListener {
            onLocationSettingsSuccess(it)
        }.addOnFailureListener {
            onLocationSettingsFailure(it)
        }
    }

    // Step 1: Request location permissions
    fun requestLocationPermission() {
        (activity as BaseActivity).requestPermission(
            Manifest.permission.ACCESS_FINE_LOCATION
        ) { isGranted ->
            onLocationPermissionResult(isGranted)
        }
    }

    fun buildLocationRequest() {
        // High accuracy with a 500 ms interval. The request is not used for updates here; it only
        // states what the settings check must satisfy.
        locationRequest = LocationRequest.Builder(LocationRequest.PRIORITY_HIGH_ACCURACY, 500)
            .build()

        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)
        locationSettingsRequest = builder.build()
        locationSettingsClient = LocationServices.getSettingsClient(requireActivity())
    }

    /**
     * Called from the page's script through the MobileInterface name on a WebView background
     * thread, not the main thread, hence the runOnUiThread below.
     */
    @JavascriptInterface
    fun getJSONPoint(value: String?) {
        val cleverUsr = try {
            // Lenient decoding: unknown keys are ignored, and null or invalid values fall back to
            // field defaults where the model has them, so partial payloads still decode.
            val json = Json {
                encodeDefaults = true
                isLenient = true
                ignoreUnknownKeys = true
                coerceInputValues = true
                useAlternativeNames = true
                allowSpecialFloatingPointValues = true
            }
            // A null value throws here through !!. Like malformed JSON, it is caught and turned
            // into null, and the UI is left unchanged.
            json.decodeFromString<KmmApiCleverPoint?>(value!!)
        } catch (exception: Exception) {
            println(exception)
            null
        }
        cleverUsr?.let { point ->
            cleverPoint = point.getDomainCleverPoint()
            // The leading space separates the bold label from the point description once
            // showReceivedPoints joins them.
            val cleverPointHeader = " ${cleverPoint?.createUICleverPointString()}"
            val receivedText = "<b>${getString(R.string.clever_points_static_receive_text)}</b>"
            activity?.runOnUiThread {
                showReceivedPoints(receivedText, cleverPointHeader)
            }
        }
    }

    private fun showReceivedPoints(receivedText: String, cleverPointText: String) {
        binding.addressContinueButton.isEnabled = true
        // The joined string contains bold tags, so it is parsed as HTML to render them.
        binding.cleverPointText.text = Html.fromHtml(receivedText + cleverPointText)
        binding.cleverPointCard.visibility = View.VISIBLE
    }

    private fun bindClickListeners() {
        binding.addressContinueButton.apply {
            // The button stays disabled until one of the bridge callbacks stores a point.
            isEnabled = false
            setOnClickListener { onPointChosen(it) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // binding is assigned here, and every later use of it assumes the view already exists.
        val view = inflater.inflate(R.layout.fragment_clever_point_picker, container, false)
        binding = CleverPointsBinding.bind(view)
        return view
    }

    /**
     * BoxNow counterpart of getJSONPoint, also called from script off the main thread. It only
     * enables the button and shows no card.
     */
    @JavascriptInterface
    fun onLockerSelected(value: String?) {
        val apiBoxNow = try {
            val json = Json {
                encodeDefaults = true
                isLenient = true
                ignoreUnknownKeys = true
                coerceInputValues = true
                useAlternativeNames = true
                allowSpecialFloatingPointValues = true
            }
            json.decodeFromString<KmmApiBoxNow?>(value!!)
        } catch (exception: Exception) {
            println(exception)
            null
        }
        // The button is enabled only when both decoding and the domain transform produce a
        // non-null point.
        if (apiBoxNow != null) {
            boxNowPoint = apiBoxNow.transformToDomainModel()
            if (boxNowPoint != null) {
                activity?.runOnUiThread {
                    enableSubmitButton()
                }
            }
        }
    }

    private fun enableSubmitButton() {
        binding.addressContinueButton.isEnabled = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        binding.cleverPointText.applyTheme(ThemeManager.colors.surfacesBackground)
        // Loads the page here except for BoxNow on N and later, where the chain started in
        // onCreate loads it instead.
        if (pointUrlModel?.pointTypeEnum != ModifyAddressHtmlMapUrlTypeEnum.BoxNow ||
            Build.VERSION.SDK_INT < Build.VERSION_CODES.N
        ) {
            setupWebView()
        }
    }

    /**
     * Sends the stored point that matches the page type. For an unknown type, Unit is sent.
     */
    private fun onPointChosen(view: View?) {
        listener?.onPointSelected(
            when (pointUrlModel?.pointTypeEnum) {
                ModifyAddressHtmlMapUrlTypeEnum.CleverPoints -> cleverPoint
                ModifyAddressHtmlMapUrlTypeEnum.BoxNow -> boxNowPoint
                else -> Unit
            }
        )
    }

    private fun setupWebView() {
        binding.cleverPointsWebview?.webViewClient = PickerWebViewClient()
        binding.cleverPointsWebview?.webChromeClient = PickerWebChromeClient()

        // JavaScript and DOM storage let the map page run. Geolocation lets it ask for location
        // through PickerWebChromeClient. Compatibility mode lets a secure page load some insecure
        // resources.
        binding.cleverPointsWebview?.settings?.apply {
            javaScriptEnabled = true
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            domStorageEnabled = true
            setGeolocationEnabled(true)
        }

        // Exposes only this fragment's @JavascriptInterface methods, getJSONPoint and
        // onLockerSelected, to the page as MobileInterface.
        binding.cleverPointsWebview?.addJavascriptInterface(this, "MobileInterface")
        // A null URL leaves the WebView empty. The empty string from newInstance is still passed
        // to loadUrl.
        pointUrlModel?.cleverPointURL?.let {
            binding.cleverPointsWebview?.loadUrl(it)
        }
    }
}
