/*
 * Holds typed references to the child views of a checkout summary screen, so callers reach each
 * widget through a final field instead of repeated id lookups. The static bind method takes an
 * already inflated root and resolves 66 required child ids in a fixed order with
 * ViewBindings.findChildViewById. It turns the nested progress view into its own ProgressBinding
 * and hands every result to the constructor. If any id is absent, bind stops at the first one and
 * throws a NullPointerException naming it, so a returned binding never carries a null field.
 * getRoot then gives back the root ConstraintLayout for the caller to display.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.valdato.radsystem.atoms.text.RADTextViewAssistiveReg;
import com.valdato.radsystem.atoms.text.RADTextViewBodyReg;
import com.valdato.radsystem.atoms.text.RADTextViewH4;
import com.facebook.shimmer.ShimmerFrameLayout;

import gr.valdato.MVI_Base_Android.customViews.AddCouponView;
import gr.valdato.MVI_Base_Android.customViews.PurchaseButtonView;
import gr.valdato.MVI_Base_Android.customViews.ShopflixSwitch;
import gr.valdato.MVI_Base_Android.discovery.DSQHtmlTextView;
import gr.shopflix.mobileApp.R;

/**
 * Every field is public and final and is assigned once by the constructor, so a binding reflects
 * the view tree as it was when bind ran; views added or replaced afterwards are not picked up.
 * bind is the only place in this class that checks each view is present, and the constructor
 * accepts whatever it is given.
 */
public final class CheckoutSummaryBinding {
  /**
   * The view passed to bind, already cast to ConstraintLayout. It is the value getRoot returns,
   * and the lookups in bind search below it for every other field.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AddCouponView addCouponView;

  @NonNull
  public final RADTextViewH4 additionalCost;

  @NonNull
  public final LinearLayout additionalCostLayout;

  @NonNull
  public final RADTextViewAssistiveReg addressDetails;

  @NonNull
  public final ImageView addressInfoChangeIcon;

  @NonNull
  public final ImageView addressInfoIcon;

  @NonNull
  public final CardView addressInnerCardView;

  @NonNull
  public final CardView addressOuterCardView;

  @NonNull
  public final ConstraintLayout bottomSheet;

  @NonNull
  public final ConstraintLayout boxNowBanner;

  @NonNull
  public final ImageView boxNowImageView;

  @NonNull
  public final DSQHtmlTextView chooseBoxNowText;

  @NonNull
  public final DSQHtmlTextView chooseCleverPointsText;

  @NonNull
  public final DSQHtmlTextView chooseShopflixAtOnceText;

  @NonNull
  public final DSQHtmlTextView chooseShopflixPayText;

  @NonNull
  public final ConstraintLayout cleverPointsBanner;

  @NonNull
  public final ImageView cleverPointsImageView;

  @NonNull
  public final FrameLayout commentsEditContainer;

  /**
   * Typed as ShopflixSwitch although its name ends in Icon. Code that treats it as an ImageView
   * will not compile, and the layout element behind this id must be that switch type or bind fails
   * with a ClassCastException.
   */
  @NonNull
  public final ShopflixSwitch commentsInfoChangeIcon;

  @NonNull
  public final ImageView commentsInfoEditIcon;

  @NonNull
  public final ImageView commentsInfoIcon;

  @NonNull
  public final RADTextViewAssistiveReg deliveryDate;

  @NonNull
  public final ImageView deliveryInfoChangeIcon;

  @NonNull
  public final ImageView deliveryInfoIcon;

  @NonNull
  public final CardView deliveryInfoInnerCardView;

  @NonNull
  public final CardView deliveryInfoOuterCardView;

  @NonNull
  public final RADTextViewH4 deliveryInfoTitle;

  @NonNull
  public final ImageView deliveryInfoTitleIcon;

  @NonNull
  public final RADTextViewAssistiveReg deliveryProducts;

  @NonNull
  public final RADTextViewAssistiveReg deliveryShippings;

  @NonNull
  public final ImageView disableCouponViewFakeImage;

