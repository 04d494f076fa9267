/*
 * Binds a ConstraintLayout root holding a recycler, a save button in a card container, top and
 * bottom shadow layouts, and a toolbar. Only bind is offered, so the caller inflates the layout
 * and passes its root. bind checks the six children in order, wraps the toolbar child as a
 * ToolbarBinding, and throws naming the first missing ID. getRoot returns the same root that bind
 * received.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.atoms.button.imperative.RADPrimaryButton;

import gr.shopflix.mobileApp.R;

public final class SaveRecyclerBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView buttonContainer;

  @NonNull
  public final RecyclerView recycler;

  /**
   * The view under the saveButton ID must be a RADPrimaryButton, or assigning the lookup result
   * throws a ClassCastException.
   */
  @NonNull
  public final RADPrimaryButton saveButton;

  @NonNull
  public final ConstraintLayout simpleFragmentBottomShadow;

  @NonNull
  public final ConstraintLayout simpleFragmentShadow;

  @NonNull
  public final ToolbarBinding toolbar;

  public SaveRecyclerBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView buttonContainer, @NonNull RecyclerView recycler,
      @NonNull RADPrimaryButton saveButton, @NonNull ConstraintLayout simpleFragmentBottomShadow,
      @NonNull ConstraintLayout simpleFragmentShadow, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.recycler = recycler;
    this.saveButton = saveButton;
    this.simpleFragmentBottomShadow = simpleFragmentBottomShadow;
    this.simpleFragmentShadow = simpleFragmentShadow;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SaveRecyclerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID to id first, so a break carries the failing ID out of the block.
    // For example, if recycler is absent, saveButton and everything after it are skipped.
    missingId: {
      id = R.id.buttonContainer;
      CardView buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.saveButton;
      RADPrimaryButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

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
      // Only this ToolbarBinding is kept; the raw toolbar View is not stored.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // A root that is not a ConstraintLayout throws a ClassCastException here.
      return new SaveRecyclerBinding((ConstraintLayout) rootView, buttonContainer, recycler,
          saveButton, simpleFragmentBottomShadow, simpleFragmentShadow, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
