/*
 * List row for a menu entry, with an icon, a title and an optional separator and arrow. The
 * constructor inflates the row and takes an initial title from the android:text attribute. bind
 * then overwrites the icon and title from a MenuData, sets the visibility of the separator and
 * arrow and the tint, and wires a click that passes the MenuData to the listener. Because bind
 * sets every part each time, one row can be rebound to another entry.
 */
package gr.valdato.MVI_Base_Android.customViews

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide

import ui.contract.MenuItemListener

import gr.valdato.MVI_Base_Android.helpers.setTint
import gr.valdato.MVI_Base_Android.models.MenuData

import gr.shopflix.mobileApp.R

open class DataListItem : FrameLayout {

    var title: TextView? = null
    var separator: View? = null
    var arrow: ImageView? = null
    var image: ImageView? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    @JvmOverloads
    constructor(
        context: Context, attrs: AttributeSet?, defStyle: Int, parent: ViewGroup? = null
    ) : super(context, attrs, defStyle) {
        val view = LayoutInflater.from(context).inflate(R.layout.list_item_menu, parent, false)
        addView(view)

        this.title = findViewById(R.id.title)

        separator = findViewById(R.id.separator)
        arrow = findViewById(R.id.arrow)
        image = findViewById(R.id.image)

        // Only android.R.attr.text is read, at index 0; without that attribute the title starts
        // empty.
        val array = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        var text = array.getText(0)
        array.recycle()

        title?.text = text
    }

    fun bind(menu: MenuData, listener: MenuItemListener) {
        // Glide loads iconId into the image view. textId must be a string resource id, because
        // getString throws for an unknown id.
        image?.let {
            Glide.with(
                context
            )
                .load(menu.iconId)
                .into(it)
        }
        title?.text = context.getString(menu.textId)

        // Each bind replaces the previous click listener, so only the latest MenuData is reported.
        // Taps are debounced: the row disables itself for 400 ms after a click.
        setOnClickListener {
            if (!it.isEnabled) return@setOnClickListener
            it.isEnabled = false
            Handler().postDelayed({
                it.isEnabled = true
            }, 400)
            listener.onMenuItemSelected(menu)
        }

        separator?.visibility = if(menu.showSeparator) View.VISIBLE else View.GONE
        if (menu.showArrow) {
            arrow?.visibility = View.VISIBLE
        } else {
            arrow?.visibility = View.GONE
        }

        // A tint is set here when enableColor is true. Rebinding with enableColor false clears
        // one applied earlier.
        if (menu.enableColor){
            arrow?.let { it.setTint(R.color.design_default_color_error) }
            image?.let {
                it.setTint(R.color.design_default_color_error)
            }
        } else {
            arrow?.setTint(null)
            image?.setTint(null)
        }
    }
}
