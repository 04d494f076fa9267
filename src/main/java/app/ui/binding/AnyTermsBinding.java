/*
 * Binds a terms layout whose root is a LinearLayout holding a NestedScrollView, a ConstraintLayout
 * and a TextView, each looked up by resource ID. The inflate overloads build the tree and delegate
 * to bind. bind checks the three children in a fixed order and either returns a binding with
 * direct references to them or throws a NullPointerException for the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import gr.shopflix.mobileApp.R;
import androidx.viewbinding.ViewBindings;

public final class AnyTermsBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ConstraintLayout simpleFragmentShadow;

  @NonNull
  public final TextView termsText;

  public AnyTermsBinding(@NonNull LinearLayout root, @NonNull NestedScrollView nestedScrollView,
      @NonNull ConstraintLayout simpleFragmentShadow, @NonNull TextView termsText) {
    this.root = root;
    this.nestedScrollView = nestedScrollView;
    this.simpleFragmentShadow = simpleFragmentShadow;
    this.termsText = termsText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AnyTermsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnyTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView means a null parent is only allowed when
    // attachToParent is false; otherwise addView fails on null.
    View root = inflater.inflate(R.layout.activity_any_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnyTermsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first miss. If both simple_fragment_shadow and termsText are absent,
    // only simple_fragment_shadow is reported, because it is checked first.
    missingId: {
      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.simple_fragment_shadow;
      ConstraintLayout simpleFragmentShadow =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (simpleFragmentShadow == null) {
        break missingId;
      }

      id = R.id.termsText;
      TextView termsText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (termsText == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout. A tree whose root is another type fails here with
      // ClassCastException rather than with the NullPointerException below.
      return new AnyTermsBinding((LinearLayout) rootView, nestedScrollView, simpleFragmentShadow,
          termsText);
    }
    // id still holds the ID of the lookup that failed, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
