/*
 * Binds the store-info screen: a card with the store's name, address, phone, opening calendar and
 * distance text, their row layouts, a close icon, a directions button, a fragment container and a
 * nested search-toolbar holder. There is no inflate, so bind receives an already-inflated root. It
 * looks up thirteen child ids in order and returns only when all of them are present. Any miss
 * ends in a NullPointerException that names the first absent id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.atoms.button.imperative.RADPrimaryButton;

import gr.shopflix.mobileApp.R;

public final class StoreInfoBinding {
    public final ConstraintLayout rootView;

    public final LinearLayout addressLayout;

    public final RADPrimaryButton directionsButton;

    public final FrameLayout fragmentContainer;

    public final ImageView infoCloseButton;

    /**
     * Typed as CardView. A view with this id but a different class makes the assignment in bind
     * fail with ClassCastException.
     */
    public final CardView infoLayout;

    public final LinearLayout phoneLayout;

    /**
     * Plain TextView, so any TextView subclass under this id satisfies the lookup; the same
     * applies to the other store text fields.
     */
    public final TextView storeAddress;

    public final TextView storeCalendar;

    public final LinearLayout storeCalendarLayout;

    public final TextView storeDistance;

    public final TextView storeName;

    public final TextView storePhoneNumber;

    /**
     * Holder for the included search toolbar. The other screens here use the plain ToolbarBinding
     * instead.
     */
    public final SearchToolbarBinding toolbar;

    /**
     * Stores the resolved views without checking them. Null-freedom comes only from going through
     * bind.
     */
    public StoreInfoBinding(ConstraintLayout rootView, LinearLayout addressLayout,
            RADPrimaryButton directionsButton, FrameLayout fragmentContainer,
            ImageView infoCloseButton, CardView infoLayout, LinearLayout phoneLayout,
            TextView storeAddress, TextView storeCalendar, LinearLayout storeCalendarLayout,
            TextView storeDistance, TextView storeName, TextView storePhoneNumber,
            SearchToolbarBinding toolbar) {
        this.rootView = rootView;
        this.addressLayout = addressLayout;
        this.directionsButton = directionsButton;
        this.fragmentContainer = fragmentContainer;
        this.infoCloseButton = infoCloseButton;
        this.infoLayout = infoLayout;
        this.phoneLayout = phoneLayout;
        this.storeAddress = storeAddress;
        this.storeCalendar = storeCalendar;
        this.storeCalendarLayout = storeCalendarLayout;
        this.storeDistance = storeDistance;
        this.storeName = storeName;
        this.storePhoneNumber = storePhoneNumber;
        this.toolbar = toolbar;
    }

    public static StoreInfoBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so it still holds the failing id when a break exits the
        // block.
        int id;
        // If addressLayout through storeDistance are all found but storeName is missing, the break
        // leaves id at R.id.storeName. storePhoneNumber and toolbar are then never looked up.
        missingId: {
            id = R.id.addressLayout;
            LinearLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
            if (addressLayout == null) {
                break missingId;
            }

            id = R.id.directionsButton;
            RADPrimaryButton directionsButton = ViewBindings.findChildViewById(rootView, id);
            if (directionsButton == null) {
                break missingId;
            }

            id = R.id.fragment_container;
            // The lookup only covers rootView's descendants. A container with the same id
            // elsewhere in the activity does not satisfy it.
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.infoCloseButton;
            ImageView infoCloseButton = ViewBindings.findChildViewById(rootView, id);
            if (infoCloseButton == null) {
                break missingId;
            }

            id = R.id.infoLayout;
            CardView infoLayout = ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }

            id = R.id.phoneLayout;
            LinearLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
            if (phoneLayout == null) {
                break missingId;
            }

            id = R.id.storeAddress;
            TextView storeAddress = ViewBindings.findChildViewById(rootView, id);
            if (storeAddress == null) {
                break missingId;
            }

            id = R.id.storeCalendar;
            TextView storeCalendar = ViewBindings.findChildViewById(rootView, id);
            if (storeCalendar == null) {
                break missingId;
            }

            id = R.id.storeCalendarLayout;
            LinearLayout storeCalendarLayout = ViewBindings.findChildViewById(rootView, id);
            if (storeCalendarLayout == null) {
                break missingId;
            }

            id = R.id.storeDistance;
            TextView storeDistance = ViewBindings.findChildViewById(rootView, id);
            if (storeDistance == null) {
                break missingId;
            }

            id = R.id.storeName;
            TextView storeName = ViewBindings.findChildViewById(rootView, id);
            if (storeName == null) {
                break missingId;
            }

            id = R.id.storePhoneNumber;
            TextView storePhoneNumber = ViewBindings.findChildViewById(rootView, id);
            if (storePhoneNumber == null) {
                break missingId;
            }

            // The toolbar is an included layout bound by SearchToolbarBinding, which checks its own
            // child ids. A failure there throws from that call rather than through the message
            // below.
            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            SearchToolbarBinding binding_toolbar = SearchToolbarBinding.bind(toolbar);

            // The cast assumes the root is a ConstraintLayout; another class fails here with
            // ClassCastException after every lookup has passed.
            return new StoreInfoBinding((ConstraintLayout) rootView, addressLayout,
                    directionsButton, fragmentContainer, infoCloseButton, infoLayout, phoneLayout,
                    storeAddress, storeCalendar, storeCalendarLayout, storeDistance, storeName,
                    storePhoneNumber, binding_toolbar);
        }
        // Reached only by a break, so the name reported is that of the first missing view in
        // lookup order.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
