/*
 * Gives typed access to the address-choice screen. bind finds ten child ids inside a supplied
 * root, in the order it lists them. Among these, the toolbar view is handed to
 * ToolbarBinding.bind, so its inner views are resolved at this stage too, and the resulting nested
 * binding is what gets stored instead of the raw toolbar view. The first absent id, at either
 * level, is reported in a NullPointerException. Callers read the public fields directly, because
 * no getRoot or inflate method is provided.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.atoms.button.imperative.RADPrimaryButton;
import com.valdato.radsystem.atoms.text.RADTextViewBodyBold;

import gr.shopflix.mobileApp.R;

public final class ChooseAddressBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout. It is exposed only as this field, since no
   * getRoot method is defined.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RADPrimaryButton addNewAddressButton;

  @NonNull
  public final RecyclerView addressesRecycler;

  @NonNull
  public final RADTextViewBodyBold chooseAddressText;

  @NonNull
  public final FrameLayout continueButtonContainer;

  @NonNull
  public final LinearLayout emptyStateLayout;

  /**
   * Kept as a plain FrameLayout, while most other bindings here wrap the view with id progressView
   * in a ProgressBinding.
   */
  @NonNull
  public final FrameLayout progressView;

  @NonNull
  public final ConstraintLayout simpleFragmentBottomShadow;

  @NonNull
  public final ConstraintLayout simpleFragmentShadow;

  /**
   * Built from the view with id toolbar. That view itself is reachable as toolbarBinding.rootView.
   */
  @NonNull
  public final ToolbarBinding toolbarBinding;

  @NonNull
  public final FrameLayout toolbarContainer;

  /**
   * Assigns the arguments unchecked and in order. The constructor cannot tell whether they came
   * from the same layout.
   */
  public ChooseAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull RADPrimaryButton addNewAddressButton, @NonNull RecyclerView addressesRecycler,
      @NonNull RADTextViewBodyBold chooseAddressText, @NonNull FrameLayout continueButtonContainer,
      @NonNull LinearLayout emptyStateLayout, @NonNull FrameLayout progressView,
      @NonNull ConstraintLayout simpleFragmentBottomShadow,
      @NonNull ConstraintLayout simpleFragmentShadow, @NonNull ToolbarBinding toolbarBinding,
      @NonNull FrameLayout toolbarContainer) {
    this.rootView = rootView;
    this.addNewAddressButton = addNewAddressButton;
    this.addressesRecycler = addressesRecycler;
    this.chooseAddressText = chooseAddressText;
    this.continueButtonContainer = continueButtonContainer;
    this.emptyStateLayout = emptyStateLayout;
    this.progressView = progressView;
    this.simpleFragmentBottomShadow = simpleFragmentBottomShadow;
    this.simpleFragmentShadow = simpleFragmentShadow;
    this.toolbarBinding = toolbarBinding;
    this.toolbarContainer = toolbarContainer;
  }

  @NonNull
  public static ChooseAddressBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // Lookups stop at the first absent id. With both addNewAddressButton and emptyState missing,
      // only addNewAddressButton is named.
      id = R.id.addNewAddressButton;
      RADPrimaryButton addNewAddressButton = (RADPrimaryButton) ViewBindings.findChildViewById(rootView, id);
      if (addNewAddressButton == null) {
        break missingId;
      }

      id = R.id.addressesRecyclerView;
      RecyclerView addressesRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (addressesRecycler == null) {
        break missingId;
      }

      id = R.id.choose_address_text;
      RADTextViewBodyBold chooseAddressText = (RADTextViewBodyBold) ViewBindings.findChildViewById(rootView, id);
      if (chooseAddressText == null) {
        break missingId;
      }

      id = R.id.continueButtonContainer;
      FrameLayout continueButtonContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (continueButtonContainer == null) {
        break missingId;
      }

      id = R.id.emptyState;
      LinearLayout emptyStateLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (emptyStateLayout == null) {
        break missingId;
      }

      id = R.id.progressView;
      FrameLayout progressView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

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

      id = R.id.toolbar;
      // Fetched as a plain View with no cast, because the only thing done with it is to hand it to
      // ToolbarBinding.bind.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // ToolbarBinding.bind searches only inside this toolbar view and casts it to FrameLayout. An
      // absent inner id throws its own NullPointerException, naming that inner id, before
      // toolbar_container is ever checked.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.toolbar_container;
      FrameLayout toolbarContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all ten lookups and the nested
      // toolbar bind have succeeded.
      return new ChooseAddressBinding((ConstraintLayout) rootView, addNewAddressButton,
          addressesRecycler, chooseAddressText, continueButtonContainer, emptyStateLayout,
          progressView, simpleFragmentBottomShadow, simpleFragmentShadow, binding_toolbar,
          toolbarContainer);
    }
    // Uses the id from the last lookup that was attempted, which is the one that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
