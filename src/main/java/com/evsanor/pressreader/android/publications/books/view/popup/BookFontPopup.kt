/*
 * Shows a focusable popup where the reader picks a reading mode, a page spread, a text alignment,
 * a font family and a font size, and reports each choice to a Listener without applying it itself.
 * The constructor inflates the layout, sizes the window, finds the buttons and then wires them in
 * bind. The host calls the set...Selected methods to show current values and reports back only
 * through the Listener. Tapping the font-family button sets a flag before dismissing, so dismiss
 * tells the listener to open another popup rather than that this one closed.
 */
package com.evsanor.pressreader.android.publications.books.view.popup

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.TextView

import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.reader.books.BookLineHeight
import com.evsanor.pressreader.android.core.reader.books.BookTextAlignment
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.publications.books.R
import com.evsanor.pressreader.android.utils.extensions.isLandscape

/**
 * The listener is nulled in dismiss, so each instance reports to its listener only until it is
 * dismissed once.
 */
class BookFontPopup(context: Context, private var listener: Listener?) :
    PopupWindow(context) {

    companion object {
        val fontPaths: List<String> = listOf(
            "https://assets.flowpub.io/ThirdParty/Fonts/libre-baskerville/libre-baskerville.css"
        )
    }

    interface Listener {
        fun onFontPopupClosed()

        fun onReadingModeChanged(readingMode: String)

        fun onSpreadModeChanged(spreadMode: String)

        fun onTextAlignmentChanged(textAlignment: BookTextAlignment)

        fun onLineHeightChanged(lineHeight: BookLineHeight)

        fun onTapFontFamily()

        fun onTapFontIncrease()

        fun onTapFontDecrease()
    }

    /**
     * Set only by the font-family button just before dismiss, and never cleared, so
     * onFontPopupClosed is skipped for that dismissal.
     */
    private var isSwitchingToAnotherPopup = false

    private val readingModeDayButton: RadioButton
    private val readingModeSepiaButton: RadioButton
    private val readingModeNightButton: RadioButton

    private val spreadModeDelimiter: View
    private val spreadMode: View
    private val spreadModeAuto: RadioButton
    private val spreadModeOneColumn: RadioButton
    private val spreadModeTwoColumns: RadioButton

    private val alignmentLeft: ImageButton
    private val alignmentJustify: ImageButton

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.book_font_popup, null)

        // Each side is capped at the usable screen size. For example, a 400 px width dimension on
        // a 360 px usable width gives a 360 px popup.
        val usefulScreenSlise = GlobalConfiguration.getAppUsableScreenSize(context)
        this.width =
            context.resources.getDimension(R.dimen.book_reader_font_popup_width)
                .toInt().coerceAtMost(usefulScreenSlise.x)
        this.height =
            context.resources.getDimension(R.dimen.book_reader_font_popup_height)
                .toInt().coerceAtMost(usefulScreenSlise.y)
        this.isFocusable = true
        // A fully transparent background, so only the inflated layout's own drawing is visible.
        this.setBackgroundDrawable(ColorDrawable(0x00000000))

        readingModeDayButton = contentView.findViewById(R.id.readingmode_day)
        readingModeSepiaButton = contentView.findViewById(R.id.readingmode_sepia)
        readingModeNightButton = contentView.findViewById(R.id.readingmode_night)

        spreadModeDelimiter = contentView.findViewById(R.id.spreadmode_delimiter)
        spreadMode = contentView.findViewById(R.id.spreadmode)
        spreadModeAuto = contentView.findViewById(R.id.spreadmode_auto)
        spreadModeOneColumn = contentView.findViewById(R.id.spreadmode_single)
        spreadModeTwoColumns = contentView.findViewById(R.id.spreadmode_double)

        // Both alignment buttons start inactive, and setTextAlignmentSelected activates one
        // afterwards.
        alignmentLeft = contentView.findViewById<ImageButton>(R.id.alignment_left_image_button).also {
            it.isActivated = false
        }
        alignmentJustify = contentView.findViewById<ImageButton>(R.id.alignment_justify_image_button).also {
            it.isActivated = false
        }

        // Runs last because bind reads every view field assigned above.
        bind(contentView)
    }

    /**
     * An unknown mode string matches no button and changes nothing. Setting isChecked does not
     * fire the click listeners, so the listener is not called back.
     */
    fun setReadingModeSelected(mode: String) {
        when (mode) {
            "day" -> readingModeDayButton
            "sepia" -> readingModeSepiaButton
            "night" -> readingModeNightButton
            else -> null
        }?.isChecked = true
    }

    /**
     * The strings sent here are the same keys that setReadingModeSelected accepts.
     */
    private fun onReadingModeButtonClicked(v: View) {
        when (v) {
            readingModeDayButton -> "day"
            readingModeSepiaButton -> "sepia"
            readingModeNightButton -> "night"
            else -> null
        }?.also { listener?.onReadingModeChanged(it) }
    }

    /**
     * Same rules as setReadingModeSelected: an unknown string is ignored and the listener is not
     * notified.
     */
    fun setSpreadModeSelected(mode: String) {
        when (mode) {
            "auto" -> spreadModeAuto
            "single" -> spreadModeOneColumn
            "double" -> spreadModeTwoColumns
            else -> null
        }?.isChecked = true
    }

    private fun onSpreadModeButtonClicked(v: View) {
        when (v) {
            spreadModeAuto -> "auto"
            spreadModeOneColumn -> "single"
            spreadModeTwoColumns -> "double"
            else -> null
        }?.also { listener?.onSpreadModeChanged(it) }
    }

    /**
     * Only activates the matching button and never deactivates the other. Calling it once on a
     * fresh popup, where both start inactive, leaves exactly one active. Alignments other than
     * LEFT and JUSTIFY activate nothing.
     */
    fun setTextAlignmentSelected(alignment: BookTextAlignment) {
        when (alignment) {
            BookTextAlignment.LEFT -> alignmentLeft
            BookTextAlignment.JUSTIFY -> alignmentJustify
            else -> null
        }?.isActivated = true
    }

    /**
     * Keeps the two buttons mutually exclusive before notifying the listener, so the UI already
     * shows the new state when the callback runs.
     */
    private fun onTextAlignmentButtonClicked(v: View) {
        if (v == alignmentLeft) {
            alignmentLeft.isActivated = true
            alignmentJustify.isActivated = false

            listener?.onTextAlignmentChanged(BookTextAlignment.LEFT)
        } else if (v == alignmentJustify) {
            alignmentJustify.isActivated = true
            alignmentLeft.isActivated = false

            listener?.onTextAlignmentChanged(BookTextAlignment.JUSTIFY)
        }
    }

    private fun unSelectTextSpacingButton() {
    }

    private fun onTextSpacingButtonClicked(v: View) {
    }

    fun setTextSpacingSelected(lineHeight: Float) {
    }

    private fun bind(view: View) {
        // The spread-mode row and its delimiter appear only on tablets. On phones their buttons
        // stay wired but cannot be reached.
        spreadModeDelimiter.visibility = if (GlobalConfiguration.isTablet()) View.VISIBLE else View.GONE
        spreadMode.visibility = if (GlobalConfiguration.isTablet()) View.VISIBLE else View.GONE

        spreadModeAuto.setOnClickListener(::onSpreadModeButtonClicked)
        spreadModeOneColumn.setOnClickListener(::onSpreadModeButtonClicked)
        spreadModeTwoColumns.setOnClickListener(::onSpreadModeButtonClicked)

        readingModeDayButton.setOnClickListener(::onReadingModeButtonClicked)
        readingModeNightButton.setOnClickListener(::onReadingModeButtonClicked)
        readingModeSepiaButton.setOnClickListener(::onReadingModeButtonClicked)

        alignmentJustify.setOnClickListener(::onTextAlignmentButtonClicked)
        alignmentLeft.setOnClickListener(::onTextAlignmentButtonClicked)

        // Compared by exact string equality against each font button's key, so a value matching
        // none of the keys leaves only the default button showing.
        val currentBooksFontFamily = ServiceLocator.getInstance().userSettings.booksFontFamily

        // The button gets its typeface from a bundled asset so it previews the font. Like the
        // others, it is shown only when it is the current family.
        val isLibreBaskervilleSelected = view.findViewById<TextView>(R.id.fontstyle_libre_baskerville).also {
            it.typeface = Typeface.createFromAsset(
                view.context.assets,
                "ThirdParty/Fonts/libre-baskerville/LibreBaskerville-Regular.otf"
            )
        }.let {
            bindFontIfSelected(it, "Libre Baskerville", currentBooksFontFamily)
        }

        // The default font button is shown only when no other font is selected
        listOf("old-style", "neutral", "humanist", "monospace").zip(
            listOf(R.id.fontstyle_oldStyle, R.id.fontstyle_neutral, R.id.fontstyle_humanist, R.id.fontstyle_monospace)
        ) { font, id ->
            val button = view.findViewById<TextView>(id)
            // zip applies this to all four pairs before any runs, so every button has its
            // visibility set. For example, current "neutral" yields [false, true, false, false],
            // so any is true and the default button is hidden.
            this.bindFontIfSelected(button, font, currentBooksFontFamily)
        }.any { it }.or(isLibreBaskervilleSelected).let {
            val defaultButton = view.findViewById<TextView>(R.id.fontstyle_default)
            if (!it) {
                // The click handler is attached only when the default button will be visible.
                addListener(defaultButton)
            }
            defaultButton.visibility = if (!it) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        // The size buttons only forward taps. The size itself is tracked outside this popup.
        view.findViewById<View>(R.id.fontsize_decrease).setOnClickListener {
            listener?.onTapFontDecrease()
        }

        view.findViewById<View>(R.id.fontsize_increase).setOnClickListener {
            listener?.onTapFontIncrease()
        }
    }

    /**
     * Only the selected family's button becomes visible and clickable, so the popup shows one font
     * button that leads to the full font choice.
     */
    private fun bindFontIfSelected(view: View, font: String, selectedFont: String): Boolean {
        val isSelected = selectedFont == font
        if (isSelected) {
            addListener(view)
        }
        view.visibility = if (isSelected) {
            View.VISIBLE
        } else {
            View.GONE
        }
        return isSelected
    }

    /**
     * The flag must be set before dismiss(), because dismiss reads it to decide whether to report
     * a close.
     */
    private fun addListener(button: View) {
        button.setOnClickListener {
            listener?.onTapFontFamily()
            isSwitchingToAnotherPopup = true
            dismiss()
        }
    }

    /**
     * Uses showAtLocation instead of anchoring below the view, so the anchor only supplies the
     * window. Phones in portrait get bottom gravity, and tablets or landscape get bottom-end. The
     * offsets come from dimensions.
     */
    override fun showAsDropDown(anchor: View) {
        val gravity =
            if (!(GlobalConfiguration.isTablet() || contentView.context.isLandscape())) Gravity.BOTTOM else Gravity.BOTTOM or Gravity.END
        super.showAtLocation(
            anchor,
            gravity,
            contentView.context.resources.getDimensionPixelOffset(R.dimen.book_reader_font_popup_offset_x),
            contentView.context.resources.getDimensionPixelOffset(R.dimen.book_reader_font_popup_offset_y)
        )
    }

    override fun dismiss() {
        super.dismiss()
        if (!isSwitchingToAnotherPopup) {
            listener?.onFontPopupClosed()
        }
        // Clearing the listener means a second dismiss or a late click reports nothing.
        listener = null
    }
}
