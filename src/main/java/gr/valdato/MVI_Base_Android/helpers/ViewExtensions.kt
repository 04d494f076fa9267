/*
 * Extension functions for Android views that fill avatars, points text and links, toggle
 * visibility from data, adjust margins, and wrap click and text listeners. The avatar helpers read
 * the shared user state in UserSingleton and KmmSession. They pick a local file first, then the
 * Google account photo, then a bundled drawable, and load images through Glide. The click helpers
 * disable the view for a short time after each tap and restore it later via a Handler. The
 * visibility helpers hide a view only when every input they get is empty.
 */
package gr.valdato.MVI_Base_Android.helpers

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.os.Handler
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity

import com.google.android.gms.auth.api.signin.GoogleSignIn

import androidx.core.content.ContextCompat
import app.ui.ToastBar

import gr.valdato.MVI_Base_Android.DSQApplication
import gr.valdato.MVI_Base_Android.enums.TypographyWeights
import gr.valdato.MVI_Base_Android.singletons.UserSingleton
import gr.valdato.MVI_Base_Android.utilities.AmountUtils
import gr.valdato.MVI_Base_Android.utilities.DateUtils
import gr.valdato.MVI_Base_Android.utilities.GlideApp
import gr.valdato.MVI_Base_Android.utilities.PixelUtils
import gr.valdato.MVI_Base_Android.utilities.StringUtils
import gr.valdato.MVI_Base_Android.utilities.StringUtilsV2
import gr.valdato.kmmsharedmodule.base.logic.session.KmmSession
import gr.shopflix.mobileApp.R

import com.bumptech.glide.request.RequestOptions

import java.io.File

import androidx.appcompat.widget.AppCompatCheckBox

import androidx.core.widget.ImageViewCompat

/**
 * The ImageView may be null, so callers can pass an optional binding view. A stored avatar path
 * wins and is loaded as a File with a circle crop and 1dp padding. The request uses the
 * application context, so Glide does not tie it to the screen's lifecycle.
 */
fun ImageView?.setUserAvatar() {
    if (this == null) return
    val hasUserAvatar = StringUtils.isNotNullOrEmpty(UserSingleton.sharedInstance.userAvatar)
    if (hasUserAvatar) {
        val imgFile = File(UserSingleton.sharedInstance.userAvatar)
        val horizontalMargin =
            PixelUtils.convertDptoPx(1F)
        this.setPadding(
            horizontalMargin,
            horizontalMargin,
            horizontalMargin,
            horizontalMargin
        )
        GlideApp.with(DSQApplication.getAppContext())
            .load(imgFile)
            .placeholder(R.drawable.avatar_no_avatar)
            .apply(RequestOptions.circleCropTransform())
            .into(this)
    } else {
        // Account for Software Users that have signed in with Google
        if (KmmSession.isGoogleUser() && GoogleSignIn.getLastSignedInAccount(this.context)?.photoUrl != null) {
            val horizontalMargin =
                PixelUtils.convertDptoPx(1F)
            this.setPadding(
                horizontalMargin,
                horizontalMargin,
                horizontalMargin,
                horizontalMargin
            )
            GlideApp.with(DSQApplication.getAppContext())
                .load(GoogleSignIn.getLastSignedInAccount(this.context)?.photoUrl!!)
                .placeholder(R.drawable.avatar_no_avatar)
                .apply(RequestOptions.circleCropTransform())
                .into(this)
        } else {
            // With no image to load, padding is reset to zero so the plain drawable fills the
            // view.
            val horizontalMargin =
                PixelUtils.convertDptoPx(0F)
            this.setPadding(
                horizontalMargin,
                horizontalMargin,
                horizontalMargin,
                horizontalMargin
            )
            this.setImageResource(R.drawable.avatar_no_avatar)
        }
    }
}

/**
 * Same source order as setUserAvatar, but it uses 2dp padding and the profile selector drawable.
 * The local-file branch also clears any color filter so the photo is not tinted.
 */
fun ImageView?.setNavigationUserAvatar() {
    if (this == null) return
    val hasUserAvatar = StringUtils.isNotNullOrEmpty(UserSingleton.sharedInstance.userAvatar)
    if (hasUserAvatar) {
        val imgFile = File(UserSingleton.sharedInstance.userAvatar)
        val horizontalMargin = PixelUtils.convertDptoPx(2F)
        this.setPadding(horizontalMargin, horizontalMargin, horizontalMargin, horizontalMargin)
        this.colorFilter = null
        GlideApp.with(DSQApplication.getAppContext())
            .load(imgFile)
            .placeholder(R.drawable.profile_icon_selector)
            .apply(RequestOptions.circleCropTransform())
            .into(this)
    } else {
        // Account for Software Users that have signed in with Google
        if (KmmSession.isGoogleUser() && GoogleSignIn.getLastSignedInAccount(this.context)?.photoUrl != null) {
            GlideApp.with(DSQApplication.getAppContext())
                .load(GoogleSignIn.getLastSignedInAccount(this.context)?.photoUrl!!)
                .placeholder(R.drawable.profile_icon_selector)
                .apply(RequestOptions.circleCropTransform())
                .into(this)
        } else {
            val horizontalMargin = PixelUtils.convertDptoPx(0F)
            this.setPadding(
                horizontalMargin,
                horizontalMargin,
                horizontalMargin,
                horizontalMargin
            )
            this.setImageResource(R.drawable.profile_icon_selector)
        }
    }
}

