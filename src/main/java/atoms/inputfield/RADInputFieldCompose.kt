/*
 * Renders a configurable text input field in Jetpack Compose and provides small predicates for
 * checking its input. RADInputFieldCompose keeps the field's text, focus and password-visibility
 * state in remembered MutableStates and derives message flags and a label color from its
 * parameters. It then passes the same state objects to one of four field composables, chosen by
 * style.type. Below the field it shows at most one message line through TextFieldMessage, except
 * for DTOriginal, which is handed the messages itself. Each top-level predicate returns true when
 * its constraint argument is null.
 */
package atoms.inputfield

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.inputfield.filled.FilledInputField
import app.inputfield.filled.MetaTextField
import app.inputfield.filled.OutlinedInputField
import app.inputfield.filled.ScaleTextField
import app.theme.Color2
import atoms.ImageSpec
import atoms.RADColumn
import atoms.RADRow
import atoms.RadImage
import atoms.Size

/**
 * JetPack Compose implementation for inputField component
 */


enum class RADInputFieldType { DECIMAL , INTEGER, TEXT }

/**
 * The value parameter seeds the text once; later changes to it replace the text only when
 * formatOnChange is true. Filled and Outlined receive the keyboard-derived password flag, while
 * DTOriginal and CosmoteMeta receive the isPassword parameter instead.
 */
