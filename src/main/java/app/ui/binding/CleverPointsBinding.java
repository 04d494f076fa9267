/*
 * Finds nine child views under an inflated clever-points layout and keeps them as final fields.
 * bind looks up each id in a fixed order and stops at the first one that is absent, throwing an
 * exception that names it. The navigationBar child is wrapped in a ToolbarBinding rather than kept
 * as a plain view. The constructor only stores what bind found, so bind is the intended entry
 * point.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.atoms.button.imperative.RADPrimaryButton;
import com.valdato.radsystem.atoms.text.RADTextViewH4;
import com.valdato.radsystem.molecules.RADWebView;

import gr.shopflix.mobileApp.R;

public final class CleverPointsBinding {
    /**
     * The view handed to bind, cast to ConstraintLayout; the child lookups all run beneath it.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Looked up under the id addressContinue, which differs from this field's name.
     */
    @NonNull
    public final RADPrimaryButton addressContinueButton;

    @NonNull
    public final FrameLayout buttonContainer;

    @NonNull
    public final CardView cleverPointCard;

    @NonNull
    public final RADTextViewH4 cleverPointText;

    @NonNull
    public final ImageView cleverPointsImage;

    @NonNull
    public final RADWebView cleverPointsWebview;

    /**
     * Built by ToolbarBinding.bind from the child whose id is navigationBar, not toolbar.
     */
    @NonNull
    public final ToolbarBinding toolbarBinding;

    @NonNull
    public final ConstraintLayout simpleFragmentBottomShadow;

    public CleverPointsBinding(@NonNull ConstraintLayout rootView,
            @NonNull RADPrimaryButton addressContinueButton, @NonNull FrameLayout buttonContainer,
            @NonNull CardView cleverPointCard, @NonNull RADTextViewH4 cleverPointText,
            @NonNull ImageView cleverPointsImage, @NonNull RADWebView cleverPointsWebview,
            @NonNull ToolbarBinding toolbarBinding,
            @NonNull ConstraintLayout simpleFragmentBottomShadow) {
        this.rootView = rootView;
        this.addressContinueButton = addressContinueButton;
        this.buttonContainer = buttonContainer;
        this.cleverPointCard = cleverPointCard;
        this.cleverPointText = cleverPointText;
        this.cleverPointsImage = cleverPointsImage;
        this.cleverPointsWebview = cleverPointsWebview;
        this.toolbarBinding = toolbarBinding;
        this.simpleFragmentBottomShadow = simpleFragmentBottomShadow;
    }

    @NonNull
    public static CleverPointsBinding bind(@NonNull View rootView) {
        // Set just before each lookup so that, after a break, it still holds the id that was not
        // found; the error path below reads it.
        int id;
        // Any failed lookup breaks out of this labelled block, and only the return at its end
        // leaves it on success. Lookups run in declared order, so if both addressContinue and
        // buttonContainer are absent, the message names addressContinue.
        missingId: {
            id = R.id.addressContinue;
            // findChildViewById takes its return type from this assignment, so a view with this id
            // but a different class throws ClassCastException, not the missing-view error.
            RADPrimaryButton addressContinueButton = ViewBindings.findChildViewById(rootView, id);
            if (addressContinueButton == null) {
                break missingId;
            }

            id = R.id.buttonContainer;
            FrameLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
            if (buttonContainer == null) {
                break missingId;
            }

            id = R.id.cleverPointCard;
            CardView cleverPointCard = ViewBindings.findChildViewById(rootView, id);
            if (cleverPointCard == null) {
                break missingId;
            }

            id = R.id.cleverPointText;
            RADTextViewH4 cleverPointText = ViewBindings.findChildViewById(rootView, id);
            if (cleverPointText == null) {
                break missingId;
            }

            id = R.id.cleverPointsImage;
            ImageView cleverPointsImage = ViewBindings.findChildViewById(rootView, id);
            if (cleverPointsImage == null) {
                break missingId;
            }

            id = R.id.cleverPointsWebview;
            RADWebView cleverPointsWebview = ViewBindings.findChildViewById(rootView, id);
            if (cleverPointsWebview == null) {
                break missingId;
            }

            id = R.id.navigationBar;
            View navigationBarView = ViewBindings.findChildViewById(rootView, id);
            if (navigationBarView == null) {
                break missingId;
            }
            // ToolbarBinding.bind runs before the remaining two lookups, and anything it throws
            // leaves this method at once.
            ToolbarBinding navigationBar = ToolbarBinding.bind(navigationBarView);

            id = R.id.simple_fragment_bottom_shadow;
            ConstraintLayout simpleFragmentBottomShadow = ViewBindings.findChildViewById(rootView, id);
            if (simpleFragmentBottomShadow == null) {
                break missingId;
            }

            // The root must really be a ConstraintLayout; any other root type fails this cast even
            // when every child was found.
            return new CleverPointsBinding((ConstraintLayout) rootView, addressContinueButton,
                    buttonContainer, cleverPointCard, cleverPointText, cleverPointsImage,
                    cleverPointsWebview, navigationBar, simpleFragmentBottomShadow);
        }
        // getResourceName returns the id's full name in package:type/entry form, and throws
        // Resources.NotFoundException if these resources do not define the id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
