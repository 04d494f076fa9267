/*
 * Gives typed access to the cart screen's views. bind searches a supplied root for fourteen child
 * ids, covering the cart list, the empty-cart state, the order and start-buying buttons, a web
 * view, the shadows and the toolbar, and passes them to the constructor. The views for both the
 * empty and non-empty states are looked up together, so the layout must contain all of them at
 * once. The first id that is absent ends the search, and its resource name becomes the message of
 * a NullPointerException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.atoms.button.imperative.RADPrimaryButton;
import com.valdato.radsystem.atoms.text.RADTextViewH3;
import com.valdato.radsystem.molecules.RADWebView;

import gr.valdato.MVI_Base_Android.customViews.PurchaseButtonView;
import gr.shopflix.mobileApp.R;

public final class CartBinding2 {
  /**
   * The same view that was passed to bind, cast to ConstraintLayout after every child is found.
   * getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomSheet;

  @NonNull
  public final RADTextViewH3 cartEmptyTitle;

  @NonNull
  public final RecyclerView cartRecycler;

  /**
   * Looked up as a plain View with no cast, so any view type with the id dummyView is accepted.
   */
  @NonNull
  public final View dummyView;

  @NonNull
  public final ImageView emptyCartIcon;

  @NonNull
  public final ConstraintLayout emptyCartLayout;

  @NonNull
  public final CardView mainBottomShadow;

  /**
   * Cast to PurchaseButtonView, a type from the MVI_Base_Android package rather than the RAD
   * button types used for startBuyingButton.
   */
  @NonNull
  public final PurchaseButtonView placeOrderButton;

  /**
   * Wraps the view with id progressView. Only this nested binding is kept, not the raw view.
   */
  @NonNull
  public final ProgressBinding progressBinding;

  @NonNull
  public final ConstraintLayout simpleFragmentShadow;

  @NonNull
  public final ConstraintLayout simpleFragmentShadowBottom;

  @NonNull
  public final RADPrimaryButton startBuyingButton;

  /**
   * The id toolbar is typed CardView here but FrameLayout in CancelOrderBottomSheetBinding. Each
   * binding's cast must match its own layout.
   */
  @NonNull
  public final CardView toolbar;

  @NonNull
  public final RADWebView webView;

  /**
   * Takes the fifteen views in the same order that bind finds them, and assigns them without
   * checks.
   */
  public CartBinding2(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout bottomSheet,
      @NonNull RADTextViewH3 cartEmptyTitle, @NonNull RecyclerView cartRecycler,
      @NonNull View dummyView, @NonNull ImageView emptyCartIcon,
      @NonNull ConstraintLayout emptyCartLayout, @NonNull CardView mainBottomShadow,
      @NonNull PurchaseButtonView placeOrderButton, @NonNull ProgressBinding progressBinding,
      @NonNull ConstraintLayout simpleFragmentShadow,
      @NonNull ConstraintLayout simpleFragmentShadowBottom,
      @NonNull RADPrimaryButton startBuyingButton, @NonNull CardView toolbar,
      @NonNull RADWebView webView) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.cartEmptyTitle = cartEmptyTitle;
    this.cartRecycler = cartRecycler;
    this.dummyView = dummyView;
    this.emptyCartIcon = emptyCartIcon;
    this.emptyCartLayout = emptyCartLayout;
    this.mainBottomShadow = mainBottomShadow;
    this.placeOrderButton = placeOrderButton;
    this.progressBinding = progressBinding;
    this.simpleFragmentShadow = simpleFragmentShadow;
    this.simpleFragmentShadowBottom = simpleFragmentShadowBottom;
    this.startBuyingButton = startBuyingButton;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CartBinding2 bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // Lookups run in this fixed order, and the first null wins. If both cart_empty_state_title
      // and webview are absent, only cart_empty_state_title is named, because the break happens
      // before webview is searched.
      id = R.id.bottomSheet;
      ConstraintLayout bottomSheet = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.cart_empty_state_title;
      RADTextViewH3 cartEmptyTitle = (RADTextViewH3) ViewBindings.findChildViewById(rootView, id);
      if (cartEmptyTitle == null) {
        break missingId;
      }

      id = R.id.cartRecyclerView;
      RecyclerView cartRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (cartRecycler == null) {
        break missingId;
      }

      id = R.id.dummyView;
      View dummyView = ViewBindings.findChildViewById(rootView, id);
      if (dummyView == null) {
        break missingId;
      }

      id = R.id.empty_cart_icon;
      ImageView emptyCartIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (emptyCartIcon == null) {
        break missingId;
      }

      id = R.id.empty_cart_layout;
      ConstraintLayout emptyCartLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (emptyCartLayout == null) {
        break missingId;
      }

      id = R.id.main_bottom_shadow;
      CardView mainBottomShadow = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (mainBottomShadow == null) {
        break missingId;
      }

      id = R.id.placeOrderButton;
      PurchaseButtonView placeOrderButton = (PurchaseButtonView) ViewBindings.findChildViewById(rootView, id);
      if (placeOrderButton == null) {
        break missingId;
      }

      id = R.id.progressView;
      View progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }
      // Built right after its view is found. If the progress view exists but a later id such as
      // simple_fragment_shadow is absent, this nested binding is discarded along with the rest.
      ProgressBinding binding_progressView = ProgressBinding.bind(progressView);

      id = R.id.simple_fragment_shadow;
      ConstraintLayout simpleFragmentShadow = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (simpleFragmentShadow == null) {
        break missingId;
      }

      id = R.id.simple_fragment_shadow_bottom;
      ConstraintLayout simpleFragmentShadowBottom = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (simpleFragmentShadowBottom == null) {
        break missingId;
      }

      id = R.id.startBuyingButton;
      RADPrimaryButton startBuyingButton = (RADPrimaryButton) ViewBindings.findChildViewById(rootView, id);
      if (startBuyingButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CardView toolbar = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webview;
      // The last lookup. Only when it succeeds does control reach the return.
      RADWebView webView = (RADWebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root cast happens only at this point, so a non-ConstraintLayout root throws a
      // ClassCastException only after all fourteen lookups have passed.
      return new CartBinding2((ConstraintLayout) rootView, bottomSheet, cartEmptyTitle, cartRecycler,
          dummyView, emptyCartIcon, emptyCartLayout, mainBottomShadow, placeOrderButton,
          binding_progressView, simpleFragmentShadow, simpleFragmentShadowBottom, startBuyingButton,
          toolbar, webView);
    }
    // id still holds the lookup that returned null, so the message names exactly that view's
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
