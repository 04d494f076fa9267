/*
 * Holds typed references to the ConstraintLayout root and seven child views of one layout, so
 * callers can reach them without repeated lookups. Instances normally come from bind, which looks
 * up each child by id in a fixed order, wraps the toolbar subtree in its own ToolbarBinding and
 * throws on the first absent view. The constructor only stores what it is given.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.atoms.button.imperative.RADPrimaryButton;
import com.valdato.radsystem.atoms.text.RADTextViewBodyReg;
import com.valdato.radsystem.atoms.text.RADTextViewH2;

import gr.shopflix.mobileApp.R;

public final class ContinueScreenBinding {
  public final ConstraintLayout rootView;

  public final RADPrimaryButton continueButton;

  public final RADTextViewBodyReg descText;

  public final View fakeView;

  public final RADTextViewH2 titleText;

  public final ToolbarBinding toolbar;

  public final ImageView topImage;

  /**
   * Filled from the view with id topOvalView, so the field name and the id differ; search for
   * topOvalView when you edit the layout.
   */
  public final View topOval;

  public ContinueScreenBinding(ConstraintLayout rootView, RADPrimaryButton continueButton,
      RADTextViewBodyReg descText, View fakeView, RADTextViewH2 titleText, ToolbarBinding toolbar,
      ImageView topImage, View topOval) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.descText = descText;
    this.fakeView = fakeView;
    this.titleText = titleText;
    this.toolbar = toolbar;
    this.topImage = topImage;
    this.topOval = topOval;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ContinueScreenBinding bind(View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the first view that was
    // not found. For example, if descText is absent, id is R.id.descText and continueButton has
    // already been found.
    int id;
    // Each break leaves this labeled block, skips the return and lands on the throw below.
    // Reaching the return means all seven lookups returned non-null.
    missingId: {
      id = R.id.continueButton;
      RADPrimaryButton continueButton = (RADPrimaryButton) ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.descText;
      RADTextViewBodyReg descText = (RADTextViewBodyReg) ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.fakeView;
      View fakeView = ViewBindings.findChildViewById(rootView, id);
      if (fakeView == null) {
        break missingId;
      }

      id = R.id.titleText;
      RADTextViewH2 titleText = (RADTextViewH2) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar child is wrapped before topImage is searched. Whatever ToolbarBinding.bind
      // throws propagates unchanged, and it is reported ahead of a missing topImage.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.topImage;
      ImageView topImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      id = R.id.topOvalView;
      View topOval = ViewBindings.findChildViewById(rootView, id);
      if (topOval == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view passed in is not a ConstraintLayout,
      // even when every child was found.
      return new ContinueScreenBinding((ConstraintLayout) rootView, continueButton, descText,
          fakeView, titleText, binding_toolbar, topImage, topOval);
    }
    // getResourceName gives the failed id in package:type/entry form, and that text becomes the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
