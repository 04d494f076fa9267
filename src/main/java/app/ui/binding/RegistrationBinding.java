/*
 * Gathers the registration form's views into one object so the screen reaches each one by name.
 * bind looks up twelve children beneath the given root in a fixed order. Along the way it builds a
 * LoginButtonsBinding from the included login-buttons root. The private constructor is called only
 * when every lookup succeeds, which makes bind the sole way to obtain an instance.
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
 * Typed references to the views of the registration form (layout fragment_registration). Every
 * field is non-null once bind returns.
 */
public final class RegistrationBinding {
    /**
     * The same view passed to bind, cast to ConstraintLayout; there is no getRoot, so callers read
     * this field directly.
     */
    public final ConstraintLayout rootView;
    public final View dividerBottom;
    public final View dividerTop;
    /**
     * A nested binding over the included login-buttons layout rather than a View itself.
     */
    public final LoginButtonsBinding loginButtons;
    public final TextView titleText;
    public final RADTextFieldImp firstName;
    public final RADTextFieldImp lastName;
    public final RADTextFieldImp email;
    public final RADTextFieldImp phone;
    public final RADTextFieldImp password;
    public final RADTextFieldImp confirmPassword;
    public final RADPrimaryButton registerButton;
    public final TextView termsTextView;

    /**
     * Private, so every instance comes from bind and has passed all its lookups.
     */
    private RegistrationBinding(ConstraintLayout rootView, View dividerBottom, View dividerTop,
            LoginButtonsBinding loginButtons, TextView titleText, RADTextFieldImp firstName,
            RADTextFieldImp lastName, RADTextFieldImp email, RADTextFieldImp phone,
            RADTextFieldImp password, RADTextFieldImp confirmPassword,
            RADPrimaryButton registerButton, TextView termsTextView) {
        this.rootView = rootView;
        this.dividerBottom = dividerBottom;
        this.dividerTop = dividerTop;
        this.loginButtons = loginButtons;
        this.titleText = titleText;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.phone = phone;
        this.password = password;
        this.confirmPassword = confirmPassword;
        this.registerButton = registerButton;
        this.termsTextView = termsTextView;
    }

    /**
     * Looks up each required view under rootView and throws on the first that is absent.
     */
    public static RegistrationBinding bind(@NonNull View rootView) {
        // Holds the ID being checked at each step, so after a break it names the missing view. It
        // is assigned before every break, which lets the compiler accept its use after the block.
        int id;
        // The labeled block gives twelve lookups a single failure exit. Leaving it by break is the
        // only way to reach the throw, while success returns from inside.
        missingId: {
            id = R.id.dividerBottom;
            View dividerBottom = ViewBindings.findChildViewById(rootView, id);
            if (dividerBottom == null) {
                break missingId;
            }
            id = R.id.dividerTop;
            View dividerTop = ViewBindings.findChildViewById(rootView, id);
            if (dividerTop == null) {
                break missingId;
            }
            id = R.id.loginButtons;
            // Only the include's root is checked here; LoginButtonsBinding.bind then works on that
            // root, and the titleText lookup follows only after it returns.
            View loginButtons = ViewBindings.findChildViewById(rootView, id);
            if (loginButtons == null) {
                break missingId;
            }
            LoginButtonsBinding binding_loginButtons = LoginButtonsBinding.bind(loginButtons);
            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.firstName;
            // The lookup is generic, so a view of another class under firstName throws
            // ClassCastException at this assignment rather than the missing-view error.
            RADTextFieldImp firstName = ViewBindings.findChildViewById(rootView, id);
            if (firstName == null) {
                break missingId;
            }
            id = R.id.lastName;
            RADTextFieldImp lastName = ViewBindings.findChildViewById(rootView, id);
            if (lastName == null) {
                break missingId;
            }
            id = R.id.email;
            RADTextFieldImp email = ViewBindings.findChildViewById(rootView, id);
            if (email == null) {
                break missingId;
            }
            id = R.id.phone;
            RADTextFieldImp phone = ViewBindings.findChildViewById(rootView, id);
            if (phone == null) {
                break missingId;
            }
            id = R.id.password;
            RADTextFieldImp password = ViewBindings.findChildViewById(rootView, id);
            if (password == null) {
                break missingId;
            }
            // If several inputs are absent, the earliest in this sequence is named: with password
            // and confirmPassword both missing, the message names password.
            id = R.id.confirmPassword;
            RADTextFieldImp confirmPassword = ViewBindings.findChildViewById(rootView, id);
            if (confirmPassword == null) {
                break missingId;
            }
            id = R.id.registerButton;
            RADPrimaryButton registerButton = ViewBindings.findChildViewById(rootView, id);
            if (registerButton == null) {
                break missingId;
            }
            id = R.id.termsTextView;
            TextView termsTextView = ViewBindings.findChildViewById(rootView, id);
            if (termsTextView == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a ConstraintLayout; none of the lookups
            // above check the root's type.
            return new RegistrationBinding((ConstraintLayout) rootView, dividerBottom, dividerTop,
                    binding_loginButtons, titleText, firstName, lastName, email, phone, password,
                    confirmPassword, registerButton, termsTextView);
        }
        // getResourceName turns the numeric ID into package:type/name so the message identifies
        // the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
