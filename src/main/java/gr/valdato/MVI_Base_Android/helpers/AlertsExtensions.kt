/*
 * Builds and shows modal dialogs and bottom sheets on a BaseActivity, and gives BaseFragment
 * wrappers that forward to the host activity. Each dialog builder inflates a layout and looks up
 * its views. If a required view is missing it returns without showing anything. Otherwise it fills
 * the title, message and button labels from an AlertStringsModel, with the title falling back to
 * app_name. It then ties each clickable view to the dialog and to one AlertActionsModel callback
 * through setAction before calling show(). The error-model overloads turn an error into an
 * AlertStringsModel and pass it to showAppDialog(Int?), which passes it on to
 * showAppExtendedDialog. The bottom sheets report a chosen item or a cancellation through the
 * supplied listener.
 */
package gr.valdato.MVI_Base_Android.helpers

import app.productlist.BottomSheetAdapter
import app.productlist.ItemAdapter
import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valdato.radsystem.atoms.button.imperative.RADBaseButton
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.shawnlin.numberpicker.NumberPicker
import app.search.ui.BaseFragment
import gr.valdato.MVI_Base_Android.activities.BaseActivity
import gr.valdato.MVI_Base_Android.models.base.AlertActionsModel
import gr.valdato.MVI_Base_Android.models.base.AlertStringsModel
import gr.valdato.MVI_Base_Android.models.domainModels.BottomSheetDialogModel
import gr.valdato.MVI_Base_Android.models.domainModels.ErrorWrapperModel
import gr.valdato.MVI_Base_Android.utilities.GeneralUtils
import gr.valdato.MVI_Base_Android.utilities.PixelUtils
import gr.valdato.MVI_Base_Android.utilities.StringUtils
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.shopflix.mobileApp.R
import ui.contract.BottomSheetListener
import ui.contract.CancelListener
import ui.contract.RecyclerItemClickListener
import logging.Logger2
import ui.sizeguide.SizeGuideAdapter
import theme.ThemeManager

const val TEXT_SIZE_18 = 18.0f

// Expects the button to sit inside a LinearLayout
fun setButtonWidthToMatchParent(button: View) {
    // Reads the existing params so margins and gravity are kept, and clears the weight so the
    // MATCH_PARENT width is not redistributed by weight. Assigning layoutParams back makes the
    // view lay out again. The cast succeeds only when the parent is a LinearLayout.
    val params = button.layoutParams as LinearLayout.LayoutParams
    params.weight = 0f
    params.width = LinearLayout.LayoutParams.MATCH_PARENT
    button.layoutParams = params
}

// Expects the button to sit inside a LinearLayout
fun setButtonWidthToWrapContent(button: View) {
    // Uses the same pattern with WRAP_CONTENT. For example, a button that had weight 1 in a shared
    // row shrinks to the width of its own content once the weight is zeroed.
    val params = button.layoutParams as LinearLayout.LayoutParams
    params.weight = 0f
    params.width = LinearLayout.LayoutParams.WRAP_CONTENT
    button.layoutParams = params
}

/**
 * Title and message come from the error, and error.image becomes the dialog image. Only the two
 * button labels are taken from alertStringModel. In this activity overload a null primaryText
 * stays null, while the fragment overload substitutes ok_text. The call resolves to
 * showAppDialog(Int?), so allowDismiss and cancelable stay true.
 */
fun BaseActivity.showAppDialog(error: ErrorWrapperModel, alertStringModel: AlertStringsModel? = null, alertActionModel: AlertActionsModel? = null) {
    val alertStrings: AlertStringsModel =
        AlertStringsModel(title = error.title, message = error.message, primaryText = alertStringModel?.primaryText, secondaryText = alertStringModel?.secondaryText)
    showAppDialog(error.image, alertStrings, alertActionModel)
}

/**
 * This is the general image dialog on custom_app_dialog_layout, and the showAppDialog overloads
 * end up here. allowDismiss only hides the close icon. cancelable sets back-press cancelling,
 * outside-touch cancelling and whether the background view gets the onDismiss action.
 */
