/*
 * Holds typed references to the cancel-order screen's root ConstraintLayout and its one fragment
 * container. A caller either calls inflate, which builds activity_cancel_order and hands the
 * result to bind, or calls bind directly on a view it has already inflated. bind checks the single
 * required child before it constructs the holder.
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

public final class CancelOrderBinding {
    public final ConstraintLayout rootView;

    public final FrameLayout fragmentContainer;

    public CancelOrderBinding(ConstraintLayout rootView, FrameLayout fragmentContainer) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CancelOrderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CancelOrderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can create matching layout params. Attaching
        // is left to the next step, so the root is added to parent at most once.
        View root = inflater.inflate(R.layout.activity_cancel_order, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CancelOrderBinding bind(@NonNull View rootView) {
        int id = R.id.fragment_container;
        FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
        if (fragmentContainer == null) {
            String missingId = rootView.getResources().getResourceName(id);
            // The message carries the full resource name, in the form
            // package:id/fragment_container, rather than the bare int id.
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast assumes the layout's root is a ConstraintLayout; a root of any other class
        // fails here with ClassCastException.
        return new CancelOrderBinding((ConstraintLayout) rootView, fragmentContainer);
    }
}
