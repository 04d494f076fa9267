/*
 * Holds direct references to the views of an address-picking screen so callers can reach them
 * without repeated lookups. bind builds one from an existing view tree: it looks up five children
 * by ID in a fixed order, wraps the included toolbar view in a ToolbarBinding, and throws a
 * NullPointerException naming the first absent ID. The root is exposed only through the rootView
 * field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.atoms.button.imperative.RADPrimaryButton;
import com.valdato.radsystem.molecules.addressPicker.RADAddressPickerView;

import gr.shopflix.mobileApp.R;

public final class AddressPickerBinding2 {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RADPrimaryButton addressContinue;

  @NonNull
  public final FrameLayout buttonContainer;

  @NonNull
  public final RADAddressPickerView customMap;

  /**
   * Holds a nested binding rather than a raw view, so the toolbar's own children are reached
   * through it.
   */
  @NonNull
  public final ToolbarBinding navigationBar;

  @NonNull
  public final ConstraintLayout simpleFragmentBottomShadow;

  /**
   * The constructor stores the references as given; the NonNull annotations are not checked at
   * runtime, so a null passed here is not caught.
   */
  public AddressPickerBinding2(@NonNull ConstraintLayout rootView,
      @NonNull RADPrimaryButton addressContinue, @NonNull FrameLayout buttonContainer,
      @NonNull RADAddressPickerView customMap, @NonNull ToolbarBinding navigationBar,
      @NonNull ConstraintLayout simpleFragmentBottomShadow) {
    this.rootView = rootView;
    this.addressContinue = addressContinue;
    this.buttonContainer = buttonContainer;
    this.customMap = customMap;
    this.navigationBar = navigationBar;
    this.simpleFragmentBottomShadow = simpleFragmentBottomShadow;
  }

  @NonNull
  public static AddressPickerBinding2 bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before searching, so when a break leaves this block, id still holds
    // the ID that was not found; the checks run in declaration order, so only the first absent
    // view is reported.
    missingId: {
      id = R.id.addressContinue;
      RADPrimaryButton addressContinue = (RADPrimaryButton) ViewBindings.findChildViewById(rootView, id);
      if (addressContinue == null) {
        break missingId;
      }

      id = R.id.buttonContainer;
      FrameLayout buttonContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.custom_map;
      RADAddressPickerView customMap = (RADAddressPickerView) ViewBindings.findChildViewById(rootView, id);
      if (customMap == null) {
        break missingId;
      }

      id = R.id.navigationBar;
      View navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }
      // The found toolbar view is handed to ToolbarBinding.bind, which builds the nested binding
      // from that subtree before the next lookup runs.
      ToolbarBinding binding_navigationBar = ToolbarBinding.bind(navigationBar);

      id = R.id.simple_fragment_bottom_shadow;
      ConstraintLayout simpleFragmentBottomShadow = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (simpleFragmentBottomShadow == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child is found; a root of another
      // type throws ClassCastException here instead of the missing-view error.
      return new AddressPickerBinding2((ConstraintLayout) rootView, addressContinue, buttonContainer,
          customMap, binding_navigationBar, simpleFragmentBottomShadow);
    }
    // getResourceName turns the numeric ID into its readable resource name; for example, a missing
    // buttonContainer yields a message ending in id/buttonContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
