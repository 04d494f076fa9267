/*
 * Material button base that turns three settings (variant, danger flag and size) into colours,
 * stroke, corners, typography, icon tint and a fixed height. The constructor lets a subclass fill
 * in those settings in applyDefaults. It then has applyHeight store the height and run applyStyle,
 * which applies each visual step in turn. Changing type, size or danger afterwards shows nothing
 * until applyHeight or applyStyle is called again.
 */
package com.valdato.radsystem.atoms.button.imperative

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import app.theme.Color2
import app.theme.Spacing
import app.theme.roundToInt
import colors.ButtonColors
import com.google.android.material.button.MaterialButton
import com.google.android.material.shape.ShapeAppearanceModel
import ui.button.ButtonSize
import ui.button.RADButtonStyle
import ui.button.ButtonVariant
import ui.button.getIconSizePx
import ui.button.getTypography
import utils.DimensionUtils

public abstract class RADBaseButton : MaterialButton {
    /**
     * Both colours are assigned by applyColors, and reading either before that throws. This is why
     * applyStyle calls applyColors before applyIconTint.
     */
    public lateinit var backgroundColor: Color2
    public lateinit var foregroundColor: Color2

    public var danger: Boolean = false
    public var type: ButtonVariant = ButtonVariant.Primary
    public var size: ButtonSize = ButtonSize.Default
    /**
     * Height in pixels, not counting the vertical insets; it starts at 48dp and applyHeight
     * replaces it.
     */
    private var buttonHeight: Int = DimensionUtils.dpToPx(48f).toInt()

    public constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyDefaults()
        applyHeight()
        // Setting the current value again runs the setEnabled override, so the alpha matches the
        // enabled state from the start.
        isEnabled = isEnabled
    }

    /**
     * Runs inside the base constructor, before any subclass field initialisers, so it should only
     * assign type, size and danger.
     */
    public abstract fun applyDefaults()

    public open fun resolveColor(type: ButtonVariant, isDanger: Boolean): Color2 {
        return ButtonColors.foregroundColor(type, isDanger)
    }

    public open fun resolveStrokeColor(isDanger: Boolean): Color2 {
        return ButtonColors.strokeColor(isDanger)
    }

    public fun applyHeight() {
        buttonHeight = getIconSizePx(size)
        applyStyle()
    }

    public fun applyStroke() {
        // Only the Secondary variant gets a stroke; other variants leave the stroke width and
        // colour as they are.
        if (type != ButtonVariant.Secondary) return

        strokeWidth = Spacing.dimen16.roundToInt()
        strokeColor = ColorStateList.valueOf(resolveStrokeColor(danger).toColorInt())
    }

    public fun applyColors() {
        backgroundColor = ButtonColors.backgroundColor(type)
        foregroundColor = resolveColor(type, danger)
        val rootView = rootView ?: return
        val foregroundColorInt = foregroundColor.toColorInt()
        val backgroundColorInt = backgroundColor.toColorInt()
        setTextColor(foregroundColorInt)
        rootView.setBackgroundColor(backgroundColorInt)
        rootView.backgroundTintList = ColorStateList.valueOf(backgroundColorInt)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Keeps the parent's width spec but forces an exact height. Once resetElevation zeroes the
        // insets, a 48dp height on a 2x screen measures 96px.
        val sizeSpec = MeasureSpec.makeMeasureSpec(buttonHeight + insetTop + insetBottom, MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, sizeSpec)
    }

    public fun applyCornerRadius() {
        val cornerRadius = RADButtonStyle.forVariant(type).cornerRadius.asIntList()
        // A list with fewer than four radii leaves the corners unchanged.
        if (cornerRadius.size < 4) {
            return
        }

        val distinctRadius = cornerRadius.distinct()
        // Equal radii such as 8,8,8,8 use the single cornerRadius. Mixed ones such as 8,8,0,0
        // build a shape, reading the entries as top-left, top-right, bottom-left, bottom-right.
        if (distinctRadius.size == 1) {
            this.cornerRadius = DimensionUtils.dpToPx(cornerRadius.first()).toInt()
        } else {
            setShapeAppearanceModel(
                ShapeAppearanceModel.builder()
                    .setTopLeftCornerSize(DimensionUtils.dpToPx(cornerRadius[0]))
                    .setTopRightCornerSize(DimensionUtils.dpToPx(cornerRadius[1]))
                    .setBottomLeftCornerSize(DimensionUtils.dpToPx(cornerRadius[2]))
                    .setBottomRightCornerSize(DimensionUtils.dpToPx(cornerRadius[3]))
                    .build(),
            )
        }
    }

    public fun applyIconTint() {
        iconTint = ColorStateList.valueOf(foregroundColor.toColorInt())
        iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
    }

    public fun resetElevation() {
        elevation = 0f
        if (elevation == 0f) {
            insetTop = 0
            insetBottom = 0
            stateListAnimator = null
        }
    }

    public fun applyStyle() {
        rootView ?: return
        applyColors()
        isAllCaps = false
        DimensionUtils.applyTextStyle(this, getTypography(size))
        gravity = Gravity.CENTER
        applyCornerRadius()
        applyStroke()
        applyIconTint()
        resetElevation()

        // The underline flag is only ever added by this class, never removed.
        if (type == ButtonVariant.Underlined) {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Disabled buttons are drawn at 70% opacity.
        alpha = if (isEnabled) 1.0f else 0.7f
    }
}
