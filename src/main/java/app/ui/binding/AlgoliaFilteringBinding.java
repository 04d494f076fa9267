/*
 * Holds the views of the activity_algolia_filtering layout: a card container, a save button, a
 * fragment container and a progress view. inflate creates the layout and passes its root to bind.
 * bind looks up each child by ID in a fixed order and fails on the first one that is absent. Each
 * found view is assigned to the field's declared type, so a view of another class under that ID
 * fails with a ClassCastException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import gr.valdato.MVI_Base_Android.customViews.AlgoliaResultsRADButton;
import gr.shopflix.mobileApp.R;

/**
 * ViewBinding for R.layout.activity_algolia_filtering
 */
public final class AlgoliaFilteringBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView buttonContainer;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ProgressBinding progressView;

  @NonNull
  public final AlgoliaResultsRADButton saveButton;

  public AlgoliaFilteringBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView buttonContainer, @NonNull FrameLayout fragmentContainer,
      @NonNull ProgressBinding progressView, @NonNull AlgoliaResultsRADButton saveButton) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.fragmentContainer = fragmentContainer;
    this.progressView = progressView;
    this.saveButton = saveButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlgoliaFilteringBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the missing
    // child. For example, with no fragment_container the search stops at the second step, and
    // progressView and saveButton are never looked up.
    missingId: {
      id = R.id.buttonContainer;
      CardView buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.progressView;
      View progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }
      // Only the ProgressBinding made from this child is stored; the raw View is not kept in any
      // field.
      ProgressBinding binding_progressView = ProgressBinding.bind(progressView);

      id = R.id.saveButton;
      AlgoliaResultsRADButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // bind only accepts a ConstraintLayout root; any other root class throws a
      // ClassCastException here, after all child lookups have succeeded.
      return new AlgoliaFilteringBinding((ConstraintLayout) rootView, buttonContainer,
          fragmentContainer, binding_progressView, saveButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AlgoliaFilteringBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlgoliaFilteringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root's layout parameters fit it; attaching happens separately
    // through addView, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_algolia_filtering, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
