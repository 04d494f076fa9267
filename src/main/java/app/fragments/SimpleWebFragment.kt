/*
 * Shows one web page in a WebView, with the URL, toolbar title and a navigation flag passed in
 * fragment arguments. onCreate reads the arguments and onCreateView binds the layout.
 * onViewCreated configures the WebView settings and clients and loads the URL, but only when one
 * was given. Page progress and load errors show or hide the host's progress bar. File-upload
 * requests from the page go to the SimpleWebActivity image picker, whose result or cancellation is
 * passed back to the page's callback.
 */
package app.fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ui.binding.WebProgressBinding
import logging.Logger2
import app.search.ui.ScrollableNavigationFragment
import gr.valdato.MVI_Base_Android.activities.SimpleWebActivity
import gr.valdato.MVI_Base_Android.helpers.showProgressBar
import gr.shopflix.mobileApp.R

class SimpleWebFragment : ScrollableNavigationFragment() {

    private var binding: WebProgressBinding? = null

    private var title: String? = null
    private var url: String? = null
    /**
     * Set from url just before loading; setupWebClients loads this value.
     */
    private var loadedUrl: String? = null
    private var showNavigationButtons: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            url = it.getString(URL_PARAM_KEY)
            title = it.getString(TITLE_PARAM_KEY)
            // getBoolean returns false when the key is absent, not the field's default of true.
            showNavigationButtons = it.getBoolean(NAVIGATION_BUTTONS_KEY)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_simple_web_view, container, false)
        binding = WebProgressBinding.bind(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the views are not kept alive while the fragment waits on the back stack.
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadInitialUrl()
    }

    /**
     * Shown in the toolbar; null when no title argument was given.
     */
    override fun getToolbarTitle() = title

    override fun isFullScreen() = true

    /**
     * With a null url nothing is configured or loaded, so the WebView stays blank.
     */
    private fun loadInitialUrl() {
        url?.let { _ ->
            configureWebSettings()
        }
    }

    /**
     * Enables JavaScript and DOM storage and turns zoom off even though built-in zoom controls are
     * set. Web contents debugging is switched off for every WebView in the process. The plain
     * chrome client set here is replaced by setupWebClients, which runs last.
     */
    fun configureWebSettings() {
        binding?.webView?.webChromeClient = WebChromeClient()
        binding?.webView?.settings?.javaScriptEnabled = true
        WebView.setWebContentsDebuggingEnabled(false)
        binding?.webView?.settings?.apply {
            useWideViewPort = false
            setSupportZoom(false)
            builtInZoomControls = true
            domStorageEnabled = true
            loadWithOverviewMode = true
        }

        setupWebClients()
    }

    private fun setupWebClients() {
        binding?.webView?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, progress: Int) {
                super.onProgressChanged(view, progress)
                // Progress runs from 0 to 100, so the bar stays visible until the page reports
                // full progress.
                showProgressBar(progress != 100)
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                forwardFileChooser(filePathCallback)
                // Returning true tells the WebView the request is handled, so filePathCallback
                // must later get a value; both picker outcomes supply one, either a single URI or
                // an empty array.
                return true
            }
        }

        binding?.webView?.webViewClient = object : WebViewClient() {

            // Returning false lets the WebView load every navigation itself; the target is only
            // logged.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                Logger2.instance.log("shouldOverrideUrlLoading ${request?.url}")
                return false
            }

            // The String overload is the older form of this callback and behaves the same way.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                Logger2.instance.log("shouldOverrideUrlLoading $url")
                return false
            }

            // Both error callbacks hide the progress bar so it does not stay up after a failed
            // load.
            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                Logger2.instance.log("onReceivedError ${view.url}")
                Logger2.instance.log("onReceivedError $error")
                handleLoadError()
                showProgressBar(false)

            }

            override fun onReceivedHttpError(
                view: WebView,
                request: WebResourceRequest,
                errorResponse: WebResourceResponse
            ) {
                Logger2.instance.log("onReceivedHttpError ${view.url}")
                Logger2.instance.log("onReceivedHttpError $errorResponse")
                handleLoadError()
                showProgressBar(false)
            }
        }

        loadedUrl = url
        // Requires url to be non-null; loadInitialUrl checks this before starting the
        // configuration chain.
        binding?.webView?.loadUrl(loadedUrl!!)
    }

    /**
     * Casts the host to SimpleWebActivity, so the fragment must be shown in that activity. Each
     * call replaces the picker helper's callbacks, so only the latest upload callback gets the
     * result.
     */
    fun openFileChooser(uploadMsg: ValueCallback<Array<Uri>>? = null) {
        (activity as SimpleWebActivity).getImagePickerHelper()?.onSuccess = { uri ->
            onUploadSuccess(uploadMsg, uri)
        }

        (activity as SimpleWebActivity).getImagePickerHelper()?.onFailure = {
            onUploadCancelled(uploadMsg)
        }

        (activity as SimpleWebActivity).getImagePickerHelper()?.showImagePickerOptions()
    }


    private fun forwardFileChooser(uploadMsg: ValueCallback<Array<Uri>>? = null) {
        openFileChooser(uploadMsg)
    }

    private fun onUploadSuccess(uploadMsg: ValueCallback<Array<Uri>>?, uri: Uri) {
        // The WebView expects an array of URIs, so the single picked image is wrapped in one.
        uploadMsg?.onReceiveValue(arrayOf(uri))
    }

    private fun onUploadCancelled(uploadMsg: ValueCallback<Array<Uri>>?) {
        // An empty array reports that nothing was chosen, which answers the pending file request.
        uploadMsg?.onReceiveValue(arrayOf())
    }


    private fun handleLoadError() {}


    companion object {
        private const val URL_PARAM_KEY = "url_param"
        private const val TITLE_PARAM_KEY = "title_param"
        private const val NAVIGATION_BUTTONS_KEY = "navigation_buttons"

        /**
         * A null url or title is stored as null and read back as null in onCreate.
         */
        fun newInstance(url: String?, pageTitle: String?, showNavigationButtons: Boolean) =
            SimpleWebFragment().apply {
                arguments = Bundle().apply {
                    putString(URL_PARAM_KEY, url)
                    putString(TITLE_PARAM_KEY, pageTitle)
                    putBoolean(NAVIGATION_BUTTONS_KEY, showNavigationButtons)
                }
            }
    }
}
