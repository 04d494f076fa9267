/*
 * Gathers the views of a store-selection layout whose root is a ConstraintLayout. bind checks
 * eight ids in order: five plain views, two shadow layouts, and two children wrapped in nested
 * bindings. Those two are progressView, wrapped by ProgressBinding.bind, and toolbar, wrapped by
 * ToolbarBinding.bind. The first id that cannot be found ends the method with an exception naming
 * it. Otherwise the results are handed to the constructor by position.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.atoms.button.imperative.RADPrimaryButton;
import com.valdato.radsystem.atoms.text.RADTextViewBodyReg;

import gr.shopflix.mobileApp.R;

public final class StoresBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Looked up under choose_store_text and required to be a RADTextViewBodyReg.
     */
    @NonNull
    public final RADTextViewBodyReg chooseStoreText;

    @NonNull
    public final RADPrimaryButton continueButton;

    @NonNull
    public final FrameLayout continueButtonContainer;

    /**
     * Built by ProgressBinding.bind from the child whose id is progressView.
     */
    @NonNull
    public final ProgressBinding progressBinding;

    @NonNull
    public final ConstraintLayout simpleFragmentBottomShadow;

    @NonNull
    public final ConstraintLayout simpleFragmentShadow;

    @NonNull
    public final RecyclerView storesRecyclerView;

    /**
     * Built by ToolbarBinding.bind from the child whose id is toolbar.
     */
    @NonNull
    public final ToolbarBinding toolbarBinding;

    /**
     * Stores the arguments without validation. The two shadow layouts share a type, so swapping
     * them in bind's call would compile unnoticed.
     */
    public StoresBinding(@NonNull ConstraintLayout rootView,
            @NonNull RADTextViewBodyReg chooseStoreText,
            @NonNull RADPrimaryButton continueButton,
            @NonNull FrameLayout continueButtonContainer,
            @NonNull ProgressBinding progressBinding,
            @NonNull ConstraintLayout simpleFragmentBottomShadow,
            @NonNull ConstraintLayout simpleFragmentShadow,
            @NonNull RecyclerView storesRecyclerView,
            @NonNull ToolbarBinding toolbarBinding) {
        this.rootView = rootView;
        this.chooseStoreText = chooseStoreText;
        this.continueButton = continueButton;
        this.continueButtonContainer = continueButtonContainer;
        this.progressBinding = progressBinding;
        this.simpleFragmentBottomShadow = simpleFragmentBottomShadow;
        this.simpleFragmentShadow = simpleFragmentShadow;
        this.storesRecyclerView = storesRecyclerView;
        this.toolbarBinding = toolbarBinding;
    }

    @NonNull
    public static StoresBinding bind(@NonNull View rootView) {
        // Set before each lookup so the error path can report which id was missing.
        int id;
        // The order is choose_store_text, continueButton, continueButtonContainer, progressView,
        // the two shadows, storesRecyclerView, then toolbar. If continueButton and
        // storesRecyclerView are both absent, continueButton is named, and ProgressBinding.bind
        // never runs.
        missingId: {
            id = R.id.choose_store_text;
            RADTextViewBodyReg chooseStoreText = ViewBindings.findChildViewById(rootView, id);
            if (chooseStoreText == null) {
                break missingId;
            }

            id = R.id.continueButton;
            // The type comes from this declaration; a view with this id that is not a
            // RADPrimaryButton throws ClassCastException.
            RADPrimaryButton continueButton = ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }

            id = R.id.continueButtonContainer;
            FrameLayout continueButtonContainer = ViewBindings.findChildViewById(rootView, id);
            if (continueButtonContainer == null) {
                break missingId;
            }

            id = R.id.progressView;
            View progressViewView = ViewBindings.findChildViewById(rootView, id);
            if (progressViewView == null) {
                break missingId;
            }
            // Runs before the later lookups; anything it throws passes straight out of bind.
            ProgressBinding progressView = ProgressBinding.bind(progressViewView);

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

            id = R.id.storesRecyclerView;
            RecyclerView storesRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (storesRecyclerView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) {
                break missingId;
            }
            // Called only after every other child has been found.
            ToolbarBinding toolbar = ToolbarBinding.bind(toolbarView);

            // Reached only on success; a root that is not a ConstraintLayout still throws
            // ClassCastException here.
            return new StoresBinding((ConstraintLayout) rootView, chooseStoreText, continueButton,
                    continueButtonContainer, progressView, simpleFragmentBottomShadow,
                    simpleFragmentShadow, storesRecyclerView, toolbar);
        }
        // Expands the failing id into its package:type/entry resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
