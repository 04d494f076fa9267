/*
 * Binds a small control whose root is a CardView: add and remove icons, a heading-style text, a
 * bin icon with its own card, and a second card called minusCardView. It can be inflated from its
 * layout or bound to an existing tree; inflate always finishes through bind, so both paths check
 * the same six IDs in the same order. The first ID not found is turned into a resource name and
 * thrown inside a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.atoms.text.RADTextViewH3;

import gr.shopflix.mobileApp.R;

public final class ProductQuantityLabelBinding {
  /**
   * The root here is a CardView, and bind casts to that type only after all six children are
   * found.
   */
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ImageView binIcon;

  @NonNull
  public final CardView binView;

  @NonNull
  public final CardView minusCardView;

  @NonNull
  public final ImageView productQuantityLabelAdd;

  @NonNull
  public final ImageView productQuantityLabelRemove;

  @NonNull
  public final RADTextViewH3 productQuantityLabelText;

  public ProductQuantityLabelBinding(@NonNull CardView rootView, @NonNull ImageView binIcon,
      @NonNull CardView binView, @NonNull CardView minusCardView,
      @NonNull ImageView productQuantityLabelAdd, @NonNull ImageView productQuantityLabelRemove,
      @NonNull RADTextViewH3 productQuantityLabelText) {
    this.rootView = rootView;
    this.binIcon = binIcon;
    this.binView = binView;
    this.minusCardView = minusCardView;
    this.productQuantityLabelAdd = productQuantityLabelAdd;
    this.productQuantityLabelRemove = productQuantityLabelRemove;
    this.productQuantityLabelText = productQuantityLabelText;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductQuantityLabelBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached view: with no parent there are no layout parameters from one and no
    // attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductQuantityLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is passed as false to inflate and honoured only through addView, so the
    // binding's root is the inflated CardView even when attached; attachToParent true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.product_quantity_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductQuantityLabelBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from binIcon first to productQuantityLabelText last; for instance, with only
    // minusCardView absent, the binIcon and binView lookups succeed and the error names
    // id/minusCardView.
    missingId: {
      id = R.id.binIcon;
      ImageView binIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (binIcon == null) {
        break missingId;
      }

      id = R.id.binView;
      CardView binView = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (binView == null) {
        break missingId;
      }

      id = R.id.minusCardView;
      CardView minusCardView = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (minusCardView == null) {
        break missingId;
      }

      id = R.id.productQuantityLabelAdd;
      ImageView productQuantityLabelAdd = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (productQuantityLabelAdd == null) {
        break missingId;
      }

      id = R.id.productQuantityLabelRemove;
      ImageView productQuantityLabelRemove = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (productQuantityLabelRemove == null) {
        break missingId;
      }

      id = R.id.productQuantityLabelText;
      RADTextViewH3 productQuantityLabelText = (RADTextViewH3) ViewBindings.findChildViewById(rootView, id);
      if (productQuantityLabelText == null) {
        break missingId;
      }

      return new ProductQuantityLabelBinding((CardView) rootView, binIcon, binView, minusCardView,
          productQuantityLabelAdd, productQuantityLabelRemove, productQuantityLabelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
