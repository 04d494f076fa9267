/*
 * Renders a filled text input with a floating label, optional leading and trailing icons, a
 * password visibility toggle, a focus ring and a status message line beneath it. ScaleTextField is
 * the only public entry point. It derives colors, sizes and padding from RADTextFieldStyle and the
 * status flags, then composes the private Label, Placeholder, ReadOnlyText and TextFieldMessage
 * helpers. Text, focus and password visibility live in MutableState holders that callers may pass
 * in to share or observe; otherwise they are remembered locally. Edits reach the text state only
 * after the regex, length and filter checks pass, and focus changes are written back into state,
 * which on recomposition drives the label position, placeholder, background and focus ring.
 */
package app.inputfield.filled

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import atoms.ImageSpec
import atoms.RADBox
import atoms.RADColumn
import atoms.RADRow
import atoms.RadBackground
import atoms.RADBorder
import atoms.RadImage
import atoms.Size
import atoms.inputfield.RADTextFieldSizes
import atoms.inputfield.RADTextFieldStyle
import atoms.inputfield.isValidClient
import atoms.inputfield.matchesRegex
import atoms.inputfield.withinMaxLength
import app.theme.PaddingValues
import app.theme.TextStyle
import kotlinx.coroutines.delay
import ui.extensions.clickableNoRipple

/**
 * Draws the floating label. Its top padding animates between unfocusedSize and focusedSize
 * whenever focused flips, so the label slides instead of jumping. Here focused means raised: it
 * also switches the color from the non-focused label color to the primary color and the style from
 * labelStyle to textStyle. A null label renders as empty text.
 */
@Composable
private fun Label(
    label: String?,
    style: RADTextFieldStyle,
    focused: Boolean,
    textStyle: TextStyle,
    focusedSize: Dp,
    unfocusedSize: Dp,
) {
    val animatedSize by animateDpAsState(targetValue = if (focused) focusedSize else unfocusedSize)
    Text(
        text = label ?: "",
        modifier = Modifier.fillMaxWidth()
            .padding(top = animatedSize)
            .animateContentSize(),
        color = if (focused) style.primaryBaseColor.color else style.nonFocusedLabelColor.color,
        textAlign = TextAlign.Start,
        style = if (focused) textStyle.toTextStyle() else style.labelStyle.toTextStyle(),
    )
}

/**
 * Composes nothing unless focused is true. The caller passes true only for a focused, empty field,
 * so the hint disappears as soon as the first edit is accepted.
 */
@Composable
private fun Placeholder(
    placeholder: String?,
    size: Dp,
    style: RADTextFieldStyle,
    focused: Boolean
) {
    if(!focused) return

    val animatedSize by animateDpAsState(targetValue = size)
    Text(
        text = placeholder ?: "",
        modifier = Modifier.fillMaxWidth()
            .padding(top = animatedSize)
            .animateContentSize(),
        style = style.placeholderStyle.toTextStyle().copy(color = style.placeholderColor.color),
    )
}

/**
 * Shows the label permanently raised (focused true, both paddings zero) above the current text,
 * with no editing. When enabled is true the content is top-aligned with a 4dp top inset; otherwise
 * it is vertically centered with no inset.
 */
@Composable
private fun ReadOnlyText(
    enabled: Boolean,
    label: String,
    textStyle: TextStyle,
    style: RADTextFieldStyle,
    value: MutableState<TextFieldValue>
) {
    RADBox(
        modifier = Modifier
            .fillMaxHeight()
            .padding(top = if(enabled) 4.dp else 0.dp),
        contentAlignment = if (enabled) Alignment.TopStart else Alignment.CenterStart,
    ) {
        RADColumn {
            Label(label, style, true, textStyle, 0.dp, 0.dp)
            Text(
                text = value.value.text,
                modifier = Modifier.fillMaxWidth(),
                style = style.labelStyle.toTextStyle().copy(color = style.textColor.color),
            )
        }
    }
}

/**
 * Draws the status row under the field: an optional 16dp icon followed by the message, both in one
 * color. The icon and the color each take the first true flag in the order warning, error, info,
 * success. With no flag set there is no icon and the normal text color is used. A disabled field
 * keeps its status icon but tints it and the text with the normal text color.
 */
