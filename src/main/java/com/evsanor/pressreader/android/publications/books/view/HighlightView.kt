/*
 * Renders one saved highlight as a clickable row. The title is the highlighted text painted in the
 * highlight's own colour. The subtitle gives the creation time as "today", "yesterday" or a
 * formatted date. The page number comes from the highlight's start converted to a locator and
 * passed through the location calculator. The three text views are found once after inflation, and
 * bind overwrites them along with the click listener.
 */
package com.evsanor.pressreader.android.publications.books.view

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evsanor.pressreader.android.core.model.BookSingleHighlight
import com.evsanor.pressreader.android.core.utils.isToday
import com.evsanor.pressreader.android.core.utils.isYesterday
import com.evsanor.pressreader.android.publications.books.BookReaderLocationCalculator
import com.evsanor.pressreader.android.publications.books.R
import java.text.SimpleDateFormat

class HighlightView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Abbreviated month name, day without zero padding and a four-digit year; month names
         * follow the default locale, because that is how the formatter below is built.
         */
        private const val SUBTITLE_DATE_FORMAT = "MMM d, yyyy"
    }

    private val titleTextView: TextView
    private val subtitleTextView: TextView
    private val pageTextView: TextView

    /**
     * findViewById is called on this view, so it works only after inflate has attached the layout
     * as a child.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_highlight, this)
        titleTextView = findViewById(R.id.highlight_title_text_view)
        subtitleTextView = findViewById(R.id.highlight_subtitle_text_view)
        pageTextView = findViewById(R.id.highlight_page_text_view)
    }

    fun bind(singleHighlight: BookSingleHighlight, publicationSize: Int, bookReaderLocationCalculator: BookReaderLocationCalculator, onClick: (BookSingleHighlight) -> Unit) {
        titleTextView.text = getHighlightedTitle(singleHighlight)
        subtitleTextView.text = getSubtitle(singleHighlight)
        pageTextView.text = getPage(singleHighlight, publicationSize, bookReaderLocationCalculator)

        setOnClickListener {
            onClick(singleHighlight)
        }
    }

    /**
     * The whole text gets a background parsed from the highlight's colour string. A string
     * Color.parseColor cannot parse makes it throw IllegalArgumentException, so bind fails for
     * that highlight.
     */
    private fun getHighlightedTitle(singleHighlight: BookSingleHighlight): SpannableString {
        return SpannableString(singleHighlight.text).apply {
            setSpan(
                BackgroundColorSpan(Color.parseColor(singleHighlight.color)),
                0, singleHighlight.text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }

    private fun getSubtitle(singleHighlight: BookSingleHighlight): String {
        // The checks run in order on the creation time in milliseconds; "today" is tested before
        // "yesterday", and any older time falls through to the date format.
        return when {
            isToday(singleHighlight.createdAt.time) -> context.getString(R.string.today)
            isYesterday(singleHighlight.createdAt.time) -> context.getString(R.string.yesterday)
            else -> SimpleDateFormat(SUBTITLE_DATE_FORMAT).format(singleHighlight.createdAt)
        }
    }

    private fun getPage(
        singleHighlight: BookSingleHighlight,
        publicationSize: Int,
        bookReaderLocationCalculator: BookReaderLocationCalculator
    ): String {
        // The start is converted to a Locator first; a missing locations object or position falls
        // back to 0, and only the first component of the calculator's result is shown.
        return bookReaderLocationCalculator.calculateLocation(
            singleHighlight.start.toLocator().locations?.position ?: 0,
            publicationSize
        ).first.toInt().toString()
    }
}
