/*
 * Wraps an already inflated web screen, because there is no inflate method and the caller supplies
 * a ConstraintLayout root. bind resolves a progress FrameLayout, an included toolbar wrapped by
 * ToolbarBinding, and a WebView. It throws a NullPointerException naming the first missing ID.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import gr.shopflix.mobileApp.R;
import androidx.viewbinding.ViewBindings;

public final class WebProgressBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FrameLayout progressView;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final WebView webView;

  public WebProgressBinding(@NonNull ConstraintLayout root, @NonNull FrameLayout progressView,
      @NonNull ToolbarBinding toolbar, @NonNull WebView webView) {
    this.root = root;
    this.progressView = progressView;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @NonNull
  public static WebProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progressView;
      FrameLayout progressView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The included toolbar is fetched as a plain View and bound by ToolbarBinding.bind before
      // the WebView lookup, so a failure inside the toolbar surfaces first.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.webView;
      WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; any other root type fails with ClassCastException at
      // this cast.
      return new WebProgressBinding((ConstraintLayout) rootView, progressView, binding_toolbar,
          webView);
    }
    // id holds the ID of the failed lookup. For example, a missing webView yields a message ending
    // in ":id/webView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
