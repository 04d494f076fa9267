/*
 * Binds the code verification screen: an edit text, an OTP hint, the verification code view,
 * register and resend controls, and nested progress and toolbar bindings under a RelativeLayout
 * root. inflate builds the tree from R.layout.activity_code_verification and passes its root
 * straight to bind. bind resolves the seven children in a fixed order, tracks the ID being looked
 * up, and throws naming the first one absent, so a returned binding always holds all of them.
 * getRoot exposes the root typed as RelativeLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.atoms.button.imperative.RADPrimaryButton;

import gr.valdato.MVI_Base_Android.customViews.VerificationCodeView;
import gr.shopflix.mobileApp.R;

public final class CodeVerificationBinding {
    public final RelativeLayout root;
    public final EditText demoEditText;
    public final TextView otpHint;
    /**
     * Wraps the R.id.progressView child in its own binding, unlike AddressFormBinding and
     * RecyclerScreenBinding, which keep that ID as a plain FrameLayout.
     */
    public final ProgressBinding progress;
    public final RADPrimaryButton registerButton;
    public final TextView resendButton;
    public final ToolbarBinding toolbar;
    public final VerificationCodeView verificationCodeView;

    public CodeVerificationBinding(RelativeLayout root, EditText demoEditText, TextView otpHint, ProgressBinding progress, RADPrimaryButton registerButton, TextView resendButton, ToolbarBinding toolbar, VerificationCodeView verificationCodeView) {
        this.root = root;
        this.demoEditText = demoEditText;
        this.otpHint = otpHint;
        this.progress = progress;
        this.registerButton = registerButton;
        this.resendButton = resendButton;
        this.toolbar = toolbar;
        this.verificationCodeView = verificationCodeView;
    }

    public RelativeLayout getRoot() {
        return root;
    }

    public static CodeVerificationBinding bind(View view) {
        // Same tracking as the other bindings: if R.id.otp_hint is absent, id was set to it just
        // before the failed lookup, and the exception names otp_hint.
        int id = R.id.demo_edit_text;
        EditText demoEditText = (EditText) ViewBindings.findChildViewById(view, R.id.demo_edit_text);
        if (demoEditText != null) {
            id = R.id.otp_hint;
            TextView otpHint = (TextView) ViewBindings.findChildViewById(view, R.id.otp_hint);
            if (otpHint != null) {
                id = R.id.progressView;
                View progressView = ViewBindings.findChildViewById(view, R.id.progressView);
                if (progressView != null) {
                    // The nested progress binding is built as soon as its view is found, before
                    // the register button and later views are checked.
                    ProgressBinding progress = ProgressBinding.bind(progressView);
                    id = R.id.registerButton;
                    RADPrimaryButton registerButton = (RADPrimaryButton) ViewBindings.findChildViewById(view, R.id.registerButton);
                    if (registerButton != null) {
                        id = R.id.resend_button;
                        TextView resendButton = (TextView) ViewBindings.findChildViewById(view, R.id.resend_button);
                        if (resendButton != null) {
                            id = R.id.toolbar;
                            View toolbarView = ViewBindings.findChildViewById(view, R.id.toolbar);
                            if (toolbarView != null) {
                                ToolbarBinding toolbar = ToolbarBinding.bind(toolbarView);
                                id = R.id.verificationCodeView;
                                VerificationCodeView verificationCodeView = (VerificationCodeView) ViewBindings.findChildViewById(view, R.id.verificationCodeView);
                                if (verificationCodeView != null) {
                                    // The root cast comes last, so a non-RelativeLayout root only
                                    // surfaces as a ClassCastException after every child lookup
                                    // has succeeded.
                                    return new CodeVerificationBinding((RelativeLayout) view, demoEditText, otpHint, progress, registerButton, resendButton, toolbar, verificationCodeView);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static CodeVerificationBinding inflate(LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params derived from a container and is
        // attached nowhere.
        return inflate(inflater, null, false);
    }

    public static CodeVerificationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed so LayoutInflater can derive the root's layout params from it, but
        // attachToRoot stays false so inflate returns the layout's own root instead of the parent,
        // which bind needs.
        View root = inflater.inflate(R.layout.activity_code_verification, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null or this call throws a
            // NullPointerException before bind runs.
            parent.addView(root);
        }
        return bind(root);
    }
}
