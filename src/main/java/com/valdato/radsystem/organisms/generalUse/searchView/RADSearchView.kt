/*
 * Turns typing, the keyboard search key and voice input into SearchListener calls. Each text
 * change is trimmed, then either dispatched at once or, when searchDelay is positive, passed to
 * scheduleSearch. scheduleSearch checks the length limits, signals a pending search and swaps in a
 * new single-thread scheduler so any earlier scheduled search is dropped. It then posts the search
 * to the main thread after the delay. The scheduler is created in the constructor, shut down on
 * detach and recreated on attach. Voice results come back through the activity result registry of
 * the first ComponentActivity found among the context wrappers.
 */
package com.valdato.radsystem.organisms.generalUse.searchView

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.ColorStateList
import android.speech.RecognizerIntent
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import databinding.SearchViewBinding
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import app.map.MainThread
import app.theme.FoundationsHolder
import app.theme.Spacing
import app.theme.scaleFloat
import gr.shopflix.mobileApp.R
import extensions.hideKeyboard
import extensions.setBorderAndBackground
import extensions.setCursorColor
import extensions.setMargins
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * A view with search functionality.
 */
open class RADSearchView : FrameLayout {

    /**
     * onSearchAction gets isFinalSearch true only from the keyboard search key; onSearchPending
     * comes only from scheduleSearch; onQueryCleared fires when the trimmed text becomes empty.
     */
    interface SearchListener {
        fun onSearchPending()
        fun onSearchAction(query: String, isFinalSearch: Boolean = false)
        fun onQueryCleared()
    }

