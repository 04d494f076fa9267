/*
 * Binds a layout with a FrameLayout root holding a WebView and a progress view kept as a plain
 * FrameLayout. Only bind is offered; it resolves progressView, then webView, and throws naming the
 * first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import gr.shopflix.mobileApp.R;

public final class WebViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final FrameLayout progressView;

    @NonNull
    public final WebView webView;

    public WebViewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout progressView,
            @NonNull WebView webView) {
        this.rootView = rootView;
        this.progressView = progressView;
        this.webView = webView;
    }

    @NonNull
    public static WebViewBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block with its ID.
        int id;
        missingId: {
            id = R.id.progressView;
            FrameLayout progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            id = R.id.webView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // The root must itself be a FrameLayout; other root types throw ClassCastException
            // here.
            return new WebViewBinding((FrameLayout) rootView, progressView, webView);
        }
        // For example, a layout with progressView but no webView yields a message ending in
        // id/webView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