fun BaseActivity.showAppExtendedDialog(
    resource: Int?,
    alertStringModel: AlertStringsModel? = null,
    alertActionModel: AlertActionsModel? = null,
    allowDismiss: Boolean = true,
    cancelable: Boolean = true,
) {
    val dialog = Dialog(this, R.style.WhiteDialogTheme)
    // The no-title feature has to be requested before setContentView, because Android rejects
    // window feature requests once content has been added.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setCancelable(cancelable)
    dialog.setCanceledOnTouchOutside(cancelable)

    val inflater = this.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val view = inflater.inflate(gr.shopflix.mobileApp.R.layout.custom_app_dialog_layout, null)
    dialog.setContentView(view)

    val parentLayout = view.findViewById<View>(gr.shopflix.mobileApp.R.id.parent_layout)
    val closeButton = view.findViewById<ImageView>(gr.shopflix.mobileApp.R.id.closeButton)


    val titleTextView: TextView = view.findViewById(gr.shopflix.mobileApp.R.id.title)
    val imageview: ImageView = view.findViewById(gr.shopflix.mobileApp.R.id.imageView)
    val messageBodyTextView: TextView = view.findViewById(gr.shopflix.mobileApp.R.id.message)
    val subTextView: TextView = view.findViewById(gr.shopflix.mobileApp.R.id.subtext)
    val primaryActionButton: RADBaseButton = view.findViewById(gr.shopflix.mobileApp.R.id.primary_button)
    val secondaryActionButton: RADBaseButton = view.findViewById(gr.shopflix.mobileApp.R.id.secondary_button)
    val buttonsLayout: View = view.findViewById(gr.shopflix.mobileApp.R.id.buttonsLayout)


    // If any required view is missing, the method returns before show(), and the Dialog built
    // above is simply dropped.
    if (parentLayout == null || titleTextView == null || messageBodyTextView == null ||
        closeButton == null || primaryActionButton == null || secondaryActionButton == null
        || imageview == null || buttonsLayout == null
    ) {
        return
    }

    // A null or empty title falls back to the app_name string. For example, a title of "" displays
    // the app name, while "Error" displays as is.
    if (StringUtils.isNullOrEmpty(alertStringModel?.title)) {
        titleTextView.text = getString(R.string.app_name)
    } else {
        titleTextView.text = alertStringModel?.title
    }

    if (!allowDismiss) {
        closeButton.visibility = View.GONE
    }
    //imageview depending on resoucre
    imageview.showIfDrawable(resource)

    messageBodyTextView.text = alertStringModel?.message
    subTextView.showIfText(alertStringModel?.subText)


    // showIfText receives the same primaryText that is then assigned as the label, so the
    // visibility decision and the displayed text always come from one value.
    primaryActionButton.showIfText(alertStringModel?.primaryText)
    primaryActionButton.text = alertStringModel?.primaryText

    secondaryActionButton.showIfText(alertStringModel?.secondaryText)
    secondaryActionButton.text = alertStringModel?.secondaryText

    // This runs after showIfText has set the secondary button's visibility. When that button is
    // GONE, the primary button is stretched to the full row width instead of keeping its weighted
    // share.
    if (secondaryActionButton.visibility == View.GONE)
        setButtonWidthToMatchParent(primaryActionButton)

    // The button row receives both labels, so its own visibility decision can take into account
    // whether either button has text.
    buttonsLayout.showIfText(alertStringModel?.primaryText, alertStringModel?.secondaryText)

    // Each clickable view is bound to this dialog and to one callback from alertActionModel. The
    // close icon and the background tap below share onDismiss.
    primaryActionButton.setAction(dialog, alertActionModel?.primaryAction)

    closeButton.setAction(dialog, alertActionModel?.onDismiss)

    //secondary action
    secondaryActionButton.setAction(dialog, alertActionModel?.secondaryAction)

    //if cancelable, dismiss, if not, do nothing
    if (cancelable)
        // This matches setCanceledOnTouchOutside above: only cancelable dialogs react to a tap on
        // the background layout.
        parentLayout.setAction(dialog, alertActionModel?.onDismiss)

    dialog.setOnCancelListener {
    }


    dialog.show()
}

/**
 * Shows a plain AppCompat alert with fixed English title and message, and passes the icon as a
 * literal integer. The OK handler is empty because AlertDialog buttons dismiss the dialog on their
 * own.
 */
fun BaseActivity.showNotAvailableInThisVersion() {
    AlertDialog.Builder(this).setIcon(2131231429)
        .setTitle("This is not available").setMessage("This feature is not available in the app yet")
        .setPositiveButton("Ok") { _, _ -> }.show()
}


/**
 * Follows the same build steps on the coupon layout, but the dialog is never cancelable by back
 * press or outside touch. No close icon or background tap is wired, so the two buttons are the
 * only views given actions.
 */
