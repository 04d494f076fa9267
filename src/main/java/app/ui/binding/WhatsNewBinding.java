/*
 * Binds the activity_whats_new layout. It holds a ConstraintLayout root with a ViewPager2, a dot
 * indicator, a continue button and its container, three guidelines, a status-bar spacer view and a
 * toolbar held as a nested ToolbarWithTextBinding. The inflate overloads inflate the layout and
 * pass the root to bind. bind resolves the nine children in a fixed order and builds the toolbar
 * binding as soon as its view is found. It throws with the resource name of the first child it
 * cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.valdato.radsystem.atoms.button.imperative.RADPrimaryButton;

import gr.valdato.MVI_Base_Android.customViews.DotIndicatorView;
import gr.shopflix.mobileApp.R;

public final class WhatsNewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RADPrimaryButton continueButton;

    @NonNull
    public final FrameLayout continueButtonContainer;

    @NonNull
    public final DotIndicatorView dotsIndicator;

    /**
     * All three guidelines are required; removing any of them from the layout makes bind throw.
     */
    @NonNull
    public final Guideline guideline;

    @NonNull
    public final Guideline guideline2;

    @NonNull
    public final Guideline guideline3;

    /**
     * Uses ToolbarWithTextBinding rather than the ToolbarBinding used by the other screens, so the
     * toolbar child must suit that binding.
     */
    @NonNull
    public final ToolbarWithTextBinding toolbar;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Held as a plain View; bind checks only that it is present, not its type.
     */
    @NonNull
    public final View viewStatusBarSpace;

    public WhatsNewBinding(@NonNull ConstraintLayout rootView,
            @NonNull RADPrimaryButton continueButton,
            @NonNull FrameLayout continueButtonContainer, @NonNull DotIndicatorView dotsIndicator,
            @NonNull Guideline guideline, @NonNull Guideline guideline2,
            @NonNull Guideline guideline3, @NonNull ToolbarWithTextBinding toolbar,
            @NonNull ViewPager2 viewPager, @NonNull View viewStatusBarSpace) {
        this.rootView = rootView;
        this.continueButton = continueButton;
        this.continueButtonContainer = continueButtonContainer;
        this.dotsIndicator = dotsIndicator;
        this.guideline = guideline;
        this.guideline2 = guideline2;
        this.guideline3 = guideline3;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
        this.viewStatusBarSpace = viewStatusBarSpace;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WhatsNewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the root has no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WhatsNewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view as the layout root, which bind needs. Attaching is
        // done below, and parent must then be non-null.
        View root = inflater.inflate(R.layout.activity_whats_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WhatsNewBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block with its ID.
        int id;
        missingId: {
            id = R.id.continueButton;
            RADPrimaryButton continueButton = ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }

            id = R.id.continueButtonContainer;
            FrameLayout continueButtonContainer = ViewBindings.findChildViewById(rootView, id);
            if (continueButtonContainer == null) {
                break missingId;
            }

            id = R.id.dotsIndicator;
            DotIndicatorView dotsIndicator = ViewBindings.findChildViewById(rootView, id);
            if (dotsIndicator == null) {
                break missingId;
            }

            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.guideline2;
            Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
            if (guideline2 == null) {
                break missingId;
            }

            id = R.id.guideline3;
            Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
            if (guideline3 == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Built before viewPager and view_statusBar_space are checked, so an exception from
            // the toolbar binding is raised ahead of any missing pager or spacer.
            ToolbarWithTextBinding binding_toolbar = ToolbarWithTextBinding.bind(toolbar);

            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The field is viewStatusBarSpace while the ID is view_statusBar_space; the error
            // message shows the ID form.
            id = R.id.view_statusBar_space;
            View viewStatusBarSpace = ViewBindings.findChildViewById(rootView, id);
            if (viewStatusBarSpace == null) {
                break missingId;
            }

            // The root cast is the final step; a root that is not a ConstraintLayout fails here
            // with ClassCastException.
            return new WhatsNewBinding((ConstraintLayout) rootView, continueButton,
                    continueButtonContainer, dotsIndicator, guideline, guideline2, guideline3,
                    binding_toolbar, viewPager, viewStatusBarSpace);
        }
        // id holds the failed lookup's ID. For example, it is R.id.guideline3 when the first five
        // children were found, giving a message ending in id/guideline3.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
