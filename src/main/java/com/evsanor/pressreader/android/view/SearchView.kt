/*
 * A RelativeLayout search bar that inflates publication_search_view and wires up its text field,
 * search/back icon, clear button and loading indicator. The two-argument constructor first reads
 * the Search styleable attributes into colour, drawable and typeface fields, and only then calls
 * inflate(), which applies them and installs the listeners. Text edits, focus loss, submit keys
 * and the clear button report to one optional Listener. updateHighlight() switches the field
 * background and the icon whenever focus or text changes. Showing and hiding the keyboard go
 * through a main-looper Handler, so they can run after pending UI work.
 */
package com.evsanor.pressreader.android.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration

class SearchView(context: Context, attrs: AttributeSet?, style: Int) :
    RelativeLayout(context, attrs, style) {

    /**
     * Callbacks fired by the view. Any of them may go unheard, because every call goes through the
     * nullable listener field.
     */
    interface Listener {
        /**
         * Called whenever the search text changes.
         *
         * @param text the new search text.
         */
        fun onTextChanged(text: String)

        /**
         * Called when the user presses the return key.
         */
        fun onSubmit()

        /**
         * Called when the user presses the close 'x' button.
         */
        fun onClear()

        /**
         * Called when the focus leaves the search view
         */
        fun onFocusCleared()
    }

    /**
     * Interface definition for a callback to be invoked when specific SearchView events occur.
     */
    private var listener: Listener? = null

    /**
     * Passing null detaches the callbacks; the view still updates its own background, icons and
     * close button.
     */
    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * These public views are assigned in inflate(), and touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var searchEditText: EditText
    lateinit var searchMagIcon: ImageView
    private lateinit var searchClose: ImageView
    private lateinit var progressIndicator: View

    /**
     * backgroundDefault is used while the field is idle and backgroundActive while it is focused
     * or holds text; see updateHighlight().
     */
    private var backgroundHasTextColor: Drawable? = null
    private var backgroundDefault: Drawable? = null
    private var backgroundActive: Drawable? = null
    private var textColor = 0
    private var hintColor = 0
    private var hintActiveColor = 0
    private var iconsColor = 0
    private var typeFace: Typeface? = null

    /**
     * showBackIcon allows the back arrow while the field is focused or non-empty;
     * forceShowBackIcon shows it in every state.
     */
    var showBackIcon: Boolean = true
    var forceShowBackIcon: Boolean = false

    /**
     * Attributes are read before inflate() because inflate() copies the resolved colours,
     * drawables and typeface onto the child views.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, -1) {
        val ta = context.theme.obtainStyledAttributes(attrs,
                R.styleable.Search, 0, 0)
        try {
            // The default-colour drawable, or search_white_bg when it is absent, seeds both the
            // active and the default background, and the specific attributes below may then
            // replace either one.
            backgroundHasTextColor = if (ta.hasValue(R.styleable.Search_backgroundDefaultColor)) {
                ta.getDrawable(R.styleable.Search_backgroundDefaultColor)
            } else {
                null
            }
            if (backgroundHasTextColor == null) {
                backgroundHasTextColor = resources.getDrawable(R.drawable.search_white_bg, null)
            }
            backgroundActive = backgroundHasTextColor
            backgroundDefault = backgroundHasTextColor
            // The text colour comes from the explicit attribute first, then Color.BLACK on
            // tablets, and otherwise the colour int -1.
            textColor = if (ta.hasValue(R.styleable.Search_textColor)) {
                ta.getColor(R.styleable.Search_textColor, 0)
            } else if (GlobalConfiguration.isTablet()) {
                Color.BLACK
            } else {
                -1
            }
            if (ta.hasValue(R.styleable.Search_backgroundColorValue)) {
                backgroundDefault = ta.getDrawable(R.styleable.Search_backgroundColorValue)
            }
            if (ta.hasValue(R.styleable.Search_backgroundActiveColor)) {
                backgroundActive = ta.getDrawable(R.styleable.Search_backgroundActiveColor)
            }
            if (ta.hasValue(R.styleable.Search_backgroundHasTextColor)) {
                backgroundHasTextColor = ta.getDrawable(R.styleable.Search_backgroundHasTextColor)
            }
            hintColor = ta.getColor(R.styleable.Search_hintColor,
                resources.getColor(R.color.search_hint_color))
            hintActiveColor = ta.getColor(R.styleable.Search_hintActiveColor,
                resources.getColor(R.color.search_hint_color_focused))
            iconsColor = if (ta.hasValue(R.styleable.Search_iconsColor)) {
                ta.getColor(R.styleable.Search_iconsColor, 0)
            } else {
                ContextCompat.getColor(context, R.color.local_store_search_back_icon_color)
            }

            if (ta.hasValue(R.styleable.Search_backgroundViewColor)) {
                background = ta.getDrawable(R.styleable.Search_backgroundViewColor)
            }
            if (ta.hasValue(R.styleable.Search_android_fontFamily)) {
                this.typeFace = ResourcesCompat.getFont(context, ta.getResourceId(R.styleable.Search_android_fontFamily, 0))
            }
        } finally {
            // Recycled in finally, so the TypedArray is released even if a lookup throws.
            ta.recycle()
        }
        inflate()
    }

    fun setHint(resourceId: Int) {
        this.searchEditText.setHint(resourceId)
    }

    /**
     * Moves the caret to the end of the new text; a null query puts the caret at 0.
     */
    fun setText(query: String?) {
        this.searchEditText.setText(query)
        this.searchEditText.setSelection(query?.length ?: 0)
    }

    /**
     * A missing Editable counts as empty.
     */
    fun hasText(): Boolean {
        val text = searchEditText.text
        return (text?.length ?: 0) > 0
    }

    /**
     * The keyboard is shown 300 ms after focus is requested, on the main looper, rather than at
     * once.
     */
    fun requestSearchFocus() {
        searchEditText.requestFocus()
        keyboardHandler.postDelayed(Runnable { showKeyboard() }, 300)
    }

    fun clearSearchFocusIfNeeded() {
        if (hasSearchFocus()) {
            clearSearchFocus()
        }
    }

    /**
     * JvmOverloads lets Java callers omit the flag, which defaults to hiding the keyboard. The
     * keyboard is hidden now and once more on a later main-loop pass, after the messages already
     * due have run.
     */
    @JvmOverloads
    fun clearSearchFocus(isHidingKeyboard: Boolean = true) {
        searchEditText.clearFocus()
        if (isHidingKeyboard) {
            hideKeyboard()
            keyboardHandler.post { hideKeyboard() }
        }
    }

    private fun hasSearchFocus(): Boolean {
        return searchEditText.hasFocus()
    }

    private fun showKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(searchEditText, 0)
    }

    fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(searchEditText.windowToken, 0)
    }

    /**
     * Replaces the default icon action set in inflate(), which only clears focus.
     */
    fun overrideMagIconClick(clickListener: () -> Unit) {
        searchMagIcon.setOnClickListener { clickListener() }
    }

    /**
     * Replaces the default close handler: focus and text are still cleared, but the lambda runs
     * instead of listener.onClear(). Clearing the text still fires onTextChanged with an empty
     * string through the watcher.
     */
    fun overrideSearchCloseClick(clickListener: () -> Unit) {
        searchClose.setOnClickListener {
            clearSearchFocus()
            searchEditText.setText("")
            clickListener()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun inflate() {
        LayoutInflater.from(context).inflate(R.layout.publication_search_view, this)

        searchEditText = findViewById(R.id.et_search_view)
        searchClose = findViewById(R.id.searchClose)
        searchMagIcon = findViewById(R.id.search_mag_icon)
        progressIndicator = findViewById(R.id.loading_indicator)

        // Starts with the idle background; updateHighlight() swaps it once focus or text appears.
        searchEditText.background = backgroundDefault
        searchMagIcon.setColorFilter(iconsColor, PorterDuff.Mode.SRC_ATOP)

        // A boolean resource decides whether the close icon gets the same tint as the search icon.
        val mustTintCloseIcon = resources.getBoolean(R.bool.publications_search_tint_close_button)

        if (mustTintCloseIcon) {
            searchClose.setColorFilter(iconsColor, PorterDuff.Mode.SRC_ATOP)
        }

        if (typeFace != null) {
            searchEditText.typeface = typeFace
        }

        searchEditText.setTextColor(textColor)
        searchEditText.setHintTextColor(hintColor)
        // This hint overrides whatever the layout declared, and setHint() can change it
        // afterwards.
        searchEditText.hint = context.getString(R.string.search_local_store) + "..."

        searchMagIcon.setOnClickListener { clearSearchFocus() }
        // Focus changes refresh the background and the icon, but only losing focus is reported to
        // the listener.
        searchEditText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            updateHighlight()
            if (!hasFocus) {
                listener?.onFocusCleared()
            }
        }
        searchClose.setOnClickListener {
            clearSearchFocus()
            searchEditText.setText("")
            listener?.onClear()
        }
        searchEditText.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                // The close button shows only for non-empty text while the loading indicator is
                // hidden, the same rule setInProgress() applies. For example, typing "a" during
                // loading keeps it gone.
                searchClose.visibility = if (text.isNotEmpty() && progressIndicator.visibility != View.VISIBLE) View.VISIBLE else View.GONE
                listener?.onTextChanged(text)
                updateHighlight()
            }

            @Suppress("EmptyFunctionBlock")
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // not implemented
            }

            @Suppress("EmptyFunctionBlock")
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // not implemented
            }
        })
        // The IME search action hides the keyboard and reports onSubmit; it consumes only that
        // action id and lets every other action fall through.
        searchEditText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard()
                    listener?.onSubmit()
                    return true
                }
                return false
            }
        })
        // A hardware Enter is handled on key up only, so the down event alone does not submit.
        searchEditText.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                hideKeyboard()
                listener?.onSubmit()
                return@setOnKeyListener true
            }
            false
        }
    }

    /**
     * A non-empty field counts as highlighted even without focus. Example: with showBackIcon true
     * and an unfocused field holding "abc", the field gets the active background and the back
     * arrow tinted iconsColor. An empty, unfocused field shows the search icon tinted hintColor
     * unless forceShowBackIcon is set.
     */
    private fun updateHighlight() {
        val hasFocus: Boolean = hasSearchFocus() || hasText()
        searchEditText.background = if (hasFocus) backgroundActive else backgroundDefault

        if (!forceShowBackIcon && (!hasFocus || !showBackIcon)) {
            searchMagIcon.setImageResource(R.drawable.ic_search)
            searchMagIcon.setColorFilter(
                hintColor,
                PorterDuff.Mode.SRC_ATOP
            )
        } else {
            searchMagIcon.setImageResource(R.drawable.ic_arrow_back_black_24dp)
            searchMagIcon.setColorFilter(
                iconsColor,
                PorterDuff.Mode.SRC_ATOP
            )
        }
    }

    /**
     * Hides the close button while loading and brings it back afterwards only if the field still
     * has text.
     */
    fun setInProgress(value: Boolean) {
        progressIndicator.visibility = if (value) View.VISIBLE else View.GONE
        val showClose = !value && (searchEditText.text?.length ?: 0) > 0
        searchClose.visibility = if (showClose) View.VISIBLE else View.GONE
    }

    /**
     * Although declared last, it is initialised before any secondary constructor body runs, so it
     * exists before the constructor calls inflate().
     */
    private val keyboardHandler = Handler(Looper.getMainLooper())
}
