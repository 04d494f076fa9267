/*
 * Gives typed access to the views of a product detail screen, found by ID under a
 * CoordinatorLayout root, so callers read fields instead of repeating view lookups. bind() walks a
 * fixed list of IDs in turn and casts each found view to its expected class. If all are found, it
 * passes them to the constructor; otherwise it stops at the first ID with no view and throws a
 * NullPointerException naming that ID. For progressView and toolbar it looks up a plain view and
 * hands it to ProgressBinding.bind or ToolbarWithTextBinding.bind, so those two fields hold nested
 * binding objects rather than views. The fields are public and final and are set only by the
 * constructor, and getRoot() returns the root view.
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

import com.valdato.radsystem.atoms.button.imperative.RADPrimaryButton;
import com.valdato.radsystem.atoms.text.RADTextViewAssistiveReg;
import com.valdato.radsystem.atoms.text.RADTextViewBodyReg;
import com.valdato.radsystem.atoms.text.RADTextViewH3;
import com.valdato.radsystem.atoms.text.RADTextViewH4;
import com.valdato.radsystem.atoms.text.RADTextViewMButton;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.card.MaterialCardView;

import gr.valdato.MVI_Base_Android.customViews.PriceView;
import gr.valdato.MVI_Base_Android.customViews.ProductQuantitySelectorView;
import gr.valdato.MVI_Base_Android.discovery.DSQHtmlTextView;
import gr.valdato.MVI_Base_Android.ratings.ShopflixRatingBar;
import gr.valdato.carouselview.customViews.CarouselView;
import gr.shopflix.mobileApp.R;
import androidx.viewbinding.ViewBindings;

/**
 * The only state is the public final fields, each assigned once in the constructor and never
 * reassigned. An instance therefore stays tied to the one view tree it was bound to, and a
 * different tree needs a new call to bind().
 */
