/*
 * Renders a filled text field with an optional label, status messages, leading and trailing icons
 * and a password visibility toggle, built from the RAD layout atoms. Text, focus and
 * password-visibility live in MutableState parameters that the caller may share or leave to
 * remembered defaults. Focus changes written by the inner BasicTextField drive the background,
 * label color and focus shadow on the next recomposition. Every edit must pass the regex, length
 * and client-filter checks before it is stored and reported. Small private composables draw the
 * label, placeholder, read-only text and message rows.
 */
package app.inputfield.filled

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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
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
import atoms.inputfield.RADTextFieldStyle
import atoms.inputfield.isValidClient
import atoms.inputfield.matchesRegex
import atoms.inputfield.withinMaxLength
import atoms.ImageSpec
import atoms.RADBox
import atoms.RADColumn
import atoms.RADRow
import atoms.RadBackground
import atoms.RADBorder
import atoms.RadImage
import atoms.Size
import app.theme.PaddingValues
import ui.extensions.clickableModifier
import ui.extensions.coloredShadow

/**
 * Draws the label across the full width. A null text renders as an empty string.
 */
@Composable
private fun Label(
    text: String?,
    style: RADTextFieldStyle,
    focused: Boolean
) {
    val safe = text.orEmpty()
    // The label's text color switches between the style's focused and unfocused background colors,
    // based on the flag the caller passes.
    val color = if (focused) style.focusedBackgroundColor.color
    else style.unfocusedBackgroundColor.color

    Text(
        modifier = Modifier.fillMaxWidth(),
        text = safe,
        style = style.labelStyle.toTextStyle(),
        color = color,
        textAlign = TextAlign.Start
    )
}

/**
 * Default states and the FocusRequester are remembered, so text, focus and password visibility
 * persist across recompositions when the caller does not pass them in.
 */
