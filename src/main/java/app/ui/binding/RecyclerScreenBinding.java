/*
 * Binds a list screen: a RecyclerView, a swipe-refresh layout, an empty-state layout, a progress
 * container, two shadow containers and a nested toolbar binding under a ConstraintLayout root.
 * bind resolves the seven children in a fixed order, tracks the ID of each lookup, and throws
 * naming the first absent one, so a returned instance always holds all seven. There is no inflate
 * method, so callers bind a view that was already inflated.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import gr.shopflix.mobileApp.R;

public final class RecyclerScreenBinding {
    public final ConstraintLayout root;
    public final LinearLayout emptyState;
    /**
     * A plain FrameLayout bound from R.id.progressView, the same ID that CodeVerificationBinding
     * and EditInputBinding wrap in ProgressBinding.
     */
    public final FrameLayout progressView;
    public final RecyclerView recyclerView;
    public final ConstraintLayout simpleBottomShadow;
    public final ConstraintLayout simpleShadow;
    /**
     * Bound from R.id.swipeRefreshLayout; the field name differs from the resource ID.
     */
    public final SwipeRefreshLayout swipeRefresh;
    public final ToolbarBinding toolbar;

    public RecyclerScreenBinding(ConstraintLayout root, LinearLayout emptyState, FrameLayout progressView, RecyclerView recyclerView, ConstraintLayout simpleBottomShadow, ConstraintLayout simpleShadow, SwipeRefreshLayout swipeRefresh, ToolbarBinding toolbar) {
        this.root = root;
        this.emptyState = emptyState;
        this.progressView = progressView;
        this.recyclerView = recyclerView;
        this.simpleBottomShadow = simpleBottomShadow;
        this.simpleShadow = simpleShadow;
        this.swipeRefresh = swipeRefresh;
        this.toolbar = toolbar;
    }

    public static RecyclerScreenBinding bind(View view) {
        // id is updated before each lookup, so when a nested check fails it still holds the ID
        // that was not found.
        int id = R.id.emptyState;
        LinearLayout emptyState = (LinearLayout) ViewBindings.findChildViewById(view, R.id.emptyState);
        if (emptyState != null) {
            id = R.id.progressView;
            FrameLayout progressView = (FrameLayout) ViewBindings.findChildViewById(view, R.id.progressView);
            if (progressView != null) {
                id = R.id.recyclerView;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recyclerView);
                if (recyclerView != null) {
                    id = R.id.simple_fragment_bottom_shadow;
                    ConstraintLayout simpleBottomShadow = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.simple_fragment_bottom_shadow);
                    if (simpleBottomShadow != null) {
                        id = R.id.simple_fragment_shadow;
                        ConstraintLayout simpleShadow = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.simple_fragment_shadow);
                        if (simpleShadow != null) {
                            id = R.id.swipeRefreshLayout;
                            SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, R.id.swipeRefreshLayout);
                            if (swipeRefresh != null) {
                                id = R.id.toolbar;
                                View toolbarView = ViewBindings.findChildViewById(view, R.id.toolbar);
                                if (toolbarView != null) {
                                    // The toolbar is the last lookup; its nested binding is built
                                    // only after the other six children were found.
                                    ToolbarBinding toolbar = ToolbarBinding.bind(toolbarView);
                                    // The root is cast to ConstraintLayout last; a root of another
                                    // class fails with a ClassCastException, not the missing-view
                                    // message.
                                    return new RecyclerScreenBinding((ConstraintLayout) view, emptyState, progressView, recyclerView, simpleBottomShadow, simpleShadow, swipeRefresh, toolbar);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if emptyState and progressView exist but R.id.recyclerView does not, id equals
        // R.id.recyclerView and the message ends with that resource name; later views are not
        // checked.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
