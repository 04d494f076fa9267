/*
 * Inflates a payment option row into this ConstraintLayout and renders one
 * KmmUIPaymentSelectableModel: radio state, title, optional subtitle, a remote icon and an
 * expandable detail section. The constructor inflates the layout, caches the child views once,
 * applies the text colour and wires click listeners. Taps never change the view themselves; they
 * forward the model's payment type id to the ItemActionListener set through setListener. setData
 * stores a model and rebinds every part, and expansion follows the model's isExpanded flag, so a
 * caller reacts to an expand tap by pushing a new model. When expanded, Pay4 rows show a four-step
 * layout and Pay4 labels, and other types show an expanded subtitle instead.
 */
package gr.valdato.MVI_Base_Android.adapters.viewHolders

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import app.fragments.ItemActionListener

import com.valdato.radsystem.atoms.RADRadioButton
import com.valdato.radsystem.atoms.text.RADTextViewAssistiveReg
import com.valdato.radsystem.atoms.text.RADTextViewH4

import gr.valdato.MVI_Base_Android.utilities.GeneralUtils
import gr.valdato.MVI_Base_Android.utilities.GlideApp
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIStatusModel
import gr.valdato.kmmsharedmodule.base.communication.domainModels.KmmUIPaymentSelectableModel
import gr.valdato.kmmsharedmodule.base.communication.domainModels.PaymentSelectionTypeEnum
import gr.shopflix.mobileApp.R

import theme.ThemeManager

open class PaymentTypeExpandView : ConstraintLayout {

    /**
     * Every view field starts null and is filled once by bindViews; if the layout lacks an id, the
     * field stays null and all later ?. calls on it are skipped.
     */
    private var paymentTypeView: View?         = null
    private var step1Circle: ImageView?        = null
    private var step2Circle: ImageView?        = null
    private var step3Circle: ImageView?        = null
    private var step4Circle: ImageView?        = null
    private var step1Title: RADTextViewH4?     = null
    private var step1Subtitle: RADTextViewAssistiveReg? = null
    private var step2Title: RADTextViewH4?     = null
    private var step2Subtitle: RADTextViewAssistiveReg? = null
    private var step3Title: RADTextViewH4?     = null
    private var step3Subtitle: RADTextViewAssistiveReg? = null
    private var step4Title: RADTextViewH4?     = null
    private var step4Subtitle: RADTextViewAssistiveReg? = null
    private var seeMoreActionsLayout: LinearLayout? = null
    private var seeMoreText: RADTextViewAssistiveReg? = null
    private var pay4Label: RADTextViewAssistiveReg? = null
    private var pay4DisclaimerLabel: RADTextViewAssistiveReg? = null
    private var seeMoreLayout: ConstraintLayout? = null
    private var expandArrow: ImageView?        = null
    private var listener: ItemActionListener?  = null

    private var radioButton: RADRadioButton?   = null
    private var titleLabel: RADTextViewH4?     = null
    private var subtitleLabel: RADTextViewAssistiveReg? = null
    private var expandedSubtitleLabel: RADTextViewAssistiveReg? = null

    private var cardsIcon: ImageView?          = null
    private var stepsLayout: ConstraintLayout? = null
    /**
     * Holds an empty model until setData runs; assigning this property directly does not redraw
     * anything until bindData or one of the update methods is called.
     */
    var paymentModel: KmmUIPaymentSelectableModel = KmmUIPaymentSelectableModel()

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflated with attachToRoot false and then added by hand, so the inflated layout becomes
        // this view's single child.
        val view = LayoutInflater.from(context).inflate(R.layout.item_payment_type_layout, this, false)
        addView(view)