public final class ProductDetailBinding {
    /**
     * Field order here matches neither the constructor nor bind(). Only the names tie a field to
     * its argument and its ID, so moving a declaration changes nothing at run time.
     */
    @NonNull
    public final ImageView iconTruck;
    /**
     * This is the one view field typed as plain View, and bind() stores it without a cast. Any
     * view class placed under this ID in the layout is therefore accepted.
     */
    public final View dummyView;
    @NonNull
    public final ImageView allColorsArrow;
    @NonNull
    public final LinearLayout alsoSeenContainer;
    @NonNull
    public final RecyclerView alsoSeenRecycler;
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final ConstraintLayout bottomSheet;
    @NonNull
    public final RADTextViewMButton buyFromText;
    @NonNull
    public final ConstraintLayout characteristicsContainer;
    @NonNull
    public final RecyclerView characteristicsRecyclerView;
    @NonNull
    public final RADTextViewAssistiveReg characteristicsSeeMore;
    @NonNull
    public final LinearLayout characteristicsSeeMoreContainer;
    @NonNull
    public final MaterialCardView chooseSizeCardView;
    @NonNull
    public final RADTextViewH4 colorTitleText;
    @NonNull
    public final ConstraintLayout topConstraintLayout;
    @NonNull
    public final RADTextViewH4 seeAllColorsText;
    @NonNull
    public final RecyclerView variantsRecyclerView;
    @NonNull
    public final ConstraintLayout variantRecyclerLayout;
    @NonNull
    public final RADTextViewH4 deliveryAddressText;
    @NonNull
    public final LinearLayout deliveryAndShopsContainer;
    @NonNull
    public final CardView deliveryCostCard;
    @NonNull
    public final RADTextViewBodyReg deliveryCostDisclaimer;
    @NonNull
    public final RADTextViewBodyReg deliveryCostText;
    @NonNull
    public final RADTextViewMButton deliveryText;
    @NonNull
    public final RADTextViewAssistiveReg descriptionSeeMore;
    @NonNull
    public final LinearLayout descriptionSeeMoreContainer;
    @NonNull
    public final RADTextViewH3 descriptionTitle;
    @NonNull
    public final RADTextViewBodyReg estimatedDeliveryDate;
    @NonNull
    public final ImageView estimatedDeliveryImage;
    @NonNull
    public final ConstraintLayout labelContainer;
    @NonNull
    public final DSQHtmlTextView longDescription;
    @NonNull
    public final ConstraintLayout longDescriptionContainer;
    @NonNull
    public final CardView mainBottomShadow;
    @NonNull
    public final CarouselView mediaList;
    @NonNull
    public final ImageView poiIcon;
    @NonNull
    public final PriceView price;
    @NonNull
    public final ImageView productFavoriteImage;
    @NonNull
    public final RADTextViewH3 productNameText;
    @NonNull
    public final ProductQuantitySelectorView productQuantityView;
    @NonNull
    public final ShopflixRatingBar productRatingBar;
    @NonNull
    public final ConstraintLayout productShareFavoriteContainer;
    @NonNull
    public final ImageView productShareImage;
    @NonNull
    public final CardView productShopCard;
    @NonNull
    public final RADTextViewAssistiveReg productSkuText;
    @NonNull
    public final ConstraintLayout productTopSectionContainer;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final RADTextViewAssistiveReg seeAllStoresText;
    @NonNull
    public final RADTextViewH4 seeSizeGuideText;
    @NonNull
    public final RADTextViewH4 shopNameText;
    @NonNull
    public final RADTextViewBodyReg shopRatingText;
    @NonNull
    public final ConstraintLayout simpleFragmentShadowBottom;
    @NonNull
    public final ConstraintLayout sizeLayout;
    @NonNull
    public final RADTextViewH4 sizeTitleText;
    @NonNull
    public final RADTextViewBodyReg sizeValuePlaceholderTextView;
    @NonNull
    public final RADTextViewH3 sizeValueTextView;
    @NonNull
    public final RADTextViewAssistiveReg skuTextLeft;
    @NonNull
    public final RADPrimaryButton toCartButton;
    @NonNull
    public final CollapsingToolbarLayout toolbarLayout;
    @NonNull
    public final ImageView vendorIcon;
    /**
     * This is the same object bind() received as rootView, cast to CoordinatorLayout, and
     * getRoot() returns it unchanged.
     */
    @NonNull
    public final CoordinatorLayout root;
    @NonNull
    public final ImageView starImage;
    /**
     * This holds a nested binding, not a view. bind() finds the view with R.id.toolbar, passes it
     * to ToolbarWithTextBinding.bind, and that call's result is stored here. Code that needs views
     * inside the toolbar goes through this object.
     */
    @NonNull
    public final ToolbarWithTextBinding toolbar;
    @NonNull
    public final ConstraintLayout ratingLayout;
    /**
     * This holds a nested binding built from the view with R.id.progressView. The constructor
     * receives it under the parameter name progressBinding, the one place where a parameter and
     * its field differ in name.
     */
    @NonNull
    public final ProgressBinding progressView;

