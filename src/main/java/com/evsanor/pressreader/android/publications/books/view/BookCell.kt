/*
 * Compound view that inflates the book cell layout into itself and keeps references to its cover
 * image view and title text view.
 */
package com.evsanor.pressreader.android.publications.books.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.evsanor.pressreader.android.publications.books.R

class BookCell @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val bookCellCoverView: ImageView
    private val bookCellTitleView: TextView

    init {
        // With this as the root, inflate attaches the views and returns this layout, so the
        // lookups search the cell's own children.
        val bookCellView = LayoutInflater.from(context).inflate(R.layout.book_cell, this)

        bookCellCoverView = bookCellView.findViewById(R.id.book_cell_cover_view)
        bookCellTitleView = bookCellView.findViewById(R.id.book_cell_title_view)
    }
}