        // bindViews must run first, because applyTextColor and setClickListeners read the cached
        // fields, which would otherwise still be null and do nothing.
        bindViews()
        applyTextColor()
        setClickListeners()
    }

    // ── Actions ──────────────────────────────────────────────────────────────

    private fun expand() {
        seeMoreLayout?.visibility = VISIBLE
        // The arrow image is swapped by a raw drawable resource id; collapse uses a different id.
        expandArrow?.setImageDrawable(context.getDrawable(2131230846))

        // For example, a Pay4 model shows steps_layout, pay4Label and the disclaimer and hides
        // expandedSubtitleLabel; any other type gets the reverse.
        if (paymentModel.paymentType == PaymentSelectionTypeEnum.Pay4) {
            expandedSubtitleLabel?.visibility = GONE
            stepsLayout?.visibility           = VISIBLE
            pay4Label?.visibility             = VISIBLE
            pay4DisclaimerLabel?.visibility   = VISIBLE
        } else {
            expandedSubtitleLabel?.visibility = VISIBLE
            stepsLayout?.visibility           = GONE
            pay4Label?.visibility             = GONE
            pay4DisclaimerLabel?.visibility   = GONE
        }
    }

    /**
     * Collapse only hides seeMoreLayout, leaving the Pay4 and subtitle visibilities as expand last
     * set them; they are set again on the next expand.
     */
    fun collapse() {
        seeMoreLayout?.visibility = GONE
        expandArrow?.setImageDrawable(context.getDrawable(2131230845))
    }

    private fun notifyExpandTapped() {
        // A null payment type id is sent to the listener as an empty string.
        listener?.onExpandTapped(paymentModel.paymentType.id ?: "")
    }

    // ── Binding ───────────────────────────────────────────────────────────────

    private fun bindViews() {
        paymentTypeView             = findViewById(R.id.payment_type_id)
        radioButton                 = findViewById(R.id.radioButton)
        titleLabel                  = findViewById(R.id.titleLabel)
        subtitleLabel               = findViewById(R.id.subtitleLabel)
        expandedSubtitleLabel       = findViewById(R.id.expandedSubtitleLabel)
        seeMoreLayout               = findViewById(R.id.seeMoreLayout)
        expandArrow                 = findViewById(R.id.expand_arrow)
        pay4Label                   = findViewById(R.id.pay4Label)
        pay4DisclaimerLabel         = findViewById(R.id.pay4DisclaimerLabel)
        stepsLayout                 = findViewById(R.id.steps_layout)
        seeMoreText                 = findViewById(R.id.see_more_text)
        step1Circle                 = findViewById(R.id.step1_circle)
        step2Circle                 = findViewById(R.id.step2_circle)
        step3Circle                 = findViewById(R.id.step3_circle)
        step4Circle                 = findViewById(R.id.step4_circle)
        step1Title                  = findViewById(R.id.step1_title)
        step1Subtitle               = findViewById(R.id.step1_subtitle)
        step2Title                  = findViewById(R.id.step2_title)
        step2Subtitle               = findViewById(R.id.step2_subtitle)
        step3Title                  = findViewById(R.id.step3_title)
        step3Subtitle               = findViewById(R.id.step3_subtitle)
        step4Title                  = findViewById(R.id.step4_title)
        step4Subtitle               = findViewById(R.id.step4_subtitle)
        seeMoreActionsLayout        = findViewById(R.id.seeMoreActionsLayout)
        cardsIcon                   = findViewById(R.id.cards_icon)
    }

    private fun bindData() {
        radioButton?.isChecked = paymentModel.selected
        titleLabel?.text       = paymentModel.title

        // Both null and "" hide the subtitle, so no blank line is left.
        if (paymentModel.subTitle.isNullOrEmpty()){
            subtitleLabel?.visibility = GONE
        }
        else {
            subtitleLabel?.visibility = VISIBLE
            subtitleLabel?.text = paymentModel.subTitle
        }

        // This is the same colour applyTextColor set at construction, read again so each bind uses
        // the current ThemeManager colours.
        seeMoreText?.setTextColor(ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt())
        pay4Label?.text = paymentModel.pay4Label
        expandedSubtitleLabel?.text = paymentModel.expandableSubtitle

        // The steps are bound before updateExpandState, so the step views already hold the new
        // data when the expand logic makes them visible.
        updateExpandArrow()
        bindSteps(paymentModel.pay4Steps)
        updateExpandState()
        updateCardsIcon()
    }

    private fun setClickListeners() {
        expandArrow?.setOnClickListener { notifyExpandTapped() }
        // The row and the radio button report the same onItemTapped id. The radio's checked state
        // is reset from the model on the next setData.
        paymentTypeView?.setOnClickListener { listener?.onItemTapped(paymentModel.paymentType.id ?: "") }
        radioButton?.setOnClickListener { listener?.onItemTapped(paymentModel.paymentType.id ?: "") }
        // A tap inside the expanded section calls onClose, which carries no id.
        seeMoreLayout?.setOnClickListener { listener?.onClose() }
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private fun applyTextColor() {
        seeMoreText?.setTextColor(ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt())
    }

    private fun setFirstStep(firstStep: KmmUIStatusModel) {
        // Only the first step circle gets a fixed drawable; the other circles keep whatever the
        // layout defines.
        step1Circle?.setImageDrawable(GeneralUtils.getProperDrawable(2131231224))
        // Each step checks for null only, so an empty title or subtitle stays visible as an empty
        // line.
        if (firstStep.title != null) { step1Title?.text = firstStep.title; step1Title?.visibility = VISIBLE } else step1Title?.visibility = GONE
        if (firstStep.subtitle != null) { step1Subtitle?.text = firstStep.subtitle; step1Subtitle?.visibility = VISIBLE } else step1Subtitle?.visibility = GONE
    }

    private fun setSecondStep(secondStep: KmmUIStatusModel) {
        if (secondStep.title != null) { step2Title?.text = secondStep.title; step2Title?.visibility = VISIBLE } else step2Title?.visibility = GONE
        if (secondStep.subtitle != null) { step2Subtitle?.text = secondStep.subtitle; step2Subtitle?.visibility = VISIBLE } else step2Subtitle?.visibility = GONE
    }

    private fun setThirdStep(thirdStep: KmmUIStatusModel) {
        if (thirdStep.title != null) { step3Title?.text = thirdStep.title; step3Title?.visibility = VISIBLE } else step3Title?.visibility = GONE
        if (thirdStep.subtitle != null) { step3Subtitle?.text = thirdStep.subtitle; step3Subtitle?.visibility = VISIBLE } else step3Subtitle?.visibility = GONE
    }

    private fun setFourthStep(fourthStep: KmmUIStatusModel) {
        if (fourthStep.title != null) { step4Title?.text = fourthStep.title; step4Title?.visibility = VISIBLE } else step4Title?.visibility = GONE
        if (fourthStep.subtitle != null) { step4Subtitle?.text = fourthStep.subtitle; step4Subtitle?.visibility = VISIBLE } else step4Subtitle?.visibility = GONE
    }

    // ── Public API ────────────────────────────────────────────────────────────

    fun setData(item: KmmUIPaymentSelectableModel) {
        paymentModel = item
        bindData()
    }

    fun setListener(orderListener: ItemActionListener?) {
        listener = orderListener
    }

    fun updateCardsIcon() {
        val url = paymentModel.imageUrl
        // A null URL hides the icon. Any non-null URL, even an empty one, is handed to Glide.
        if (url != null) {
            cardsIcon?.let {
                it.visibility = VISIBLE
                // The clear cancels any earlier or pending Glide load on this ImageView before the
                // new load starts.
                GlideApp.with(context).clear(it)
                GlideApp.with(context).load(url).fitCenter().into(it)
            }
        } else {
            cardsIcon?.visibility = GONE
        }
    }

    /**
     * With a null list or fewer than four entries, the step views are left as the previous bind
     * set them. Only the first four entries are used: five entries ignore the fifth, and three
     * entries update nothing.
     */
    fun bindSteps(status: ArrayList<KmmUIStatusModel>?) {
        if (status == null) return
        if (status.size >= 4) {
            val step1 = status[0]
            val step2 = status[1]
            val step3 = status[2]
            val step4 = status[3]

            setFirstStep(step1)
            setSecondStep(step2)
            setThirdStep(step3)
            setFourthStep(step4)
        }
    }

    fun updateExpandState() {
        // This only reads isExpanded. A model with isExpanded true still expands even when
        // isExpandable is false and the arrow is hidden.
        if (paymentModel.isExpanded) expand() else collapse()
    }

    fun updateExpandArrow() {
        // isExpandable controls only whether the arrow shows, and so whether an expand tap can
        // reach the listener.
        if (paymentModel.isExpandable) expandArrow?.visibility = VISIBLE else expandArrow?.visibility = GONE
    }

    companion object
}