@Composable
private fun TextFieldMessage(
    message: String?,
    style: RADTextFieldStyle,
    warning: Boolean,
    error: Boolean,
    info: Boolean,
    success: Boolean,
    padding: PaddingValues,
    enabled: Boolean = true
) {
    val iconSize = 16.dp
    val iconToShow = when {
        warning -> style.warningIcon
        error -> style.errorIcon
        info -> style.infoIcon
        success -> style.successIcon
        else -> null
    }

    val messageColor = when {
        !enabled -> style.textColor.color
        warning -> style.warningColor.color
        error -> style.errorColor.color
        info -> style.infoColor.color
        success -> style.successColor.color
        else -> style.textColor.color
    }

    RADRow(
        spacing = 4.dp,
        padding = padding,
    ) {
        iconToShow?.let {
            RadImage(
                spec = it,
                modifier = Modifier.size(iconSize),
                tint = messageColor,
            )
        }
        Text(
            text = message ?: "",
            color = messageColor,
            style = style.messageStyle.toTextStyle(),
        )
    }
}

/**
 * Composes an outer box that carries the focus ring, then an inner row with background and status
 * border that holds the icons and the editable or read-only content, then an optional message row.
 * The four MutableState parameters default to locally remembered state. Passing them in lets a
 * caller read or set the text, focus flag and password visibility, and request focus from outside.
 */
