/*
 * Renders one search hit as a clickable row with three parts. The title is the publication entry
 * resolved at the hit's link start position, or empty. The subtitle is a lowercased snippet with
 * the query's first occurrence highlighted. The page number is computed from the absolute position
 * of the hit, which is the link start plus the query's relative offset. The three text views are
 * found once, right after inflation, and bind only writes to them.
 */
package com.evsanor.pressreader.android.publications.books.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.evsanor.pressreader.android.publications.books.BookReaderLocationCalculator
import com.evsanor.pressreader.android.publications.books.R
import com.evsanor.pressreader.android.publications.books.model.BookSearchEntity
import io.flowpub.androidsdk.publication.Publication
import java.util.Locale

class BookSearchEntityView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr) {

    private val titleTextView: TextView
    private val subtitleTextView: TextView
    private val pageTextView: TextView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_book_search_result, this)
        titleTextView = view.findViewById(R.id.search_result_title_text_view)
        subtitleTextView = view.findViewById(R.id.search_result_subtitle_text_view)
        pageTextView = view.findViewById(R.id.search_result_page_text_view)
    }

    fun bind(bookSearchEntity: BookSearchEntity, publication: Publication?, query: String, publicationSize: Int, bookReaderLocationCalculator: BookReaderLocationCalculator, onClick: (BookSearchEntity) -> Unit) {
        // The title is empty when publication is null or when resolveAbsolutePosition or its title
        // gives null.
        titleTextView.text = publication?.resolveAbsolutePosition(bookSearchEntity.bookLinkStartPosition)?.title ?: ""
        subtitleTextView.text = getHighlightedText(bookSearchEntity.text, query)
        pageTextView.text = getPage(bookSearchEntity, publicationSize, bookReaderLocationCalculator)

        setOnClickListener {
            onClick(bookSearchEntity)
        }
    }

    private fun getHighlightedText(text: String, query: String): SpannableString {
        // The whole snippet is lowercased, trimmed and prefixed with "...", so match indexes
        // include that prefix. For example, text "Hello World" with query "world" becomes
        // "...hello world", the match is found at index 9, and the span covers 9 to 14.
        val formattedText = "...${text.lowercase(Locale.getDefault()).trim()}"
        val spannableString = SpannableString(formattedText)
        // indexOf returns -1 when the query is absent, and then no span is set; the
        // span covers query.length characters from the match.
        val startIndex = spannableString.indexOf(query.lowercase(Locale.getDefault()))
        // The highlight colour is a fixed app resource, independent of the hit.
        if (startIndex >= 0) spannableString.setSpan(
            BackgroundColorSpan(ContextCompat.getColor(context, R.color.pressreader_main_green)),
            startIndex, startIndex + query.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    private fun getPage(
        bookSearchEntity: BookSearchEntity,
        publicationSize: Int,
        bookReaderLocationCalculator: BookReaderLocationCalculator
    ): String {
        // The absolute position is the sum of the two offsets: a link start of 120 plus a relative
        // position of 5 passes 125 to the calculator.
        return bookReaderLocationCalculator.calculateLocation(
            bookSearchEntity.bookLinkStartPosition + bookSearchEntity.searchQueryRelativePosition,
            publicationSize
        ).first.toInt().toString()
    }
}
