/*
 * Gives typed access to the zoomable_media_list layout. inflate creates the tree unattached, adds
 * it to the parent on request and hands the root to bind. bind looks up the index text, the
 * recycler and the pager in that order, and builds the binding only when all three are found, so
 * its fields are never null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.valdato.radsystem.atoms.text.RADBaseTextView;

import gr.shopflix.mobileApp.R;

/**
 * ViewBinding for R.layout.zoomable_media_list, the content of RADZoomableMediaList.
 */
public final class ZoomableMediaListBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RADBaseTextView indexTextView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ViewPager2 viewPager;

  public ZoomableMediaListBinding(@NonNull LinearLayout rootView, @NonNull RADBaseTextView indexTextView,
      @NonNull RecyclerView recyclerView, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.indexTextView = indexTextView;
    this.recyclerView = recyclerView;
    this.viewPager = viewPager;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoomableMediaListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID, so breaking out leaves id at the first missing child; with
    // both indexTextView and viewPager absent, the message names indexTextView.
    missingId: {
      id = R.id.indexTextView;
      RADBaseTextView indexTextView = ViewBindings.findChildViewById(rootView, id);
      if (indexTextView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new ZoomableMediaListBinding((LinearLayout) rootView, indexTextView, recyclerView,
          viewPager);
    }
    // getResourceName gives the full package:type/entry name that the exception message carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ZoomableMediaListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays off because inflating attached would return the parent rather than this
    // layout's root.
    View root = inflater.inflate(R.layout.zoomable_media_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
