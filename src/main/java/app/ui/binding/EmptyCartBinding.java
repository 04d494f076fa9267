/*
 * Collects the views of a layout rooted at a FrameLayout: an empty-state group with a title and an
 * icon, a recycler view, a swipe-to-refresh layout and a shadow layout. Only bind is offered, so
 * the caller inflates the layout itself and passes its root. The root stays reachable only through
 * the public rootView field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.atoms.text.RADTextViewH3;

import gr.shopflix.mobileApp.R;

public final class EmptyCartBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * This view is found under the ID cart_empty_state_title, so searching the layout for
   * emptyStateTitle will not find it.
   */
  @NonNull
  public final RADTextViewH3 emptyStateTitle;

  @NonNull
  public final ImageView emptyCartIcon;

  @NonNull
  public final ConstraintLayout emptyCartLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout simpleFragmentShadow;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  public EmptyCartBinding(@NonNull FrameLayout rootView, @NonNull RADTextViewH3 emptyStateTitle,
      @NonNull ImageView emptyCartIcon, @NonNull ConstraintLayout emptyCartLayout,
      @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout simpleFragmentShadow,
      @NonNull SwipeRefreshLayout swipeToRefresh) {
    this.rootView = rootView;
    this.emptyStateTitle = emptyStateTitle;
    this.emptyCartIcon = emptyCartIcon;
    this.emptyCartLayout = emptyCartLayout;
    this.recyclerView = recyclerView;
    this.simpleFragmentShadow = simpleFragmentShadow;
    this.swipeToRefresh = swipeToRefresh;
  }

  @NonNull
  public static EmptyCartBinding bind(@NonNull View rootView) {
    int id;
    // The six lookups run in declaration order, and id is updated before each one. After a break,
    // id names the first missing child. For example, if the icon is absent the message ends with
    // the name of empty_cart_icon, and the layout, recycler, shadow and swipe views are never
    // looked up.
    missingId: {
      id = R.id.cart_empty_state_title;
      RADTextViewH3 emptyStateTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateTitle == null) {
        break missingId;
      }

      id = R.id.empty_cart_icon;
      ImageView emptyCartIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyCartIcon == null) {
        break missingId;
      }

      id = R.id.empty_cart_layout;
      ConstraintLayout emptyCartLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyCartLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.simple_fragment_shadow;
      ConstraintLayout simpleFragmentShadow = ViewBindings.findChildViewById(rootView, id);
      if (simpleFragmentShadow == null) {
        break missingId;
      }

      id = R.id.swipeToRefresh;
      SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws a ClassCastException.
      return new EmptyCartBinding((FrameLayout) rootView, emptyStateTitle, emptyCartIcon,
          emptyCartLayout, recyclerView, simpleFragmentShadow, swipeToRefresh);
    }
    // getResourceName turns the numeric ID into its qualified resource name, so the exception
    // message shows a readable ID instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
