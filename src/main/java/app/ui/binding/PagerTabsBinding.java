/*
 * Binds a layout that pairs a ViewPager2 with a CustomTabLayout under a ConstraintLayout root. It
 * offers only bind, so the caller inflates the layout and reaches the root through the rootView
 * field.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import gr.valdato.MVI_Base_Android.customViews.CustomTabLayout;
import gr.shopflix.mobileApp.R;

public final class PagerTabsBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ViewPager2 pager;

    @NonNull
    public final CustomTabLayout tabLayout;

    public PagerTabsBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPager2 pager,
            @NonNull CustomTabLayout tabLayout) {
        this.rootView = rootView;
        this.pager = pager;
        this.tabLayout = tabLayout;
    }

    @NonNull
    public static PagerTabsBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block with its ID.
        int id;
        missingId: {
            id = R.id.pager;
            // pager is looked up before tabLayout, so when both are absent the exception names
            // pager.
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            id = R.id.tabLayout;
            CustomTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            // The root cast happens last; a root that is not a ConstraintLayout throws
            // ClassCastException instead of the missing-view exception.
            return new PagerTabsBinding((ConstraintLayout) rootView, pager, tabLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
