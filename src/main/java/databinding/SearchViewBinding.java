/*
 * Holds typed references to the root FrameLayout of search_view and its eight children, from
 * closeButton to voiceSearchIcon. The three-argument inflate creates the layout and passes its
 * root to bind, which returns an instance with every field set or throws on the first missing
 * child. Unlike the other bindings in this package it has no parent-less inflate overload.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import gr.shopflix.mobileApp.R;

/**
 * ViewBinding for R.layout.search_view, the content of RADSearchView.
 */
public final class SearchViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final CardView divider;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final EditText searchField;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final LinearLayout searchView;

  @NonNull
  public final FrameLayout voiceSearchButtonContainer;

  @NonNull
  public final ImageView voiceSearchIcon;

  public SearchViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView closeButton,
      @NonNull CardView divider, @NonNull ProgressBar loader, @NonNull EditText searchField,
      @NonNull ImageView searchIcon, @NonNull LinearLayout searchView,
      @NonNull FrameLayout voiceSearchButtonContainer, @NonNull ImageView voiceSearchIcon) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.divider = divider;
    this.loader = loader;
    this.searchField = searchField;
    this.searchIcon = searchIcon;
    this.searchView = searchView;
    this.voiceSearchButtonContainer = voiceSearchButtonContainer;
    this.voiceSearchIcon = voiceSearchIcon;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up each required child in field order; the first one not found leaves the block with id
   * naming it, and the code after the block throws.
   */
  @NonNull
  public static SearchViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // divider is typed as CardView, so the view with that ID must be a CardView or subclass, or
      // this assignment throws ClassCastException.
      id = R.id.divider;
      CardView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.searchField;
      EditText searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.searchIcon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      // R.id.searchView names a LinearLayout inside this layout, not the root; rootView itself is
      // never matched by findChildViewById.
      id = R.id.searchView;
      LinearLayout searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.voiceSearchButtonContainer;
      FrameLayout voiceSearchButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (voiceSearchButtonContainer == null) {
        break missingId;
      }

      id = R.id.voiceSearchIcon;
      ImageView voiceSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (voiceSearchIcon == null) {
        break missingId;
      }

      // The root cast runs after all eight lookups, so a missing child is reported before a root
      // that is not a FrameLayout.
      return new SearchViewBinding((FrameLayout) rootView, closeButton, divider, loader,
          searchField, searchIcon, searchView, voiceSearchButtonContainer, voiceSearchIcon);
    }
    // Example: if the loader is missing, id is R.id.loader and the message ends with its full
    // name, of the form package:id/loader.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, possibly null, only supplies LayoutParams; attaching is done below, and
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
