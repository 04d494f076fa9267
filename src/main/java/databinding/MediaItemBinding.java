/*
 * Holds typed references to the root FrameLayout of media_item and its three children, found once
 * by ID so callers can reuse them without further lookups. inflate creates the layout and passes
 * the root to bind, which either fills every field or throws naming the first child it cannot
 * find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import gr.shopflix.mobileApp.R;

/**
 * ViewBinding for R.layout.media_item, one thumbnail of the media list: the card, its image and
 * the play icon of a video.
 */
public final class MediaItemBinding {
    @NonNull
    public final FrameLayout rootView;

    /**
     * Typed as MaterialCardView, so the view with ID card in the layout must be that class or a
     * subclass, or bind throws ClassCastException.
     */
    @NonNull
    public final MaterialCardView card;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ImageView playIcon;

    public MediaItemBinding(@NonNull FrameLayout rootView, @NonNull MaterialCardView card,
            @NonNull ImageView imageView, @NonNull ImageView playIcon) {
        this.rootView = rootView;
        this.card = card;
        this.imageView = imageView;
        this.playIcon = playIcon;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MediaItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the root's layout_ attributes get no LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MediaItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.media_item, parent, false);
        // Needs a non-null parent when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MediaItemBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block with its ID.
        int id;
        missingId: {
            // The card is checked first, so a layout missing both card and playIcon is reported as
            // missing card.
            id = R.id.card;
            MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
            if (card == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.playIcon;
            ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
            if (playIcon == null) {
                break missingId;
            }

            return new MediaItemBinding((FrameLayout) rootView, card, imageView, playIcon);
        }
        // Reached only through a break; id then names the lookup that failed, and getResourceName
        // turns it into the full name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
