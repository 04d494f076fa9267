/*
 * Typed access to the views of a tracker category screen, built by bind from an inflated root.
 * bind resolves six children in a fixed order and passes them to the constructor. Along the way it
 * turns the included toolbar's root into its own ToolbarBinding before going on to the switch. All
 * fields are final, so one instance serves exactly one view tree.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import gr.shopflix.mobileApp.R;

/**
 * Binds tr_fragment_set_category_tracker: the included toolbar, the category description, the
 * activation row with its switch, and the list of the category's trackers.
 */
public final class ProductDetailsBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout activateButton;

    @NonNull
    public final TextView activationTextView;

    @NonNull
    public final TextView descriptionTextView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ToolbarBinding toolbar;

    @NonNull
    public final SwitchCompat trackerSwitch;

    /**
     * Does no checks of its own; the non-null guarantee comes from bind.
     */
    public ProductDetailsBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout activateButton, @NonNull TextView activationTextView,
            @NonNull TextView descriptionTextView, @NonNull RecyclerView recyclerView,
            @NonNull ToolbarBinding toolbar, @NonNull SwitchCompat trackerSwitch) {
        this.rootView = rootView;
        this.activateButton = activateButton;
        this.activationTextView = activationTextView;
        this.descriptionTextView = descriptionTextView;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.trackerSwitch = trackerSwitch;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProductDetailsBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block with its ID.
        int id;
        // The check order sets the reported ID: with activationTextView and trackerSwitch both
        // absent, the message names activationTextView.
        missingId: {
            id = R.id.activateButton;
            // findChildViewById is generic and its result is assigned to the declared type, so a
            // view of another class under this ID fails with ClassCastException here instead of
            // the missing-view error.
            LinearLayout activateButton = ViewBindings.findChildViewById(rootView, id);
            if (activateButton == null) {
                break missingId;
            }

            id = R.id.activationTextView;
            TextView activationTextView = ViewBindings.findChildViewById(rootView, id);
            if (activationTextView == null) {
                break missingId;
            }

            id = R.id.descriptionTextView;
            TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionTextView == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) {
                break missingId;
            }
            // Only the include's root was found above; ToolbarBinding.bind works on that root and
            // runs even when trackerSwitch later turns out to be absent.
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbarView);

            id = R.id.trackerSwitch;
            SwitchCompat trackerSwitch = ViewBindings.findChildViewById(rootView, id);
            if (trackerSwitch == null) {
                break missingId;
            }

            // The cast assumes a ConstraintLayout root and throws ClassCastException otherwise.
            return new ProductDetailsBinding((ConstraintLayout) rootView, activateButton,
                    activationTextView, descriptionTextView, recyclerView, binding_toolbar,
                    trackerSwitch);
        }
        // getResourceName gives the package:type/name form of the missing ID for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
