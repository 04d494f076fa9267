/*
 * Gives typed access to the product-categories fragment layout, including a grid recycler, a
 * search view with its container, a shadow and a nested progress binding. inflate builds the view
 * and calls bind. bind finds five child ids in a fixed order and throws a NullPointerException
 * naming the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.molecules.gridRecyclerView.RADGridLayoutRecyclerView;
import com.valdato.radsystem.organisms.generalUse.searchView.RADSearchView;

import gr.shopflix.mobileApp.R;

public final class ProductCategoriesBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Although named progressView, this holds the ProgressBinding built from that view rather than
   * the view itself.
   */
  @NonNull
  public final ProgressBinding progressView;

  /**
   * Cast to RADGridLayoutRecyclerView, so the view with id recycler in the layout must be of that
   * type or a subclass.
   */
  @NonNull
  public final RADGridLayoutRecyclerView recycler;

  @NonNull
  public final RADSearchView searchView;

  @NonNull
  public final LinearLayout searchViewContainer;

  @NonNull
  public final ConstraintLayout simpleFragmentShadow;

  public ProductCategoriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBinding progressView, @NonNull RADGridLayoutRecyclerView recycler,
      @NonNull RADSearchView searchView, @NonNull LinearLayout searchViewContainer,
      @NonNull ConstraintLayout simpleFragmentShadow) {
    this.rootView = rootView;
    this.progressView = progressView;
    this.recycler = recycler;
    this.searchView = searchView;
    this.searchViewContainer = searchViewContainer;
    this.simpleFragmentShadow = simpleFragmentShadow;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists. Callers always supply a parent, which may be null, and
   * an attach flag.
   */
  @NonNull
  public static ProductCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching. When attachToParent is true, the root is added afterwards, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_product_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductCategoriesBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // progressView comes first, so its absence is reported even when later ids such as
      // searchView are missing too.
      id = R.id.progressView;
      View progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }
      // The nested binding is created as soon as the view is found, ahead of the remaining
      // lookups.
      ProgressBinding binding_progressView = ProgressBinding.bind(progressView);

      id = R.id.recycler;
      RADGridLayoutRecyclerView recycler = (RADGridLayoutRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.searchView;
      RADSearchView searchView = (RADSearchView) ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.searchViewContainer;
      LinearLayout searchViewContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (searchViewContainer == null) {
        break missingId;
      }

      id = R.id.simple_fragment_shadow;
      ConstraintLayout simpleFragmentShadow = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (simpleFragmentShadow == null) {
        break missingId;
      }

      // The root cast runs only after all five lookups succeed. A root that is not a
      // ConstraintLayout then throws a ClassCastException.
      return new ProductCategoriesBinding((ConstraintLayout) rootView, binding_progressView,
          recycler, searchView, searchViewContainer, simpleFragmentShadow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
