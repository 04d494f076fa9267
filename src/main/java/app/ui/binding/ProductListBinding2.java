/*
 * Binds a CoordinatorLayout root and eighteen child views of one layout: an app bar with a
 * collapsing toolbar, title and header, floating and sticky compare and filter controls, two
 * recycler views, a stats text and a nested progress subtree. bind resolves the children by id in
 * a fixed order, wraps the progress subtree with ProgressBinding.bind and passes everything to the
 * constructor, which only stores it. The first child that cannot be found stops the walk and is
 * named in a NullPointerException. Nothing else is checked or set up here.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.atoms.text.RADTextViewH2;
import com.valdato.radsystem.atoms.text.RADTextViewH3;
import com.valdato.radsystem.atoms.text.RADTextViewH4;
import com.valdato.radsystem.molecules.gridRecyclerView.RADGridLayoutRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import gr.valdato.MVI_Base_Android.Algolia.AlgoliaStatsTextView;
import gr.shopflix.mobileApp.R;

public final class ProductListBinding2 {
  public final CoordinatorLayout rootView;

  /**
   * Looked up under id appBarLayout, not appBar.
   */
  public final AppBarLayout appBar;

  public final ImageView backButton;

  /**
   * compareFloating and compareSticky are separate views, each with its own text view. Both are
   * required, so a layout that drops either one fails bind.
   */
  public final CardView compareFloating;

  public final RADTextViewH4 compareFloatingText;

  public final LinearLayout compareSticky;

  public final RADTextViewH3 compareStickyText;

  public final CardView filterFloating;

  public final RADTextViewH4 filterFloatingText;

  public final ImageView filters;

  public final RecyclerView filtersRecyclerView;

  public final LinearLayout floatingLayout;

  public final LinearLayout header;

  public final RADGridLayoutRecyclerView productsRecyclerView;

  /**
   * Wraps the child with id progressView. Its own children are resolved by ProgressBinding.bind,
   * not here.
   */
  public final ProgressBinding progress;

  public final ImageView removeCompareItems;

  public final AlgoliaStatsTextView stats;

  public final RADTextViewH2 title;

  /**
   * Comes from id toolbar_layout.
   */
  public final CollapsingToolbarLayout toolbarLayout;

  public ProductListBinding2(CoordinatorLayout rootView, AppBarLayout appBar, ImageView backButton,
      CardView compareFloating, RADTextViewH4 compareFloatingText, LinearLayout compareSticky,
      RADTextViewH3 compareStickyText, CardView filterFloating, RADTextViewH4 filterFloatingText,
      ImageView filters, RecyclerView filtersRecyclerView, LinearLayout floatingLayout,
      LinearLayout header, RADGridLayoutRecyclerView productsRecyclerView, ProgressBinding progress,
      ImageView removeCompareItems, AlgoliaStatsTextView stats, RADTextViewH2 title,
      CollapsingToolbarLayout toolbarLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.backButton = backButton;
    this.compareFloating = compareFloating;
    this.compareFloatingText = compareFloatingText;
    this.compareSticky = compareSticky;
    this.compareStickyText = compareStickyText;
    this.filterFloating = filterFloating;
    this.filterFloatingText = filterFloatingText;
    this.filters = filters;
    this.filtersRecyclerView = filtersRecyclerView;
    this.floatingLayout = floatingLayout;
    this.header = header;
    this.productsRecyclerView = productsRecyclerView;
    this.progress = progress;
    this.removeCompareItems = removeCompareItems;
    this.stats = stats;
    this.title = title;
    this.toolbarLayout = toolbarLayout;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ProductListBinding2 bind(View rootView) {
    // id is reassigned before every lookup and read only after a break, so at the throw it always
    // equals the id whose lookup returned null.
    int id;
    // A break anywhere in this block skips the constructor call and falls through to the throw.
    // For example, if compareSticky is missing, appBar through compareFloatingText were already
    // found, id is R.id.compareSticky, and the later views are never searched.
    missingId: {
      id = R.id.appBarLayout;
      // Each cast assumes the layout declares the view as that class or a subclass. A different
      // class gives a ClassCastException rather than the missing-id message.
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.compareFloating;
      CardView compareFloating = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (compareFloating == null) {
        break missingId;
      }

      id = R.id.compareFloatingText;
      RADTextViewH4 compareFloatingText = (RADTextViewH4) ViewBindings.findChildViewById(rootView, id);
      if (compareFloatingText == null) {
        break missingId;
      }

      id = R.id.compareSticky;
      LinearLayout compareSticky = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (compareSticky == null) {
        break missingId;
      }

      id = R.id.compareStickyText;
      RADTextViewH3 compareStickyText = (RADTextViewH3) ViewBindings.findChildViewById(rootView, id);
      if (compareStickyText == null) {
        break missingId;
      }

      id = R.id.filterFloating;
      CardView filterFloating = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (filterFloating == null) {
        break missingId;
      }

      id = R.id.filterFloatingText;
      RADTextViewH4 filterFloatingText = (RADTextViewH4) ViewBindings.findChildViewById(rootView, id);
      if (filterFloatingText == null) {
        break missingId;
      }

      id = R.id.filters;
      ImageView filters = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (filters == null) {
        break missingId;
      }

      id = R.id.filtersRecyclerView;
      RecyclerView filtersRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (filtersRecyclerView == null) {
        break missingId;
      }

      id = R.id.floatingLayout;
      LinearLayout floatingLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (floatingLayout == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.productsRecyclerView;
      RADGridLayoutRecyclerView productsRecyclerView =
          (RADGridLayoutRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (productsRecyclerView == null) {
        break missingId;
      }

      id = R.id.progressView;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      // Bound only after its root was found and before removeCompareItems is searched, so anything
      // ProgressBinding.bind throws surfaces ahead of a later missing view.
      ProgressBinding binding_progress = ProgressBinding.bind(progress);

      id = R.id.removeCompareItems;
      ImageView removeCompareItems = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (removeCompareItems == null) {
        break missingId;
      }

      id = R.id.stats;
      AlgoliaStatsTextView stats = (AlgoliaStatsTextView) ViewBindings.findChildViewById(rootView, id);
      if (stats == null) {
        break missingId;
      }

      id = R.id.title;
      RADTextViewH2 title = (RADTextViewH2) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list. Several neighbours share a
      // type (CardView, RADTextViewH4, LinearLayout, ImageView), so a swap would still compile and
      // bind the wrong view.
      return new ProductListBinding2((CoordinatorLayout) rootView, appBar, backButton,
          compareFloating, compareFloatingText, compareSticky, compareStickyText, filterFloating,
          filterFloatingText, filters, filtersRecyclerView, floatingLayout, header,
          productsRecyclerView, binding_progress, removeCompareItems, stats, title, toolbarLayout);
    }
    // Builds the message from the resource name of the failed id. getResourceName throws
    // Resources.NotFoundException if the id has no entry in rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
