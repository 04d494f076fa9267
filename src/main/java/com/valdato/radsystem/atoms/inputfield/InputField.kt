package com.valdato.radsystem.atoms.inputfield

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import atoms.ImageSpec
import atoms.inputfield.RADInputFieldCompose
import atoms.inputfield.RADTextFieldStyle
import atoms.inputfield.containsOnlyAllowed

/**
 * The compose field behind RADTextFieldImp, drawn by RADInputFieldCompose. The field shows value
 * on every composition, so text set from the view replaces what was typed. An edit is kept only
 * when every character is among digits (if given) and onTextChangeValidations accepts it.
 * focusedOverride, or else isFocused, is the focus request.
 */
@Composable
fun InputField(
    value: String,
    placeholder: String,
    text: String,
    inputTypeOptions: KeyboardOptions,
    start: ImageSpec?,
    end: ImageSpec?,
    onValueChange: (String) -> Unit,
    digits: String?,
    maxLength: Int?,
    maxLines: Int,
    keyboardActions: KeyboardActions,
    enabled: Boolean,
    readOnly: Boolean,
    onTextChangeValidations: ((String) -> Boolean)?,
    isFocused: Boolean,
    onEndIconClicked: (() -> Unit)?,
    onStartIconClicked: (() -> Unit)?,
    success: String?,
    error: String?,
    warning: String?,
    info: String?,
    onFocusChange: (Boolean) -> Unit,
    focusedOverride: Boolean?,
    fixedHeight: Dp?,
    alignMessageWithText: Boolean,
    style: RADTextFieldStyle,
) {
    RADInputFieldCompose(
        value = value,
        label = text,
        keyboardOptions = inputTypeOptions,
        leadingIcon = start,
        trailingIcon = end,
        onValueChange = onValueChange,
        supportingText = placeholder,
        maxLength = maxLength,
        maxLines = maxLines,
        keyboardActions = keyboardActions,
        enabled = enabled,
        readOnly = readOnly,
        clientValidations = {
            it.containsOnlyAllowed(digits) && (onTextChangeValidations?.invoke(it) ?: true)
        },
        formatOnChange = true,
        onExit = onStartIconClicked,
        onTrailingClick = onEndIconClicked,
        successMessage = success,
        errorMessage = error,
        warningMessage = warning,
        infoMessage = info,
        onFocusChanged = onFocusChange,
        focusRequested = focusedOverride ?: isFocused,
        bottomPadding = fixedHeight,
        style = style,
    )
}
