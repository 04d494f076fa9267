/*
 * Binds a ConstraintLayout screen whose only tracked child is a fragment container, and can
 * inflate R.layout.activity_compare itself before binding. bind makes a single lookup and throws
 * if it fails; inflate adds the root to a parent only on request.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import gr.shopflix.mobileApp.R;

public final class CompareBinding {
    public final ConstraintLayout root;
    public final FrameLayout fragmentContainer;

    public CompareBinding(ConstraintLayout root, FrameLayout fragmentContainer) {
        this.root = root;
        this.fragmentContainer = fragmentContainer;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static CompareBinding bind(View view) {
        // With only one lookup there is no tracking variable; the failure message uses
        // R.id.fragment_container directly.
        FrameLayout fragmentContainer = (FrameLayout) ViewBindings.findChildViewById(view, R.id.fragment_container);
        if (fragmentContainer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.fragment_container)));
        }
        // The root cast happens after the child check, so a wrong root type fails with a
        // ClassCastException, not the missing-view message.
        return new CompareBinding((ConstraintLayout) view, fragmentContainer);
    }

    public static CompareBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CompareBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned root is the layout's own; attaching is done by
        // hand below and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_compare, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