@Composable
internal fun RADInputFieldCompose(
    value: String? = null,
    label: String? = null,
    tag: String = "",
    width: Size = Size.Fill,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    leadingIcon: ImageSpec? = null,
    trailingIcon: ImageSpec? = null,
    onValueChange: ((String) -> Unit)? = null,
    supportingText: String? = null,
    maxLength : Int? = null,
    maxLines: Int = 1,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    enabled: Boolean = true,
    readOnly : Boolean = false,
    isPassword: Boolean = false,
    clientValidations: ((String) -> Boolean)? = null,
    formatOnChange: Boolean = false,
    onEnter: (() -> Unit)? = null,
    onExit: (() -> Unit)? = null,
    onTrailingClick: (() -> Unit)? = null,
    successMessage: String? = null,
    errorMessage: String? = null,
    warningMessage: String? = null,
    infoMessage: String? = null,
    onFocusChanged: ((Boolean) -> Unit)? = null,
    focusRequested: Boolean? = false,
    focusRequester: FocusRequester? = null,
    bottomPadding: Dp? = null,
    showBorder: Boolean = false,
    style: RADTextFieldStyle = RADTextFieldStyle.DEFAULT
) {
    //Password handling
    val isPasswordKeyboard = keyboardOptions.keyboardType == KeyboardType.Password
    // The text starts hidden only for a Password keyboard type; any other keyboard type starts
    // with passwordVisible true.
    val passwordVisible = if (isPasswordKeyboard) {
        remember { mutableStateOf(false) }
    }else{
        remember { mutableStateOf(true) }
    }

    // Focus is held here rather than in the child so the label color below can react to it; the
    // same MutableState is passed to every field branch.
    val focusState = remember { mutableStateOf(false) }

    // A null message and an empty message are treated alike, so passing "" clears a state just as
    // null does.
    val hasSuccess  = successMessage != null && successMessage.isNotEmpty()
    val hasError    = errorMessage != null && errorMessage.isNotEmpty()
    val hasWarning  = warningMessage != null && warningMessage.isNotEmpty()
    val hasInfo     = infoMessage != null && infoMessage.isNotEmpty()

    // Focus outranks error: a focused field with an error message gets the primary color, and the
    // error color shows only while unfocused.
    val labelColor = when {
        focusState.value -> style.primaryBaseColor
        hasError-> style.errorColor
        else -> style.nonFocusedLabelColor
    }

    // Because remember runs its block once, later changes to value are ignored here and are
    // applied only by the formatOnChange step below.
    val textState = remember { mutableStateOf(TextFieldValue(text = value ?: ""))}

    // Example: the user types "1234" and the caller passes back "1,234"; the texts differ, so the
    // state becomes "1,234" with the cursor at 5, at the end.
    if(textState.value.text != value && formatOnChange){
        //the value of the view has been reset therefore has been reformatted
        textState.value = TextFieldValue(text = value ?: "", selection = TextRange(value?.length ?: 0) )
    }

    // This local shadows the parameter; the fallback is remembered so the same requester survives
    // recompositions.
    val focusRequester = focusRequester ?: remember { FocusRequester() }


    // Only an explicit false triggers this; null or true leave focus alone, and nothing happens
    // unless focusState already reports focus.
    if(focusRequested == false && focusState.value == true) {
        focusRequester.freeFocus()
    }

    // The "on" icon is shown while the text is visible and the "off" icon while it is masked.
    val passwordToggleIconSpec =
        if (passwordVisible.value) style.passwordOnIcon
        else style.passwordOffIcon

    // Wrap adds no width constraint, so the column sizes to its content; Fixed applies the given
    // width exactly.
    val fieldSize = when(width){
        is Size.Fill    -> Modifier.fillMaxWidth()
        is Size.Wrap    -> Modifier
        is Size.Fixed   -> Modifier.width(width.width)
    }

    // The 8dp spacing separates the field from the message row drawn after it.
    RADColumn(fieldSize, spacing = 8.dp) {
        // Any other field type draws no field, but the message row below can still appear.
        when(style.type){
            // Arguments here are positional, so their order must match the callee's parameter list
            // exactly; a null label becomes an empty string.
            TextFieldType.Filled -> FilledInputField(
                onValueChange,
                onFocusChanged,
                style,
                width,
                label ?: "",
                supportingText,
                leadingIcon,
                trailingIcon,
                isPasswordKeyboard,
                readOnly,
                keyboardOptions,
                keyboardActions,
                maxLines,
                maxLength,
                null,
                clientValidations,
                onExit,
                onTrailingClick,
                onEnter,
                enabled,
                hasError,
                hasSuccess,
                labelColor.color,
                textState,
                focusRequester,
                focusState,
                passwordVisible,
                passwordToggleIconSpec,
                bottomPadding
            )

            // The argument list matches the Filled branch exactly, so a change to one usually has
            // to be repeated in the other.
            TextFieldType.Outlined -> OutlinedInputField(
                onValueChange,
                onFocusChanged,
                style,
                width,
                label ?: "",
                supportingText,
                leadingIcon,
                trailingIcon,
                isPasswordKeyboard,
                readOnly,
                keyboardOptions,
                keyboardActions,
                maxLines,
                maxLength,
                null,
                clientValidations,
                onExit,
                onTrailingClick,
                onEnter,
                enabled,
                hasError,
                hasSuccess,
                labelColor.color,
                textState,
                focusRequester,
                focusState,
                passwordVisible,
                passwordToggleIconSpec,
                bottomPadding
            )

            // inputReadOnly is fixed at false while readOnly carries the caller's flag;
            // bottomPadding is passed as multilineHeight, and all four messages go in so the
            // shared message row is skipped for this type.
            TextFieldType.DTOriginal -> ScaleTextField(
                onValueChange = onValueChange,
                onFocusChange = onFocusChanged,
                style = style,
                widthType = width,
                label = label ?: "",
                placeholder = supportingText,
                leadingIcon = leadingIcon,
                trailingIcon = trailingIcon,
                isPassword = isPassword,
                inputReadOnly = false,
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions,
                maxLines = maxLines,
                maxLength = maxLength,
                regex = null,
                filter = clientValidations,
                onLeadingClick = onExit,
                onTrailingClick = onTrailingClick,
                onClick = onEnter,
                enabled = enabled,
                readOnly = readOnly,
                isError = hasError,
                isWarning = hasWarning,
                isInfo = hasInfo,
                isSuccess = hasSuccess,
                alignMessageWithText = false,
                textFieldValue = textState,
                focusRequester = focusRequester,
                isFocused = focusState,
                passwordVisible = passwordVisible,
                passwordIcon = passwordToggleIconSpec,
                multilineHeight = bottomPadding,
                warningMessage = warningMessage,
                errorMessage = errorMessage,
                infoMessage = infoMessage,
                successMessage = successMessage
            )

            // Unlike the other branches, the label is passed through even when null, and there is
            // no info flag, only infoText.
            TextFieldType.CosmoteMeta -> MetaTextField(
                onValueChange = onValueChange,
                onFocusChange = onFocusChanged,
                theme = style,
                widthType = width,
                label = label,
                placeholder = supportingText,
                leadingIcon = leadingIcon,
                trailingIcon = trailingIcon,
                isPassword = isPassword,
                inputReadOnly = false,
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions,
                maxLines = maxLines,
                maxLength = maxLength,
                regex = null,
                onFilter = clientValidations,
                onLeadingIconClick = onExit,
                onTrailingIconClick = onTrailingClick,
                onClick = onEnter,
                enabled = enabled,
                readOnly = readOnly,
                isWarning = hasWarning,
                isError = hasError,
                isSuccess = hasSuccess,
                text = textState,
                focusRequester = focusRequester,
                isFocused = focusState,
                isPasswordVisible = passwordVisible,
                passwordIcon = passwordToggleIconSpec,
                multilineHeight = bottomPadding,
                errorText = errorMessage,
                warningText = warningMessage,
                infoText = infoMessage,
                successText = successMessage
            )

            else -> {}
        }

        // DTOriginal fields render their own messages; the meta style shows no info text here
        val showMessage = (hasError || hasSuccess || hasWarning || hasInfo) &&
                style.type != TextFieldType.DTOriginal
        // For the CosmoteMeta style, an info message alone produces no text below the field,
        // because messageText falls to null.
        val isMetaInfo = hasInfo && style.type == TextFieldType.CosmoteMeta

        if (showMessage) {
            // Priority is error, then success, then warning, then info; for example, with both
            // error and warning set, the error's text, icon and color are shown.
            val messageText = when {
                hasError                -> errorMessage
                hasSuccess              -> successMessage
                hasWarning              -> warningMessage
                hasInfo && !isMetaInfo  -> infoMessage
                else                    -> null
            }
            val messageIcon = when {
                hasError                -> style.errorIcon
                hasSuccess              -> style.successIcon
                hasWarning              -> style.warningIcon
                hasInfo && !isMetaInfo  -> style.infoIcon
                else                    -> null
            }
            // The color follows the same priority as the text and icon so that all three describe
            // the same message.
            val messageColor = when {
                hasError -> style.errorColor
                hasSuccess -> style.successColor
                hasWarning -> style.warningColor
                hasInfo -> if (isMetaInfo) style.textColor else style.infoColor
                else -> style.textColor
            }
            // This guard covers the case where messageText ended up null, namely a CosmoteMeta
            // field whose only message is info.
            if (messageText != null && messageText.isNotEmpty()) {
                TextFieldMessage(
                    style = style,
                    text = messageText,
                    icon = messageIcon,
                    color = messageColor
                )
            }
        }
    }

}


