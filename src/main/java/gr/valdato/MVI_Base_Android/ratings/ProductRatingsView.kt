/*
 * Shows Reevoo product ratings in a WebView with a progress overlay. The binding is inflated into
 * this FrameLayout as the view is constructed, and the init block then configures the WebView. Its
 * client shows the progress view when a page starts and hides it when the page finishes.
 * loadProductRatings builds a small HTML page embedding the Reevoo widget for one SKU and loads it
 * from memory, which fires those page callbacks.
 */
package gr.valdato.MVI_Base_Android.ratings

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import app.ui.binding.ProductRatingsBinding

@SuppressLint("SetJavaScriptEnabled")
class ProductRatingsView :  FrameLayout {
    //region Constructors
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Both constructors end here; attrs and defStyleAttr default to null and 0 for views created
     * in code.
     */
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): super(context, attrs, defStyleAttr)
    //endregion

    //region Properties
    var binding: ProductRatingsBinding? = ProductRatingsBinding.inflate(LayoutInflater.from(context), this, true)
    //endregion

    init {
        // Property initializers and init blocks run in declaration order, so binding is already
        // inflated when setupWebView reads it.
        setupWebView()
    }

    //region Setup
    fun setupWebView() {
        val productRatings = binding?.webView ?: return
        productRatings.webChromeClient = WebChromeClient()

        productRatings.settings.javaScriptEnabled = true
        WebView.setWebContentsDebuggingEnabled(false)
        CookieManager.getInstance().setAcceptThirdPartyCookies(productRatings, true)
        productRatings.settings.useWideViewPort = true
        productRatings.settings.setSupportZoom(true)
        productRatings.settings.builtInZoomControls = false
        productRatings.settings.domStorageEnabled = true
        productRatings.settings.loadWithOverviewMode = true

        productRatings.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                setLoadingVisible(false)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                setLoadingVisible(true)
            }
        }
    }
    //endregion

    //region Handling
    fun setLoadingVisible(value: Boolean) {
        val progress = binding?.progress?.root ?: return
        // Skips the write when the progress view is already visible and should stay so; every
        // other call sets VISIBLE or GONE.
        if ((progress.visibility == VISIBLE) && value) return
        if (value) progress.visibility = View.VISIBLE else progress.visibility = View.GONE
    }
    //endregion

    //region API
    fun loadProductRatings(productSku: String) {
        // The SKU is HTML-encoded so quotes or angle brackets in it cannot end the product-id
        // attribute early; for example a"b becomes a&quot;b.
        val reevooProductId = "<!DOCTYPE html> " +
                "<html lang=\"en\"> " +
                "<head> " +
                "<meta charset=\"UTF-8\"/> " +
                "<meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\"a/> " +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\" /> " +
                "<title>Document</title> " +
                "<script defer=\"defer\" src=\"https://widgets.reevoo.com/loader/WELL.js\" id=\"reevoo-loader\" type=\"text/javascript\" ></script> " +
                "</head> " +
                "<body> " +
                "<reevoo-embeddable type=\"product\" product-id=\"" + TextUtils.htmlEncode(productSku) + "\" locale=\"el\"></reevoo-embeddable> " +
                "</body> " +
                "</html>"
        // Loading this in-memory page fires onPageStarted and onPageFinished, which drive the
        // progress view; if the binding is null nothing is loaded.
        binding?.webView?.loadDataWithBaseURL("file:///android_asset/reevoo.html", reevooProductId, "text/html", "UTF-8", null);
    }
    //endregion
}