  @NonNull
  public final RADTextViewBodyReg discountLabel;

  @NonNull
  public final LinearLayout discountLayout;

  @NonNull
  public final RADTextViewH4 discountValue;

  @NonNull
  public final RADTextViewAssistiveReg invoiceDOY;

  /**
   * Like commentsInfoChangeIcon, this is a ShopflixSwitch rather than an ImageView, so the layout
   * element with this id must be that switch type.
   */
  @NonNull
  public final ShopflixSwitch invoiceInfoChangeIcon;

  @NonNull
  public final ImageView invoiceInfoIcon;

  @NonNull
  public final RADTextViewAssistiveReg invoiceName;

  @NonNull
  public final RADTextViewAssistiveReg invoiceTax;

  @NonNull
  public final RADTextViewAssistiveReg mail;

  @NonNull
  public final RADTextViewAssistiveReg nameSurname;

  @NonNull
  public final RADTextViewAssistiveReg originalShippingPrice;

  @NonNull
  public final ImageView payAdImageView;

  @NonNull
  public final CardView paymentAdCardView;

  @NonNull
  public final RADTextViewAssistiveReg paymentDetails;

  @NonNull
  public final RADTextViewAssistiveReg paymentDetailsSubtitle;

  @NonNull
  public final ImageView paymentInfoChangeIcon;

  @NonNull
  public final ImageView paymentInfoIcon;

  @NonNull
  public final CardView paymentInnerCardView;

  @NonNull
  public final ImageView personalInfoAlertIcon;

  @NonNull
  public final CardView personalInfoCardView;

  @NonNull
  public final ImageView personalInfoChangeIcon;

  @NonNull
  public final ImageView personalInfoIcon;

  @NonNull
  public final RADTextViewAssistiveReg phone;

  @NonNull
  public final PurchaseButtonView placeOrderButton;

  @NonNull
  public final RADTextViewH4 productsPrice;

  /**
   * Not a View but a nested ProgressBinding, built by ProgressBinding.bind from the view found
   * under R.id.progressView. The children of that included layout are reached through its fields,
   * not through this class.
   */
  @NonNull
  public final ProgressBinding progressView;

  @NonNull
  public final ConstraintLayout promotionalDeliveryBanner;

  @NonNull
  public final ConstraintLayout promotionalPaymentBanner;

  /**
   * First of four ShimmerFrameLayout containers, for the address, payment, personal and shipping
   * data areas. ShimmerFrameLayout draws its shimmer animation over its children while started, so
   * starting, stopping, showing or hiding these is up to the code that uses this binding.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerAddressDataLayout;

  @NonNull
  public final ShimmerFrameLayout shimmerPaymentDataLayout;

  @NonNull
  public final ShimmerFrameLayout shimmerPersonalDataLayout;

  @NonNull
  public final ShimmerFrameLayout shimmerShippingDataLayout;

  @NonNull
  public final RADTextViewH4 shippingPrice;

  @NonNull
  public final ImageView shopflixAtOnceImageView;

  /**
   * Although named toolbar, this is a CardView, so only CardView and View methods are available
   * through this field.
   */
  @NonNull
  public final CardView toolbar;

