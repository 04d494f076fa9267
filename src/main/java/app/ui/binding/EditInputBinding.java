/*
 * Binds an edit screen with a text field, a description, a continue button inside its own
 * FrameLayout container, and nested progress and toolbar bindings under a RelativeLayout root.
 * bind looks up the six children in a fixed order and throws naming the first one absent. The
 * nested bindings are built as their views are found, and the root is cast only once every lookup
 * has succeeded.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.atoms.button.imperative.RADPrimaryButton;
import com.valdato.radsystem.atoms.inputField.imperative.RADTextFieldImp;
import com.valdato.radsystem.atoms.text.RADTextViewSubheading1;

import gr.shopflix.mobileApp.R;

public final class EditInputBinding {
    public final RelativeLayout root;
    public final RADPrimaryButton continueButton;
    public final FrameLayout continueButtonContainer;
    public final RADTextViewSubheading1 description;
    public final RADTextFieldImp editText;
    /**
     * Wraps R.id.progressView in ProgressBinding, as CodeVerificationBinding does, rather than
     * keeping it as a FrameLayout.
     */
    public final ProgressBinding progress;
    public final ToolbarBinding toolbar;

    public EditInputBinding(RelativeLayout root, RADPrimaryButton continueButton, FrameLayout continueButtonContainer, RADTextViewSubheading1 description, RADTextFieldImp editText, ProgressBinding progress, ToolbarBinding toolbar) {
        this.root = root;
        this.continueButton = continueButton;
        this.continueButtonContainer = continueButtonContainer;
        this.description = description;
        this.editText = editText;
        this.progress = progress;
        this.toolbar = toolbar;
    }

    public static EditInputBinding bind(View view) {
        // id tracks the lookup about to run, so the single throw below names the view that failed.
        int id = R.id.continueButton;
        RADPrimaryButton continueButton = (RADPrimaryButton) ViewBindings.findChildViewById(view, R.id.continueButton);
        if (continueButton != null) {
            id = R.id.continueButtonContainer;
            FrameLayout continueButtonContainer = (FrameLayout) ViewBindings.findChildViewById(view, R.id.continueButtonContainer);
            if (continueButtonContainer != null) {
                id = R.id.description;
                RADTextViewSubheading1 description = (RADTextViewSubheading1) ViewBindings.findChildViewById(view, R.id.description);
                if (description != null) {
                    id = R.id.editText;
                    RADTextFieldImp editText = (RADTextFieldImp) ViewBindings.findChildViewById(view, R.id.editText);
                    if (editText != null) {
                        id = R.id.progressView;
                        View progressView = ViewBindings.findChildViewById(view, R.id.progressView);
                        if (progressView != null) {
                            // Built before the toolbar is checked, so this nested binding already
                            // exists when a missing toolbar makes bind throw.
                            ProgressBinding progress = ProgressBinding.bind(progressView);
                            id = R.id.toolbar;
                            View toolbarView = ViewBindings.findChildViewById(view, R.id.toolbar);
                            if (toolbarView != null) {
                                ToolbarBinding toolbar = ToolbarBinding.bind(toolbarView);
                                // Cast of the root happens last; a non-RelativeLayout root fails
                                // with a ClassCastException after all children were found.
                                return new EditInputBinding((RelativeLayout) view, continueButton, continueButtonContainer, description, editText, progress, toolbar);
                            }
                        }
                    }
                }
            }
        }
        // Example: if the continue button and its container exist but R.id.description does not,
        // id equals R.id.description and the message ends with its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
