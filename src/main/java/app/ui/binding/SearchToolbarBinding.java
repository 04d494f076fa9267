/*
 * Binds a FrameLayout root and its children: a back button and its container, two LinearLayout
 * rows, a search button, a title TextView and a spacer view. bind searches seven ids in order and
 * throws for the first one that is absent. The root itself is stored twice, as rootView and as
 * contentFrame. The class has no inflate or getRoot, so callers start from an existing view and
 * read rootView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import gr.shopflix.mobileApp.R;
import androidx.viewbinding.ViewBindings;

public final class SearchToolbarBinding {
  public final FrameLayout rootView;

  public final ImageButton backButton;

  public final FrameLayout backButtonContainer;

  /**
   * The same object as rootView. bind assigns it from the root rather than looking up a child.
   */
  public final FrameLayout contentFrame;

  /**
   * Bound from id linearLayout1; bottomRow likewise comes from linearLayout2.
   */
  public final LinearLayout topRow;

  public final LinearLayout bottomRow;

  public final ImageButton searchButton;

  /**
   * Typed as a plain TextView, so any TextView subclass in the layout satisfies the cast.
   */
  public final TextView toolbarTitle;

  public final View statusBarSpace;

  public SearchToolbarBinding(FrameLayout rootView, ImageButton backButton,
      FrameLayout backButtonContainer, FrameLayout contentFrame, LinearLayout topRow,
      LinearLayout bottomRow, ImageButton searchButton, TextView toolbarTitle,
      View statusBarSpace) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.backButtonContainer = backButtonContainer;
    this.contentFrame = contentFrame;
    this.topRow = topRow;
    this.bottomRow = bottomRow;
    this.searchButton = searchButton;
    this.toolbarTitle = toolbarTitle;
    this.statusBarSpace = statusBarSpace;
  }

  public static SearchToolbarBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.backButtonImageView;
      ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.imageButton_backButton;
      FrameLayout backButtonContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (backButtonContainer == null) {
        break missingId;
      }

      // No lookup and no id change happen here, so a failure at the next step still reports
      // linearLayout1. The cast throws ClassCastException when the root is not a FrameLayout,
      // before any later lookup.
      FrameLayout contentFrame = (FrameLayout) rootView;

      id = R.id.linearLayout1;
      LinearLayout topRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (topRow == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout bottomRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomRow == null) {
        break missingId;
      }

      id = R.id.searchButton;
      ImageButton searchButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.toolbar_title_textView;
      TextView toolbarTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.view_statusBar_space;
      View statusBarSpace = ViewBindings.findChildViewById(rootView, id);
      if (statusBarSpace == null) {
        break missingId;
      }

      return new SearchToolbarBinding((FrameLayout) rootView, backButton, backButtonContainer,
          contentFrame, topRow, bottomRow, searchButton, toolbarTitle, statusBarSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
