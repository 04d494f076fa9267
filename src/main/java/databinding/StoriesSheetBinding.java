/*
 * Holds typed references to the root FrameLayout of stories_sheet and its one child container,
 * found by ID once. inflate creates the layout and passes the root to bind, which returns a
 * binding only if that child is found and otherwise throws.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import gr.shopflix.mobileApp.R;

/**
 * ViewBinding for R.layout.stories_sheet, the content of the stories bottom sheet: the container
 * the story viewer fragment goes into.
 */
public final class StoriesSheetBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final FrameLayout storyViewerContainer;

    public StoriesSheetBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout storyViewerContainer) {
        this.rootView = rootView;
        this.storyViewerContainer = storyViewerContainer;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StoriesSheetBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root's layout_ attributes from the XML get no LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StoriesSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.stories_sheet, parent, false);
        // attachToParent true needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StoriesSheetBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block with its ID.
        int id;
        missingId: {
            // The only lookup, so a thrown exception always names storyViewerContainer.
            id = R.id.storyViewerContainer;
            FrameLayout storyViewerContainer = ViewBindings.findChildViewById(rootView, id);
            if (storyViewerContainer == null) {
                break missingId;
            }

            // The root is cast to FrameLayout after the child is found; another root type throws
            // ClassCastException here.
            return new StoriesSheetBinding((FrameLayout) rootView, storyViewerContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
