/*
 * Shows one book detail as a value line above a caption line. Each of the three constructors calls
 * initView, which inflates the layout and looks up both text views. bind matches the kind of
 * BookDetailsItem to a value text, a caption string, a title text size and a caption caps setting,
 * then hands them to bindBookDetails. Two private extensions turn a language code and a release
 * date into readable text before they are shown.
 */
package com.evsanor.pressreader.android.publications.books.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.evsanor.pressreader.android.publications.books.R
import com.evsanor.pressreader.android.publications.books.adapter.BookDetailsAdapter.BookDetailsItem
import com.evsanor.pressreader.android.publications.books.adapter.BookDetailsAdapter.BookDetailsItem.Isbn
import com.evsanor.pressreader.android.publications.books.adapter.BookDetailsAdapter.BookDetailsItem.Language
import com.evsanor.pressreader.android.publications.books.adapter.BookDetailsAdapter.BookDetailsItem.Pages
import com.evsanor.pressreader.android.publications.books.adapter.BookDetailsAdapter.BookDetailsItem.Publisher
import com.evsanor.pressreader.android.publications.books.adapter.BookDetailsAdapter.BookDetailsItem.Released
import com.evsanor.pressreader.android.publications.books.adapter.BookDetailsAdapter.BookDetailsItem.Seller

import java.util.Calendar
import java.util.Locale

class BookDetailsCell : LinearLayout {

    /**
     * Set in initView, which every constructor calls, so it is assigned before bind can run; it is
     * public, so outside code may read it.
     */
    lateinit var titleTextView: TextView
    private lateinit var subtitleTextView: TextView

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * With this as the root, inflate returns this layout, so findViewById inside apply searches
     * the cell's own children.
     */
    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.book_details_cell, this).apply {
            titleTextView = findViewById(R.id.title_text_view)
            subtitleTextView = findViewById(R.id.subtitle_text_view)
        }
    }

    fun bind(bookDetailsItem: BookDetailsItem) {
        // Pages and Released keep the default title size. Language, Publisher, Isbn and Seller
        // pass the small size, and only Isbn shows its caption in all caps.
        when (bookDetailsItem) {
            is Pages -> bindBookDetails(
                    bookDetailsItem.pages.toString(),
                    context.getString(R.string.books_details_pages)
            )
            is Released -> bindBookDetails(
                    bookDetailsItem.toYear(),
                    context.getString(R.string.books_details_released)
            )
            is Language -> bindBookDetails(
                    bookDetailsItem.toName(),
                    context.getString(R.string.books_details_language),
                    R.dimen.book_details_cell_title_text_size_small
            )
            is Publisher -> bindBookDetails(
                    bookDetailsItem.name,
                    context.getString(R.string.books_details_publisher),
                    R.dimen.book_details_cell_title_text_size_small
            )
            is Isbn -> bindBookDetails(
                    bookDetailsItem.code,
                    context.getString(R.string.books_details_isbn),
                    R.dimen.book_details_cell_title_text_size_small,
                    subtitleAllCaps = true
            )
            is Seller -> bindBookDetails(
                    bookDetailsItem.name,
                    context.getString(R.string.books_details_seller),
                    R.dimen.book_details_cell_title_text_size_small
            )
        }
    }

    /**
     * titleTextSize is a dimension resource id, not a size; it is turned into pixels below.
     */
    private fun bindBookDetails(
            title: String,
            subtitle: String,
            titleTextSize: Int = R.dimen.book_details_cell_title_text_size_default,
            subtitleAllCaps: Boolean = false
    ) {
        titleTextView.apply {
            text = title
            // getDimension returns pixels already scaled for the screen, so the unit must be
            // COMPLEX_UNIT_PX; any other unit would scale the size a second time.
            setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    context.resources.getDimension(titleTextSize)
            )
        }

        subtitleTextView.apply {
            text = subtitle
            // This is set on every bind, so a cell bound again after an Isbn item loses the
            // all-caps caption.
            setAllCaps(subtitleAllCaps)
        }
    }

    private fun Language.toName(): String {
        // Takes the first available locale whose three-letter ISO language code equals langCode;
        // e.g. "fra" gives the display name of the first French locale found, which may include a
        // country. first throws NoSuchElementException when no locale matches.
        return Locale.getAvailableLocales().first { it.isO3Language == this.langCode }.displayName
                .orEmpty()
    }

    private fun Released.toYear(): String {
        // The date is read through a Calendar in the default time zone, and only its YEAR field is
        // returned as text.
        return Calendar.getInstance().apply {
            time = date
        }[Calendar.YEAR].toString()
    }
}