/**
 * The layout with id pointsLayout is looked up under this view, while the text goes into
 * pointsView, which may be null.
 */
fun View.setPoints(pointsView: TextView?, points: Int) {
    // Load points layout
    this.findViewById<View>(R.id.pointsLayout)?.visibility = View.VISIBLE

    val pointsNumber = StringUtilsV2.formatIntToThousands(points)
    val pointsString = pointsNumber + context.getString(R.string.points)
    val spannable = SpannableStringBuilder(pointsString)
    // Bold and 24dp size cover only the range 0 until pointsNumber.length. For a five-character
    // number, indices 0 to 5 are styled and the suffix from R.string.points stays plain.
    spannable.setSpan(
        StringUtils.getSpecificSpan(TypographyWeights.Bold),
        0,
        pointsNumber.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    spannable.setSpan(
        AbsoluteSizeSpan(AmountUtils.convertDpToPixel(TEXT_SIZE_24)),
        0,
        pointsNumber.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    // Show points number
    pointsView?.text = spannable
}

fun View.setExpiringPoints(
    expiringPointsView: TextView?,
    expiringPoints: Int? = null,
    expiringDate: Long? = null
) {
    // Set expiring points with expiring date
    if (expiringPoints != null && expiringPoints != EXPIRATION_POINTS_ZERO_VALUE &&
        expiringDate != null && expiringDate != EXPIRATION_DATE_NULL_VALUE
    ) {
        this.visibility = View.VISIBLE
        expiringPointsView?.text = context.getString(
            R.string.x_points_expire_at_y,
            StringUtils.formatIntegerToThousands(expiringPoints),
            DateUtils.getIsoDateString(expiringDate)
        )
    } else this.visibility = View.GONE
}

fun ImageView.setTint(colorRes: Int?) {
    // A null resource removes any tint; otherwise the color is resolved against this view's
    // context.
    if (colorRes == null)
        ImageViewCompat.setImageTintList(this, null)
    else
        ImageViewCompat.setImageTintList(
            this, ColorStateList.valueOf(
                ContextCompat.getColor(context, colorRes)
            )
        )
}

/**
 * The view is hidden only when every list is null or empty. For example, with one empty list and
 * one holding an item, the filter keeps 1 of 2, so the view stays VISIBLE. Called with no lists at
 * all, 0 equals 0 and the view is hidden.
 */
fun View.showIfLists(vararg lists: List<Any?>?) {
    lists.filter { it.isNullOrEmpty() }.let {
        if (it.size == lists.size)
            this.visibility = View.GONE
        else
            this.visibility = View.VISIBLE
    }
}

/**
 * The view is hidden only when all texts are null or empty and the list is also null or empty. Any
 * single non-empty input keeps it VISIBLE.
 */
fun View.showIfTextAndList(list: List<Any?>?, vararg texts: String?) {

    texts.filter { StringUtils.isNullOrEmpty(it) }.let {
        if (it.size == texts.size && list.isNullOrEmpty())
            this.visibility = View.GONE
        else
            this.visibility = View.VISIBLE
    }
}

    /**
     * Only an explicit true shows the view; both null and false give GONE.
     */
    fun View.show(isVisible: Boolean?) {
        visibility = if (isVisible == true) View.VISIBLE else View.GONE
    }

    /**
     * Works like showIfLists for strings: the view is hidden only when every given text is null or
     * empty.
     */
    fun View.showIfText(vararg texts: String?) {
        texts.filter { StringUtils.isNullOrEmpty(it) }.let {
            if (it.size == texts.size)
                visibility = View.GONE
            else
                visibility = View.VISIBLE
        }
    }


fun ImageView.showIfDrawable(drawable: Int?) {
    // Both null and 0 mean no image, so the view is hidden instead of showing an empty ImageView.
    if (drawable == null || drawable == 0)
        visibility = View.GONE
    else {
        setImageResource(drawable)
        visibility = View.VISIBLE
    }
}


fun TextView.showIfText(text: String?) {
    if (StringUtils.isNullOrEmpty(text))
        visibility = View.GONE
    else {
        // Non-empty text is run through StringUtils.getHtmlText before it is shown.
        this.text = StringUtils.getHtmlText(text)
        visibility = View.VISIBLE
    }
}

/**
 * Must be called after the text is set. Each URLSpan is swapped for a ClickableSpan over the same
 * range that passes the URL to onClicked, so links do not open on their own. If onClicked is null,
 * tapping a link does nothing.
 */
fun TextView.handleUrlClicks(onClicked: ((String) -> Unit)? = null) {
    val strBuilder = SpannableStringBuilder.valueOf(text)
    val urls = strBuilder.getSpans(0, strBuilder.length, URLSpan::class.java)
    urls.forEach { urlSpan ->
        val clickable = object : ClickableSpan() {
            override fun onClick(widget: View) {
                onClicked?.invoke(urlSpan.url)
            }
        }
        strBuilder.apply {
            setSpan(
                clickable,
                getSpanStart(urlSpan),
                getSpanEnd(urlSpan),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            removeSpan(urlSpan)
        }
    }
    text = strBuilder
    // Without LinkMovementMethod the ClickableSpans never receive touch events.
    movementMethod = LinkMovementMethod.getInstance()
}

/**
 * Appends CRLF so several views' texts can be joined line by line.
 */
fun TextView.getTextForJSON() : String {
   return "${this.text}\r\n"
}

fun AppCompatCheckBox.getTextForJSON() : String {
    // An unchecked box adds nothing, so only selected options appear in the joined text.
    if (this.isChecked)
        return "${this.text}\r\n"
    return ""
}

fun Group.setAlphaForAll(alpha: Float) {
    // Each id the Group references is resolved from the root view and gets the same alpha.
    referencedIds.forEach { id ->
        rootView.findViewById<View>(id).alpha = alpha
    }
}

private const val ONE = 1f
private const val TWO = 2f
private const val ZERO = 0f

/**
 * A null argument keeps every current margin. If the layout params are not MarginLayoutParams, the
 * function returns and nothing changes. Assigning layoutParams back makes the view request a new
 * layout.
 */
fun View.setAllMargin(allMargins: Int? = null) {
    this.layoutParams = (this.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
        setMargins(
            allMargins ?: leftMargin,
            allMargins ?: topMargin,
            allMargins ?: rightMargin,
            allMargins ?: bottomMargin
        )
    } ?: return
}

/**
 * Each side that is null keeps its current margin, so setMargin(top = 8) changes only the top.
 */
fun View.setMargin(
    left: Int? = null,
    top: Int? = null,
    right: Int? = null,
    bottom: Int? = null
) {
    this.layoutParams = (this.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
        setMargins(
            left ?: leftMargin,
            top ?: topMargin,
            right ?: rightMargin,
            bottom ?: bottomMargin
        )
    } ?: return
}

fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    // Each call adds another watcher; earlier ones stay attached and are also invoked.
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            afterTextChanged.invoke(editable.toString())
        }

        override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
        ) {
            // Not Interested
        }

        override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
        ) {
            // Not Interested
        }
    })
}

