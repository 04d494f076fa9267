/*
 * Holds references for an input screen with a text field, a description, a continue button and a
 * delete button, each button with its own FrameLayout container, plus a nested toolbar binding.
 * bind resolves the seven children in a fixed order, stores the ID of each lookup before running
 * it, and throws naming the first one that comes back null. Only after all are present is the
 * RelativeLayout root cast and the instance built. There is no inflate method, so callers pass a
 * view that was already inflated.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.atoms.button.imperative.RADPrimaryButton;
import com.valdato.radsystem.atoms.button.imperative.RADSecondaryButton;
import com.valdato.radsystem.atoms.inputField.imperative.RADTextFieldImp;
import com.valdato.radsystem.atoms.text.RADTextViewBodyReg;

import gr.shopflix.mobileApp.R;

public final class DeleteInputBinding {
    public final RelativeLayout root;
    public final RADPrimaryButton continueButton;
    /**
     * Container and button are separate required lookups; a layout with the button but not its
     * container still makes bind throw.
     */
    public final FrameLayout continueButtonContainer;
    /**
     * The same R.id.deleteButton is cast to a different class in AddressFormBinding, so the cast
     * here must match the view class this layout declares.
     */
    public final RADSecondaryButton deleteButton;
    public final FrameLayout deleteButtonContainer;
    public final RADTextViewBodyReg description;
    public final RADTextFieldImp editText;
    public final ToolbarBinding toolbar;

    public DeleteInputBinding(RelativeLayout root, RADPrimaryButton continueButton, FrameLayout continueButtonContainer, RADSecondaryButton deleteButton, FrameLayout deleteButtonContainer, RADTextViewBodyReg description, RADTextFieldImp editText, ToolbarBinding toolbar) {
        this.root = root;
        this.continueButton = continueButton;
        this.continueButtonContainer = continueButtonContainer;
        this.deleteButton = deleteButton;
        this.deleteButtonContainer = deleteButtonContainer;
        this.description = description;
        this.editText = editText;
        this.toolbar = toolbar;
    }

    public static DeleteInputBinding bind(View view) {
        // id starts at the first ID looked up and is reassigned before every later lookup, so it
        // always names the view that failed.
        int id = R.id.continueButton;
        RADPrimaryButton continueButton = (RADPrimaryButton) ViewBindings.findChildViewById(view, R.id.continueButton);
        if (continueButton != null) {
            id = R.id.continueButtonContainer;
            FrameLayout continueButtonContainer = (FrameLayout) ViewBindings.findChildViewById(view, R.id.continueButtonContainer);
            if (continueButtonContainer != null) {
                id = R.id.deleteButton;
                RADSecondaryButton deleteButton = (RADSecondaryButton) ViewBindings.findChildViewById(view, R.id.deleteButton);
                if (deleteButton != null) {
                    id = R.id.deleteButtonContainer;
                    FrameLayout deleteButtonContainer = (FrameLayout) ViewBindings.findChildViewById(view, R.id.deleteButtonContainer);
                    if (deleteButtonContainer != null) {
                        id = R.id.description;
                        RADTextViewBodyReg description = (RADTextViewBodyReg) ViewBindings.findChildViewById(view, R.id.description);
                        if (description != null) {
                            id = R.id.editText;
                            RADTextFieldImp editText = (RADTextFieldImp) ViewBindings.findChildViewById(view, R.id.editText);
                            if (editText != null) {
                                id = R.id.toolbar;
                                View toolbarView = ViewBindings.findChildViewById(view, R.id.toolbar);
                                if (toolbarView != null) {
                                    // The toolbar is the last lookup, and its nested binding is
                                    // built only after the six other children were found.
                                    ToolbarBinding toolbar = ToolbarBinding.bind(toolbarView);
                                    // The root cast comes after every child check, so a wrong root
                                    // type surfaces as a ClassCastException rather than the
                                    // missing-view message.
                                    return new DeleteInputBinding((RelativeLayout) view, continueButton, continueButtonContainer, deleteButton, deleteButtonContainer, description, editText, toolbar);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if both continue views exist but R.id.deleteButton is absent, id equals
        // R.id.deleteButton here and the message carries its full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