fun BaseActivity.showCouponDialog(
    alertStringModel: AlertStringsModel? = null,
    alertActionModel: AlertActionsModel? = null,
    couponCode: String? = null,
    couponEndDate: String? = null
) {
    val dialog = Dialog(this, R.style.WhiteDialogTheme)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setCancelable(false)
    dialog.setCanceledOnTouchOutside(false)

    val inflater = this.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val view = inflater.inflate(gr.shopflix.mobileApp.R.layout.custom_app_dialog_layout_with_coupon, null)
    dialog.setContentView(view)

    val parentLayout = view.findViewById<View>(gr.shopflix.mobileApp.R.id.parent_layout)


    val titleTextView = view.findViewById<TextView>(gr.shopflix.mobileApp.R.id.title)
    val messageBodyTextView = view.findViewById<TextView>(gr.shopflix.mobileApp.R.id.message)
    val primaryActionButton = view.findViewById<RADBaseButton>(gr.shopflix.mobileApp.R.id.primary_button)
    val secondaryActionButton = view.findViewById<RADBaseButton>(gr.shopflix.mobileApp.R.id.secondary_button)
    val buttonsLayout = view.findViewById<View>(gr.shopflix.mobileApp.R.id.buttonsLayout)
    val couponCodeTextView = view.findViewById<TextView>(gr.shopflix.mobileApp.R.id.couponCode)
    val couponExpirationTextView = view.findViewById<TextView>(gr.shopflix.mobileApp.R.id.couponExpiration)

    if (parentLayout == null || titleTextView == null || messageBodyTextView == null ||
        primaryActionButton == null || secondaryActionButton == null
        || buttonsLayout == null || couponCodeTextView == null || couponExpirationTextView == null
    ) {
        return
    }

    if (StringUtils.isNullOrEmpty(alertStringModel?.title)) {
        titleTextView.text = getString(R.string.app_name)
    } else {
        titleTextView.text = alertStringModel?.title
    }

    messageBodyTextView.text = alertStringModel?.message
    // A null couponCode leaves the coupon text view empty.
    couponCodeTextView.text = couponCode
    // A null end date shows active_label. Any other value fills active_until, with the
    // couponEndDate string as its single format argument.
    if (couponEndDate == null) {
        couponExpirationTextView.text = getString(R.string.active_label)
    } else {
        couponExpirationTextView.text = getString(R.string.active_until, couponEndDate)
    }


    primaryActionButton.showIfText(alertStringModel?.primaryText)
    primaryActionButton.text = alertStringModel?.primaryText

    secondaryActionButton.showIfText(alertStringModel?.secondaryText)
    secondaryActionButton.text = alertStringModel?.secondaryText

    buttonsLayout.showIfText(alertStringModel?.primaryText, alertStringModel?.secondaryText)

    primaryActionButton.setAction(dialog, alertActionModel?.primaryAction)

    secondaryActionButton.setAction(dialog, alertActionModel?.secondaryAction)


    dialog.setOnCancelListener {
    }


    dialog.show()
}

/**
 * Shows listItems as the labels of a NumberPicker wheel and starts at startValue when that value
 * is in range. A tap on the wheel or on the close view only dismisses the sheet.
 * mListener.onCancel runs solely when the sheet is cancelled, for example by back press or outside
 * touch, because dismiss() does not fire the cancel listener.
 */
fun BaseActivity.showAppPickerBottomSheet(listItems: ArrayList<String>, title: String?, startValue: Int, mListener: CancelListener?) {
    val bottomSheetDialog = BottomSheetDialog(this, R.style.SheetDialog)
    val sheetView = layoutInflater.inflate(R.layout.item_custom_bottom_sheet_picker_dialog_with_close, null)
    val itemPicker = sheetView.findViewById<NumberPicker>(gr.shopflix.mobileApp.R.id.picker)
    val titleView = sheetView.findViewById<TextView>(gr.shopflix.mobileApp.R.id.bottom_sheet_title)
    // The title colour comes from the current ThemeManager colours, while the wheel colours below
    // use fixed colour resources through GeneralUtils.
    titleView.setTextColor(ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt())
    val closeDialog = sheetView.findViewById<View>(gr.shopflix.mobileApp.R.id.bottom_sheet_close)

    // With an empty list nothing is shown. Zero items would otherwise give a maxValue of 0, below
    // the minValue of 1.
    if (itemPicker == null || listItems.isEmpty()) {
        return
    }

    if (StringUtils.isNotNullOrEmpty(title))
        titleView.text = title

    itemPicker.setDividerColor(GeneralUtils.getProperColor(R.color.colorGreyLight))
    itemPicker.setTextColor(GeneralUtils.getProperColor(R.color.colorGreyMedium))
    itemPicker.setSelectedTextColor(GeneralUtils.getProperColor(R.color.colorWhite))
    //Text size
    itemPicker.setTextSize(R.dimen.text_size)
    itemPicker.setSelectedTextSize(R.dimen.selected_text_size)
    //typeface
    itemPicker.setTypeface(Typeface.createFromAsset(assets, getString(R.string.bold_typeface)))
    //numbers list
    itemPicker.minValue = 1
    // Wheel values run from 1 to size, and displayedValues maps value v to listItems[v - 1]. For
    // example, 3 items give values 1, 2 and 3, and value 2 shows listItems[1].
    itemPicker.maxValue = listItems.size
    itemPicker.displayedValues = listItems.toTypedArray()
    //starting position
    if (startValue >= itemPicker.minValue && startValue <= itemPicker.maxValue)
        // A startValue outside 1..size leaves the value unchanged. For example, startValue 0 or 4
        // with 3 items is ignored.
        itemPicker.value = startValue
    itemPicker.setFadingEdgeEnabled(true)
    itemPicker.setScrollerEnabled(true)
    // The wheel stops at the first and last entries instead of looping around.
    itemPicker.wrapSelectorWheel = false


    // A tap on the wheel itself closes the sheet.
    itemPicker.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
            if (!itemPicker.isEnabled) {
                return
            }
            // Acts as a double-tap guard: the view is disabled and re-enabled after 2 * 200 = 400
            // ms. A second tap inside that window hits the isEnabled check and returns before
            // dismissing again.
            val originalStatus = itemPicker.isEnabled
            itemPicker.isEnabled = false
            Handler().postDelayed({ itemPicker.isEnabled = originalStatus }, 2 * 200)

            bottomSheetDialog.dismiss()
        }
    })

    closeDialog.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
            if (!closeDialog.isEnabled) {
                return
            }
            // Uses the same 400 ms guard for the close view. This path dismisses without calling
            // mListener.
            val originalStatus = closeDialog.isEnabled
            closeDialog.isEnabled = false
            Handler().postDelayed({ closeDialog.isEnabled = originalStatus }, 2 * 200)

            bottomSheetDialog.dismiss()
        }
    })

    // Only cancellation reaches mListener here. dismiss(), as used by the wheel and close taps,
    // does not trigger this listener.
    bottomSheetDialog.setOnCancelListener {
        mListener?.onCancel()
    }

    // The content view is attached only after every child has been configured, immediately before
    // show().
    bottomSheetDialog.setContentView(sheetView)
    bottomSheetDialog.show()
}

