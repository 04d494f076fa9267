/*
 * Binds the views of a screen with a RecyclerView, a prompt text, a submit button, two shadow
 * containers and an included toolbar, so callers reach each one through a final field. bind walks
 * seven IDs in order, converts the toolbar subtree into a ToolbarBinding, and on the first ID it
 * cannot find throws a NullPointerException whose message carries that ID's resource name. Nothing
 * here inflates a layout, so the caller must pass a view tree that is already built.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.atoms.button.imperative.RADPrimaryButton;
import com.valdato.radsystem.atoms.text.RADTextViewBodyBold;

import gr.shopflix.mobileApp.R;

public final class AreaListBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView areasRecyclerView;

  @NonNull
  public final FrameLayout bottomLayout;

  @NonNull
  public final RADTextViewBodyBold prompt;

  @NonNull
  public final ConstraintLayout simpleFragmentBottomShadow;

  @NonNull
  public final ConstraintLayout simpleFragmentShadow;

  @NonNull
  public final RADPrimaryButton submitButton;

  /**
   * Unlike the other fields this is a binding object, not a view; its root is the view found under
   * R.id.toolbar.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  public AreaListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView areasRecyclerView, @NonNull FrameLayout bottomLayout,
      @NonNull RADTextViewBodyBold prompt,
      @NonNull ConstraintLayout simpleFragmentBottomShadow,
      @NonNull ConstraintLayout simpleFragmentShadow, @NonNull RADPrimaryButton submitButton,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.areasRecyclerView = areasRecyclerView;
    this.bottomLayout = bottomLayout;
    this.prompt = prompt;
    this.simpleFragmentBottomShadow = simpleFragmentBottomShadow;
    this.simpleFragmentShadow = simpleFragmentShadow;
    this.submitButton = submitButton;
    this.toolbar = toolbar;
  }

  @NonNull
  public static AreaListBinding bind(@NonNull View rootView) {
    int id;
    // On success the block returns, so the code after it runs only through a break; id is set
    // before each lookup, so the thrown message always names the view that was just found missing.
    missingId: {
      id = R.id.areasRecyclerView;
      // The cast assumes the view with this ID is a RecyclerView; a view of another type throws
      // ClassCastException instead of the missing-view error.
      RecyclerView areasRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (areasRecyclerView == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      FrameLayout bottomLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.prompt;
      RADTextViewBodyBold prompt = (RADTextViewBodyBold) ViewBindings.findChildViewById(rootView, id);
      if (prompt == null) {
        break missingId;
      }

      id = R.id.simple_fragment_bottom_shadow;
      ConstraintLayout simpleFragmentBottomShadow = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (simpleFragmentBottomShadow == null) {
        break missingId;
      }

      id = R.id.simple_fragment_shadow;
      ConstraintLayout simpleFragmentShadow = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (simpleFragmentShadow == null) {
        break missingId;
      }

      id = R.id.submitButton;
      RADPrimaryButton submitButton = (RADPrimaryButton) ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // The toolbar is looked up last, so a layout missing both it and an earlier view reports the
      // earlier one.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new AreaListBinding((ConstraintLayout) rootView, areasRecyclerView, bottomLayout,
          prompt, simpleFragmentBottomShadow, simpleFragmentShadow, submitButton, binding_toolbar);
    }
    // Example: if prompt is absent, the areasRecyclerView and bottomLayout lookups succeed, id is
    // R.id.prompt at the break, and the message ends with id/prompt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
