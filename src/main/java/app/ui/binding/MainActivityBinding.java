/*
 * Gives typed access to the main activity layout. The layout can be inflated and bound in one call
 * through inflate, or an existing view can be bound with bind. bind treats the root itself as the
 * content layout, then finds five child ids and wraps the progress view in a ProgressBinding. The
 * first absent id stops binding with a NullPointerException that names it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import gr.shopflix.mobileApp.R;

public final class MainActivityBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, because bind passes the cast root for both fields.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final CardView containerView;

  @NonNull
  public final View dummyView;

  @NonNull
  public final CardView mainBottomShadow;

  @NonNull
  public final BottomNavigationView navView;

  @NonNull
  public final ProgressBinding progressBinding;

  @NonNull
  public final View rulerView;

  public MainActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull CardView containerView,
      @NonNull View dummyView, @NonNull CardView mainBottomShadow,
      @NonNull BottomNavigationView navView, @NonNull ProgressBinding progressBinding,
      @NonNull View rulerView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.containerView = containerView;
    this.dummyView = dummyView;
    this.mainBottomShadow = mainBottomShadow;
    this.navView = navView;
    this.progressBinding = progressBinding;
    this.rulerView = rulerView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's own layout attributes have no parent to generate
    // layout params against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then adds the root by hand when asked. A true attachToParent
    // requires a non-null parent, or addView is called on null.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // The root is cast before any lookup. A root that is not a ConstraintLayout fails
      // immediately with a ClassCastException, before any id is checked.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // The first absent id in this sequence is the one reported. With both navView and rulerView
      // gone, only navView is named.
      id = R.id.containerView;
      CardView containerView = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
        break missingId;
      }

      id = R.id.dummyView;
      View dummyView = ViewBindings.findChildViewById(rootView, id);
      if (dummyView == null) {
        break missingId;
      }

      id = R.id.main_bottom_shadow;
      CardView mainBottomShadow = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (mainBottomShadow == null) {
        break missingId;
      }

      id = R.id.navView;
      BottomNavigationView navView = (BottomNavigationView) ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.progressView;
      View progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }
      // Wraps the view found under progressView. Only this nested binding is stored.
      ProgressBinding binding_progressView = ProgressBinding.bind(progressView);

      id = R.id.rulerView;
      View rulerView = ViewBindings.findChildViewById(rootView, id);
      if (rulerView == null) {
        break missingId;
      }

      return new MainActivityBinding(contentLayout, contentLayout, containerView,
          dummyView, mainBottomShadow, navView, binding_progressView, rulerView);
    }
    // id holds the id of the lookup that returned null, and getResourceName converts it to a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