/**
 * Works like showAppBottomSheet, except that the caller supplies the layout manager and the
 * adapter. Click positions index listItems, so the adapter has to present items in the same order
 * as listItems, or the wrong model is reported.
 */
fun BaseActivity.showAppGridBottomSheet(listItems: ArrayList<BottomSheetDialogModel>, title: String?, layoutManager: RecyclerView.LayoutManager, adapter: ItemAdapter, mListener: BottomSheetListener) {

    val bottomSheetDialog = BottomSheetDialog(this, R.style.SheetDialog)
    val sheetView = layoutInflater.inflate(R.layout.item_custom_bottom_sheet_dialog_with_close_grid, null)
    val recyclerView = sheetView.findViewById<RecyclerView>(gr.shopflix.mobileApp.R.id.listview_items)
    val titleView = sheetView.findViewById<TextView>(gr.shopflix.mobileApp.R.id.bottom_sheet_title)
    val closeDialog = sheetView.findViewById<View>(gr.shopflix.mobileApp.R.id.bottom_sheet_close)

    // A null or empty list shows nothing.
    if (recyclerView == null || listItems.isNullOrEmpty()) {
        return
    }

    if (StringUtils.isNotNullOrEmpty(title))
        titleView.text = title

    // Adds a 24 dp bottom margin to the list, converted to pixels for the device density by
    // PixelUtils.
    recyclerView.setMargin(bottom = PixelUtils.convertDptoPx(24F))

    recyclerView.layoutManager = layoutManager
    recyclerView.adapter = adapter
    // A click at adapter position p reports listItems[p] and then dismisses. Since dismiss() does
    // not fire the cancel listener, onCancel is not also called for a selection.
    recyclerView.addOnItemTouchListener(RecyclerItemClickListener(this, recyclerView) { _, position ->
        mListener.onItemSelected(listItems[position])
        bottomSheetDialog.dismiss()
    })

    // Back press or outside touch reports a cancellation.
    bottomSheetDialog.setOnCancelListener {
        mListener.onCancel()
    }

    closeDialog.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
            if (!closeDialog.isEnabled) {
                return
            }
            val originalStatus = closeDialog.isEnabled
            closeDialog.isEnabled = false
            Handler().postDelayed({ closeDialog.isEnabled = originalStatus }, 2 * 200)

            // onCancel is called explicitly because the dismiss() that follows skips the cancel
            // listener. Without this call, closing through the icon would not notify the listener
            // at all. The 400 ms guard above keeps a double tap from reporting twice.
            mListener.onCancel()
            bottomSheetDialog.dismiss()
        }
    })
    bottomSheetDialog.setContentView(sheetView)
    bottomSheetDialog.show()
}

/**
 * Shows a vertical list sheet. The adapter is built from the same listItems that the click handler
 * indexes, so click positions always line up with the reported model.
 */
