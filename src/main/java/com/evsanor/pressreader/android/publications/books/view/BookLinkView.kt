/*
 * Renders one table-of-contents entry as a clickable row. The row shows an indented title whose
 * weight and colour depend on the nesting level and on whether the entry matches the current
 * reading location, plus a page number. The page number is found by matching the entry's formatted
 * href against the position locators and passing that locator's position to the location
 * calculator. Each call to bind overwrites the texts, the style and the click listener, so a
 * recycled row shows only the last entry bound to it.
 */
package com.evsanor.pressreader.android.publications.books.view

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.evsanor.pressreader.android.publications.books.BookReaderLocationCalculator
import com.evsanor.pressreader.android.publications.books.R
import com.evsanor.pressreader.android.publications.books.model.BookLink
import com.evsanor.pressreader.android.publications.books.model.getFormattedHref
import io.flowpub.androidsdk.publication.Locator
import java.util.Locale

class BookLinkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so the layout is
     * inflated into this view before the findViewById calls below look up its children.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_book_link, this)
    }

    private val titleTextView: TextView = findViewById(R.id.link_title_text_view)
    private val pageTextView: TextView = findViewById(R.id.link_page_text_view)

    fun bind(
        bookLink: BookLink,
        currentLocation: Locator?,
        positions: List<Locator>,
        bookReaderLocationCalculator: BookReaderLocationCalculator,
        publicationSize: Int,
        onClick: (BookLink) -> Unit
    ) {
        // Two spaces per nesting level, so an entry at level 2 gets four leading spaces.
        val padding = "  ".repeat(bookLink.nestingLevel)
        // A link with no title shows its raw href instead.
        val title = bookLink.link.title ?: bookLink.link.href
        titleTextView.text =
            when (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())) {
                // The direction comes from the default locale, not from the view's own layout
                // direction; for right-to-left locales the padding goes after the title.
                View.LAYOUT_DIRECTION_RTL -> "$title$padding"
                else -> "$padding$title"
            }
        // Only top-level entries (level 0) are bold.
        titleTextView.setTypeface(null, if (bookLink.nestingLevel == 0) Typeface.BOLD else Typeface.NORMAL)
        titleTextView.setTextColor(getTitleTextColor(titleTextView.context, bookLink, currentLocation))
        pageTextView.text = getPage(
            bookLink,
            positions,
            publicationSize,
            bookReaderLocationCalculator
        ).toString()

        // Each bind replaces the previous listener, so a click reports the entry bound most
        // recently.
        setOnClickListener {
            onClick(bookLink)
        }
    }

    /**
     * The selected colour wins over the nesting colours. A null or empty current href never counts
     * as selected, even if the link's formatted href is empty too.
     */
    private fun getTitleTextColor(context: Context, bookLink: BookLink, currentLocation: Locator?): Int {
        val isSelected = currentLocation != null && currentLocation.href.isNotEmpty() &&
                currentLocation.href == bookLink.link.getFormattedHref()
        return ContextCompat.getColor(
            context,
            if (isSelected) R.color.book_reader_view_book_content_selected
            else if (bookLink.nestingLevel == 0) R.color.book_reader_view_book_content_normal
            else R.color.book_reader_view_book_content_nested
        )
    }

    private fun getPage(
        bookLink: BookLink,
        positions: List<Locator>,
        publicationSize: Int,
        bookReaderLocationCalculator: BookReaderLocationCalculator
    ): Int {
        // A link without a matching position shows page 0
        val locator = positions.firstOrNull {
            // Uses the same formatted-href comparison as the selection check; if several locators
            // share the href, the first one in list order wins.
            it.href == bookLink.link.getFormattedHref()
        } ?: return 0
        // A matching locator with no locations or no position is treated as position 0 and still
        // passed to the calculator.
        val position = locator.locations?.position ?: 0
        // Only the first component of the calculator's result is used, converted with toInt.
        return bookReaderLocationCalculator.calculateLocation(
            position,
            publicationSize
        ).first.toInt()
    }
}
