/*
 * Binds a user-details form under a ConstraintLayout root: name, surname, email and phone fields,
 * a mail disclaimer, a bottom layout, save and delete buttons, a progress view and a toolbar. Two
 * children, progressView and toolbar, are wrapped in nested bindings during bind, and the rest are
 * held directly. Only bind is offered, so callers inflate the layout themselves; getRoot then
 * returns the root passed in.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.atoms.button.imperative.RADPrimaryButton;
import com.valdato.radsystem.atoms.button.imperative.RADTextButtonDanger;
import com.valdato.radsystem.atoms.inputField.imperative.RADTextFieldImp;
import com.valdato.radsystem.atoms.text.RADTextViewBodyReg;

import gr.shopflix.mobileApp.R;

public final class UserDetailsBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Itself a ConstraintLayout, looked up like any child and distinct from rootView.
     */
    @NonNull
    public final ConstraintLayout bottomLayout;

    @NonNull
    public final RADTextButtonDanger deleteUser;

    @NonNull
    public final RADTextFieldImp email;

    @NonNull
    public final RADTextViewBodyReg mailDisclaimer;

    @NonNull
    public final RADTextFieldImp name;

    @NonNull
    public final RADTextFieldImp phone;

    /**
     * Nested binding; its child must be a LinearLayout because ProgressBinding.bind casts it.
     */
    @NonNull
    public final ProgressBinding progressView;

    @NonNull
    public final RADPrimaryButton saveButton;

    @NonNull
    public final RADTextFieldImp surname;

    @NonNull
    public final ToolbarBinding toolbar;

    public UserDetailsBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout bottomLayout, @NonNull RADTextButtonDanger deleteUser,
            @NonNull RADTextFieldImp email, @NonNull RADTextViewBodyReg mailDisclaimer,
            @NonNull RADTextFieldImp name, @NonNull RADTextFieldImp phone,
            @NonNull ProgressBinding progressView, @NonNull RADPrimaryButton saveButton,
            @NonNull RADTextFieldImp surname, @NonNull ToolbarBinding toolbar) {
        // Stores references only; bind is the path that finds them all under one root.
        this.rootView = rootView;
        this.bottomLayout = bottomLayout;
        this.deleteUser = deleteUser;
        this.email = email;
        this.mailDisclaimer = mailDisclaimer;
        this.name = name;
        this.phone = phone;
        this.progressView = progressView;
        this.saveButton = saveButton;
        this.surname = surname;
        this.toolbar = toolbar;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UserDetailsBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block with its ID.
        int id;
        missingId: {
            // Lookups run in alphabetical order of the field names. For example, a layout lacking
            // both phone and surname is reported as missing phone.
            id = R.id.bottomLayout;
            ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.deleteUser;
            RADTextButtonDanger deleteUser = ViewBindings.findChildViewById(rootView, id);
            if (deleteUser == null) {
                break missingId;
            }

            id = R.id.email;
            RADTextFieldImp email = ViewBindings.findChildViewById(rootView, id);
            if (email == null) {
                break missingId;
            }

            id = R.id.mailDisclaimer;
            RADTextViewBodyReg mailDisclaimer = ViewBindings.findChildViewById(rootView, id);
            if (mailDisclaimer == null) {
                break missingId;
            }

            id = R.id.name;
            RADTextFieldImp name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.phone;
            RADTextFieldImp phone = ViewBindings.findChildViewById(rootView, id);
            if (phone == null) {
                break missingId;
            }

            id = R.id.progressView;
            View progressView = ViewBindings.findChildViewById(rootView, id);
            if (progressView == null) {
                break missingId;
            }
            // The nested progress binding is built mid-sequence, before saveButton is checked. A
            // progressView of the wrong type therefore throws ClassCastException even when later
            // children are also missing.
            ProgressBinding binding_progressView = ProgressBinding.bind(progressView);

            id = R.id.saveButton;
            RADPrimaryButton saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.surname;
            RADTextFieldImp surname = ViewBindings.findChildViewById(rootView, id);
            if (surname == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            // The root cast runs only after all ten children are resolved and throws
            // ClassCastException for any other root type.
            return new UserDetailsBinding((ConstraintLayout) rootView, bottomLayout, deleteUser,
                    email, mailDisclaimer, name, phone, binding_progressView, saveButton, surname,
                    binding_toolbar);
        }
        // id keeps the last ID written before the break, which is the one whose lookup returned
        // null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
