/*
 * Binds a ratings screen whose root is a LinearLayout. It requires a ProductRatingsView with id
 * productRatingsView and a toolbar child, which is wrapped by ToolbarBinding.bind. Lookups stop at
 * the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import gr.valdato.MVI_Base_Android.ratings.ProductRatingsView;
import gr.shopflix.mobileApp.R;

public final class ProductRatingsBinding2 {
    /**
     * The view passed to bind, cast to LinearLayout, and the value getRoot returns.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ProductRatingsView productRatingsView;

    /**
     * Built from the child whose id is toolbar.
     */
    @NonNull
    public final ToolbarBinding toolbarBinding;

    public ProductRatingsBinding2(@NonNull LinearLayout rootView,
            @NonNull ProductRatingsView productRatingsView,
            @NonNull ToolbarBinding toolbarBinding) {
        this.rootView = rootView;
        this.productRatingsView = productRatingsView;
        this.toolbarBinding = toolbarBinding;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProductRatingsBinding2 bind(@NonNull View rootView) {
        // Holds the id being looked up, so a break leaves the missing one here.
        int id;
        missingId: {
            id = R.id.productRatingsView;
            // A view with this id that is not a ProductRatingsView throws ClassCastException.
            ProductRatingsView productRatingsView = ViewBindings.findChildViewById(rootView, id);
            if (productRatingsView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) {
                break missingId;
            }
            // Called only after both lookups have succeeded, so a missing productRatingsView is
            // reported before the toolbar is touched.
            ToolbarBinding toolbar = ToolbarBinding.bind(toolbarView);

            // A root that is not a LinearLayout fails this cast.
            return new ProductRatingsBinding2((LinearLayout) rootView, productRatingsView,
                    toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
