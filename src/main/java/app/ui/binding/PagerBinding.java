/*
 * Binds a paged screen made of a ViewPager2, a tab layout, an included progress view and an
 * included titled toolbar. bind checks four IDs in order and turns the two included subtrees into
 * their own bindings, ProgressBinding and TitledToolbarBinding, so the toolbar's title and
 * status-bar spacer are reached through the toolbar field. The first absent ID is reported as a
 * NullPointerException carrying its resource name.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBindings;

import gr.valdato.MVI_Base_Android.customViews.CustomTabLayout;
import gr.shopflix.mobileApp.R;

public final class PagerBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final ProgressBinding progressView;

  @NonNull
  public final CustomTabLayout tabLayout;

  @NonNull
  public final TitledToolbarBinding toolbar;

  public PagerBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPager2 pager,
      @NonNull ProgressBinding progressView, @NonNull CustomTabLayout tabLayout,
      @NonNull TitledToolbarBinding toolbar) {
    this.rootView = rootView;
    this.pager = pager;
    this.progressView = progressView;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
  }

  @NonNull
  public static PagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pager;
      ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.progressView;
      View progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }
      // Wrapping happens right after the null check, before tabLayout is looked up, so anything
      // ProgressBinding.bind throws surfaces ahead of any later missing ID.
      ProgressBinding binding_progressView = ProgressBinding.bind(progressView);

      id = R.id.tabLayout;
      CustomTabLayout tabLayout = (CustomTabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // TitledToolbarBinding.bind treats the found view itself as its root and throws for its own
      // missing children with the same message format.
      TitledToolbarBinding binding_toolbar = TitledToolbarBinding.bind(toolbar);

      return new PagerBinding((ConstraintLayout) rootView, pager, binding_progressView, tabLayout,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
