/*
 * Gives typed access to the views of the cancel-order bottom sheet. It is normally built by bind,
 * which searches a supplied root for eight child ids in a fixed order, wraps the progress view in
 * its own ProgressBinding, and hands the results to the constructor, which stores them in final
 * fields. When an id is absent, the search stops at that id and its resource name is reported in a
 * NullPointerException. No inflate method exists here, so the caller must pass bind a view that
 * has already been inflated.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.atoms.button.imperative.RADPrimaryButton;

import gr.shopflix.mobileApp.R;

public final class CancelOrderBottomSheetBinding {
  /**
   * The very view passed to bind, cast to ConstraintLayout. getRoot returns this same reference.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView bottomRoundedShadow;

  @NonNull
  public final ConstraintLayout bottomSheet;

  @NonNull
  public final RADPrimaryButton cancelOrderButton;

  @NonNull
  public final RecyclerView productsRecycler;

  /**
   * Built from the view with id progressView rather than holding that view directly. Reach the
   * views inside it through this nested binding.
   */
  @NonNull
  public final ProgressBinding progressBinding;

  @NonNull
  public final View rulerView;

  @NonNull
  public final ConstraintLayout simpleFragmentShadow;

  /**
   * Typed as FrameLayout here, although the id toolbar is typed CardView in CartBinding2. The type
   * is checked only by the cast in bind.
   */
  @NonNull
  public final FrameLayout toolbar;

  /**
   * Stores each argument as given and checks none of them. Only bind makes sure every view was
   * actually found.
   */
  public CancelOrderBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView bottomRoundedShadow, @NonNull ConstraintLayout bottomSheet,
      @NonNull RADPrimaryButton cancelOrderButton, @NonNull RecyclerView productsRecycler,
      @NonNull ProgressBinding progressBinding, @NonNull View rulerView,
      @NonNull ConstraintLayout simpleFragmentShadow, @NonNull FrameLayout toolbar) {
    this.rootView = rootView;
    this.bottomRoundedShadow = bottomRoundedShadow;
    this.bottomSheet = bottomSheet;
    this.cancelOrderButton = cancelOrderButton;
    this.productsRecycler = productsRecycler;
    this.progressBinding = progressBinding;
    this.rulerView = rulerView;
    this.simpleFragmentShadow = simpleFragmentShadow;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CancelOrderBottomSheetBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.bottom_rounded_shadow;
      CardView bottomRoundedShadow = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (bottomRoundedShadow == null) {
        break missingId;
      }

      id = R.id.bottomSheet;
      ConstraintLayout bottomSheet = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.cancelOrder;
      RADPrimaryButton cancelOrderButton = (RADPrimaryButton) ViewBindings.findChildViewById(rootView, id);
      if (cancelOrderButton == null) {
        break missingId;
      }

      id = R.id.productsRecyclerView;
      RecyclerView productsRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (productsRecycler == null) {
        break missingId;
      }

      id = R.id.progressView;
      View progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }
      // The nested binding is created as soon as its view is found, before ruler is looked up.
      ProgressBinding binding_progressView = ProgressBinding.bind(progressView);

      id = R.id.ruler;
      View rulerView = ViewBindings.findChildViewById(rootView, id);
      if (rulerView == null) {
        break missingId;
      }

      id = R.id.simple_fragment_shadow;
      ConstraintLayout simpleFragmentShadow = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (simpleFragmentShadow == null) {
        break missingId;
      }

      id = R.id.toolbar;
      FrameLayout toolbar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only after all eight lookups succeed. A root that is not a
      // ConstraintLayout therefore fails with a ClassCastException rather than the missing-view
      // message.
      return new CancelOrderBottomSheetBinding((ConstraintLayout) rootView, bottomRoundedShadow,
          bottomSheet, cancelOrderButton, productsRecycler, binding_progressView, rulerView,
          simpleFragmentShadow, toolbar);
    }
    // Reached only by a break. At that point id still holds the lookup that failed, and
    // getResourceName turns that integer into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
