/*
 * Resolves the 21 child views of a product layout with a ConstraintLayout root and keeps each one
 * in a final field. bind checks the ids one by one in a fixed order and gives up at the first
 * missing one, throwing an exception that names it. Two children are wrapped in bindings of their
 * own: progressView in a ProgressBinding and toolbar in a ToolbarBinding. The other lookups keep
 * their views as is, typed to the app's own view classes where needed. bind then passes all 21
 * results, plus the cast root, to the constructor by position.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.atoms.button.imperative.RADTextButton;
import com.valdato.radsystem.atoms.text.RADTextViewH4;

import gr.valdato.MVI_Base_Android.customViews.PriceView;
import gr.valdato.MVI_Base_Android.customViews.StickerView;
import gr.shopflix.mobileApp.R;

public final class ProductBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout firstImageLayout;

    /**
     * Image, price, selector and to-cart fields come in pairs numbered 1 and 2, each pair taken
     * from the ids with the same suffix.
     */
    @NonNull
    public final ImageView productImage1;

    @NonNull
    public final ImageView productImage2;

    /**
     * Holds the view with id productPrice1; bind requires it to be a PriceView, or a
     * ClassCastException is thrown.
     */
    @NonNull
    public final PriceView productPrice1;

    @NonNull
    public final PriceView productPrice2;

    @NonNull
    public final LinearLayout productSelector1;

    @NonNull
    public final RADTextViewH4 productSelector1Text;

    @NonNull
    public final LinearLayout productSelector2;

    @NonNull
    public final RADTextViewH4 productSelector2Text;

    /**
     * Built by ProgressBinding.bind from the child whose id is progressView.
     */
    @NonNull
    public final ProgressBinding progressBinding;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final ConstraintLayout secondImageLayout;

    @NonNull
    public final ConstraintLayout selectors;

    @NonNull
    public final ConstraintLayout simpleFragmentBottomShadow;

    @NonNull
    public final ConstraintLayout simpleFragmentShadow;

    /**
     * stickersLeft and stickersRight must both be StickerView instances, for the same reason as
     * the price views.
     */
    @NonNull
    public final StickerView stickersLeft;

    @NonNull
    public final StickerView stickersRight;

    @NonNull
    public final RADTextButton toCartButton1;

    @NonNull
    public final RADTextButton toCartButton2;

    /**
     * Built by ToolbarBinding.bind from the child whose id is toolbar.
     */
    @NonNull
    public final ToolbarBinding toolbarBinding;

    /**
     * Takes 22 arguments, several of them with the same type: six ConstraintLayouts, two
     * ImageViews, two PriceViews and two of each other paired view. bind passes them by position,
     * so a swapped pair compiles and quietly binds the wrong views.
     */
    public ProductBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout firstImageLayout, @NonNull ImageView productImage1,
            @NonNull ImageView productImage2, @NonNull PriceView productPrice1,
            @NonNull PriceView productPrice2, @NonNull LinearLayout productSelector1,
            @NonNull RADTextViewH4 productSelector1Text, @NonNull LinearLayout productSelector2,
            @NonNull RADTextViewH4 productSelector2Text, @NonNull ProgressBinding progressBinding,
            @NonNull RecyclerView recyclerView, @NonNull NestedScrollView scrollView,
            @NonNull ConstraintLayout secondImageLayout, @NonNull ConstraintLayout selectors,
            @NonNull ConstraintLayout simpleFragmentBottomShadow,
            @NonNull ConstraintLayout simpleFragmentShadow, @NonNull StickerView stickersLeft,
            @NonNull StickerView stickersRight, @NonNull RADTextButton toCartButton1,
            @NonNull RADTextButton toCartButton2, @NonNull ToolbarBinding toolbarBinding) {
        this.rootView = rootView;
        this.firstImageLayout = firstImageLayout;
        this.productImage1 = productImage1;
        this.productImage2 = productImage2;
        this.productPrice1 = productPrice1;
        this.productPrice2 = productPrice2;
        this.productSelector1 = productSelector1;
        this.productSelector1Text = productSelector1Text;
        this.productSelector2 = productSelector2;
        this.productSelector2Text = productSelector2Text;
        this.progressBinding = progressBinding;
        this.recyclerView = recyclerView;
        this.scrollView = scrollView;
        this.secondImageLayout = secondImageLayout;
        this.selectors = selectors;
        this.simpleFragmentBottomShadow = simpleFragmentBottomShadow;
        this.simpleFragmentShadow = simpleFragmentShadow;
        this.stickersLeft = stickersLeft;
        this.stickersRight = stickersRight;
        this.toCartButton1 = toCartButton1;
        this.toCartButton2 = toCartButton2;
        this.toolbarBinding = toolbarBinding;
    }

    @NonNull
    public static ProductBinding bind(@NonNull View rootView) {
        // Reassigned before each of the 21 lookups so that the error path can name the one that
        // failed.
        int id;
        // The first null result breaks to the error path, so later lookups and nested binds never
        // run. If productPrice2 and toolbar are both absent, the message names productPrice2, and
        // ProgressBinding.bind is never called.
        missingId: {
            id = R.id.first_image_layout;
            // The generic return type comes from this declaration; a view with this id but a
            // different class throws ClassCastException rather than breaking.
            ConstraintLayout firstImageLayout = ViewBindings.findChildViewById(rootView, id);
            if (firstImageLayout == null) {
                break missingId;
            }

            id = R.id.productImage1;
            ImageView productImage1 = ViewBindings.findChildViewById(rootView, id);
            if (productImage1 == null) {
                break missingId;
            }

            id = R.id.productImage2;
            ImageView productImage2 = ViewBindings.findChildViewById(rootView, id);
            if (productImage2 == null) {
                break missingId;
            }

            id = R.id.productPrice1;
            PriceView productPrice1 = ViewBindings.findChildViewById(rootView, id);
            if (productPrice1 == null) {
                break missingId;
            }

            id = R.id.productPrice2;
            PriceView productPrice2 = ViewBindings.findChildViewById(rootView, id);
            if (productPrice2 == null) {
                break missingId;
            }

            id = R.id.productSelector1;
            LinearLayout productSelector1 = ViewBindings.findChildViewById(rootView, id);
            if (productSelector1 == null) {
                break missingId;
            }

            id = R.id.productSelector1Text;
            RADTextViewH4 productSelector1Text = ViewBindings.findChildViewById(rootView, id);
            if (productSelector1Text == null) {
                break missingId;
            }

            id = R.id.productSelector2;
            LinearLayout productSelector2 = ViewBindings.findChildViewById(rootView, id);
            if (productSelector2 == null) {
                break missingId;
            }

            id = R.id.productSelector2Text;
            RADTextViewH4 productSelector2Text = ViewBindings.findChildViewById(rootView, id);
            if (productSelector2Text == null) {
                break missingId;
            }

            id = R.id.progressView;
            // Kept as a plain View, because it is only handed on to ProgressBinding.bind.
            View progressViewView = ViewBindings.findChildViewById(rootView, id);
            if (progressViewView == null) {
                break missingId;
            }
            // Runs in the middle of the sequence, before recyclerView and the later lookups;
            // anything it throws leaves bind directly.
            ProgressBinding progressView = ProgressBinding.bind(progressViewView);

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.second_image_layout;
            ConstraintLayout secondImageLayout = ViewBindings.findChildViewById(rootView, id);
            if (secondImageLayout == null) {
                break missingId;
            }

            id = R.id.selectors;
            ConstraintLayout selectors = ViewBindings.findChildViewById(rootView, id);
            if (selectors == null) {
                break missingId;
            }

            id = R.id.simple_fragment_bottom_shadow;
            // Both shadow ids are required, and each must resolve to a ConstraintLayout.
            ConstraintLayout simpleFragmentBottomShadow = ViewBindings.findChildViewById(rootView, id);
            if (simpleFragmentBottomShadow == null) {
                break missingId;
            }

            id = R.id.simple_fragment_shadow;
            ConstraintLayout simpleFragmentShadow = ViewBindings.findChildViewById(rootView, id);
            if (simpleFragmentShadow == null) {
                break missingId;
            }

            id = R.id.stickersLeft;
            StickerView stickersLeft = ViewBindings.findChildViewById(rootView, id);
            if (stickersLeft == null) {
                break missingId;
            }

            id = R.id.stickersRight;
            StickerView stickersRight = ViewBindings.findChildViewById(rootView, id);
            if (stickersRight == null) {
                break missingId;
            }

            id = R.id.toCartButton1;
            RADTextButton toCartButton1 = ViewBindings.findChildViewById(rootView, id);
            if (toCartButton1 == null) {
                break missingId;
            }

            id = R.id.toCartButton2;
            RADTextButton toCartButton2 = ViewBindings.findChildViewById(rootView, id);
            if (toCartButton2 == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // The last lookup; its view is passed to ToolbarBinding.bind only after all the other
            // children have been found.
            View toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) {
                break missingId;
            }
            ToolbarBinding toolbar = ToolbarBinding.bind(toolbarView);

            // The argument order must match the constructor exactly. The root cast fails with
            // ClassCastException if the layout's root is not a ConstraintLayout.
            return new ProductBinding((ConstraintLayout) rootView, firstImageLayout, productImage1,
                    productImage2, productPrice1, productPrice2, productSelector1,
                    productSelector1Text, productSelector2, productSelector2Text, progressView,
                    recyclerView, scrollView, secondImageLayout, selectors,
                    simpleFragmentBottomShadow, simpleFragmentShadow, stickersLeft, stickersRight,
                    toCartButton1, toCartButton2, toolbar);
        }
        // getResourceName expands the failing id into package:type/entry form, and throws
        // Resources.NotFoundException for an id these resources do not define.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
