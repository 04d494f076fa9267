/*
 * Binds a ConstraintLayout root that holds a main recycler, a progress view, top and bottom shadow
 * layouts, and a toolbar. bind is the only factory, so the caller inflates the layout and passes
 * its root. bind checks the five children in order and turns the progress and toolbar children
 * into ProgressBinding and ToolbarBinding objects. It throws on the first child that is absent.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import gr.shopflix.mobileApp.R;

public final class MainRecyclerBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView mainRecycler;

  /**
   * Holds a ProgressBinding made from the progressView child rather than the View, just as toolbar
   * holds a ToolbarBinding.
   */
  @NonNull
  public final ProgressBinding progressView;

  @NonNull
  public final ConstraintLayout simpleFragmentBottomShadow;

  @NonNull
  public final ConstraintLayout simpleFragmentShadow;

  @NonNull
  public final ToolbarBinding toolbar;

  public MainRecyclerBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView mainRecycler, @NonNull ProgressBinding progressView,
      @NonNull ConstraintLayout simpleFragmentBottomShadow,
      @NonNull ConstraintLayout simpleFragmentShadow, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.mainRecycler = mainRecycler;
    this.progressView = progressView;
    this.simpleFragmentBottomShadow = simpleFragmentBottomShadow;
    this.simpleFragmentShadow = simpleFragmentShadow;
    this.toolbar = toolbar;
  }

  @NonNull
  public static MainRecyclerBinding bind(@NonNull View rootView) {
    int id;
    // id always names the lookup in progress, so a break reports that ID. For example, if
    // simple_fragment_shadow is missing, the toolbar is never searched for.
    missingId: {
      id = R.id.mainRecycler;
      RecyclerView mainRecycler = ViewBindings.findChildViewById(rootView, id);
      if (mainRecycler == null) {
        break missingId;
      }

      id = R.id.progressView;
      View progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }
      ProgressBinding binding_progressView = ProgressBinding.bind(progressView);

      id = R.id.simple_fragment_bottom_shadow;
      ConstraintLayout simpleFragmentBottomShadow = ViewBindings.findChildViewById(rootView, id);
      if (simpleFragmentBottomShadow == null) {
        break missingId;
      }

      id = R.id.simple_fragment_shadow;
      ConstraintLayout simpleFragmentShadow = ViewBindings.findChildViewById(rootView, id);
      if (simpleFragmentShadow == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
      return new MainRecyclerBinding((ConstraintLayout) rootView, mainRecycler, binding_progressView,
          simpleFragmentBottomShadow, simpleFragmentShadow, binding_toolbar);
    }
    // Resolves the failing ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