fun BaseActivity.showAppBottomSheet(listItems: ArrayList<BottomSheetDialogModel>, title: String?, mListener: BottomSheetListener) {

    val bottomSheetDialog = BottomSheetDialog(this, R.style.SheetDialog)
    val sheetView = layoutInflater.inflate(R.layout.item_custom_bottom_sheet_dialog_with_close, null)
    val recyclerView = sheetView.findViewById<RecyclerView>(R.id.listview_items)
    val titleView = sheetView.findViewById<TextView>(R.id.bottom_sheet_title)
    val closeDialog = sheetView.findViewById<View>(R.id.bottom_sheet_close)

    if (recyclerView == null || listItems.isNullOrEmpty()) {
        return
    }

    if (StringUtils.isNotNullOrEmpty(title))
        titleView.text = title

    recyclerView.layoutManager = object : LinearLayoutManager(this) {
        // force RecyclerView to scroll vertically
        override fun canScrollVertically(): Boolean {
            return true
        }

        // force RecyclerView that has a height that wraps its content to show content
        override fun isAutoMeasureEnabled(): Boolean {
            return true
        }
    }
    // BottomSheetAdapter receives listItems itself, which keeps adapter positions and listItems
    // indices identical.
    recyclerView.adapter = BottomSheetAdapter(listItems)
    recyclerView.addOnItemTouchListener(RecyclerItemClickListener(this, recyclerView) { _, position ->
        mListener.onItemSelected(listItems[position])
        bottomSheetDialog.dismiss()
    })

    bottomSheetDialog.setOnCancelListener {
        mListener.onCancel()
    }

    closeDialog.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
            if (!closeDialog.isEnabled) {
                return
            }
            val originalStatus = closeDialog.isEnabled
            closeDialog.isEnabled = false
            Handler().postDelayed({ closeDialog.isEnabled = originalStatus }, 2 * 200)

            // Like the grid sheet, this notifies onCancel before dismissing, because dismiss()
            // alone would not reach the cancel listener.
            mListener.onCancel()
            bottomSheetDialog.dismiss()
        }
    })

    bottomSheetDialog.setContentView(sheetView)
    bottomSheetDialog.show()
}

/**
 * Shows an image loaded from resourceUrl above a size table driven by the supplied layoutManager
 * and adapter. The whole build runs inside try, so an exception before show() is passed to
 * Logger2.d and no dialog appears.
 */
fun BaseActivity.showShopflixSizeGuideDialog(
    resourceUrl: String?,
    layoutManager: RecyclerView.LayoutManager,
    adapter: SizeGuideAdapter,
    alertStrings: AlertStringsModel?,
    alertActions: AlertActionsModel?,
    allowDismiss: Boolean = true,
    cancelable: Boolean = true,
) {
    try {
        val dialog = Dialog(this, R.style.WhiteDialogTheme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(cancelable)
        dialog.setCanceledOnTouchOutside(cancelable)

        val inflater = this.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.custom_app_dialog_layout_size_guide, null)
        dialog.setContentView(view)

        val parentLayout = view.findViewById<View>(gr.shopflix.mobileApp.R.id.parent_layout)
        val closeButton = view.findViewById<ImageView>(gr.shopflix.mobileApp.R.id.closeButton)
        val titleTextView: TextView = view.findViewById(gr.shopflix.mobileApp.R.id.title)
        val assetImageView: ImageView = view.findViewById(gr.shopflix.mobileApp.R.id.assetImageView)
        val sizeGuideRecyclerView: RecyclerView = view.findViewById(gr.shopflix.mobileApp.R.id.sizeGuideRecyclerView)


        if (parentLayout == null || titleTextView == null || sizeGuideRecyclerView == null ||
            closeButton == null
            || assetImageView == null
        ) {
            return
        }

        if (StringUtils.isNullOrEmpty(alertStrings?.title)) {
            titleTextView.text = getString(R.string.app_name)
        } else {
            titleTextView.text = alertStrings?.title
        }

        if (!allowDismiss) {
            closeButton.visibility = View.GONE
        }

        // Glide ties the request to this activity's lifecycle and uses the fallback drawable when
        // resourceUrl is null.
        Glide.with(this)
            .load(resourceUrl)
            .fallback(2131231037)
            .into(assetImageView)
        sizeGuideRecyclerView.layoutManager = layoutManager
        sizeGuideRecyclerView.setVerticalScrollBarEnabled(true)
        sizeGuideRecyclerView.setHorizontalScrollBarEnabled(true)
        sizeGuideRecyclerView.adapter = adapter
        // A VERTICAL DividerItemDecoration draws a horizontal line between consecutive rows of the
        // table.
        sizeGuideRecyclerView.addItemDecoration(DividerItemDecoration(sizeGuideRecyclerView.context, DividerItemDecoration.VERTICAL))

        closeButton.setAction(dialog, alertActions?.onDismiss)
        //if cancelable, dismiss, if not, do nothing
        if (cancelable)
            // As in the other dialogs, the background tap runs onDismiss only when the dialog is
            // cancelable.
            parentLayout.setAction(dialog, alertActions?.onDismiss)

        dialog.setOnCancelListener {
        }


        dialog.show()
    } catch (e: Exception) {
        Logger2.d(e)

    }
}

