/*
 * Renders a Material 3 filled text field. Its text, focus and password visibility live in
 * MutableState holders, which default to remembered local state but can be passed in by the
 * caller. The modifier chain applies background, optional minimum height, width from widthType,
 * focus reporting and the focus requester, in that order. Slot lambdas for label, placeholder and
 * icons, and the visual transformation, are chosen per recomposition from the inputs and the state
 * holders. An edit reaches textState and onValueChange only after passing containsOnlyAllowed,
 * withinMaxLength and isValidClient. Presses seen on the shared interaction source are turned into
 * delayed onClick calls.
 */
package app.inputfield.filled

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import atoms.ImageSpec
import atoms.Size
import atoms.drawImage
import atoms.inputfield.containsOnlyAllowed
import atoms.inputfield.isValidClient
import atoms.inputfield.withinMaxLength
import atoms.inputfield.RADTextFieldStyle
import ui.extensions.clickableModifier

/**
 * FilledInputField — Material 3 filled text field with label, placeholder,
 * leading and trailing icons, an optional password visibility toggle and
 * client-side input checks.
 *
 * Observable mutation of [textState] / [focusedState] / [passwordVisibleState]
 * flows through Compose's snapshot system.
 */
@Composable
internal fun FilledInputField(
    // ── Input and focus ───────────────────────────────────────────────
    onValueChange: ((String) -> Unit)?,
    onFocusChange: ((Boolean) -> Unit)?,

    // ── Theme + core config ───────────────────────────────────────────
    theme: RADTextFieldStyle,
    widthType: Size,
    label: String,
    placeholder: String?,
    leadingIcon: ImageSpec?,
    trailingIcon: ImageSpec?,
    isPassword: Boolean,
    readOnly: Boolean,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions,
    maxLines: Int,
    maxLength: Int?,
    allowedChars: String?,

    // ── Callbacks + misc ──────────────────────────────────────────────
    validator: ((String) -> Boolean)?,
    onLeadingIconClick: (() -> Unit)?,
    onTrailingIconClick: (() -> Unit)?,
    onClick: (() -> Unit)?,
    enabled: Boolean,

    // ── Precomputed state ─────────────────────────────────────────────
    isError: Boolean,
    isValid: Boolean,
    computedTextColor: Color,

    // ── Local UI state (may be hoisted by the caller) ─────────────────
    textState: MutableState<TextFieldValue> = remember { mutableStateOf(TextFieldValue()) },
    focusRequester: FocusRequester = remember { FocusRequester() },
    focusedState: MutableState<Boolean> = remember { mutableStateOf(false) },
    passwordVisibleState: MutableState<Boolean> = remember { mutableStateOf(false) },

    // ── Icon and size ─────────────────────────────────────────────────
    passwordIcon: ImageSpec,
    minHeightDp: Dp? = null
) {
    val filledTextFieldStyle = theme

    // ── Resolve modifier chain ────────────────────────────────────────
    // Background and minimum height are built here and precede the width
    // modifier below in the field's modifier chain.
    var baseModifier: Modifier = Modifier.background(Color.Transparent)
    // Only a non-null minHeightDp adds a heightIn constraint; with null, the height comes from the
    // TextField's own defaults.
    minHeightDp?.let { h ->
        baseModifier = baseModifier.heightIn(min = h)
    }
    // Fill stretches to the parent and Fixed uses the given width. Wrap adds nothing, so the width
    // is left to the TextField's default sizing.
    val widthModifier: Modifier = when (widthType) {
        Size.Fill -> Modifier.fillMaxWidth()
        Size.Wrap -> Modifier
        is Size.Fixed -> Modifier.width(widthType.width)
    }
    // onFocusChange runs before focusedState is written, so a caller that reads focusedState
    // inside the callback still sees the previous focus value.
    val fieldModifier = baseModifier.then(widthModifier).onFocusChanged {
        onFocusChange?.invoke(it.hasFocus)
        focusedState.value = it.hasFocus
    }.focusRequester(focusRequester)

    // ── Local UI state ────────────────────────────────────────────────
    val localTextValue by textState
    // Remembered so the LaunchedEffect key below stays the same across recompositions; a fresh
    // source would cancel and restart the press collector and detach it from the field.
    val interactionSource = remember { MutableInteractionSource() }

    // Invokes onClick 200 ms after a press on the field.
    LaunchedEffect(interactionSource) {
        // collect handles interactions one at a time, so the 200 ms delay also holds back handling
        // of the next interaction. For example, two presses 50 ms apart produce onClick calls
        // about 200 ms and 400 ms after the first press.
        interactionSource.interactions.collect { interaction ->
            if (interaction is androidx.compose.foundation.interaction.PressInteraction.Press) {
                kotlinx.coroutines.delay(200)
                // With a null onClick, presses are still collected and delayed but have no effect.
                onClick?.invoke()
            }
        }
    }

    // An empty label gives a null slot, so no label composable is passed to the TextField.
    val labelFn: (@Composable () -> Unit)? = if (label.isNotEmpty()) {
        {
            // One line, no soft wrap and an ellipsis keep a long label from growing the field's
            // height.
            Text(
                text = label,
                style = filledTextFieldStyle.labelStyle.toTextStyle(),
                color = computedTextColor,
                maxLines = 1,
                softWrap = false,
                overflow = TextOverflow.Ellipsis
            )
        }
    } else null

    // Both a null and an empty placeholder produce a null slot.
    val placeholderFn: (@Composable () -> Unit)? =
        if (placeholder != null && placeholder.isNotEmpty()) {
            {
                Text(
                    text = placeholder,
                    style = filledTextFieldStyle.placeholderStyle.toTextStyle(),
                    color = filledTextFieldStyle.placeholderColor.color,
                    maxLines = 1,
                    softWrap = false,
                    overflow = TextOverflow.Ellipsis
                )
            }
        } else null

    // The click modifier is attached even when onLeadingIconClick is null; in that case a tap on
    // the icon does nothing.
    val leadingIconFn: (@Composable () -> Unit)? = leadingIcon?.let { leadingIcon ->
        {
            val iColor = filledTextFieldStyle.normalIconColor.color
            leadingIcon.drawImage(Modifier.clickableModifier(onClick = { onLeadingIconClick?.invoke() }), iColor)
        }
    }

    // For password fields the trailing slot is a visibility toggle.
    val trailingIconFn: (@Composable () -> Unit)? = if (isPassword) {
        {
            // Reading the state here ties this slot to visibility changes.
            passwordVisibleState.value
            // The same passwordIcon is drawn in both states; only the transformation below changes
            // when it is tapped. In this branch, trailingIcon and onTrailingIconClick are not
            // used.
            IconButton(
                onClick = { passwordVisibleState.value = !passwordVisibleState.value }
            ) {
                passwordIcon.drawImage(tint = filledTextFieldStyle.normalIconColor.color)
            }
        }
    } else {
        // Without a password, a null trailingIcon gives a null slot and nothing is shown at the
        // end of the field.
        trailingIcon?.let { trailingIcon ->
            {
                val iColor = filledTextFieldStyle.normalIconColor.color
                trailingIcon.drawImage(Modifier.clickableModifier(onClick = { onTrailingIconClick?.invoke() }), iColor)
            }
        }
    }

    // Visual transformation reads passwordVisibleState.value — observes via
    // the Compose snapshot system. The transformation toggles between
    // PasswordVisual (dots) and None.
    val currentVisualTransformation = if (!isPassword || passwordVisibleState.value) {
        // The text is plain when the field is not a password, or when it is a password and
        // visibility has been toggled on. For example, isPassword=true with
        // passwordVisibleState=false takes the else branch and masks the text.
        VisualTransformation.None
    } else {
        // A new PasswordVisualTransformation instance is built on every recomposition while the
        // text is hidden.
        PasswordVisualTransformation()
    }

    // ── Material filledTextFieldStyle colors ──────────────────────────
    val colors = TextFieldDefaults.colors(
        focusedTextColor = filledTextFieldStyle.textColor.color,
        unfocusedTextColor = filledTextFieldStyle.textColor.color,
        disabledTextColor = filledTextFieldStyle.textColor.color,
        focusedContainerColor = filledTextFieldStyle.focusedBackgroundColor.color,
        unfocusedContainerColor = filledTextFieldStyle.unfocusedBackgroundColor.color,
        focusedIndicatorColor = filledTextFieldStyle.primaryBaseColor.color,
        unfocusedIndicatorColor = filledTextFieldStyle.outlineColor.color,
        errorIndicatorColor = if (isValid) filledTextFieldStyle.successColor.color else filledTextFieldStyle.errorColor.color,
        errorLabelColor = computedTextColor,
        focusedLeadingIconColor = filledTextFieldStyle.textColor.color,
        unfocusedLeadingIconColor = filledTextFieldStyle.textColor.color,
        disabledLeadingIconColor = filledTextFieldStyle.textColor.color,
        errorLeadingIconColor = filledTextFieldStyle.errorIconColor.color,
        focusedTrailingIconColor = filledTextFieldStyle.textColor.color,
        unfocusedTrailingIconColor = filledTextFieldStyle.textColor.color,
        disabledTrailingIconColor = filledTextFieldStyle.textColor.color,
        errorTrailingIconColor = filledTextFieldStyle.errorIconColor.color,
        cursorColor = filledTextFieldStyle.textColor.color,
        errorCursorColor = filledTextFieldStyle.textColor.color
    )

    // The input text style comes from the theme. Colors come from the colors object above, so
    // textColor applies in the focused, unfocused and disabled states.
    val textStyle = filledTextFieldStyle.textInputStyle.toTextStyle()

    // isError is passed as isError || isValid, so a valid field is also drawn in the error state;
    // errorIndicatorColor then decides the line color. For example, isValid=true gives
    // successColor even if isError is true, and isError=true with isValid=false gives errorColor.
    // maxLines of 1 or less makes the field single-line.
    androidx.compose.material3.TextField(
        value = localTextValue,
        onValueChange = { newValue ->
            // Accept the edit only when it passes all client-side checks
            if (newValue.text.containsOnlyAllowed(allowedChars) &&
                newValue.text.withinMaxLength(maxLength) &&
                isValidClient(newValue.text, validator)
            ) {
                // The whole TextFieldValue is stored, including selection and composition. A
                // rejected edit leaves textState unchanged, so the field keeps showing the
                // previous text and cursor.
                textState.value = newValue
                // There is no comparison with the old text, so an accepted value that only moves
                // the cursor or selection still calls onValueChange with unchanged text.
                onValueChange?.invoke(newValue.text)
            }
        },
        modifier = fieldModifier,
        enabled = enabled,
        readOnly = readOnly,
        textStyle = textStyle,
        label = labelFn,
        placeholder = placeholderFn,
        leadingIcon = leadingIconFn,
        trailingIcon = trailingIconFn,
        prefix = null,
        suffix = null,
        supportingText = null,
        isError = isError || isValid,
        visualTransformation = currentVisualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = maxLines <= 1,
        maxLines = maxLines,
        interactionSource = interactionSource,
        colors = colors
    )
}