@Composable
fun ScaleTextField(
    modifier: Modifier = Modifier,
    onValueChange: ((String) -> Unit)?,
    onFocusChange: ((Boolean) -> Unit)?,
    style: RADTextFieldStyle,
    widthType: Size,
    label: String,
    placeholder: String?,
    leadingIcon: ImageSpec?,
    trailingIcon: ImageSpec?,
    isPassword: Boolean,
    inputReadOnly: Boolean,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions,
    maxLines: Int,
    maxLength: Int?,
    regex: String?,
    filter: ((String) -> Boolean)?,
    onLeadingClick: (() -> Unit)?,
    onTrailingClick: (() -> Unit)?,
    onClick: (() -> Unit)?,
    enabled: Boolean,
    readOnly: Boolean,
    isError: Boolean,
    isWarning: Boolean,
    isInfo: Boolean,
    isSuccess: Boolean,
    alignMessageWithText: Boolean,
    textFieldValue: MutableState<TextFieldValue> = remember { mutableStateOf(TextFieldValue()) },
    focusRequester: FocusRequester = remember { FocusRequester() },
    isFocused: MutableState<Boolean> = remember { mutableStateOf(false) },
    passwordVisible: MutableState<Boolean> = remember { mutableStateOf(false) },
    passwordIcon: ImageSpec,
    multilineHeight: Dp? = null,
    warningMessage: String? = null,
    errorMessage: String? = null,
    infoMessage: String? = null,
    successMessage: String? = null,
) {
    // Any maxLines above 1 selects the multiline height and the top-aligned read-only layout.
    // Exactly 1 also makes BasicTextField single-line. A value of 0 or less is neither multiline
    // nor single-line.
    val isMultiline = maxLines > 1

    var fieldModifier = modifier
    // The row gets a fixed height, not a minimum: for multiline fields multilineHeight, or the
    // RADTextFieldSizes default when that is null; otherwise 44dp. The height is appended after
    // the caller's modifier, so the caller's modifiers stay first.
    val minHeight = if (isMultiline) {
        multilineHeight ?: RADTextFieldSizes.defaults().multilineHeight
    } else {
        44.dp
    }
    fieldModifier = fieldModifier.height(minHeight)
    // Fill stretches to the parent width, Wrap leaves the width to the content, and Fixed applies
    // the given width.
    fieldModifier = when (widthType) {
        Size.Fill -> fieldModifier.fillMaxWidth()
        Size.Wrap -> fieldModifier
        is Size.Fixed -> fieldModifier.width(widthType.width)
    }

    val corners = style.cornerRadius
    // The factor 2 is reused for the ring radii, the 2dp focus border, the 2dp status border and
    // the outer padding. For example, an 8dp corner becomes 16dp on the ring.
    val multiplier = 2f
    // The focus ring drawn around the field uses doubled corner radii
    val outerCorners = corners.withCorners(
        corners.topLeft * multiplier,
        corners.topRight * multiplier,
        corners.bottomLeft * multiplier,
        corners.bottomRight * multiplier
    )
    // Read-only takes precedence over focus, so a read-only field keeps its read-only background
    // even when the focus flag is set.
    val backgroundColor = when {
        readOnly -> style.readOnlyBackgroundColor
        isFocused.value -> style.focusedBackgroundColor
        else -> style.unfocusedBackgroundColor
    }
    // A disabled field's row has no focus requester attached.
    val focusModifier = if (enabled) Modifier.focusRequester(focusRequester) else Modifier
    // Disabled overrides every status with the plain outline color. Otherwise the priority is
    // error, warning, info, success.
    val borderColor = when {
        !enabled -> style.outlineColor
        isError -> style.errorColor
        isWarning -> style.warningColor
        isInfo -> style.infoColor
        isSuccess -> style.successColor
        else -> style.outlineColor
    }
    // The border is 1dp normally and 2dp when any status flag is set, even on a disabled field
    // whose color stays the plain outline.
    val borderWidth = if (!isError && !isWarning && !isInfo && !isSuccess) 1.dp else multiplier.dp
    val focusBorderWidth = multiplier.dp
    val focusBorderColor = style.focusedOutlineColor
    val focusedLabelStyle = style.focusedLabelStyle
    // 2 × 2dp + 1dp = 5dp, which leaves room for the 2dp focus ring plus a 1dp gap before the
    // inner border.
    val outerPadding = multiplier * focusBorderWidth + 1.dp
    val outerBoxPadding = PaddingValues(all = outerPadding)
    // The message row is indented by the same 5dp. With alignMessageWithText it gets an extra
    // 12dp, matching the inner row's 12dp horizontal padding, for 17dp in total.
    val messageOffset = if (alignMessageWithText) 12.dp else 0.dp
    val messagePadding = PaddingValues(horizontal = outerPadding + messageOffset, top = 1.dp)

    // A disabled field renders the whole column, message included, at 70% opacity.
    RADColumn(
        modifier = Modifier.alpha(if (enabled) 1f else 0.7f)
    ) {
        RADBox(
            padding = outerBoxPadding,
            corners = outerCorners,
            border = if (isFocused.value) {
                RADBorder(
                    width = focusBorderWidth,
                    color = focusBorderColor
                )
            } else {
                null
            },
        ) {
            RADRow(
                modifier = fieldModifier.then(focusModifier),
                background = RadBackground(backgroundColor),
                spacing = 8.dp,
                padding = PaddingValues(horizontal = 12.dp),
                corners = corners,
                border = RADBorder(
                    width = borderWidth,
                    color = borderColor
                ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                horizontalAlignment = Alignment.Start,
            ) {
                // The icon tint checks error before warning. Error uses its dedicated icon color,
                // while the other statuses reuse the border colors.
                val iconColor = when {
                    !enabled -> style.textColor
                    isError -> style.errorIconColor
                    isWarning -> style.warningColor
                    isInfo -> style.infoColor
                    isSuccess -> style.successColor
                    else -> style.normalIconColor
                }
                // These are top offsets inside the content box: the raised label sits at 4dp and
                // the resting label at 12dp. Text and placeholder sit at 20dp once the label is
                // raised, leaving the label line above them.
                val placeholderPadding = 20.dp
                val focusedLabelPadding = 4.dp
                val unfocusedLabelPadding = 12.dp

                // Taps on the leading icon are ignored while the field is disabled, and no ripple
                // is drawn.
                leadingIcon?.let { icon ->
                    RADBox(
                        modifier = Modifier.fillMaxHeight(),
                        contentAlignment = Alignment.Center,
                    ) {
                        RadImage(
                            spec = icon,
                            modifier = Modifier.clickableNoRipple {
                                if (enabled) onLeadingClick?.invoke()
                            },
                            tint = iconColor.color,
                        )
                    }
                }

                if (readOnly) {
                    // The multiline flag is passed as ReadOnlyText's enabled argument. Multiline
                    // read-only content is therefore top-aligned with a 4dp inset, and single-line
                    // content is centered.
                    ReadOnlyText(isMultiline, label, focusedLabelStyle, style, textFieldValue)
                } else {
                    // weight(1f) gives the input all the width left after the icons. Label,
                    // placeholder and text field are stacked in one box and kept apart only by
                    // their top padding.
                    RADBox(modifier = Modifier.weight(1f)) {
                        // The label stays raised while focused or while any text is present, so a
                        // filled but unfocused field keeps the label above the text.
                        val labelRaised = isFocused.value || textFieldValue.value.text.isNotEmpty()
                        Label(label, style, labelRaised, focusedLabelStyle, focusedLabelPadding, unfocusedLabelPadding)
                        val showPlaceholder = textFieldValue.value.text.isEmpty() && isFocused.value
                        Placeholder(placeholder, placeholderPadding, style, showPlaceholder)
                        BasicTextField(
                            value = textFieldValue.value,
                            textStyle = style.labelStyle.toTextStyle().copy(color = style.textColor.color),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = if (labelRaised) placeholderPadding else unfocusedLabelPadding)
                                .onFocusChanged { state ->
                                    onFocusChange?.invoke(state.isFocused)
                                    // The callback runs before this write, so it receives the new
                                    // focus value while isFocused still holds the previous one.
                                    isFocused.value = state.isFocused
                                },
                            // A released press on the field triggers onClick after a short delay
                            interactionSource = remember { MutableInteractionSource() }
                                .also { interactionSource ->
                                    LaunchedEffect(interactionSource) {
                                        // The source is remembered, and LaunchedEffect is keyed on
                                        // it, so one collector runs for the field's lifetime
                                        // instead of restarting on every recomposition. Only
                                        // releases are acted on; presses and cancellations are
                                        // ignored.
                                        interactionSource.interactions.collect { interaction ->
                                            if (interaction is PressInteraction.Release) {
                                                // The collector handles the next interaction only
                                                // after this 200 ms wait and the onClick call.
                                                delay(200)
                                                onClick?.invoke()
                                            }
                                        }
                                    }
                                },
                            readOnly = readOnly || inputReadOnly,
                            visualTransformation = if (passwordVisible.value) {
                                VisualTransformation.None
                            } else {
                                PasswordVisualTransformation()
                            },
                            singleLine = maxLines == 1,
                            cursorBrush = Brush.verticalGradient(
                                listOf(style.textColor.color, style.textColor.color)
                            ),
                            onValueChange = {
                                if (matchesRegex(it.text, regex) &&
                                    it.text.withinMaxLength(maxLength) &&
                                    isValidClient(it.text, filter)
                                ) {
                                    // An edit is stored and reported only when all three checks
                                    // pass. A rejected edit is dropped, and the previous value,
                                    // including cursor and selection, stays displayed.
                                    textFieldValue.value = it
                                    onValueChange?.invoke(it.text)
                                }
                            },
                            enabled = enabled,
                            keyboardOptions = keyboardOptions,
                            keyboardActions = keyboardActions,
                            maxLines = maxLines,
                        )
                    }
                }

                // Password mode takes the trailing slot, so trailingIcon and onTrailingClick are
                // neither shown nor called when isPassword is true. The toggle stays clickable
                // while disabled and always uses the normal icon tint.
                if (isPassword) {
                    RADBox(
                        modifier = Modifier.fillMaxHeight(),
                        contentAlignment = Alignment.Center,
                    ) {
                        IconButton(onClick = { passwordVisible.value = !passwordVisible.value }) {
                            RadImage(
                                spec = passwordIcon,
                                tint = style.normalIconColor.color,
                            )
                        }
                    }
                } else if (trailingIcon != null) {
                    RADBox(
                        modifier = Modifier.fillMaxHeight(),
                        contentAlignment = Alignment.Center,
                    ) {
                        RadImage(
                            spec = trailingIcon,
                            modifier = Modifier.clickableNoRipple {
                                // Taps on the trailing icon are ignored while the field is
                                // disabled.
                                if (enabled) onTrailingClick?.invoke()
                            },
                            tint = iconColor.color,
                        )
                    }
                }
            }
        }

        // The message row appears only when a status flag is set. With several flags set, the text
        // is chosen in the order warning, error, info, success, while the border and field icon
        // check error first.
        if (isWarning || isError || isInfo || isSuccess) {
            val message = when {
                isWarning -> warningMessage
                isError -> errorMessage
                isInfo -> infoMessage
                isSuccess -> successMessage
                else -> ""
            }
            // A null message for the chosen status is shown as empty text next to the status icon.
            TextFieldMessage(
                message, style, isWarning, isError, isInfo, isSuccess, messagePadding, enabled
            )
        }
    }
}
