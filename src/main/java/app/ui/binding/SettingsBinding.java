/*
 * Holds the settings screen's views: a radio group with English and Greek choices, a containing
 * linear layout, a submit button and a nested toolbar holder. inflate builds activity_app_settings
 * and passes the result to bind. bind resolves six child ids in order and throws at the first one
 * it cannot find, so a returned instance has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.atoms.button.imperative.RADPrimaryButton;

import gr.shopflix.mobileApp.R;

public final class SettingsBinding {
    public final ConstraintLayout rootView;

    public final RadioButton englishSelection;

    public final RadioButton greekSelection;

    public final LinearLayout layout;

    public final RadioGroup radioGroup;

    public final RADPrimaryButton submitButton;

    public final ToolbarBinding toolbar;

    public SettingsBinding(ConstraintLayout rootView, RadioButton englishSelection,
            RadioButton greekSelection, LinearLayout layout, RadioGroup radioGroup,
            RADPrimaryButton submitButton, ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.englishSelection = englishSelection;
        this.greekSelection = greekSelection;
        this.layout = layout;
        this.radioGroup = radioGroup;
        this.submitButton = submitButton;
        this.toolbar = toolbar;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only for layout params, with attach set to false. The explicit add
        // below then decides attachment, so the view is never added twice.
        View root = inflater.inflate(R.layout.activity_app_settings, parent, false);
        // With attachToParent true, the root is added to parent as its last child, so parent must
        // be non-null on this path.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsBinding bind(@NonNull View rootView) {
        int id;
        // If englishSelection, greekSelection and layout resolve but radioGroup does not, the
        // break leaves id at R.id.radioGroup. submitButton and toolbar are then never checked.
        missingId: {
            id = R.id.englishSelection;
            RadioButton englishSelection = ViewBindings.findChildViewById(rootView, id);
            if (englishSelection == null) {
                break missingId;
            }

            id = R.id.greekSelection;
            RadioButton greekSelection = ViewBindings.findChildViewById(rootView, id);
            if (greekSelection == null) {
                break missingId;
            }

            id = R.id.layout;
            LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
            if (layout == null) {
                break missingId;
            }

            id = R.id.radioGroup;
            RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            id = R.id.submitButton;
            RADPrimaryButton submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // The toolbar is an included layout found as plain View. ToolbarBinding.bind checks
            // its inner children and can throw before this holder is built.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            return new SettingsBinding((ConstraintLayout) rootView, englishSelection,
                    greekSelection, layout, radioGroup, submitButton, binding_toolbar);
        }
        // Only reached through a break. The full resource name identifies which of the six ids was
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
