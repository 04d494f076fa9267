/*
 * Holds the store-search screen's text input, a separator view, the RecyclerView of stores and a
 * nested toolbar holder. bind takes an already-inflated root, resolves four child ids in order and
 * throws at the first missing one. Callers therefore get either a complete holder or an exception.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import gr.shopflix.mobileApp.R;

public final class StoreSearchBinding {
    public final ConstraintLayout rootView;

    public final EditText searchEditText;

    /**
     * Typed as plain View, so a view of any class under this id passes the lookup.
     */
    public final View separator;

    public final RecyclerView storeRecyclerView;

    public final ToolbarBinding toolbar;

    public StoreSearchBinding(ConstraintLayout rootView, EditText searchEditText, View separator,
            RecyclerView storeRecyclerView, ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.searchEditText = searchEditText;
        this.separator = separator;
        this.storeRecyclerView = storeRecyclerView;
        this.toolbar = toolbar;
    }

    public static StoreSearchBinding bind(@NonNull View rootView) {
        int id;
        // If searchEditText is found but separator is not, id stays R.id.separator and the
        // recycler and toolbar are not looked up.
        missingId: {
            id = R.id.searchEditText;
            EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
            if (searchEditText == null) {
                break missingId;
            }

            id = R.id.separator;
            View separator = ViewBindings.findChildViewById(rootView, id);
            if (separator == null) {
                break missingId;
            }

            id = R.id.storeRecyclerView;
            RecyclerView storeRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (storeRecyclerView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            // The cast assumes a ConstraintLayout root and throws ClassCastException for any other
            // class.
            return new StoreSearchBinding((ConstraintLayout) rootView, searchEditText, separator,
                    storeRecyclerView, binding_toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
