/*
 * Collects the six child views of an empty-cart layout whose root is a FrameLayout. bind resolves
 * each id in turn and returns a holder only when all six are present. Otherwise it reports the
 * first id that was not found, via a NullPointerException that carries the resource name. There
 * are no nested bindings, and the constructor simply keeps the references it is given.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.atoms.text.RADTextViewH3;

import gr.shopflix.mobileApp.R;

public final class EmptyCartBinding2 {
    /**
     * The view passed to bind, cast to FrameLayout.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final RADTextViewH3 cartEmptyStateTitle;

    @NonNull
    public final ImageView emptyCartIcon;

    @NonNull
    public final ConstraintLayout emptyCartLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ConstraintLayout simpleFragmentShadow;

    @NonNull
    public final SwipeRefreshLayout swipeToRefresh;

    /**
     * Arguments go in the same order as the fields, and bind passes them by position; swapping the
     * two ConstraintLayout arguments would still compile.
     */
    public EmptyCartBinding2(@NonNull FrameLayout rootView,
            @NonNull RADTextViewH3 cartEmptyStateTitle, @NonNull ImageView emptyCartIcon,
            @NonNull ConstraintLayout emptyCartLayout, @NonNull RecyclerView recyclerView,
            @NonNull ConstraintLayout simpleFragmentShadow,
            @NonNull SwipeRefreshLayout swipeToRefresh) {
        this.rootView = rootView;
        this.cartEmptyStateTitle = cartEmptyStateTitle;
        this.emptyCartIcon = emptyCartIcon;
        this.emptyCartLayout = emptyCartLayout;
        this.recyclerView = recyclerView;
        this.simpleFragmentShadow = simpleFragmentShadow;
        this.swipeToRefresh = swipeToRefresh;
    }

    @NonNull
    public static EmptyCartBinding2 bind(@NonNull View rootView) {
        // Updated before every lookup so that, once the block is left by a break, it names the
        // view that was missing.
        int id;
        // The order runs cart_empty_state_title, empty_cart_icon, empty_cart_layout, recyclerView,
        // simple_fragment_shadow, swipeToRefresh. If the icon and the refresh layout are both
        // absent, only empty_cart_icon is reported.
        missingId: {
            id = R.id.cart_empty_state_title;
            // The target type is inferred from this declaration; a view with this id but another
            // class throws ClassCastException.
            RADTextViewH3 cartEmptyStateTitle = ViewBindings.findChildViewById(rootView, id);
            if (cartEmptyStateTitle == null) {
                break missingId;
            }

            id = R.id.empty_cart_icon;
            ImageView emptyCartIcon = ViewBindings.findChildViewById(rootView, id);
            if (emptyCartIcon == null) {
                break missingId;
            }

            id = R.id.empty_cart_layout;
            ConstraintLayout emptyCartLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyCartLayout == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.simple_fragment_shadow;
            ConstraintLayout simpleFragmentShadow = ViewBindings.findChildViewById(rootView, id);
            if (simpleFragmentShadow == null) {
                break missingId;
            }

            id = R.id.swipeToRefresh;
            SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeToRefresh == null) {
                break missingId;
            }

            // Reached only when all six lookups succeed; a root that is not a FrameLayout still
            // throws ClassCastException here.
            return new EmptyCartBinding2((FrameLayout) rootView, cartEmptyStateTitle, emptyCartIcon,
                    emptyCartLayout, recyclerView, simpleFragmentShadow, swipeToRefresh);
        }
        // Converts the failing int id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