    var binding: SearchViewBinding
    /**
     * Read from XML. Whenever the voice button is asked to show again, it is made visible only if
     * this flag is set.
     */
    private var  voiceSearchEnabled :Boolean = false

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        // Inflated without attaching and then added by hand, so the binding root becomes this
        // frame's only child.
        binding = SearchViewBinding.inflate(LayoutInflater.from(context), this, false)
        // Must be assigned here because the property has no initializer; a single thread means at
        // most one delayed search runs at a time.
        searchExecutor = Executors.newScheduledThreadPool(1)
        addView(binding.root)
        // setupAttributes runs before initView, so the default style applied there replaces the
        // searchDelay and length limits read from XML.
        setupAttributes(attrs)
        initView()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Recreates the scheduler shut down by onDetachedFromWindow, so a view that is detached
        // and attached again can schedule searches.
        if (searchExecutor.isShutdown) searchExecutor = Executors.newScheduledThreadPool(1)
    }

    override fun onDetachedFromWindow() {
        // shutdownNow drops any pending delayed search, so none fires after the view leaves the
        // window.
        searchExecutor.shutdownNow()
        super.onDetachedFromWindow()
    }



    /**
     * Property initializers run before the constructor body, so applyStyle in initView already
     * sees these colors; changing them later takes effect only when applyStyle runs again.
     */
    open var highEmphasisColor: Int = FoundationsHolder.foundations.colors.onColorsSurfaceHighEmphasis.toColorInt()
    open var lowEmphasisColor: Int = FoundationsHolder.foundations.colors.onColorsSurfaceLowEmphasis.toColorInt()

    private val speechInputIntent: Intent
        get() {

            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)

            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)

            intent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE,
                Locale.forLanguageTag("el").toLanguageTag()
            )

            intent.putExtra(
                RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES,
                Locale.forLanguageTag("en")
            )

            return intent
        }

    /**
     * Starts the speech recogniser through the host activity's result registry; its answer is handed
     * to [setVoiceSearchResult].
     */
    private val voiceSearchLauncher by lazy {
        // Walks the ContextWrapper chain until it reaches a ComponentActivity; if none is found,
        // the launcher is null and the voice button does nothing. The key contains the instance's
        // identity hash so each view registers under its own key. Because it is lazy, registration
        // happens on the first voice button click.
        generateSequence(context) { (it as? ContextWrapper)?.baseContext }.filterIsInstance<ComponentActivity>()
            .firstOrNull()?.activityResultRegistry?.register(
                "RADSearchView.voiceSearch.${System.identityHashCode(this)}",
                ActivityResultContracts.StartActivityForResult(),
                ::setVoiceSearchResult
            )
    }

    private var searchExecutor: ScheduledExecutorService
    var searchListener: SearchListener? = null
    /**
     * Kept equal to searchDelay > 0 by the searchDelay setter.
     */
    private var searchDelayed = false
    /**
     * Inclusive length bounds, checked only by scheduleSearch; dispatchSearch and the keyboard
     * search key ignore them.
     */
    private var minQueryLength = 0
    private var maxQueryLength = 0

    /**
     * The time in milliseconds the view will await before dispatching the search action after finishing typing.
     */
    var searchDelay: Long = 0
        set(value) {
            searchDelayed = value > 0
            field = value
        }

    /**
     * The current search query
     */
    val query: String
        get() = binding.searchField.text?.trim().toString()

    private fun setupAttributes(attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, R.styleable.DSQSearchView).apply {
            // Every attribute read is skipped in layout preview; missing resource attributes fall
            // back to id 0, and a missing maxCharacters falls back to 100.
            if(!isInEditMode) {
                binding.searchIcon.setImageResource(getResourceId(R.styleable.DSQSearchView_searchIcon, 0))
                binding.closeButton.setBackgroundResource(getResourceId(R.styleable.DSQSearchView_closeIcon, 0))
                binding.searchView.setBackgroundResource(getResourceId(R.styleable.DSQSearchView_searchViewBackground, 0))
                binding.searchField.setCursorColor(FoundationsHolder.foundations.colors.primaryBase.toColorInt())
                binding.searchField.hint = getString(R.styleable.DSQSearchView_android_hint)
                searchDelay = getInt(R.styleable.DSQSearchView_searchDelay, 0).toLong()
                minQueryLength = getInt(R.styleable.DSQSearchView_minCharacters, 0)
                maxQueryLength = getInt(R.styleable.DSQSearchView_maxCharacters, 100)
                voiceSearchEnabled = getBoolean(R.styleable.DSQSearchView_voiceSearchEnabled, false)
                binding.voiceSearchButtonContainer.visibility = if (voiceSearchEnabled) VISIBLE else GONE
                binding.voiceSearchIcon.setBackgroundResource(getResourceId(R.styleable.DSQSearchView_voiceSearchBackground, 0))
            }
        }.recycle()
    }


    /**
     * Adds a listener for having knowledge about on focus changes of the search view.
     */
    fun addOnFocusChangedListener(action: ((view: View, hasFocus: Boolean) -> Unit)? = null) {
        // setOnFocusChangeListener keeps only one listener, so each call replaces the last one.
        // The close button and divider handling stays in place, while only the caller's action
        // changes.
        binding.searchField.setOnFocusChangeListener { view, hasFocus ->
            setCloseButtonState(hasFocus)
            setDividerColor(hasFocus)
            action?.invoke(view, hasFocus)
        }
    }

    private fun setCloseButtonState(setVisible: Boolean) {
        // With focus, the close button shows and the voice button hides. On focus loss both are
        // swapped back only if the query is empty; otherwise they stay as they were.
        when (setVisible) {
            true -> {
                binding.closeButton.visibility = VISIBLE
                setVoiceSearchButtonState(false)
            }
            false -> {
                if (query.isEmpty()) {
                    binding.closeButton.visibility = GONE
                    setVoiceSearchButtonState(true)
                }
            }
        }
    }

    private fun setDividerColor(setColor: Boolean) {
        when (setColor) {
            true -> binding.divider.setCardBackgroundColor(highEmphasisColor)
            false -> binding.divider.setCardBackgroundColor(lowEmphasisColor)
        }
    }

    private fun setVoiceSearchButtonState(setVisible: Boolean) {
        when (setVisible) {
            true -> binding.voiceSearchButtonContainer.visibility = if (voiceSearchEnabled) VISIBLE else GONE
            false -> binding.voiceSearchButtonContainer.visibility = GONE
        }
    }

    /**
     * Resets the search executor thread after it is canceled.
     */
    fun resetExecutor() {
        // This is how earlier scheduled searches are cancelled: shutdownNow drops the pending task
        // and a new pool takes its place.
        try {
            searchExecutor.shutdownNow()
            searchExecutor = Executors.newScheduledThreadPool(1)
        } catch (e: Exception) {
            Log.e("Acme Search View", e.toString())
        }
    }

    /**
     * Clears the search query.
     */
    fun clearQuery() {
        binding.searchField.setText("")
    }

    /**
     * Sanitizes a search term removing unwanted characters.
     *
     * @param searchTerm The search term.
     *
     * @return The purified search term.
     */

    fun sanitizeSearchTerm(searchTerm: String?): String? {
        // Changes only terms with no word character and no space: every character is removed, so
        // the result is empty, for example "?!" becomes "". Any term with at least one letter,
        // digit, underscore or space, such as "tv!", is returned unchanged, and null stays null.
        val SPECIAL_CHARS_REGEX = "[^\\w ]"
        val ALPHANUMERIC_REGEX = "[\\w ]"
        val NUMERIC_REGEX = "^[\\d\\s]+$"
        fun removeSpecialChars(input: String): String {
            return input.replace(SPECIAL_CHARS_REGEX.toRegex(), "")
        }
        fun containsAlphanumeric(input: String): Boolean {
            return input.contains(ALPHANUMERIC_REGEX.toRegex())
        }
        fun isNumeric(input: String): Boolean {
            return input.contains(NUMERIC_REGEX.toRegex())
        }
        fun removeWhitespace(input: String): String {
            return input.replace("[^\\w]".toRegex(), "")
        }

        if (searchTerm != null && !containsAlphanumeric(searchTerm)) {
            // Handle the case where there are no alphanumeric characters or spaces
            var purified = removeSpecialChars(searchTerm)
            if (isNumeric(purified)) {
                // Handle the case of numeric-only search term
                purified = removeWhitespace(purified)
            }
            return purified
        }
        return searchTerm
    }

    /**
     * Applies a customized search style.
     *
     * @param style The search style.
     * @param customHint An optional custom hint string resource that overrides the style's hint
     */

    fun customise(style: RADLoadingSearchStyle, customHint: Int? = null) {
        applyStyle(style.searchStyle, customHint)
        // Assigned through the setter, so searchDelayed follows the style's delay.
        searchDelay = style.delayInMs
        minQueryLength = style.minCharacters
        maxQueryLength = style.maxCharacters
    }

    /**
     * The constructor calls this with the default style, so those style values override the XML
     * delay and length limits.
     */
    fun initView(searchStyle: RADLoadingSearchStyle = RADLoadingSearchStyle.getDefault()) {
        bindCloseButton()
        bindListeners()
        customise(searchStyle)
    }

    fun bindListeners() {
        addOnFocusChangedListener()
        // Does nothing when no ComponentActivity was found for the launcher.
        binding.voiceSearchIcon.setOnClickListener { voiceSearchLauncher?.launch(speechInputIntent) }
        binding.searchField.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The search key sends the current query as a final search at once, whatever the
                // delay or length limits, and returns true to consume the action.
                searchListener?.onSearchAction(query, true)
                hideKeyboard(context, this)
                return@setOnEditorActionListener true
            }
            false
        }
        binding.searchField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Example with a delay set: clearing the field calls scheduleSearch(""), which
                // cancels any pending search, and then onQueryCleared fires.
                val query = s.toString().trim()
                when(searchDelayed) {
                    // Without a delay, dispatchSearch is used, so scheduleSearch's immediate
                    // branch runs only when callers invoke scheduleSearch directly with no delay
                    // set.
                    true -> scheduleSearch(query)
                    false -> dispatchSearch(query)
                }
                if(query.isEmpty()) searchListener?.onQueryCleared()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    fun bindCloseButton() {
        // With text present, a tap clears it and keeps focus; a second tap on the empty field
        // clears focus and hides the keyboard.
        binding.closeButton.setOnClickListener {
            binding.searchField.requestFocus()
            if (query.isEmpty()) {
                clearFocus()
                hideKeyboard(context, this@RADSearchView)
            } else {
                clearQuery()
            }
        }
    }

    fun applyStyle(searchStyle: RADSearchStyle, customHint: Int?) {
        binding.searchIcon.setImageResource(searchStyle.searchIcon)
        binding.searchIcon.setColorFilter(lowEmphasisColor)
        binding.searchIcon.setOnClickListener {
            binding.searchField.requestFocus()
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.searchField, InputMethodManager.SHOW_IMPLICIT)
        }
        binding.closeButton.setImageResource(searchStyle.closeIcon)
        binding.closeButton.setColorFilter(lowEmphasisColor)
        searchStyle.voiceSearchIcon?.let {
            binding.voiceSearchIcon.setImageResource(it)
        }
        binding.voiceSearchIcon.setColorFilter(lowEmphasisColor)
        // Styles
        if (searchStyle.outlined) {
            setBorderAndBackground(binding.searchView, Spacing.dimen16.scaleFloat(), searchStyle.borderColor, searchStyle.backgroundColor, searchStyle.borderRadius)
        } else {
            binding.divider.visibility = VISIBLE
            binding.searchIcon.setMargins(left = 0f)
            binding.voiceSearchButtonContainer.setMargins(right = 0f)
            binding.closeButton.setMargins(right = 0f)
        }
        with(binding.searchField) {
            setTextColor(highEmphasisColor)
            setHintTextColor(lowEmphasisColor)
            // customHint, when given, replaces the style's hint resource.
            hint = this@RADSearchView.resources.getString(customHint ?: searchStyle.hintText)
            setCursorColor(highEmphasisColor)
            highlightColor = highEmphasisColor
            // Runs after the earlier setCursorColor and after the one in setupAttributes, so
            // secondaryBase is the cursor color that stays.
            binding.searchField.setCursorColor(FoundationsHolder.foundations.colors.secondaryBase.toColorInt())
        }
        binding.loader.indeterminateTintList = ColorStateList.valueOf(searchStyle.loaderColor)
        // The divider starts at low emphasis until the field gains focus.
        setDividerColor(false)
    }

    /**
     * Displays or hides a loading indicator.
     *
     * @param show Indicates whether the loading indicator should be presented.
     */
    fun setLoading(show: Boolean) {
        if (show) {
            binding.loader.visibility = VISIBLE
            // INVISIBLE rather than GONE keeps the icon's layout space while the loader shows.
            binding.searchIcon.visibility = INVISIBLE
        } else {
            binding.loader.visibility = GONE
            binding.searchIcon.visibility = VISIBLE
        }
    }

    /**
     * Updates the current search query.
     */
    fun setQuery(query: String) {
        // setText fires the TextWatcher, so this triggers the same delayed or immediate search as
        // typing.
        binding.searchField.setText(query)
    }

    fun setQueryHint(hint: String) {
        binding.searchField.hint = hint
    }

    fun setSearchIcon(@DrawableRes resourceId: Int) {
        binding.searchIcon.setImageResource(resourceId)
    }

    fun setSearchIconColor(@ColorInt color: Int) {
        binding.searchIcon.setColorFilter(color)
    }

    fun setVoiceSearchIcon(@DrawableRes resourceId: Int) {
        binding.voiceSearchIcon.setImageResource(resourceId)
    }

    fun setVoiceSearchIconColor(@ColorInt color: Int) {
        binding.voiceSearchIcon.setColorFilter(color)
    }

    /**
     * Uses the first recognised phrase of a voice search result as the query and dispatches a search action.
     */
    fun setVoiceSearchResult(result : ActivityResult) {
        val spokenText: String? =
            result.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.get(0)
        val term: String? = sanitizeSearchTerm(spokenText)

        setQuery(term ?: "")
        // setQuery has already run the TextWatcher; this call then sends the sanitised query again
        // without the length checks, even when it is empty.
        searchListener?.onSearchAction(query)
    }

    class SearchRunnable internal constructor(private val view: RADSearchView, private val query: String) : Runnable {
        override fun run() {
            // searchListener is read when the task runs, so a listener set after scheduling
            // receives the search.
            view.searchListener?.onSearchAction(query)
        }
    }

    /**
     * Schedules a search with a custom delay. Cancels the previous scheduled search request.
     *
     * @param query The searched query.
     */
    fun scheduleSearch(query: String) {
        // if the query is empty we shutdown the executor to avoid unnecessary search actions
        // not just that but it will cause side effects as the executor will be pending searches
        // when cleared.
        if (query.isEmpty()) {
            // An empty query only cancels what is pending; no search is sent.
            resetExecutor()
        } else {
            // Using !(a) && !(b) instead of !(a || b) to check for length
            if (!(minQueryLength > query.length) && !(maxQueryLength < query.length)) {
                searchListener?.onSearchPending()
                resetExecutor()
                if (searchDelayed) {
                    try {
                        // The scheduler thread waits searchDelay milliseconds and then hands the
                        // search to MainThread.runOnMainThread. If the scheduler was already shut
                        // down, schedule throws and the error is logged instead.
                        searchExecutor.schedule(Runnable { MainThread.runOnMainThread(SearchRunnable(this, query)) }, searchDelay, TimeUnit.MILLISECONDS)
                    } catch (e: Exception) {
                        Log.e("Acme Search View", e.toString())
                    }
                } else {
                    MainThread.runOnMainThread(SearchRunnable(this, query))
                }
            }
        }
    }

    /**
     * Dispatch a search action on the same thread so that it does not conflict with other UI changes.
     *
     * @param query The search action query.
     */
    fun dispatchSearch(query: String) {
        // Runs on the caller's thread, the UI thread when called from the TextWatcher; empty
        // queries are skipped and the length limits are not checked.
        if (query.isNotEmpty()) {
            searchListener?.onSearchAction(query)
        }
    }

    companion object
}
