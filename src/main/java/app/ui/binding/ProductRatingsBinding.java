/*
 * Pairs a FrameLayout root with a WebView and a nested progress binding for one layout, obtained
 * by inflating it or by binding an existing tree. The root is reached only through the rootView
 * field. inflate here takes an explicit parent argument, which may be null when attachToParent is
 * false.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import gr.shopflix.mobileApp.R;
import androidx.viewbinding.ViewBindings;

public final class ProductRatingsBinding {
  public final FrameLayout rootView;

  public final ProgressBinding progress;

  public final WebView webView;

  public ProductRatingsBinding(FrameLayout rootView, ProgressBinding progress, WebView webView) {
    this.rootView = rootView;
    this.progress = progress;
    this.webView = webView;
  }

  public static ProductRatingsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached so that bind receives this layout's own root. The parent, if given,
    // supplies layout params only.
    View root = inflater.inflate(R.layout.product_ratings_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProductRatingsBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.progressView;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      // The progress subtree is bound before webView is searched, so a missing webView is reported
      // only after ProgressBinding.bind has returned.
      ProgressBinding binding_progress = ProgressBinding.bind(progress);

      id = R.id.webView;
      WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ProductRatingsBinding((FrameLayout) rootView, binding_progress, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
