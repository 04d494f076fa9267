/*
 * Inflates or binds a layout whose ConstraintLayout root holds one required FrameLayout container,
 * and keeps both references. Both inflate overloads end in bind, which throws a
 * NullPointerException naming the container id when it cannot be found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import gr.shopflix.mobileApp.R;

public final class FavoritesFilterBinding {
  public final ConstraintLayout rootView;

  public final FrameLayout fragmentContainer;

  public FavoritesFilterBinding(ConstraintLayout rootView, FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FavoritesFilterBinding inflate(LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a parent and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  public static FavoritesFilterBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attachment is never left to the inflater. The parent is used only for layout params, and the
    // view is added below when asked. If attachToParent is true and parent is null, the call fails
    // at addView.
    View root = inflater.inflate(R.layout.activity_favorites_list_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FavoritesFilterBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      return new FavoritesFilterBinding((ConstraintLayout) rootView, fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