    /**
     * Stores each argument in the field with the same name, except progressBinding, which goes to
     * progressView. Parameters follow the lookup order in bind(), not the field order above. Many
     * parameters share a type, such as ConstraintLayout, ImageView, RecyclerView and the text view
     * classes. A call that swaps two arguments of one type still compiles and only shows up as the
     * wrong views being updated at run time, so any edit here must match the argument list in
     * bind() exactly.
     */
    public ProductDetailBinding(
            @NonNull CoordinatorLayout root,
            @NonNull RADTextViewH4 seeAllColorsText,
            @NonNull ConstraintLayout variantRecyclerLayout,
            @NonNull ImageView allColorsArrow,
            @NonNull LinearLayout alsoSeenContainer,
            @NonNull RecyclerView alsoSeenRecycler,
            @NonNull AppBarLayout appBarLayout,
            @NonNull ConstraintLayout bottomSheet,
            @NonNull RADTextViewMButton buyFromText,
            @NonNull ConstraintLayout characteristicsContainer,
            @NonNull RecyclerView characteristicsRecyclerView,
            @NonNull RADTextViewAssistiveReg characteristicsSeeMore,
            @NonNull LinearLayout characteristicsSeeMoreContainer,
            @NonNull MaterialCardView chooseSizeCardView,
            @NonNull RADTextViewH4 colorTitleText,
            @NonNull RADTextViewH4 deliveryAddressText,
            @NonNull LinearLayout deliveryAndShopsContainer,
            @NonNull CardView deliveryCostCard,
            @NonNull RADTextViewBodyReg deliveryCostDisclaimer,
            @NonNull RADTextViewBodyReg deliveryCostText,
            @NonNull RADTextViewMButton deliveryText,
            @NonNull RADTextViewAssistiveReg descriptionSeeMore,
            @NonNull LinearLayout descriptionSeeMoreContainer,
            @NonNull RADTextViewH3 descriptionTitle,
            @NonNull View dummyView,
            @NonNull RADTextViewBodyReg estimatedDeliveryDate,
            @NonNull ImageView estimatedDeliveryImage,
            @NonNull ImageView iconTruck,
            @NonNull ConstraintLayout labelContainer,
            @NonNull DSQHtmlTextView longDescription,
            @NonNull ConstraintLayout longDescriptionContainer,
            @NonNull CardView mainBottomShadow,
            @NonNull CarouselView mediaList,
            @NonNull ImageView poiIcon,
            @NonNull PriceView price,
            @NonNull ImageView productFavoriteImage,
            @NonNull RADTextViewH3 productNameText,
            @NonNull ProductQuantitySelectorView productQuantityView,
            @NonNull ShopflixRatingBar productRatingBar,
            @NonNull ConstraintLayout productShareFavoriteContainer,
            @NonNull ImageView productShareImage,
            @NonNull CardView productShopCard,
            @NonNull RADTextViewAssistiveReg productSkuText,
            @NonNull ConstraintLayout productTopSectionContainer,
            @NonNull ProgressBinding progressBinding,
            @NonNull ConstraintLayout ratingLayout,
            @NonNull NestedScrollView scrollView,
            @NonNull RADTextViewAssistiveReg seeAllStoresText,
            @NonNull RADTextViewH4 seeSizeGuideText,
            @NonNull RADTextViewH4 shopNameText,
            @NonNull RADTextViewBodyReg shopRatingText,
            @NonNull ConstraintLayout simpleFragmentShadowBottom,
            @NonNull ConstraintLayout sizeLayout,
            @NonNull RADTextViewH4 sizeTitleText,
            @NonNull RADTextViewBodyReg sizeValuePlaceholderTextView,
            @NonNull RADTextViewH3 sizeValueTextView,
            @NonNull RADTextViewAssistiveReg skuTextLeft,
            @NonNull ImageView starImage,
            @NonNull RADPrimaryButton toCartButton,
            @NonNull ToolbarWithTextBinding toolbar,
            @NonNull CollapsingToolbarLayout toolbarLayout,
            @NonNull ConstraintLayout topConstraintLayout,
            @NonNull RecyclerView variantsRecyclerView,
            @NonNull ImageView vendorIcon) {
        // These are plain assignments with no checks. The @NonNull marks are annotations for tools
        // and do not reject null at run time, so a direct caller passing null ends up with a null
        // field. Instances from bind() never get one, because it throws before reaching the
        // constructor if any view is missing.
        this.root = root;
        this.seeAllColorsText = seeAllColorsText;
        this.variantRecyclerLayout = variantRecyclerLayout;
        this.allColorsArrow = allColorsArrow;
        this.alsoSeenContainer = alsoSeenContainer;
        this.alsoSeenRecycler = alsoSeenRecycler;
        this.appBarLayout = appBarLayout;
        this.bottomSheet = bottomSheet;
        this.buyFromText = buyFromText;
        this.characteristicsContainer = characteristicsContainer;
        this.characteristicsRecyclerView = characteristicsRecyclerView;
        this.characteristicsSeeMore = characteristicsSeeMore;
        this.characteristicsSeeMoreContainer = characteristicsSeeMoreContainer;
        this.chooseSizeCardView = chooseSizeCardView;
        this.colorTitleText = colorTitleText;
        this.deliveryAddressText = deliveryAddressText;
        this.deliveryAndShopsContainer = deliveryAndShopsContainer;
        this.deliveryCostCard = deliveryCostCard;
        this.deliveryCostDisclaimer = deliveryCostDisclaimer;
        this.deliveryCostText = deliveryCostText;
        this.deliveryText = deliveryText;
        this.descriptionSeeMore = descriptionSeeMore;
        this.descriptionSeeMoreContainer = descriptionSeeMoreContainer;
        this.descriptionTitle = descriptionTitle;
        this.dummyView = dummyView;
        this.estimatedDeliveryDate = estimatedDeliveryDate;
        this.estimatedDeliveryImage = estimatedDeliveryImage;
        this.iconTruck = iconTruck;
        this.labelContainer = labelContainer;
        this.longDescription = longDescription;
        this.longDescriptionContainer = longDescriptionContainer;
        this.mainBottomShadow = mainBottomShadow;
        this.mediaList = mediaList;
        this.poiIcon = poiIcon;
        this.price = price;
        this.productFavoriteImage = productFavoriteImage;
        this.productNameText = productNameText;
        this.productQuantityView = productQuantityView;
        this.productRatingBar = productRatingBar;
        this.productShareFavoriteContainer = productShareFavoriteContainer;
        this.productShareImage = productShareImage;
        this.productShopCard = productShopCard;
        this.productSkuText = productSkuText;
        this.productTopSectionContainer = productTopSectionContainer;
        // This is the one assignment where the parameter and field names differ: the
        // ProgressBinding argument becomes the progressView field.
        this.progressView = progressBinding;
        this.ratingLayout = ratingLayout;
        this.scrollView = scrollView;
        this.seeAllStoresText = seeAllStoresText;
        this.seeSizeGuideText = seeSizeGuideText;
        this.shopNameText = shopNameText;
        this.shopRatingText = shopRatingText;
        this.simpleFragmentShadowBottom = simpleFragmentShadowBottom;
        this.sizeLayout = sizeLayout;
        this.sizeTitleText = sizeTitleText;
        this.sizeValuePlaceholderTextView = sizeValuePlaceholderTextView;
        this.sizeValueTextView = sizeValueTextView;
        this.skuTextLeft = skuTextLeft;
        this.starImage = starImage;
        this.toCartButton = toCartButton;
        // toolbar receives the nested ToolbarWithTextBinding, while toolbarLayout on the next line
        // is the CollapsingToolbarLayout view. The names are close, but the types and roles
        // differ.
        this.toolbar = toolbar;
        this.toolbarLayout = toolbarLayout;
        this.topConstraintLayout = topConstraintLayout;
        this.variantsRecyclerView = variantsRecyclerView;
        this.vendorIcon = vendorIcon;
    }

