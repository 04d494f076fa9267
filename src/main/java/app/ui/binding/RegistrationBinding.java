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
 * Binds fragment_registration: the title, the six form fields, the register button, the two
 * dividers and the included social login buttons.
 */
public final class RegistrationBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RADTextFieldImp confirmPassword;

    @NonNull
    public final View dividerBottom;

    @NonNull
    public final View dividerTop;

    @NonNull
    public final RADTextFieldImp email;

    @NonNull
    public final RADTextFieldImp firstName;

    @NonNull
    public final RADTextFieldImp lastName;

    @NonNull
    public final LoginButtonsBinding loginButtons;

    @NonNull
    public final RADTextFieldImp password;

    @NonNull
    public final RADTextFieldImp phone;

    @NonNull
    public final RADPrimaryButton registerButton;

    @NonNull
    public final TextView titleText;

    public RegistrationBinding(@NonNull ConstraintLayout rootView,
            @NonNull RADTextFieldImp confirmPassword, @NonNull View dividerBottom,
            @NonNull View dividerTop, @NonNull RADTextFieldImp email,
            @NonNull RADTextFieldImp firstName, @NonNull RADTextFieldImp lastName,
            @NonNull LoginButtonsBinding loginButtons, @NonNull RADTextFieldImp password,
            @NonNull RADTextFieldImp phone, @NonNull RADPrimaryButton registerButton,
            @NonNull TextView titleText) {
        this.rootView = rootView;
        this.confirmPassword = confirmPassword;
        this.dividerBottom = dividerBottom;
        this.dividerTop = dividerTop;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.loginButtons = loginButtons;
        this.password = password;
        this.phone = phone;
        this.registerButton = registerButton;
        this.titleText = titleText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RegistrationBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block with its ID.
        int id;
        missingId: {
            id = R.id.confirmPassword;
            RADTextFieldImp confirmPassword = ViewBindings.findChildViewById(rootView, id);
            if (confirmPassword == null) {
                break missingId;
            }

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

            id = R.id.email;
            RADTextFieldImp email = ViewBindings.findChildViewById(rootView, id);
            if (email == null) {
                break missingId;
            }

            id = R.id.firstName;
            RADTextFieldImp firstName = ViewBindings.findChildViewById(rootView, id);
            if (firstName == null) {
                break missingId;
            }

            id = R.id.lastName;
            RADTextFieldImp lastName = ViewBindings.findChildViewById(rootView, id);
            if (lastName == null) {
                break missingId;
            }

            id = R.id.loginButtons;
            View loginButtonsView = ViewBindings.findChildViewById(rootView, id);
            if (loginButtonsView == null) {
                break missingId;
            }
            LoginButtonsBinding binding_loginButtons = LoginButtonsBinding.bind(loginButtonsView);

            id = R.id.password;
            RADTextFieldImp password = ViewBindings.findChildViewById(rootView, id);
            if (password == null) {
                break missingId;
            }

            id = R.id.phone;
            RADTextFieldImp phone = ViewBindings.findChildViewById(rootView, id);
            if (phone == null) {
                break missingId;
            }

            id = R.id.registerButton;
            RADPrimaryButton registerButton = ViewBindings.findChildViewById(rootView, id);
            if (registerButton == null) {
                break missingId;
            }

            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            return new RegistrationBinding((ConstraintLayout) rootView, confirmPassword,
                    dividerBottom, dividerTop, email, firstName, lastName, binding_loginButtons,
                    password, phone, registerButton, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
