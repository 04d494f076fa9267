/*
 * Gives typed access to a toolbar layout variant that has a plain TextView title and no status-bar
 * spacer. bind finds six child ids and casts the root to FrameLayout, passing the root as both
 * rootView and rootFrame. It uses the same ids as ToolbarBinding. The first absent id ends binding
 * with a NullPointerException that names it. No getRoot or inflate method is defined.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import gr.shopflix.mobileApp.R;

public final class ToolbarWithTextBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton acceptButton;

  @NonNull
  public final FrameLayout backButtonContainer;

  /**
   * The same object as rootView, set from a single cast in bind.
   */
  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final LinearLayout leftLinear;

  @NonNull
  public final LinearLayout rightLinear;

  /**
   * Cast only to TextView, while ToolbarBinding casts the same id, toolbar_title_textView, to
   * RADTextViewH2.
   */
  @NonNull
  public final TextView titleText;

  /**
   * Takes eight views in bind's order and stores them without checks.
   */
  public ToolbarWithTextBinding(@NonNull FrameLayout rootView, @NonNull ImageButton backButton,
      @NonNull ImageButton acceptButton, @NonNull FrameLayout backButtonContainer,
      @NonNull FrameLayout rootFrame, @NonNull LinearLayout leftLinear,
      @NonNull LinearLayout rightLinear, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.acceptButton = acceptButton;
    this.backButtonContainer = backButtonContainer;
    this.rootFrame = rootFrame;
    this.leftLinear = leftLinear;
    this.rightLinear = rightLinear;
    this.titleText = titleText;
  }

  @NonNull
  public static ToolbarWithTextBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // The first absent id in this sequence is the one reported. With button_accept and
      // linearLayout2 both missing, only button_accept appears in the message.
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

      // The root is cast after three lookups have succeeded, so earlier absent ids take precedence
      // over a wrong root type.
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
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ToolbarWithTextBinding(rootFrame, backButton, acceptButton,
          backButtonContainer, rootFrame, leftLinear, rightLinear, titleText);
    }
    // Reached only by a break, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
