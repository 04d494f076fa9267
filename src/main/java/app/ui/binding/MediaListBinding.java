/*
 * Gives typed access to the single zoomable media list of a product-pictures screen. bind looks
 * the list up beneath the given root and wraps both in a new instance, and getRoot returns that
 * same root.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.molecules.mediaList.RADZoomableMediaList;

import gr.shopflix.mobileApp.R;

/**
 * Binds fragment_product_pictures: the zoomable media list.
 */
public final class MediaListBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RADZoomableMediaList mediaList;

    public MediaListBinding(@NonNull ConstraintLayout rootView,
            @NonNull RADZoomableMediaList mediaList) {
        this.rootView = rootView;
        this.mediaList = mediaList;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MediaListBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block with its ID.
        int id;
        missingId: {
            id = R.id.mediaList;
            // findChildViewById returns null when no view beneath rootView carries this ID, which
            // sends control to the throw below.
            RADZoomableMediaList mediaList = ViewBindings.findChildViewById(rootView, id);
            if (mediaList == null) {
                break missingId;
            }

            // Throws ClassCastException if the inflated root is not a ConstraintLayout; the lookup
            // above does not check the root's type.
            return new MediaListBinding((ConstraintLayout) rootView, mediaList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
