/*
 * Gives typed, final references to the root FrameLayout of address_picker_view and its eighteen
 * child views, each found by ID once so callers need no further lookups. Both inflate overloads
 * create the layout and pass its root to bind, which can also be called directly on a root
 * inflated elsewhere. bind either returns an instance with every field set or throws, so no field
 * of a returned binding is null, and the references never change after construction.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.organisms.generalUse.searchView.RADSearchView;

import gr.shopflix.mobileApp.R;

/**
 * ViewBinding for R.layout.address_picker_view, the content of RADAddressPickerView: the map
 * container and its overlays, the search card with its suggestions, and the address header.
 */
public final class AddressPickerViewBinding {
    /**
     * Typed as FrameLayout because bind casts the root to that type; getRoot hands back this same
     * object.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final LinearLayout addressContainer;

    @NonNull
    public final TextView addressTextView;

    @NonNull
    public final ImageView blurBackgroundView;

    @NonNull
    public final CardView blurredBackgroundHelpMessageCard;

    @NonNull
    public final TextView blurredBackgroundHelpMessageTextView;

    @NonNull
    public final ImageView currentPositionDotIcon;

    @NonNull
    public final ImageView currentPositionIcon;

    @NonNull
    public final ImageView goToCurrentLocationButton;

    @NonNull
    public final FrameLayout mapContainer;

    @NonNull
    public final ImageView mapImageView;

    @NonNull
    public final CardView mapOverlayInstructionsContainer;

    @NonNull
    public final TextView mapOverlayInstructionsTextView;

    @NonNull
    public final LinearLayout placesSuggestionsContainer;

    @NonNull
    public final ListView placesSuggestionsList;

    @NonNull
    public final CardView searchCard;

    @NonNull
    public final FrameLayout searchOverlayContainer;

    /**
     * Declared as the custom RADSearchView, so the view with this ID in the layout must be that
     * class or a subclass, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final RADSearchView searchView;

    @NonNull
    public final CardView suggestionsCard;

    public AddressPickerViewBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout addressContainer, @NonNull TextView addressTextView,
            @NonNull ImageView blurBackgroundView,
            @NonNull CardView blurredBackgroundHelpMessageCard,
            @NonNull TextView blurredBackgroundHelpMessageTextView,
            @NonNull ImageView currentPositionDotIcon, @NonNull ImageView currentPositionIcon,
            @NonNull ImageView goToCurrentLocationButton, @NonNull FrameLayout mapContainer,
            @NonNull ImageView mapImageView, @NonNull CardView mapOverlayInstructionsContainer,
            @NonNull TextView mapOverlayInstructionsTextView,
            @NonNull LinearLayout placesSuggestionsContainer,
            @NonNull ListView placesSuggestionsList, @NonNull CardView searchCard,
            @NonNull FrameLayout searchOverlayContainer, @NonNull RADSearchView searchView,
            @NonNull CardView suggestionsCard) {
        this.rootView = rootView;
        this.addressContainer = addressContainer;
        this.addressTextView = addressTextView;
        this.blurBackgroundView = blurBackgroundView;
        this.blurredBackgroundHelpMessageCard = blurredBackgroundHelpMessageCard;
        this.blurredBackgroundHelpMessageTextView = blurredBackgroundHelpMessageTextView;
        this.currentPositionDotIcon = currentPositionDotIcon;
        this.currentPositionIcon = currentPositionIcon;
        this.goToCurrentLocationButton = goToCurrentLocationButton;
        this.mapContainer = mapContainer;
        this.mapImageView = mapImageView;
        this.mapOverlayInstructionsContainer = mapOverlayInstructionsContainer;
        this.mapOverlayInstructionsTextView = mapOverlayInstructionsTextView;
        this.placesSuggestionsContainer = placesSuggestionsContainer;
        this.placesSuggestionsList = placesSuggestionsList;
        this.searchCard = searchCard;
        this.searchOverlayContainer = searchOverlayContainer;
        this.searchView = searchView;
        this.suggestionsCard = suggestionsCard;
    }

    /**
     * Returns the root that bind was given, not a new lookup.
     */
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root's layout_ attributes from the XML get no LayoutParams
     * and the view stays unattached until the caller adds it.
     */
    @NonNull
    public static AddressPickerViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AddressPickerViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed with attachToRoot false so the inflater can build LayoutParams for
        // the root from it, while attaching is left to the check below.
        View root = inflater.inflate(R.layout.address_picker_view, parent, false);
        // attachToParent true needs a non-null parent, because addView is then called on it; the
        // root is attached after inflation and before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any root inflated from this layout: the root must be a FrameLayout and each child
     * must have its declared type, since each generic lookup is cast at its assignment.
     */
    @NonNull
    public static AddressPickerViewBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block with its ID.
        int id;
        // The labelled block can only be left early by a break, so the lines after it run only
        // when a lookup returned null, with id still naming that lookup.
        missingId: {
            id = R.id.addressContainer;
            // findChildViewById searches the views below rootView, not rootView itself, so a root
            // carrying this ID would not count.
            LinearLayout addressContainer = ViewBindings.findChildViewById(rootView, id);
            if (addressContainer == null) {
                break missingId;
            }

            // Example: if addressContainer was found but this lookup is null, id stays
            // R.id.addressTextView as the block is left, and the exception names addressTextView,
            // not any later missing view.
            id = R.id.addressTextView;
            TextView addressTextView = ViewBindings.findChildViewById(rootView, id);
            if (addressTextView == null) {
                break missingId;
            }

            id = R.id.blurBackgroundView;
            ImageView blurBackgroundView = ViewBindings.findChildViewById(rootView, id);
            if (blurBackgroundView == null) {
                break missingId;
            }

            id = R.id.blurredBackgroundHelpMessageCard;
            CardView blurredBackgroundHelpMessageCard = ViewBindings.findChildViewById(rootView, id);
            if (blurredBackgroundHelpMessageCard == null) {
                break missingId;
            }

            id = R.id.blurredBackgroundHelpMessageTextView;
            TextView blurredBackgroundHelpMessageTextView = ViewBindings.findChildViewById(rootView, id);
            if (blurredBackgroundHelpMessageTextView == null) {
                break missingId;
            }

            id = R.id.currentPositionDotIcon;
            ImageView currentPositionDotIcon = ViewBindings.findChildViewById(rootView, id);
            if (currentPositionDotIcon == null) {
                break missingId;
            }

            id = R.id.currentPositionIcon;
            ImageView currentPositionIcon = ViewBindings.findChildViewById(rootView, id);
            if (currentPositionIcon == null) {
                break missingId;
            }

            id = R.id.goToCurrentLocationButton;
            ImageView goToCurrentLocationButton = ViewBindings.findChildViewById(rootView, id);
            if (goToCurrentLocationButton == null) {
                break missingId;
            }

            id = R.id.mapContainer;
            FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
            if (mapContainer == null) {
                break missingId;
            }

            id = R.id.mapImageView;
            ImageView mapImageView = ViewBindings.findChildViewById(rootView, id);
            if (mapImageView == null) {
                break missingId;
            }

            id = R.id.mapOverlayInstructionsContainer;
            CardView mapOverlayInstructionsContainer = ViewBindings.findChildViewById(rootView, id);
            if (mapOverlayInstructionsContainer == null) {
                break missingId;
            }

            id = R.id.mapOverlayInstructionsTextView;
            TextView mapOverlayInstructionsTextView = ViewBindings.findChildViewById(rootView, id);
            if (mapOverlayInstructionsTextView == null) {
                break missingId;
            }

            id = R.id.placesSuggestionsContainer;
            LinearLayout placesSuggestionsContainer = ViewBindings.findChildViewById(rootView, id);
            if (placesSuggestionsContainer == null) {
                break missingId;
            }

            id = R.id.placesSuggestionsList;
            ListView placesSuggestionsList = ViewBindings.findChildViewById(rootView, id);
            if (placesSuggestionsList == null) {
                break missingId;
            }

            id = R.id.searchCard;
            CardView searchCard = ViewBindings.findChildViewById(rootView, id);
            if (searchCard == null) {
                break missingId;
            }

            id = R.id.searchOverlayContainer;
            FrameLayout searchOverlayContainer = ViewBindings.findChildViewById(rootView, id);
            if (searchOverlayContainer == null) {
                break missingId;
            }

            id = R.id.searchView;
            RADSearchView searchView = ViewBindings.findChildViewById(rootView, id);
            if (searchView == null) {
                break missingId;
            }

            // The last of the eighteen checks; nothing is built until this one passes, so a layout
            // missing any child yields no partial binding.
            id = R.id.suggestionsCard;
            CardView suggestionsCard = ViewBindings.findChildViewById(rootView, id);
            if (suggestionsCard == null) {
                break missingId;
            }

            // The cast of the root comes after every child lookup, so a missing child is reported
            // before a root of the wrong type, which would throw ClassCastException here.
            return new AddressPickerViewBinding((FrameLayout) rootView, addressContainer,
                    addressTextView, blurBackgroundView, blurredBackgroundHelpMessageCard,
                    blurredBackgroundHelpMessageTextView, currentPositionDotIcon,
                    currentPositionIcon, goToCurrentLocationButton, mapContainer, mapImageView,
                    mapOverlayInstructionsContainer, mapOverlayInstructionsTextView,
                    placesSuggestionsContainer, placesSuggestionsList, searchCard,
                    searchOverlayContainer, searchView, suggestionsCard);
        }
        // Reached only by a break. getResourceName turns the failing ID into its full resource
        // name, of the form package:id/searchCard, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // An unchecked exception, so bind and both inflate overloads declare no throws clause;
        // only the first missing view in the order above is named, even if several are absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
