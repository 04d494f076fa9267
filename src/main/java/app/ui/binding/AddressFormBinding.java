/*
 * Holds typed references to the views of an address form: name, mobile, street, street number,
 * floor, bell, city, state, zip and comment fields, submit and delete buttons, progress, shadow
 * and fragment containers, and a nested toolbar binding. bind is the path from an already inflated
 * layout to an instance. It looks up each child by resource ID in a fixed order and either returns
 * a complete object or throws naming the first absent view, so bind never returns a partly filled
 * binding. All fields are public and final, so the references cannot change once built.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.atoms.button.imperative.RADPrimaryButton;
import com.valdato.radsystem.atoms.button.imperative.RADTextButtonDanger;
import com.valdato.radsystem.atoms.inputField.imperative.RADTextFieldImp;

import gr.shopflix.mobileApp.R;

public final class AddressFormBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout; it is the container the other fields were
     * searched under, not one of the looked-up children.
     */
    public final ConstraintLayout root;
    public final RADTextFieldImp bell;
    public final FrameLayout bottomLayout;
    public final RADTextFieldImp city;
    public final RADTextFieldImp comments;
    public final RADTextButtonDanger deleteButton;
    public final RADTextFieldImp firstName;
    public final RADTextFieldImp floor;
    /**
     * Bound from R.id.fragment_container; the field name drops the underscore form of the resource
     * ID.
     */
    public final FrameLayout fragmentContainer;
    public final RADTextFieldImp lastName;
    public final RADTextFieldImp mobile;
    /**
     * Bound from R.id.progressView as a bare FrameLayout, whereas CodeVerificationBinding and
     * EditInputBinding wrap the same ID in a ProgressBinding.
     */
    public final FrameLayout progress;
    /**
     * Bound from R.id.simple_fragment_bottom_shadow, and simpleShadow below from
     * R.id.simple_fragment_shadow; both must exist even though the form fields do not depend on
     * them.
     */
    public final ConstraintLayout simpleBottomShadow;
    public final ConstraintLayout simpleShadow;
    public final RADTextFieldImp state;
    public final RADTextFieldImp street;
    public final RADTextFieldImp streetNo;
    public final RADPrimaryButton submitButton;
    /**
     * A nested binding rather than a single view, so the toolbar's own children are reached
     * through this object's fields, not through lookups on the form root.
     */
    public final ToolbarBinding toolbar;
    public final RADTextFieldImp zip;

    /**
     * Stores the arguments as given with no null checks; only instances built by bind are known to
     * hold every view.
     */
    public AddressFormBinding(ConstraintLayout root, RADTextFieldImp bell, FrameLayout bottomLayout, RADTextFieldImp city, RADTextFieldImp comments, RADTextButtonDanger deleteButton, RADTextFieldImp firstName, RADTextFieldImp floor, FrameLayout fragmentContainer, RADTextFieldImp lastName, RADTextFieldImp mobile, FrameLayout progress, ConstraintLayout simpleBottomShadow, ConstraintLayout simpleShadow, RADTextFieldImp state, RADTextFieldImp street, RADTextFieldImp streetNo, RADPrimaryButton submitButton, ToolbarBinding toolbar, RADTextFieldImp zip) {
        this.root = root;
        this.bell = bell;
        this.bottomLayout = bottomLayout;
        this.city = city;
        this.comments = comments;
        this.deleteButton = deleteButton;
        this.firstName = firstName;
        this.floor = floor;
        this.fragmentContainer = fragmentContainer;
        this.lastName = lastName;
        this.mobile = mobile;
        this.progress = progress;
        this.simpleBottomShadow = simpleBottomShadow;
        this.simpleShadow = simpleShadow;
        this.state = state;
        this.street = street;
        this.streetNo = streetNo;
        this.submitButton = submitButton;
        this.toolbar = toolbar;
        this.zip = zip;
    }

    /**
     * Resolves the 19 children one at a time, each step nested inside the null check of the
     * previous one, so the first null stops all further lookups and control falls through to the
     * throw at the end.
     */
    public static AddressFormBinding bind(View view) {
        // id always holds the resource ID of the lookup about to run, which is what lets the
        // single throw below name the view that was missing.
        int id = R.id.bell;
        // findChildViewById returns null when no descendant carries the ID; the cast raises a
        // ClassCastException, which is not caught here, if a view with that ID exists but has
        // another class.
        RADTextFieldImp bell = (RADTextFieldImp) ViewBindings.findChildViewById(view, R.id.bell);
        if (bell != null) {
            id = R.id.bottomLayout;
            FrameLayout bottomLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.bottomLayout);
            if (bottomLayout != null) {
                id = R.id.city;
                RADTextFieldImp city = (RADTextFieldImp) ViewBindings.findChildViewById(view, R.id.city);
                if (city != null) {
                    id = R.id.comments;
                    RADTextFieldImp comments = (RADTextFieldImp) ViewBindings.findChildViewById(view, R.id.comments);
                    if (comments != null) {
                        id = R.id.deleteButton;
                        RADTextButtonDanger deleteButton = (RADTextButtonDanger) ViewBindings.findChildViewById(view, R.id.deleteButton);
                        if (deleteButton != null) {
                            id = R.id.firstName;
                            RADTextFieldImp firstName = (RADTextFieldImp) ViewBindings.findChildViewById(view, R.id.firstName);
                            if (firstName != null) {
                                id = R.id.floor;
                                RADTextFieldImp floor = (RADTextFieldImp) ViewBindings.findChildViewById(view, R.id.floor);
                                if (floor != null) {
                                    id = R.id.fragment_container;
                                    FrameLayout fragmentContainer = (FrameLayout) ViewBindings.findChildViewById(view, R.id.fragment_container);
                                    if (fragmentContainer != null) {
                                        id = R.id.lastName;
                                        RADTextFieldImp lastName = (RADTextFieldImp) ViewBindings.findChildViewById(view, R.id.lastName);
                                        if (lastName != null) {
                                            id = R.id.mobile;
                                            RADTextFieldImp mobile = (RADTextFieldImp) ViewBindings.findChildViewById(view, R.id.mobile);
                                            if (mobile != null) {
                                                id = R.id.progressView;
                                                FrameLayout progress = (FrameLayout) ViewBindings.findChildViewById(view, R.id.progressView);
                                                if (progress != null) {
                                                    id = R.id.simple_fragment_bottom_shadow;
                                                    ConstraintLayout simpleBottomShadow = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.simple_fragment_bottom_shadow);
                                                    if (simpleBottomShadow != null) {
                                                        id = R.id.simple_fragment_shadow;
                                                        ConstraintLayout simpleShadow = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.simple_fragment_shadow);
                                                        if (simpleShadow != null) {
                                                            id = R.id.state;
                                                            RADTextFieldImp state = (RADTextFieldImp) ViewBindings.findChildViewById(view, R.id.state);
                                                            if (state != null) {
                                                                id = R.id.street;
                                                                RADTextFieldImp street = (RADTextFieldImp) ViewBindings.findChildViewById(view, R.id.street);
                                                                if (street != null) {
                                                                    id = R.id.streetNo;
                                                                    RADTextFieldImp streetNo = (RADTextFieldImp) ViewBindings.findChildViewById(view, R.id.streetNo);
                                                                    if (streetNo != null) {
                                                                        id = R.id.submitButton;
                                                                        RADPrimaryButton submitButton = (RADPrimaryButton) ViewBindings.findChildViewById(view, R.id.submitButton);
                                                                        if (submitButton != null) {
                                                                            id = R.id.toolbar;
                                                                            // Fetched as a plain View because it is handed to
                                                                            // ToolbarBinding.bind, which runs before zip is
                                                                            // looked up, so whatever that call does with an
                                                                            // incomplete toolbar happens before a missing zip is
                                                                            // detected.
                                                                            View toolbarView = ViewBindings.findChildViewById(view, R.id.toolbar);
                                                                            if (toolbarView != null) {
                                                                                ToolbarBinding toolbar = ToolbarBinding.bind(toolbarView);
                                                                                id = R.id.zip;
                                                                                RADTextFieldImp zip = (RADTextFieldImp) ViewBindings.findChildViewById(view, R.id.zip);
                                                                                if (zip != null) {
                                                                                    // The root cast runs only after all 19 children were
                                                                                    // found, so a root that is not a ConstraintLayout
                                                                                    // fails with a ClassCastException rather than the
                                                                                    // missing-view message.
                                                                                    return new AddressFormBinding((ConstraintLayout) view, bell, bottomLayout, city, comments, deleteButton, firstName, floor, fragmentContainer, lastName, mobile, progress, simpleBottomShadow, simpleShadow, state, street, streetNo, submitButton, toolbar, zip);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. Example: if every view through mobile exists
        // but progressView does not, id was last set to R.id.progressView, so the message ends
        // with that ID's full resource name in package:id/progressView form. Views later in the
        // order are never checked, so only the first gap is reported.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
