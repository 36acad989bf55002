/*
 * A popup listing six font-family choices for the book reader, each a TextView mapped to a font
 * name string. Clicking a row sends its name to the Listener. The check marks are then refreshed
 * by rereading booksFontFamily from the user settings, so the mark moves only once that setting
 * holds the new name. The toolbar's back navigation sets a flag before dismissing, so the close
 * callback is skipped and onBackFromFontFamilyPopup is sent instead. dismiss drops the listener,
 * so clicks on a dismissed instance report nothing.
 */
package com.evsanor.pressreader.android.publications.books.view.popup

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.publications.books.R

class FontFamilyPopup constructor(
    context: Context,
    private var listener: Listener?
) : PopupWindow(context) {

    /**
     * Callbacks passed to the constructor and kept until dismiss.
     */
    interface Listener {
        fun onBackFromFontFamilyPopup()
        fun onFontFamilyPopupClosed()
        fun onFontSelected(font: String)
    }

    private val fontStyleNeutral: TextView
    private val fontStyleLibreBaskerville: TextView
    private val fontStyleDefault: TextView
    private val fontStyleHumanist: TextView
    private val fontStyleMonospace: TextView
    private val fontStyleOldStyle: TextView

    private fun bind(view: View) {
        updateFontSelected()
        fontStyleLibreBaskerville.typeface =
            Typeface.createFromAsset(
                view.context.assets,
                "ThirdParty/Fonts/libre-baskerville/LibreBaskerville-Regular.otf"
            )
        addListener(fontStyleLibreBaskerville)
        addListener(fontStyleOldStyle)
        addListener(fontStyleNeutral)
        addListener(fontStyleHumanist)
        addListener(fontStyleMonospace)
        addListener(fontStyleDefault)
        view.findViewById<Toolbar>(R.id.font_family_toolbar).setNavigationOnClickListener {
            // Runs only while a listener is attached. The flag is set before dismiss so that
            // dismiss skips onFontFamilyPopupClosed. The captured listener is still called after
            // dismiss has nulled the field.
            listener?.also {
                isSwitchingToAnotherPopup = true
                dismiss()
                it.onBackFromFontFamilyPopup()
            }
        }
    }

    /**
     * Maps a row to the name that is compared with booksFontFamily and sent to onFontSelected; any
     * other view maps to an empty string.
     */
    private fun fontForButton(button: View) = when (button) {
        fontStyleLibreBaskerville -> "Libre Baskerville"
        fontStyleOldStyle -> "old-style"
        fontStyleNeutral -> "neutral"
        fontStyleHumanist -> "humanist"
        fontStyleMonospace -> "monospace"
        fontStyleDefault -> "default"
        else -> ""
    }

    /**
     * Gives the row whose name equals the stored setting a check icon at its start, and gives
     * every other row the unselected icon. Since the six names differ, at most one row is checked,
     * and none is checked if the setting matches no row.
     */
    private fun updateFontSelected() {
        val currentFont = ServiceLocator.getInstance().getUserSettings().booksFontFamily
        listOf(
            fontStyleLibreBaskerville,
            fontStyleOldStyle,
            fontStyleNeutral,
            fontStyleHumanist,
            fontStyleMonospace,
            fontStyleDefault
        ).onEach {
            if (currentFont == fontForButton(it)) it.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_font_selected_check,
                0,
                0,
                0
            )
            else it.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_font_unselected,
                0,
                0,
                0
            )
        }
    }

    private fun addListener(button: View) {
        // The name is resolved once, when the click listener is attached, not on each click.
        val font = fontForButton(button)
        button.setOnClickListener {
            listener?.onFontSelected(font)
            updateFontSelected()
        }
    }

    /**
     * Never reset, so once back navigation has dismissed this instance, it never sends
     * onFontFamilyPopupClosed.
     */
    private var isSwitchingToAnotherPopup = false

    /**
     * Places the popup at the bottom-end of the anchor's window, shifted by the offset dimensions,
     * instead of below the anchor.
     */
    override fun showAsDropDown(anchor: View) {
        super.showAtLocation(
            anchor,
            Gravity.END or Gravity.BOTTOM,
            contentView.context.resources.getDimensionPixelOffset(R.dimen.book_reader_font_family_popup_offset_x),
            contentView.context.resources.getDimensionPixelOffset(R.dimen.book_reader_font_family_popup_offset_y)
        )
    }

    override fun dismiss() {
        super.dismiss()
        if (!isSwitchingToAnotherPopup) {
            listener?.onFontFamilyPopupClosed()
        }
        listener = null
    }

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.font_family_popup, null)
        val screenSize = GlobalConfiguration.getAppUsableScreenSize(context)
        width = context.resources.getDimension(R.dimen.book_reader_font_family_popup_width).toInt()
            .coerceAtMost(screenSize.x)
        // The width is capped at the usable screen width, while the height wraps the six rows and
        // the toolbar.
        height = WindowManager.LayoutParams.WRAP_CONTENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        fontStyleLibreBaskerville = contentView.findViewById(R.id.fontstyle_libre_baskerville)
        fontStyleOldStyle = contentView.findViewById(R.id.fontstyle_oldStyle)
        fontStyleNeutral = contentView.findViewById(R.id.fontstyle_neutral)
        fontStyleHumanist = contentView.findViewById(R.id.fontstyle_humanist)
        fontStyleMonospace = contentView.findViewById(R.id.fontstyle_monospace)
        fontStyleDefault = contentView.findViewById(R.id.fontstyle_default)
        // Must come after all six rows are assigned, because fontForButton and updateFontSelected
        // compare against them.
        bind(contentView)
    }
}
