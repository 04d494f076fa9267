/*
 * bind takes the root of an inflated invoice form, finds its five children and returns them as
 * final fields next to the root. A fragment can then read the three text fields and wire the
 * confirm button without further lookups. The object holds references only: it keeps no text or
 * state of its own, and nothing is checked again after construction.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.atoms.button.imperative.RADPrimaryButton;
import com.valdato.radsystem.atoms.inputField.imperative.RADTextFieldImp;

import gr.shopflix.mobileApp.R;

/**
 * Binds fragment_confirm_invoice_info: the invoice name, VAT number and tax office fields, the
 * returns policy text and the confirm button.
 */
public final class InvoiceInfoBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RADPrimaryButton confirmButton;

    @NonNull
    public final RADTextFieldImp doyField;

    @NonNull
    public final RADTextFieldImp nameField;

    @NonNull
    public final TextView returnsPolicyText;

    @NonNull
    public final RADTextFieldImp vatNumberField;

    /**
     * The parameters follow the alphabetical order of the fields, and bind passes them in that
     * order, so a new view must be added in the same position in both places.
     */
    public InvoiceInfoBinding(@NonNull ConstraintLayout rootView,
            @NonNull RADPrimaryButton confirmButton, @NonNull RADTextFieldImp doyField,
            @NonNull RADTextFieldImp nameField, @NonNull TextView returnsPolicyText,
            @NonNull RADTextFieldImp vatNumberField) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.doyField = doyField;
        this.nameField = nameField;
        this.returnsPolicyText = returnsPolicyText;
        this.vatNumberField = vatNumberField;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InvoiceInfoBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block with its ID.
        int id;
        missingId: {
            // Lookups run confirmButton, doyField, nameField, returnsPolicyText, then
            // vatNumberField; if nameField and vatNumberField are both missing, the exception
            // names nameField only.
            id = R.id.confirmButton;
            RADPrimaryButton confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.doyField;
            RADTextFieldImp doyField = ViewBindings.findChildViewById(rootView, id);
            if (doyField == null) {
                break missingId;
            }

            id = R.id.nameField;
            RADTextFieldImp nameField = ViewBindings.findChildViewById(rootView, id);
            if (nameField == null) {
                break missingId;
            }

            id = R.id.returnsPolicyText;
            // Typed as a plain TextView, unlike the three input fields, so only TextView members
            // are reachable through it.
            TextView returnsPolicyText = ViewBindings.findChildViewById(rootView, id);
            if (returnsPolicyText == null) {
                break missingId;
            }

            id = R.id.vatNumberField;
            RADTextFieldImp vatNumberField = ViewBindings.findChildViewById(rootView, id);
            if (vatNumberField == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so a layout with any other root type throws
            // ClassCastException here.
            return new InvoiceInfoBinding((ConstraintLayout) rootView, confirmButton, doyField,
                    nameField, returnsPolicyText, vatNumberField);
        }
        // Reached only through a break, with id still holding the ID of the missing view;
        // getResourceName turns it into its full name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
