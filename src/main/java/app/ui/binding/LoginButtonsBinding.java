/*
 * Binds a LinearLayout holding three login buttons and the text view of one of them. bind resolves
 * the four children in a fixed order, keeps the ID of the current lookup, and throws naming the
 * first missing one; the instance is built only when all four exist.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.atoms.text.RADTextViewH3;

import gr.shopflix.mobileApp.R;

public final class LoginButtonsBinding {
    public final LinearLayout root;
    public final FrameLayout appleLoginButton;
    public final FrameLayout facebookLoginButton;
    /**
     * This button is a ConstraintLayout, unlike the two FrameLayout buttons above, and its label
     * is bound separately in the next field.
     */
    public final ConstraintLayout googleLoginButton;
    public final RADTextViewH3 googleLoginText;

    public LoginButtonsBinding(LinearLayout root, FrameLayout appleLoginButton, FrameLayout facebookLoginButton, ConstraintLayout googleLoginButton, RADTextViewH3 googleLoginText) {
        this.root = root;
        this.appleLoginButton = appleLoginButton;
        this.facebookLoginButton = facebookLoginButton;
        this.googleLoginButton = googleLoginButton;
        this.googleLoginText = googleLoginText;
    }

    public static LoginButtonsBinding bind(View view) {
        // id is reassigned before each of the four lookups, so it names whichever one returned
        // null.
        int id = R.id.appleLoginButton;
        FrameLayout appleLoginButton = (FrameLayout) ViewBindings.findChildViewById(view, R.id.appleLoginButton);
        if (appleLoginButton != null) {
            id = R.id.facebookLoginButton;
            FrameLayout facebookLoginButton = (FrameLayout) ViewBindings.findChildViewById(view, R.id.facebookLoginButton);
            if (facebookLoginButton != null) {
                id = R.id.googleLoginButton;
                ConstraintLayout googleLoginButton = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.googleLoginButton);
                if (googleLoginButton != null) {
                    // The field name drops the View suffix of this resource ID.
                    id = R.id.googleLoginTextView;
                    RADTextViewH3 googleLoginText = (RADTextViewH3) ViewBindings.findChildViewById(view, R.id.googleLoginTextView);
                    if (googleLoginText != null) {
                        // The root is cast to LinearLayout only after all four children were
                        // found.
                        return new LoginButtonsBinding((LinearLayout) view, appleLoginButton, facebookLoginButton, googleLoginButton, googleLoginText);
                    }
                }
            }
        }
        // Example: if the first two buttons exist but the third does not, id equals
        // R.id.googleLoginButton and the message carries that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
