/*
 * Shows a colour swatch with a checkbox, built from a "NAME*:::*COLOR" string passed to applyInfo.
 * The constructor inflates the layout and keeps references to the swatch, the multicolour image
 * and the checkbox. applyInfo then stores the checked state, paints the swatch and sets the
 * multicolour flag. Each write to isChecked, and the end of applyInfo, runs updateVisuals, which
 * syncs the checkbox and picks whether the swatch or the multicolour image is shown.
 */
package gr.valdato.MVI_Base_Android.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.valdato.radsystem.atoms.RADCheckBox

import gr.valdato.MVI_Base_Android.DSQApplication
import gr.valdato.MVI_Base_Android.utilities.StringUtilsV2.extractHexColor

import gr.shopflix.mobileApp.R

class ColorChangingCheckbox : ConstraintLayout {

    private var isMultiColor = false

    /**
     * The initializer sets the backing field directly, so the setter, which uses the lateinit
     * views, first runs at the constructor's assignment.
     */
    private var isChecked: Boolean = false
        set(value) {
            field = value
            updateVisuals()
        }
    private val defaultColor = "#ffffff"
    private var currentColor: String? = defaultColor
    private lateinit var coloredView: View
    private lateinit var multiColoredView: ImageView
    private lateinit var checkBox: RADCheckBox

    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        0
    )

    @JvmOverloads
    constructor(
        context: Context, attrs: AttributeSet?, defStyle: Int, parent: ViewGroup? = null
    ) : super(context, attrs, defStyle) {
        val view = LayoutInflater.from(context).inflate(R.layout.custom_color_changing_checkbox, parent, false)
        coloredView = view.findViewById(R.id.coloredView)
        multiColoredView = view.findViewById(R.id.multiColoredView)
        checkBox = view.findViewById(R.id.checkBox)
        // Must stay after the three findViewById calls: the setter calls updateVisuals, which
        // reads the lateinit views and would throw if they were still unset.
        isChecked = false

        addView(view)
    }

    // Function we call to initialize the view
    fun applyInfo(info: String, selected: Boolean) {
        // This runs updateVisuals with the previous isMultiColor; the call at the end of applyInfo
        // redraws with the new one.
        isChecked = selected
        // "NAME*:::*COLOR"
        currentColor = info.substringAfter("*:::*")
        // For "Red*:::*#ff0000" the colour is "#ff0000" and the type is "Red". Without the
        // delimiter both substrings are the whole input string.
        val colorType = info.substringBefore("*:::*")
        try {
            currentColor?.let {
                coloredView.setBackgroundColor(it.extractHexColor())
            }
        } catch (e: IllegalArgumentException) {
            coloredView.setBackgroundColor(defaultColor.extractHexColor())
            DSQApplication.logger.logError("Failed parsing color " + currentColor, e)
        }

        // Only an exact match of the type part with this label selects the multicolour image.
        isMultiColor = colorType == "Πολύχρωμο"

        updateVisuals()
    }
    //======================================================================================================================
    // Updater
    //======================================================================================================================
    private fun updateVisuals() {
        checkBox.isChecked = isChecked

        // A checked box always shows the plain swatch in defaultColor, whatever colour applyInfo
        // set; the multicolour image appears only while unchecked.
        if (isChecked) {
            coloredView.setBackgroundColor(defaultColor.extractHexColor())
            coloredView.visibility = View.VISIBLE
            multiColoredView.visibility = View.GONE
        } else {
            if (isMultiColor){
                coloredView.visibility = View.GONE
                multiColoredView.visibility = View.VISIBLE
            } else {
                coloredView.visibility = View.VISIBLE
                multiColoredView.visibility = View.GONE
            }
        }
    }
}