    /**
     * Builds a binding from a view tree that is already inflated. Each required ID is looked up in
     * a fixed order, and the first one with no matching view ends the search. The method then
     * throws instead of returning a partial binding. Example: if the layout lacks
     * alsoSeenRecycler, the lookups for SeeAllColorsText through alsoSeenContainer succeed and the
     * fifth returns null. The exception then names alsoSeenRecycler, even if views later in the
     * list are missing too. Only the first gap in this order is ever reported.
     */
    @NonNull
    public static ProductDetailBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress. It is declared outside the labeled block so the
        // code after the block can still read it. Each step assigns it before searching, so after
        // a break it names exactly the ID that failed.
        int id;
        // The labeled block is a single exit for failures: every break missingId jumps past the
        // return to the code after the closing brace. The label shares its name with a later local
        // String, which is legal because Java keeps statement labels and variable names in
        // separate namespaces.
        missingId:
        {
            // Lookups run in ASCII order of the ID names, and IDs starting with a capital letter
            // sort before lowercase ones, which puts these two first. The order affects only which
            // missing or mistyped ID is reported first. A new ID can go anywhere, as long as the
            // constructor call matches.
            id = R.id.SeeAllColorsText;
            // ViewBindings.findChildViewById searches the children of rootView and their
            // descendants, not rootView itself. It returns null when rootView is not a ViewGroup
            // or no view carries the ID. The cast is checked: a view with this ID but of an
            // unrelated class throws ClassCastException here instead of taking the missing-ID
            // path.
            RADTextViewH4 seeAllColorsText = (RADTextViewH4) ViewBindings.findChildViewById(rootView, id);
            // A null result is the only failure this step checks. The break leaves the block with
            // id still set to R.id.SeeAllColorsText, so the final message names this view.
            if (seeAllColorsText == null) {
                break missingId;
            }

            id = R.id.VariantRecyclerLayout;
            ConstraintLayout variantRecyclerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (variantRecyclerLayout == null) {
                break missingId;
            }

            id = R.id.allColorsArrow;
            ImageView allColorsArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (allColorsArrow == null) {
                break missingId;
            }

            id = R.id.alsoSeenContainer;
            LinearLayout alsoSeenContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (alsoSeenContainer == null) {
                break missingId;
            }

            id = R.id.alsoSeenRecycler;
            RecyclerView alsoSeenRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (alsoSeenRecycler == null) {
                break missingId;
            }

            id = R.id.appBarLayout;
            AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
            // AppBarLayout is found like any other child. This method does no further setup on it,
            // such as behaviors or listeners.
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.bottomSheet;
            ConstraintLayout bottomSheet = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (bottomSheet == null) {
                break missingId;
            }

            id = R.id.buyFromText;
            RADTextViewMButton buyFromText = (RADTextViewMButton) ViewBindings.findChildViewById(rootView, id);
            if (buyFromText == null) {
                break missingId;
            }

            id = R.id.characteristicsContainer;
            ConstraintLayout characteristicsContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (characteristicsContainer == null) {
                break missingId;
            }

            id = R.id.characteristicsRecyclerView;
            RecyclerView characteristicsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (characteristicsRecyclerView == null) {
                break missingId;
            }

            id = R.id.characteristicsSeeMore;
            RADTextViewAssistiveReg characteristicsSeeMore = (RADTextViewAssistiveReg) ViewBindings.findChildViewById(rootView, id);
            if (characteristicsSeeMore == null) {
                break missingId;
            }

            id = R.id.characteristicsSeeMoreContainer;
            LinearLayout characteristicsSeeMoreContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (characteristicsSeeMoreContainer == null) {
                break missingId;
            }

            id = R.id.chooseSizeCardView;
            MaterialCardView chooseSizeCardView = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (chooseSizeCardView == null) {
                break missingId;
            }

            id = R.id.colorTitleText;
            RADTextViewH4 colorTitleText = (RADTextViewH4) ViewBindings.findChildViewById(rootView, id);
            if (colorTitleText == null) {
                break missingId;
            }

            id = R.id.deliveryAddressText;
            RADTextViewH4 deliveryAddressText = (RADTextViewH4) ViewBindings.findChildViewById(rootView, id);
            if (deliveryAddressText == null) {
                break missingId;
            }

            id = R.id.deliveryAndShopsContainer;
            LinearLayout deliveryAndShopsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (deliveryAndShopsContainer == null) {
                break missingId;
            }

            id = R.id.deliveryCostCard;
            CardView deliveryCostCard = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (deliveryCostCard == null) {
                break missingId;
            }

            id = R.id.deliveryCostDisclaimer;
            RADTextViewBodyReg deliveryCostDisclaimer = (RADTextViewBodyReg) ViewBindings.findChildViewById(rootView, id);
            if (deliveryCostDisclaimer == null) {
                break missingId;
            }

            id = R.id.deliveryCostText;
            RADTextViewBodyReg deliveryCostText = (RADTextViewBodyReg) ViewBindings.findChildViewById(rootView, id);
            if (deliveryCostText == null) {
                break missingId;
            }

            id = R.id.deliveryText;
            RADTextViewMButton deliveryText = (RADTextViewMButton) ViewBindings.findChildViewById(rootView, id);
            if (deliveryText == null) {
                break missingId;
            }

            id = R.id.descriptionSeeMore;
            RADTextViewAssistiveReg descriptionSeeMore = (RADTextViewAssistiveReg) ViewBindings.findChildViewById(rootView, id);
            if (descriptionSeeMore == null) {
                break missingId;
            }

            id = R.id.descriptionSeeMoreContainer;
            LinearLayout descriptionSeeMoreContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (descriptionSeeMoreContainer == null) {
                break missingId;
            }

            id = R.id.descriptionTitle;
            RADTextViewH3 descriptionTitle = (RADTextViewH3) ViewBindings.findChildViewById(rootView, id);
            if (descriptionTitle == null) {
                break missingId;
            }

            id = R.id.dummyView;
            // Like progressView and toolbar, this lookup has no cast, because the field is plain
            // View. Any view class carrying this ID passes, and only its absence stops the bind.
            View dummyView = ViewBindings.findChildViewById(rootView, id);
            if (dummyView == null) {
                break missingId;
            }

            id = R.id.estimatedDeliveryDate;
            RADTextViewBodyReg estimatedDeliveryDate = (RADTextViewBodyReg) ViewBindings.findChildViewById(rootView, id);
            if (estimatedDeliveryDate == null) {
                break missingId;
            }

            id = R.id.estimatedDeliveryImage;
            ImageView estimatedDeliveryImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (estimatedDeliveryImage == null) {
                break missingId;
            }

            id = R.id.iconTruck;
            // Each step repeats the same three moves: set id, look up and cast, and break on null.
            // A new required view follows the same pattern, and its local then has to be added to
            // the constructor call in the matching parameter position.
            ImageView iconTruck = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconTruck == null) {
                break missingId;
            }

