/*
 * Binds a splash layout: a ConstraintLayout root with a background ImageView and three ImageView
 * pieces of a logo. The inflate overloads build the tree and hand it to bind. bind looks up the
 * four images by ID in a fixed order, returns a binding with direct references to them, and throws
 * a NullPointerException naming the first ID that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import gr.shopflix.mobileApp.R;
import androidx.viewbinding.ViewBindings;

public final class SplashBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final ImageView logoMiddle;

  @NonNull
  public final ImageView logoEnd;

  @NonNull
  public final ImageView logoStart;

  public SplashBinding(@NonNull ConstraintLayout root, @NonNull ImageView bg,
      @NonNull ImageView logoMiddle, @NonNull ImageView logoEnd,
      @NonNull ImageView logoStart) {
    this.root = root;
    this.bg = bg;
    this.logoMiddle = logoMiddle;
    this.logoEnd = logoEnd;
    this.logoStart = logoStart;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root itself; the parent, if given, only
    // shapes layout parameters. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bg;
      ImageView bg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      // The logo field names differ from their ID names, so renaming a field or an ID needs the
      // mapping on this and the next two lookups checked.
      id = R.id.shopflix_o;
      ImageView logoMiddle = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logoMiddle == null) {
        break missingId;
      }

      id = R.id.shopflix_pflix;
      ImageView logoEnd = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logoEnd == null) {
        break missingId;
      }

      id = R.id.shopflix_sh;
      ImageView logoStart = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logoStart == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; any other root type throws ClassCastException at this
      // cast.
      return new SplashBinding((ConstraintLayout) rootView, bg, logoMiddle, logoEnd,
          logoStart);
    }
    // For example, if bg is absent, the message names bg regardless of whether the logo images
    // exist, because bg is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
