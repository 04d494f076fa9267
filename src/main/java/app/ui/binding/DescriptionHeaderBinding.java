/*
 * Binds a header layout with a title, description, image, curve container, three guidelines and a
 * toolbar view under a ConstraintLayout root. bind resolves the eight children in a fixed order
 * and throws naming the first one absent, building the instance only when all exist. Unlike the
 * other bindings here, the toolbar is kept as a plain View instead of a nested ToolbarBinding, so
 * its inner views need their own lookups.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.atoms.text.RADTextViewH1;
import com.valdato.radsystem.atoms.text.RADTextViewSubheading1;

import gr.shopflix.mobileApp.R;

public final class DescriptionHeaderBinding {
    public final ConstraintLayout root;
    /**
     * Typed as plain View, so any view class carrying R.id.curveContainerView is accepted without
     * a cast.
     */
    public final View curveContainer;
    public final RADTextViewSubheading1 description;
    /**
     * The three guidelines are required lookups like the visible views, so removing any one from
     * the layout makes bind throw.
     */
    public final Guideline guideline;
    public final Guideline guideline2;
    public final Guideline guideline3;
    public final ImageView image;
    public final RADTextViewH1 title;
    /**
     * A plain View rather than a ToolbarBinding; no nested binding is built for it.
     */
    public final View toolbar;

    public DescriptionHeaderBinding(ConstraintLayout root, View curveContainer, RADTextViewSubheading1 description, Guideline guideline, Guideline guideline2, Guideline guideline3, ImageView image, RADTextViewH1 title, View toolbar) {
        this.root = root;
        this.curveContainer = curveContainer;
        this.description = description;
        this.guideline = guideline;
        this.guideline2 = guideline2;
        this.guideline3 = guideline3;
        this.image = image;
        this.title = title;
        this.toolbar = toolbar;
    }

    public static DescriptionHeaderBinding bind(View view) {
        // id is reassigned before each lookup, so after a failure it names the first missing view
        // in this order.
        int id = R.id.curveContainerView;
        // No cast here, so this lookup can only fail by returning null, never by a type mismatch.
        View curveContainer = ViewBindings.findChildViewById(view, R.id.curveContainerView);
        if (curveContainer != null) {
            id = R.id.descriptionTextView;
            RADTextViewSubheading1 description = (RADTextViewSubheading1) ViewBindings.findChildViewById(view, R.id.descriptionTextView);
            if (description != null) {
                id = R.id.guideline;
                Guideline guideline = (Guideline) ViewBindings.findChildViewById(view, R.id.guideline);
                if (guideline != null) {
                    id = R.id.guideline2;
                    Guideline guideline2 = (Guideline) ViewBindings.findChildViewById(view, R.id.guideline2);
                    if (guideline2 != null) {
                        id = R.id.guideline3;
                        Guideline guideline3 = (Guideline) ViewBindings.findChildViewById(view, R.id.guideline3);
                        if (guideline3 != null) {
                            id = R.id.imageView;
                            ImageView image = (ImageView) ViewBindings.findChildViewById(view, R.id.imageView);
                            if (image != null) {
                                id = R.id.titleTextView;
                                RADTextViewH1 title = (RADTextViewH1) ViewBindings.findChildViewById(view, R.id.titleTextView);
                                if (title != null) {
                                    id = R.id.toolbar;
                                    View toolbar = ViewBindings.findChildViewById(view, R.id.toolbar);
                                    if (toolbar != null) {
                                        // The root cast runs last; a root that is not a
                                        // ConstraintLayout fails with a ClassCastException, not
                                        // the missing-view message.
                                        return new DescriptionHeaderBinding((ConstraintLayout) view, curveContainer, description, guideline, guideline2, guideline3, image, title, toolbar);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if the description and the first guideline exist but R.id.guideline2 is absent,
        // id equals R.id.guideline2 and the message names guideline2.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
