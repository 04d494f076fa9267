/*
 * Wraps an already inflated form screen whose root is a RelativeLayout, because there is no
 * inflate method and the caller supplies the root. bind resolves seven views by ID plus an
 * included toolbar, in a fixed order, and stops at the first one it cannot find. The resulting
 * binding gives the caller typed references to the continue button, the email field, the
 * containers, the scroll view, the progress frame and the prompt. A NullPointerException naming
 * the missing ID is thrown when any lookup fails.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.valdato.radsystem.atoms.button.imperative.RADPrimaryButton;
import com.valdato.radsystem.atoms.inputField.imperative.RADTextFieldImp;
import com.valdato.radsystem.atoms.text.RADTextViewBodyBold;

import gr.shopflix.mobileApp.R;
import androidx.viewbinding.ViewBindings;

public final class ContinueFormBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final FrameLayout bottomButtonContainer;

  @NonNull
  public final RADPrimaryButton continueButton;

  @NonNull
  public final RADTextFieldImp email;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final FrameLayout progressView;

  @NonNull
  public final RADTextViewBodyBold prompt;

  @NonNull
  public final ToolbarBinding toolbar;

  public ContinueFormBinding(@NonNull RelativeLayout root,
      @NonNull FrameLayout bottomButtonContainer, @NonNull RADPrimaryButton continueButton,
      @NonNull RADTextFieldImp email, @NonNull FrameLayout fragmentContainer,
      @NonNull NestedScrollView scrollView, @NonNull FrameLayout progressView,
      @NonNull RADTextViewBodyBold prompt, @NonNull ToolbarBinding toolbar) {
    this.root = root;
    this.bottomButtonContainer = bottomButtonContainer;
    this.continueButton = continueButton;
    this.email = email;
    this.fragmentContainer = fragmentContainer;
    this.scrollView = scrollView;
    this.progressView = progressView;
    this.prompt = prompt;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ContinueFormBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so that, after a break, it always names the view that
    // was not found.
    int id;
    missingId: {
      id = R.id.bottomButtonContainer;
      FrameLayout bottomButtonContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonContainer == null) {
        break missingId;
      }

      id = R.id.continueButton;
      RADPrimaryButton continueButton = (RADPrimaryButton) ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.email;
      RADTextFieldImp email = (RADTextFieldImp) ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The scrollView field is bound to the nestedScrollView ID, so searches by field name and by
      // ID name lead to different words.
      id = R.id.nestedScrollView;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Here progressView is a plain FrameLayout found directly, not an included layout with its
      // own nested binding.
      id = R.id.progressView;
      FrameLayout progressView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.prompt;
      RADTextViewBodyBold prompt = (RADTextViewBodyBold) ViewBindings.findChildViewById(rootView, id);
      if (prompt == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The included toolbar layout is found as a View and bound by ToolbarBinding.bind, which
      // applies its own required-ID checks.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // rootView must be a RelativeLayout; a different root type fails with ClassCastException at
      // this cast.
      return new ContinueFormBinding((RelativeLayout) rootView, bottomButtonContainer,
          continueButton, email, fragmentContainer, scrollView, progressView, prompt,
          binding_toolbar);
    }
    // For example, if the email field and the prompt are both missing, only the email ID is
    // reported, because it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
