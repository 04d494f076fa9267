/*
 * Binds a product list screen: a RecyclerView, an included progress view wrapped as a
 * ProgressBinding, top and bottom shadow containers and a toolbar container. bind checks five IDs
 * in order and returns only when all are found; otherwise it throws a NullPointerException naming
 * the first missing one. getRoot returns the ConstraintLayout root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import gr.shopflix.mobileApp.R;

public final class ProductListBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView productsRecyclerView;

  @NonNull
  public final ProgressBinding progressView;

  @NonNull
  public final ConstraintLayout simpleFragmentBottomShadow;

  @NonNull
  public final ConstraintLayout simpleFragmentShadow;

  /**
   * Here the toolbar is a plain FrameLayout, not a nested binding, so its children are not bound
   * by this class.
   */
  @NonNull
  public final FrameLayout toolbar;

  public ProductListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView productsRecyclerView, @NonNull ProgressBinding progressView,
      @NonNull ConstraintLayout simpleFragmentBottomShadow,
      @NonNull ConstraintLayout simpleFragmentShadow, @NonNull FrameLayout toolbar) {
    this.rootView = rootView;
    this.productsRecyclerView = productsRecyclerView;
    this.progressView = progressView;
    this.simpleFragmentBottomShadow = simpleFragmentBottomShadow;
    this.simpleFragmentShadow = simpleFragmentShadow;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.productsRecyclerView;
      RecyclerView productsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (productsRecyclerView == null) {
        break missingId;
      }

      id = R.id.progressView;
      View progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }
      // The progress subtree becomes its own binding right after it is found, before the shadow
      // lookups run.
      ProgressBinding binding_progressView = ProgressBinding.bind(progressView);

      id = R.id.simple_fragment_bottom_shadow;
      ConstraintLayout simpleFragmentBottomShadow = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (simpleFragmentBottomShadow == null) {
        break missingId;
      }

      id = R.id.simple_fragment_shadow;
      ConstraintLayout simpleFragmentShadow = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (simpleFragmentShadow == null) {
        break missingId;
      }

      // The toolbar is cast to FrameLayout; a view of another type under this ID throws
      // ClassCastException instead of the missing-view error.
      id = R.id.toolbar;
      FrameLayout toolbar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ProductListBinding((ConstraintLayout) rootView, productsRecyclerView,
          binding_progressView, simpleFragmentBottomShadow, simpleFragmentShadow, toolbar);
    }
    // Example: if simple_fragment_shadow is absent, the first three lookups succeed, id is left at
    // R.id.simple_fragment_shadow, and the message ends in id/simple_fragment_shadow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
