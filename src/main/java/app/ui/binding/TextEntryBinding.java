/*
 * Holds a text-entry screen's views: a description label, one input field, a continue button
 * inside its own frame, and a nested toolbar holder. bind resolves five ids in order against an
 * already-inflated root. It either returns a full holder or throws at the first id it cannot find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.atoms.button.imperative.RADPrimaryButton;
import com.valdato.radsystem.atoms.inputField.imperative.RADTextFieldImp;
import com.valdato.radsystem.atoms.text.RADTextViewSubheading1;

import gr.shopflix.mobileApp.R;

public final class TextEntryBinding {
    /**
     * The root is a RelativeLayout. bind casts the given view to that type, so a layout whose root
     * has another class fails there.
     */
    public final RelativeLayout rootView;

    public final RADPrimaryButton continueButton;

    public final FrameLayout continueButtonContainer;

    public final RADTextViewSubheading1 description;

    public final RADTextFieldImp editText;

    public final ToolbarBinding toolbar;

    public TextEntryBinding(RelativeLayout rootView, RADPrimaryButton continueButton,
            FrameLayout continueButtonContainer, RADTextViewSubheading1 description,
            RADTextFieldImp editText, ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.continueButton = continueButton;
        this.continueButtonContainer = continueButtonContainer;
        this.description = description;
        this.editText = editText;
        this.toolbar = toolbar;
    }

    public static TextEntryBinding bind(@NonNull View rootView) {
        int id;
        // If continueButton and continueButtonContainer are found but description is not, id holds
        // R.id.description, and editText and toolbar go unchecked.
        missingId: {
            id = R.id.continueButton;
            RADPrimaryButton continueButton = ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }

            id = R.id.continueButtonContainer;
            FrameLayout continueButtonContainer = ViewBindings.findChildViewById(rootView, id);
            if (continueButtonContainer == null) {
                break missingId;
            }

            id = R.id.description;
            RADTextViewSubheading1 description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.editText;
            RADTextFieldImp editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // An included layout fetched as plain View. ToolbarBinding.bind validates its inner
            // children and may throw before this holder exists.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            return new TextEntryBinding((RelativeLayout) rootView, continueButton,
                    continueButtonContainer, description, editText, binding_toolbar);
        }
        // Only reached through a break. The resource name pinpoints the first missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
