/*
 * Holds typed references to the store-details screen's root ConstraintLayout and its fragment
 * container. inflate builds activity_store_details and delegates to bind, while bind can also be
 * called on an existing root. Either path checks that the one required child exists before
 * constructing the holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import gr.shopflix.mobileApp.R;

public final class StoreDetailsBinding {
    public final ConstraintLayout rootView;

    public final FrameLayout fragmentContainer;

    public StoreDetailsBinding(ConstraintLayout rootView, FrameLayout fragmentContainer) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StoreDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StoreDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. Attaching happens in the branch below, so the
        // view is added at most once.
        View root = inflater.inflate(R.layout.activity_store_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StoreDetailsBinding bind(@NonNull View rootView) {
        int id = R.id.fragment_container;
        FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
        if (fragmentContainer == null) {
            // The message uses the resource name, such as package:id/fragment_container, to
            // identify the absent view.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast assumes a ConstraintLayout root; any other root class throws ClassCastException
        // here.
        return new StoreDetailsBinding((ConstraintLayout) rootView, fragmentContainer);
    }
}