            id = R.id.labelContainer;
            ConstraintLayout labelContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (labelContainer == null) {
                break missingId;
            }

            id = R.id.longDescription;
            DSQHtmlTextView longDescription = (DSQHtmlTextView) ViewBindings.findChildViewById(rootView, id);
            if (longDescription == null) {
                break missingId;
            }

            id = R.id.longDescriptionContainer;
            ConstraintLayout longDescriptionContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (longDescriptionContainer == null) {
                break missingId;
            }

            // Several resource IDs keep their layout spelling while the field is camel case. Here
            // main_bottom_shadow feeds mainBottomShadow. Later ones are
            // simple_fragment_shadow_bottom, toolbar_layout and vendor_icon, and SeeAllColorsText
            // and VariantRecyclerLayout start with a capital. Renaming an ID in the layout means
            // changing the R.id name used here, not the field.
            id = R.id.main_bottom_shadow;
            CardView mainBottomShadow = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (mainBottomShadow == null) {
                break missingId;
            }

            id = R.id.mediaList;
            CarouselView mediaList = (CarouselView) ViewBindings.findChildViewById(rootView, id);
            if (mediaList == null) {
                break missingId;
            }

            id = R.id.poiIcon;
            ImageView poiIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (poiIcon == null) {
                break missingId;
            }

