/*
 * Gives typed access to the views of a toolbar layout whose root is a FrameLayout. bind searches
 * for seven child ids and casts the root itself, then returns a binding in which rootView and
 * rootFrame are the same object. ChooseAddressBinding calls bind on its toolbar view, so an absent
 * id here surfaces while that screen is being bound. No getRoot or inflate method is provided, so
 * callers use the public fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.atoms.text.RADTextViewH2;

import gr.shopflix.mobileApp.R;

public final class ToolbarBinding {
  /**
   * Holds the same FrameLayout as rootFrame, since bind passes the cast root for both.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton acceptButton;

  /**
   * Found under the id imageButton_backButton but typed as FrameLayout. The cast in bind must
   * match the layout's actual view type.
   */
  @NonNull
  public final FrameLayout backButtonContainer;

  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final LinearLayout leftLinear;

  @NonNull
  public final LinearLayout rightLinear;

  @NonNull
  public final RADTextViewH2 titleView;

  /**
   * Looked up as a plain View, so the id view_statusBar_space may belong to any view type.
   */
  @NonNull
  public final View statusBarSpace;

  public ToolbarBinding(@NonNull FrameLayout rootView, @NonNull ImageButton backButton,
      @NonNull ImageButton acceptButton, @NonNull FrameLayout backButtonContainer,
      @NonNull FrameLayout rootFrame, @NonNull LinearLayout leftLinear,
      @NonNull LinearLayout rightLinear, @NonNull RADTextViewH2 titleView,
      @NonNull View statusBarSpace) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.acceptButton = acceptButton;
    this.backButtonContainer = backButtonContainer;
    this.rootFrame = rootFrame;
    this.leftLinear = leftLinear;
    this.rightLinear = rightLinear;
    this.titleView = titleView;
    this.statusBarSpace = statusBarSpace;
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // Lookups run in this order, and the first null wins. If both backButtonImageView and
      // toolbar_title_textView are absent, only backButtonImageView is named.
      id = R.id.backButtonImageView;
      ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.button_accept;
      ImageButton acceptButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.imageButton_backButton;
      FrameLayout backButtonContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (backButtonContainer == null) {
        break missingId;
      }

      // Cast in the middle of the lookups. An absent back button or accept button is reported
      // before a root that is not a FrameLayout would throw a ClassCastException.
      FrameLayout rootFrame = (FrameLayout) rootView;

      id = R.id.linearLayout1;
      LinearLayout leftLinear = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (leftLinear == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout rightLinear = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rightLinear == null) {
        break missingId;
      }

      id = R.id.toolbar_title_textView;
      RADTextViewH2 titleView = (RADTextViewH2) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.view_statusBar_space;
      View statusBarSpace = ViewBindings.findChildViewById(rootView, id);
      if (statusBarSpace == null) {
        break missingId;
      }

      // rootFrame fills both the rootView and rootFrame parameters.
      return new ToolbarBinding(rootFrame, backButton, acceptButton,
          backButtonContainer, rootFrame, leftLinear, rightLinear, titleView, statusBarSpace);
    }
    // id still holds the lookup that failed, and that lookup is turned into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
