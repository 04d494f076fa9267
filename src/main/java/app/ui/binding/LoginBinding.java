/*
 * Gathers the login screen's views into one object of final fields: the email and password fields,
 * the login and forgot-password buttons, the disclaimer and social-login labels, two separators, a
 * progress frame, and two nested holders for included layouts. There is no inflate here, so bind
 * takes a root that a caller has already inflated. bind looks each child up in a fixed order and
 * either returns a complete LoginBinding or throws, so no caller receives a half-filled instance.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.atoms.RADSeparatorView;
import com.valdato.radsystem.atoms.button.imperative.RADPrimaryButton;
import com.valdato.radsystem.atoms.button.imperative.RADTextButton;
import com.valdato.radsystem.atoms.inputField.imperative.RADTextFieldImp;
import com.valdato.radsystem.atoms.text.RADTextViewBodyBold;

import gr.shopflix.mobileApp.R;

public final class LoginBinding {
    public final ConstraintLayout rootView;

    public final RADTextFieldImp email;

    public final RADTextButton forgotPassword;

    public final RADPrimaryButton loginButton;

    public final RADTextViewBodyBold loginDisclaimer;

    public final RADTextFieldImp password;

    public final FrameLayout progressView;

    public final RADSeparatorView separator1;

    public final RADSeparatorView separator2;

    /**
     * Holder for the included social-login layout, built by LoginButtonsBinding.bind over that
     * included root rather than stored as the raw view.
     */
    public final LoginButtonsBinding socialLayout;

    public final RADTextViewBodyBold socialLoginTextView;

    /**
     * Holder for the included toolbar layout; its child views are reached through this object.
     */
    public final ToolbarBinding toolbar;

    public LoginBinding(ConstraintLayout rootView, RADTextFieldImp email,
            RADTextButton forgotPassword, RADPrimaryButton loginButton,
            RADTextViewBodyBold loginDisclaimer, RADTextFieldImp password,
            FrameLayout progressView, RADSeparatorView separator1, RADSeparatorView separator2,
            LoginButtonsBinding socialLayout, RADTextViewBodyBold socialLoginTextView,
            ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.email = email;
        this.forgotPassword = forgotPassword;
        this.loginButton = loginButton;
        this.loginDisclaimer = loginDisclaimer;
        this.password = password;
        this.progressView = progressView;
        this.separator1 = separator1;
        this.separator2 = separator2;
        this.socialLayout = socialLayout;
        this.socialLoginTextView = socialLoginTextView;
        this.toolbar = toolbar;
    }

    public static LoginBinding bind(@NonNull View rootView) {
        // Assigned before each lookup, so after a break it still holds the id whose lookup
        // returned null.
        int id;
        // Every successful path returns from inside this labelled block, and control falls out of
        // it only through a break, meaning a lookup failed. Lookups stop at the first miss: if
        // email and forgotPassword are found but loginButton is not, id is R.id.loginButton, the
        // message names loginButton, and the later ids are never checked.
        missingId: {
            id = R.id.email;
            // The generic lookup takes its type from the assignment target. A view with this id
            // but a different class therefore fails with ClassCastException, not with the
            // missing-view error.
            RADTextFieldImp email = ViewBindings.findChildViewById(rootView, id);
            if (email == null) {
                break missingId;
            }

            id = R.id.forgotPassword;
            RADTextButton forgotPassword = ViewBindings.findChildViewById(rootView, id);
            if (forgotPassword == null) {
                break missingId;
            }

            id = R.id.loginButton;
            RADPrimaryButton loginButton = ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }

            id = R.id.login_disclaimer;
            RADTextViewBodyBold loginDisclaimer = ViewBindings.findChildViewById(rootView, id);
            if (loginDisclaimer == null) {
                break missingId;
            }

            id = R.id.password;
            RADTextFieldImp password = ViewBindings.findChildViewById(rootView, id);
            if (password == null) {
                break missingId;
            }

            id = R.id.progressView;
            FrameLayout progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }

            id = R.id.separator1;
            RADSeparatorView separator1 = ViewBindings.findChildViewById(rootView, id);
            if (separator1 == null) {
                break missingId;
            }

            id = R.id.separator2;
            RADSeparatorView separator2 = ViewBindings.findChildViewById(rootView, id);
            if (separator2 == null) {
                break missingId;
            }

            id = R.id.social_layout;
            // Included layouts are fetched as plain View by their include id and then passed to
            // their own holder's bind. That bind checks the included children separately and can
            // throw on its own.
            View socialLayout = ViewBindings.findChildViewById(rootView, id);
            if (socialLayout == null) {
                break missingId;
            }
            LoginButtonsBinding binding_socialLayout = LoginButtonsBinding.bind(socialLayout);

            id = R.id.socialLoginTextView;
            RADTextViewBodyBold socialLoginTextView = ViewBindings.findChildViewById(rootView, id);
            if (socialLoginTextView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            return new LoginBinding((ConstraintLayout) rootView, email, forgotPassword, loginButton,
                    loginDisclaimer, password, progressView, separator1, separator2,
                    binding_socialLayout, socialLoginTextView, binding_toolbar);
        }
        // Reached only after a break. The resource name, such as package:id/loginButton, points
        // straight at the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
