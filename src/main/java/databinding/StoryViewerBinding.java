/*
 * Wraps the story_viewer layout in typed fields. inflate builds the view tree without attaching
 * it, adds it to the parent only when asked, and passes the root to bind. bind finds the pager
 * child and pairs it with the root. A required child that is absent ends in a NullPointerException
 * naming its resource ID, so a returned binding never holds a null view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.molecules.storyviewer.customview.FixedViewPager;

import gr.shopflix.mobileApp.R;

/**
 * ViewBinding for R.layout.story_viewer, the story viewer: the pager of stories.
 */
public final class StoryViewerBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final FixedViewPager viewPager;

    public StoryViewerBinding(@NonNull FrameLayout rootView, @NonNull FixedViewPager viewPager) {
        this.rootView = rootView;
        this.viewPager = viewPager;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, nothing is attached and the root's layout attributes are not resolved
     * against a parent.
     */
    @NonNull
    public static StoryViewerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StoryViewerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach stays off even when attachToParent is set, because inflating attached would
        // return the parent; adding the view by hand keeps root as the layout's own top view for
        // bind.
        View root = inflater.inflate(R.layout.story_viewer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StoryViewerBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block with its ID.
        int id;
        missingId: {
            id = R.id.viewPager;
            FixedViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The layout's top view must be a FrameLayout; any other root fails this cast.
            return new StoryViewerBinding((FrameLayout) rootView, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