            id = R.id.price;
            // PriceView is a custom class, so the layout's view under R.id.price must be a
            // PriceView or a subclass. Otherwise the checked cast fails before the null test runs.
            PriceView price = (PriceView) ViewBindings.findChildViewById(rootView, id);
            if (price == null) {
                break missingId;
            }

            id = R.id.productFavoriteImage;
            ImageView productFavoriteImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (productFavoriteImage == null) {
                break missingId;
            }

            id = R.id.productNameText;
            RADTextViewH3 productNameText = (RADTextViewH3) ViewBindings.findChildViewById(rootView, id);
            if (productNameText == null) {
                break missingId;
            }

            id = R.id.productQuantityView;
            ProductQuantitySelectorView productQuantityView = (ProductQuantitySelectorView) ViewBindings.findChildViewById(rootView, id);
            if (productQuantityView == null) {
                break missingId;
            }

            id = R.id.productRatingBar;
            ShopflixRatingBar productRatingBar = (ShopflixRatingBar) ViewBindings.findChildViewById(rootView, id);
            if (productRatingBar == null) {
                break missingId;
            }

            id = R.id.productShareFavoriteContainer;
            ConstraintLayout productShareFavoriteContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (productShareFavoriteContainer == null) {
                break missingId;
            }

            id = R.id.productShareImage;
            ImageView productShareImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (productShareImage == null) {
                break missingId;
            }