/**
 * Follows the same steps as showAppExtendedDialog, but on horizontal_buttons_dialog_layout and
 * without stretching the primary button when the secondary is hidden. The build is wrapped in try,
 * with exceptions logged through Logger2.d.
 */
fun BaseActivity.showShopflixExtendedDialog(
    resource: Int?,
    alertStrings: AlertStringsModel?,
    alertActions: AlertActionsModel?,
    allowDismiss: Boolean = true,
    cancelable: Boolean = true,
) {

    try {
        val dialog = Dialog(this, R.style.WhiteDialogTheme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(cancelable)
        dialog.setCanceledOnTouchOutside(cancelable)

        val inflater = this.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(gr.shopflix.mobileApp.R.layout.horizontal_buttons_dialog_layout, null)
        dialog.setContentView(view)

        val parentLayout = view.findViewById<View>(gr.shopflix.mobileApp.R.id.parent_layout)
        val closeButton = view.findViewById<ImageView>(gr.shopflix.mobileApp.R.id.closeButton)


        val titleTextView: TextView = view.findViewById(gr.shopflix.mobileApp.R.id.title)
        val imageview: ImageView = view.findViewById(gr.shopflix.mobileApp.R.id.imageView)
        val messageBodyTextView: TextView = view.findViewById(gr.shopflix.mobileApp.R.id.message)
        val subTextView: TextView = view.findViewById(gr.shopflix.mobileApp.R.id.subtext)
        val primaryButton: RADBaseButton = view.findViewById(gr.shopflix.mobileApp.R.id.primary_button)
        val secondaryButton: RADBaseButton = view.findViewById(gr.shopflix.mobileApp.R.id.secondary_button)
        val buttonsLayout: View = view.findViewById(gr.shopflix.mobileApp.R.id.buttonsLayout)



        // The guard covers every view used below except subTextView.
        if (parentLayout == null || closeButton == null || titleTextView == null || messageBodyTextView == null ||
            imageview == null
            || primaryButton == null || secondaryButton == null || buttonsLayout == null) {
            return
        }

        if (StringUtils.isNullOrEmpty(alertStrings?.title)) {
            titleTextView.text = getString(R.string.app_name)
        } else {
            titleTextView.text = alertStrings?.title
        }

        if (!allowDismiss) {
            closeButton.visibility = View.GONE

        }
        //imageview depending on resource
        imageview.showIfDrawable(resource)

        messageBodyTextView.text = alertStrings?.message
        subTextView.showIfText(alertStrings?.subText)


        primaryButton.showIfText(alertStrings?.primaryText)
        primaryButton.text = alertStrings?.primaryText

        secondaryButton.showIfText(alertStrings?.secondaryText)
        secondaryButton.text = alertStrings?.secondaryText

        buttonsLayout.showIfText(alertStrings?.primaryText, alertStrings?.secondaryText)

        primaryButton.setAction(dialog, alertActions?.primaryAction)
        //secondary action
        secondaryButton.setAction(dialog, alertActions?.secondaryAction)
        closeButton.setAction(dialog, alertActions?.onDismiss)
        //if cancelable, dismiss, if not, do nothing
        if (cancelable)
            parentLayout.setAction(dialog, alertActions?.onDismiss )

        dialog.setOnCancelListener {
        }


        dialog.show()
    } catch (e: Exception) {
        Logger2.d(e)

    }

}

/**
 * Builds the same dialog as the previous function on horizontal_buttons_dialog_error_layout. The
 * secondary button is configured and wired before the primary one; the other steps match.
 */
fun BaseActivity.showShopflixExtendedErrorDialog(
    resource: Int?,
    alertStrings: AlertStringsModel?,
    alertActions: AlertActionsModel?,
    allowDismiss: Boolean = true,
    cancelable: Boolean = true,
) {

    try {
        val dialog = Dialog(this, R.style.WhiteDialogTheme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(cancelable)
        dialog.setCanceledOnTouchOutside(cancelable)

        val inflater = this.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.horizontal_buttons_dialog_error_layout, null)
        dialog.setContentView(view)

        val parentLayout = view.findViewById<View>(gr.shopflix.mobileApp.R.id.parent_layout)
        val closeButton = view.findViewById<ImageView>(gr.shopflix.mobileApp.R.id.closeButton)


        val titleTextView: TextView = view.findViewById(gr.shopflix.mobileApp.R.id.title)
        val imageview: ImageView = view.findViewById(gr.shopflix.mobileApp.R.id.imageView)
        val messageBodyTextView: TextView = view.findViewById(gr.shopflix.mobileApp.R.id.message)
        val subTextView: TextView = view.findViewById(gr.shopflix.mobileApp.R.id.subtext)
        val primaryButton: RADBaseButton = view.findViewById(gr.shopflix.mobileApp.R.id.primary_button)
        val secondaryButton: RADBaseButton = view.findViewById(gr.shopflix.mobileApp.R.id.secondary_button)
        val buttonsLayout: View = view.findViewById(gr.shopflix.mobileApp.R.id.buttonsLayout)


        if (parentLayout == null || closeButton == null || titleTextView == null || messageBodyTextView == null ||
            imageview == null || primaryButton == null || secondaryButton == null || buttonsLayout == null) {
            return
        }

        if (StringUtils.isNullOrEmpty(alertStrings?.title)) {
            titleTextView.text = getString(R.string.app_name)
        } else {
            titleTextView.text = alertStrings?.title
        }

        if (!allowDismiss) {
            closeButton.visibility = View.GONE
        }
        //imageview depending on resource
        imageview.showIfDrawable(resource)

        messageBodyTextView.text = alertStrings?.message
        subTextView.showIfText(alertStrings?.subText)


        secondaryButton.showIfText(alertStrings?.secondaryText)
        secondaryButton.text = alertStrings?.secondaryText

        primaryButton.showIfText(alertStrings?.primaryText)
        primaryButton.text = alertStrings?.primaryText

        buttonsLayout.showIfText(alertStrings?.primaryText, alertStrings?.secondaryText)

        secondaryButton.setAction(dialog, alertActions?.secondaryAction)

        primaryButton.setAction(dialog, alertActions?.primaryAction)

        closeButton.setAction(dialog, alertActions?.onDismiss)

        //if cancelable, dismiss, if not, do nothing
        if (cancelable)
            // Background taps run onDismiss only for cancelable dialogs.
            parentLayout.setAction(dialog, alertActions?.onDismiss )

        dialog.setOnCancelListener {
        }


        dialog.show()
    } catch (e: Exception) {
        Logger2.d(e)

    }

}

/**
 * Forwards every argument unchanged to showAppExtendedDialog. The activity error-model overloads
 * reach the dialog through this function.
 */
fun BaseActivity.showAppDialog(
    resource: Int?,
    alertStringModel: AlertStringsModel? = null,
    alertActionModel: AlertActionsModel? = null,
    allowDismiss: Boolean = true,
    cancelable: Boolean = true,
) {
    return showAppExtendedDialog(resource, alertStringModel, alertActionModel, allowDismiss, cancelable)
}

/**
 * Title and message come from getErrorTitle and getErrorMessage. The primary label defaults to
 * ok_text when the caller gives none. For example, a null alertStringModel yields an ok_text
 * primary button and no secondary text. The image is a fixed literal id.
 */
fun BaseActivity.showAppDialog(error: KmmErrorWrapperModel, alertStringModel: AlertStringsModel? = null, alertActionModel: AlertActionsModel? = null) {
    try {
        val error: AlertStringsModel =
            AlertStringsModel(
                title = error.getErrorTitle(), message = error.getErrorMessage(), primaryText = if(alertStringModel?.primaryText!= null) alertStringModel.primaryText  else getString(R.string.ok_text), secondaryText = alertStringModel?.secondaryText
            )
        return showAppDialog(2131231479, error, alertActionModel)
    } catch (e: Exception) {
        // Any exception thrown while building the strings or the dialog is printed to standard
        // output and is not rethrown. The show_dialog_fail event is logged only when
        // AppServices.firebaseCommunication is non-null.
        var e_s = e.stackTraceToString()
        System.out.print(e_s)
        val firebaseCommunication : app.core2.FirebaseCommunication? = app.core2.AppServices.firebaseCommunication
        firebaseCommunication?.logEvent("show_dialog_fail", null)
    }
}

/**
 * Returns early when the fragment has no activity. The cast to BaseActivity sits inside try, so a
 * host of another type ends in the show_dialog_fail log instead of propagating an exception.
 */
fun BaseFragment.showAppDialog(resource: Int?, alertStringModel: AlertStringsModel? = null, alertActionModel: AlertActionsModel? = null, allowDismiss: Boolean = true, cancelable: Boolean = true) {
    if (this.activity == null) return
    try {
        (requireActivity() as BaseActivity).showAppDialog(resource, alertStringModel, alertActionModel, allowDismiss, cancelable)
    } catch (e: Exception) {
        var e_s = e.stackTraceToString()
        System.out.print(e_s)
        val firebaseCommunication : app.core2.FirebaseCommunication? = app.core2.AppServices.firebaseCommunication
        firebaseCommunication?.logEvent("show_dialog_fail", null)
    }
}

/**
 * Unlike the activity overload, this one defaults a missing primary label to ok_text with the
 * elvis operator. The result goes through the fragment showAppDialog(Int?) with allowDismiss and
 * cancelable true.
 */
fun BaseFragment.showAppDialog(error: ErrorWrapperModel, alertStringModel: AlertStringsModel? = null, alertActionModel: AlertActionsModel? = null) {
    if (this.activity == null) return
    val alertStrings: AlertStringsModel =
        AlertStringsModel(
            title = error.title, message = error.message, primaryText = alertStringModel?.primaryText ?: getString(R.string.ok_text), secondaryText = alertStringModel?.secondaryText
        )
    return this.showAppDialog(error.image, alertStrings, alertActionModel)
}

/**
 * Uses the same string mapping as the activity KmmErrorWrapperModel overload. cancelable is passed
 * by name, so allowDismiss keeps its default of true.
 */
fun BaseFragment.showAppDialog(error: KmmErrorWrapperModel, alertStringModel: AlertStringsModel? = null, alertActionModel: AlertActionsModel? = null, cancelable: Boolean = true) {
    if (this.activity == null) return
    val error: AlertStringsModel =
        AlertStringsModel(
            title = error.getErrorTitle(), message = error.getErrorMessage(), primaryText = if(alertStringModel?.primaryText!= null) alertStringModel.primaryText  else getString(R.string.ok_text), secondaryText = alertStringModel?.secondaryText
        )
    return showAppDialog(2131231479, error, alertActionModel, cancelable = cancelable)
}



/**
 * The wrappers that use a plain `as` cast require the fragment to be attached to a BaseActivity
 * when called. The `as?` wrappers further down do nothing instead.
 */
fun BaseFragment.showAppBottomSheet(listItems: ArrayList<BottomSheetDialogModel>, title: String?, mListener: BottomSheetListener) {
    (activity as BaseActivity).showAppBottomSheet(listItems, title, mListener)

}
fun BaseFragment.showAppGridBottomSheet(listItems: ArrayList<BottomSheetDialogModel>, title: String?, layoutManager: RecyclerView.LayoutManager, adapter: ItemAdapter, mListener: BottomSheetListener) {
    (activity as BaseActivity).showAppGridBottomSheet(listItems, title, layoutManager, adapter, mListener)
}

fun BaseFragment.showAppPickerBottomSheet(listItems: ArrayList<String>, title: String?, startValue: Int, mListener: CancelListener) {
    (activity as BaseActivity).showAppPickerBottomSheet(listItems, title, startValue, mListener)
}

/**
 * allowDismiss is forwarded, while cancelable keeps its default of true.
 */
fun BaseFragment.showAppExtendedDialog(resource: Int?, alertStringModel: AlertStringsModel? = null, alertActionModel: AlertActionsModel? = null, allowDismiss: Boolean = true) {
    (activity as BaseActivity).showAppExtendedDialog(resource,alertStringModel,alertActionModel,allowDismiss)
}

fun BaseFragment.showCouponDialog(alertStringModel: AlertStringsModel? = null, alertActionModel: AlertActionsModel? = null, couponCode: String? = null, couponEndDate: String? = null) {
    (activity as BaseActivity).showCouponDialog(alertStringModel, alertActionModel, couponCode, couponEndDate)
}

fun BaseFragment.showNotAvailableInThisVersion() {
    (activity as BaseActivity).showNotAvailableInThisVersion()
}


/**
 * showDismiss fills the allowDismiss parameter by position, and cancelable stays true. If the
 * fragment is detached or its host is not a BaseActivity, nothing is shown.
 */
fun BaseFragment.showShopflixExtendedDialog(resource: Int?, alertStrings: AlertStringsModel?, alertActions: AlertActionsModel?, showDismiss: Boolean = true) {
    (activity as? BaseActivity)?.showShopflixExtendedDialog(resource, alertStrings, alertActions, showDismiss)
}


/**
 * Uses the same parameter mapping as the previous wrapper, aimed at the error-layout dialog.
 */
fun BaseFragment.showShopflixErrorExtendedDialog(resource: Int?, alertStrings: AlertStringsModel, alertActions: AlertActionsModel, showDismiss: Boolean = true) {
    (activity as? BaseActivity)?.showShopflixExtendedErrorDialog(resource, alertStrings, alertActions, showDismiss)
}


/**
 * Forwards every argument. With `as?`, a fragment without a BaseActivity host shows nothing.
 */
fun BaseFragment.showShopflixSizeGuideDialog(
    resourceUrl: String?,
    layoutManager: RecyclerView.LayoutManager,
    adapter: SizeGuideAdapter,
    alertStrings: AlertStringsModel?,
    alertActions: AlertActionsModel?,
    allowDismiss: Boolean = true,
    cancelable: Boolean = true,
) {
    (activity as? BaseActivity)?.showShopflixSizeGuideDialog(resourceUrl, layoutManager, adapter, alertStrings, alertActions, allowDismiss, cancelable)
}
