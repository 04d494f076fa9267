/*
 * Wraps an already inflated dialog view tree, because this binding has no inflate method and the
 * caller must supply the root. bind resolves a button and a bold text view by ID. It then resolves
 * the toolbar as an included layout with its own ToolbarBinding. Any missing ID ends in a
 * NullPointerException naming it.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valdato.radsystem.atoms.button.imperative.RADPrimaryButton;
import com.valdato.radsystem.atoms.text.RADTextViewBodyBold;

import gr.shopflix.mobileApp.R;
import androidx.viewbinding.ViewBindings;

public final class CloseDialogBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RADPrimaryButton closeButton;

  @NonNull
  public final RADTextViewBodyBold prompt;

  @NonNull
  public final ToolbarBinding toolbar;

  public CloseDialogBinding(@NonNull ConstraintLayout root, @NonNull RADPrimaryButton closeButton,
      @NonNull RADTextViewBodyBold prompt, @NonNull ToolbarBinding toolbar) {
    this.root = root;
    this.closeButton = closeButton;
    this.prompt = prompt;
    this.toolbar = toolbar;
  }

  @NonNull
  public static CloseDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.closeButton;
      RADPrimaryButton closeButton = (RADPrimaryButton) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.prompt;
      RADTextViewBodyBold prompt = (RADTextViewBodyBold) ViewBindings.findChildViewById(rootView, id);
      if (prompt == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar ID marks an included layout, so it is fetched as a plain View and handed to
      // ToolbarBinding.bind, which runs its own lookups and may throw for IDs inside the toolbar.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new CloseDialogBinding((ConstraintLayout) rootView, closeButton, prompt,
          binding_toolbar);
    }
    // The message reports only the first ID missing from this layout; misses inside the toolbar
    // are reported by ToolbarBinding itself.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
