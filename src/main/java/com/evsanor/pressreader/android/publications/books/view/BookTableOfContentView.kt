/*
 * Shows the book's table of contents as a vertical list. bind hands the links, the position
 * locators, the current location, the calculator and the publication size to a BookLinksAdapter,
 * which produces the rows.
 */
package com.evsanor.pressreader.android.publications.books.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.publications.books.BookReaderLocationCalculator
import com.evsanor.pressreader.android.publications.books.adapter.BookLinksAdapter
import com.evsanor.pressreader.android.publications.books.model.BookLink
import io.flowpub.androidsdk.publication.Locator

class BookTableOfContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): RecyclerView(context, attrs, defStyleAttr) {

    fun bind(
        bookLinks: List<BookLink>,
        positions: List<Locator>,
        currentLocation: Locator?,
        bookReaderLocationCalculator: BookReaderLocationCalculator,
        publicationSize: Int,
        onClick: (BookLink) -> Unit
    ) {
        // Each call creates a fresh layout manager and a fresh adapter, so the state of any
        // earlier adapter is discarded rather than updated.
        layoutManager = LinearLayoutManager(context)
        adapter = BookLinksAdapter(
            bookLinks,
            positions,
            currentLocation,
            bookReaderLocationCalculator,
            publicationSize,
            onClick
        )
    }
}
