/*
 * Binds a layout rooted at a LinearLayout with a fragment container and a plain view under the ID
 * view_statusBar_space. bind looks up both children and throws naming the first missing ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import gr.shopflix.mobileApp.R;

public final class StatusBarSpaceBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * Kept as a plain View, so the view under this ID may be of any View class.
   */
  @NonNull
  public final View statusBarSpace;

  public StatusBarSpaceBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull View statusBarSpace) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.statusBarSpace = statusBarSpace;
  }

  @NonNull
  public static StatusBarSpaceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.view_statusBar_space;
      View statusBarSpace = ViewBindings.findChildViewById(rootView, id);
      if (statusBarSpace == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException.
      return new StatusBarSpaceBinding((LinearLayout) rootView, fragmentContainer, statusBarSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
