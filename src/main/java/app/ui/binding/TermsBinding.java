/*
 * Binds the activity_terms layout: a ConstraintLayout root with a fragment container, an accept
 * button, a CardView button container and a toolbar held as a nested ToolbarBinding. The inflate
 * overloads inflate the layout and call bind. bind checks acceptButton, buttonContainer,
 * fragment_container and toolbar in that order and throws naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.atoms.button.imperative.RADPrimaryButton;

import gr.shopflix.mobileApp.R;

public final class TermsBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RADPrimaryButton acceptButton;

    /**
     * Both acceptButton and buttonContainer are required, so the layout must keep a CardView with
     * this ID as well as the button.
     */
    @NonNull
    public final CardView buttonContainer;

    @NonNull
    public final FrameLayout fragmentContainer;

    @NonNull
    public final ToolbarBinding toolbar;

    public TermsBinding(@NonNull ConstraintLayout rootView,
            @NonNull RADPrimaryButton acceptButton, @NonNull CardView buttonContainer,
            @NonNull FrameLayout fragmentContainer, @NonNull ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.acceptButton = acceptButton;
        this.buttonContainer = buttonContainer;
        this.fragmentContainer = fragmentContainer;
        this.toolbar = toolbar;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TermsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TermsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates detached and attaches by hand, so the returned view is always the layout root;
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_terms, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TermsBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block with its ID.
        int id;
        missingId: {
            id = R.id.acceptButton;
            RADPrimaryButton acceptButton = ViewBindings.findChildViewById(rootView, id);
            if (acceptButton == null) {
                break missingId;
            }

            id = R.id.buttonContainer;
            CardView buttonContainer = ViewBindings.findChildViewById(rootView, id);
            if (buttonContainer == null) {
                break missingId;
            }

            id = R.id.fragment_container;
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The toolbar child is bound last, just before construction; any exception from
            // ToolbarBinding.bind leaves this method instead of the missing-view message.
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            return new TermsBinding((ConstraintLayout) rootView, acceptButton, buttonContainer,
                    fragmentContainer, binding_toolbar);
        }
        // For example, if acceptButton is found but buttonContainer is not, id is
        // R.id.buttonContainer and the message ends in id/buttonContainer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