  public CheckoutSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AddCouponView addCouponView, @NonNull RADTextViewH4 additionalCost,
      @NonNull LinearLayout additionalCostLayout, @NonNull RADTextViewAssistiveReg addressDetails,
      @NonNull ImageView addressInfoChangeIcon, @NonNull ImageView addressInfoIcon,
      @NonNull CardView addressInnerCardView, @NonNull CardView addressOuterCardView,
      @NonNull ConstraintLayout bottomSheet, @NonNull ConstraintLayout boxNowBanner,
      @NonNull ImageView boxNowImageView, @NonNull DSQHtmlTextView chooseBoxNowText,
      @NonNull DSQHtmlTextView chooseCleverPointsText,
      @NonNull DSQHtmlTextView chooseShopflixAtOnceText,
      @NonNull DSQHtmlTextView chooseShopflixPayText,
      @NonNull ConstraintLayout cleverPointsBanner, @NonNull ImageView cleverPointsImageView,
      @NonNull FrameLayout commentsEditContainer,
      @NonNull ShopflixSwitch commentsInfoChangeIcon, @NonNull ImageView commentsInfoEditIcon,
      @NonNull ImageView commentsInfoIcon, @NonNull RADTextViewAssistiveReg deliveryDate,
      @NonNull ImageView deliveryInfoChangeIcon, @NonNull ImageView deliveryInfoIcon,
      @NonNull CardView deliveryInfoInnerCardView, @NonNull CardView deliveryInfoOuterCardView,
      @NonNull RADTextViewH4 deliveryInfoTitle, @NonNull ImageView deliveryInfoTitleIcon,
      @NonNull RADTextViewAssistiveReg deliveryProducts,
      @NonNull RADTextViewAssistiveReg deliveryShippings,
      @NonNull ImageView disableCouponViewFakeImage, @NonNull RADTextViewBodyReg discountLabel,
      @NonNull LinearLayout discountLayout, @NonNull RADTextViewH4 discountValue,
      @NonNull RADTextViewAssistiveReg invoiceDOY,
      @NonNull ShopflixSwitch invoiceInfoChangeIcon, @NonNull ImageView invoiceInfoIcon,
      @NonNull RADTextViewAssistiveReg invoiceName,
      @NonNull RADTextViewAssistiveReg invoiceTax, @NonNull RADTextViewAssistiveReg mail,
      @NonNull RADTextViewAssistiveReg nameSurname,
      @NonNull RADTextViewAssistiveReg originalShippingPrice,
      @NonNull ImageView payAdImageView, @NonNull CardView paymentAdCardView,
      @NonNull RADTextViewAssistiveReg paymentDetails,
      @NonNull RADTextViewAssistiveReg paymentDetailsSubtitle,
      @NonNull ImageView paymentInfoChangeIcon, @NonNull ImageView paymentInfoIcon,
      @NonNull CardView paymentInnerCardView, @NonNull ImageView personalInfoAlertIcon,
      @NonNull CardView personalInfoCardView, @NonNull ImageView personalInfoChangeIcon,
      @NonNull ImageView personalInfoIcon, @NonNull RADTextViewAssistiveReg phone,
      @NonNull PurchaseButtonView placeOrderButton, @NonNull RADTextViewH4 productsPrice,
      @NonNull ProgressBinding progressView,
      @NonNull ConstraintLayout promotionalDeliveryBanner,
      @NonNull ConstraintLayout promotionalPaymentBanner,
      @NonNull ShimmerFrameLayout shimmerAddressDataLayout,
      @NonNull ShimmerFrameLayout shimmerPaymentDataLayout,
      @NonNull ShimmerFrameLayout shimmerPersonalDataLayout,
      @NonNull ShimmerFrameLayout shimmerShippingDataLayout,
      @NonNull RADTextViewH4 shippingPrice, @NonNull ImageView shopflixAtOnceImageView,
      @NonNull CardView toolbar) {
    // Parameters, fields and these assignments follow the same order, which is alphabetical by
    // name after rootView. Arguments are positional and many share a type, such as ImageView or
    // RADTextViewAssistiveReg, so a view added in the wrong slot still compiles but binds the
    // wrong widget. A new view needs a matching field, parameter, assignment and lookup in bind.
    this.rootView = rootView;
    this.addCouponView = addCouponView;
    this.additionalCost = additionalCost;
    this.additionalCostLayout = additionalCostLayout;
    this.addressDetails = addressDetails;
    this.addressInfoChangeIcon = addressInfoChangeIcon;
    this.addressInfoIcon = addressInfoIcon;
    this.addressInnerCardView = addressInnerCardView;
    this.addressOuterCardView = addressOuterCardView;
    this.bottomSheet = bottomSheet;
    this.boxNowBanner = boxNowBanner;
    this.boxNowImageView = boxNowImageView;
    this.chooseBoxNowText = chooseBoxNowText;
    this.chooseCleverPointsText = chooseCleverPointsText;
    this.chooseShopflixAtOnceText = chooseShopflixAtOnceText;
    this.chooseShopflixPayText = chooseShopflixPayText;
    this.cleverPointsBanner = cleverPointsBanner;
    this.cleverPointsImageView = cleverPointsImageView;
    this.commentsEditContainer = commentsEditContainer;
    this.commentsInfoChangeIcon = commentsInfoChangeIcon;
    this.commentsInfoEditIcon = commentsInfoEditIcon;
    this.commentsInfoIcon = commentsInfoIcon;
    this.deliveryDate = deliveryDate;
    this.deliveryInfoChangeIcon = deliveryInfoChangeIcon;
    this.deliveryInfoIcon = deliveryInfoIcon;
    this.deliveryInfoInnerCardView = deliveryInfoInnerCardView;
    this.deliveryInfoOuterCardView = deliveryInfoOuterCardView;
    this.deliveryInfoTitle = deliveryInfoTitle;
    this.deliveryInfoTitleIcon = deliveryInfoTitleIcon;
    this.deliveryProducts = deliveryProducts;
    this.deliveryShippings = deliveryShippings;
    this.disableCouponViewFakeImage = disableCouponViewFakeImage;
    this.discountLabel = discountLabel;
    this.discountLayout = discountLayout;
    this.discountValue = discountValue;
    this.invoiceDOY = invoiceDOY;
    this.invoiceInfoChangeIcon = invoiceInfoChangeIcon;
    this.invoiceInfoIcon = invoiceInfoIcon;
    this.invoiceName = invoiceName;
    this.invoiceTax = invoiceTax;
    this.mail = mail;
    this.nameSurname = nameSurname;
    this.originalShippingPrice = originalShippingPrice;
    this.payAdImageView = payAdImageView;
    this.paymentAdCardView = paymentAdCardView;
    this.paymentDetails = paymentDetails;
    this.paymentDetailsSubtitle = paymentDetailsSubtitle;
    this.paymentInfoChangeIcon = paymentInfoChangeIcon;
    this.paymentInfoIcon = paymentInfoIcon;
    this.paymentInnerCardView = paymentInnerCardView;
    this.personalInfoAlertIcon = personalInfoAlertIcon;
    this.personalInfoCardView = personalInfoCardView;
    this.personalInfoChangeIcon = personalInfoChangeIcon;
    this.personalInfoIcon = personalInfoIcon;
    this.phone = phone;
    this.placeOrderButton = placeOrderButton;
    this.productsPrice = productsPrice;
    this.progressView = progressView;
    this.promotionalDeliveryBanner = promotionalDeliveryBanner;
    this.promotionalPaymentBanner = promotionalPaymentBanner;
    this.shimmerAddressDataLayout = shimmerAddressDataLayout;
    this.shimmerPaymentDataLayout = shimmerPaymentDataLayout;
    this.shimmerPersonalDataLayout = shimmerPersonalDataLayout;
    this.shimmerShippingDataLayout = shimmerShippingDataLayout;
    this.shippingPrice = shippingPrice;
    this.shopflixAtOnceImageView = shopflixAtOnceImageView;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same root object bind received, identical to the view the caller inflated. It can
   * therefore be handed to setContentView or returned as a fragment's view.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Resolves every required child of rootView, which must be the inflated checkout summary layout
   * with a ConstraintLayout at its root. Each lookup runs only after the previous one succeeded,
   * so on success there is one search per child, and on failure the work stops at the first gap.
   */
  @NonNull
  public static CheckoutSummaryBinding bind(@NonNull View rootView) {
    // Id of the child currently being looked up; reported if that child is missing.
    int id;
    // Labeled block used as a jump target: each failed lookup runs break missingId, which skips
    // the return at the end of the block and falls through to the throw after it. Because id is
    // assigned just before each lookup, it still holds the id that failed. For example, if the
    // first five lookups succeed and addressInfoIcon is absent, id equals R.id.addressInfoIcon at
    // the break, and the message names that id.
    missingId: {
      id = R.id.addCouponView;
      // findChildViewById is generic in its return type, so the cast to AddCouponView happens at
      // this assignment. A view with this id but of another class raises ClassCastException rather
      // than the missing-view error. The search covers the descendants of rootView and skips
      // rootView itself.
      AddCouponView addCouponView = ViewBindings.findChildViewById(rootView, id);
      if (addCouponView == null) {
        break missingId;
      }

      id = R.id.additionalCost;
      RADTextViewH4 additionalCost = ViewBindings.findChildViewById(rootView, id);
      if (additionalCost == null) {
        break missingId;
      }

      id = R.id.additionalCostLayout;
      LinearLayout additionalCostLayout = ViewBindings.findChildViewById(rootView, id);
      if (additionalCostLayout == null) {
        break missingId;
      }

      id = R.id.addressDetails;
      RADTextViewAssistiveReg addressDetails = ViewBindings.findChildViewById(rootView, id);
      if (addressDetails == null) {
        break missingId;
      }

      id = R.id.addressInfoChangeIcon;
      ImageView addressInfoChangeIcon = ViewBindings.findChildViewById(rootView, id);
      if (addressInfoChangeIcon == null) {
        break missingId;
      }

      id = R.id.addressInfoIcon;
      ImageView addressInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (addressInfoIcon == null) {
        break missingId;
      }

      id = R.id.addressInnerCardView;
      CardView addressInnerCardView = ViewBindings.findChildViewById(rootView, id);
      if (addressInnerCardView == null) {
        break missingId;
      }

      id = R.id.addressOuterCardView;
      CardView addressOuterCardView = ViewBindings.findChildViewById(rootView, id);
      if (addressOuterCardView == null) {
        break missingId;
      }

      // bottomSheet is a separate ConstraintLayout found by id like any other child. Because the
      // search skips the root, a layout whose root carried R.id.bottomSheet would not satisfy this
      // lookup.
      id = R.id.bottomSheet;
      ConstraintLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.boxNowBanner;
      ConstraintLayout boxNowBanner = ViewBindings.findChildViewById(rootView, id);
      if (boxNowBanner == null) {
        break missingId;
      }

      id = R.id.boxNowImageView;
      ImageView boxNowImageView = ViewBindings.findChildViewById(rootView, id);
      if (boxNowImageView == null) {
        break missingId;
      }

      id = R.id.chooseBoxNowText;
      DSQHtmlTextView chooseBoxNowText = ViewBindings.findChildViewById(rootView, id);
      if (chooseBoxNowText == null) {
        break missingId;
      }

      id = R.id.chooseCleverPointsText;
      DSQHtmlTextView chooseCleverPointsText = ViewBindings.findChildViewById(rootView, id);
      if (chooseCleverPointsText == null) {
        break missingId;
      }

      id = R.id.chooseShopflixAtOnceText;
      DSQHtmlTextView chooseShopflixAtOnceText = ViewBindings.findChildViewById(rootView, id);
      if (chooseShopflixAtOnceText == null) {
        break missingId;
      }

      id = R.id.chooseShopflixPayText;
      DSQHtmlTextView chooseShopflixPayText = ViewBindings.findChildViewById(rootView, id);
      if (chooseShopflixPayText == null) {
        break missingId;
      }

      id = R.id.cleverPointsBanner;
      ConstraintLayout cleverPointsBanner = ViewBindings.findChildViewById(rootView, id);
      if (cleverPointsBanner == null) {
        break missingId;
      }

      id = R.id.cleverPointsImageView;
      ImageView cleverPointsImageView = ViewBindings.findChildViewById(rootView, id);
      if (cleverPointsImageView == null) {
        break missingId;
      }

      id = R.id.commentsEditContainer;
      FrameLayout commentsEditContainer = ViewBindings.findChildViewById(rootView, id);
      if (commentsEditContainer == null) {
        break missingId;
      }

      // The declared type must match the layout. If R.id.commentsInfoChangeIcon named a plain
      // ImageView, the cast to ShopflixSwitch would fail here even though the id exists.
      id = R.id.commentsInfoChangeIcon;
      ShopflixSwitch commentsInfoChangeIcon = ViewBindings.findChildViewById(rootView, id);
      if (commentsInfoChangeIcon == null) {
        break missingId;
      }

      id = R.id.commentsInfoEditIcon;
      ImageView commentsInfoEditIcon = ViewBindings.findChildViewById(rootView, id);
      if (commentsInfoEditIcon == null) {
        break missingId;
      }

      id = R.id.commentsInfoIcon;
      ImageView commentsInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (commentsInfoIcon == null) {
        break missingId;
      }

      id = R.id.deliveryDate;
      RADTextViewAssistiveReg deliveryDate = ViewBindings.findChildViewById(rootView, id);
      if (deliveryDate == null) {
        break missingId;
      }

      id = R.id.deliveryInfoChangeIcon;
      ImageView deliveryInfoChangeIcon = ViewBindings.findChildViewById(rootView, id);
      if (deliveryInfoChangeIcon == null) {
        break missingId;
      }

      id = R.id.deliveryInfoIcon;
      ImageView deliveryInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (deliveryInfoIcon == null) {
        break missingId;
      }

      id = R.id.deliveryInfoInnerCardView;
      CardView deliveryInfoInnerCardView = ViewBindings.findChildViewById(rootView, id);
      if (deliveryInfoInnerCardView == null) {
        break missingId;
      }

      id = R.id.deliveryInfoOuterCardView;
      CardView deliveryInfoOuterCardView = ViewBindings.findChildViewById(rootView, id);
      if (deliveryInfoOuterCardView == null) {
        break missingId;
      }

      id = R.id.deliveryInfoTitle;
      RADTextViewH4 deliveryInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (deliveryInfoTitle == null) {
        break missingId;
      }

      id = R.id.deliveryInfoTitleIcon;
      ImageView deliveryInfoTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (deliveryInfoTitleIcon == null) {
        break missingId;
      }

      id = R.id.deliveryProducts;
      RADTextViewAssistiveReg deliveryProducts = ViewBindings.findChildViewById(rootView, id);
      if (deliveryProducts == null) {
        break missingId;
      }

      id = R.id.deliveryShippings;
      RADTextViewAssistiveReg deliveryShippings = ViewBindings.findChildViewById(rootView, id);
      if (deliveryShippings == null) {
        break missingId;
      }

      id = R.id.disableCouponViewFakeImage;
      ImageView disableCouponViewFakeImage = ViewBindings.findChildViewById(rootView, id);
      if (disableCouponViewFakeImage == null) {
        break missingId;
      }

      id = R.id.discountLabel;
      RADTextViewBodyReg discountLabel = ViewBindings.findChildViewById(rootView, id);
      if (discountLabel == null) {
        break missingId;
      }

      // discountLayout comes after discountLabel and before discountValue, keeping the same
      // alphabetical order as the fields and constructor. Inserting new lookups in that order
      // keeps the three lists easy to compare line by line.
      id = R.id.discountLayout;
      LinearLayout discountLayout = ViewBindings.findChildViewById(rootView, id);
      if (discountLayout == null) {
        break missingId;
      }

      id = R.id.discountValue;
      RADTextViewH4 discountValue = ViewBindings.findChildViewById(rootView, id);
      if (discountValue == null) {
        break missingId;
      }

      id = R.id.invoiceDOY;
      RADTextViewAssistiveReg invoiceDOY = ViewBindings.findChildViewById(rootView, id);
      if (invoiceDOY == null) {
        break missingId;
      }

      id = R.id.invoiceInfoChangeIcon;
      ShopflixSwitch invoiceInfoChangeIcon = ViewBindings.findChildViewById(rootView, id);
      if (invoiceInfoChangeIcon == null) {
        break missingId;
      }

      id = R.id.invoiceInfoIcon;
      ImageView invoiceInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (invoiceInfoIcon == null) {
        break missingId;
      }

      id = R.id.invoiceName;
      RADTextViewAssistiveReg invoiceName = ViewBindings.findChildViewById(rootView, id);
      if (invoiceName == null) {
        break missingId;
      }

      id = R.id.invoiceTax;
      RADTextViewAssistiveReg invoiceTax = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTax == null) {
        break missingId;
      }

      id = R.id.mail;
      RADTextViewAssistiveReg mail = ViewBindings.findChildViewById(rootView, id);
      if (mail == null) {
        break missingId;
      }

      id = R.id.nameSurname;
      RADTextViewAssistiveReg nameSurname = ViewBindings.findChildViewById(rootView, id);
      if (nameSurname == null) {
        break missingId;
      }

      id = R.id.originalShippingPrice;
      RADTextViewAssistiveReg originalShippingPrice = ViewBindings.findChildViewById(rootView, id);
      if (originalShippingPrice == null) {
        break missingId;
      }

      id = R.id.payAdImageView;
      ImageView payAdImageView = ViewBindings.findChildViewById(rootView, id);
      if (payAdImageView == null) {
        break missingId;
      }

      id = R.id.paymentAdCardView;
      CardView paymentAdCardView = ViewBindings.findChildViewById(rootView, id);
      if (paymentAdCardView == null) {
        break missingId;
      }

      id = R.id.paymentDetails;
      RADTextViewAssistiveReg paymentDetails = ViewBindings.findChildViewById(rootView, id);
      if (paymentDetails == null) {
        break missingId;
      }

      id = R.id.paymentDetailsSubtitle;
      RADTextViewAssistiveReg paymentDetailsSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentDetailsSubtitle == null) {
        break missingId;
      }

      id = R.id.paymentInfoChangeIcon;
      ImageView paymentInfoChangeIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentInfoChangeIcon == null) {
        break missingId;
      }

      id = R.id.paymentInfoIcon;
      ImageView paymentInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentInfoIcon == null) {
        break missingId;
      }

      id = R.id.paymentInnerCardView;
      CardView paymentInnerCardView = ViewBindings.findChildViewById(rootView, id);
      if (paymentInnerCardView == null) {
        break missingId;
      }

      id = R.id.personalInfoAlertIcon;
      ImageView personalInfoAlertIcon = ViewBindings.findChildViewById(rootView, id);
      if (personalInfoAlertIcon == null) {
        break missingId;
      }

      id = R.id.personalInfoCardView;
      CardView personalInfoCardView = ViewBindings.findChildViewById(rootView, id);
      if (personalInfoCardView == null) {
        break missingId;
      }

      id = R.id.personalInfoChangeIcon;
      ImageView personalInfoChangeIcon = ViewBindings.findChildViewById(rootView, id);
      if (personalInfoChangeIcon == null) {
        break missingId;
      }

      id = R.id.personalInfoIcon;
      ImageView personalInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (personalInfoIcon == null) {
        break missingId;
      }

      id = R.id.phone;
      RADTextViewAssistiveReg phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.placeOrderButton;
      PurchaseButtonView placeOrderButton = ViewBindings.findChildViewById(rootView, id);
      if (placeOrderButton == null) {
        break missingId;
      }

      id = R.id.productsPrice;
      RADTextViewH4 productsPrice = ViewBindings.findChildViewById(rootView, id);
      if (productsPrice == null) {
        break missingId;
      }

      // Only the progress view is fetched as a plain View. The typed lookups of its own children
      // are left to ProgressBinding.bind, which receives this view next.
      id = R.id.progressView;
      View progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }
      // Runs only after the null check above, so ProgressBinding.bind always receives a non-null
      // view. The raw View is not kept; only this nested binding is passed to the constructor.
      ProgressBinding binding_progressView = ProgressBinding.bind(progressView);

      id = R.id.promotionalDeliveryBanner;
      ConstraintLayout promotionalDeliveryBanner = ViewBindings.findChildViewById(rootView, id);
      if (promotionalDeliveryBanner == null) {
        break missingId;
      }

      id = R.id.promotionalPaymentBanner;
      ConstraintLayout promotionalPaymentBanner = ViewBindings.findChildViewById(rootView, id);
      if (promotionalPaymentBanner == null) {
        break missingId;
      }

      // Four shimmer lookups run in a row. If more than one of them is missing, only
      // shimmerAddressDataLayout, the earliest in this sequence, is reported, because the block
      // exits on the first null.
      id = R.id.shimmerAddressDataLayout;
      ShimmerFrameLayout shimmerAddressDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerAddressDataLayout == null) {
        break missingId;
      }

      id = R.id.shimmerPaymentDataLayout;
      ShimmerFrameLayout shimmerPaymentDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerPaymentDataLayout == null) {
        break missingId;
      }

      id = R.id.shimmerPersonalDataLayout;
      ShimmerFrameLayout shimmerPersonalDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerPersonalDataLayout == null) {
        break missingId;
      }

      id = R.id.shimmerShippingDataLayout;
      ShimmerFrameLayout shimmerShippingDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerShippingDataLayout == null) {
        break missingId;
      }

      id = R.id.shippingPrice;
      RADTextViewH4 shippingPrice = ViewBindings.findChildViewById(rootView, id);
      if (shippingPrice == null) {
        break missingId;
      }

      id = R.id.shopflixAtOnceImageView;
      ImageView shopflixAtOnceImageView = ViewBindings.findChildViewById(rootView, id);
      if (shopflixAtOnceImageView == null) {
        break missingId;
      }

      // Last of the 66 lookups. Reaching the return below means every required child was found and
      // every local holds a non-null view.
      id = R.id.toolbar;
      CardView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast of rootView to ConstraintLayout is the only type check on the root itself, and it
      // runs after all children were found. A root of another class throws ClassCastException
      // here, not the missing-view exception. binding_progressView fills the slot of the
      // progressView parameter.
      return new CheckoutSummaryBinding((ConstraintLayout) rootView, addCouponView,
          additionalCost, additionalCostLayout, addressDetails, addressInfoChangeIcon,
          addressInfoIcon, addressInnerCardView, addressOuterCardView, bottomSheet,
          boxNowBanner, boxNowImageView, chooseBoxNowText, chooseCleverPointsText,
          chooseShopflixAtOnceText, chooseShopflixPayText, cleverPointsBanner,
          cleverPointsImageView, commentsEditContainer, commentsInfoChangeIcon,
          commentsInfoEditIcon, commentsInfoIcon, deliveryDate, deliveryInfoChangeIcon,
          deliveryInfoIcon, deliveryInfoInnerCardView, deliveryInfoOuterCardView,
          deliveryInfoTitle, deliveryInfoTitleIcon, deliveryProducts, deliveryShippings,
          disableCouponViewFakeImage, discountLabel, discountLayout, discountValue, invoiceDOY,
          invoiceInfoChangeIcon, invoiceInfoIcon, invoiceName, invoiceTax, mail, nameSurname,
          originalShippingPrice, payAdImageView, paymentAdCardView, paymentDetails,
          paymentDetailsSubtitle, paymentInfoChangeIcon, paymentInfoIcon, paymentInnerCardView,
          personalInfoAlertIcon, personalInfoCardView, personalInfoChangeIcon, personalInfoIcon,
          phone, placeOrderButton, productsPrice, binding_progressView,
          promotionalDeliveryBanner, promotionalPaymentBanner, shimmerAddressDataLayout,
          shimmerPaymentDataLayout, shimmerPersonalDataLayout, shimmerShippingDataLayout,
          shippingPrice, shopflixAtOnceImageView, toolbar);
    }
    // Reached only through a break, with id holding the first lookup that failed. getResourceName
    // turns the int into a readable name of the form package:id/entry; if only the toolbar lookup
    // failed, for example, the name ends in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a missing child surface during bind, with its resource name, instead of
    // later as a dereference of a null field. No binding object is created in this case.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
