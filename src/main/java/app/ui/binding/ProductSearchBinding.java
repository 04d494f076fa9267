/*
 * Collects the ConstraintLayout root and ten child views of one layout: two recycler views, a
 * search view, back and clear controls, two shadow containers, and a toolbar with its title. bind
 * walks the ids in a fixed order and hands the results to the constructor, which stores them as
 * public final fields. The first absent id stops the walk with a NullPointerException that names
 * it. No listeners, adapters or state are set up here.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.atoms.text.RADTextViewH2;
import com.valdato.radsystem.atoms.text.RADTextViewH4;
import com.valdato.radsystem.organisms.generalUse.searchView.RADSearchView;

import gr.shopflix.mobileApp.R;

public final class ProductSearchBinding {
  public final ConstraintLayout rootView;

  /**
   * Looked up under id backButtonImageView and declared as an ImageButton.
   */
  public final ImageButton backButton;

  /**
   * Bound from id button_clear. Its type is RADTextViewH4, so the layout must declare that class
   * for the cast to succeed.
   */
  public final RADTextViewH4 clearButton;

  /**
   * Comes from id imageButton_backButton even though the view is a FrameLayout. Ids and field
   * names do not line up here, so match by id when you change the layout.
   */
  public final FrameLayout backButtonContainer;

  public final RecyclerView recyclerView;

  public final RecyclerView searchRecyclerView;

  public final RADSearchView searchView;

  /**
   * Bound from id simple_fragment_bottom_shadow; the shadow field below comes from
   * simple_fragment_shadow.
   */
  public final ConstraintLayout bottomShadow;

  public final ConstraintLayout shadow;

  /**
   * A plain LinearLayout found by id toolbar. Unlike ToolbarBinding elsewhere in this package, no
   * nested binding is created for it.
   */
  public final LinearLayout toolbar;

  public final RADTextViewH2 toolbarTitle;

  public ProductSearchBinding(ConstraintLayout rootView, ImageButton backButton,
      RADTextViewH4 clearButton, FrameLayout backButtonContainer, RecyclerView recyclerView,
      RecyclerView searchRecyclerView, RADSearchView searchView, ConstraintLayout bottomShadow,
      ConstraintLayout shadow, LinearLayout toolbar, RADTextViewH2 toolbarTitle) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.clearButton = clearButton;
    this.backButtonContainer = backButtonContainer;
    this.recyclerView = recyclerView;
    this.searchRecyclerView = searchRecyclerView;
    this.searchView = searchView;
    this.bottomShadow = bottomShadow;
    this.shadow = shadow;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Views are checked in a fixed order and id always holds the one being tried. When ViewBindings.findChildViewById
   * returns null, the exception names that first absent id and later ids are not checked.
   */
  public static ProductSearchBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.backButtonImageView;
      ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.button_clear;
      RADTextViewH4 clearButton = (RADTextViewH4) ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      // If only this view is absent, the message names imageButton_backButton. An absent back
      // button image would have been reported first, under backButtonImageView.
      id = R.id.imageButton_backButton;
      FrameLayout backButtonContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (backButtonContainer == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchRecyclerView;
      RecyclerView searchRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (searchRecyclerView == null) {
        break missingId;
      }

      id = R.id.searchView;
      RADSearchView searchView = (RADSearchView) ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.simple_fragment_bottom_shadow;
      ConstraintLayout bottomShadow = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomShadow == null) {
        break missingId;
      }

      id = R.id.simple_fragment_shadow;
      ConstraintLayout shadow = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title_textView;
      RADTextViewH2 toolbarTitle = (RADTextViewH2) ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // Argument order follows the constructor. recyclerView and searchRecyclerView share a type,
      // and so do bottomShadow and shadow, so swapping either pair would still compile.
      return new ProductSearchBinding((ConstraintLayout) rootView, backButton, clearButton,
          backButtonContainer, recyclerView, searchRecyclerView, searchView, bottomShadow, shadow,
          toolbar, toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