            id = R.id.productShopCard;
            CardView productShopCard = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (productShopCard == null) {
                break missingId;
            }

            id = R.id.productSkuText;
            RADTextViewAssistiveReg productSkuText = (RADTextViewAssistiveReg) ViewBindings.findChildViewById(rootView, id);
            if (productSkuText == null) {
                break missingId;
            }

            id = R.id.productTopSectionContainer;
            ConstraintLayout productTopSectionContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (productTopSectionContainer == null) {
                break missingId;
            }

            id = R.id.progressView;
            // This lookup has no cast because the found view only serves as the root handed to a
            // nested binding. This code reads nothing from it directly.
            View progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }
            // Runs only after the null check above, so ProgressBinding.bind always receives a
            // non-null view. Nothing here catches exceptions, so anything it throws leaves this
            // method at once, and the lookups after it are never made.
            ProgressBinding progressBinding = ProgressBinding.bind(progressView);

            // Lookups resume only after the nested progress binding has been built. An exception
            // from that binding therefore hides any later missing ID, such as ratingLayout.
            id = R.id.ratingLayout;
            ConstraintLayout ratingLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (ratingLayout == null) {
                break missingId;
            }

            id = R.id.scrollView;
            NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.seeAllStoresText;
            RADTextViewAssistiveReg seeAllStoresText = (RADTextViewAssistiveReg) ViewBindings.findChildViewById(rootView, id);
            if (seeAllStoresText == null) {
                break missingId;
            }

            id = R.id.seeSizeGuideText;
            RADTextViewH4 seeSizeGuideText = (RADTextViewH4) ViewBindings.findChildViewById(rootView, id);
            if (seeSizeGuideText == null) {
                break missingId;
            }

            id = R.id.shopNameText;
            RADTextViewH4 shopNameText = (RADTextViewH4) ViewBindings.findChildViewById(rootView, id);
            if (shopNameText == null) {
                break missingId;
            }

            id = R.id.shopRatingText;
            RADTextViewBodyReg shopRatingText = (RADTextViewBodyReg) ViewBindings.findChildViewById(rootView, id);
            if (shopRatingText == null) {
                break missingId;
            }

            id = R.id.simple_fragment_shadow_bottom;
            ConstraintLayout simpleFragmentShadowBottom = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (simpleFragmentShadowBottom == null) {
                break missingId;
            }

            id = R.id.sizeLayout;
            ConstraintLayout sizeLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (sizeLayout == null) {
                break missingId;
            }

            id = R.id.sizeTitleText;
            RADTextViewH4 sizeTitleText = (RADTextViewH4) ViewBindings.findChildViewById(rootView, id);
            if (sizeTitleText == null) {
                break missingId;
            }

            id = R.id.sizeValuePlaceholderTextView;
            RADTextViewBodyReg sizeValuePlaceholderTextView = (RADTextViewBodyReg) ViewBindings.findChildViewById(rootView, id);
            if (sizeValuePlaceholderTextView == null) {
                break missingId;
            }

            id = R.id.sizeValueTextView;
            RADTextViewH3 sizeValueTextView = (RADTextViewH3) ViewBindings.findChildViewById(rootView, id);
            if (sizeValueTextView == null) {
                break missingId;
            }

            id = R.id.skuTextLeft;
            RADTextViewAssistiveReg skuTextLeft = (RADTextViewAssistiveReg) ViewBindings.findChildViewById(rootView, id);
            if (skuTextLeft == null) {
                break missingId;
            }

            id = R.id.starImage;
            ImageView starImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (starImage == null) {
                break missingId;
            }

            id = R.id.toCartButton;
            RADPrimaryButton toCartButton = (RADPrimaryButton) ViewBindings.findChildViewById(rootView, id);
            if (toCartButton == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // This lookup has no cast: the view is a root for the nested toolbar binding, and the
            // typed toolbar views come from that binding.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Called only with a non-null view, since the null check above breaks first. Its
            // result, not the raw view, is what the constructor stores in the toolbar field.
            ToolbarWithTextBinding toolbarWithTextBinding = ToolbarWithTextBinding.bind(toolbar);

            id = R.id.toolbar_layout;
            // This step comes right after toolbar because the underscore makes toolbar_layout sort
            // after its prefix, toolbar.
            CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
            if (toolbarLayout == null) {
                break missingId;
            }

            id = R.id.topConstraintLayout;
            ConstraintLayout topConstraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (topConstraintLayout == null) {
                break missingId;
            }

            id = R.id.variantsRecyclerView;
            RecyclerView variantsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (variantsRecyclerView == null) {
                break missingId;
            }

            id = R.id.vendor_icon;
            // This is the last lookup. Once vendor_icon is found, every local passed below is
            // non-null, and the block falls through to the return.
            ImageView vendorIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (vendorIcon == null) {
                break missingId;
            }

            // The root is cast only here, after every child lookup has succeeded. A root that is
            // not a CoordinatorLayout throws ClassCastException rather than the missing-ID error,
            // and only when all IDs were found. Arguments follow the constructor's parameter
            // order, and the nested binding objects take the place of the raw progressView and
            // toolbar views.
            return new ProductDetailBinding((CoordinatorLayout) rootView, seeAllColorsText,
                    variantRecyclerLayout,
                    allColorsArrow, alsoSeenContainer, alsoSeenRecycler, appBarLayout, bottomSheet,
                    buyFromText, characteristicsContainer, characteristicsRecyclerView, characteristicsSeeMore, characteristicsSeeMoreContainer, chooseSizeCardView, colorTitleText, deliveryAddressText, deliveryAndShopsContainer, deliveryCostCard, deliveryCostDisclaimer, deliveryCostText, deliveryText, descriptionSeeMore, descriptionSeeMoreContainer, descriptionTitle, dummyView, estimatedDeliveryDate, estimatedDeliveryImage, iconTruck, labelContainer, longDescription, longDescriptionContainer, mainBottomShadow, mediaList, poiIcon, price, productFavoriteImage, productNameText, productQuantityView, productRatingBar, productShareFavoriteContainer, productShareImage, productShopCard, productSkuText, productTopSectionContainer, progressBinding, ratingLayout, scrollView, seeAllStoresText, seeSizeGuideText, shopNameText, shopRatingText, simpleFragmentShadowBottom, sizeLayout, sizeTitleText, sizeValuePlaceholderTextView, sizeValueTextView, skuTextLeft, starImage, toCartButton, toolbarWithTextBinding, toolbarLayout, topConstraintLayout, variantsRecyclerView, vendorIcon);
        }
        // Reached only through a break, since a successful pass returns above. getResourceName
        // turns the numeric ID into its full resource name of the form package:type/entry. For
        // example, a missing toCartButton gives a name ending in id/toCartButton. Every id here
        // comes from an R.id constant assigned just before its lookup.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException with the resource name appended.
        // The failure therefore happens at bind time and names the layout ID, rather than
        // appearing later as a null field being used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the root field unchanged: the same object bind() received as rootView, already cast
     * to CoordinatorLayout. For an instance built by bind() it is never null.
     */
    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }
}
