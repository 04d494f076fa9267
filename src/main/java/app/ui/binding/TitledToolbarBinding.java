/*
 * Binds a toolbar whose root is a FrameLayout holding two linear layouts, a title text and a
 * status-bar spacer view. bind treats the passed view as both rootView and container, then checks
 * four child IDs in order and throws a NullPointerException naming the first one it cannot find.
 * PagerBinding passes its included toolbar subtree to this bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import gr.shopflix.mobileApp.R;

public final class TitledToolbarBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final TextView toolbarTitleTextView;

  /**
   * Typed as a plain View, so bind does not cast it and any view type under this ID is accepted.
   */
  @NonNull
  public final View viewStatusBarSpace;

  public TitledToolbarBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull LinearLayout linearLayout1, @NonNull LinearLayout linearLayout2,
      @NonNull TextView toolbarTitleTextView, @NonNull View viewStatusBarSpace) {
    this.rootView = rootView;
    this.container = container;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.toolbarTitleTextView = toolbarTitleTextView;
    this.viewStatusBarSpace = viewStatusBarSpace;
  }

  @NonNull
  public static TitledToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast happens before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException ahead of every missing-view check, unlike the bindings here that cast
      // the root last.
      FrameLayout container = (FrameLayout) rootView;
      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.toolbar_title_textView;
      TextView toolbarTitleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleTextView == null) {
        break missingId;
      }

      id = R.id.view_statusBar_space;
      View viewStatusBarSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBarSpace == null) {
        break missingId;
      }

      return new TitledToolbarBinding(container, container, linearLayout1,
          linearLayout2, toolbarTitleTextView, viewStatusBarSpace);
    }
    // Reached only through a break, with id holding the last ID tried; for example, a layout
    // lacking the spacer reports id/view_statusBar_space.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
