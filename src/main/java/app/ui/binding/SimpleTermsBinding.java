/*
 * Binds a terms acceptance layout whose root is a ConstraintLayout, exposing a continue button,
 * two DataListItem rows, a prompt TextView and an included toolbar. The inflate overloads build
 * the view tree and delegate to bind. bind looks up each child by ID in a fixed order and stops at
 * the first one that is missing, throwing a NullPointerException that names it. When every view is
 * found, the binding holds references to the existing views and keeps no other state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valdato.radsystem.atoms.button.imperative.RADPrimaryButton;

import gr.valdato.MVI_Base_Android.customViews.DataListItem;
import gr.shopflix.mobileApp.R;
import androidx.viewbinding.ViewBindings;

public final class SimpleTermsBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RADPrimaryButton continueButton;

  @NonNull
  public final DataListItem gdprItem;

  @NonNull
  public final DataListItem termsItem;

  @NonNull
  public final TextView textPrompt;

  @NonNull
  public final ToolbarBinding toolbar;

  public SimpleTermsBinding(@NonNull ConstraintLayout root,
      @NonNull RADPrimaryButton continueButton, @NonNull DataListItem gdprItem,
      @NonNull DataListItem termsItem, @NonNull TextView textPrompt,
      @NonNull ToolbarBinding toolbar) {
    this.root = root;
    this.continueButton = continueButton;
    this.gdprItem = gdprItem;
    this.termsItem = termsItem;
    this.textPrompt = textPrompt;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SimpleTermsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. When attachToParent is true, parent must be
    // non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_simple_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleTermsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // AcceptTermsActivity binds this layout and enables continueButton to accept the terms.
      id = R.id.continueButton;
      RADPrimaryButton continueButton = (RADPrimaryButton) ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      // The fields and IDs are named differently: gdprItem is bound to the GDPR_item ID and
      // termsItem to the t_and_c_item ID. Renaming either side needs both checked.
      id = R.id.GDPR_item;
      DataListItem gdprItem = (DataListItem) ViewBindings.findChildViewById(rootView, id);
      if (gdprItem == null) {
        break missingId;
      }

      id = R.id.t_and_c_item;
      DataListItem termsItem = (DataListItem) ViewBindings.findChildViewById(rootView, id);
      if (termsItem == null) {
        break missingId;
      }

      id = R.id.textPrompt;
      TextView textPrompt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textPrompt == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is an included layout. It is found as a View and wrapped by
      // ToolbarBinding.bind, which may throw for views missing inside the toolbar.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast requires the root of the bound tree to be a ConstraintLayout; otherwise a
      // ClassCastException is thrown instead of the exception below.
      return new SimpleTermsBinding((ConstraintLayout) rootView, continueButton, gdprItem,
          termsItem, textPrompt, binding_toolbar);
    }
    // Only the first missing ID in lookup order is reported. For example, if the GDPR_item row is
    // absent, the message names GDPR_item even when later IDs are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
