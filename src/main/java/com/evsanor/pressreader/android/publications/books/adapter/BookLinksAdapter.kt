/*
 * Lists BookLink entries, one BookLinkView each. Every constructor value is fixed for the
 * adapter's life. Each row gets the same current location (null when none is given), positions
 * list, calculator, publication size and click callback; only the link differs. Reflecting a new
 * current location therefore needs a new adapter.
 */
package com.evsanor.pressreader.android.publications.books.adapter

import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.evsanor.pressreader.android.publications.books.BookReaderLocationCalculator
import com.evsanor.pressreader.android.publications.books.model.BookLink
import com.evsanor.pressreader.android.publications.books.view.BookLinkView

import io.flowpub.androidsdk.publication.Locator

class BookLinksAdapter(
    private val items: List<BookLink>,
    private val positions: List<Locator>,
    private val currentLocation: Locator?,
    private val bookReaderLocationCalculator: BookReaderLocationCalculator,
    private val publicationSize: Int,
    private val onClick: (BookLink) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return object : RecyclerView.ViewHolder(BookLinkView(parent.context).apply {
            /**
             * Rows fill the parent's width and wrap their content's height.
             */
            layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }) {}
    }

    /**
     * The cast holds because onCreateViewHolder only creates BookLinkView rows.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as BookLinkView).bind(
            items[position],
            currentLocation,
            positions,
            bookReaderLocationCalculator,
            publicationSize,
            onClick
        )
    }
}
