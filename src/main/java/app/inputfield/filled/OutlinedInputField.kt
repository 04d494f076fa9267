/*
 * Builds a themed outlined text field around Material3 OutlinedTextField that filters edits,
 * optionally masks text behind a password toggle, sizes itself by width type and minimum height,
 * and reports focus and clicks. Each edit passes through handleValueChange: only text that clears
 * the allowed-character, max-length and validator checks is written to valueState and forwarded to
 * onValueChange. Focus changes reach onFocusChanged and then focusedState. Value, focus requester,
 * focus flag and password visibility default to remembered state, but a caller can pass its own to
 * read or drive them.
 */
package app.inputfield.filled

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import atoms.ImageSpec
import atoms.drawImage
import atoms.Size
import atoms.inputfield.containsOnlyAllowed
import atoms.inputfield.isValidClient
import atoms.inputfield.withinMaxLength
import atoms.inputfield.RADTextFieldStyle
import kotlinx.coroutines.delay
import ui.extensions.clickableModifier

/**
 * Icon clicks and onClick may be null; the icons are still made clickable, and a click then does
 * nothing.
 */
@Composable
internal fun OutlinedInputField(
    onValueChange: ((String) -> Unit)?,
    onFocusChanged: ((Boolean) -> Unit)?,
    theme: RADTextFieldStyle,
    widthType: Size,
    label: String,
    placeholder: String?,
    leadingIcon: ImageSpec?,
    trailingIcon: ImageSpec?,
    showPasswordToggle: Boolean,
    readOnly: Boolean,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions,
    minLines: Int,
    maxLength: Int?,
    allowedCharacters: String?,
    validator: ((String) -> Boolean)?,
    onLeadingIconClick: (() -> Unit)?,
    onTrailingIconClick: (() -> Unit)?,
    onClick: (() -> Unit)?,
    enabled: Boolean,
    isError: Boolean,
    forceError: Boolean,
    labelColor: Color,
    valueState: MutableState<TextFieldValue> = remember { mutableStateOf(TextFieldValue()) },
    focusRequester: FocusRequester = remember { FocusRequester() },
    focusedState: MutableState<Boolean> = remember { mutableStateOf(false) },
    passwordVisibleState: MutableState<Boolean> = remember { mutableStateOf(false) },
    passwordIcon: ImageSpec,
    minHeight: Dp? = null,
) {
    // Starts as an empty chain; only the width rule below adds to it before the focus modifiers
    // are appended.
    var modifiers: Modifier = Modifier

    var minLineResult = minLines
    var lines = 1f
    val backgroundModifier = Modifier.background(Color.Transparent)

    // Turns a minimum height into a line count using the placeholder line height, e.g. 96 / 24
    // gives lines = 4.0.
    minHeight?.let { height ->
        backgroundModifier.height(height)
        lines = height.value / theme.placeholderStyle.lineHeight
        minLineResult = if (minLines < lines) {
            lines.toInt()
        } else {
            minLines
        }
    }

    // Fill stretches to the parent, and Fixed forces the given width regardless of parent
    // constraints.
    when (widthType) {
        Size.Fill -> modifiers = modifiers.fillMaxWidth()
        // Keeps the field's natural width
        Size.Wrap -> Unit
        is Size.Fixed -> modifiers = modifiers.requiredWidth(widthType.width)
    }

    // Reading the state here makes this composable recompose whenever valueState changes.
    val textValue = valueState.value

    // Remembered against the callback and state, so a new callback rebuilds the handler. The
    // callback sees the new focus before focusedState is updated.
    val focusChangedHandler: (FocusState) -> Unit = remember(onFocusChanged, focusedState) {
        { state ->
            onFocusChanged?.invoke(state.hasFocus)
            focusedState.value = state.hasFocus
        }
    }

    val modifierWithFocusListener = modifiers.onFocusChanged(focusChangedHandler)
    // The focus listener and requester sit on the chain passed as the text field's modifier, so
    // requestFocus on focusRequester targets this field.
    val focusRequesterModifier = modifierWithFocusListener.focusRequester(focusRequester)

    // Shared with OutlinedTextField, so the field's own press events appear in this flow.
    val interactionSource = remember { MutableInteractionSource() }
    // Forwards a press on the field to onClick after a short delay
    LaunchedEffect(interactionSource) {
        interactionSource.interactions.collect {
            // Only a completed press counts; a press that is cancelled never reaches onClick.
            if (it is PressInteraction.Release) {
                delay(200)
                onClick?.invoke()
            }
        }
    }

    // --- Slot composables for the text field ---

    val labelComposable: (@Composable () -> Unit)? = if (label.length > 0) {
        {
            val labelStyle = theme.labelStyle.toTextStyle()
            val overflow = TextOverflow.Ellipsis
            Text(text = label, color = labelColor, overflow = overflow, maxLines = 1, style = labelStyle)
        }
    } else {
        // A null slot lets the text field draw without reserving label space; this happens for an
        // empty label.
        null
    }

    // A null or empty placeholder likewise produces no placeholder slot.
    val placeholderComposable: (@Composable () -> Unit)? = if (placeholder != null && placeholder.length > 0) {
        {
            val textStyle = theme.placeholderStyle.toTextStyle()
            val overflow = TextOverflow.Ellipsis
            Text(
                text = placeholder,
                color = theme.placeholderColor.color,
                overflow = overflow,
                maxLines = 1,
                style = textStyle
            )
        }
    } else {
        null
    }

    val leadingIconComposable: (@Composable () -> Unit)? = if (leadingIcon != null) {
        {
            // The click lambda is remembered per callback, so the clickable modifier receives the
            // same instance across recompositions.
            val leadingClick: () -> Unit = remember(onLeadingIconClick) { { onLeadingIconClick?.invoke() } }
            val leadingIconModifier = Modifier.clickableModifier(onClick = leadingClick)
            val leadingIconTint = theme.normalIconColor.color
            leadingIcon.drawImage(leadingIconModifier, leadingIconTint)
        }
    } else {
        null
    }

    val textStyle = theme.textInputStyle.toTextStyle()

    // Text, cursor and non-error icons use textColor in every state, error icons use
    // errorIconColor, and errorLabelColor reuses the caller's labelColor.
    val colorsInstance = OutlinedTextFieldDefaults.colors(
        focusedTextColor = theme.textColor.color,
        unfocusedTextColor = theme.textColor.color,
        disabledTextColor = theme.textColor.color,
        focusedContainerColor = theme.focusedBackgroundColor.color,
        unfocusedContainerColor = theme.unfocusedBackgroundColor.color,
        cursorColor = theme.textColor.color,
        errorCursorColor = theme.textColor.color,
        focusedBorderColor = theme.focusedOutlineColor.color,
        unfocusedBorderColor = theme.outlineColor.color,
        errorBorderColor = theme.errorColor.color,
        focusedLeadingIconColor = theme.textColor.color,
        unfocusedLeadingIconColor = theme.textColor.color,
        disabledLeadingIconColor = theme.textColor.color,
        errorLeadingIconColor = theme.errorIconColor.color,
        focusedTrailingIconColor = theme.textColor.color,
        unfocusedTrailingIconColor = theme.textColor.color,
        disabledTrailingIconColor = theme.textColor.color,
        errorTrailingIconColor = theme.errorIconColor.color,
        errorLabelColor = labelColor,
        focusedSupportingTextColor = Color.Transparent
    )

    // The password toggle takes the trailing slot before a trailing icon
    val trailingIconComposable: (@Composable () -> Unit)? = if (showPasswordToggle) {
        {
            // Reading the visibility state inside the slot ties this slot's recomposition to
            // toggles.
            passwordVisibleState.value
            val toggleVisibility: () -> Unit = remember(passwordVisibleState) {
                { passwordVisibleState.value = !passwordVisibleState.value }
            }
            IconButton(onClick = toggleVisibility) {
                passwordIcon.drawImage(
                    tint = theme.normalIconColor.color
                )
            }
        }
    } else if (trailingIcon != null) {
        {
            // Reached only when showPasswordToggle is false, so a trailing icon is ignored while
            // the toggle is shown.
            val trailingClick: () -> Unit = remember(onTrailingIconClick) { { onTrailingIconClick?.invoke() } }
            val trailingIconModifier = Modifier.clickableModifier(onClick = trailingClick)
            val trailingIconTint = theme.normalIconColor.color
            trailingIcon.drawImage(trailingIconModifier, trailingIconTint)
        }
    } else {
        null
    }

    // Text is hidden only when the password toggle is shown and visibility is off. A fresh
    // PasswordVisualTransformation is built on each composition while the text is hidden.
    val passwordTransformation = if (!showPasswordToggle || passwordVisibleState.value) {
        VisualTransformation.None
    } else {
        PasswordVisualTransformation()
    }

    // forceError marks the field as errored even when isError is false.
    val shouldBeError = isError || forceError
    // Single-line mode applies only when the resolved line count is 1 or less. The same count
    // becomes maxLines, while minLines comes from the height-derived lines (at least 1). With no
    // minHeight and minLines 3: minLines 1, maxLines 3, multi-line. With 96 / 24 and minLines 2:
    // both are 4.
    val isSingleLine = minLineResult <= 1

    // An edit that fails any check is dropped. valueState keeps its old value, so the field keeps
    // showing the previous text. For example, with maxLength 4, typing into "abcd" gives "abcde",
    // which is rejected. The handler is rebuilt when any of its keyed inputs change.
    val handleValueChange: (TextFieldValue) -> Unit = remember(allowedCharacters, maxLength, validator, valueState, onValueChange) {
        { newValue ->
            val allowed = newValue.text.containsOnlyAllowed(allowedCharacters)
            if (allowed && newValue.text.withinMaxLength(maxLength)) {
                if (isValidClient(newValue.text, validator)) {
                    // The state is written before the callback, so a callback that reads
                    // valueState sees the accepted text.
                    valueState.value = newValue
                    onValueChange?.invoke(newValue.text)
                }
            }
        }
    }

    // Receives the filtered handler, the shared interaction source and the focus-aware modifier
    // chain built above.
    OutlinedTextField(
        value = textValue,
        onValueChange = handleValueChange,
        modifier = focusRequesterModifier,
        enabled = enabled,
        readOnly = readOnly,
        textStyle = textStyle,
        label = labelComposable,
        placeholder = placeholderComposable,
        leadingIcon = leadingIconComposable,
        trailingIcon = trailingIconComposable,
        isError = shouldBeError,
        visualTransformation = passwordTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = isSingleLine,
        maxLines = minLineResult,
        minLines = lines.toInt().coerceAtLeast(1),
        interactionSource = interactionSource,
        colors = colorsInstance
    )
}
