/*
 * Wraps a Compose InputField inside a classic FrameLayout so the field can be placed in XML
 * layouts and driven through getters and setters. Construction inflates a layout holding a
 * ComposeView, reads Android and custom XML attributes into private state, then renders. Later
 * changes write a field and, in most setters, call updateView, which rebuilds the whole
 * composition from that state. Text typed by the user flows back through onValueChange into the
 * text field and the text-change listener before another render. Keyboard actions hide the
 * keyboard or pass focus to the next sibling field, then run one caller-supplied callback.
 */
package com.valdato.radsystem.atoms.inputField.imperative

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.os.Handler
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp

import atoms.ImageSpec
import com.valdato.radsystem.atoms.inputfield.InputField
import atoms.inputfield.RADTextFieldStyle
import atoms.inputfield.TextFieldType
import gr.shopflix.mobileApp.R

/**
 * Both constructors take an AttributeSet, so instances are built from XML or with an explicit null
 * attrs, in which case readAttributes returns at once and only defaults are rendered.
 */
open class RADTextFieldImp : FrameLayout {
    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)

    /**
     * The init block and property initializers run right after the super call and before this
     * body, so composeView already exists when readAttributes and updateView use it.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        readAttributes(attrs)
        updateView()
    }

    /**
     * Assigned in the init block from the inflated layout; every render replaces its content.
     */
    var composeView: ComposeView
    private var text = ""
    private var placeholder = ""
    private var label = ""
    private var startDrawable: Int? = null
    private var endDrawable: Int? = null
    /**
     * Only imeAction is used, copied into the keyboard options at render time. It starts as Next,
     * so a field with no imeOptions attribute passes focus to the next sibling on the action key.
     */
    private var imeOptions: ImeOptions = ImeOptions.Default.copy(
        imeAction = ImeAction.Next
    )
    private var inputTypeOptions: KeyboardOptions = KeyboardOptions.Default
    private var digits: String? = null
    private var maxLength: Int? = null
    private var maxLines: Int = 1
    private var keyboardActions: KeyboardActions = KeyboardActions.Default
    private var onTextChangeValidations: ((String) -> Boolean)? = null
    private var onTextChangeListener: ((String) -> Unit)? = null
    private var onEndIconClicked: (() -> Unit)? = null

    private var onStartIconClicked: (() -> Unit)? = null
    private var onFocusChangeListener: ((Boolean) -> Unit)? = null
    private var focused: Boolean = false
    private var readOnly: Boolean = false
    /**
     * Sentinel for attributes missing from XML; an attribute actually set to -1 is treated as
     * absent too.
     */
    private val unsetValue = -1
    private var backgroundColor = Color.DarkGray
    private var fixedHeight: Dp? = null
    private var alignMessageWithText: Boolean = false
    private var success: String? = null
    private var error: String? = null
    private var warning: String? = null
    private var info: String? = null
    private var style: RADTextFieldStyle = RADTextFieldStyle.DEFAULT
    private val disabledAlpha = 0.7f
    private val enabledAlpha = 1f

    //Meta
    private val paddingPx = 20

    init {
        val view: View = LayoutInflater.from(context).inflate(R.layout.view_dsq_input_field, null)
        addView(view)
        composeView = view.findViewById(R.id.composeView)
    }

    /**
     * Each Android attribute is fetched through its own one-entry TypedArray, which is why every
     * read uses index 0. Calling this again overwrites text, placeholder and label even when those
     * attributes are absent, resetting them to empty strings.
     */
    @SuppressLint("Recycle")
    fun readAttributes(attrs: AttributeSet?) {
        attrs ?: return
        val attrIndex = 0
        val textAttr = context.obtainStyledAttributes(
            attrs,
            intArrayOf(
                android.R.attr.text
            )
        ).readAndRecycle { getText(attrIndex) }

        val hintAttr = context.obtainStyledAttributes(
            attrs,
            intArrayOf(
                android.R.attr.hint
            )
        ).readAndRecycle { getText(attrIndex) }

        val placeholderAttr = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.RADTextFieldImp,
            0, 0
        ).run {
            try {
                val placeholderValue =
                    getString(R.styleable.RADTextFieldImp_placeholder)
                // getDimension returns pixels, and the -1 default fails the non-negative check so
                // fixedHeight becomes null. Otherwise pixels are divided by density, e.g. 96 px at
                // density 2.0 gives Dp(48).
                fixedHeight = getDimension(
                    R.styleable.RADTextFieldImp_fixedHeight,
                    -1f
                ).let { if (it / resources.displayMetrics.density >= 0) it else null }?.let { Dp(
                    it / resources.displayMetrics.density
                ) }
                placeholderValue
            } finally {
                recycle()
            }
        }

        val enabledAttr = context.obtainStyledAttributes(
            attrs,
            intArrayOf(
                android.R.attr.enabled
            )
        ).readAndRecycle { getBoolean(attrIndex, true) }

        val imeOptionAttr = context.obtainStyledAttributes(
            attrs,
            intArrayOf(
                android.R.attr.imeOptions
            )
        ).readAndRecycle { getInt(attrIndex, unsetValue) }

        val inputTypeAttr = context.obtainStyledAttributes(
            attrs,
            intArrayOf(
                android.R.attr.inputType
            )
        ).readAndRecycle { getInt(attrIndex, unsetValue) }

        val icoEndAttr = context.obtainStyledAttributes(
            attrs,
            intArrayOf(
                android.R.attr.drawableRight
            )
        ).readAndRecycle { getResourceId(attrIndex, unsetValue) }

        val icoStartAttr = context.obtainStyledAttributes(
            attrs,
            intArrayOf(
                android.R.attr.drawableLeft
            )
        ).readAndRecycle { getResourceId(attrIndex, unsetValue) }

        val digitsAttr = context.obtainStyledAttributes(
            attrs,
            intArrayOf(
                android.R.attr.digits
            )
        ).readAndRecycle { getString(attrIndex) }

        val maxLengthAttr = context.obtainStyledAttributes(
            attrs,
            intArrayOf(
                android.R.attr.maxLength
            )
        ).readAndRecycle { getInt(attrIndex, unsetValue) }

        val maxLinesArray = context.obtainStyledAttributes(
            attrs,
            intArrayOf(
                android.R.attr.maxLines
            )
        )
        // This array is read here but recycled only at the end of the method, after the other
        // arrays.
        val maxLinesAttr = maxLinesArray.getInt(attrIndex, unsetValue)

        text = textAttr?.toString() ?: ""
        placeholder = placeholderAttr?.toString() ?: ""
        label = hintAttr?.toString() ?: ""
        // Goes through the overridden setEnabled, so alpha is set and a render happens before the
        // remaining attributes are applied.
        isEnabled = enabledAttr
        if (imeOptionAttr != unsetValue)
            setupImeOptions(imeOptionAttr)
        if (inputTypeAttr != unsetValue)
            // For the text class the raw inputType value is reduced by one before matching, so
            // setupInputType compares value - 1 against the InputType constants; other classes
            // are matched as they are.
            setupInputType(
                if ((inputTypeAttr and InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT) inputTypeAttr - 1 else inputTypeAttr
            )

        if (icoStartAttr != unsetValue)
            startDrawable = icoStartAttr
        if (icoEndAttr != unsetValue)
            endDrawable = icoEndAttr

        if (!digitsAttr.isNullOrEmpty())
            digits = digitsAttr
        if (maxLengthAttr != unsetValue)
            maxLength = maxLengthAttr
        if (maxLinesAttr != unsetValue)
            maxLines = maxLinesAttr

        // Installs the default key actions with an empty callback, so Done, Search, Go and Send
        // hide the keyboard and Next moves focus even if no caller sets one; it also triggers a
        // render.
        setOnKeyboardAction { }

        maxLinesArray.recycle()
    }

    /**
     * Recycles in finally so the array is returned even when the read throws.
     */
    private inline fun <T> TypedArray.readAndRecycle(read: TypedArray.() -> T): T =
        try { read() } finally { recycle() }

    /**
     * Only direct siblings in the parent ViewGroup are considered, and only when the next one is a
     * RADTextFieldImp; otherwise this field just loses focus. indexOfChild gives -1 when the
     * parent has no focused child, so the candidate becomes index 0. Example: a focused field at
     * index 2 of five children hands focus to index 3.
     */
    private fun moveFocusNext() {
        val parent = parent as? ViewGroup ?: return
        val focusedIndex = parent.indexOfChild(parent.focusedChild)
        clearFocus()
        updateView(focusedState = false)
        if (parent.childCount > focusedIndex + 1 && focusedIndex + 1 >= 0) {
            (parent.getChildAt(focusedIndex + 1) as? RADTextFieldImp)?.apply {
                requestFocus()
                // The first render forces the focused look at once; the delayed render 100 ms
                // later drops the override so the field follows its own focus state again.
                updateView(focusedState = true)
                Handler().postDelayed({
                  updateView()
                }, 100)
            } ?: return
        }
    }

    /**
     * Clears focus and renders with focusedState false before asking InputMethodManager to hide
     * the soft keyboard for this view's window; without the service only the focus change happens.
     */
    fun hideKeyboard() {
        clearFocus()
        updateView(force = true, focusedState = false)
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.apply {
            hideSoftInputFromWindow(windowToken, 0)
        } ?: return
    }

    /**
     * Every call replaces the ComposeView content with a new InputField built from the current
     * field values, so the state lives in this class rather than in the composable. force reaches
     * InputField as isFocused and focusedState as focusedOverride, where null passes no override.
     */
    fun updateView(force: Boolean = false, focusedState: Boolean? = null) {
        composeView.setContent {

            // Each keystroke stores the new value, notifies the text-change listener, then
            // re-renders with force false and no override. The keyboard options are copied with
            // the current imeAction so setupImeOptions and setupInputType can change
            // independently.
            InputField(
                value = text,
                placeholder = placeholder,
                text = label,
                inputTypeOptions = inputTypeOptions.copy(
                    imeAction = imeOptions.imeAction
                ),
                start = startDrawable?.let { ImageSpec(it) },
                end = endDrawable?.let { ImageSpec(it) },
                onValueChange = {
                    text = it
                    onTextChangeListener?.invoke(it)
                    updateView()
                },
                digits = digits,
                maxLength = maxLength,
                maxLines = maxLines,
                keyboardActions = keyboardActions,
                enabled = isEnabled,
                readOnly = readOnly,
                onTextChangeValidations = onTextChangeValidations,
                isFocused = force,
                onEndIconClicked = onEndIconClicked,
                onStartIconClicked = onStartIconClicked,
                success = success,
                error = error,
                warning = warning,
                info = info,
                onFocusChange = {
                    this.focused = it
                    onFocusChangeListener?.invoke(it)
                },
                focusedOverride = focusedState,
                fixedHeight = fixedHeight,
                alignMessageWithText = alignMessageWithText,
                style = style
            )
        }
        // Top padding only when there is neither a label nor an info message
        if (style.type == TextFieldType.CosmoteMeta)
            // Other style types leave the ComposeView padding untouched, so switching away from
            // this type keeps the last padding set here.
            composeView.setPadding(
                paddingPx,
                if (label.isEmpty() && info.isNullOrEmpty()) paddingPx else 0,
                paddingPx,
                paddingPx
            )
    }

    fun getAlignMessageWithText(): Boolean = alignMessageWithText
    /**
     * This and most setters below store the value and re-render with force true, which reaches
     * InputField as isFocused = true.
     */
    fun setAlignMessageWithText(alignMessageWithText: Boolean) {
        this.alignMessageWithText = alignMessageWithText
        updateView(force = true)
    }

    fun getText(): String = text
    fun setText(newText: String) {
        text = newText
        updateView(force = true)
    }

    fun getPlaceholder(): String = placeholder
    fun setPlaceholder(newText: String) {
        placeholder = newText
        updateView(force = true)
    }

    fun getLabel(): String = label
    fun setLabel(newText: String) {
        label = newText
        updateView(force = true)
    }

    fun getMaxLines(): Int = maxLines
    fun setMaxLines(maxLines: Int) {
        this.maxLines = maxLines
        updateView(force = true)
    }

    fun getReadOnly(): Boolean = readOnly
    fun setReadOnly(readOnly: Boolean) {
        this.readOnly = readOnly
        updateView(force = true)
    }

    fun getSuccess(): String? = success
    fun setSuccess(success: String?) {
        this.success = success
        updateView(force = true)
    }

    fun getError(): String? = error
    /**
     * Unlike its neighbours this re-renders with force false, so isFocused is passed as false.
     */
    fun setError(error: String?) {
        this.error = error
        updateView(force = false)
    }

    fun getWarning(): String? = warning
    fun setWarning(warning: String?) {
        this.warning = warning
        updateView(force = true)
    }

    fun getInfo(): String? = info
    fun setInfo(info: String?) {
        this.info = info
        updateView(force = true)
    }

    fun setStyle(style: RADTextFieldStyle) {
        this.style = style
        updateView(force = true)
    }

    fun getStartDrawable(): Int? = startDrawable
    /**
     * Stores the resource id without rendering; the icon appears at the next updateView triggered
     * by another change.
     */
    fun setStartDrawable(drawable: Int?) {
        startDrawable = drawable
    }

    fun setOnEndIconClicked(callback: () -> Unit) {
        onEndIconClicked = callback
        updateView(force = true)
    }

    fun setOnStartIconClicked(callback: () -> Unit) {
        onStartIconClicked = callback
        updateView(force = true)
    }

    /**
     * The listener runs from onFocusChange inside the composition, after the internal focused flag
     * is updated.
     */
    fun setOnFocusChangeListener(onFocusChanged: ((Boolean) -> Unit)?) {
        onFocusChangeListener = onFocusChanged
    }

    /**
     * Runs on each edit after text is updated and before the re-render.
     */
    fun setOnTextChangeListener(callback: (String) -> Unit) {
        onTextChangeListener = callback
    }

    /**
     * Stored and handed to InputField on the next render; nothing in this class calls it.
     */
    fun setOnTextChangeValidations(validationCallback: (String) -> Boolean) {
        onTextChangeValidations = validationCallback
    }

    open fun getFixedHeight(): Dp? = fixedHeight
    /**
     * Re-renders with force false, unlike most setters.
     */
    open fun setFixedHeight(height: Dp) {
        this.fixedHeight = height
        updateView()
    }


    /**
     * Disabled fields are drawn at 0.7 alpha over the whole view, and the render passes isEnabled
     * on to InputField.
     */
    override fun setEnabled(isEnabled: Boolean) {
        super.setEnabled(isEnabled)
        setAlpha(if (isEnabled) enabledAlpha else disabledAlpha)
        updateView()
    }

    fun getEndDrawable(): Int? = endDrawable
    /**
     * Like setStartDrawable, this does not render; the change shows at the next updateView.
     */
    fun setEndDrawable(drawable: Int?) {
        this.endDrawable = drawable
    }

    /**
     * Every action except Next hides the keyboard first, while Next hands focus to the next
     * sibling field; the callback runs afterwards in each case, and a new call replaces the
     * previous callback.
     */
    fun setOnKeyboardAction(callback: () -> Unit) {
        keyboardActions = KeyboardActions(
            onDone = {
                hideKeyboard()
                callback.invoke()
            },
            onSearch = {
                hideKeyboard()
                callback.invoke()
            },
            onNext =  {
                moveFocusNext()
                callback.invoke()
            },
            onGo = {
                hideKeyboard()
                callback.invoke()
            },
            onSend = {
                hideKeyboard()
                callback.invoke()
            }
        )
        updateView()
    }

    fun setUpBackgroundColor(color: Color) {
        backgroundColor = color
        updateView()
    }

    /**
     * The whole int is compared, so a value carrying flag bits alongside the action, or an
     * unlisted action, keeps the current imeOptions. Nothing renders here; the change shows at the
     * next updateView.
     */
    fun setupImeOptions(option: Int) {
        imeOptions = when (option) {
            EditorInfo.IME_ACTION_DONE -> {
                ImeOptions.Default.copy(imeAction = ImeAction.Done)
            }

            EditorInfo.IME_ACTION_NEXT -> {
                ImeOptions.Default.copy(imeAction = ImeAction.Next)
            }

            EditorInfo.IME_ACTION_GO -> {
                ImeOptions.Default.copy(imeAction = ImeAction.Go)
            }

            EditorInfo.IME_ACTION_SEARCH -> {
                ImeOptions.Default.copy(imeAction = ImeAction.Search)
            }

            EditorInfo.IME_ACTION_SEND -> {
                ImeOptions.Default.copy(imeAction = ImeAction.Send)
            }

            else -> {
                imeOptions
            }
        }
    }

    /**
     * Matches the exact value after readAttributes' adjustment, e.g. textCapWords (TYPE_CLASS_TEXT
     * plus TYPE_TEXT_FLAG_CAP_WORDS) arrives as TYPE_TEXT_FLAG_CAP_WORDS and selects Words
     * capitalization. Each case copies the current options, so fields a case does not set keep
     * earlier values; unmatched values change nothing.
     */
    fun setupInputType(option: Int) {
        inputTypeOptions = when (option) {
            InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS -> {
                inputTypeOptions.copy(
                    capitalization = KeyboardCapitalization.Characters,
                    keyboardType = KeyboardType.Text
                )
            }

            InputType.TYPE_TEXT_FLAG_CAP_SENTENCES -> {
                inputTypeOptions.copy(
                    capitalization = KeyboardCapitalization.Sentences,
                    keyboardType = KeyboardType.Text
                )
            }

            InputType.TYPE_TEXT_FLAG_CAP_WORDS -> {
                inputTypeOptions.copy(
                    capitalization = KeyboardCapitalization.Words,
                    keyboardType = KeyboardType.Text
                )
            }

            // Capitalization set by an earlier call survives here, since only keyboardType is
            // replaced.
            InputType.TYPE_TEXT_VARIATION_PASSWORD -> {
                inputTypeOptions.copy(
                    keyboardType = KeyboardType.Password
                )
            }

            // Phone and number classes are not reduced in readAttributes, so their plain class
            // values arrive here unchanged.
            InputType.TYPE_CLASS_PHONE -> {
                inputTypeOptions.copy(
                    keyboardType = KeyboardType.Phone
                )
            }

            InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS -> {
                inputTypeOptions.copy(
                    keyboardType = KeyboardType.Email
                )
            }

            InputType.TYPE_TEXT_VARIATION_PERSON_NAME -> {
                inputTypeOptions.copy(
                    capitalization = KeyboardCapitalization.Words,
                    keyboardType = KeyboardType.Text
                )
            }

            InputType.TYPE_NUMBER_VARIATION_PASSWORD -> {
                inputTypeOptions.copy(
                    keyboardType = KeyboardType.NumberPassword
                )
            }

            InputType.TYPE_CLASS_TEXT -> {
                inputTypeOptions.copy(
                    keyboardType = KeyboardType.Text
                )
            }

            InputType.TYPE_CLASS_NUMBER -> {
                inputTypeOptions.copy(
                    keyboardType = KeyboardType.Number
                )
            }

            else -> {
                inputTypeOptions
            }
        }
    }


}
