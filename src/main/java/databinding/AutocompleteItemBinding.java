/*
 * Holds typed references to the root FrameLayout of autocomplete_item and its three children, each
 * found by ID once. inflate creates the layout and passes its root to bind, which throws unless
 * all three are found, so a returned binding has no null field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import gr.shopflix.mobileApp.R;

/**
 * ViewBinding for R.layout.autocomplete_item, one row of the place suggestions: a row with the
 * two lines of the address.
 */
public final class AutocompleteItemBinding {
    /**
     * The same object bind was given, cast to FrameLayout.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TextView autocompleteAddressText1;

    @NonNull
    public final TextView autocompleteAddressText2;

    @NonNull
    public final LinearLayout autocompleteListItem;

    public AutocompleteItemBinding(@NonNull FrameLayout rootView,
            @NonNull TextView autocompleteAddressText1, @NonNull TextView autocompleteAddressText2,
            @NonNull LinearLayout autocompleteListItem) {
        this.rootView = rootView;
        this.autocompleteAddressText1 = autocompleteAddressText1;
        this.autocompleteAddressText2 = autocompleteAddressText2;
        this.autocompleteListItem = autocompleteListItem;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AutocompleteItemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root's layout_ attributes from the XML are not turned into
        // LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AutocompleteItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent while not attaching lets the container supply LayoutParams;
        // attachToParent true requires parent to be non-null.
        View root = inflater.inflate(R.layout.autocomplete_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AutocompleteItemBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block with its ID.
        int id;
        missingId: {
            // Lookups run in field order, so if both text views are missing the exception names
            // autocompleteAddressText1.
            id = R.id.autocompleteAddressText1;
            TextView autocompleteAddressText1 = ViewBindings.findChildViewById(rootView, id);
            if (autocompleteAddressText1 == null) {
                break missingId;
            }

            id = R.id.autocompleteAddressText2;
            TextView autocompleteAddressText2 = ViewBindings.findChildViewById(rootView, id);
            if (autocompleteAddressText2 == null) {
                break missingId;
            }

            // Checked last of the three; like the others it is searched for only below rootView,
            // not on the root itself.
            id = R.id.autocompleteListItem;
            LinearLayout autocompleteListItem = ViewBindings.findChildViewById(rootView, id);
            if (autocompleteListItem == null) {
                break missingId;
            }

            // The root cast runs after all three lookups, so a missing child is reported before a
            // wrong root type would throw ClassCastException.
            return new AutocompleteItemBinding((FrameLayout) rootView, autocompleteAddressText1,
                    autocompleteAddressText2, autocompleteListItem);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
