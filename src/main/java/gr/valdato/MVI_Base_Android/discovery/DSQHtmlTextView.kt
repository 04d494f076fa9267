/*
 * Renders HTML strings in a text view, with inline images loaded over the network and web, email,
 * phone and map links made clickable. applyText parses the HTML with this view as the image
 * getter, sets the text size and runs Linkify, then puts the HTML anchor spans back. Each image
 * first appears as an empty ReplaceableDrawable; once a coroutine has fetched the bitmap, the
 * drawable is sized to the view width and the text is set again so it lays out at the new size.
 * Images load only after setHtmlText has supplied a coroutine scope.
 */
package gr.valdato.MVI_Base_Android.discovery

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import androidx.lifecycle.LifecycleCoroutineScope
import gr.valdato.MVI_Base_Android.utilities.GlideApp
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DSQHtmlTextView : AppCompatTextView, Html.ImageGetter {
    /**
     * Stays null until setHtmlText runs; while null, getDrawable starts no load and images stay
     * empty.
     */
    private var coroutineScope: LifecycleCoroutineScope? = null
    /**
     * Pixel size from the XML textSize attribute, reapplied in applyText; 16 is used when the
     * attribute is absent.
     */
    private var textSizePx = 16

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

        // Only one attribute is requested, so it sits at index 0 of the typed array.
        val attributes = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.textSize))
        textSizePx = attributes.getDimensionPixelSize(0, 16)
        attributes.recycle()
    }

    /**
     * Glide's blocking get runs on a Default-dispatcher thread, and post moves sizing to the UI
     * thread. Width is the view's measured width and height keeps the aspect ratio: a 400x200
     * bitmap in a view 1000px wide gives a proportion of 0.5 and bounds of 1000x500. runCatching
     * swallows load errors, so a failed image stays blank.
     */
    override fun getDrawable(url: String): Drawable {
        val result = ReplaceableDrawable(context.resources, null)

        coroutineScope?.launch(Dispatchers.Default) {
            runCatching {
                val bitmap = GlideApp.with(this@DSQHtmlTextView.context)
                    .asBitmap()
                    .load(url)
                    .submit()
                    .get()

                val drawable = BitmapDrawable(this@DSQHtmlTextView.context.resources, bitmap)

                withContext(Dispatchers.Default) {
                    post {
                        val proportion = drawable.intrinsicHeight.toFloat() / drawable.intrinsicWidth.toFloat()
                        val width = measuredWidth
                        val height = proportion.times(width).roundToInt()

                        drawable.setBounds(0, 0, width, height)

                        result.setDrawable(drawable)
                        result.setBounds(0, 0, width, height)

                        // Re-set the text so the layout picks up the loaded image size
                        this@DSQHtmlTextView.text = this@DSQHtmlTextView.text
                    }
                }
            }
        }

        return result
    }

    /**
     * Null input becomes an empty string. On API N and later, div elements are separated by single
     * line breaks. Trailing newlines, such as those added after a closing paragraph, are trimmed.
     */
    fun fromHtml(source: String?): CharSequence {
        val extough = source ?: ""
        val spanned: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            HtmlCompat.fromHtml(extough, HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_DIV, this, null)
        else
            HtmlCompat.fromHtml(extough, HtmlCompat.FROM_HTML_MODE_LEGACY, this, null)
        return spanned.trimEnd('\n')
    }

    /**
     * Use this rather than applyText when the HTML contains images, since it stores the scope that
     * getDrawable needs.
     */
    fun setHtmlText(coroutineScope: LifecycleCoroutineScope, text: String?) {
        this.coroutineScope = coroutineScope
        this.applyText(text)
    }

    /**
     * Order matters: the text must be set before Linkify scans it, and the anchor spans are copied
     * back afterwards at their original offsets and flags.
     */
    fun applyText(text: String?, isSelectable: Boolean = false) {
        val spanned = fromHtml(text)
        this.text = spanned
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx.toFloat())
        Linkify.addLinks(this, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS or Linkify.MAP_ADDRESSES)
        // Restores the HTML anchor links, which Linkify drops when it adds its own.
        val linked = this.text as? Spannable
        if (linked != null && spanned is Spanned) {
            spanned.getSpans(0, spanned.length, URLSpan::class.java).forEach {
                linked.setSpan(it, spanned.getSpanStart(it), spanned.getSpanEnd(it), spanned.getSpanFlags(it))
            }
        }

        // LinkMovementMethod is installed only for selectable text; otherwise links are styled but
        // this method does not make them respond to taps.
        setTextIsSelectable(isSelectable)
        if (isSelectable) {
            movementMethod = LinkMovementMethod.getInstance()
        }

    }


    /**
     * Placeholder returned to the HTML parser before the image exists; it draws nothing until
     * setDrawable supplies the loaded image, then delegates drawing to it.
     */
    class ReplaceableDrawable(res: Resources, bitmap: Bitmap?) : BitmapDrawable(res, bitmap) {
        private var drawable: Drawable? = null

        fun setDrawable(drawable: Drawable) {
            this.drawable = drawable
        }

        override fun draw(canvas: Canvas) {
            drawable?.draw(canvas)
        }
    }
}
