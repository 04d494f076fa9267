/*
 * Wraps an already inflated store detail screen rooted at a CoordinatorLayout, because there is no
 * inflate method and the caller supplies the root. bind resolves twenty-three children by resource
 * ID in one fixed sequence. Two of them are included layouts, which are wrapped in their own
 * nested bindings. The first missing ID stops the sequence and raises a NullPointerException
 * naming that ID. When every lookup succeeds, the constructor stores the root, the direct views
 * and the two nested bindings in final fields. Callers then read and update the header, the app
 * bar, the store info, the product lists and the toolbar through those fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.valdato.radsystem.atoms.text.RADTextViewBodyReg;
import com.valdato.radsystem.atoms.text.RADTextViewH2;
import com.valdato.radsystem.atoms.text.RADTextViewH3;
import com.valdato.radsystem.atoms.text.RADTextViewH4;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import gr.valdato.MVI_Base_Android.discovery.DSQHtmlTextView;
import gr.valdato.MVI_Base_Android.ratings.ShopflixRatingBar;
import gr.shopflix.mobileApp.R;
import androidx.viewbinding.ViewBindings;

public final class StoreDetailBinding {
  /**
   * Root of the bound tree. bind casts rootView to CoordinatorLayout, so the layout's top-level
   * element must have that type.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final RADTextViewH4 allButton;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RADTextViewH2 categoryTitle;

  @NonNull
  public final RADTextViewBodyReg cooperationDateText;

  @NonNull
  public final RADTextViewH3 cooperationWithPlatformText;

  @NonNull
  public final ImageView exclusivesMoreButton;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ConstraintLayout productContainer;

  @NonNull
  public final RecyclerView productsRecyclerView;

  /**
   * This is a nested binding for the included progress layout, not a View. The included root and
   * its children are reached through it.
   */
  @NonNull
  public final ProgressBinding progressView;

  @NonNull
  public final ShopflixRatingBar ratingBar;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final RecyclerView sectionNavigationRecyclerView;

  @NonNull
  public final LinearLayout seeAllButton;

  @NonNull
  public final ImageView storeImage;

  @NonNull
  public final CardView storeImageContainer;

  @NonNull
  public final ConstraintLayout storeInfoContainer;

  @NonNull
  public final DSQHtmlTextView storeInfoDescriptionText;

  @NonNull
  public final RADTextViewH2 storeInfoTitleText;

  @NonNull
  public final RADTextViewH2 storeNameText;

  @NonNull
  public final ConstraintLayout storeTopSectionContainer;

  /**
   * This is a nested ToolbarWithTextBinding, unlike the ToolbarBinding used by simpler screens.
   * Toolbar children are reached through it.
   */
  @NonNull
  public final ToolbarWithTextBinding toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * The constructor only stores references and performs no checks. The non-null guarantee for
   * every field comes from bind, which constructs the object only after all lookups have
   * succeeded.
   */
  public StoreDetailBinding(@NonNull CoordinatorLayout root, @NonNull RADTextViewH4 allButton,
      @NonNull AppBarLayout appBarLayout, @NonNull RADTextViewH2 categoryTitle,
      @NonNull RADTextViewBodyReg cooperationDateText,
      @NonNull RADTextViewH3 cooperationWithPlatformText,
      @NonNull ImageView exclusivesMoreButton, @NonNull LinearLayout headerLayout,
      @NonNull ConstraintLayout productContainer, @NonNull RecyclerView productsRecyclerView,
      @NonNull ProgressBinding progressView, @NonNull ShopflixRatingBar ratingBar,
      @NonNull NestedScrollView scrollView,
      @NonNull RecyclerView sectionNavigationRecyclerView, @NonNull LinearLayout seeAllButton,
      @NonNull ImageView storeImage, @NonNull CardView storeImageContainer,
      @NonNull ConstraintLayout storeInfoContainer,
      @NonNull DSQHtmlTextView storeInfoDescriptionText,
      @NonNull RADTextViewH2 storeInfoTitleText, @NonNull RADTextViewH2 storeNameText,
      @NonNull ConstraintLayout storeTopSectionContainer, @NonNull ToolbarWithTextBinding toolbar,
      @NonNull CollapsingToolbarLayout toolbarLayout) {
    this.root = root;
    this.allButton = allButton;
    this.appBarLayout = appBarLayout;
    this.categoryTitle = categoryTitle;
    this.cooperationDateText = cooperationDateText;
    this.cooperationWithPlatformText = cooperationWithPlatformText;
    this.exclusivesMoreButton = exclusivesMoreButton;
    this.headerLayout = headerLayout;
    this.productContainer = productContainer;
    this.productsRecyclerView = productsRecyclerView;
    this.progressView = progressView;
    this.ratingBar = ratingBar;
    this.scrollView = scrollView;
    this.sectionNavigationRecyclerView = sectionNavigationRecyclerView;
    this.seeAllButton = seeAllButton;
    this.storeImage = storeImage;
    this.storeImageContainer = storeImageContainer;
    this.storeInfoContainer = storeInfoContainer;
    this.storeInfoDescriptionText = storeInfoDescriptionText;
    this.storeInfoTitleText = storeInfoTitleText;
    this.storeNameText = storeNameText;
    this.storeTopSectionContainer = storeTopSectionContainer;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  @NonNull
  public static StoreDetailBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup. After a break, it names the view that was not found,
    // so the message below can be built from it.
    int id;
    missingId: {
      // Lookups run in this fixed order, and the first miss skips the rest. For example, with both
      // appBarLayout and ratingBar absent, only appBarLayout is reported.
      id = R.id.allButton;
      RADTextViewH4 allButton = (RADTextViewH4) ViewBindings.findChildViewById(rootView, id);
      if (allButton == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.categoryTitle;
      RADTextViewH2 categoryTitle = (RADTextViewH2) ViewBindings.findChildViewById(rootView, id);
      if (categoryTitle == null) {
        break missingId;
      }

      id = R.id.cooperationDateText;
      RADTextViewBodyReg cooperationDateText =
          (RADTextViewBodyReg) ViewBindings.findChildViewById(rootView, id);
      if (cooperationDateText == null) {
        break missingId;
      }

      // The ID name here differs from the field name cooperationWithPlatformText, so searches by
      // field name will not find this ID.
      id = R.id.cooperationWithShopflixText;
      RADTextViewH3 cooperationWithPlatformText =
          (RADTextViewH3) ViewBindings.findChildViewById(rootView, id);
      if (cooperationWithPlatformText == null) {
        break missingId;
      }

      id = R.id.exclusivesMoreButton;
      ImageView exclusivesMoreButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (exclusivesMoreButton == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.productContainer;
      ConstraintLayout productContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (productContainer == null) {
        break missingId;
      }

      id = R.id.productsRecyclerView;
      RecyclerView productsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (productsRecyclerView == null) {
        break missingId;
      }

      id = R.id.progressView;
      // The included progress layout is found as a plain View. ProgressBinding.bind then runs its
      // own required-ID checks and may throw for views inside it before the remaining lookups here
      // run.
      View progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }
      // The nested binding is created before the later lookups. If a later ID is missing, this
      // binding is simply discarded along with everything found so far.
      ProgressBinding binding_progressView = ProgressBinding.bind(progressView);

      id = R.id.ratingBar;
      ShopflixRatingBar ratingBar = (ShopflixRatingBar) ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sectionNavigationRecyclerView;
      RecyclerView sectionNavigationRecyclerView =
          (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (sectionNavigationRecyclerView == null) {
        break missingId;
      }

      id = R.id.seeAllButton;
      LinearLayout seeAllButton = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (seeAllButton == null) {
        break missingId;
      }

      id = R.id.storeImage;
      ImageView storeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (storeImage == null) {
        break missingId;
      }

      id = R.id.storeImageContainer;
      CardView storeImageContainer = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (storeImageContainer == null) {
        break missingId;
      }

      id = R.id.storeInfoContainer;
      ConstraintLayout storeInfoContainer =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (storeInfoContainer == null) {
        break missingId;
      }

      id = R.id.storeInfoDescriptionText;
      DSQHtmlTextView storeInfoDescriptionText =
          (DSQHtmlTextView) ViewBindings.findChildViewById(rootView, id);
      if (storeInfoDescriptionText == null) {
        break missingId;
      }

      id = R.id.storeInfoTitleText;
      RADTextViewH2 storeInfoTitleText = (RADTextViewH2) ViewBindings.findChildViewById(rootView, id);
      if (storeInfoTitleText == null) {
        break missingId;
      }

      id = R.id.storeNameText;
      RADTextViewH2 storeNameText = (RADTextViewH2) ViewBindings.findChildViewById(rootView, id);
      if (storeNameText == null) {
        break missingId;
      }

      id = R.id.storeTopSectionContainer;
      ConstraintLayout storeTopSectionContainer =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (storeTopSectionContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is an included layout. It is found as a View and wrapped by
      // ToolbarWithTextBinding.bind, which applies that layout's own checks.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarWithTextBinding binding_toolbar = ToolbarWithTextBinding.bind(toolbar);

      // toolbar_layout is a separate ID from toolbar and is looked up after the toolbar has
      // already been bound.
      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout =
          (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // rootView must be a CoordinatorLayout; any other root type fails with ClassCastException
      // here rather than with the NullPointerException below.
      return new StoreDetailBinding((CoordinatorLayout) rootView, allButton, appBarLayout,
          categoryTitle, cooperationDateText, cooperationWithPlatformText, exclusivesMoreButton,
          headerLayout, productContainer, productsRecyclerView, binding_progressView, ratingBar,
          scrollView, sectionNavigationRecyclerView, seeAllButton, storeImage, storeImageContainer,
          storeInfoContainer, storeInfoDescriptionText, storeInfoTitleText, storeNameText,
          storeTopSectionContainer, binding_toolbar, toolbarLayout);
    }
    // getResourceName yields the package:type/entry form. For example, a missing seeAllButton
    // produces a message ending in ":id/seeAllButton".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
