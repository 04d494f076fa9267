/*
 * bind takes the root of an inflated layout, requires its scroll view and the HTML text view, and
 * returns both as final fields next to the root. There is no inflate here, so inflating is left to
 * the caller. A missing child ends the call with an exception naming it, and no partial object is
 * returned.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import gr.valdato.MVI_Base_Android.discovery.DSQHtmlTextView;

import gr.shopflix.mobileApp.R;

/**
 * Binds fragment_product_description: the long description inside its scroll view.
 */
public final class DescriptionBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final NestedScrollView descriptionScrollView;

    @NonNull
    public final DSQHtmlTextView longDescription;

    public DescriptionBinding(@NonNull ConstraintLayout rootView,
            @NonNull NestedScrollView descriptionScrollView,
            @NonNull DSQHtmlTextView longDescription) {
        this.rootView = rootView;
        this.descriptionScrollView = descriptionScrollView;
        this.longDescription = longDescription;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DescriptionBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block with its ID.
        int id;
        missingId: {
            // The scroll view is checked first, so if both children are missing the message names
            // descriptionScrollView.
            id = R.id.descriptionScrollView;
            NestedScrollView descriptionScrollView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionScrollView == null) {
                break missingId;
            }

            id = R.id.longDescription;
            // Found anywhere under the root; it does not have to sit inside descriptionScrollView.
            DSQHtmlTextView longDescription = ViewBindings.findChildViewById(rootView, id);
            if (longDescription == null) {
                break missingId;
            }

            // The cast to ConstraintLayout throws ClassCastException if the layout's root is
            // another type.
            return new DescriptionBinding((ConstraintLayout) rootView, descriptionScrollView,
                    longDescription);
        }
        // id holds the ID whose lookup failed, so the message gives that view's full resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
