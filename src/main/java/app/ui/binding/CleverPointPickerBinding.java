/*
 * Binds the activity_clever_point_picker layout: a ConstraintLayout root holding a fragment
 * container and a progress view that is wrapped in its own ProgressBinding. inflate inflates the
 * layout and delegates to bind. bind resolves fragment_container first, then progressView, and
 * throws naming whichever is missing.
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

public final class CleverPointPickerBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout fragmentContainer;

    /**
     * Nested binding; ProgressBinding.bind casts the progressView child to LinearLayout, so that
     * child must be a LinearLayout or binding fails with ClassCastException.
     */
    @NonNull
    public final ProgressBinding progressView;

    public CleverPointPickerBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout fragmentContainer, @NonNull ProgressBinding progressView) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.progressView = progressView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CleverPointPickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CleverPointPickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by addView below rather than by the inflater; parent must be
        // non-null when it is true.
        View root = inflater.inflate(R.layout.activity_clever_point_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CleverPointPickerBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block with its ID.
        int id;
        missingId: {
            id = R.id.fragment_container;
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.progressView;
            View progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }
            // Runs only after fragment_container was found, so a missing fragment container is the
            // error reported even when progressView is also wrong.
            ProgressBinding binding_progressView = ProgressBinding.bind(progressView);

            return new CleverPointPickerBinding((ConstraintLayout) rootView, fragmentContainer,
                    binding_progressView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
