/*
 * Wraps an inflated view tree in typed fields. bind finds the container and the list beneath the
 * given root and returns them with the root. There is no inflate here, so the caller inflates the
 * layout and passes its root in. Fields are final and set once by the constructor.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import gr.shopflix.mobileApp.R;

/**
 * Binds fragment_product_characteristics: the characteristics container and its list.
 */
public final class CharacteristicsBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout characteristicsContainer;

    @NonNull
    public final RecyclerView characteristicsRecyclerView;

    public CharacteristicsBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout characteristicsContainer,
            @NonNull RecyclerView characteristicsRecyclerView) {
        this.rootView = rootView;
        this.characteristicsContainer = characteristicsContainer;
        this.characteristicsRecyclerView = characteristicsRecyclerView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CharacteristicsBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block with its ID.
        int id;
        missingId: {
            // The container is checked before the list, so if both are missing the message names
            // characteristicsContainer.
            id = R.id.characteristicsContainer;
            ConstraintLayout characteristicsContainer = ViewBindings.findChildViewById(rootView, id);
            if (characteristicsContainer == null) {
                break missingId;
            }

            id = R.id.characteristicsRecyclerView;
            // Searched under the whole root, so the list is found whether or not it sits inside
            // characteristicsContainer.
            RecyclerView characteristicsRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (characteristicsRecyclerView == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new CharacteristicsBinding((ConstraintLayout) rootView, characteristicsContainer,
                    characteristicsRecyclerView);
        }
        // id still holds the ID that failed, so the message gives its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
