/*
 * Typed references to the views of one tracker-management screen, so callers avoid repeated ID
 * lookups. bind resolves five children in a fixed order beneath the given root. While doing so it
 * builds a ToolbarBinding from the included toolbar's root. It then hands everything to the
 * constructor. All fields are final, so an instance stays tied to the single view tree it was
 * built from, and getRoot returns that same root.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.atoms.button.imperative.RADPrimaryButton;
import com.valdato.radsystem.atoms.button.imperative.RADSecondaryButton;

import gr.shopflix.mobileApp.R;

/**
 * Binds tr_fragment_manage_trackers: the included toolbar, the tracker category list and the
 * accept all, reject all and save buttons.
 */
public final class ListActionsBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RADPrimaryButton acceptButton;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RADSecondaryButton rejectButton;

    @NonNull
    public final RADPrimaryButton saveChangesButton;

    @NonNull
    public final ToolbarBinding toolbar;

    public ListActionsBinding(@NonNull ConstraintLayout rootView,
            @NonNull RADPrimaryButton acceptButton, @NonNull RecyclerView recyclerView,
            @NonNull RADSecondaryButton rejectButton, @NonNull RADPrimaryButton saveChangesButton,
            @NonNull ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.acceptButton = acceptButton;
        this.recyclerView = recyclerView;
        this.rejectButton = rejectButton;
        this.saveChangesButton = saveChangesButton;
        this.toolbar = toolbar;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListActionsBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block with its ID.
        int id;
        // The check order decides which ID is reported: with both recyclerView and
        // saveChangesButton absent, the lookups stop at recyclerView and the message names it.
        missingId: {
            id = R.id.acceptButton;
            RADPrimaryButton acceptButton = ViewBindings.findChildViewById(rootView, id);
            if (acceptButton == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.rejectButton;
            RADSecondaryButton rejectButton = ViewBindings.findChildViewById(rootView, id);
            if (rejectButton == null) {
                break missingId;
            }

            id = R.id.saveChangesButton;
            RADPrimaryButton saveChangesButton = ViewBindings.findChildViewById(rootView, id);
            if (saveChangesButton == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // The toolbar is an included layout, so only its root is looked up here and
            // ToolbarBinding.bind resolves the views inside it; a missing toolbar root is reported
            // under R.id.toolbar.
            View toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) {
                break missingId;
            }
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbarView);

            // The cast assumes the layout's root is a ConstraintLayout; any other root type fails
            // here with ClassCastException rather than the missing-view error.
            return new ListActionsBinding((ConstraintLayout) rootView, acceptButton, recyclerView,
                    rejectButton, saveChangesButton, binding_toolbar);
        }
        // getResourceName turns the numeric ID into its package:type/name form, so the message
        // names the view instead of printing a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
