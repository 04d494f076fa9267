/*
 * Collects typed references to the views of an already inflated screen layout, so callers reach
 * them through final fields instead of repeated ID lookups. The static bind method walks the
 * required child IDs in a fixed order. It builds a nested ToolbarBinding from the toolbar child
 * and passes everything to the constructor. If any child is absent it throws rather than returning
 * a partial object. There is no inflate method, so the caller inflates the layout and hands its
 * root to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.atoms.RADSeparatorView;
import com.valdato.radsystem.atoms.button.imperative.RADPrimaryButton;
import com.valdato.radsystem.atoms.button.imperative.RADSecondaryButton;
import com.valdato.radsystem.atoms.text.RADTextViewH1;

import gr.shopflix.mobileApp.R;

public final class AuthChoiceBinding {
    /**
     * Root of the bound layout; bind produces an instance only when that root is a
     * ConstraintLayout, otherwise its final cast throws ClassCastException.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RADTextViewH1 areYouCustomerTextView;

    @NonNull
    public final RADPrimaryButton createUserButton;

    @NonNull
    public final TextView genericPrompt;

    @NonNull
    public final RADSecondaryButton guestEntryButton;

    /**
     * Both guidelines are bound like any other child, so removing either from the layout makes
     * bind throw.
     */
    @NonNull
    public final Guideline guideline;

    @NonNull
    public final Guideline guideline2;

    @NonNull
    public final RADPrimaryButton loginButton;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final RADTextViewH1 prompt;

    @NonNull
    public final RADSeparatorView separator;

    /**
     * Nested binding rather than a raw view: bind hands the toolbar child to ToolbarBinding.bind,
     * which resolves the toolbar's own children at the same time.
     */
    @NonNull
    public final ToolbarBinding toolbar;

    public AuthChoiceBinding(@NonNull ConstraintLayout rootView,
            @NonNull RADTextViewH1 areYouCustomerTextView,
            @NonNull RADPrimaryButton createUserButton, @NonNull TextView genericPrompt,
            @NonNull RADSecondaryButton guestEntryButton, @NonNull Guideline guideline,
            @NonNull Guideline guideline2, @NonNull RADPrimaryButton loginButton,
            @NonNull ImageView logo, @NonNull RADTextViewH1 prompt,
            @NonNull RADSeparatorView separator, @NonNull ToolbarBinding toolbar) {
        // Stores the given references as they are, with no lookup or checking of its own; callers
        // that skip bind must supply views from the same layout themselves.
        this.rootView = rootView;
        this.areYouCustomerTextView = areYouCustomerTextView;
        this.createUserButton = createUserButton;
        this.genericPrompt = genericPrompt;
        this.guestEntryButton = guestEntryButton;
        this.guideline = guideline;
        this.guideline2 = guideline2;
        this.loginButton = loginButton;
        this.logo = logo;
        this.prompt = prompt;
        this.separator = separator;
        this.toolbar = toolbar;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same object as the public rootView field.
        return rootView;
    }

    @NonNull
    public static AuthChoiceBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block with its ID.
        int id;
        // Each lookup writes id before searching. For example, if areYouCustomerTextView and
        // createUserButton are found but genericPrompt is not, the block exits with id equal to
        // R.id.genericPrompt.
        missingId: {
            id = R.id.areYouCustomerTextView;
            RADTextViewH1 areYouCustomerTextView = ViewBindings.findChildViewById(rootView, id);
            if (areYouCustomerTextView == null) {
                break missingId;
            }

            id = R.id.createUserButton;
            RADPrimaryButton createUserButton = ViewBindings.findChildViewById(rootView, id);
            if (createUserButton == null) {
                break missingId;
            }

            id = R.id.genericPrompt;
            TextView genericPrompt = ViewBindings.findChildViewById(rootView, id);
            if (genericPrompt == null) {
                break missingId;
            }

            id = R.id.guestEntryButton;
            RADSecondaryButton guestEntryButton = ViewBindings.findChildViewById(rootView, id);
            if (guestEntryButton == null) {
                break missingId;
            }

            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.guideline2;
            Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
            if (guideline2 == null) {
                break missingId;
            }

            id = R.id.loginButton;
            RADPrimaryButton loginButton = ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }

            id = R.id.logo;
            ImageView logo = ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.prompt;
            RADTextViewH1 prompt = ViewBindings.findChildViewById(rootView, id);
            if (prompt == null) {
                break missingId;
            }

            id = R.id.separator;
            RADSeparatorView separator = ViewBindings.findChildViewById(rootView, id);
            if (separator == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // The toolbar is fetched as a plain View because only the nested binding needs its
            // concrete type; an exception raised inside ToolbarBinding.bind propagates out of this
            // method.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            // The root is cast only after all eleven children are found, so a root of the wrong
            // type surfaces as ClassCastException rather than the missing-view message.
            return new AuthChoiceBinding((ConstraintLayout) rootView, areYouCustomerTextView,
                    createUserButton, genericPrompt, guestEntryButton, guideline, guideline2,
                    loginButton, logo, prompt, separator, binding_toolbar);
        }
        // getResourceName turns the numeric ID into its full resource name, so the message reads
        // like "Missing required view with ID: <package>:id/genericPrompt".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
