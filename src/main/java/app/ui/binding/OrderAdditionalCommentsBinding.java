/*
 * Binds the layout for the additional-comments screen, which holds one frame container under a
 * ConstraintLayout root. It can be inflated and bound together through inflate, or bound to an
 * existing view with bind. If the fragment_container id is absent, a NullPointerException names
 * it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import gr.shopflix.mobileApp.R;

public final class OrderAdditionalCommentsBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The only child view this binding resolves.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  public OrderAdditionalCommentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderAdditionalCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent is available to build layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderAdditionalCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, then adds the root itself only when attachToParent is true. In that
    // case parent must not be null.
    View root = inflater.inflate(R.layout.activity_order_additional_comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderAdditionalCommentsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The root is cast only after fragment_container is found, so a wrong root type throws a
      // ClassCastException, not the missing-view message.
      return new OrderAdditionalCommentsBinding((ConstraintLayout) rootView, fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
