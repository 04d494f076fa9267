/*
 * bind collects the three prompt views and the included toolbar from a root view that the caller
 * has already inflated. It wraps the toolbar in its own ToolbarBinding, so the toolbar's views are
 * reached as fields of toolbar. The result holds all of them next to the root, and none of them is
 * re-checked after construction.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.atoms.button.imperative.RADPrimaryButton;
import com.valdato.radsystem.atoms.button.imperative.RADSecondaryButton;

import gr.shopflix.mobileApp.R;

/**
 * Binds tr_fragment_main_view, the cookie consent prompt: the included toolbar, the link to the
 * tracker settings and the accept and reject buttons.
 */
public final class ConsentBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RADPrimaryButton acceptButton;

    @NonNull
    public final TextView moreInfoButton;

    @NonNull
    public final RADSecondaryButton rejectButton;

    /**
     * A nested binding rather than a view; it exists only once ToolbarBinding.bind of the
     * include's root has returned.
     */
    @NonNull
    public final ToolbarBinding toolbar;

    public ConsentBinding(@NonNull ConstraintLayout rootView,
            @NonNull RADPrimaryButton acceptButton, @NonNull TextView moreInfoButton,
            @NonNull RADSecondaryButton rejectButton, @NonNull ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.acceptButton = acceptButton;
        this.moreInfoButton = moreInfoButton;
        this.rejectButton = rejectButton;
        this.toolbar = toolbar;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConsentBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block with its ID.
        int id;
        missingId: {
            // The lookups run accept, more info, reject, then toolbar; when several views are
            // missing, only the first in that order is named.
            id = R.id.acceptButton;
            RADPrimaryButton acceptButton = ViewBindings.findChildViewById(rootView, id);
            if (acceptButton == null) {
                break missingId;
            }

            id = R.id.moreInfoButton;
            TextView moreInfoButton = ViewBindings.findChildViewById(rootView, id);
            if (moreInfoButton == null) {
                break missingId;
            }

            id = R.id.rejectButton;
            RADSecondaryButton rejectButton = ViewBindings.findChildViewById(rootView, id);
            if (rejectButton == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // Taken as a plain View because the include's root is handed whole to
            // ToolbarBinding.bind, which resolves the toolbar's own children.
            View toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) {
                break missingId;
            }
            // Any exception thrown by ToolbarBinding.bind passes straight out of this method and
            // is not turned into this method's message.
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbarView);

            // The cast requires a ConstraintLayout root; any other root type throws
            // ClassCastException.
            return new ConsentBinding((ConstraintLayout) rootView, acceptButton, moreInfoButton,
                    rejectButton, binding_toolbar);
        }
        // id is the ID of the lookup that failed, for example the toolbar's when the include is
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
