/*
 * Gathers the sixteen child views of a ConstraintLayout-rooted favorites layout. They are
 * containers for an empty list and a populated list with their texts and image, the favorites and
 * filters recyclers with a filter icon and container, a continue button in its container, a
 * progress view, top and bottom shadows, and a toolbar in its container. Only bind is offered, so
 * the caller inflates the layout and passes its root. bind checks the children in a fixed order
 * and stops at the first missing one. The progress and toolbar children are kept as
 * ProgressBinding and ToolbarBinding objects rather than raw views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.atoms.button.imperative.RADPrimaryButton;
import com.valdato.radsystem.atoms.text.RADTextViewAssistiveReg;
import com.valdato.radsystem.atoms.text.RADTextViewH3;

import gr.shopflix.mobileApp.R;

/**
 * Every field is final and set once by the constructor, so a binding always reflects the views
 * found when bind ran. Binding a new view tree needs another call to bind.
 */
public final class FavoritesBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RADPrimaryButton continueButton;

  @NonNull
  public final FrameLayout continueButtonContainer;

  @NonNull
  public final ConstraintLayout emptyListContainer;

  /**
   * This view is found under the ID favoritesListAddItemsText, not under a name matching the
   * field.
   */
  @NonNull
  public final RADTextViewAssistiveReg favoritesAddItemsText;

  /**
   * This view is found under the ID favoritesListIsEmptyText, not under a name matching the field.
   */
  @NonNull
  public final RADTextViewH3 favoritesIsEmptyText;

  @NonNull
  public final RecyclerView favoritesRecycler;

  @NonNull
  public final ConstraintLayout filterListContainer;

  @NonNull
  public final ImageView filters;

  @NonNull
  public final RecyclerView filtersRecycler;

  @NonNull
  public final ImageView heartsImage;

  @NonNull
  public final ConstraintLayout populatedListContainer;

  /**
   * Holds the ProgressBinding made from the child with ID progressView, not that View itself.
   */
  @NonNull
  public final ProgressBinding progressView;

  @NonNull
  public final ConstraintLayout simpleFragmentBottomShadow;

  @NonNull
  public final ConstraintLayout simpleFragmentShadow;

  /**
   * Holds the ToolbarBinding made from the child with ID toolbar. toolbarContainer is a separate
   * FrameLayout found by the ID toolbar_container.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final FrameLayout toolbarContainer;

  public FavoritesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RADPrimaryButton continueButton, @NonNull FrameLayout continueButtonContainer,
      @NonNull ConstraintLayout emptyListContainer,
      @NonNull RADTextViewAssistiveReg favoritesAddItemsText,
      @NonNull RADTextViewH3 favoritesIsEmptyText, @NonNull RecyclerView favoritesRecycler,
      @NonNull ConstraintLayout filterListContainer, @NonNull ImageView filters,
      @NonNull RecyclerView filtersRecycler, @NonNull ImageView heartsImage,
      @NonNull ConstraintLayout populatedListContainer, @NonNull ProgressBinding progressView,
      @NonNull ConstraintLayout simpleFragmentBottomShadow,
      @NonNull ConstraintLayout simpleFragmentShadow, @NonNull ToolbarBinding toolbar,
      @NonNull FrameLayout toolbarContainer) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.continueButtonContainer = continueButtonContainer;
    this.emptyListContainer = emptyListContainer;
    this.favoritesAddItemsText = favoritesAddItemsText;
    this.favoritesIsEmptyText = favoritesIsEmptyText;
    this.favoritesRecycler = favoritesRecycler;
    this.filterListContainer = filterListContainer;
    this.filters = filters;
    this.filtersRecycler = filtersRecycler;
    this.heartsImage = heartsImage;
    this.populatedListContainer = populatedListContainer;
    this.progressView = progressView;
    this.simpleFragmentBottomShadow = simpleFragmentBottomShadow;
    this.simpleFragmentShadow = simpleFragmentShadow;
    this.toolbar = toolbar;
    this.toolbarContainer = toolbarContainer;
  }

  @NonNull
  public static FavoritesBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break leaves it on the first missing child. For
    // example, if filtersRecycler is absent, id is R.id.filtersRecycler when the block exits, and
    // heartsImage and every later child are never looked up.
    missingId: {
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

      id = R.id.emptyListContainer;
      ConstraintLayout emptyListContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyListContainer == null) {
        break missingId;
      }

      id = R.id.favoritesListAddItemsText;
      RADTextViewAssistiveReg favoritesAddItemsText = ViewBindings.findChildViewById(rootView, id);
      if (favoritesAddItemsText == null) {
        break missingId;
      }

      id = R.id.favoritesListIsEmptyText;
      RADTextViewH3 favoritesIsEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (favoritesIsEmptyText == null) {
        break missingId;
      }

      id = R.id.favoritesRecycler;
      RecyclerView favoritesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (favoritesRecycler == null) {
        break missingId;
      }

      id = R.id.filterListContainer;
      ConstraintLayout filterListContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterListContainer == null) {
        break missingId;
      }

      id = R.id.filters;
      ImageView filters = ViewBindings.findChildViewById(rootView, id);
      if (filters == null) {
        break missingId;
      }

      id = R.id.filtersRecycler;
      RecyclerView filtersRecycler = ViewBindings.findChildViewById(rootView, id);
      if (filtersRecycler == null) {
        break missingId;
      }

      id = R.id.heartsImage;
      ImageView heartsImage = ViewBindings.findChildViewById(rootView, id);
      if (heartsImage == null) {
        break missingId;
      }

      id = R.id.populatedListContainer;
      ConstraintLayout populatedListContainer = ViewBindings.findChildViewById(rootView, id);
      if (populatedListContainer == null) {
        break missingId;
      }

      id = R.id.progressView;
      View progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }
      // ProgressBinding.bind is called as soon as the child is found, before the remaining
      // lookups. The raw View variable is not used afterwards.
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
      // Only the ToolbarBinding made from this child goes into the toolbar field.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.toolbar_container;
      FrameLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws a ClassCastException after
      // all sixteen lookups have passed.
      return new FavoritesBinding((ConstraintLayout) rootView, continueButton,
          continueButtonContainer, emptyListContainer, favoritesAddItemsText, favoritesIsEmptyText,
          favoritesRecycler, filterListContainer, filters, filtersRecycler, heartsImage,
          populatedListContainer, binding_progressView, simpleFragmentBottomShadow,
          simpleFragmentShadow, binding_toolbar, toolbarContainer);
    }
    // getResourceName gives the qualified package:type/entry name of the failing ID, so the
    // message identifies the child by name rather than by its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
