/*
 * Holds typed references to the payment-type chooser's views: the list, the save button and a
 * plain View used as its shadow. bind resolves these three in order beneath the given root and
 * builds the instance. Every field is final and set only through the constructor.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.atoms.button.imperative.RADPrimaryButton;

import gr.shopflix.mobileApp.R;

/**
 * Binds fragment_change_payment_type: the payment type list, its shadow and the save button.
 */
public final class PaymentTypesBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView paymentTypesRecyclerView;

    @NonNull
    public final RADPrimaryButton saveButton;

    @NonNull
    public final View shadow;

    /**
     * Stores what it is given without checks; bind is the path that guarantees each reference is
     * non-null.
     */
    public PaymentTypesBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView paymentTypesRecyclerView, @NonNull RADPrimaryButton saveButton,
            @NonNull View shadow) {
        this.rootView = rootView;
        this.paymentTypesRecyclerView = paymentTypesRecyclerView;
        this.saveButton = saveButton;
        this.shadow = shadow;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PaymentTypesBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block with its ID.
        int id;
        // If several children are absent, the first in this order is named: the list, then
        // saveButton, then shadow.
        missingId: {
            id = R.id.paymentTypesRecyclerView;
            RecyclerView paymentTypesRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (paymentTypesRecyclerView == null) {
                break missingId;
            }

            id = R.id.saveButton;
            RADPrimaryButton saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.shadow;
            // shadow is looked up as a plain View, so a view of any type carrying that ID
            // satisfies it.
            View shadow = ViewBindings.findChildViewById(rootView, id);
            if (shadow == null) {
                break missingId;
            }

            // Throws ClassCastException when the root passed to bind is not a ConstraintLayout.
            return new PaymentTypesBinding((ConstraintLayout) rootView, paymentTypesRecyclerView,
                    saveButton, shadow);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
