/*
 * Two-tab switch that drives a ViewPager2 and reports each switch to an ActionListener. The
 * constructor inflates the layout from getLayout, finds both tabs and their border cards, wires
 * debounced click handlers and paints both tabs in the unselected style. setupTabs then sets the
 * labels, stores the pager and listener and selects the first tab. The firstTabSelected flag
 * records which tab is active, so a repeat click on the active tab does not restyle, page or
 * notify again.
 */
package gr.valdato.MVI_Base_Android.customViews

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.cardview.widget.CardView
import androidx.viewpager2.widget.ViewPager2

import com.valdato.radsystem.atoms.text.RADTextViewH4

import app.ui.ActionListener

import theme.ThemeManager

import gr.shopflix.mobileApp.R

open class CustomTabLayout : FrameLayout {
    /**
     * Null until the first selection, so the first call to either select method always goes
     * through.
     */
    private var firstTabSelected: Boolean? = null
    private var viewPager: ViewPager2? = null
    private var tabListener: ActionListener? = null

    /**
     * Called from the base constructor, so an override runs before the subclass's own fields are
     * initialized and must not read them.
     */
    open fun getLayout() = R.layout.layout_custom_tab

    /**
     * Colours are read from ThemeManager once, when the view is built; an existing instance does
     * not pick up later theme changes.
     */
    private var firstTabTextColor = ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt()
    private var firstTabTextColorSelected = ThemeManager.colors.surfacesSurface.toColorInt()

    private var firstTabBackgroundColor = ThemeManager.colors.surfacesSurface.toColorInt()
    private var firstTabBackgroundSelected = ThemeManager.colors.primaryBase.toColorInt()

    private var firstCardColorSelected = ThemeManager.colors.primaryBase.toColorInt()
    private var firstCardColor = ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt()

    private var secondTabTextColor = ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt()
    private var secondTabTextColorSelected = ThemeManager.colors.surfacesSurface.toColorInt()

    private var secondTabBackgroundColor = ThemeManager.colors.surfacesSurface.toColorInt()
    private var secondTabBackgroundSelected = ThemeManager.colors.primaryBase.toColorInt()

    private var secondCardColorSelected = ThemeManager.colors.primaryBase.toColorInt()
    private var secondCardColor = ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt()

    private var firstTab: RADTextViewH4? = null
    private var secondTab: RADTextViewH4? = null

    private var firstButtonBorder: CardView? = null
    private var secondButtonBorder: CardView? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int, parent: ViewGroup? = null) : super(context,attrs,defStyle) {
        val view = LayoutInflater.from(context).inflate(getLayout(), parent, false)
        addView(view)
        // Looked up on this layout after addView, so the ids are found inside the inflated child.
        firstTab = findViewById(R.id.firstTabTextView)
        secondTab = findViewById(R.id.secondTabTextView)

        firstButtonBorder = findViewById(R.id.first_button_border)
        secondButtonBorder = findViewById(R.id.second_button_border)

        firstTab?.setOnClickListener {
            // Debounce: the tab disables itself and a Handler re-enables it 400 ms later, so taps
            // within that window are dropped.
            if (!it.isEnabled) return@setOnClickListener
            it.isEnabled = false
            Handler().postDelayed({
                it.isEnabled = true
            }, 400)
            selectFirstTab()
        }

        secondTab?.setOnClickListener {
            if (!it.isEnabled) return@setOnClickListener
            it.isEnabled = false
            Handler().postDelayed({
                it.isEnabled = true
            }, 400)
            selectSecondTab()
        }

        applyDefaultStyle()
    }

    private fun selectFirstTab() {
        // Selecting the first tab maps to page 0 and onConfirm; selecting the second maps to page
        // 1 and onCancel.
        if (firstTabSelected == true) return
        firstTabSelected = true
        applyFirstSelectedStyle()
        // The style and the pager page are set before the listener is called.
        viewPager?.setCurrentItem(0)
        tabListener?.onConfirm()
    }

    private fun selectSecondTab() {
        // Mirrors selectFirstTab: a null flag lets the second tab be chosen before any other
        // selection.
        if (firstTabSelected == false) return
        firstTabSelected = false
        applySecondSelectedStyle()
        viewPager?.setCurrentItem(1)
        tabListener?.onCancel()
    }

    /**
     * Selected tab: surface-coloured text on a primary background with a primary border; the other
     * tab keeps its unselected colours.
     */
    private fun applyFirstSelectedStyle() {
        firstTab?.setTextColor(firstTabTextColorSelected)
        firstTab?.alpha = 1f
        secondTab?.setTextColor(secondTabTextColor)
        secondTab?.alpha = 1f
        firstTab?.setBackgroundColor(firstTabBackgroundSelected)
        secondTab?.setBackgroundColor(secondTabBackgroundColor)
        firstButtonBorder?.setCardBackgroundColor(firstCardColorSelected)
        secondButtonBorder?.setCardBackgroundColor(secondCardColor)

    }

    /**
     * Neither tab is highlighted; this runs only at construction, before a tab is chosen.
     */
    private fun applyDefaultStyle() {
        firstTab?.setTextColor(firstTabTextColor)
        firstTab?.alpha = 1f
        secondTab?.setTextColor(secondTabTextColor)
        secondTab?.alpha = 1f
        firstTab?.setBackgroundColor(firstTabBackgroundColor)
        secondTab?.setBackgroundColor(secondTabBackgroundColor)
        firstButtonBorder?.setCardBackgroundColor(firstCardColor)
        secondButtonBorder?.setCardBackgroundColor(secondCardColor)
    }

    private fun applySecondSelectedStyle() {
        firstTab?.setTextColor(firstTabTextColor)
        firstTab?.alpha = 1f
        secondTab?.setTextColor(secondTabTextColorSelected)
        secondTab?.alpha = 1f
        firstTab?.setBackgroundColor(firstTabBackgroundColor)
        secondTab?.setBackgroundColor(secondTabBackgroundSelected)
        firstButtonBorder?.setCardBackgroundColor(firstCardColor)
        secondButtonBorder?.setCardBackgroundColor(secondCardColorSelected)
    }

    fun setFirstTabText(tabText:String?) {
        firstTab?.text = tabText
    }

    fun setSecondTabText(tabText:String?) {
        secondTab?.text = tabText
    }

    /**
     * The pager and listener must be stored before selectFirstTab, so that the first selection
     * moves the pager to page 0 and calls onConfirm. Calling this again while the first tab is
     * active changes the labels, pager and listener but sends no callback.
     */
    fun setupTabs(viewPager: ViewPager2?, tab1Text: String, tab2Text: String, listener: ActionListener?){
        setFirstTabText(tab1Text)
        setSecondTabText(tab2Text)
        this.viewPager = viewPager
        this.tabListener = listener
        selectFirstTab()
    }
}
