/*
 * Binds a rating row whose root is a LinearLayout holding a rating bar, a count text and a value
 * text. inflate builds the layout under a required parent and then calls bind, which checks three
 * IDs and throws a NullPointerException on the first it cannot find. The root also fills the
 * container field, so rootView and container are one object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.atoms.text.RADTextViewAssistiveReg;
import com.valdato.radsystem.atoms.text.RADTextViewH4;

import gr.shopflix.mobileApp.R;

public final class RatingBarBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatRatingBar ratingBar;

  @NonNull
  public final RADTextViewAssistiveReg ratingCountText;

  /**
   * Not looked up by ID; bind sets it to the root view itself.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RADTextViewH4 vendorRatingValue;

  public RatingBarBinding(@NonNull LinearLayout rootView, @NonNull AppCompatRatingBar ratingBar,
      @NonNull RADTextViewAssistiveReg ratingCountText, @NonNull LinearLayout container,
      @NonNull RADTextViewH4 vendorRatingValue) {
    this.rootView = rootView;
    this.ratingBar = ratingBar;
    this.ratingCountText = ratingCountText;
    this.container = container;
    this.vendorRatingValue = vendorRatingValue;
  }

  /**
   * parent is marked NonNull and there is no overload without it, so callers always supply a
   * parent, which the addView below relies on when attachToParent is true.
   */
  @NonNull
  public static RatingBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.product_rating_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ratingBar;
      AppCompatRatingBar ratingBar = (AppCompatRatingBar) ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.ratingCountText;
      RADTextViewAssistiveReg ratingCountText = (RADTextViewAssistiveReg) ViewBindings.findChildViewById(rootView, id);
      if (ratingCountText == null) {
        break missingId;
      }

      // This cast runs before vendor_rating_value is checked, so a root that is not a LinearLayout
      // throws ClassCastException even if that later view is absent.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.vendor_rating_value;
      RADTextViewH4 vendorRatingValue = (RADTextViewH4) ViewBindings.findChildViewById(rootView, id);
      if (vendorRatingValue == null) {
        break missingId;
      }

      // The same reference is passed twice, as rootView and as container.
      return new RatingBarBinding(container, ratingBar, ratingCountText, container,
          vendorRatingValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
