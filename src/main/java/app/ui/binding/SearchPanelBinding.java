/*
 * Binds a ConstraintLayout root and seven children: a cancel button, a search view, a
 * LinearLayout, a CardView, a recycler view, a spacer view and a progress subtree wrapped in
 * ProgressBinding. bind resolves them in order, builds the nested binding as soon as its root is
 * found and passes everything to the constructor. Callers read the views through the public final
 * fields or getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.atoms.button.imperative.RADTextButton;
import com.valdato.radsystem.organisms.generalUse.searchView.RADSearchView;

import gr.shopflix.mobileApp.R;

public final class SearchPanelBinding {
  public final ConstraintLayout rootView;

  public final RADTextButton cancelButton;

  /**
   * Found under id dsqSearchView, not searchView.
   */
  public final RADSearchView searchView;

  public final LinearLayout emptyListLayout;

  /**
   * Comes from id listCardView.
   */
  public final CardView listCard;

  public final ProgressBinding progress;

  public final RecyclerView recyclerView;

  /**
   * A plain View from id view_statusBar_space. bind only fetches it and sets no size.
   */
  public final View statusBarSpace;

  public SearchPanelBinding(ConstraintLayout rootView, RADTextButton cancelButton,
      RADSearchView searchView, LinearLayout emptyListLayout, CardView listCard,
      ProgressBinding progress, RecyclerView recyclerView, View statusBarSpace) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.searchView = searchView;
    this.emptyListLayout = emptyListLayout;
    this.listCard = listCard;
    this.progress = progress;
    this.recyclerView = recyclerView;
    this.statusBarSpace = statusBarSpace;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in the order below and id always holds the current one, so the exception names
   * only the first view for which ViewBindings.findChildViewById returns null.
   */
  public static SearchPanelBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.cancelButton;
      RADTextButton cancelButton = (RADTextButton) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.dsqSearchView;
      RADSearchView searchView = (RADSearchView) ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.emptyListLayout;
      LinearLayout emptyListLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (emptyListLayout == null) {
        break missingId;
      }

      id = R.id.listCardView;
      CardView listCard = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (listCard == null) {
        break missingId;
      }

      id = R.id.progressView;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      // Runs before recyclerView is searched. Whatever ProgressBinding.bind throws leaves bind
      // directly and skips the missing-id message.
      ProgressBinding binding_progress = ProgressBinding.bind(progress);

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.view_statusBar_space;
      View statusBarSpace = ViewBindings.findChildViewById(rootView, id);
      if (statusBarSpace == null) {
        break missingId;
      }

      // Reached only after all seven lookups returned non-null. The root cast to ConstraintLayout
      // can still throw ClassCastException.
      return new SearchPanelBinding((ConstraintLayout) rootView, cancelButton, searchView,
          emptyListLayout, listCard, binding_progress, recyclerView, statusBarSpace);
    }
    // For example, with dsqSearchView absent, cancelButton was found, id is R.id.dsqSearchView,
    // and the message ends with that resource's package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