fun View.setOnSingleClickListener(timeout: Long = DELAY, listener: () -> Unit) {
    this.setOnClickListener(object : View.OnClickListener {
        // The disabled check guards against a tap arriving before the re-enable runs. The view is
        // disabled first, and the saved state is restored after timeout ms. With the default
        // DELAY, a second tap 100ms after the first is ignored.
        override fun onClick(v: View) {
            if (!isEnabled)
                return

            val enabled = isEnabled
            isEnabled = false
            // Handler() binds to the calling thread's Looper, so the re-enable runs on the main
            // thread when the click arrives there.
            Handler().postDelayed({
                isEnabled = enabled
            }, timeout)

            listener.invoke()
        }
    })
}

fun View.setAction(dialog: Dialog, action: (() -> Unit)?) {
    this.setOnClickListener(object : View.OnClickListener {
        // Uses the same DELAY-based double-tap guard as setOnSingleClickListener, then dismisses
        // the dialog before running the action.
        override fun onClick(v: View) {
            if (!isEnabled)
                return

            val enabled = isEnabled
            isEnabled = false
            Handler().postDelayed({
                isEnabled = enabled
            }, DELAY)

            // Dismiss
            dialog.dismiss()

            // Call Action
            action?.invoke()
        }
    })
}

fun FragmentActivity.showToast(text: String?) {
    // A null message shows nothing. The toast bar is attached to the window's root view so it
    // draws over the whole screen.
    text ?: return

    ToastBar
        .create(this.window.decorView.rootView as ViewGroup, text)
        .show()
}

fun Context?.showToast(text: String?) {
    text ?: return

    // Only a FragmentActivity context can show the toast bar; for any other or null context the
    // message is dropped.
    if (this != null && this is FragmentActivity)
        showToast(text)
}

/**
 * Milliseconds a view stays disabled after a tap in the click helpers.
 */
const val DELAY = 400L

/**
 * Sentinels that setExpiringPoints treats as no value for points and date.
 */
const val EXPIRATION_POINTS_ZERO_VALUE = 0
const val EXPIRATION_DATE_NULL_VALUE = 0L

const val TEXT_SIZE_24 = 24F
