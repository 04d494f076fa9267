/*
 * Binds the views of an order outcome screen: a top image and an oval view, a heading and a body
 * text, a bottom section with image and text, separate continue and failure buttons each in its
 * own container, a plain view called fakeView, and an included toolbar. bind looks up thirteen IDs
 * in declaration order and builds the binding only when every one is found. The first ID it cannot
 * find is turned into a resource name and thrown inside a NullPointerException. getRoot and the
 * rootView field give the same ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.atoms.button.imperative.RADPrimaryButton;
import com.valdato.radsystem.atoms.text.RADTextViewBodyReg;
import com.valdato.radsystem.atoms.text.RADTextViewH2;

import gr.shopflix.mobileApp.R;

public final class OrderResultBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomSectionContainer;

  @NonNull
  public final ImageView bottomSectionImage;

  @NonNull
  public final RADTextViewBodyReg bottomSectionText;

  /**
   * Both buttons and both containers are required at once: bind fails if either the continue pair
   * or the failure pair is absent from the layout.
   */
  @NonNull
  public final RADPrimaryButton continueButton;

  @NonNull
  public final FrameLayout continueButtonContainer;

  @NonNull
  public final RADPrimaryButton failureButton;

  @NonNull
  public final FrameLayout failureButtonContainer;

  /**
   * Kept as a plain View; bind does no cast for it, so any view type with this ID is accepted.
   */
  @NonNull
  public final View fakeView;

  @NonNull
  public final RADTextViewH2 orderCompleteText;

  @NonNull
  public final RADTextViewBodyReg orderSuccessfullyRegisteredText;

  /**
   * A nested binding built from the view under R.id.toolbar, not that view itself.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final ImageView topImage;

  @NonNull
  public final View topOvalView;

  /**
   * The constructor only stores the fourteen references; its parameter order must match the call
   * in bind, where the toolbar binding sits between orderSuccessfullyRegisteredText and topImage.
   */
  public OrderResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomSectionContainer, @NonNull ImageView bottomSectionImage,
      @NonNull RADTextViewBodyReg bottomSectionText, @NonNull RADPrimaryButton continueButton,
      @NonNull FrameLayout continueButtonContainer, @NonNull RADPrimaryButton failureButton,
      @NonNull FrameLayout failureButtonContainer, @NonNull View fakeView,
      @NonNull RADTextViewH2 orderCompleteText,
      @NonNull RADTextViewBodyReg orderSuccessfullyRegisteredText, @NonNull ToolbarBinding toolbar,
      @NonNull ImageView topImage, @NonNull View topOvalView) {
    this.rootView = rootView;
    this.bottomSectionContainer = bottomSectionContainer;
    this.bottomSectionImage = bottomSectionImage;
    this.bottomSectionText = bottomSectionText;
    this.continueButton = continueButton;
    this.continueButtonContainer = continueButtonContainer;
    this.failureButton = failureButton;
    this.failureButtonContainer = failureButtonContainer;
    this.fakeView = fakeView;
    this.orderCompleteText = orderCompleteText;
    this.orderSuccessfullyRegisteredText = orderSuccessfullyRegisteredText;
    this.toolbar = toolbar;
    this.topImage = topImage;
    this.topOvalView = topOvalView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderResultBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before calling findChildViewById; a null result breaks out with id
    // unchanged, so the error names exactly that view. For example, if only failureButton is
    // absent, the first five lookups succeed, id becomes R.id.failureButton, and the message ends
    // in id/failureButton.
    missingId: {
      id = R.id.bottomSectionContainer;
      ConstraintLayout bottomSectionContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomSectionContainer == null) {
        break missingId;
      }

      id = R.id.bottomSectionImage;
      ImageView bottomSectionImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bottomSectionImage == null) {
        break missingId;
      }

      id = R.id.bottomSectionText;
      RADTextViewBodyReg bottomSectionText = (RADTextViewBodyReg) ViewBindings.findChildViewById(rootView, id);
      if (bottomSectionText == null) {
        break missingId;
      }

      id = R.id.continueButton;
      RADPrimaryButton continueButton = (RADPrimaryButton) ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.continueButtonContainer;
      FrameLayout continueButtonContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (continueButtonContainer == null) {
        break missingId;
      }

      id = R.id.failureButton;
      RADPrimaryButton failureButton = (RADPrimaryButton) ViewBindings.findChildViewById(rootView, id);
      if (failureButton == null) {
        break missingId;
      }

      id = R.id.failureButtonContainer;
      FrameLayout failureButtonContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (failureButtonContainer == null) {
        break missingId;
      }

      id = R.id.fakeView;
      View fakeView = ViewBindings.findChildViewById(rootView, id);
      if (fakeView == null) {
        break missingId;
      }

      id = R.id.orderCompleteText;
      RADTextViewH2 orderCompleteText = (RADTextViewH2) ViewBindings.findChildViewById(rootView, id);
      if (orderCompleteText == null) {
        break missingId;
      }

      id = R.id.orderSuccessfullyRegisteredText;
      RADTextViewBodyReg orderSuccessfullyRegisteredText = (RADTextViewBodyReg) ViewBindings.findChildViewById(rootView, id);
      if (orderSuccessfullyRegisteredText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // ToolbarBinding.bind runs on the toolbar subtree before topImage and topOvalView are
      // checked, so anything it throws surfaces before those later lookups.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.topImage;
      ImageView topImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      id = R.id.topOvalView;
      // Like fakeView, this is accepted as any View type without a cast.
      View topOvalView = ViewBindings.findChildViewById(rootView, id);
      if (topOvalView == null) {
        break missingId;
      }

      // The root cast comes only after all thirteen lookups pass; a root of another type throws
      // ClassCastException here.
      return new OrderResultBinding((ConstraintLayout) rootView, bottomSectionContainer,
          bottomSectionImage, bottomSectionText, continueButton, continueButtonContainer,
          failureButton, failureButtonContainer, fakeView, orderCompleteText,
          orderSuccessfullyRegisteredText, binding_toolbar, topImage, topOvalView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