/**
 * Lays out an optional 24dp icon tinted with the message color next to the text; the 4dp top
 * padding lines the text up with the icon, and a null text shows as empty.
 */
@Composable
fun TextFieldMessage(style: RADTextFieldStyle, text: String?, icon: ImageSpec?, color: Color2){
    RADRow(spacing = 6.dp) {

        if (icon != null) {
            RadImage(icon,
                Modifier.size(24.dp),
                color.color
            )

        }

        Text(
            text = text ?: "",
            modifier = Modifier.padding(top = 4.dp),
            color = color.color,
            style = style.messageStyle.toTextStyle()
        )
    }
}

/**
 * With no validator every text is accepted; otherwise the validator's result is returned
 * unchanged.
 */
fun isValidClient(text: String, clientValidations: ((String) -> Boolean)?): Boolean{
    return clientValidations?.invoke(text) ?: true
}

/**
 * Every character must appear in digits, and the loop stops at the first one that does not.
 * Example: "12a" against "0123456789" fails at position 2. An empty receiver returns true, and an
 * empty digits string rejects any non-empty receiver.
 */
fun String.containsOnlyAllowed(digits: String?): Boolean{
    if(digits == null){
        return true
    }

    var isValid: Boolean = true
    val chars = toCharArray()
    var position: Int = 0

    while (position < chars.size){
        if(!digits.contains(chars[position])){
           isValid = false
            break
        }
        position++
    }
    return isValid
}

/**
 * The bound is inclusive: with maxLength 3, "abc" passes and "abcd" fails.
 */
fun String.withinMaxLength(maxLength: Int?): Boolean{
    return maxLength?.let { ( length <= it )} ?: true
}

/**
 * Returns true when no pattern is given, otherwise when the whole text matches it.
 */
fun matchesRegex(text: String, regex: String?): Boolean {
    // Regex.matches needs the whole text to match, so "\\d+" accepts "123" but not "12a". The
    // pattern is compiled on every call, and an invalid pattern throws PatternSyntaxException.
    return regex?.let { Regex(it).matches(text) } ?: true
}
