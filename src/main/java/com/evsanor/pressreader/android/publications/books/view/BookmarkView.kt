/*
 * Renders one saved bookmark as a clickable row. The row shows the bookmark title, a shortened
 * excerpt of its text, and a page number derived from the bookmark's start position through the
 * location calculator. The three text views are found once after inflation, and every bind
 * overwrites their texts and the click listener.
 */
package com.evsanor.pressreader.android.publications.books.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evsanor.pressreader.android.core.model.BookSingleBookmark
import com.evsanor.pressreader.android.publications.books.BookReaderLocationCalculator
import com.evsanor.pressreader.android.publications.books.R

class BookmarkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr) {

    private val titleTextView: TextView
    private val subtitleTextView: TextView
    private val pageTextView: TextView

    init {
        // The layout is inflated directly into this view, so the returned view is this layout and
        // the lookups below find its children.
        val view = LayoutInflater.from(context).inflate(R.layout.view_bookmark, this)
        titleTextView = view.findViewById(R.id.bookmark_title_text_view)
        subtitleTextView = view.findViewById(R.id.bookmark_subtitle_text_view)
        pageTextView = view.findViewById(R.id.bookmark_page_text_view)
    }

    fun bind(singleBookmark: BookSingleBookmark, publicationSize: Int, bookReaderLocationCalculator: BookReaderLocationCalculator, onClick: (BookSingleBookmark) -> Unit) {
        titleTextView.text = singleBookmark.title
        subtitleTextView.text = getFormattedText(singleBookmark)
        pageTextView.text = getPage(singleBookmark, publicationSize, bookReaderLocationCalculator)

        setOnClickListener {
            onClick(singleBookmark)
        }
    }

    /**
     * The ellipsis is always appended, even to short text; an empty or blank bookmark text shows
     * just "...".
     */
    private fun getFormattedText(singleBookmark: BookSingleBookmark): String {
        val text = singleBookmark.text.trim()
        return when {
            // The text is trimmed before measuring. Text longer than 100 characters is cut to its
            // first 100: a 150-character excerpt becomes 100 characters followed by "...".
            text.length > 100 -> "${text.substring(0, 100)}..."
            else -> "$text..."
        }
    }

    private fun getPage(
        singleBookmark: BookSingleBookmark,
        publicationSize: Int,
        bookReaderLocationCalculator: BookReaderLocationCalculator
    ): String {
        // The start location's position is passed to the calculator unchanged, and only the first
        // component of the result is shown, converted with toInt.
        return bookReaderLocationCalculator.calculateLocation(
            singleBookmark.startLocation.position,
            publicationSize
        ).first.toInt().toString()
    }
}
