/*
 * Binds a layout with a ConstraintLayout root holding a FrameLayout container and an included
 * progress layout. The inflate overloads build the tree and delegate to bind. bind resolves the
 * container, then wraps the progress view in its own ProgressBinding, throwing a
 * NullPointerException naming the first ID it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import gr.shopflix.mobileApp.R;
import androidx.viewbinding.ViewBindings;

public final class SimpleWebBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ProgressBinding progressView;

  public SimpleWebBinding(@NonNull ConstraintLayout root, @NonNull FrameLayout fragmentContainer,
      @NonNull ProgressBinding progressView) {
    this.root = root;
    this.fragmentContainer = fragmentContainer;
    this.progressView = progressView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SimpleWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, a non-null parent is required, because the root is attached
    // with addView after inflation.
    View root = inflater.inflate(R.layout.activity_simple_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleWebBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.progressView;
      // progressView is an included layout, so it is fetched as a View and ProgressBinding.bind
      // applies that layout's own required-ID checks.
      View progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }
      ProgressBinding binding_progressView = ProgressBinding.bind(progressView);

      return new SimpleWebBinding((ConstraintLayout) rootView, fragmentContainer,
          binding_progressView);
    }
    // If both children are absent, only fragment_container is named, because it is looked up
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
