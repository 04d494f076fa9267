/*
 * Binds a password-change screen whose root is a RelativeLayout. It holds three text fields for
 * the old, new and repeated password, a rules text, a prompt, a continue button, a bottom button
 * container, a progress view and a toolbar. Only bind is offered, and callers reach the root
 * through the rootView field. bind resolves the children in a fixed order and hands the toolbar
 * child to ToolbarBinding.bind. It throws with the resource name of the first child it cannot
 * find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.atoms.button.imperative.RADPrimaryButton;
import com.valdato.radsystem.atoms.inputField.imperative.RADTextFieldImp;
import com.valdato.radsystem.atoms.text.RADTextViewBodyReg;
import com.valdato.radsystem.atoms.text.RADTextViewSubheading1;

import gr.shopflix.mobileApp.R;

public final class PasswordChangeBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final FrameLayout bottomButtonContainer;

    @NonNull
    public final RADPrimaryButton continueButton;

    @NonNull
    public final RADTextFieldImp newPassword;

    @NonNull
    public final RADTextFieldImp oldPassword;

    @NonNull
    public final RADTextViewBodyReg passwordRules;

    /**
     * Kept as a plain FrameLayout rather than a ProgressBinding as in the picker and user-details
     * bindings, so no LinearLayout is required for this child.
     */
    @NonNull
    public final FrameLayout progressView;

    @NonNull
    public final RADTextViewSubheading1 prompt;

    /**
     * Nested binding built from the toolbar child during bind.
     */
    @NonNull
    public final ToolbarBinding toolbar;

    @NonNull
    public final RADTextFieldImp verifyPassword;

    public PasswordChangeBinding(@NonNull RelativeLayout rootView,
            @NonNull FrameLayout bottomButtonContainer, @NonNull RADPrimaryButton continueButton,
            @NonNull RADTextFieldImp newPassword, @NonNull RADTextFieldImp oldPassword,
            @NonNull RADTextViewBodyReg passwordRules, @NonNull FrameLayout progressView,
            @NonNull RADTextViewSubheading1 prompt, @NonNull ToolbarBinding toolbar,
            @NonNull RADTextFieldImp verifyPassword) {
        // Assigns fields only; nothing here ties the views to one layout.
        this.rootView = rootView;
        this.bottomButtonContainer = bottomButtonContainer;
        this.continueButton = continueButton;
        this.newPassword = newPassword;
        this.oldPassword = oldPassword;
        this.passwordRules = passwordRules;
        this.progressView = progressView;
        this.prompt = prompt;
        this.toolbar = toolbar;
        this.verifyPassword = verifyPassword;
    }

    @NonNull
    public static PasswordChangeBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block with its ID.
        int id;
        missingId: {
            id = R.id.bottomButtonContainer;
            FrameLayout bottomButtonContainer = ViewBindings.findChildViewById(rootView, id);
            if (bottomButtonContainer == null) {
                break missingId;
            }

            id = R.id.continueButton;
            RADPrimaryButton continueButton = ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }

            id = R.id.newPassword;
            RADTextFieldImp newPassword = ViewBindings.findChildViewById(rootView, id);
            if (newPassword == null) {
                break missingId;
            }

            id = R.id.oldPassword;
            RADTextFieldImp oldPassword = ViewBindings.findChildViewById(rootView, id);
            if (oldPassword == null) {
                break missingId;
            }

            // The field is passwordRules but the layout ID is password_rules; the lookup and any
            // error message use the ID form.
            id = R.id.password_rules;
            RADTextViewBodyReg passwordRules = ViewBindings.findChildViewById(rootView, id);
            if (passwordRules == null) {
                break missingId;
            }

            id = R.id.progressView;
            FrameLayout progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            id = R.id.prompt;
            RADTextViewSubheading1 prompt = ViewBindings.findChildViewById(rootView, id);
            if (prompt == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The toolbar's nested bind runs before verifyPassword is looked up. If both the
            // toolbar's contents and verifyPassword are broken, the error comes from
            // ToolbarBinding.bind, not the missing-view message below.
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            id = R.id.verifyPassword;
            RADTextFieldImp verifyPassword = ViewBindings.findChildViewById(rootView, id);
            if (verifyPassword == null) {
                break missingId;
            }

            // The root must be a RelativeLayout; the cast is the last step and throws
            // ClassCastException for any other type.
            return new PasswordChangeBinding((RelativeLayout) rootView, bottomButtonContainer,
                    continueButton, newPassword, oldPassword, passwordRules, progressView, prompt,
                    binding_toolbar, verifyPassword);
        }
        // Reached only by a break, so id still holds the ID of the lookup that returned null. For
        // example, it is R.id.oldPassword when the three earlier children were found but
        // oldPassword was not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
