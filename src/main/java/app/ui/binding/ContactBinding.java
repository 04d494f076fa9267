/*
 * Ties together the views of a contact screen: three text prompts, a chat button, its
 * LinearLayout, a fragment container and an included toolbar. A caller either inflates the layout
 * through inflate, which then calls bind, or passes an existing tree to bind directly; both end in
 * the same ordered lookups. bind fails with a NullPointerException naming the first required ID it
 * cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.atoms.button.imperative.RADPrimaryButton;

import gr.shopflix.mobileApp.R;

public final class ContactBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView b2bPrompt;

  @NonNull
  public final TextView b2cPrompt;

  @NonNull
  public final RADPrimaryButton chatButton;

  @NonNull
  public final LinearLayout chatPromptLayout;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final TextView textPrompt;

  @NonNull
  public final ToolbarBinding toolbar;

  public ContactBinding(@NonNull ConstraintLayout rootView, @NonNull TextView b2bPrompt,
      @NonNull TextView b2cPrompt, @NonNull RADPrimaryButton chatButton,
      @NonNull LinearLayout chatPromptLayout, @NonNull FrameLayout fragmentContainer,
      @NonNull TextView textPrompt, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.b2bPrompt = b2bPrompt;
    this.b2cPrompt = b2cPrompt;
    this.chatButton = chatButton;
    this.chatPromptLayout = chatPromptLayout;
    this.fragmentContainer = fragmentContainer;
    this.textPrompt = textPrompt;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same object as the public rootView field.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, supplies layout parameters during inflation, but the view is
    // attached only by the explicit addView below, so the binding's root is always the inflated
    // layout, never the parent.
    View root = inflater.inflate(R.layout.activity_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups run in a fixed order, each setting id first; a break skips straight to the
    // error path with id naming the absent view. For example, a layout without chatPromptLayout
    // fails after both prompts and chatButton are found, with a message ending in
    // id/chatPromptLayout.
    missingId: {
      id = R.id.b2bPrompt;
      TextView b2bPrompt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (b2bPrompt == null) {
        break missingId;
      }

      id = R.id.b2cPrompt;
      TextView b2cPrompt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (b2cPrompt == null) {
        break missingId;
      }

      id = R.id.chatButton;
      RADPrimaryButton chatButton = (RADPrimaryButton) ViewBindings.findChildViewById(rootView, id);
      if (chatButton == null) {
        break missingId;
      }

      id = R.id.chatPromptLayout;
      LinearLayout chatPromptLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (chatPromptLayout == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.textPrompt;
      TextView textPrompt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textPrompt == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar subtree is wrapped in a ToolbarBinding, so callers reach its children through
      // the toolbar field rather than a raw view.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The root is cast last; a root that is not a ConstraintLayout throws ClassCastException
      // after all children were already found.
      return new ContactBinding((ConstraintLayout) rootView, b2bPrompt, b2cPrompt, chatButton,
          chatPromptLayout, fragmentContainer, textPrompt, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
