/*
 * Binds a ConstraintLayout-rooted layout with a clear action text, a categories heading, a filters
 * recycler, a continue button in its container, and a toolbar in its container. Only bind is
 * provided, so the caller inflates the layout itself. bind looks up the seven children in order
 * and wraps the toolbar child as a ToolbarBinding. It throws a NullPointerException naming the
 * first missing ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.atoms.button.imperative.RADPrimaryButton;
import com.valdato.radsystem.atoms.text.RADTextViewH3;
import com.valdato.radsystem.atoms.text.RADTextViewH4;

import gr.shopflix.mobileApp.R;

public final class FiltersBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * clearButton is typed RADTextViewH4 rather than a button class and is found under the ID
   * button_clear. Search for that ID when tracing this field in the layout.
   */
  @NonNull
  public final RADTextViewH4 clearButton;

  @NonNull
  public final RADTextViewH3 categoriesText;

  @NonNull
  public final RADPrimaryButton continueButton;

  @NonNull
  public final FrameLayout continueButtonContainer;

  @NonNull
  public final RecyclerView filtersRecyclerView;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final FrameLayout toolbarContainer;

  public FiltersBinding(@NonNull ConstraintLayout rootView, @NonNull RADTextViewH4 clearButton,
      @NonNull RADTextViewH3 categoriesText, @NonNull RADPrimaryButton continueButton,
      @NonNull FrameLayout continueButtonContainer, @NonNull RecyclerView filtersRecyclerView,
      @NonNull ToolbarBinding toolbar, @NonNull FrameLayout toolbarContainer) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.categoriesText = categoriesText;
    this.continueButton = continueButton;
    this.continueButtonContainer = continueButtonContainer;
    this.filtersRecyclerView = filtersRecyclerView;
    this.toolbar = toolbar;
    this.toolbarContainer = toolbarContainer;
  }

  @NonNull
  public static FiltersBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its ID in id before searching, so leaving the block early keeps the ID of
    // the missing view. No later view is checked after that.
    missingId: {
      id = R.id.button_clear;
      RADTextViewH4 clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.categoriesText;
      RADTextViewH3 categoriesText = ViewBindings.findChildViewById(rootView, id);
      if (categoriesText == null) {
        break missingId;
      }

      id = R.id.continueButton;
      RADPrimaryButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.continueButtonContainer;
      FrameLayout continueButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (continueButtonContainer == null) {
        break missingId;
      }

      id = R.id.filtersRecyclerView;
      RecyclerView filtersRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (filtersRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar field holds this ToolbarBinding; the raw toolbar View is not stored.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.toolbar_container;
      FrameLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      // Passing a root that is not a ConstraintLayout fails here with a ClassCastException.
      return new FiltersBinding((ConstraintLayout) rootView, clearButton, categoriesText,
          continueButton, continueButtonContainer, filtersRecyclerView, binding_toolbar,
          toolbarContainer);
    }
    // For example, with no categoriesText child the lookups stop at the second step, and the
    // message carries that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
