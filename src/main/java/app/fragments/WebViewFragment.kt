/*
 * Shows one web page in a WebView. newInstance stores the URL in the arguments bundle, onCreate
 * reads it back, and onViewCreated turns off caching before configureWebView installs a client and
 * starts loading. The client shows the progress bar when a page starts, and hides it when the page
 * finishes or an error is reported. With no URL the WebView is set up but nothing is loaded.
 */
package app.fragments

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.search.ui.BaseFragment
import app.ui.binding.WebViewBinding
import gr.valdato.MVI_Base_Android.helpers.showProgressBar
import gr.shopflix.mobileApp.R

/**
 * A simple [BaseFragment] subclass.
 */
class WebViewFragment : BaseFragment() {

    companion object {
        /**
         * The URL is stored in the arguments under url_param, so it is still there when the
         * fragment is recreated; a null URL is stored as null.
         */
        fun newInstance(url: String?): WebViewFragment {
            val webViewFragment = WebViewFragment()

            val args = Bundle()
            args.putString("url_param", url)
            webViewFragment.arguments = args

            return webViewFragment
        }
    }

    var binding: WebViewBinding? = null

    var url: String? = null

    private fun configureWebView() {
        // The client is installed before loadUrl so the first page's start and finish callbacks
        // reach it.
        binding?.webView?.webViewClient = object : WebViewClient() {

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                // Any failed request hides the progress bar, even a single resource of a page that
                // is still loading.
                showProgressBar(false)
            }

            override fun onReceivedHttpError(
                view: WebView,
                request: WebResourceRequest,
                errorResponse: WebResourceResponse
            ) {
                showProgressBar(false)
            }

            override fun onPageFinished(view: WebView, url: String) {
                showProgressBar(false)
                super.onPageFinished(binding?.webView, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                showProgressBar(true)
                super.onPageStarted(view, url, favicon)
            }
        }


        url?.let {
            binding?.webView?.loadUrl(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments are missing when the fragment is built without newInstance, which leaves url
        // null.
        if (arguments != null) {
            url = requireArguments().getString("url_param")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment

        val view = inflater.inflate(R.layout.fragment_web_view, container, false)

        binding = WebViewBinding.bind(view)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cache mode is set before configureWebView starts loading, so the first page is
        // fetched from the network and not from the cache.
        binding?.webView?.settings?.cacheMode = WebSettings.LOAD_NO_CACHE
        configureWebView()
    }
}