@Composable
fun MetaTextField(
    modifier: Modifier = Modifier,
    onValueChange: ((String) -> Unit)?,
    onFocusChange: ((Boolean) -> Unit)?,
    theme: RADTextFieldStyle,
    widthType: Size,
    label: String? = null,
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
    onFilter: ((String) -> Boolean)?,
    onLeadingIconClick: (() -> Unit)?,
    onTrailingIconClick: (() -> Unit)?,
    onClick: (() -> Unit)?,
    enabled: Boolean,
    readOnly: Boolean,
    isWarning: Boolean,
    isError: Boolean,
    isSuccess: Boolean,
    text: MutableState<TextFieldValue> = remember { mutableStateOf(TextFieldValue()) },
    focusRequester: FocusRequester = remember { FocusRequester() },
    isFocused: MutableState<Boolean> = remember { mutableStateOf(false) },
    isPasswordVisible: MutableState<Boolean> = remember { mutableStateOf(false) },
    passwordIcon: ImageSpec,
    multilineHeight: Dp? = null,
    errorText: String? = null,
    warningText: String? = null,
    infoText: String? = null,
    successText: String? = null,
) {
    // Any maxLines above 1 counts as multiline. The flag sets the height here and is passed to
    // ReadOnlyText to choose its alignment.
    val isMultiline = maxLines > 1

    var fieldModifier = modifier
    // For example, maxLines 3 with no multilineHeight gives 114.dp, while maxLines 1 gives 48.dp
    // whatever multilineHeight is.
    fieldModifier = fieldModifier.height(
        if (isMultiline) multilineHeight ?: 114.dp else 48.dp
    )

    // Wrap leaves the width to the content, and Fixed takes its width from the Size instance
    // itself.
    fieldModifier = when (widthType) {
        Size.Fill -> fieldModifier.fillMaxWidth()

        Size.Wrap -> fieldModifier

        is Size.Fixed -> fieldModifier.width(widthType.width)
    }

    val corners = theme.cornerRadius

    // readOnly wins over focus, so a focused read-only field still uses readOnlyBackgroundColor.
    val backgroundColor =
        if (readOnly) theme.readOnlyBackgroundColor
        else if (isFocused.value) theme.focusedBackgroundColor
        else theme.unfocusedBackgroundColor

    // A disabled field does not attach the focusRequester to the row, so the caller's requester is
    // not linked to this field while it is disabled.
    val focusModifier = if (enabled) Modifier.focusRequester(focusRequester) else Modifier

    // Border
    val borderColor =
        if (!enabled) theme.outlineColor
        else if (isError) theme.errorColor
        else if (isWarning) theme.warningColor
        else if (isSuccess) theme.successColor
        else theme.outlineColor

    val borderWidth = 1.dp

    // The whole column, including label and messages, is drawn at 70% opacity when disabled.
    RADColumn(
        spacing = 8.dp,
        modifier = Modifier.alpha(if (enabled) 1f else 0.7f)
    ) {
        // The label is highlighted while focused or when the field holds text
        val hasValue = isFocused.value || text.value.text.isNotEmpty()

        if (!label.isNullOrEmpty()) {
            // hasValue goes in as Label's focused flag, so an unfocused field that holds text
            // still uses the focused color.
            Label(label, theme, hasValue)
        }

        if (!successText.isNullOrEmpty()) {
            // Every status flag is false, so no icon is chosen and the tint falls to textColor.
            // enabled is passed into the showIcon position.
            TextFieldMessage(successText, theme, false, false, false, false, PaddingValues(), enabled)
        }

        if (!infoText.isNullOrEmpty()) {
            // isInfo is set and showIcon keeps its default, so this row shows infoIcon tinted with
            // infoColor.
            TextFieldMessage(infoText, theme, false, false, false, true, PaddingValues())
        }

        // fieldModifier is a local rebuilt on every recomposition, so the shadow is added only
        // while focus holds and drops out on the first recomposition after focus is lost. It is
        // chained after height and width.
        if (isFocused.value) {
            fieldModifier = fieldModifier.coloredShadow(
                theme.shadow.color,
                theme.shadow.alpha,
                corners.topLeft,
                6.dp,
                0.dp,
                0.dp
            )
        }

        RADBox {
            // The modifier chain applies height, width, the optional shadow, then the focus
            // requester, all on the row that carries the background and border.
            RADRow(
                modifier = fieldModifier.then(focusModifier),
                background = RadBackground(backgroundColor),
                spacing = 8.dp,
                padding = PaddingValues(8.dp),
                corners = corners,
                border = RADBorder(borderWidth, borderColor),
                horizontalArrangement = Arrangement.Start,
                horizontalAlignment = Alignment.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Icons take textColor when disabled and normalIconColor otherwise.
                val iconColor = if (!enabled) theme.textColor else theme.normalIconColor

                leadingIcon?.let { icon ->
                    RADBox(
                        modifier = Modifier.fillMaxHeight(),
                        contentAlignment = Alignment.Center
                    ) {
                        // The click handler stays attached when disabled, but the callback is
                        // skipped.
                        RadImage(
                            spec = icon,
                            modifier = Modifier.clickableModifier(onClick = {
                                if (enabled) onLeadingIconClick?.invoke()
                            }),
                            tint = iconColor.color
                        )
                    }
                }

                // Read-only mode swaps the editable field for plain text, so the placeholder,
                // input checks and focus tracking below do not run.
                if (readOnly) {
                    ReadOnlyText(Modifier.weight(1f), isMultiline, theme, text)
                } else {
                    // The placeholder is emitted first in the same box, so the text field is drawn
                    // over it. It shows only while the text is empty.
                    RADBox(modifier = Modifier.weight(1f)) {
                        Placeholder(placeholder, theme, text.value.text.isEmpty())

                        BasicTextField(
                            value = text.value,
                            textStyle = theme.textInputStyle.toTextStyle().copy(color = theme.textColor.color),
                            modifier = Modifier
                                .fillMaxWidth()
                                .onFocusChanged {
                                    // The callback runs before isFocused is written, so code it
                                    // triggers still reads the previous focus state.
                                    onFocusChange?.invoke(it.isFocused)
                                    isFocused.value = it.isFocused
                                },
                            // Press releases on the field are reported through onClick
                            interactionSource = remember { MutableInteractionSource() }
                                .also { interactionSource ->
                                    val latestOnClick = rememberUpdatedState(onClick)
                                    // Keyed on the remembered source, the collector starts once
                                    // and keeps running across recompositions.
                                    // rememberUpdatedState lets it call the newest onClick without
                                    // a restart.
                                    LaunchedEffect(interactionSource) {
                                        interactionSource.interactions.collect {
                                            // Only completed presses count. A cancelled press
                                            // emits PressInteraction.Cancel and is ignored.
                                            if (it is PressInteraction.Release) {
                                                latestOnClick.value?.invoke()
                                            }
                                        }
                                    }
                                },
                            readOnly = readOnly || inputReadOnly,
                            visualTransformation =
                                if (isPasswordVisible.value) VisualTransformation.None
                                else PasswordVisualTransformation(),
                            singleLine = maxLines == 1,
                            cursorBrush = Brush.verticalGradient(
                                listOf(theme.textColor.color, theme.textColor.color)
                            ),
                            onValueChange = {
                                // Only accept input that passes every configured check
                                if (matchesRegex(it.text, regex) &&
                                    it.text.withinMaxLength(maxLength) &&
                                    isValidClient(it.text, onFilter)
                                ) {
                                    // A rejected edit never reaches the state, so the field keeps
                                    // its last accepted value. The state is written before the
                                    // callback, so observers of text already see the new value.
                                    text.value = it
                                    onValueChange?.invoke(it.text)
                                }
                            },
                            enabled = enabled,
                            keyboardOptions = keyboardOptions,
                            keyboardActions = keyboardActions,
                            maxLines = maxLines
                        )
                    }
                }

                // With isPassword set, the toggle takes the trailing slot and trailingIcon is not
                // shown.
                if (isPassword) {
                    RADBox(
                        modifier = Modifier.fillMaxHeight(),
                        contentAlignment = Alignment.Center
                    ) {
                        // Toggles are ignored while disabled, so visibility keeps its current
                        // state.
                        IconButton(onClick = {
                            if (enabled) isPasswordVisible.value = !isPasswordVisible.value
                        }) {
                            RadImage(
                                spec = passwordIcon,
                                tint = iconColor.color
                            )
                        }
                    }
                } else if (trailingIcon != null) {
                    RADBox(
                        modifier = Modifier.fillMaxHeight(),
                        contentAlignment = Alignment.Center
                    ) {
                        // As with the leading icon, clicks are received but the callback runs only
                        // when enabled.
                        RadImage(
                            spec = trailingIcon,
                            modifier = Modifier.clickableModifier(onClick = {
                                if (enabled) onTrailingIconClick?.invoke()
                            }),
                            tint = iconColor.color
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws placeholder text in the style's placeholder color and text style.
 */
@Composable
private fun Placeholder(text: String?, style: RADTextFieldStyle, visible: Boolean) {
    // When not visible, nothing is emitted, so the text field alone fills the box.
    if (visible == false) return

    val safe = text.orEmpty()

    val s = style.placeholderStyle.toTextStyle().copy(color = style.placeholderColor.color)

    Text(
        modifier = Modifier.fillMaxWidth(),
        text = safe,
        style = s
    )
}

/**
 * Shows the current text as plain, non-editable text using the input style. A true enabled flag
 * gives top-start alignment with 4.dp top padding, and false centers it vertically with no
 * padding.
 */
@Composable
private fun ReadOnlyText(modifier: Modifier, enabled: Boolean, theme: RADTextFieldStyle, text: MutableState<TextFieldValue>) {
    RADBox(
        modifier = modifier
            .fillMaxHeight()
            .padding(top = if (enabled) 4.dp else 0.dp),
        contentAlignment = if (enabled) Alignment.TopStart else Alignment.CenterStart
    ) {
        RADColumn {
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = text.value.text,
                style = theme.textInputStyle.toTextStyle().copy(color = theme.textColor.color)
            )
        }
    }
}

/**
 * Draws an optional status icon followed by a message, with the iconTint argument used as the
 * row's padding. The first true flag in the order error, warning, success, info picks both the
 * icon and the tint.
 */
@Composable
private fun TextFieldMessage(
    text: String?,
    style: RADTextFieldStyle,
    isError: Boolean,
    isWarning: Boolean,
    isSuccess: Boolean,
    isInfo: Boolean,
    iconTint: PaddingValues,
    showIcon: Boolean = true
) {
    val iconSize = 20.dp
    val icon =
        when {
            isError -> style.errorIcon
            isWarning -> style.warningIcon
            isSuccess -> style.successIcon
            isInfo -> style.infoIcon
            else -> null
        }
    // showIcon changes only the tint. When it is false, the tint is textColor, but the icon picked
    // above is still drawn.
    val tint =
        if (showIcon == false) style.textColor.color
        else when {
            isError -> style.errorColor.color
            isWarning -> style.warningColor.color
            isSuccess -> style.successColor.color
            isInfo -> style.infoColor.color
            else -> style.textColor.color
        }

    RADRow(
        spacing = 4.dp,
        padding = iconTint,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // When every flag is false, the row shows only the text.
        icon?.let {
            RadImage(
                spec = it,
                modifier = Modifier.size(iconSize),
                tint = tint
            )
        }
        // The message text and any icon share the same tint. A null text renders empty.
        Text(text = text.orEmpty(), color = tint, style = style.messageStyle.toTextStyle())
    }
}
